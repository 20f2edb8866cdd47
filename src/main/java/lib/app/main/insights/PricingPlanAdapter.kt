/*
 * Binds pricing plans into rows and highlights one selected row. convert colours each row by
 * comparing its layout position with selectedPosition, and onPlanClick moves that index and
 * rebinds the rows.
 */
package lib.app.main.insights

import android.app.Activity
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.PricingPlan

/**
 * The pro pricing plans, one selected at a time (the first by default).
 */
class PricingPlanAdapter(layoutResId: Int, data: MutableList<PricingPlan>?, activity: Activity) : BaseQuickAdapter<PricingPlan, BaseViewHolder>(layoutResId, data) {
    /**
     * Starts at 0, so the first row is highlighted by default. The value is not checked against
     * the list size, so an out-of-range value highlights no row.
     */
    var selectedPosition = 0

    override fun convert(helper: BaseViewHolder, item: PricingPlan) {
        helper.setText(R.id.tvPlanName, item.planName)
        // The price text is the rupees string resource followed by the price; for example, a price
        // of 499 shows that string and then 499.
        helper.setText(R.id.tvPlanPrice, mContext.getString(R.string.rupees) + item.price)
        // The comparison uses the holder's layout position, which counts any header rows added to
        // the adapter.
        helper.getView<android.view.View>(R.id.lnrPlan).setBackgroundColor(
            ContextCompat.getColor(mContext, if (selectedPosition == helper.layoutPosition) R.color.light_green else R.color.gray_light))
    }

    /**
     * notifyDataSetChanged rebinds every row, so the old row turns back to gray_light and the
     * clicked one turns light_green.
     */
    fun onPlanClick(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }
}
