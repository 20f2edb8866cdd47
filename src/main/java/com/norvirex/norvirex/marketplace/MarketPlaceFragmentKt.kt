/*
 * Shows a paged marketplace feed inside a RecyclerView and lets the user filter it by city and
 * category, like, bookmark, share or contact a seller for each card, and take one-time guided
 * tours. The baseResponse field drives paging: when it is null, the next feed response rebuilds
 * the adapter as page one, otherwise it replaces or extends the current items. The filter screen
 * sends its result back through onActivityResult to applyFilterResult, which rebuilds the
 * comma-separated id strings that loadFeed sends with each request. The isRequesting and hasMore
 * flags stop refreshes and page loads from overlapping. The share fields hold the chosen card
 * between the tap and a later permission result.
 */
package com.norvirex.norvirex.marketplace

import a.i.a.o

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.core.common.showcase.ShowcaseListener
import app.core.common.showcase.ShowcaseViewBuilder
import app.core.common.utils.AppUtils
import app.core.common.utils.PrefKeys
import app.core.common.utils.PreferenceHelper
import app.core.main.Analytics
import app.marketplace.adapter.MarketPlaceFeedAdapter

import c.g.a.a.a.b_2
import c.n.a.e_2

import com.norvirex.android.view.Button
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.marketplace.model.MarketPlaceFeed
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.newsfeed.NewsFeedActivity
import com.norvirex.norvirex.newsfeed.ViewAllPlayerActivity
import com.google.gson.JsonObject

import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as the swipe refresh listener (e), the adapter's click and paging callback target (f and
 * the click listener), and the adapter's FeedActionListener, which routes feed events into
 * trackFeedAction.
 */
class MarketPlaceFragmentKt : Fragment(), SwipeRefreshLayout.j_2, b_2.i_2, MarketPlaceFeedAdapter.FeedActionListener {

    /**
     * Request codes for startActivityForResult, checked in onActivityResult; they are var, so
     * changing one at runtime changes which results are recognised.
     */
    companion object {
        /**
         * Used for the filter screen, whose result is routed to applyFilterResult.
         */
        var requestCodeProfile = 401
        var requestCodeDetail = 402
        /**
         * Shared by post creation and the seller profile screen, so both results take the same
         * draft-or-reload path.
         */
        var requestCodeCreate = 403
    }

    /**
     * Created again on every first-page response in loadFeed; stays null until the first
     * successful feed response, and loadFeed uses that null to decide whether to show the
     * full-screen progress bar.
     */
    var adapter: MarketPlaceFeedAdapter? = null
    /**
     * Set false when a feed request starts and true once any response or error has been handled,
     * so f() only asks for the next page while no request is open.
     */
    private var hasMore = false
    /**
     * Last feed response, kept as the paging cursor; null means the next response is treated as
     * page one and the adapter is rebuilt.
     */
    private var baseResponse: BaseResponse? = null
    /**
     * True while a feed request is open; e(), f() and the posted runnable in scrollToTopAndRefresh
     * check it so that two feed requests never overlap.
     */
    private var isRequesting = false
    /**
     * While true, trackFeedAction drops view and click events; loadFeed clears it when a
     * first-page refresh starts.
     */
    private var isScrollingToTop = false
    /**
     * Time of the last accepted pull-to-refresh in milliseconds; 0 means none yet, and e() uses it
     * for a 20 second throttle.
     */
    private var lastRefreshTime: Long = 0L

    /**
     * Comma-separated ids of the checked entries, or null when none are checked; locationIds and
     * categoryIds go to the feed API as they are.
     */
    private var locationIds: String? = null
    private var cricketServiceIds: String? = null
    private var cricketProductIds: String? = null
    private var categoryIds: String? = null
    /**
     * Number of checked entries across all three filter lists, counted inside joinSelectedIds; it
     * picks the location label text and the role of the empty-state button.
     */
    private var selectedFilterCount = 0

    /**
     * Share state kept in fields because a share may wait for a permission dialog and then finish
     * in onRequestPermissionsResult, which only has shareView to work from.
     */
    private var shareLink = ""
    private var shareTitle = ""
    private var shareView: View? = null
    /**
     * True sends a composed image straight to AppUtils.shareImage; false opens
     * ShareBottomSheetFragment with that image.
     */
    private var shareAsImage = false
    /**
     * The single guided-tour overlay on screen; each tour hides the current one before it puts up
     * a new one.
     */
    var showcaseView: ShowcaseViewBuilder? = null

    private val pageSize = 20

    /**
     * Never reassigned, so getSelectedCityId always returns -1 and loadFilterData compares every
     * id against "-1".
     */
    private val selectedCityId: Int = -1

    /**
     * Backing list handed to the adapter when loadFeed builds it; its size decides whether the
     * empty state is shown.
     */
    var feedList = ArrayList<MarketPlaceFeed>()
    var locationFilters = ArrayList<FilterModel>()
    var cricketServiceFilters = ArrayList<FilterModel>()
    var cricketProductFilters = ArrayList<FilterModel>()

      /**
       * Unchecks every entry in all three filter lists, sets the label back to its default, and
       * reloads the first page with no location or category ids. baseResponse is left as it is, so
       * when an adapter already exists the response takes the refresh branch in loadFeed and
       * replaces the items in place.
       */
      fun resetFilters() {
        // Clear all checked flags
         locationFilters.forEach { it.isCheck = false }
        cricketServiceFilters.forEach { it.isCheck = false }
        cricketProductFilters.forEach { it.isCheck = false }

        // Reset UI label
        selectedFilterCount = 0
        // With a count of 0 setLocationLabel shows the plain location text and no "+ N more"
        // suffix.
        setLocationLabel(0)

        // Reset API query/ids
        locationIds = null
        // With both query strings null, the loadFeed call below asks for the feed without any
        // filter.
        categoryIds = null

        // Reload listing and reset pagination
        loadFeed(null, null, true)
    }

