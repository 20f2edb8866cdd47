/*
 * Binds each plan to a row through BaseQuickAdapter. Selection lives on the plans themselves, as
 * their isSelected flag, and not in the adapter. selectPosition writes those flags and redraws
 * every row, and selectedPosition reads them back from data.
 */
package app.marketplace.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.marketplace.model.MarketPlacePlan

/**
 * The market place plans: name, price and description; with isSelectable, a radio button marks
 * the selected plan (selectPosition moves it).
 */
class MarketPlanAdapter(layoutResId: Int, data: ArrayList<MarketPlacePlan>, val isSelectable: Boolean) :
    BaseQuickAdapter<MarketPlacePlan, BaseViewHolder>(layoutResId, data) {

    /**
     * indexOfFirst gives -1 when no plan is flagged, and coerceAtLeast turns that into 0. So with
     * nothing selected, or with an empty list, the first position is reported.
     */
    val selectedPosition: Int
        get() = data.indexOfFirst { it.isSelected }.coerceAtLeast(0)

    fun selectPosition(position: Int) {
        // Exactly one plan ends up flagged for a valid position; an out-of-range position such as
        // -1 clears every flag.
        data.forEachIndexed { index, plan -> plan.isSelected = index == position }
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: MarketPlacePlan) {
        helper.setText(R.id.tvPlanName, item.planName)
        // A null or 0.0 price shows the free text; a price of 149.0 goes into price_rupees as
        // "149.0".
        helper.setText(R.id.tvPlanPrice, if (item.planPrice == null || item.planPrice == 0.0) mContext.getString(R.string.free) else mContext.getString(R.string.price_rupees, item.planPrice.toString()))
        helper.setText(R.id.tvPlanDescription, item.planDescription)
        // The radio button is shown only when the adapter is selectable.
        helper.setGone(R.id.radioPlan, isSelectable)
        helper.setChecked(R.id.radioPlan, item.isSelected)
    }
}
