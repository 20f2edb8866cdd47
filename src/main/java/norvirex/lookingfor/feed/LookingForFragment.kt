/*
 * Shows a paged feed of "looking for" posts in a RecyclerView, with pull-to-refresh, load-more
 * paging, city and post-type filters, a one-time chain of guide overlays, and actions on each
 * card: call, message, profile, share, or opening a related screen for the user's own post.
 * loadLookingForFeed is the single fetch path. onViewCreated, onRefresh, onLoadMoreRequested,
 * resetFilters and filter results all call it, and the fields isLoading, canLoadMore and
 * baseResponse coordinate those callers so that one request runs at a time and paging resumes from
 * the last page cursor. Filter options are fetched once on demand, edited in a filter activity and
 * read back in onActivityResult. Several branches cast the host activity to NewsFeedActivity, so
 * the fragment expects to be hosted there.
 */
package norvirex.lookingfor.feed

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceHelper
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.HidingScrollListener
import com.norvirex.norvirex.Analytics
import app.lookingfor.LookingForAdapter
import com.norvirex.android.view.GuideView
import com.norvirex.android.view.GuideListener
import com.orhanobut.logger.Logger
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.lookingfor.LookingForFilterActivity
import com.norvirex.norvirex.lookingfor.LookingForPostActivity
import com.norvirex.norvirex.lookingfor.MyLookingForPostListActivityKt
import com.norvirex.norvirex.lookingfor.RelevantLookingForPostListActivityKt
import com.norvirex.norvirex.lookingfor.model.LookingFor
import com.norvirex.norvirex.lookingfor.model.LookingPostAddPopUp
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.newsfeed.NewsFeedActivity
import com.xenione.libs.swipemaker.SwipeLayout
import kotlinx.android.synthetic.main.fragment_looking_for.*
import org.json.JSONException
import java.util.ArrayList

/**
 * Acts as its own pull-to-refresh listener, as the adapter's load-more listener and as the card
 * action listener, so the swipe layout and adapter call back into the overridden methods at the
 * end of the class.
 */
class LookingForFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, LookingForAdapter.LookingForActionListener {

    /**
     * True from the moment a feed request is enqueued until its callback finishes. onRefresh,
     * onLoadMoreRequested and scrollToTopAndRefresh check it so that a second request is not
     * started while one is in flight.
     */
    private var isLoading: Boolean = false
    /**
     * Wall-clock time of the last pull-to-refresh that actually reloaded. 0 means none yet, which
     * lets the first pull through regardless of the 20 second throttle in onRefresh.
     */
    private var lastRefreshTime = 0L
    /**
     * Stays null until the first successful feed response builds it, so null also means no list
     * has been shown yet. loadLookingForFeed uses that to decide whether to show the full-screen
     * progress bar.
     */
    var adapter: LookingForAdapter? = null
    /**
     * Set false when a request starts and true when its callback ends. A load-more request that
     * arrives mid-request therefore falls through to the delayed loadMoreEnd path instead of
     * fetching.
     */
    private var canLoadMore: Boolean = false
    /**
     * Last feed response, kept for its page cursor (nextPage and datetime) used by
     * onLoadMoreRequested. Setting it to null before a load makes the callback rebuild the adapter
     * from scratch rather than replace or append data.
     */
    private var baseResponse: BaseResponse? = null
    /**
     * Comma-joined ids of the checked post types, or null for no type filter. It is sent as-is in
     * the feed request.
     */
    private var cardTypeIds: String? = null
    /**
     * Number of checked cities plus checked types from the last filter result. It drives the
     * header label and decides whether the empty-state button resets filters or opens the post
     * screen.
     */
    private var selectedFilterCount: Int = 0
    /**
     * Option lists for the filter screen. They stay empty until loadCityAndTypeFilters fills them,
     * and are replaced by the lists the filter activity returns.
     */
    var lookingForCities: ArrayList<FilterModel> = ArrayList()
    var lookingForTypes: ArrayList<FilterModel> = ArrayList()
    private var cityIds: String? = null
    /**
     * Only one guide overlay is held. Each tutorial method dismisses the current one before
     * creating its own.
     */
    var guideView: GuideView? = null
    /**
     * Page size sent with every feed request.
     */
    private val pageSize: Int = 20
    /**
     * City id, as a number, whose entry starts checked when city options are loaded. The value -1
     * only matches a city whose id string is "-1".
     */
    var selectedPosition = -1

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. They are
     * vars on the companion, so any change applies to every instance.
     */
    companion object {
        var filterRequestCode = 501
        var postRequestCode = 502
    }

