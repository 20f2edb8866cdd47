/*
 * Binds LookingFor items into plain rows: an HTML message, the relative time, a top colour bar and
 * the profile photo. It uses the same fallbacks as LookingForAdapter but has no swipe hint, pro
 * tag, type icon or action listener; the menu icon is its only interaction.
 */
package app.lookingfor

import android.graphics.Color
import android.text.Html
import android.widget.ImageView
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.lookingfor.model.LookingFor
import com.norvirex.dcl.R

class LookingForBasicAdapter(layoutResId: Int, dataList: List<LookingFor>)
    : com.chad.library.adapter.base.BaseQuickAdapter<LookingFor, com.chad.library.adapter.base.BaseViewHolder>(layoutResId, dataList) {

    init {
        HashMap<Int, Boolean>()

        if (!NorviRex.getApp().isGuestUser()) {
            val profileUser = NorviRex.getApp().getCurrentUser()
            profileUser!!.getUserId()
        }
    }

    override fun convert(helper: com.chad.library.adapter.base.BaseViewHolder, item: LookingFor) {
        helper.setText(R.id.tvMsg, Html.fromHtml(item.message))
        helper.setText(R.id.tvAgo, item.timeAgo)
        // An empty colour code falls back to white; Color.parseColor throws on a value it cannot
        // parse.
        if (!AppUtils.isEmptyString(item.colorCode))
            helper.setBackgroundColor(R.id.viewTopColor, Color.parseColor(item.colorCode))
        else
            helper.setBackgroundColor(R.id.viewTopColor, Color.parseColor("#FFFFFF"))

        // With no photo, loadImage gets an empty URL plus the default_player drawable instead of a
        // photo URL.
        if (AppUtils.isEmptyString(item.profilePhoto)) {
            AppUtils.loadImage(
                    mContext,
                    "", helper.getView<ImageView>(R.id.imgPlayer),
                    true,
                    true,
                    R.drawable.default_player,
                    false,
                    null,
                    "m",
                    "user_profile/"
            )
        } else {
            AppUtils.loadImage(mContext, item.profilePhoto, helper.getView<ImageView>(R.id.imgPlayer), true, true, -1, false, null, "", "")
        }

        // Taps on imgMenu are delivered through the base adapter's child-click callback, which the
        // host must set.
        helper.addOnClickListener(*intArrayOf(R.id.imgMenu))
    }
}
