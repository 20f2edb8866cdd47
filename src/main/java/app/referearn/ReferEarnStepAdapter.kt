/*
 * Renders ReferEarnStep items as rows of a step list. Each row's icon, progress line and visible
 * sections follow the step's unlock, redeem and type fields. The action button, the active area
 * and the contact button are registered with the base adapter's child-click callback for the host
 * to handle. Several views first get a default visibility, which the type branch at the end then
 * overrides, so the last call for a view decides.
 */
package app.referearn

import androidx.core.content.ContextCompat
import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.model.ReferEarnStep
import com.norvirex.dcl.R
import java.util.ArrayList

class ReferEarnStepAdapter(layoutResId: Int, data: ArrayList<ReferEarnStep>) : com.chad.library.adapter.base.BaseQuickAdapter<ReferEarnStep, BaseViewHolder>(layoutResId, data) {
    /**
     * Both parameters are nullable; every call is skipped when helper is null.
     */
    override fun convert(helper: BaseViewHolder?, item: ReferEarnStep?) {
        helper?.setText(R.id.tvTitle, item?.title)
        helper?.setText(R.id.btnAction, item?.buttonText)
        helper?.setText(R.id.tvRemaining, item?.remainingText)
        helper?.setText(R.id.tvRedeemTitle, item?.afterRedeem?.text)
        helper?.addOnClickListener(*intArrayOf(R.id.btnAction))
        helper?.addOnClickListener(*intArrayOf(R.id.lnrActiveView))
        helper?.addOnClickListener(*intArrayOf(R.id.btnContact))
        // With no photo the row shows the bundled promo_code_icon; otherwise activePhoto is loaded
        // when isUnlock is 1, and photo for any other value, null included.
        if (AppUtils.isEmptyString(item?.photo)) {
            helper?.setImageResource(R.id.ivIcon, R.drawable.promo_code_icon)
        } else {
            if (item?.isUnlock != null && item.isUnlock == 1) {
                AppUtils.loadImage(mContext, item.activePhoto, helper!!.getView(R.id.ivIcon) as ImageView, true, true, -1, false, null, "", "")
            } else {
                AppUtils.loadImage(mContext, item?.photo, helper!!.getView(R.id.ivIcon) as ImageView, true, true, -1, false, null, "", "")
            }
        }

        helper?.setVisible(R.id.lnrReferView, item?.isDisplayReferNow != null && item.isDisplayReferNow == 1)
        helper?.setVisible(R.id.lnrRedeemView, item?.isUnlock != null && item.isUnlock == 1)

        helper?.setVisible(R.id.tvRedeemDate, item?.isRedeem != null && item.isRedeem == 1)

        helper?.setBackgroundColor(R.id.lnrProgressLine, if (item?.isUnlock != null && item.isUnlock == 1) ContextCompat.getColor(
                mContext,
                R.color.win_team
        ) else ContextCompat.getColor(
                mContext,
                R.color.gray_divider
        ))

        // The connecting line is hidden only on the last row: with 4 steps, position 3 hides it
        // and positions 0 to 2 show it.
        helper?.setVisible(R.id.lnrProgressLine, helper.adapterPosition != data.size - 1)
        // This overrides the isRedeem-based setting above: the date shows whenever afterRedeem has
        // a dateTime, unless the last branch hides it.
        helper?.setVisible(R.id.tvRedeemDate, !AppUtils.isEmptyString(item?.afterRedeem?.dateTime))
        helper?.setVisible(R.id.lnrActiveView, true)
        helper?.setVisible(R.id.btnContact, false)

        // String?.equals returns false for a null type, so a missing type falls through to the
        // last branch.
        if (item?.type.equals("pro")) {
            // The stored timestamp is reparsed from yyyy-MM-dd'T'HH:mm:ss and shown as dd-MM-yyyy
            // after the prefix.
            helper?.setText(
                    R.id.tvRedeemDate, "Activated on " + AppUtils.changeDateFormat(
                    item?.afterRedeem?.dateTime,
                    "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"
            )
            )
            helper?.setVisible(R.id.lnrActiveView, item?.isUnlock != null && item.isUnlock == 1)
        } else if (item?.type.equals("market")) {
            helper?.setText(
                    R.id.tvRedeemDate, "Posted on " + AppUtils.changeDateFormat(
                    item?.afterRedeem?.dateTime,
                    "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"
            )
            )

            helper?.setVisible(R.id.lnrActiveView, item?.isUnlock != null && item.isUnlock == 1)
        } else {
            // Any other type hides the date and shows the contact button only when isUnlock is 1,
            // with its label taken from afterRedeem.
            helper?.setVisible(R.id.tvRedeemDate, false)
            helper?.setVisible(R.id.btnContact, item?.isUnlock != null && item.isUnlock == 1)
            helper?.setText(
                    R.id.btnContact,
                    item?.afterRedeem?.buttonText
            )
        }

    }
}