    /**
     * Posts currently backing the list. The first adapter is built over this list, and after each
     * response the empty state is chosen by whether it is empty.
     */
    var lookingForItems: ArrayList<LookingFor> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_looking_for, container, false)
    }

    /**
     * Views and the refresh listener are set up before the first page is requested. The empty
     * state is shown straight away, so the list and header stay hidden until the response callback
     * picks between the list and the empty state.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // A null page and a null time ask for the newest page. isFirstPage is false here, but
        // adapter and baseResponse are still null, so the callback takes the build-adapter branch
        // anyway.
        loadLookingForFeed(null, null, false)
        updateHeaderText(selectedFilterCount)
        showEmptyState(true, "")
        setupListeners()
    }

    /**
     * Sets the list layout, padding and refresh colours, then loads the signed-in user's photo
     * into imgPlayer. Guests keep the layout's default image. Both branches set the same prompt
     * text.
     */
    private fun setupViews() {
        rvDashboard.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        rvDashboard.setPadding(
            AppUtils.dpToPx(activity, 6),
            0,
            AppUtils.dpToPx(activity, 6),
            AppUtils.dpToPx(activity, 4)
        )
        // Item animations are off here and are switched off again after each data change in the
        // feed callback.
        rvDashboard.itemAnimator = null
        mSwipeRefreshLayout.setOnRefreshListener(this)
        mSwipeRefreshLayout.setColorSchemeResources(
            R.color.colorPrimary,
            R.color.green_background_color,
            R.color.orange_dark, R.color.blue
        )
        mSwipeRefreshLayout.visibility = View.VISIBLE

        if (!NorviRex.getApp().isGuestUser()) {
            val user = NorviRex.getApp().currentUser
            AppUtils.loadImage(
                activity,
                user.profilePhoto,
                imgPlayer,
                false,
                false,
                -1,
                false,
                null,
                "s",
                "user_profile/"
            )
            tvWhatLookingFor.text = getString(R.string.what_are_you_looking_for)
        } else {
            tvWhatLookingFor.text = getString(R.string.what_are_you_looking_for)
        }
    }

    private fun setupListeners() {

        // Child clicks on a card are handled here rather than in the adapter. Only clicks whose
        // view id is foregroundView do anything, and guests just get a login toast.
        rvDashboard.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
            override fun onItemChildClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                if (adapter == null) return
                val lookingForPost: LookingFor? = adapter?.data?.get(position)

                when (view!!.id) {
                    R.id.foregroundView -> {
                        if (NorviRex.getApp().isGuestUser()) {
                            AppUtils.showToast(
                                activity,
                                getString(R.string.please_login_msg),
                                3,
                                true
                            )
                        } else {
                            // A post owned by the signed-in user opens the related listing or tab
                            // for its type. A post by anyone else triggers the contact action
                            // (call or message) named by the post's cta type.
                            if (lookingForPost?.getUserId()!! == NorviRex.getApp().currentUser.userId) {
                                handleLookingForCategory(lookingForPost)
                            } else if (lookingForPost?.getUserId()!! != NorviRex.getApp().currentUser.userId) {
                                handleCallOrWhatsapp(lookingForPost)
                            }
                        }
                    }
                }
            }

            override fun onSimpleItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (adapter == null) return
            }
        })

        // Scrolling that hides the header shrinks the header card's margins and corners to zero.
        // Scrolling back restores them. Each direction runs a 400 ms animation on cardHeader.
        rvDashboard.addOnScrollListener(object : HidingScrollListener() {
            override fun onHide() {
                removeHeaderMargin()
            }

            override fun onShow() {
                addHeaderMargin()
            }
        })

        // Opens the signed-in user's own posts for a result under postRequestCode, so whatever
        // that screen returns is handled by the same onActivityResult branch as the post screen.
        imgPlayer.setOnClickListener {
            if (!NorviRex.getApp().isGuestUser()) {
                val intent = Intent(activity, MyLookingForPostListActivityKt::class.java)
                startActivityForResult(intent, postRequestCode)
                AppUtils.applyActivityTransition(activity, true)
                try {
                    // An analytics failure is caught and printed, so it does not undo the
                    // navigation that has already started.
                    Analytics.getInstance(activity!!).logEvent("looking_for_my_active_posts_click")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                AppUtils.showToast(
                    activity,
                    getString(R.string.please_login_msg),
                    3,
                    true
                )
            }
        }

        // Opens the post-creation screen for a result. That result may switch host tabs, show a
        // popup or refresh the feed in onActivityResult.
        layPostOptions.setOnClickListener {
            if (!NorviRex.getApp().isGuestUser()) {
                val intent = Intent(activity, LookingForPostActivity::class.java)
                startActivityForResult(intent, postRequestCode)
                AppUtils.applyActivityTransition(activity, true)
                try {
                    Analytics.getInstance(activity!!).logEvent("looking_for_click")
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                AppUtils.showToast(
                    activity,
                    getString(R.string.please_login_msg),
                    3,
                    true
                )
            }
        }

        // Either fetches filter options first or opens the filter screen directly, as decided in
        // onChangeLocation.
        tvChangeLocation?.setOnClickListener {
            onChangeLocation()
        }

        // This button belongs to the empty state. With filters applied it clears them; otherwise
        // it acts like tapping the post-options bar, including the guest check there.
        btnAction.setOnClickListener {
            if (selectedFilterCount > 0) {
                resetFilters()
            } else {
                layPostOptions.callOnClick()
            }
        }

        // The blank-state image also clears filters, even when none are set.
        ivImage.setOnClickListener {
            resetFilters()
        }
    }

    /**
     * Lets the host trigger the same behavior as tapping the profile image, guest check included.
     * The ?. skips the click when the synthetic view lookup returns null.
     */
    fun clickPlayerImage() {
        imgPlayer?.callOnClick()
    }

    /**
     * Last guide step, pointing at the first card. The shown flag is written before the null
     * check, so this guide counts as seen even when no card view exists.
     */
    private fun showPostCardTutorial(cardView: View?) {
        PreferenceHelper.getInstance(activity, PrefKeys.PREF_NAME)!!.putBoolean(
            "pref_kay_looking_post_card_help", true
        )
        if (cardView == null) return

        val guideListener = object : GuideListener {
            override fun onClick(viewId: Int, view: View?) {
                // The language toggle switches the guide language and re-shows this same step so
                // its text is reloaded. Tapping the card moves on to the swipe hint.
                if (viewId == R.id.tvShowCaseLanguage) {
                    AppUtils.toggleGuideLanguage(activity)
                    dismissGuide()
                    showPostCardTutorial(cardView)
                } else if (viewId == cardView.id) {
                    dismissGuide()
                    showSwipeTutorial()
                }
            }
        }

        // Dismisses any guide still showing, so two overlays never stack.
        guideView?.dismiss()
        guideView = GuideView(activity, cardView)
        guideView!!.setType(1).setTitle(
            AppUtils.getLocalizedString(
                activity,
                R.string.looking_post_card_title
            )
        )
            .setDescription(AppUtils.getLocalizedString(activity, R.string.looking_post_card_help)).setLanguageText(
                AppUtils.getLocalizedString(activity, R.string.guide_language)
            )
            .setClickListener(R.id.tvShowCaseLanguage, guideListener)
            .setTargetClickListener(cardView.id, guideListener)
            .setMarginOffset(AppUtils.dpToPx(activity, -4).toFloat())
        guideView!!.show()

    }

    /**
     * One-time guide on the profile image, queued after a post is created with a popup. Like the
     * other steps, it records itself as shown before checking the view.
     */
    private fun showMyPostTutorial(imgPlayer: View?) {
        PreferenceHelper.getInstance(activity, PrefKeys.PREF_NAME)!!.putBoolean(
            "pref_kay_looking_my_post_locations_help", true
        )

        if (imgPlayer == null) return
        val guideListener = object : GuideListener {
            override fun onClick(viewId: Int, view: View?) {
                if (viewId == R.id.tvShowCaseLanguage) {
                    AppUtils.toggleGuideLanguage(activity)
                    dismissGuide()
                    showMyPostTutorial(imgPlayer)
                } else if (viewId == imgPlayer.id) {
                    dismissGuide()
                }
            }
        }

        guideView?.dismiss()
        guideView = GuideView(activity, imgPlayer)
        guideView!!.setType(1).setTitle(
            AppUtils.getLocalizedString(
                activity,
                R.string.looking_my_post_title
            )
        )
            .setDescription(AppUtils.getLocalizedString(activity, R.string.looking_my_post_help)).setLanguageText(
                AppUtils.getLocalizedString(
                    activity,
                    R.string.guide_language
                )
            )
            .setClickListener(R.id.tvShowCaseLanguage, guideListener).setTargetClickListener(imgPlayer.id, guideListener)
            .setMarginOffset(AppUtils.dpToPx(activity, -4).toFloat())
        guideView!!.show()
    }

    /**
     * Plays a swipe animation on the first card and counts each play in preferences. Once the
     * stored count reaches 5 the hint no longer plays. Nothing is counted when the first card is
     * not laid out.
     */
    fun showSwipeTutorial() {
        var count =
            PreferenceHelper.getInstance(activity, PrefKeys.PREF_NAME)
                .getInteger("pref_key_looking_card_swipe_count")
        Logger.d("count >>  $count")
        if (count < 5) {
            try {
                // Returns when there is no adapter, no posts or no layout manager. The surrounding
                // try only prints a trace if a lookup below throws.
                if (adapter == null || lookingForItems.isEmpty() || rvDashboard == null || rvDashboard.layoutManager == null)
                    return

                // findViewByPosition returns null when row 0 is scrolled off or not yet laid out.
                // In that case the count is left unchanged.
                if (rvDashboard.layoutManager!!.findViewByPosition(0) != null) {
                    adapter!!.playSwipeHint(
                        rvDashboard.layoutManager!!.findViewByPosition(0)!!.findViewById<SwipeLayout>(R.id.foregroundView)
                    )
                    count++
                    PreferenceHelper.getInstance(activity, PrefKeys.PREF_NAME)
                        .putInteger("pref_key_looking_card_swipe_count", count)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Entry to the guide chain: options, then location, then first card, then the swipe hint. Each
     * step whose flag is already set hands over to the next one, so a returning user resumes at
     * the first unseen step.
     */
    fun showOptionsHelp() {
        if (PreferenceHelper.getInstance(activity, PrefKeys.PREF_NAME)!!.getBoolean("pref_kay_looking_options_help", false)) {
            showLocationsHelp()
            return
        }

        try {
            // Handler() binds to the calling thread's Looper, so this must run on the main thread.
            // The guide appears 100 ms after the call.
            Handler().postDelayed({
                showOptionsTutorial(layPostOptions)
            }, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Guide for the post-options bar. Tapping the target continues to the location step. Next and
     * Skip only dismiss, which ends the chain for now while this step's flag stays set.
     */
    private fun showOptionsTutorial(layPostOptions: View?) {
        PreferenceHelper.getInstance(activity, PrefKeys.PREF_NAME)!!.putBoolean(
            "pref_kay_looking_options_help", true
        )

        if (layPostOptions == null) return
        val guideListener = object : GuideListener {
            override fun onClick(viewId: Int, view: View?) {
                if (viewId == R.id.tvShowCaseLanguage) {
                    AppUtils.toggleGuideLanguage(activity)
                    guideView!!.dismiss()
                    // This step dismisses through guideView!! directly rather than dismissGuide,
                    // then re-shows itself in the new language.
                    showOptionsTutorial(layPostOptions)
                } else if (viewId == layPostOptions.id) {
                    dismissGuide()
                    showLocationsHelp()
                } else if (viewId == R.id.btnNext) {
                    dismissGuide()
                } else if (viewId == R.id.btnSkip) {
                    dismissGuide()
                }
            }
        }
        guideView?.dismiss()
        guideView = GuideView(activity, layPostOptions)
        guideView!!.setType(1).setTitle(
            AppUtils.getLocalizedString(activity, R.string.looking_post)
        )
            .setDescription(
                AppUtils.getLocalizedString(
                    activity,
                    R.string.looking_post_help
                )
            ).setLanguageText(
                AppUtils.getLocalizedString(
                    activity,
                    R.string.guide_language
                )
            )
            .setClickListener(R.id.tvShowCaseLanguage, guideListener)
            .setTargetClickListener(layPostOptions.id, guideListener).setShowNext(true).setShowSkip(true).setMarginOffset(
                AppUtils.dpToPx(
                    activity,
                    4
                ).toFloat()
            )
        guideView!!.show()
    }

    /**
     * City options are fetched on first use. Once the cached city list is non-empty, the filter
     * screen opens straight away with the cached lists. If the server returns no cities, the next
     * tap fetches again.
     */
    fun onChangeLocation() {
        if (lookingForCities.size == 0)
            loadCityAndTypeFilters(0)
        else
            openFilterScreen()
    }

    /**
     * Second step of the chain. If it has already been seen, it passes on to the first-card step.
     */
    fun showLocationsHelp() {
        if (PreferenceHelper.getInstance(activity, PrefKeys.PREF_NAME)!!.getBoolean(
                "pref_kay_looking_locations_help",
                false
            )
        ) {
            showPostCardHelp()
            return
        }

        try {
            Handler().postDelayed({
                showLocationTutorial(viewLocation)
            }, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showLocationTutorial(viewLocation: View?) {
        PreferenceHelper.getInstance(activity, PrefKeys.PREF_NAME)!!.putBoolean(
            "pref_kay_looking_locations_help", true
        )

        if (viewLocation == null) return
        val guideListener = object : GuideListener {
            override fun onClick(viewId: Int, view: View?) {
                if (viewId == R.id.tvShowCaseLanguage) {
                    AppUtils.toggleGuideLanguage(activity)
                    dismissGuide()
                    showLocationTutorial(viewLocation)
                } else if (viewId == viewLocation.id) {
                    dismissGuide()
                    // The card step needs a laid-out first card, so it only follows when there are
                    // posts.
                    if (lookingForItems.isNotEmpty())
                        showPostCardHelp()
                } else if (viewId == R.id.btnNext) {
                    dismissGuide()
                } else if (viewId == R.id.btnSkip) {
                    dismissGuide()
                }
            }
        }
        guideView?.dismiss()
        guideView = GuideView(activity, viewLocation)
        guideView!!.setType(1).setTitle(
            AppUtils.getLocalizedString(activity, R.string.location_change)
        )
            .setDescription(
                AppUtils.getLocalizedString(
                    activity,
                    R.string.looking_location_change_help
                )
            ).setLanguageText(
                AppUtils.getLocalizedString(
                    activity,
                    R.string.guide_language
                )
            )
            .setClickListener(R.id.tvShowCaseLanguage, guideListener)
            .setTargetClickListener(viewLocation.id, guideListener).setMarginOffset(
                AppUtils.dpToPx(
                    activity,
                    -4
                ).toFloat()
            )
        guideView!!.show()
    }

    /**
     * Third step. If it has already been seen, it jumps to the swipe hint. Otherwise, 100 ms
     * later, it targets view_background in row 0 and is silently skipped when that row is not laid
     * out.
     */
    fun showPostCardHelp() {
        if (PreferenceHelper.getInstance(activity, PrefKeys.PREF_NAME)!!.getBoolean(
                "pref_kay_looking_post_card_help",
                false
            )
        ) {
            showSwipeTutorial()
            return
        }
        try {
            Handler().postDelayed({
                if (rvDashboard != null && rvDashboard.layoutManager != null &&
                    rvDashboard.layoutManager!!.findViewByPosition(0) != null
                )
                    showPostCardTutorial(rvDashboard.layoutManager!!.findViewByPosition(0)!!.findViewById<View>(R.id.view_background))
            }, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Used by every guide listener. It does nothing when no guide has been created.
     */
    fun dismissGuide() {
        if (guideView != null) {
            guideView!!.dismiss()
        }
    }

    /**
     * Unchecks every cached option and clears both id strings, so the next request carries no
     * filters. The option lists themselves are kept, so the filter screen reopens without another
     * fetch.
     */
    fun resetFilters() {
        for (item in lookingForCities) {
            item.setCheck(false)
        }
        for (item in lookingForTypes) {
            item.setCheck(false)
        }

        updateHeaderText(0)
        cityIds = null
        cardTypeIds = null
        // isFirstPage true with baseResponse kept makes the callback replace the adapter's data
        // instead of appending to it.
        loadLookingForFeed(null, null, true)

    }

    /**
     * Scrolls to the top, then, in a runnable posted to the refresh layout, shows the spinner and
     * starts a full reload. Clearing baseResponse makes the callback rebuild the adapter. The
     * reload is skipped when a request is already running.
     */
    fun scrollToTopAndRefresh() {
        if (rvDashboard != null) {
            rvDashboard.scrollToPosition(0)
            mSwipeRefreshLayout.post {
                if (!isLoading) {
                    mSwipeRefreshLayout.isRefreshing = true
                    baseResponse = null
                    loadLookingForFeed(null, null, true)
                }
            }
        }
    }

    /**
     * applyFilterResult reads the edited lists back under these same keys, "location" and
     * "cardType".
     */
    private fun openFilterScreen() {
        val intentLookingForF = Intent(activity, LookingForFilterActivity::class.java)
        intentLookingForF.putExtra("location", lookingForCities)
        intentLookingForF.putExtra("cardType", lookingForTypes)
        startActivityForResult(intentLookingForF, filterRequestCode)
        activity!!.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }

    // Animates the header card margins and corner radius from full size down to zero
    private fun removeHeaderMargin() {
        val margin = AppUtils.dpToPx(activity, 12)
        val animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // progress runs from 1 to 0 as interpolatedTime goes from 0 to 1. With a 12dp
                // margin of 36 px, a quarter of the way through gives 27 px margins and a 9dp
                // radius.
                val progress = 1.0 - interpolatedTime
                // A new MATCH_PARENT by WRAP_CONTENT params object replaces the header's layout
                // params on every frame, so any other layout rules it had are dropped.
                val params = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
                params.setMargins(
                    (margin * progress).toInt(),
                    (margin * progress).toInt(),
                    (margin * progress).toInt(),
                    (margin * progress).toInt()
                )
                cardHeader.layoutParams = params
                cardHeader.radius = (AppUtils.convertDpToPixel(resources, 12f) * progress).toFloat()
            }
        }
        animation.duration = 400L
        cardHeader.startAnimation(animation)
    }

    // Animates the header card margins and corner radius from zero up to full size
    private fun addHeaderMargin() {
        val margin = AppUtils.dpToPx(activity, 12)
        val animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // Same per-frame params replacement as removeHeaderMargin, scaled by
                // interpolatedTime directly. Halfway through gives 6dp margins and a 6dp radius.
                val params = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
                params.setMargins(
                    (margin * interpolatedTime).toInt(),
                    (margin * interpolatedTime).toInt(),
                    (margin * interpolatedTime).toInt(),
                    (margin * interpolatedTime).toInt()
                )
                cardHeader.layoutParams = params
                cardHeader.radius = AppUtils.convertDpToPixel(resources, 12f) * interpolatedTime
            }
        }
        animation.duration = 400L
        cardHeader.startAnimation(animation)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results that carry data are acted on. Anything else is ignored.
        if (resultCode == Activity.RESULT_OK) {
            // Filter result: stores the edited options and reloads the first page with the new
            // ids.
            if (requestCode == filterRequestCode) {
                Logger.e("onActivityResultplayer profile")
                if (data != null) {
                    applyFilterResult(data)
                    loadLookingForFeed(null, null, true)
                }
            } else if (requestCode == postRequestCode) {
                if (data != null) {
                    // Post type numbers map to host tabs. 1 opens the tournament tab; 2 to 5 go to
                    // openTab with the same number, matching the ground, umpire, scorer and
                    // commentator mapping in handleLookingForCategory. Other numbers do nothing.
                    if (data.hasExtra("extra_post_type")) {
                        val postType = data.getIntExtra("extra_post_type", 0)
                        when (postType) {
                            1 -> {
                                (activity as NewsFeedActivity).openTournamentTab()
                            }
                            2, 3, 4, 5 -> {
                                (activity as NewsFeedActivity).openTab(postType)
                            }
                        }
                    } else {
                        // Without a post type, a popup model means a post was just created: the
                        // profile-image guide is queued and the popup shown. With neither extra,
                        // the feed is simply refreshed.
                        val popUpModel =
                            data.getParcelableExtra<LookingPostAddPopUp?>("extra_post_add_response")
                        if (popUpModel != null) {
                            showMyPostHelp()
                            showPostAddPopUp(popUpModel)
                        } else {
                            scrollToTopAndRefresh()
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the outcome of creating a post. getCityIds must be non-null, because the log line
     * dereferences it before anything else.
     */
    private fun showPostAddPopUp(popUpModel: LookingPostAddPopUp) {
        Logger.d(popUpModel.getCityIds())
        Logger.d("isRelevant " + popUpModel.getCityIds()!!.size)
        val isRelevant = popUpModel.getIsRelevant()
        // A missing isRelevant, or any value other than 1, gives a 3 second bottom snackbar with
        // the message and then a refresh. A value of 1 opens an image dialog whose buttons decide
        // where to go.
        if (isRelevant == null || isRelevant.toInt() != 1) {
            AppUtils.showSnackbar(activity, com.andrognito.flashbar.Flashbar.Gravity.BOTTOM, 3000L, "", popUpModel.getMessage(),
                    2, true, "", null, "", null
            )
            scrollToTopAndRefresh()
        } else {
            // Both dialog buttons end with scrollToTopAndRefresh, so the feed reloads. The
            // positive button first navigates by post type, using the same mapping as
            // handleLookingForCategory.
            val onClickListener = View.OnClickListener { v ->
                val id = v.id
                when (id) {
                    R.id.btnPositive -> {
                        when {
                            popUpModel.getPostType().equals("team", true) || popUpModel.getPostType()
                                .equals("player", true) || popUpModel.getPostType()
                                .equals("match", true) -> {
                                val intentLookingForR = Intent(
                                    activity,
                                    RelevantLookingForPostListActivityKt::class.java
                                )
                                // City ids [4, 8] are sent as "4,8". Only the first ground id is
                                // sent, or "" when there are none.
                                intentLookingForR.putExtra("city_id", joinIds(popUpModel.getCityIds()!!))
                                if (popUpModel.getGroundIds()!!.isEmpty()) {
                                    intentLookingForR.putExtra("extra_ground_id", "")
                                } else {
                                    intentLookingForR.putExtra(
                                        "extra_ground_id",
                                        popUpModel.getGroundIds()!![0].toString()
                                    )
                                }
                                intentLookingForR.putExtra("extra_post_type", popUpModel.getPostType())
                                startActivity(intentLookingForR)
                            }
                            popUpModel.getPostType().equals("tournament", true) -> {
                                (activity as NewsFeedActivity).openTournamentTab()
                            }
                            popUpModel.getPostType().equals("ground", true) -> {
                                (activity as NewsFeedActivity).openTab(2)
                            }
                            popUpModel.getPostType().equals("umpire", true) -> {
                                (activity as NewsFeedActivity).openTab(3)
                            }
                            popUpModel.getPostType().equals("scorer", true) -> {
                                (activity as NewsFeedActivity).openTab(4)
                            }
                            popUpModel.getPostType().equals("commentator", true) -> {
                                (activity as NewsFeedActivity).openTab(5)
                            }
                        }
                        scrollToTopAndRefresh()
                    }
                    R.id.btnNegative -> {
                        scrollToTopAndRefresh()
                    }
                }
            }
            AppUtils.showImageAlertDialog(
                activity,
                R.drawable.modal_graphic,
                "",
                popUpModel.getMessage(),
                popUpModel.getPositiveText(),
                popUpModel.getNegativeText(),
                onClickListener
            )
        }
    }

    /**
     * Replaces the cached option lists with the edited ones and recomputes both id strings.
     * selectedFilterCount is zeroed first because getCheckedIds adds to it. After both calls it
     * holds checked cities plus checked types; for example, 2 cities and 1 type give 3.
     */
    private fun applyFilterResult(data: Intent) {
        selectedFilterCount = 0
        lookingForCities = data.getParcelableArrayListExtra("location")
        lookingForTypes = data.getParcelableArrayListExtra("cardType")
        cityIds = getCheckedIds(lookingForCities)
        cardTypeIds = getCheckedIds(lookingForTypes)
        // Both branches pass on the current count.
        if (selectedFilterCount > 0) {
            updateHeaderText(selectedFilterCount)
        } else {
            updateHeaderText(0)
        }
    }

    // Joins the ids of the checked filters with commas and counts them in selectedFilterCount
    private fun getCheckedIds(filters: ArrayList<FilterModel>?): String? {
        // Returns null when nothing is checked or the list is null or empty, which the feed
        // request treats as no filter. For example, checked ids "3" and "5" give "3,5" and add 2
        // to the count.
        var ids: String? = null
        if (filters != null && filters.size > 0) {
            for (i in 0 until filters.size) {
                val model = filters[i]
                if (model.isCheck) {
                    selectedFilterCount++
                    if (AppUtils.isEmptyString(ids)) {
                        ids = model.id
                    } else {
                        ids = ids + "," + model.id
                    }
                }
            }
        }
        return ids
    }

    /**
     * [4, 8, 15] gives "4,8,15". An empty list gives "".
     */
    private fun joinIds(ids: ArrayList<Int>): String {
        var joined = ""
        for (i in 0 until ids.size) {
            if (i == 0) {
                joined = ids[i].toString()
            } else {
                joined = joined + "," + ids[i].toString()
            }
        }
        return joined
    }

    /**
     * For request code 102, the write-external-storage permission is re-checked rather than read
     * from grantResults, and a toast shows when it is not granted. Every request code is forwarded
     * to super.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            102 -> {
                if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    AppUtils.showToast(
                        activity,
                        getString(R.string.permission_not_granted),
                        1,
                        false
                    )
                }
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
            else -> {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

    /**
     * A count of 0 shows the plain location placeholder. Any other count shows the first chosen
     * city plus how many other filters are set. The post-location line gets the same text either
     * way.
     */
    private fun updateHeaderText(i: Int) {
        if (i == 0) {
            tvPostLocation?.text = getString(R.string.today_post_in, "")
            tvChangeLocation?.text = getString(R.string.location_in_square)

        } else {
            tvPostLocation?.text = getString(R.string.today_post_in, "")
            tvChangeLocation?.text = buildLocationLabel()
        }
    }

    /**
     * Only the first id in cityIds is looked up among the cached cities. With cityIds "7,9", 3
     * filters checked and city 7 named City A, the label is "City A + 2 more"; with 1 filter it is
     * just "City A". With no city filter, or an id not in the list, the placeholder is used with
     * the full count, such as "placeholder + 1 more" for a single type filter.
     */
    private fun buildLocationLabel(): String {
        var cityName = ""
        if (cityIds != null) {
            val filterCityIds = cityIds?.split(",")
            if ((filterCityIds?.size ?: 0) > 0) {
                for (i in 0 until lookingForCities.size) {
                    if (lookingForCities[i].id.toInt() == filterCityIds!![0].toInt()) {
                        cityName = lookingForCities[i].name
                    }
                }
            }
        }

        return if (cityName == null || cityName.isBlank())
            getString(R.string.location_in_square) + " + " + selectedFilterCount + " more"
        else
            cityName + if (selectedFilterCount > 1) " + " + (selectedFilterCount - 1) + " more" else ""
    }

    /**
     * true hides the list and header, shows the blank-state view with message and switches the
     * background to white. false reverses this and restores the list background colour.
     */
    private fun showEmptyState(isShow: Boolean, message: String) {
        if (!isShow) {
            viewEmpty!!.visibility = View.GONE
            mSwipeRefreshLayout.visibility = View.VISIBLE
            layHeader.visibility = View.VISIBLE
            drawer_layout.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.recycle_bg))
        } else {
            drawer_layout.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.white))
            mSwipeRefreshLayout.visibility = View.GONE
            layHeader.visibility = View.GONE
            viewEmpty!!.visibility = View.VISIBLE
            tvDetail.text = message
            tvTitle.visibility = View.GONE
            ivImage!!.visibility = View.VISIBLE
            btnAction.visibility = View.VISIBLE
            ivImage.setImageResource(R.drawable.looking_for_blanstate_icon)
            // The label matches what the btnAction listener does with the same count.
            if (selectedFilterCount > 0) {
                btnAction.text = getString(R.string.reset_filter)
            } else {
                btnAction.text = getString(R.string.start_looking)
            }
        }
    }

    /**
     * A pull reloads only when online, idle, and either never refreshed or at least 20 seconds
     * past the last accepted refresh. For example, a refresh accepted at 0 s, then a pull at 5 s
     * only stops the spinner, and a pull at 25 s reloads. Rejected pulls leave lastRefreshTime
     * unchanged.
     */
    override fun onRefresh() {
        if (AppUtils.isNetworkAvailable(activity)) {
            if (!isLoading) {
                if (lastRefreshTime > 0 && System.currentTimeMillis() - lastRefreshTime >= 20000) {
                    lastRefreshTime = System.currentTimeMillis()
                    baseResponse = null
                    loadLookingForFeed(null, null, true)
                } else if (lastRefreshTime == 0L) {
                    lastRefreshTime = System.currentTimeMillis()
                    baseResponse = null
                    loadLookingForFeed(null, null, true)
                } else {
                    mSwipeRefreshLayout.isRefreshing = false
                }

            } else {
                mSwipeRefreshLayout.isRefreshing = false
            }
        } else {
            mSwipeRefreshLayout.isRefreshing = false
            AppUtils.showToast(activity, getString(R.string.alert_no_internet_found), 1, true)
        }
    }

    /**
     * Called by the adapter near the end of the list. When idle and a next page exists, it fetches
     * that page with the saved cursor. Otherwise, 1.5 s later and only if canLoadMore is still
     * true, it ends load-more on the adapter.
     */
    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")
        if (isLoading.not() && canLoadMore) {
            if (baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.page.hasNextPage()) {
                loadLookingForFeed(
                    baseResponse!!.page.nextPage,
                    baseResponse!!.page.datetime,
                    false
                )
                return
            }
        }
        Handler().postDelayed({
            if (canLoadMore) {
                adapter!!.loadMoreEnd(true)
            }
        }, 1500)
    }

    /**
     * Single fetch path. nextPage and lastTime form the paging cursor and are both null for the
     * newest page. Once an adapter exists, isFirstPage decides whether the results replace the
     * list or are appended. baseResponse decides whether the adapter is rebuilt first.
     */
    private fun loadLookingForFeed(nextPage: Long?, lastTime: Long?, isFirstPage: Boolean) {

        // The full-screen progress bar shows only before any adapter exists. Later loads show
        // through the refresh spinner or the adapter footer.
        if (adapter == null) {
            progressBar.visibility = View.VISIBLE
        } else {
            progressBar.visibility = View.GONE
        }

        // Every path in the callback below that passes the isAdded check resets both flags,
        // including errors and parse failures.
        canLoadMore = false
        isLoading = true

        // A null cityIds or cardTypeIds means no filter of that kind. pageSize is sent as the page
        // size.
        ApiCallManager.enqueue(
            "getLookingForFeed",
            NorviRex.apiClient.getLookingForFeed(
                AppUtils.getDeviceId(activity), NorviRex.getApp().getUserToken(), cityIds, cardTypeIds, nextPage,
                lastTime, pageSize
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {

                    // Responses that arrive after the fragment is detached are dropped before any
                    // view is touched.
                    if (!isAdded) return

                    // On error, the flags are reset and load-more is ended. For a load-more with
                    // posts already shown, the list stays as it is. Otherwise the spinner stops
                    // and the empty state shows the server's message.
                    if (errorResponse != null) {
                        canLoadMore = true
                        isLoading = false
                        progressBar.visibility = View.GONE
                        if (adapter != null) {
                            adapter?.loadMoreEnd(true)
                        }
                        if (lookingForItems.size > 0 && !isFirstPage)
                            return
                        mSwipeRefreshLayout.isRefreshing = false
                        val blankStateMsg: String = errorResponse.message
                        showEmptyState(true, blankStateMsg)
                        return
                    }

                    val lookingForPostList = java.util.ArrayList<LookingFor>()

                    try {
                        val jsonArray = baseResponse!!.jsonArray
                        Logger.d(jsonArray.toString())
                        // The page's server time is handed to the host activity.
                        if (baseResponse.page != null) {
                            (activity as NewsFeedActivity).serverDateTime = baseResponse.page.serverdatetime
                        }

                        for (i in 0 until jsonArray.length()) {
                            val jsonObject = jsonArray.getJSONObject(i)
                            val lookingForPost = LookingFor(jsonObject)
                            // Posts whose itemType is 0 are left out of the list.
                            if (lookingForPost.itemType != 0) {
                                lookingForPostList.add(lookingForPost)
                            }
                        }

                        // No saved response means a fresh start (first load, pull-to-refresh or
                        // scrollToTopAndRefresh). The list is rebuilt and a new adapter is
                        // attached, with this fragment as its load-more and action listener. A
                        // response without a page block ends load-more immediately.
                        if (this@LookingForFragment.baseResponse == null) {
                            lookingForItems.clear()
                            this@LookingForFragment.baseResponse = baseResponse

                            lookingForItems.addAll(lookingForPostList)

                            adapter = LookingForAdapter(R.layout.item_both_side_swipe, lookingForItems)
                            adapter!!.setHasStableIds(true)
                            adapter!!.setEnableLoadMore(true)
                            adapter?.setActionListener(this@LookingForFragment)
                            rvDashboard.adapter = adapter
                            adapter!!.setOnLoadMoreListener(this@LookingForFragment, rvDashboard)

                            if (this@LookingForFragment.baseResponse != null && !this@LookingForFragment.baseResponse!!.hasPage())
                                adapter!!.loadMoreEnd(true)
                            rvDashboard.itemAnimator = null
                        } else {
                            // An adapter already exists, so the response becomes the new cursor. A
                            // first-page load replaces the data and re-enables load-more; a later
                            // page is appended and its footer completed. A nextPage of 0 ends
                            // load-more.
                            this@LookingForFragment.baseResponse = baseResponse

                            if (isFirstPage) {
                                adapter!!.data.clear()
                                lookingForItems.clear()
                                lookingForItems.addAll(lookingForPostList)
                                adapter!!.setNewData(lookingForPostList)
                                adapter!!.setEnableLoadMore(true)

                                scrollToTopAndRefresh()

                            } else {
                                adapter!!.addData(lookingForPostList as Collection<LookingFor>)
                                adapter!!.loadMoreComplete()
                            }
                            if (this@LookingForFragment.baseResponse != null && this@LookingForFragment.baseResponse!!.hasPage() && this@LookingForFragment.baseResponse!!.page != null && this@LookingForFragment.baseResponse!!.page.nextPage == 0L)
                                adapter!!.loadMoreEnd(true)
                            rvDashboard.itemAnimator = null
                        }
                        canLoadMore = true
                        isLoading = false
                        progressBar.visibility = View.GONE
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        canLoadMore = true
                        isLoading = false
                        progressBar.visibility = View.GONE
                        mSwipeRefreshLayout.isRefreshing = false
                        AppUtils.showToast(activity, getString(R.string.something_wrong), 1, false)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        canLoadMore = true
                        isLoading = false
                        progressBar.visibility = View.GONE
                        mSwipeRefreshLayout.isRefreshing = false
                        AppUtils.showToast(activity, getString(R.string.something_wrong), 1, false)
                    }
                    // After any non-error response, the choice between list and empty state
                    // depends only on lookingForItems, and the refresh spinner is stopped.
                    if (lookingForItems.isNotEmpty()) {
                        showEmptyState(false, "")
                    } else {
                        val msg = getString(R.string.looking_for_blank_stat)
                        showEmptyState(true, msg)
                    }
                    mSwipeRefreshLayout.isRefreshing = false
                }
            })
    }

    /**
     * Fetches city and type options, appends them to the cached lists and opens the filter screen.
     * Guests send a null token. A progress dialog covers the fetch and is hidden once a response
     * arrives while the fragment is attached.
     */
    private fun loadCityAndTypeFilters(requestCode: Int) {
        val dialog = AppUtils.showProgress(activity, true)

        ApiCallManager.enqueue(
            "getLookingForCitiesData",
            NorviRex.apiClient.getLookingForCitiesData(
                AppUtils.getDeviceId(activity),
                if (NorviRex.getApp().isGuestUser()) null else NorviRex.getApp().currentUser!!.accessToken
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(errorResponse: ErrorResponse?, response: BaseResponse?) {
                    if (!isAdded) return
                    AppUtils.hideProgress(dialog)

                    // On error only a toast is shown and the lists stay unchanged, so the next
                    // location tap fetches again when they are still empty.
                    if (errorResponse != null) {
                        Logger.d("err $errorResponse")
                        AppUtils.showToast(activity, errorResponse.message, 1, false)
                        return
                    }

                    try {
                        val data = response!!.jsonObject
                        Logger.d("getLookingForCitiesData onApiResponse: $data")
                        if (data != null) {

                            val cityArray = data.optJSONArray("city")
                            val typeArray = data.optJSONArray("type")

                            if (cityArray != null && cityArray.length() > 0) {
                                for (i in 0 until cityArray.length()) {
                                    val model = FilterModel()
                                    try {
                                        model.id = cityArray.getJSONObject(i).optString("city_id")
                                        model.name = cityArray.getJSONObject(i).optString("city_name")
                                        // A city starts checked only if its id string equals
                                        // selectedPosition, ignoring case; for example,
                                        // selectedPosition 12 checks the city with id "12". Types
                                        // always start unchecked.
                                        model.setCheck(selectedPosition.toString().equals(model.id, true))
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    }

                                    // A model is added even when reading its JSON object fails,
                                    // keeping whatever fields were set before the failure.
                                    lookingForCities.add(model)
                                }
                            }

                            if (typeArray != null && typeArray.length() > 0) {
                                for (i in 0 until typeArray.length()) {
                                    val model = FilterModel()
                                    try {
                                        model.id = typeArray.getJSONObject(i).optString("type_id")
                                        model.name = typeArray.getJSONObject(i).optString("type")
                                        model.setCheck(false)

                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    }

                                    lookingForTypes.add(model)
                                }
                            }
                            // The filter screen opens whenever a data object came back, even if
                            // both arrays were missing or empty.
                            openFilterScreen()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Same as clickPlayerImage, but for the post-options bar.
     */
    fun clickPostOptions() {
        layPostOptions?.callOnClick()
    }

    /**
     * Queues the profile-image guide 100 ms later, once only. After its flag is set, later calls
     * return immediately.
     */
    private fun showMyPostHelp() {
        if (PreferenceHelper.getInstance(activity, PrefKeys.PREF_NAME)!!.getBoolean(
                "pref_kay_looking_my_post_locations_help",
                false
            )
        ) {
            return
        }

        try {
            Handler().postDelayed({
                showMyPostTutorial(imgPlayer)
            }, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * For the user's own post, team, player and match posts open the relevant-posts list filtered
     * by the post's cities, first ground and type. Tournament, ground, umpire, scorer and
     * commentator posts switch host tabs. Type matching ignores case, and any other type does
     * nothing. The post and its city and ground id lists must be non-null.
     */
    private fun handleLookingForCategory(lookingForPost: LookingFor?) {
        when {
            lookingForPost!!.getPostType().equals("team", true) || lookingForPost.getPostType()
                .equals("player", true) || lookingForPost.getPostType()
                .equals("match", true) -> {
                val intentLookingForR =
                    Intent(activity, RelevantLookingForPostListActivityKt::class.java)
                intentLookingForR.putExtra("city_id", joinIds(lookingForPost.getCityIds()!!))
                if (lookingForPost.getGroundIds()!!.isEmpty()) {
                    intentLookingForR.putExtra("extra_ground_id", "")
                } else {
                    intentLookingForR.putExtra("extra_ground_id", lookingForPost.getGroundIds()!![0].toString())
                }
                intentLookingForR.putExtra("extra_post_type", lookingForPost.getPostType())
                startActivity(intentLookingForR)
            }
            lookingForPost.getPostType().equals("tournament", true) -> {
                (activity as NewsFeedActivity).openTournamentTab()
            }
            lookingForPost.getPostType().equals("ground", true) -> {
                (activity as NewsFeedActivity).openTab(2)
            }
            lookingForPost.getPostType().equals("umpire", true) -> {
                (activity as NewsFeedActivity).openTab(3)
            }
            lookingForPost.getPostType().equals("scorer", true) -> {
                (activity as NewsFeedActivity).openTab(4)
            }
            lookingForPost.getPostType().equals("commentator", true) -> {
                (activity as NewsFeedActivity).openTab(5)
            }
        }
    }

    /**
     * For another user's post, logs a CTA event, then acts on the cta type "call" or "whatsapp",
     * ignoring case. Any other type does nothing after the log.
     */
    private fun handleCallOrWhatsapp(lookingForPost: LookingFor?) {
        try {
            Analytics.getInstance(activity!!)
                .logEvent("looking_for_card_action", "activity type", "CTA")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (lookingForPost?.getCtaType()!!.equals("call", true)) {
            try {
                // ACTION_DIAL only opens the dialer with the number filled in: country code and
                // mobile joined with no separator. If no activity can handle it, the exception is
                // caught and an unsupported-device toast is shown.
                val intent = Intent(
                    Intent.ACTION_DIAL,
                    Uri.parse("tel:" + lookingForPost.getCountryCode() + lookingForPost.getMobile())
                )
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                AppUtils.showToast(
                    activity,
                    getString(R.string.error_device_not_supported),
                    1,
                    true
                )
            }
        } else if (lookingForPost.getCtaType()!!.equals("whatsapp", true)) {
            // The prefilled message names the post's author, and signed-in users also add their
            // own name. The number is built the same way as for calls.
            val text: String
            if (NorviRex.getApp().isGuestUser()) {
                text = getString(R.string.market_contact_text_guest, lookingForPost.getUserName())
            } else {
                text = getString(
                    R.string.market_contact_text,
                    lookingForPost.getUserName(),
                    NorviRex.getApp().currentUser?.name
                )
            }
            AppUtils.openWhatsApp(
                activity,
                text,
                lookingForPost.getCountryCode() + lookingForPost.getMobile()
            )

        }
    }

    /**
     * Called by the adapter for a card's profile action. It redraws the list, opens the poster's
     * profile by numeric user id and logs the event. The host must be an AppCompatActivity.
     */
    override fun onItemClick(lookingFor: LookingFor, position: Int) {
        adapter?.notifyDataSetChanged()
        AppUtils.openPlayerProfile(activity!! as androidx.appcompat.app.AppCompatActivity, lookingFor.getUserId()!!.toInt(), null, null)
        try {
            Analytics.getInstance(activity!!)
                .logEvent("looking_for_card_action", "activity type", "Profile")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shares the post's description, title and author as plain text through AppUtils, then logs
     * the share. An analytics failure is only printed.
     */
    override fun onShareClick(lookingFor: LookingFor, position: Int) {
        AppUtils.shareText(
            activity,
            null,
            "text/plain",
            "Share via",
            getString(
                R.string.share_text_looking_post,
                lookingFor.getDescription(),
                "https://app.example/looking-for"
            ),
            true,
            lookingFor.getTitle(),
            lookingFor.getUserName()
        )
        try {
            Analytics.getInstance(activity!!)
                .logEvent("looking_for_card_action", "activity type", "Share")
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
