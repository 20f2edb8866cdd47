/*
 * A Runnable that hides the given layout and clears the feed's isViewSavedCollection flag, so
 * later binds skip the saved-collection banner.
 */
package app.marketplace.adapter

import android.widget.RelativeLayout
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.marketplace.model.MarketPlaceFeed

class HideSavedCollectionTask(private val layout: RelativeLayout, private val feed: MarketPlaceFeed) : Runnable {
    override fun run() {
        AppUtils.hideView(layout)
        feed.isViewSavedCollection = false
    }
}
