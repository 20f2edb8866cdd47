/*
 * Binds LookingFor items into swipeable rows: an HTML message, the relative time, a top colour
 * bar, the profile photo or a default avatar, an optional type icon and a pro tag. Profile and
 * share taps go to the LookingForActionListener set through setActionListener. Foreground-view
 * taps use the base adapter's child-click callback instead. playSwipeHint chains three delayed
 * runnables that slide a SwipeLayout left, then right, then back to rest.
 */
package app.lookingfor

import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Handler
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.lookingfor.model.LookingFor
import com.norvirex.dcl.R
import com.xenione.libs.swipemaker.SwipeLayout

class LookingForAdapter(layoutResId: Int, dataList: List<LookingFor>) :
    com.chad.library.adapter.base.BaseQuickAdapter<LookingFor, com.chad.library.adapter.base.BaseViewHolder>(layoutResId, dataList) {

    private var listener: LookingForActionListener? = null

    interface LookingForActionListener {
        fun onItemClick(lookingFor: LookingFor, position: Int)
        fun onShareClick(lookingFor: LookingFor, position: Int)
    }

    init {
        HashMap<Int, Boolean>()

        if (!NorviRex.getApp().isGuestUser()) {
            val profileUser = NorviRex.getApp().getCurrentUser()
            profileUser!!.getUserId()
        }
    }

    inner class ProfileClickListener(private val lookingFor: LookingFor, private val position: Int) :
        View.OnClickListener {
        override fun onClick(v: View) {
            listener?.onItemClick(lookingFor, position)
        }
    }

    inner class ShareClickListener(private val lookingFor: LookingFor, private val position: Int) :
        View.OnClickListener {
        override fun onClick(v: View) {
            listener?.onShareClick(lookingFor, position)
        }
    }

    override fun convert(helper: com.chad.library.adapter.base.BaseViewHolder, item: LookingFor) {
        // Opts this holder out of view recycling while the flag stays set.
        helper.setIsRecyclable(false)
        helper.setText(R.id.tvMsg, Html.fromHtml(item.message))
        helper.setText(R.id.tvAgo, item.timeAgo)
        // An empty colour code falls back to white; a non-empty value goes to Color.parseColor,
        // which throws on a string it cannot parse.
        if (!AppUtils.isEmptyString(item.colorCode))
            helper.setBackgroundColor(R.id.viewTopColor, Color.parseColor(item.colorCode))
        else
            helper.setBackgroundColor(R.id.viewTopColor, Color.parseColor("#FFFFFF"))

        // With no profile photo, loadImage gets an empty URL plus the default_player drawable;
        // otherwise the photo URL is passed with -1 in that slot.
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

        if (!AppUtils.isEmptyString(item.typeIcon))
            AppUtils.loadImage(mContext, item.typeIcon, helper.getView<ImageView>(R.id.ivTypeIcon), true, false, -1, false, null, "", "")

        // Both listeners capture layoutPosition at bind time, so the position handed to the
        // callback is not recomputed when the row is tapped.
        helper.getView<LinearLayout>(R.id.layProfile).setOnClickListener(ProfileClickListener(item, helper.layoutPosition))
        helper.getView<LinearLayout>(R.id.layShare).setOnClickListener(ShareClickListener(item, helper.layoutPosition))
        helper.setGone(R.id.ivProTag, item.isPro == 1)
        helper.addOnClickListener(*intArrayOf(R.id.foregroundView))

        // Once any row past position 0 is bound, the base adapter's load animation is switched off
        // for later binds.
        if (helper.layoutPosition > 0)
            closeLoadAnimation()
    }

    /**
     * From the call, the layout slides to -300 px at 600 ms, to +300 px at 1200 ms and back to 0
     * at 1800 ms, each move taking 600 ms; Handler() needs the calling thread to have a Looper.
     */
    fun playSwipeHint(layout: SwipeLayout) {
        Handler().postDelayed(SwipeOutRunnable(layout), 600)
    }

    private inner class SwipeOutRunnable(val layout: SwipeLayout) : Runnable {
        override fun run() {
            animateTranslation(layout, -300f)
            Handler().postDelayed(SwipeInRunnable(this), 600)
        }
    }

    private inner class SwipeInRunnable(val swipeOut: SwipeOutRunnable) : Runnable {
        override fun run() {
            animateTranslation(swipeOut.layout, 300f)
            Handler().postDelayed(SwipeResetRunnable(this), 600)
        }
    }

    private inner class SwipeResetRunnable(private val swipeIn: SwipeInRunnable) : Runnable {
        override fun run() {
            animateTranslation(swipeIn.swipeOut.layout, 0f)
        }
    }

    /**
     * Animates translationX from its current value to the target over 600 ms; the target is an
     * absolute position, not an offset.
     */
    fun animateTranslation(layout: SwipeLayout, translationX: Float) {
        val animator = ObjectAnimator.ofFloat(layout, "translationX", translationX).apply {
            duration = 600
        }
        animator.start()
    }

    /**
     * Until this is called, profile and share taps do nothing, since both click handlers use a
     * null-safe call.
     */
    fun setActionListener(listener: LookingForActionListener) {
        this.listener = listener
    }

}
