package app.referearn

import a.i.b.b_2
import android.widget.ImageView
import c.g.a.a.a.d_2
import common.utils.AppUtils
import com.norvirex.norvirex.model.ReferEarnStep
import com.norvirex.dcl.R
import java.util.ArrayList

/**
 * Binds one refer-and-earn step; a null isUnlock, isRedeem or isDisplayReferNow counts the same as
 * "not 1".
 */
class ReferEarnStepAdapter(layoutResId: Int, data: ArrayList<ReferEarnStep>) : c.g.a.a.a.b_2<ReferEarnStep, d_2>(layoutResId, data) {
    override fun a(helper: d_2?, item: ReferEarnStep?) {
        helper?.a(R.id.tvTitle, item?.title)
        helper?.a(R.id.btnAction, item?.buttonText)
        helper?.a(R.id.tvRemaining, item?.remainingText)
        helper?.a(R.id.tvRedeemTitle, item?.afterRedeem?.text)
        helper?.a(*intArrayOf(R.id.btnAction))
        helper?.a(*intArrayOf(R.id.lnrActiveView))
        helper?.a(*intArrayOf(R.id.btnContact))
        // An empty photo shows the bundled promo icon. Otherwise unlocked steps load activePhoto
        // and locked ones load photo.
        if (AppUtils.isEmptyString(item?.photo)) {
            helper?.c(R.id.ivIcon, R.drawable.promo_code_icon)
        } else {
            if (item?.isUnlock != null && item.isUnlock == 1) {
                AppUtils.loadImage(x, item.activePhoto, helper!!.a(R.id.ivIcon) as ImageView, true, true, -1, false, null, "", "")
            } else {
                AppUtils.loadImage(x, item?.photo, helper!!.a(R.id.ivIcon) as ImageView, true, true, -1, false, null, "", "")
            }
        }

        helper?.b(R.id.lnrReferView, item?.isDisplayReferNow != null && item.isDisplayReferNow == 1)
        helper?.b(R.id.lnrRedeemView, item?.isUnlock != null && item.isUnlock == 1)

        helper?.b(R.id.tvRedeemDate, item?.isRedeem != null && item.isRedeem == 1)

        helper?.a(R.id.lnrProgressLine, if (item?.isUnlock != null && item.isUnlock == 1) b_2.a(
                x,
                R.color.win_team
        ) else b_2.a(
                x,
                R.color.gray_divider
        ))

        // The flag is false only at index size - 1, so the final step's progress line is treated
        // differently from the others.
        helper?.b(R.id.lnrProgressLine, helper.adapterPosition != d().size - 1)
        // This runs after the isRedeem-based call for the same view, and its flag comes from
        // afterRedeem.dateTime instead.
        helper?.b(R.id.tvRedeemDate, !AppUtils.isEmptyString(item?.afterRedeem?.dateTime))

        // A null type makes both "pro" and "market" checks false, so it falls through to the else
        // branch.
        if (item?.type.equals("pro")) {
            // dateTime must match yyyy-MM-dd'T'HH:mm:ss to be converted to dd-MM-yyyy.
            helper?.a(
                    R.id.tvRedeemDate, "Activated on " + AppUtils.changeDateFormat(
                    item?.afterRedeem?.dateTime,
                    "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"
            )
            )
            helper?.b(R.id.lnrActiveView, item?.isUnlock != null && item.isUnlock == 1)
        } else if (item?.type.equals("market")) {
            helper?.a(
                    R.id.tvRedeemDate, "Posted on " + AppUtils.changeDateFormat(
                    item?.afterRedeem?.dateTime,
                    "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"
            )
            )

            helper?.b(R.id.lnrActiveView, item?.isUnlock != null && item.isUnlock == 1)
        } else {
            // Types other than "pro" and "market" pass false for tvRedeemDate again, after the two
            // calls above.
            helper?.b(R.id.tvRedeemDate, false)
            helper?.b(R.id.btnContact, item?.isUnlock != null && item.isUnlock == 1)
            helper?.a(
                    R.id.btnContact,
                    item?.afterRedeem?.buttonText
            )
        }

    }
}
