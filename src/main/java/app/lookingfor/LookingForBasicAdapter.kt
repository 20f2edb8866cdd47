package app.lookingfor

import android.graphics.Color
import android.text.Html
import android.widget.ImageView
import common.utils.AppUtils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.lookingfor.model.LookingFor
import com.norvirex.dcl.R

class LookingForBasicAdapter(layoutResId: Int, dataList: List<LookingFor>)
    : c.g.a.a.a.b_2<LookingFor, c.g.a.a.a.d_2>(layoutResId, dataList) {

    init {
        HashMap<Int, Boolean>()

        if (!NorviRex.getApp().isGuestUser()) {
            val profileUser = NorviRex.getApp().getCurrentUser()
            profileUser!!.getUserId()
        }
    }

    /**
     * Does the same text, color and photo binding as LookingForAdapter, without the recycling
     * flag, the click listeners, the pro tag or the swipe hint.
     */
    override fun a(helper: c.g.a.a.a.d_2, item: LookingFor) {
        helper.a(R.id.tvMsg, Html.fromHtml(item.message))
        helper.a(R.id.tvAgo, item.timeAgo)
        // A non-empty colorCode must parse with Color.parseColor or an exception is thrown. An
        // empty one uses white.
        if (!AppUtils.isEmptyString(item.colorCode))
            helper.a(R.id.viewTopColor, Color.parseColor(item.colorCode))
        else
            helper.a(R.id.viewTopColor, Color.parseColor("#FFFFFF"))

        // An empty profilePhoto loads default_player instead.
        if (AppUtils.isEmptyString(item.profilePhoto)) {
            AppUtils.loadImage(
                    x,
                    "", helper.a(R.id.imgPlayer) as ImageView,
                    true,
                    true,
                    R.drawable.default_player,
                    false,
                    null,
                    "m",
                    "user_profile/"
            )
        } else {
            AppUtils.loadImage(x, item.profilePhoto, helper.a(R.id.imgPlayer) as ImageView, true, true, -1, false, null, "", "")
        }

        helper.a(*intArrayOf(R.id.imgMenu))
    }
}
