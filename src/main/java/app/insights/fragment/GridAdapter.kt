package app.insights.fragment

import android.app.Activity
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.TitleValueModel

/**
 * The statements under an insights chart, two to a row. setColor(n) with n above 0 colours the
 * values of the first n statements (e.g. the current-form statements of the last n matches).
 */
class GridAdapter(private val activity: Activity, data: List<TitleValueModel>) :
    BaseQuickAdapter<TitleValueModel, BaseViewHolder>(R.layout.raw_insight_statement, data) {

    private var highlighted = 0

    fun setColor(count: Int) {
        highlighted = count
    }

    override fun convert(helper: BaseViewHolder, item: TitleValueModel) {
        helper.setText(R.id.tvTitle, item.title)
        helper.setText(R.id.tvValue, item.value)
        if (helper.layoutPosition < highlighted) {
            helper.setTextColor(R.id.tvValue, ContextCompat.getColor(activity, R.color.win_team))
        }
    }
}