    /**
     * Does nothing unless the view and its RecyclerView exist. Otherwise it sets isScrollingToTop
     * so card events fired during the jump are not tracked, then posts the reload to the
     * SwipeRefreshLayout's queue.
     */
    fun scrollToTopAndRefresh() {

        if (view?.findViewById<View?>(R.id.rvDashboard) != null) {
            isScrollingToTop = true
            requireView().findViewById<RecyclerView>(R.id.rvDashboard).h(0)
            requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).post(Runnable {
                if (!isRequesting) {
                    // Checked again inside the posted runnable because a request may have started
                    // between posting and running; when one is open the reload is skipped.
                    requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = true
                    // Reset pagination & reload from the top
                    baseResponse = null

                    // baseResponse was just cleared, so this response rebuilds the adapter as page
                    // one; loadFeed also resets isScrollingToTop because all three arguments mark
                    // a first-page refresh.
                    loadFeed(
                        null, null,
                        true
                    )
                }
            })
        }
    }

    /**
     * Passes the three current filter lists to MarketPlaceFilterActivity and waits for its result
     * under requestCodeProfile; onActivityResult then applies the returned selections and reloads.
     * The activity!! assertion throws if the fragment is detached when this runs.
     */
    private fun openFilterScreen() {
        val intent = Intent(activity, MarketPlaceFilterActivity::class.java)
        intent.putExtra("location", locationFilters)
        intent.putExtra("cricket_service", cricketServiceFilters)
        intent.putExtra("cricket_product", cricketProductFilters)
        startActivityForResult(intent, requestCodeProfile)
        activity!!.overridePendingTransition(
            R.anim.activity_in,
            R.anim.activity_out
        )
    }



    /**
     * Wires the header cards, the location link, the empty-state controls and the RecyclerView
     * item callbacks. It needs requireView(), so onViewCreated calls it after setupViews.
     */
    private fun setupClickListeners() {

        requireView().findViewById<CardView>( R.id.cardPost).setOnClickListener {
            // Guests only get a login toast. Logged-in users can open post creation only when
            // currentUser.countryCode equals the single hard-coded code, compared ignoring case;
            // everyone else gets a bottom flash message for 3000 ms.
            if (NorviRex.getApp().isGuestUser()) {
                AppUtils.showToast(activity, getString(R.string.please_login_msg), 3, true)
            } else {
                val user = NorviRex.getApp().currentUser
                if (user.countryCode.equals("+91", ignoreCase = true)) {
                    val i = Intent(activity, ActivityChooseCategoryKt::class.java)
                    startActivityForResult(i, requestCodeCreate)
                    AppUtils.applyActivityTransition(activity, true)
                } else {
                    AppUtils.showFlashMessage(
                        activity,
                        c.d.a.b_2.d_2.BOTTOM,
                        3000L,
                        getString(R.string.market_not_available_in_country_msg),
                        "",
                        3,
                        true,
                        "",
                        null,
                        "",
                        null
                    )
                }
            }
        }

        requireView().findViewById<CardView>(R.id.cardWhatIsMarketPlace).setOnClickListener {
            startActivity(
                Intent(
                    activity,
                    ActivityWhatsInMarketKt::class.java
                )
            )
            AppUtils.applyActivityTransition(activity, true)
        }

        requireView().findViewById<CardView>(R.id.cardYou).setOnClickListener {
            openSellerProfile()
        }

        view?.findViewById<TextView>(R.id.tvChangeLocation)?.setOnClickListener {
            onChangeLocationClicked()
        }
        // The empty-state button has two roles, chosen by selectedFilterCount: with filters active
        // it clears them; with none it acts as a tap on cardPost and runs that card's guest and
        // country checks.
        requireView().findViewById<Button>(R.id.btnAction).setOnClickListener {
            if (selectedFilterCount > 0) {
                resetFilters()
            }else{
                requireView().findViewById<CardView>(R.id.cardPost).callOnClick()
            }
        }
        // The empty-state image also clears filters, whatever the filter count is.
        requireView().findViewById<ImageView>(R.id.ivImage).setOnClickListener {
            resetFilters()
        }
                // One listener object on the RecyclerView handles both taps: e() for the whole
                // card and a() for views inside a card. Both return at once while no adapter
                // exists.
                requireView().findViewById<RecyclerView>(R.id.rvDashboard).a(object : c.g.a.a.a.g.a_2() {
                    // Opens the post detail for the tapped card under requestCodeDetail and
                    // records a NEWS_FEED_CLICK. The !! on marketPlaceId and currentFeed throws
                    // when the item or its id is missing.
                    override fun e(baseQuickAdapter: b_2<*, *>, view: View, position: Int) {
                        if (adapter == null)
                            return

                        val currentFeed = adapter?.d()?.get(position)

                        val intent = Intent(activity, MarketPlacePostDetailActivity::class.java)
                        intent.putExtra("market_place_id", currentFeed?.marketPlaceId!!.toInt())
                        startActivityForResult(intent, requestCodeDetail)
                        AppUtils.applyActivityTransition(activity, true)
                        trackFeedAction(currentFeed!!.id, "NEWS_FEED_CLICK", currentFeed)
                    }

                    // Dispatches on the id of the tapped child view; ids that no branch matches
                    // are ignored.
                    override fun a(baseQuickAdapter: b_2<*, *>?, view: View?, position: Int) {
                        if (adapter == null)
                            return

                        val currentFeed = adapter?.d()?.get(position)
                        when (view!!.id) {
                            R.id.tvWhatsInMarketPlace -> {
                                startActivity(Intent(activity, ActivityWhatsInMarketKt::class.java))
                                AppUtils.applyActivityTransition(activity, true)
                            }

                            R.id.tvPost -> {
                                if (NorviRex.getApp().isGuestUser()) {
                                    AppUtils.showToast(activity, getString(R.string.please_login_msg), 3, true)
                                } else {
                                    val user = NorviRex.getApp().currentUser
                                    // Same country check as the cardPost listener, so posting from
                                    // inside the list follows the same rule.
                                    if (user.countryCode.equals("+91", ignoreCase = true)) {

                                        val i = Intent(activity, ActivityChooseCategoryKt::class.java)
                                        startActivityForResult(i, requestCodeCreate)
                                        AppUtils.applyActivityTransition(activity, true)

                                    } else {
                                        AppUtils.showFlashMessage(
                                            activity,
                                            c.d.a.b_2.d_2.BOTTOM,
                                            3000L,
                                            getString(R.string.market_not_available_in_country_msg),
                                            "",
                                            3,
                                            true,
                                            "",
                                            null,
                                            "",
                                            null
                                        )
                                    }
                                }
                            }

                            // Guests get a login toast; for everyone else toggleLike calls the
                            // server and changes the local count only after it succeeds.
                            R.id.layLike -> {
                                if (NorviRex.getApp().isGuestUser()) {
                                    AppUtils.showToast(activity, getString(R.string.please_login_msg), 3, true)
                                } else {
                                    toggleLike(currentFeed, position, view)
                                }

                            }

                            R.id.imgBookMark -> {
                                if (NorviRex.getApp().isGuestUser()) {
                                    AppUtils.showToast(activity, getString(R.string.please_login_msg), 3, true)
                                } else {
                                    toggleBookmark(currentFeed, position, view)
                                }
                            }
                            // Builds the share text from the card's id and title, then shares the
                            // view returned by baseQuickAdapter.a for R.id.layCenterCard through
                            // the bottom sheet, since shareAsImage is false. If that view is null
                            // nothing is shared, but the Share analytics event is still logged.
                            R.id.layShare -> {


                                shareLink =
                                    "https://app.example/market-place/" + currentFeed?.marketPlaceId + "/" + (currentFeed?.marketPlaceData)?.title
                                shareAsImage = false
                                shareView = baseQuickAdapter!!.a(requireView().findViewById<RecyclerView>( R.id.rvDashboard), position, R.id.layCenterCard)
                                shareTitle = currentFeed?.marketPlaceData?.title ?: ""
                                if (shareView != null) {
                                    AppUtils.animateView(activity, view.findViewById<View>(R.id.tvShare))
                                    // Spaces in the title become hyphens in the link, so a title
                                    // "Red Bat" ends the link with "Red-Bat".
                                    shareLink = shareLink.replace(" ", "-")
                                    shareWithPermissionCheck(shareView)
                                }
                                trackCardAction("Share", currentFeed)
                            }

                            // The action button has three meanings: guests contact the seller
                            // directly, the card's own seller shares it as a single image, and any
                            // other user contacts the seller.
                            R.id.layAction -> {
                                if (NorviRex.getApp().isGuestUser()) {
                                    contactSeller(currentFeed)
                                } else {
                                    val user = NorviRex.getApp().currentUser
                                    // Compares the current user's sellerId with the card's
                                    // sellerId; when they match, the card is shared instead of
                                    // contacted.
                                    if (user.sellerId == currentFeed?.marketPlaceData?.sellerId) {
                                        shareAsImage = true
                                        shareLink =
                                            "https://app.example/market-place/" + currentFeed?.marketPlaceId + "/" + (currentFeed?.marketPlaceData)?.title
                                        shareView = baseQuickAdapter!!.a(requireView().findViewById<RecyclerView>( R.id.rvDashboard), position, R.id.layCenterCard)
                                        shareTitle = currentFeed?.marketPlaceData?.title ?: ""
                                        if (shareView != null) {
                                            AppUtils.animateView(activity, view.findViewById<View>(R.id.tvShare))
                                            shareLink = shareLink.replace(" ", "-")
                                            shareWithPermissionCheck(shareView)
                                        }
                                    } else {
                                        contactSeller(currentFeed)
                                    }
                                }

                            }

                            R.id.layLikes -> {
                                // The likers list opens only when the card has at least one like;
                                // a null count is taken as 0.
                                if ((currentFeed?.totalLikes ?: 0) > 0) {
                                    val intent = Intent(activity, ViewAllPlayerActivity::class.java)
                                    intent.putExtra("is_suggested", false)
                                    intent.putExtra("is_market_place", true)
                                    intent.putExtra("extra_news_feed_id", currentFeed?.id)
                                    startActivity(intent)
                                }
                            }

                            // Tapping the city chip expands the city list, and tapping the
                            // expanded list collapses it. Both only act when the card has two or
                            // more cities, so a one-city card never changes state.
                            R.id.cvCity -> {
                                if (currentFeed?.marketPlaceData?.cities != null) {
                                    if ((currentFeed.marketPlaceData?.cities?.size ?: 0) > 1) {
                                        currentFeed.showAllCities = true
                                        // Only this row is redrawn so that its showAllCities flag
                                        // takes effect.
                                        adapter?.notifyItemChanged(position)
                                    }
                                }

                            }

                            R.id.rvCities -> {
                                if (currentFeed?.marketPlaceData?.cities != null) {
                                    if ((currentFeed.marketPlaceData?.cities?.size ?: 0) > 1) {
                                        currentFeed.showAllCities = false
                                        adapter?.notifyItemChanged(position)
                                    }
                                }

                            }

                            // The "You" text and the saved-collection row both open the seller
                            // profile, which asks guests to log in.
                            R.id.tvYou -> openSellerProfile()
                            R.id.tvChangeLocation -> {

                                onChangeLocationClicked()

                            }

                            R.id.rtlSavedCollection -> openSellerProfile()
                        }
                    }
                })
    }

    /**
     * First of a two-step guided tour. If the post-options tour was already seen, it goes straight
     * to the location tour; otherwise it shows the post-options tour after 100 ms, and tapping its
     * target then leads into the location tour.
     */
    private fun showPostOptionsHelp() {
        val preferences = PreferenceHelper.getInstance(activity, PrefKeys.PREF_NAME)
        if (preferences!!.getBoolean("pref_kay_ad_options_help", false)) {
            showLocationHelp()
            return
        }

        try {
            Handler().postDelayed(Runnable {

                showPostOptionsTour(view?.findViewById<LinearLayout>(R.id.layPostOptions))

            }, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the location tour after 100 ms unless its preference flag says it was already seen.
     */
    fun showLocationHelp() {
        val preferences = PreferenceHelper.getInstance(activity, PrefKeys.PREF_NAME)
        if (preferences!!.getBoolean("pref_kay_ad_locations_help", false)) {
            return
        }

        try {
            Handler().postDelayed(Runnable {

                showLocationTour(view?.findViewById<LinearLayout>(R.id.viewLocation))

            }, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Always returns -1 because selectedCityId is never changed; loadFilterData compares filter
     * ids against its string form.
     */
    fun getSelectedCityId(): Int {
        return selectedCityId
    }

    /**
     * Only RESULT_OK results are handled. A filter result is applied and the feed reloads. A
     * create, detail or seller-profile result opens the seller profile when the is_ad_draft extra
     * is true; otherwise the feed reloads. Filter results with no data Intent are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestCodeProfile) {
                e_2.b("onActivityResult", "player profile")
                if (data != null) {
                    applyFilterResult(data)
                    // Reloads with baseResponse unchanged, so when an adapter already exists its
                    // items are replaced in place under the new filters.
                    loadFeed(null, null, true)
                }
            } else if (requestCode == requestCodeCreate || requestCode == requestCodeDetail) {
                // The is_ad_draft extra must be present and true; a missing extra or false falls
                // through to the reload.
                if (data != null && data.hasExtra("is_ad_draft") && data.extras!!.getBoolean("is_ad_draft", false)) {
                    openSellerProfile()
                } else {
                    loadFeed(null, null, true)
                }
            }
        }
    }
    /**
     * Only inflates the layout; all view setup waits for onViewCreated, where requireView() is
     * available.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val rootView = inflater.inflate(R.layout.fragment_market_place, container, false)

        return rootView
    }


    /**
     * Code 102 is the one shareWithPermissionCheck requests. Instead of reading grantResults, it
     * checks the storage permission state again, then either finishes the pending share with the
     * stored shareView or shows a toast.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            102 -> {
                if (a.i.b.b_2.a(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    shareFeed(shareView)
                } else {
                    AppUtils.showToast(activity, getString(R.string.permission_not_granted), 1, false)
                }

                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }

            else -> {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }

    }

    /**
     * Cancels the feed, view/click tracking and filter-data requests by their enqueue keys; the
     * like and bookmark requests are not in this list, so their callbacks depend on their isAdded
     * checks.
     */
    override fun onStop() {
        ApiCallManager.cancelCall("getMarketPlaceFeed")
        ApiCallManager.cancelCall("set-market-place-feed-view-and-click")
        ApiCallManager.cancelCall("getMarketPlaceCitiesData")
        super.onStop()
    }

    /**
     * Order matters here: setupViews attaches the layout manager and refresh listener,
     * setupClickListeners needs the same views, and loadFeed changes the progress bar, so every
     * view must be in place before the first request.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupClickListeners()

        // isRefresh is false and baseResponse is null, so the response goes down the first-page
        // path that builds the adapter.
        loadFeed(null, null, false)

        setLocationLabel(selectedFilterCount)

        // Runs right after the request is enqueued, hiding the list and header; the response
        // callback later calls setEmptyState with the real result.
        setEmptyState(true)
    }

    /**
     * Hides the current tour overlay, if any; the field keeps its reference.
     */
    fun hideShowcase() {
        if (showcaseView != null) {
            showcaseView!!.hide()
        }
    }

    /**
     * Puts 14dp start icons on the three header texts and gives the RecyclerView a vertical layout
     * manager with no item animator. It also registers this fragment as the refresh listener and
     * sets the spinner colours.
     */
    private fun setupViews() {
        requireView().findViewById<TextView>(R.id.tvWhatsInMarketPlace)
            .setCompoundDrawablesRelativeWithIntrinsicBounds(
            AppUtils.getVectorDrawable(
                R.drawable.ic_info_14,
                activity
            ), null, null, null
        )
        requireView().findViewById<TextView>(R.id.tvPost)
            .setCompoundDrawablesRelativeWithIntrinsicBounds(
            AppUtils.getVectorDrawable(
                R.drawable.ic_plus_button_14,
                activity
            ), null, null, null
        )
        requireView().findViewById<TextView>(R.id.tvYou)
            .setCompoundDrawablesRelativeWithIntrinsicBounds(
            AppUtils.getVectorDrawable(
                R.drawable.ic_user_icon_14,
                activity
            ), null, null, null
        )

        requireView().findViewById<RecyclerView>(R.id.rvDashboard).setLayoutManager(LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false))
        requireView().findViewById<RecyclerView>(R.id.rvDashboard).setItemAnimator(null)


        // The anonymous layout manager built here is never attached to any view; the RecyclerView
        // keeps the one set above.
        val mLinearLayoutManager = object : LinearLayoutManager(activity) {
            override fun b(): Boolean {
                return false
            }
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).setOnRefreshListener(this)
        requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).setColorSchemeResources(
            R.color.colorPrimary, R.color.green_background_color, R.color.orange_dark, R.color.blue
        )
        requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).setVisibility(View.VISIBLE)
    }

    /**
     * Returns false once the market note has been acknowledged. Otherwise it shows the note as a
     * bottom flash message with duration 0 and an OK button, and returns true so that
     * contactSeller stops. The flag is saved only when OK is tapped, so every contact attempt
     * shows the note again until then.
     */
    fun showMarketNote() : Boolean {
        val preferences = PreferenceHelper.getInstance(activity, PrefKeys.PREF_NAME)
        if (preferences!!.getBoolean("pref_kay_market_ad_note", false)) {
            return false
        }

        try {
            // Asterisks are stripped from the market_note string before it is shown.
            AppUtils.showFlashMessage(
                activity, c.d.a.b_2.d_2.BOTTOM, 0L, getString(R.string.market_note).toString().replace("*", ""), "",
                3, false, getString(R.string.btn_ok), object : c.d.a.b_2.e_2 {
                    override fun a(bar: c.d.a.b_2) {
                        bar.b()
                        val preferences = PreferenceHelper.getInstance(activity, PrefKeys.PREF_NAME)
                        // Saving this flag is what lets later calls return false and contactSeller
                        // go ahead.
                        preferences!!.putBoolean("pref_kay_market_ad_note", true)
                    }
                }, "", null
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
            // Returns true even if showing the message threw, because the catch above only prints
            // the stack trace.
            return true
    }

    /**
     * Filter data is fetched only while locationFilters is empty; after that the filter screen
     * opens at once with the lists already loaded.
     */
    fun onChangeLocationClicked() {
        if (locationFilters.size == 0) {
            loadFilterData(0)
        } else {
            openFilterScreen()
        }
    }

    /**
     * Guests get a login toast; others open the seller profile under requestCodeCreate, so its
     * result takes the draft-or-reload path in onActivityResult.
     */
    private fun openSellerProfile() {
        if (NorviRex.getApp().isGuestUser()) {
            AppUtils.showToast(activity, getString(R.string.please_login_msg), 3, true)
        } else {
            val intent = Intent(activity, SellerProfileActivityKt::class.java)
            startActivityForResult(intent, requestCodeCreate)
            AppUtils.applyActivityTransition(activity, true)
        }
    }

    /**
     * Saves the seen flag before the null check, so a missing target view still counts as seen and
     * the tour is not tried again.
     */
    private fun showLocationTour(view: View?) {
        PreferenceHelper.getInstance(activity, PrefKeys.PREF_NAME)!!.putBoolean("pref_kay_ad_locations_help", true)
        if (view==null)
            return
        val listener = object : ShowcaseListener {
            override fun onViewClick(id: Int, clickedView: View?) {
                if (id == R.id.tvShowCaseLanguage) {
                    AppUtils.switchGuideLanguage(activity)
                    hideShowcase()
                    // Switching the guide language hides the overlay and builds this tour again,
                    // so the new language's strings are loaded.
                    showLocationTour(view)
                } else if (id == view.id) {
                    hideShowcase()
                }
            }
        }
        // Hides any overlay already on screen before the field is replaced, so only one tour is
        // visible at a time.
        if (showcaseView != null) {
            showcaseView!!.hide()
        }
        showcaseView = ShowcaseViewBuilder(activity, view)
        showcaseView!!.setShape(1)
            .setTitle(AppUtils.getLocalizedString(activity, R.string.location_change))
            .setDescription(AppUtils.getLocalizedString(activity, R.string.location_change_help))
            .setLanguageText(AppUtils.getLocalizedString(activity, R.string.guide_language))
            .setClickListenerOnView(R.id.tvShowCaseLanguage, listener)
            .setTargetClickListener(view.id, listener)
            .setContentOffset(AppUtils.convertDpToPixels(activity, -4).toFloat())
        showcaseView!!.show()
    }

    /**
     * Same pattern as showLocationTour, plus Next and Skip buttons; the seen flag is saved before
     * the null check.
     */
    private fun showPostOptionsTour(view: View?) {
        PreferenceHelper.getInstance(activity, PrefKeys.PREF_NAME)!!.putBoolean("pref_kay_ad_options_help", true)
        if (view==null)
            return
        val listener = object : ShowcaseListener {
            override fun onViewClick(id: Int, clickedView: View?) {
                if (id == R.id.tvShowCaseLanguage) {
                    AppUtils.switchGuideLanguage(activity)
                    showcaseView!!.hide()
                    showPostOptionsTour(view)
                } else if (id == view.id) {
                    hideShowcase()
                    // Tapping the highlighted post options moves on to the location tour; Next and
                    // Skip only close the overlay.
                    showLocationHelp()
                } else if (id == R.id.btnNext) {
                    hideShowcase()
                } else if (id == R.id.btnSkip) {
                    hideShowcase()
                }
            }
        }
        if (showcaseView != null) {
            showcaseView!!.hide()
        }
        showcaseView = ShowcaseViewBuilder(activity, view)
        showcaseView!!.setShape(1)
            .setTitle(AppUtils.getLocalizedString(activity, R.string.ad_post))
            .setDescription(AppUtils.getLocalizedString(activity, R.string.ad_post_help))
            .setLanguageText(AppUtils.getLocalizedString(activity, R.string.guide_language))
            .setClickListenerOnView(R.id.tvShowCaseLanguage, listener)
            .setTargetClickListener(view.id, listener)
            .setNextButtonVisible(true)
            .setSkipButtonVisible(true)
            .setContentOffset(AppUtils.convertDpToPixels(activity, 4).toFloat())
        showcaseView!!.show()
    }

    /**
     * With false it shows the list and header and hides the empty view. With true it hides them
     * and shows the empty view, image and button, labelled "reset filter" when any filter is
     * active and "post" otherwise, which matches the two roles of btnAction's click listener.
     */
    private fun setEmptyState(isEmpty: Boolean) {

        if (!isEmpty) {
            requireView().findViewById<View>(R.id.viewEmpty).setVisibility(View.GONE)
            requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).setVisibility(View.VISIBLE)
            requireView().findViewById<LinearLayout>(R.id.layHeader).setVisibility(View.VISIBLE)
        } else {
            requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).setVisibility(View.GONE)
            requireView().findViewById<LinearLayout>(R.id.layHeader).setVisibility(View.GONE)
            requireView().findViewById<View>(R.id.viewEmpty).setVisibility(View.VISIBLE)
            requireView().findViewById<ImageView>(R.id.ivImage).setVisibility(View.VISIBLE)
            requireView().findViewById<Button>(R.id.btnAction).setVisibility(View.VISIBLE)
            if (selectedFilterCount>0){

                requireView().findViewById<Button>(R.id.btnAction).setText(getString(R.string.reset_filter))
            }
            else {

                requireView().findViewById<Button>(R.id.btnAction).setText(getString(R.string.post))
            }
        }
    }

    /**
     * Registered as the refresh listener in setupViews. It stops the spinner and returns when
     * there is no network or a request is open. Otherwise it applies a 20 second throttle: with
     * lastRefreshTime at t, a pull at t+15000 ms only stops the spinner, while a pull at t+25000
     * ms saves the new time, clears baseResponse and reloads page one.
     */
    override fun e() {
        if (!AppUtils.isNetworkAvailable(activity)) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).setRefreshing(false)
            AppUtils.showToast(
                activity,
                getString(R.string.alert_no_internet_found),
                1,
                true
            )
            return
        }

        if (isRequesting) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).setRefreshing(false)
            return
        }

        // The lastRefreshTime > 0 test keeps the first pull of a session from being throttled.
        if (lastRefreshTime > 0 && System.currentTimeMillis() - lastRefreshTime < 20000) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).setRefreshing(false)

        } else if (lastRefreshTime == 0L) {
            lastRefreshTime = System.currentTimeMillis()
            baseResponse = null
            loadFeed(
                null, null,
                true
            )

        } else {
            lastRefreshTime = System.currentTimeMillis()
            baseResponse = null
            loadFeed(
                null, null,
                true
            )

        }
    }

    /**
     * Paging callback. It loads the next page with the cursor's nextPage and datetime only when no
     * request is open, hasMore is true and the cursor says a next page exists.
     */
    override fun f() {
        e_2.a("onLoadMoreRequested")
        if (!isRequesting && hasMore && baseResponse != null && baseResponse!!.hasPage()
            && baseResponse!!.page.hasNextPage()) {
                loadFeed(
                    baseResponse!!.page.nextPage, baseResponse!!.page.datetime,
                    false
                )
            return
        }
        // When no page was requested, after 1500 ms it calls adapter.a(true) if hasMore is then
        // true. hasMore is false while a request is open, so nothing happens if a request started
        // in the meantime. The !! throws if the adapter is still null at that moment.
        Handler().postDelayed(Runnable {
            if (hasMore) {
                adapter!!.a(true)
            }
        }, 1500)
    }

    /**
     * Both branches give tvPostLocation the same text; only the change-location link differs,
     * showing the plain location label when crCircle is 0 and getLocationText's summary otherwise.
     */
    private fun setLocationLabel(crCircle: Int) {

        if (crCircle == 0) {
            view?.findViewById<TextView>(R.id.tvPostLocation)?.setText(
                getString(
                    R.string.today_ads_in,
                    ""
                )
            )
           view?.findViewById<TextView>(R.id.tvChangeLocation)?.setText(
               getString(
                   R.string.location_in_square
               )
           )
        } else {
            view?.findViewById<TextView>(R.id.tvPostLocation)?.setText(
                getString(
                    R.string.today_ads_in,
                    ""
                )
            )
            view?.findViewById<TextView>(R.id.tvChangeLocation)?.setText(
                getLocationText(crCircle)
            )
          }
    }




    /**
     * A null view ends the call. Below API 23 it shares at once. On newer versions it shares when
     * storage permission is held; otherwise it shows an explanation dialog, and only its positive
     * button asks for the permission with code 102, whose answer arrives in
     * onRequestPermissionsResult.
     */
    private fun shareWithPermissionCheck(view: View?) {
        view ?: return
        if (Build.VERSION.SDK_INT < 23) {
            shareFeed(view)
        } else {
            if (a.i.b.b_2.a(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareFeed(view)
            } else {
                AppUtils.showPermissionDialog(activity, R.drawable.files_graphic, getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok), getString(R.string.not_now),
                    View.OnClickListener {

                        if (it.id == R.id.btnPositive) {
                            requestPermissions(
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                102
                            )
                        }
                    }
                )
            }
        }
    }

    /**
     * Lets other code pick between a direct image share and the bottom sheet before shareFeed
     * runs.
     */
    fun setShareAsImage(isShareAsImage: Boolean) {
        shareAsImage = isShareAsImage
    }

    /**
     * Builds the share text from shareTitle and shareLink, passing an empty title when the title
     * is empty. It then sends the composed image straight out or opens ShareBottomSheetFragment
     * with the image and the share arguments.
     */
    fun shareFeed(shareView: View?) {
        shareView ?: return
        val shareText: String = if (AppUtils.isEmptyString(shareTitle)) {
            getString(R.string.share_market_place_post, "", shareLink)
        } else {
            getString(R.string.share_market_place_post, shareTitle, shareLink)
        }
        // Direct image share, used when the seller shares their own card from the action button.
        if (shareAsImage) {
            AppUtils.shareImage(activity, captureShareBitmap(shareView), shareText)
        } else {
            val fragmentTitle = getString(R.string.market_place)
            val dialogFragment: Fragment =
                ShareBottomSheetFragment.newInstance(captureShareBitmap(shareView))
            val arg = Bundle()
            arg.putString("extra_share_type", "image/*")
            arg.putString("dialog_title", "Share via")
            arg.putString("extra_share_text", shareText)
            arg.putBoolean("extra_is_share", true)
            arg.putString(
                "extra_share_content_type",
                "NewsFeed share"
            )
            arg.putString("extra_share_content_name", fragmentTitle)
            dialogFragment.setArguments(arg)

            // The bottom sheet is added through childFragmentManager only while the fragment is
            // attached; when it is not, the share is dropped.
            if (isAdded) {
                val fm = childFragmentManager
                val ft = fm.beginTransaction()
                ft.add(dialogFragment, dialogFragment.getTag())
                ft.commit()
            }

        }
    }
    /**
     * Fetches city and category filter data under the key "getMarketPlaceCitiesData" with a
     * progress dialog, fills the three filter lists and opens the filter screen. The type argument
     * is not read. Entries are appended, which is safe only because onChangeLocationClicked calls
     * this while locationFilters is empty.
     */
    private fun loadFilterData(type: Int) {

        val dialog = AppUtils.showProgress(activity as Context, true)
        ApiCallManager.enqueue(
            "getMarketPlaceCitiesData",
            NorviRex.apiClient.getMarketPlaceFilterData(
                AppUtils.getUdid(activity),
                if (NorviRex.getApp().isGuestUser()) null else NorviRex.getApp().currentUser!!.accessToken
            ),
            object : CallbackAdapter() {

                override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                    // When the fragment is gone the callback returns before dismissing the
                    // progress dialog; after this point every path dismisses it first.
                    if (!isAdded)
                        return
                    AppUtils.dismissProgress(dialog)
                    if (errorResponse != null) {
                        e_2.a("err ${errorResponse}")
                        AppUtils.showToast(activity, errorResponse.message, 1, false)
                        return
                    } else {
                        try {
                            val data = baseResponse!!.jsonObject
                            e_2.a("", "onApiResponse: $data")
                                if (data != null) {
                                    try {

                                        // Each city becomes an entry with city_id as its id and
                                        // city_name as its name; a missing "cities" array throws
                                        // inside the inner try, and the filter screen is then not
                                        // opened.
                                        val cityArray  = data.optJSONArray("cities")
                                            for (i in 0 until cityArray.length()) {
                                            val model = FilterModel()
                                            model.id = cityArray.getJSONObject(i).optString("city_id")
                                            model.name = cityArray.getJSONObject(i).optString("city_name")
                                            // Entries are pre-checked only when their id equals
                                            // the string form of getSelectedCityId, which is
                                            // always "-1".
                                            model.isCheck = getSelectedCityId().toString().equals(model.id, ignoreCase = true)
                                            locationFilters.add(model)
                                        }

                                        val catArray = data.optJSONArray("category_data")
                                        for (j in 0 until catArray.length()) {
                                            val catId = catArray.optJSONObject(j).optInt("category_id")
                                            val subArray = catArray.optJSONObject(j).optJSONArray("sub_category_data")

                                            for (k in 0 until subArray.length()) {
                                                val subModel = FilterModel()
                                                subModel.id = subArray.getJSONObject(k).optString("sub_category_master_id")
                                                subModel.name = subArray.getJSONObject(k).optString("sub_category_name")
                                                subModel.isCheck = getSelectedCityId().toString().equals(subModel.id, ignoreCase = true)

                                                // Subcategories of the category whose category_id is
                                                // 1 go to the service list; those of every other
                                                // category go to the product list.
                                                if (catId == 1) cricketServiceFilters.add(subModel) else cricketProductFilters.add(subModel)
                                            }
                                        }
                                        // Reached only when both arrays parsed without an
                                        // exception.
                                        openFilterScreen()

                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    }
                                }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            })
    }
    /**
     * Replaces the three filter lists with the ones returned in the result Intent and rebuilds the
     * id strings and selectedFilterCount from the checked entries. Each !! throws when its extra
     * is missing.
     */
    fun applyFilterResult(data: Intent) {
        // Must be zeroed before the joinSelectedIds calls below, because each call adds its
        // checked entries to this counter.
        selectedFilterCount = 0

        // Save the selected filters
        locationFilters = data.getParcelableArrayListExtra("extra_location")!!
        cricketServiceFilters = data.getParcelableArrayListExtra("cricket_service")!!
        cricketProductFilters = data.getParcelableArrayListExtra("cricket_product")!!


        // Collect selected IDs for the API call
        locationIds = joinSelectedIds(locationFilters)
        // For example, with checked entries 5 and 7 this gives "5,7" and adds 2 to the counter;
        // with none checked it gives null.
        cricketServiceIds = joinSelectedIds(cricketServiceFilters)
        cricketProductIds = joinSelectedIds(cricketProductFilters)

        // Combine selected category/product IDs
        categoryIds = when {
            // Merges the service and product ids into one list: service "3,4" with no products
            // gives "3,4", and both "3,4" and "7" give "3,4,7". If both are empty or null, the
            // product value, which is null or empty, is used.
            cricketServiceIds.isNullOrEmpty() -> cricketProductIds
            cricketProductIds.isNullOrEmpty() -> cricketServiceIds
            else -> "$cricketServiceIds,$cricketProductIds"
        }

        // Update the location label with the selected filter count
        if (selectedFilterCount > 0) {

            // Both branches pass the current count, since a zero count already selects the default
            // label.
            setLocationLabel(selectedFilterCount)

        } else {
            setLocationLabel(0)
        }
    }

    /**
     * Requests one page of pageSize items with the current location and category ids. Null cursor
     * values ask for the first page. The response rebuilds the adapter when baseResponse is null,
     * replaces items when isRefresh is true, and appends otherwise; every path clears isRequesting
     * and stops the spinner.
     */
    private fun loadFeed(queryIds: Long?, queryDateTime: Long?, isRefresh: Boolean) {
        if (adapter == null)
            requireView().findViewById<ProgressBar>(R.id.progressBar).setVisibility( View.VISIBLE)
        else
            requireView().findViewById<ProgressBar>(R.id.progressBar).setVisibility( View.GONE)

        // Paging stays closed while this request is open; each response or error path sets hasMore
        // back to true.
        hasMore = false
        // Only a first-page refresh (null, null, true) ends the scroll-to-top tracking pause;
        // initial loads and page loads leave isScrollingToTop as it is.
        if (queryIds == null && queryDateTime == null && isRefresh)
            isScrollingToTop = false
        // Cleared in every response path below, including the error and exception paths; the only
        // path that leaves it set is the !isAdded early return.
        isRequesting = true
        ApiCallManager.enqueue("getMarketPlaceFeed",
            NorviRex.apiClient.getMarketPlaceFeed(
                AppUtils.getUdid(activity), NorviRex.getApp().accessToken,
                locationIds ,
                categoryIds ,
                queryIds,
                queryDateTime,
                pageSize
            ), object :
                CallbackAdapter() {
                override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                    // If the fragment has been removed, the callback returns at once without
                    // touching views, because requireView() would throw.
                    if (!isAdded)
                        return
                    if (errorResponse != null) {
                        // On an API error paging and refresh are opened again, the loaders are
                        // hidden and the server message is shown; the existing list is left as it
                        // is.
                        hasMore = true
                        isRequesting = false
                        requireView().findViewById<ProgressBar>(R.id.progressBar).setVisibility( View.GONE)

                        requireView().findViewById<SwipeRefreshLayout>( R.id.mSwipeRefreshLayout).setRefreshing(false)
                        AppUtils.showToast(activity, errorResponse.message, 1, false)
                        return
                    }
                        // Items with itemType 0 are left out of the list.
                        val feeds = ArrayList<MarketPlaceFeed>()
                        try {
                            val data = baseResponse!!.jsonArray
                            e_2.a(data.toString())
                                // When the response has paging info, its serverdatetime is stored
                                // on the host, which is cast to NewsFeedActivity; any other host
                                // type throws into the generic catch below.
                                if (baseResponse.page != null)
                                    (activity as NewsFeedActivity).lastFeedTime = baseResponse.page.serverdatetime
                                for (i in 0 until data.length()) {
                                    val feedItem: JSONObject = data.getJSONObject(i)

                                    val marketPlaceFeed = MarketPlaceFeed(activity!!, feedItem)
                                    if (marketPlaceFeed.itemType != 0) {
                                        feeds.add(marketPlaceFeed)
                                    }
                                }
                            // First-page path: clears the list, caches the raw array under
                            // pref_news_feed_data, stores the response as the cursor, and builds a
                            // new adapter with stable ids that is attached to the RecyclerView
                            // with this fragment as its paging callback.
                            if (this@MarketPlaceFragmentKt.baseResponse == null) {
                                feedList.clear()
                                val preferences = PreferenceHelper.getInstance(activity, PrefKeys.PREF_NAME)
                                preferences!!.putString("pref_news_feed_data", data.toString())
                                this@MarketPlaceFragmentKt.baseResponse = baseResponse
                                feedList.addAll(feeds)
                                 adapter = MarketPlaceFeedAdapter(this@MarketPlaceFragmentKt, feedList)
                                adapter!!.setHasStableIds(true)
                                adapter!!.b(true)
                                requireView().findViewById<RecyclerView>( R.id.rvDashboard).setAdapter(adapter)
                                adapter!!.a(this@MarketPlaceFragmentKt, requireView().findViewById<RecyclerView>( R.id.rvDashboard))
                                // A first response without paging info gets adapter.a(true), the
                                // same call f() makes after its delay.
                                if (this@MarketPlaceFragmentKt.baseResponse != null && !this@MarketPlaceFragmentKt.baseResponse?.hasPage()!!) {
                                    adapter!!.a(true)
                                }
                            } else {
                                this@MarketPlaceFragmentKt.baseResponse = baseResponse
                                // Refresh with an adapter already in place: clears the adapter's
                                // data and feedList and loads the new items; without refresh the
                                // new items are added after the current ones.
                                if (isRefresh) {
                                    adapter!!.d().clear()
                                    feedList.clear()
                                    feedList.addAll(feeds)
                                    adapter!!.a(feeds)
                                    adapter!!.b(true)
                                } else {
                                    adapter!!.a(feeds as Collection<MarketPlaceFeed>)
                                    adapter!!.t()
                                }


                                // A nextPage of 0 in the new cursor also triggers adapter.a(true).
                                if (this@MarketPlaceFragmentKt.baseResponse != null
                                    && this@MarketPlaceFragmentKt.baseResponse?.hasPage() == true
                                    && this@MarketPlaceFragmentKt.baseResponse?.page?.nextPage == 0L) {
                                    adapter!!.a(true)
                                }
                            }
                            hasMore = true
                            isRequesting = false
                            requireView().findViewById<ProgressBar>(R.id.progressBar).setVisibility( View.GONE)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            hasMore = true
                            isRequesting = false
                            requireView().findViewById<ProgressBar>(R.id.progressBar).setVisibility( View.GONE)
                            requireView().findViewById<SwipeRefreshLayout>( R.id.mSwipeRefreshLayout).setRefreshing(false)
                            AppUtils.showToast(activity, getString(R.string.something_wrong), 1, false)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            hasMore = true
                            isRequesting = false
                            requireView().findViewById<ProgressBar>(R.id.progressBar).setVisibility( View.GONE)
                            requireView().findViewById<SwipeRefreshLayout>( R.id.mSwipeRefreshLayout).setRefreshing(false)
                            AppUtils.showToast(activity, getString(R.string.something_wrong), 1, false)
                        }

                        // The empty state follows feedList's size after parsing, so an error path
                        // that leaves earlier items in place keeps the list visible.
                        if (feedList?.size != 0) {
                            setEmptyState(false)
                        } else {
                            setEmptyState(true)
                        }

                    // Stops the spinner on every path that got past the isAdded check, including
                    // the error return's own call above.
                    requireView().findViewById<SwipeRefreshLayout>( R.id.mSwipeRefreshLayout).setRefreshing(false)
                }
            })
    }




    /**
     * Adapter hook for feed events; it uses the same filtering as card clicks.
     */
    override fun onFeedEvent(feedId: String?, eventType: String?, feed: MarketPlaceFeed?) {
        trackFeedAction(feedId, eventType, feed)
    }

    /**
     * Drops events whose feedId is "-1" and every event while isScrollingToTop is set. Otherwise
     * it sends the view/click/call flags to the server and, for NEWS_FEED_CLICK only, logs a "Card
     * Click" analytics event on a new thread.
     */
    fun trackFeedAction(feedId: String?, eventType: String?, feed: MarketPlaceFeed?) {
        if (feedId.equals("-1", true))
            return
        e_2.a("SET- SCROLL " + isScrollingToTop)
        if (!isScrollingToTop) {
            sendFeedEvent(feedId, eventType, feed)
            // Analytics runs on a plain background thread and its exceptions are caught and
            // printed, so a logging failure does not reach the UI thread.
            Thread(Runnable {
                try {
                    if (eventType.equals("NEWS_FEED_CLICK")) {
                        trackCardAction("Card Click", feed)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }).start()
        }
    }

    /**
     * Joins city names with commas and no spaces, so cities A and B give "A,B". A null list throws
     * at cities!!, and trackCardAction's catch then drops the whole analytics event.
     */
    fun joinCityNames(cities: ArrayList<City>?): String {
        var names = ""
        for (i in 0 until cities!!.size) {
            // Blank names count as empty, so a blank first name means the next name gets no
            // leading comma.
            names=names+if (names.isNullOrBlank()) cities[i].cityName.toString() else ","+cities[i].cityName.toString()
        }
        return names
    }
    /**
     * Turns an event type into three 0/1 flags next to the id, matching names without regard to
     * case. For example, NEWS_FEED_CLICK gives is_viewed 0, is_clicked 1, is_called 0, and an
     * unknown type gives all zeros.
     */
    private fun sendFeedEvent(feedId: String?, eventType: String?, feed: MarketPlaceFeed?) {
        val jsonObject = JsonObject()
        jsonObject.a("id", feedId)
        jsonObject.a("is_viewed", if (eventType.equals("NEWS_FEED_VIEW", true)) 1 else 0)
        jsonObject.a("is_clicked", if (eventType.equals("NEWS_FEED_CLICK", true)) 1 else 0)
        jsonObject.a("is_called", if (eventType.equals("FEED_CALL_YES", true)) 1 else 0)
        e_2.a("request $jsonObject")
        sendFeedClick(jsonObject)
    }

    /**
     * Logs a market_feed_card_action event with the action, the card's id, title, seller id and
     * joined city names. Any exception, including the one joinCityNames throws for a null list, is
     * caught and printed.
     */
    private fun trackCardAction(action: String, feed: MarketPlaceFeed?) {
        try {
            Analytics.getInstance(activity).logEvent(
                "market_feed_card_action",
                "actionType", action,
                "cardId", feed?.marketPlaceId,
                "cardTitle", feed?.marketPlaceData?.title,
                "sellerID", feed?.marketPlaceData?.sellerId.toString(),
                "locations", joinCityNames(feed?.marketPlaceData?.cities)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the change-location label from the first selected location id and the total filter
     * count. With locationIds "12,34" and crcount 2 it gives the name of city 12 followed by " + 1
     * more". If that name is blank, the generic label is followed by " + 2 more".
     */
    private fun getLocationText(crcount : Int): String {

        // A non-numeric first id throws NumberFormatException in the toInt call below.
        val ids = locationIds?.split(",")
        val cityName = if ((ids?.size ?: 0) > 0){
            NorviRex.getApp().database.getCityNameFromId(ids!![0].toInt())
        }else{""}

        return if (cityName.isNullOrBlank()) {

            getString(R.string.location_in_square) + " + " + crcount + " more"

        } else {
            // A count of 1 shows the city name alone.
            cityName + (if (crcount > 1) " + " + (crcount - 1) + " more" else "")

        }
    }

    /**
     * Returns the checked ids joined by commas, or null when none are checked or the list is null
     * or empty. Each checked entry also adds 1 to selectedFilterCount, so callers must reset the
     * counter first.
     */
    private fun joinSelectedIds(data: ArrayList<FilterModel>?): String? {
        var strData: String? = null
        if (data != null && data.size > 0) {
            for (index in data.indices) {
                val colorData = data[index]
                if (colorData.isCheck) {
                    selectedFilterCount++
                    strData = if (AppUtils.isEmptyString(strData))
                        colorData.id
                    else
                        strData + "," + colorData.id
                }
            }
        }
        return strData
    }

    /**
     * Contacts the seller by the listing's contactType: dialer, WhatsApp, email or website. The
     * first attempts only show the market note until it is acknowledged. After any branch,
     * including an unknown type, the event is tracked as FEED_CALL_YES, which sets is_called to 1.
     */
    private fun contactSeller(feed: MarketPlaceFeed?) {
        // While the note has not been acknowledged, the attempt ends here with no analytics and no
        // contact.
        if (showMarketNote())
        {
            return
        }

        trackCardAction("CTA", feed)
        // The !! throws when the feed or its contactType is null, so nothing after this line runs.
        val contactType = feed?.marketPlaceData?.contactType!!
        when {
            // Opens the dialer with the country code joined directly to the number; devices with
            // no dialer get a "not supported" toast.
            contactType.equals("CALL_ME", ignoreCase = true) -> {
                try {
                    val callIntent =
                        Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + feed?.marketPlaceData?.countryCode + feed?.marketPlaceData?.mobile))
                    callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(callIntent)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    AppUtils.showToast(activity, getString(R.string.error_device_not_supported), 1, true)
                }
            }

            // Guests get a message that names only the seller; logged-in users' messages also
            // carry their own name.
            contactType.equals("WHATSAPP_ME", ignoreCase = true) -> {
                val text: String = if (NorviRex.getApp().isGuestUser()) {
                    getString(R.string.market_contact_text_guest, feed?.marketPlaceData?.sellerName)
                } else {
                    getString(R.string.market_contact_text, feed?.marketPlaceData?.sellerName, NorviRex.getApp().currentUser?.name)
                }

                AppUtils.openWhatsApp(activity, text,
                    feed?.marketPlaceData?.countryCode + feed?.marketPlaceData?.mobile
                )
            }

            // Builds an email with the listing's address and title and the same guest or named
            // message text; any exception is swallowed without a message.
            contactType.equals("EMAIL_ME", ignoreCase = true) -> {
                try {
                    val emailIntent = o.a(activity)
                    emailIntent.c("message/rfc822")
                    emailIntent.a(feed?.marketPlaceData?.email)
                    emailIntent.b(feed?.marketPlaceData?.title)
                    val text: String = if (NorviRex.getApp().isGuestUser()) {
                        getString(R.string.market_contact_text_guest, feed?.marketPlaceData?.sellerName)
                    } else {
                        getString(R.string.market_contact_text, feed?.marketPlaceData?.sellerName, NorviRex.getApp().currentUser?.name)
                    }
                    emailIntent.b(text as CharSequence)
                    emailIntent.a("Email" as CharSequence)
                    emailIntent.c()
                } catch (e: Exception) {
                }
            }

            // Opens the listing's website through the host cast to NewsFeedActivity, and only when
            // the URL is not empty.
            contactType.equals("WEBSITE", ignoreCase = true) -> {
                if (!AppUtils.isEmptyString(feed?.marketPlaceData?.websiteUrl))
                    (activity as NewsFeedActivity).openUrl(feed?.marketPlaceData?.websiteUrl)
            }
        }
        trackFeedAction(feed?.id, "FEED_CALL_YES",  feed)
    }
    /**
     * Draws the shared view into a bitmap and stacks the app logo above it and an 80 px band with
     * the website text below it, on a white background. For a 1000x600 view and a 200 px logo, the
     * image is 1000x880: logo at y 10, card at y 220, band at y 820. Any exception returns null.
     */
    private fun captureShareBitmap(shareView: View): Bitmap? {
        try {
            val leftGap = 0
            val bitmap = Bitmap.createBitmap(
                shareView.width,
                shareView.height, Bitmap.Config.ARGB_8888
            )
            // The logo's width and height set the layout below, and the logo is centred
            // horizontally over the card.
            val lBitmap = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo)
            val canvas = Canvas(bitmap)
            shareView.draw(canvas)

            // The band is as wide as the card; its text is centred and drawn at 40 px size with
            // its baseline 30 px from the band's top.
            val mBitmap = Bitmap.createBitmap(
                canvas.width,
                80, Bitmap.Config.ARGB_8888
            )
            val mCanvas = Canvas(mBitmap)
            val myContext: Context = activity!!
            val tf = Typeface.createFromAsset(myContext.assets, getString(R.string.font_sourcesans_pro_regular))
            val textPaint = Paint()
            textPaint.color = a.i.b.b_2.a(myContext, R.color.black_text)
            textPaint.textAlign = Paint.Align.CENTER
            textPaint.typeface = tf
            textPaint.textSize = 40f
            mCanvas.drawText(getString(R.string.website_link), (mCanvas.width / 2).toFloat(), 30f, textPaint)

            // leftGap is 0, so the output is exactly as wide as the card.
            val cs = Bitmap.createBitmap(
                bitmap.width + leftGap,
                bitmap.height + lBitmap.height + mBitmap.height, Bitmap.Config.ARGB_8888
            )
            val comboImage = Canvas(cs)
            comboImage.drawColor(a.i.b.b_2.a(myContext, R.color.white))
            comboImage.drawBitmap(
                lBitmap,
                (bitmap.width / 2 - lBitmap.width / 2).toFloat(),
                10f,
                null
            )
            // The 20 px offset leaves 10 px of space below the logo, which is itself drawn 10 px
            // from the top.
            comboImage.drawBitmap(bitmap, 0f, (lBitmap.height + 20).toFloat(), null)
            comboImage.drawBitmap(
                mBitmap, 0f, (lBitmap.height + bitmap.height + 30).toFloat(),
                null
            )

            return cs
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
    /**
     * Sends "unlike" when the card is liked (isLike 1) and "like" otherwise. Only after the server
     * answers with data does it change the local count and flag and redraw the row; an error
     * leaves the card unchanged.
     */
    private fun toggleLike(feed: MarketPlaceFeed?, itemPosition: Int, view: View) {
        e_2.a("is like ${feed?.isLike}")
        ApiCallManager.enqueue("setMarketPlaceFeedLike",
            NorviRex.apiClient.setMarketPlaceFeedLike(
                AppUtils.getUdid(activity),
                NorviRex.getApp().accessToken, feed?.id,
                if (feed != null && feed.isLike == 1) "unlike" else "like"
            ), object :
                CallbackAdapter() {
                override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (!isAdded)
                        return
                    if (errorResponse != null) {
                        e_2.a("err $errorResponse")
                    } else {
                        try {
                            val data = baseResponse!!.jsonObject
                            if (data != null) {
                                e_2.a("setMarketPlaceFeedLike $data")
                                e_2.a("POSITION  $itemPosition")
                                AppUtils.animateView(activity, view.findViewById<View>(R.id.tvLike))
                                // The count must change before the flag below, because when feed
                                // is the stored item, as it is when passed from the click handler,
                                // both lines read its isLike. For example, isLike 1 with 5 likes
                                // gives 4 likes, then isLike 0.
                                adapter?.d()?.get(itemPosition)?.totalLikes = if (feed != null && feed.isLike == 1) feed.totalLikes - 1 else feed?.totalLikes!! + 1
                                adapter?.d()?.get(itemPosition)?.isLike = if (feed!!.isLike == 1) 0 else 1
                                adapter?.notifyItemChanged(itemPosition)
                                trackCardAction("Like", feed)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }

                }
            })
    }

    /**
     * Sends "bookmark" or "unbookmark" from the card's current state under the enqueue key
     * "setMarketPlaceFeedLike", the same key the like call uses. Once the server answers with data
     * it flips the local flag and redraws the row.
     */
    private fun toggleBookmark(feed: MarketPlaceFeed?, itemPosition: Int, view: View) {
        e_2.a("is Bookmark ${feed?.isBookmark}")
        ApiCallManager.enqueue("setMarketPlaceFeedLike",
            NorviRex.apiClient.setMarketPlaceFeedBookMark(
                AppUtils.getUdid(activity),
                NorviRex.getApp().accessToken, feed?.id,
                if (feed != null && feed.isBookmark == 1) "unbookmark" else "bookmark"
            ), object :
                CallbackAdapter() {
                override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (!isAdded)
                        return
                    if (errorResponse != null) {
                        e_2.a("err $errorResponse")
                    } else {
                        try {
                            val data = baseResponse!!.jsonObject
                            if (data != null) {
                                e_2.a("setMarketPlaceFeedLike $data")
                                e_2.a("POSITION  $itemPosition")
                                AppUtils.animateView(activity, view)
                                // Flips isBookmark between 0 and 1 based on the state read from
                                // feed.
                                adapter?.d()?.get(itemPosition)?.isBookmark = if (feed != null && feed.isBookmark == 1) 0 else 1
                                // When feed is the stored item, the line above has already flipped
                                // isBookmark, so this sets viewSavedCollection to true exactly
                                // when the card is now bookmarked: going from 0 to 1 gives true,
                                // and from 1 to 0 gives false.
                                adapter?.d()?.get(itemPosition)?.viewSavedCollection = feed != null && feed.isBookmark == 1
                                adapter?.notifyItemChanged(itemPosition)
                                trackCardAction("Bookmark",  feed)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }

                }
            })
    }
    /**
     * Posts the view/click/call flags under the key "set-market-place-feed-view-and-click", which
     * onStop cancels. The response is only logged, so the UI never depends on it.
     */
    private fun sendFeedClick(object1: JsonObject) {
        ApiCallManager.enqueue(
            "set-market-place-feed-view-and-click",
            NorviRex.apiClient.setMarketPlaceClickView(AppUtils.getUdid(activity), NorviRex.getApp().accessToken, object1), object : CallbackAdapter() {

                override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (!isAdded)
                        return
                    if (errorResponse != null) {
                        e_2.a("err $errorResponse")
                        return
                    } else {
                        try {
                            val data = baseResponse?.jsonObject
                            e_2.b(data.toString())

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            })
    }
}
