/*
 * Binds marketplace feed items into a RecyclerView that has two row kinds, a header row and a post
 * row, chosen by view type. When a row is created, its layout is looked up by view type in
 * viewTypeLayouts. When a row is bound, a view event goes to the listener first, and then the row
 * is filled according to its type. Post rows combine like and view counts from bindFeedDetails, a
 * city label from buildCityLabel, bookmark state, one image or a three-image grid with a "+N"
 * count, and an action button styled by whether the logged-in seller owns the ad. An item flagged
 * with isViewSavedCollection shows a banner and schedules a HideSavedCollectionTask, which hides
 * it again and clears the flag.
 */
package app.marketplace.adapter

import a.i.b.b_2
import android.app.Activity
import android.os.Handler
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.util.AppUtils
import c.b.a.j_2.a_2
import c.g.a.a.a.d_2
import c.n.a.e_2
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.marketplace.MarketPlacePostDetailActivity
import com.norvirex.norvirex.marketplace.model.MarketPlaceFeed
import com.norvirex.norvirex.model.City
import com.norvirex.dcl.R
import java.util.HashMap

/**
 * The listener is nullable, but the bind method dereferences it with !!, so it must be set before
 * any row is bound.
 */
class MarketPlaceFeedAdapter(
    var listener: FeedActionListener?,
    dataList: List<MarketPlaceFeed>
) : c.g.a.a.a.a_2<MarketPlaceFeed, MarketPlaceFeedAdapter.FeedViewHolder>(dataList) {

    /**
     * Maps each view type to its row layout id; the create method reads it with !!, so only the
     * types registered in init can be created.
     */
    var viewTypeLayouts = HashMap<Int, Int>()

    /**
     * Registers the same two type-to-layout pairs both in viewTypeLayouts and through the base
     * class's a(type, layout).
     */
    init {
        this.viewTypeLayouts[MarketPlaceFeed.TYPE_HEADER] = R.layout.raw_market_header
        this.viewTypeLayouts[MarketPlaceFeed.TYPE_POST] = R.layout.raw_market_post_feed

        a(MarketPlaceFeed.TYPE_HEADER, R.layout.raw_market_header)
        a(MarketPlaceFeed.TYPE_POST, R.layout.raw_market_post_feed)

        if (!NorviRex.getApp().isGuestUser()) {
            NorviRex.getApp().loggedInUser!!.userId
        }
    }

    /**
     * Every bound item, header or post, first produces a "NEWS_FEED_VIEW" event carrying item.id;
     * a view type other than TYPE_POST or TYPE_HEADER gets only this event.
     */
    override fun a(holder: FeedViewHolder, item: MarketPlaceFeed) {
        listener!!.onFeedEvent(item.id, "NEWS_FEED_VIEW", item)
        when {

            holder.itemViewType == MarketPlaceFeed.TYPE_POST -> {
                bindFeedDetails(holder, item)

                holder.b(R.id.tvNewsType, false)
                holder.a(*intArrayOf(R.id.imgBookMark))
                // Check ad is available or not
                holder.b(R.id.imgBookMark, item.marketPlaceData?.isAvailable() == 1)

                // Only 0 counts as not bookmarked; any other value gets the filled icon.
                if (item.isBookmark == 0) {
                    // Not bookmarked yet
                    holder.c(R.id.imgBookMark, R.drawable.ic_bookmark_empty)
                } else {
                    holder.c(R.id.imgBookMark, R.drawable.ic_bookmark_fill)
                }

                // The flag stays true until the scheduled HideSavedCollectionTask runs, so
                // rebinding the same item within that time schedules a second task.
                if (item.isViewSavedCollection) {

                    val lnrSavedCollection = holder.a(R.id.rtlSavedCollection) as RelativeLayout
                    val tvViewCollection = holder.a(R.id.tvViewSavedCollection) as TextView
                    tvViewCollection.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        null,
                        AppUtils.getDrawable(
                            R.drawable.ic_right_arrow_white,
                            x
                        ),
                        null
                    )
                    AppUtils.showView(lnrSavedCollection)
                    // Hide the saved collection banner again after 3 seconds
                    val handler = Handler()
                    // The task holds the banner layout and the item, and it also sets
                    // isViewSavedCollection to false, so binds after it has run skip this branch.
                    handler.postDelayed(HideSavedCollectionTask(lnrSavedCollection, item), 3000)
                }
                holder.a(R.id.tvCardTitle, Html.fromHtml(item.marketPlaceData?.title))
                // The label comes from the ad's city list; see buildCityLabel for the format.
                holder.a(R.id.tvCity, buildCityLabel(item.marketPlaceData?.cities))
                (holder.a(R.id.tvCity) as TextView).setCompoundDrawablesRelativeWithIntrinsicBounds(
                    AppUtils.getDrawable(R.drawable.ic_location_white_18, x),
                    null,
                    null,
                    null
                )

                holder.b(R.id.ivFullImage, true)
                val ivMedia = holder.a(R.id.ivFullImage) as SquaredImageView

                // This setup happens only for available ads, and only when x is an Activity.
                if (item.marketPlaceData?.isAvailable() == 1) {
                    if (x is Activity) {
                        val photoViewAttacher = a_2(x as Activity)
                        photoViewAttacher.a(ivMedia)
                        photoViewAttacher.b()
                    }
                }

                // A null marketPlaceData, a null list and an empty list all take the placeholder
                // path.
                if (item.marketPlaceData?.marketPlaceMedia.isNullOrEmpty()) {
                    holder.c(R.id.ivFullImage, R.drawable.ic_placeholder_player)
                } else if (item.marketPlaceData?.marketPlaceMedia?.size!! > 0) {
                    val media = item.marketPlaceData?.marketPlaceMedia!![0]
                    if (!AppUtils.isEmptyString(media.mediaUrl)) {
                        AppUtils.loadImage(
                            x,
                            media.mediaUrl,
                            ivMedia,
                            true,
                            true,
                            -1,
                            false,
                            null,
                            "sq",
                            "marketplace/"
                        )
                    }
                }

                if (AppUtils.isEmptyString(item.marketPlaceData?.actionButtonName)) {
                    holder.b(R.id.layAction, true)
                } else {
                    holder.b(R.id.layAction, true)
                    holder.a(R.id.btnAction, item.marketPlaceData?.actionButtonName)
                }

                val btnAction = holder.a(R.id.btnAction) as TextView
                // The guest check comes first, so loggedInUser is read only for non-guest users;
                // the owner branch needs the logged-in sellerId to equal the ad's sellerId.
                if (!NorviRex.getApp()
                        .isGuestUser() && NorviRex.getApp().loggedInUser.sellerId == item.marketPlaceData?.sellerId
                ) {
                    holder.a(R.id.btnAction, x.getString(R.string.set_your_status))

                    btnAction.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        AppUtils.getDrawable(R.drawable.whatsapp_white, x),
                        null,
                        null,
                        null
                    )
                    holder.a(R.id.layAction, b_2.a(x, R.color.whats_app_color))
                    holder.a(R.id.btnAction, b_2.a(x, R.color.whats_app_color))
                } else {
                    btnAction.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                    holder.a(R.id.layAction, b_2.a(x, R.color.dark_bold_text))
                    holder.a(R.id.btnAction, b_2.a(x, R.color.dark_bold_text))
                }

                holder.a(*intArrayOf(R.id.layAction))
                holder.a(*intArrayOf(R.id.cvCity))
                holder.a(*intArrayOf(R.id.rvCities))

                holder.a(*intArrayOf(R.id.rtlSavedCollection))

                // Falls back to 0 when marketPlaceData or its media list is null.
                val imageSize = item.marketPlaceData?.marketPlaceMedia?.size ?: 0
                // The grid needs more than two images, so indices 0, 1 and 2 below always exist;
                // lists of two or fewer images skip the grid entirely.
                if (imageSize > 2) {
                    holder.b(R.id.lnrMultiImageView, true)
                    holder.b(R.id.ivFullImage, false)

                    // The first grid image passes "sq" to loadImage, while the other two pass "m".
                    val media1 = item.marketPlaceData?.marketPlaceMedia!![0]
                    if (!AppUtils.isEmptyString(media1.mediaUrl)) {
                        val ivImageOne = holder.a(R.id.ivImageOne) as ImageView
                        AppUtils.loadImage(
                            x,
                            media1.mediaUrl,
                            ivImageOne,
                            true,
                            true,
                            -1,
                            false,
                            null,
                            "sq",
                            "marketplace/"
                        )
                    }

                    val media2 = item.marketPlaceData?.marketPlaceMedia!![1]
                    if (!AppUtils.isEmptyString(media2.mediaUrl)) {
                        val ivImageTwo = holder.a(R.id.ivImageTwo) as ImageView
                        AppUtils.loadImage(
                            x,
                            media2.mediaUrl,
                            ivImageTwo,
                            true,
                            true,
                            -1,
                            false,
                            null,
                            "m",
                            "marketplace/"
                        )
                    }

                    val media3 = item.marketPlaceData?.marketPlaceMedia!![2]
                    if (!AppUtils.isEmptyString(media3.mediaUrl)) {
                        val ivImageThree = holder.a(R.id.ivImageThree) as ImageView

                        AppUtils.loadImage(
                            x,
                            media3.mediaUrl,
                            ivImageThree,
                            true,
                            true,
                            -1,
                            false,
                            null,
                            "m",
                            "marketplace/"
                        )
                    }

                    // Show the count of images beyond the first three
                    if ((item.marketPlaceData?.marketPlaceMedia?.size ?: 0) > 3) {
                        holder.a(R.id.ivImageThree, b_2.a(x, R.color.red_5cad2112))
                        holder.b(R.id.tvMoreImages, true)
                        holder.b(R.id.frmOverlay, true)
                        // Shows the number of images beyond three, e.g. five images give "+2".
                        holder.a(
                            R.id.tvMoreImages,
                            "+" + (item.marketPlaceData?.marketPlaceMedia?.size!! - 3)
                        )
                    } else {
                        // Exactly three images reach this branch.
                        holder.b(R.id.tvMoreImages, false)
                        holder.b(R.id.frmOverlay, false)
                    }
                } else {
                    holder.b(R.id.lnrMultiImageView, false)
                }

                val citySize = item.marketPlaceData?.cities?.size ?: 0
                // The city RecyclerView gets a new layout manager and CityAdapter only when the ad
                // has two or more cities.
                if (citySize > 1) {
                    val rvCities = holder.a(R.id.rvCities) as RecyclerView
                    val layoutManager = LinearLayoutManager(x, RecyclerView.VERTICAL, false)
                    rvCities.layoutManager = layoutManager
                    val cityAdapter =
                        MarketPlacePostDetailActivity.CityAdapter(
                            R.layout.raw_city,
                            item.marketPlaceData?.cities!!
                        )
                    cityAdapter.g(2)
                    rvCities.adapter = cityAdapter
                }
                // cvCity and rvCities receive opposite values of isShowAllCities, so exactly one
                // of the two gets true.
                holder.b(R.id.cvCity, !item.isShowAllCities)
                holder.b(R.id.rvCities, item.isShowAllCities)

                // Here layAction is passed the availability test, after the earlier calls for it
                // in this method.
                holder.b(R.id.layAction, item.marketPlaceData?.isAvailable() == 1)

                // Both the ==1 and the ==0 tests are false when marketPlaceData is null, so such
                // an item counts as neither available nor unavailable.
                holder.b(R.id.frmFullOverlay, item.marketPlaceData?.isAvailable() == 0)
                // Overlay on the single full image of an unavailable ad
                holder.b(
                    R.id.ivFullImageOverLay,
                    item.marketPlaceData?.isAvailable() == 0 && (item.marketPlaceData?.marketPlaceMedia?.size
                        ?: 0) < 2
                )
            }
            // Header rows use the item's own cities and locationText fields rather than
            // marketPlaceData.
            holder.itemViewType == MarketPlaceFeed.TYPE_HEADER -> {
                // item.cities fills the format argument of the today_ads_in string.
                holder.a(R.id.tvPostLocation, x.getString(R.string.today_ads_in, item.cities))
                holder.a(R.id.tvChangeLocation, item.locationText)

                (holder.a(R.id.tvWhatsInMarketPlace) as TextView).setCompoundDrawablesRelativeWithIntrinsicBounds(
                    AppUtils.getDrawable(R.drawable.ic_info_14, x),
                    null,
                    null,
                    null
                )
                (holder.a(R.id.tvPost) as TextView).setCompoundDrawablesRelativeWithIntrinsicBounds(
                    AppUtils.getDrawable(R.drawable.ic_plus_button_14, x),
                    null,
                    null,
                    null
                )
                (holder.a(R.id.tvYou) as TextView).setCompoundDrawablesRelativeWithIntrinsicBounds(
                    AppUtils.getDrawable(R.drawable.ic_user_icon_14, x),
                    null,
                    null,
                    null
                )
                holder.a(*intArrayOf(R.id.tvWhatsInMarketPlace))
                holder.a(*intArrayOf(R.id.tvPost))
                holder.a(*intArrayOf(R.id.tvYou))
                holder.a(*intArrayOf(R.id.tvChangeLocation))
            }
        }
    }

    /**
     * Creates a holder for the given view type by inflating the layout registered in
     * viewTypeLayouts; an unregistered viewType throws at the !! lookup.
     */
    override fun b(parent: ViewGroup, viewType: Int): FeedViewHolder {
        e_2.a("VIEW TYPE " + viewType)
        val layoutId = viewTypeLayouts.get(viewType)!!
        val view = a(layoutId, parent)
        val holder = FeedViewHolder(view, viewType)
        if (holder.itemViewType == MarketPlaceFeed.TYPE_POST) {
        } else {
        }

        return holder
    }

    /**
     * Builds the first city's name plus a count of the rest, e.g. cities A, B, C give "A +2 more",
     * a single city gives just "A", and a null or empty list gives "".
     */
    fun buildCityLabel(cities: ArrayList<City>?): String {
        if (cities.isNullOrEmpty()) {
            return ""
        }
        return cities[0].cityName + if (cities.size > 1) {
            " +" + (cities.size - 1) + " more"
        } else ""
    }

    /**
     * Fills the like, date and view fields shared by post rows; it takes the base holder type, so
     * it does not depend on FeedViewHolder.
     */
    fun bindFeedDetails(holder: d_2, feed: MarketPlaceFeed) {
        // A like count of zero or less shows an empty string rather than "0".
        if (feed.totalLikes > 0) {
            holder.a(R.id.tvLikes, feed.totalLikes.toString())
        } else {
            holder.a(R.id.tvLikes, "")
        }

        holder.a(R.id.tvDateTime, feed.publishedDate)
        val tvLike = holder.a(R.id.tvLike) as TextView
        // isLike must be exactly 1 for the filled icon; any other value shows the outline icon.
        tvLike.setCompoundDrawablesWithIntrinsicBounds(
            if (feed.isLike == 1) R.drawable.like_filled_news_feed else R.drawable.like_newsfeed,
            0,
            0,
            0
        )
        holder.a(*intArrayOf(R.id.layLike))
        holder.a(*intArrayOf(R.id.layShare))
        holder.a(*intArrayOf(R.id.layLikes))

        // The views count text is written only when it is positive; otherwise tvViews keeps
        // whatever text it already had.
        holder.b(R.id.layViews, feed.totalViews > 0)
        if (feed.totalViews > 0) {
            holder.a(R.id.tvViews, feed.totalViews.toString())
        }
    }

    /**
     * One holder class serves both header and post rows; the type argument is not passed on to the
     * base class.
     */
    inner class FeedViewHolder(playerView: View, type: Int) : d_2(playerView)

    /**
     * Receives view events from the adapter: for each bound row, the adapter passes the item id as
     * type, "NEWS_FEED_VIEW" as tag, and the item itself.
     */
    interface FeedActionListener {
        fun onFeedEvent(type: String, tag: String, feed: MarketPlaceFeed)
    }
}
