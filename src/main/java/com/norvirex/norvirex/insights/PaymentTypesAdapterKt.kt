/*
 * Binds payment types to list rows, loading each type's photo into an icon and marking one row as
 * selected. The selection is a single index, which convert compares with each row's layout
 * position. onPaymentTypeClick changes that index and redraws every row, so the mark on the old
 * row is cleared.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.model.PaymentType
import com.norvirex.dcl.R

class PaymentTypesAdapterKt(layoutResId: Int, data: MutableList<PaymentType>?, mContext: Activity) : BaseQuickAdapter<PaymentType, BaseViewHolder>(layoutResId, data) {
    /**
     * Starts at 0, so the first row shows as selected before any click.
     */
    var selectedPosition = 0

    override fun convert(helper: BaseViewHolder?, item: PaymentType?) {
        val imgUrl = item!!.photo
        AppUtils.loadImage(mContext, imgUrl, helper!!.getView<View>(com.norvirex.norvirex.R.id.ivPaymentIcon) as ImageView, false, false, -1, false, null, "", "")
        if (selectedPosition == helper.layoutPosition) {
            setSelectedIcon(helper)
        } else {
            setUnselectedIcon(helper)
        }
    }

    fun onPaymentTypeClick(position: Int) {
        selectedPosition = position
        // A full refresh is used because both the old and the new row need their icon redrawn.
        notifyDataSetChanged()
    }

    private fun setUnselectedIcon(helper: BaseViewHolder) {
        (helper.getView<View>(R.id.ivPaymentSelect) as ImageView).setImageResource(com.norvirex.norvirex.R.drawable.player_selection)

    }


    private fun setSelectedIcon(helper: BaseViewHolder) {
        (helper.getView<View>(R.id.ivPaymentSelect) as ImageView).setImageResource(com.norvirex.norvirex.R.drawable.player_selection_active)
    }


}
