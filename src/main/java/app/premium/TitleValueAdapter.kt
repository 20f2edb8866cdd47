/*
 * Binds each title-value pair into a row whose layout is given by the caller.
 */
package app.premium

import android.text.Html
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.dcl.R

/**
 * Adapter to display title and value pairs of a player
 *
 */
class TitleValueAdapter(layoutResId: Int, playerAData: List<TitleValueModel>) :
    BaseQuickAdapter<TitleValueModel, BaseViewHolder>(layoutResId, playerAData) {

    override fun convert(holder: BaseViewHolder, item: TitleValueModel) {

        holder.setText(R.id.tvTitle, item.title)
        // The value is parsed as HTML, so markup in it renders as styled text.
        holder.setText(R.id.tvPlayerA, Html.fromHtml(item.value))
    }
}
