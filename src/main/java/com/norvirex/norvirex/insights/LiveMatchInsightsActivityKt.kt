/*
 * Shows live insight sections for the match whose id comes from the "match_id" extra. onCreate
 * wires listeners and calls initScrollSections, which starts a chain: match detail, then the over
 * comparison during innings 2 or 4, then the fighting total. The other sections load lazily, the
 * first time they scroll fully into view; each layout's tag tracks this, with 1 meaning not yet
 * loaded and 0 meaning handled. Each load enqueues an API call, stores the parsed model in a
 * lateinit field and calls a show method that fills views and adapters. A local broadcast
 * receiver, registered in onResume, feeds pushed match events to checkMatchOver and insight
 * updates to parseLiveMatchData. Sharing sets the share fields, hides the icons, checks storage
 * permission and sends a bitmap from createShareImage to a bottom sheet.
 */
package com.norvirex.norvirex.insights

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.chart.WormMarkerView
import app.core.lib.listener.base.ItemActionListener
import app.core.main.InsightsListener
import app.cricket.adapters.InsightsPagerAdapter
import app.cricket.common.insights.StatementsAdapter
import app.insights.fragment.AttackingPlayerAdapter
import app.insights.fragment.FightingTotalAdapter
import app.insights.fragment.FilterDialogFragment
import app.core.common.FilterListener
import app.insights.fragment.InsightsGraphFragment
import app.insights.fragment.TopPlayerAdapter
import app.log.Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.crashlytics.android.Crashlytics
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.norvirex.android.util.AppUtils
import app.core.base.util.GridSpacingItemDecoration
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.WrapContentViewPager
import com.norvirex.norvirex.Analytics
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.FightingTotal
import com.norvirex.norvirex.model.FightingTotalTeamGround
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.MatchGraphData
import com.norvirex.norvirex.model.OverWiseRunComparision
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.SuggestedBowlingOrder
import com.norvirex.norvirex.model.SuggestedBowlingOrderData
import com.norvirex.norvirex.model.SuggestedBowlingSection
import com.norvirex.norvirex.model.TopThreeBatsman
import com.norvirex.norvirex.model.UpcomingMatchDetail
import app.core.ui.tooltip.Tooltip
import io.fabric.sdk.android.Fabric
import kotlinx.android.synthetic.main.activity_live_match_insights.*
import org.json.JSONObject
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.ArrayList

/**
 * Screen showing live match insights for matchId: batting and bowling order suggestions, target
 * score and a shareable image of a chosen section.
 *
 * This one instance is the click listener for every info, share, swap, filter and fielder icon, so
 * its onClick has to tell them apart by view id. Any icon added to the layout needs a registration
 * in setupInsightViews and a matching id case in onClick.
 */
class LiveMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, FilterListener, Tooltip.ChangeListener, InsightsListener, ItemActionListener {

    /**
     * Dismisses the dialog for the positive and the negative button; any other button code matches
     * no branch and does nothing.
     */
    private object DismissDialogClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            when(which) {
                DialogInterface.BUTTON_POSITIVE -> { dialog!!.dismiss() }
                DialogInterface.BUTTON_NEGATIVE -> { dialog!!.dismiss() }
            }
        }
    }

    // Each team adapter is assigned only when that team's list is non-empty, so it stays null
    // after an empty result.
    private var battingOrderAdapterB: InsightsGraphFragment? = null
    /**
     * battingOrderAdapterA and battingOrderAdapterB hold the two batting pager pages once
     * loadBattingPage has claimed them. A page is bound only while its field is null.
     * showBattingOrder and showBattingOrder2 set both back to null, so the next order on screen is
     * bound again.
     */
    private var battingOrderAdapterA: InsightsGraphFragment? = null
    /**
     * Best-batsman adapters for each team. The item click listeners built in setupInsightViews
     * read these fields at tap time to find the tapped player.
     */
    private var bestBatsmanAdapterTeamA: TopPlayerAdapter? = null
    private var bestBatsmanAdapterTeamB: TopPlayerAdapter? = null
    private var attackingPlayerAdapterTeamA: AttackingPlayerAdapter? = null
    private var attackingPlayerAdapterTeamB: AttackingPlayerAdapter? = null
    /**
     * Rebuilt by showFightingTotal on every fighting-total response, including those fetched after
     * an over filter is chosen.
     */
    private var fightingTotalAdapter: FightingTotalAdapter? = null
    /**
     * Bowler-side adapters, set by setupBestBowlerCards, showBowlersToAttack and
     * showWicketTakingBowlers and read by the matching item click listeners.
     */
    var bestBowlerAdapterTeamA: TopPlayerAdapter? = null
    var manageableBowlerAdapterTeamA: TopPlayerAdapter? = null
    var bestBowlerAdapterTeamB: TopPlayerAdapter? = null
    var manageableBowlerAdapterTeamB: TopPlayerAdapter? = null
    var wicketTaikingBowlersAdapterTeamA: AttackingPlayerAdapter? = null
    var wicketTaikingBowlersAdapterTeamB: AttackingPlayerAdapter? = null

    /**
     * Parsed API models. Each is assigned in its load callback and read by its show method;
     * liveMatchDetail, the two batting orders and overWiseRunComparision are also assigned by
     * parseLiveMatchData. Reading one before assignment throws
     * UninitializedPropertyAccessException, which is why the info-icon branches of onClick test
     * isInitialized first.
     */
    lateinit var liveMatchDetail: UpcomingMatchDetail
    lateinit var topThreeBatsman: TopThreeBatsman
    lateinit var attackingBatsman: TopThreeBatsman
    lateinit var wicketTaickingBowlers: TopThreeBatsman
    lateinit var topThreeBowler: TopThreeBatsman
    lateinit var manageableBowler: TopThreeBatsman
    lateinit var overWiseRunComparision: OverWiseRunComparision
    lateinit var suggestedBattingOrder: SuggestedBattingOrder
    /**
     * Holds the actual batting order, which the screen uses instead of suggestedBattingOrder while
     * battingOrderSwapped is true.
     */
    lateinit var actualSuggestedBattingOrder: SuggestedBattingOrder
    lateinit var suggestedBowlingOrder: SuggestedBowlingOrder
    lateinit var fightingTotal: FightingTotal
    lateinit var targetScoreConfig: GraphConfig
    /**
     * Records which batting order is on screen: false for the suggested one, true for the actual
     * one. Only the two batting-order load callbacks change it, and parseLiveMatchData reads it to
     * decide which pushed order to rebind.
     */
    private var battingOrderSwapped  = false
    /**
     * Created once, on the first batting order shown; later shows reuse it because of the null
     * checks in showBattingOrder and showBattingOrder2.
     */
    var statesPagerAdapter: InsightsPagerAdapter? = null
    /**
     * Assigned anew each time showBowlingOrder runs. loadBowlingPage reads it, so loadBowlingPage
     * must not run before the first bowling order has been shown.
     */
    private lateinit var statesPagerAdapterBowler: InsightsPagerAdapter
    /**
     * Every response handler replaces this with a fresh Gson before parsing.
     */
    lateinit var gson: Gson
    /**
     * The two bowling pager pages: page 0 gets teamASections and page 1 gets teamBSections. Each
     * is bound in loadBowlingPage only while its field is null, and no code here sets either back
     * to null.
     */
    var fieldingSectionView: InsightsGraphFragment? = null
    var extrasSectionView: InsightsGraphFragment?=null
    /**
     * Flat lists of header and row sections, one list per team, filled by loadBowlingOrderInsights
     * and handed to the bowling pages.
     */
    var teamASections: ArrayList<SuggestedBowlingSection>? = null
    var teamBSections: ArrayList<SuggestedBowlingSection>? = null
    /**
     * Source tag from the "pro_from_tag" extra, sent with the analytics event in onCreate.
     */
    private var selectedTitle: String? = ""
    /**
     * Over-type keys taken from the bowling order's graphConfig; their order sets the order of
     * sections on both bowling pages.
     */
    var overTypes: ArrayList<String>? = null
    /**
     * Labels for the fighting-total over filter, built once by populateOverFilters in the same
     * order as fightingTotal.filterData.overs, so a selected index maps straight back to an overs
     * value.
     */
    private var filterData: java.util.ArrayList<FilterModel>? = null
    /**
     * Index of the last chosen over filter, passed to the dialog as the entry to preselect.
     */
    private var inningsNumber: Int = 0
    private var matchId: Int = 0
    /**
     * Last match type read from a match-event message, -1 until the first one arrives. Once it is
     * 3, checkMatchOver returns at once.
     */
    private var matchType: Int = -1
    /**
     * Font created from an asset in setupInsightViews and read by the chart styling methods and
     * tooltips at the time they run.
     */
    var typeface: Typeface? = null
    // These share fields are set by every share branch before it calls hideProgressAndShare().
    lateinit var shareView: View
    var shareText: String? = null
    var shareContentName: String? = null
    /**
     * The help icon whose tooltip is showing. showTooltip sets it and onTooltipHidden clears it
     * after restoring the gray image.
     */
    private var helpIconView: SquaredImageView? = null
    /**
     * Created in onCreate so that onResume, which runs after it, can register it.
     */
    private lateinit var mMessageReceiver: InsightsEventReceiver
    /**
     * Kept so updateTargetScore, which runs on every header refresh, can remove the previous
     * watcher before adding a new one. Without that, the field would collect one more watcher per
     * refresh.
     */
    private var targetScoreWatcher: TextWatcher? = null



    /**
     * Builds the share image: logo, title bar, the shared insights view and the website link stacked vertically.
     */
    fun createShareImage(): Bitmap? {
        return try {
            // shareView must already be laid out: a width or height of 0 makes createBitmap throw.
            // The catch below turns that into a null result and shows the icons again.
            val bitmap = Bitmap.createBitmap(shareView.width, shareView.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            val icon = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)
            // Renders the card as it is now, after hideProgressAndShare has set the info, share
            // and filter icons to GONE.
            shareView.draw(canvas)

            val link = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            val linkCanvas = Canvas(link)
            // This local holds the font's asset path, not the typeface field; createTextPaint
            // loads the font from it.
            val typeface = getString(R.string.font_sourcesans_pro_regular)
            val textPaint = createTextPaint(R.color.white, 40f, typeface)

            // The paint centers text on x, so half the canvas width centers the link; its baseline
            // sits 30 px down in the 80 px strip.
            linkCanvas.drawText(getString(R.string.website_link), (linkCanvas.width / 2).toFloat(), 30f, textPaint)
            val profileName = Bitmap.createBitmap(canvas.width, 120, Bitmap.Config.ARGB_8888)
            val profileNameCanvas = Canvas(profileName)

            profileNameCanvas.drawColor(ContextCompat.getColor(this, R.color.dark_gray))

            // The title strip reuses the on-screen section title size, so the shared title matches
            // the cards.
            val textSize = findViewById<TextView>(R.id.tvBattingOrder).textSize
            val titleBold = getString(R.string.font_sourcesans_pro_semibold)
            val titleTextPaint = createTextPaint(R.color.white, textSize, titleBold)
            profileNameCanvas.drawText(getString(R.string.menu_match_insight), (linkCanvas.width / 2).toFloat(), 70f, titleTextPaint)

            // The height is the sum of the four parts. Example: a 100 px logo and a 600 px card
            // give 120 + 600 + 100 + 80 = 900 px, and the image is as wide as the card.
            val shareBitmap = Bitmap.createBitmap(bitmap.width, profileName.height + bitmap.height + icon.height + link.height, Bitmap.Config.ARGB_8888)
            val shareCanvas = Canvas(shareBitmap)
            shareCanvas.drawColor(ContextCompat.getColor(this, R.color.dark_bold_text))
            shareCanvas.drawBitmap(icon, ((bitmap.width / 2) - (icon.width / 2)).toFloat(), 10f, null)
            shareCanvas.drawBitmap(profileName, 0f, (icon.height + 25).toFloat(), null)
            shareCanvas.drawBitmap(bitmap, 0f, (profileName.height + icon.height + 10).toFloat(), null)
            shareCanvas.drawBitmap(link, 0f, (profileName.height + icon.height + bitmap.height + 25).toFloat(), null)
            shareBitmap

        } catch (e: Exception) {
            e.printStackTrace()
            setInsightIconsVisible(true)
            null
        }
    }

    /**
     * Load batting order insights
     *
     */
    private fun loadBattingOrderInsights() {
        // Shows a progress dialog, requests the suggested batting order for matchId and, on
        // success, stores and shows it. An error is only logged: the card keeps what it showed
        // before and battingOrderSwapped stays as it was.
        val dialog = AppUtils.showProgress(this, true)
        ApiCallManager.enqueue("get_live_suggested_batting_order_insights", NorviRex.apiClient.getLiveSuggestedBattingOrder(AppUtils.getDeviceId(this), NorviRex.getApp().getAccessToken(), matchId), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                AppUtils.dismissProgress(dialog)
                if (err != null) {
                    Logger.log("err $err")
                    return
                }
                gson = Gson()
                val json = response?.data as JsonObject
                Logger.log("get_live_suggested_batting_order_insights $json")
                // suggestedBattingOrder is lateinit, so showBattingOrder2 must only run after
                // this assignment.
                suggestedBattingOrder = gson.fromJson(json.toString(), SuggestedBattingOrder::class.java)
                // Cleared before showBattingOrder2, so loadBattingPage binds the suggested order
                // and the share branch picks suggestedBattingOrder's texts.
                battingOrderSwapped = false
                showBattingOrder2()
            }
        })
    }

    /**
     * Fetches the suggested bowling order, then turns the org.json graph_data into one flat
     * section list per team. For each over-type key it adds a header section followed by that
     * key's rows, or by a single placeholder row when the key has none. Example: keys k1 and k2,
     * with team_a holding two rows for k1 and none for k2, give [header k1, row, row, header k2,
     * placeholder]. An error, or no keys, hides the bowling order card.
     */
    private fun loadBowlingOrderInsights() {
        val dialog = AppUtils.showProgress(this, true)
        ApiCallManager.enqueue("get_live_suggested_bowling_order_insights", NorviRex.apiClient.getLiveSuggestedBowlingOrder(AppUtils.getDeviceId(this), NorviRex.getApp().getAccessToken(), matchId), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                AppUtils.dismissProgress(dialog)
                if (err != null) {
                    Logger.log("err $err")
                    findViewById<CardView>(R.id.cardBowlingOrder).visibility = View.GONE
                    // Returning here leaves the previous bowling sections and pager untouched.
                    return
                }
                gson = Gson()
                val json = response?.data as JsonObject
                Logger.log("get_live_suggested_bowling_order_insights $json")
                suggestedBowlingOrder = gson.fromJson(json.toString(), SuggestedBowlingOrder::class.java)

                // The section rows come from the raw org.json object rather than the Gson model;
                // optJSONObject returns null when a team object is absent.
                val graphData = response.jsonObject.get("graph_data") as JSONObject
                val overPhaseATeamArray = graphData.optJSONObject("team_a")
                val overPhaseBTeamArray = graphData.optJSONObject("team_b")

                overTypes = suggestedBowlingOrder.graphConfig!!.keys as ArrayList<String>?
                teamASections = ArrayList()
                teamBSections = ArrayList()
                if (overTypes != null) {
                    for (key in overTypes!!) {
                        val overRunTeamArray = overPhaseATeamArray.optJSONArray(key)
                        teamASections!!.add(SuggestedBowlingSection(true, key))
                        if (overRunTeamArray != null && overRunTeamArray.length() > 0) {
                            for (i in 0 until overRunTeamArray.length()) {
                                teamASections!!.add(SuggestedBowlingSection(gson.fromJson(overRunTeamArray.get(i).toString(), SuggestedBowlingOrderData::class.java)))
                            }
                        } else {
                            // Placeholder row carrying the no-suggested-player text and -1 as its
                            // second argument.
                            val battingOrderData = SuggestedBowlingOrderData(getString(R.string.no_suggested_player_for_position), -1)
                            teamASections!!.add(SuggestedBowlingSection(battingOrderData))
                        }
                    }


                    // Team B uses the same key order as team A, so both pages list the same phases
                    // in the same sequence.
                    for (key in overTypes!!) {
                        val overRunTeamArray = overPhaseBTeamArray.optJSONArray(key)
                        teamBSections!!.add(SuggestedBowlingSection(true, key))
                        if (overRunTeamArray != null && overRunTeamArray.length() > 0) {
                            for (i in 0 until overRunTeamArray.length()) {
                                teamBSections!!.add(SuggestedBowlingSection(gson.fromJson(overRunTeamArray.get(i).toString(), SuggestedBowlingOrderData::class.java)))
                            }
                        } else {
                            val battingOrderData = SuggestedBowlingOrderData(getString(R.string.no_suggested_player_for_position), -1)
                            teamBSections!!.add(SuggestedBowlingSection(battingOrderData))
                        }
                    }


                    // Called only after both lists are complete, because showBowlingOrder binds
                    // page 0 straight away.
                    showBowlingOrder()
                } else {
                    findViewById<CardView>(R.id.cardBowlingOrder).visibility = View.GONE
                }
            }
        })
    }

    /**
     * Fetches the target-score graph config and, on success, fills targetScoreConfig and the card
     * title; errors are only logged. updateTargetScore calls this only while targetScoreConfig is
     * unset, so a failed request is tried again on the next header refresh.
     */
    fun loadTargetScore() {
        val dialog = AppUtils.showProgress(this, true)

        ApiCallManager.enqueue("get_target_score", NorviRex.apiClient.getLiveTargetScore(AppUtils.getDeviceId(this), NorviRex.getApp().getAccessToken(), matchId), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                AppUtils.dismissProgress(dialog)
                if (err != null) {
                    Logger.log("err $err")
                    return
                }
                gson = Gson()
                val json = response?.jsonObject
                Logger.log("get_target_score$json")
                // A null jsonObject leaves targetScoreConfig unset, which keeps the info and share
                // branches for this card from having a config.
                if (json != null) {
                    targetScoreConfig = gson.fromJson(json.optJSONObject("graph_config").toString(), GraphConfig::class.java)
                    findViewById<TextView>(R.id.tvTargetScore).text = targetScoreConfig.name
                }
            }
        })
    }

    fun loadTopThreeBatsman() {
        // Loads the best batsmen. An error hides the whole best-batsman card; success stores the
        // model before binding.
        val progressDialog = AppUtils.showProgress(this, true)
        ApiCallManager.enqueue("get_top_three_batsman",
                NorviRex.apiClient.getLiveTopThreeBattingPerformance(AppUtils.getDeviceId(this),
                        NorviRex.getApp().getAccessToken(), matchId),
                object : CallbackAdapter() {
                    override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                        AppUtils.hideProgress(progressDialog)
                        if (errorResponse != null) {
                            Logger.log("err $errorResponse")
                            cardBestBatsman.visibility = View.GONE
                            return
                        }
                        gson = Gson()
                        val data = baseResponse?.data as JsonObject
                        Logger.log("get_top_three_batsman $data")
                        // topThreeBatsman is lateinit, so it must be assigned here before
                        // setupBestBatsmanCards reads it; reading it earlier throws
                        // UninitializedPropertyAccessException.
                        topThreeBatsman = gson.fromJson(data.toString(), TopThreeBatsman::class.java)
                        setupBestBatsmanCards()
                    }
                })
    }

    fun loadTopThreeBowlers() {
        // Same flow for the best bowlers, which reuse the TopThreeBatsman model; an error hides
        // the best-bowler card.
        val progressDialog = AppUtils.showProgress(this, true)
        ApiCallManager.enqueue("get_top_three_bowling",
                NorviRex.apiClient.getLiveTopThreeBowlingPerformance(AppUtils.getDeviceId(this),
                        NorviRex.getApp().getAccessToken(), matchId),
                object : CallbackAdapter() {
                    override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                        AppUtils.hideProgress(progressDialog)
                        if (errorResponse != null) {
                            Logger.log("err $errorResponse")
                            cardBestBowler.visibility = View.GONE
                            return
                        }
                        gson = Gson()
                        val data = baseResponse?.data as JsonObject
                        Logger.log("get_top_three_bowling $data")
                        topThreeBowler =
                                gson.fromJson(data.toString(), TopThreeBatsman::class.java)
                        setupBestBowlerCards()
                    }
                })
    }

    fun loadWicketTakingBowlers() {
        // Same flow for wicket-taking bowlers, also parsed as TopThreeBatsman; an error hides that
        // card.
        val progressDialog = AppUtils.showProgress(this, true)
        ApiCallManager.enqueue("get_wicket_tacking_bowlers",
                NorviRex.apiClient.getLiveWicketTackingBowlers(AppUtils.getDeviceId(this),
                        NorviRex.getApp().getAccessToken(), matchId),
                object : CallbackAdapter() {
                    override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                        AppUtils.hideProgress(progressDialog)
                        if (errorResponse != null) {
                            Logger.log("err $errorResponse")
                            cardWicketTackingBowlers.visibility = View.GONE
                            return
                        }
                        gson = Gson()
                        val data = baseResponse?.data as JsonObject
                        Logger.log("get_wicket_tacking_bowlers $data")
                        wicketTaickingBowlers =
                                gson.fromJson(data.toString(), TopThreeBatsman::class.java)
                        showWicketTakingBowlers()
                    }
                })
    }


    // Wires up the click handling for the insight cards and sets up the recycler views that
    // list the best batsmen, best bowlers, bowlers to attack, attacking batsmen and wicket
    // taking bowlers for both teams.
    fun setupInsightViews() {
        // Styles the over-comparison chart here; populateOverComparisonChart later only replaces
        // its data and marker.
        setupLineChart(chartOverComparision)
        typeface = Typeface.createFromAsset(assets, getString(R.string.font_sourcesans_pro_regular))
        // Every icon below shares this activity as its listener, and onClick tells them apart by
        // view id.
        ivFilterFightingTotal.setOnClickListener(this)
        txtFielder1.setOnClickListener(this)
        txtFielder2.setOnClickListener(this)
        txtFielder1Bowling.setOnClickListener(this)
        txtFielder2Bowling.setOnClickListener(this)

        ivSwapBattingOrder.setOnClickListener(this)
        ivInfoBattingOrder.setOnClickListener(this)
        ivShareBattingOrder.setOnClickListener(this)
        ivInfoFightingTotal.setOnClickListener(this)
        ivShareFightingTotal.setOnClickListener(this)
        ivInfoBestBatsman.setOnClickListener(this)
        ivShareBestBatsman.setOnClickListener(this)
        ivInfoBestBowler.setOnClickListener(this)
        ivShareBestBowler.setOnClickListener(this)
        ivInfoBowlersToAttack.setOnClickListener(this)
        ivShareBowlersToAttack.setOnClickListener(this)
        ivInfoAttackingBatsman.setOnClickListener(this)
        ivShareAttackingBatsman.setOnClickListener(this)
        ivInfoWicketTackingBowlers.setOnClickListener(this)
        ivShareWicketTackingBowlers.setOnClickListener(this)
        ivInfoBowlingOrder.setOnClickListener(this)
        ivShareBowlingOrder.setOnClickListener(this)
        ivInfoOverComparision.setOnClickListener(this)
        ivShareOverComparision.setOnClickListener(this)
        ivInfoTargetScore.setOnClickListener(this)
        ivShareTargetScore.setOnClickListener(this)

        // Each RecyclerView gets its own LayoutManager, because a LayoutManager can be attached to
        // only one RecyclerView at a time; this one goes to the fighting-total list.
        val manager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)


        val teamABestBatsmanManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val teamBBestBatsmanManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        val teamABestBowlerManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val teamBBestBowlerManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        val teamABowlersToAttackManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val teamBBowlersToAttackManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        val teamAAttackingBatsmanManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val teamBAttackingBatsmanManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        val teamAWicketTakingBowlersManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val teamBWicketTakingBowlersManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        recycleTeamABestBatsman.layoutManager = teamABestBatsmanManager
        recycleTeamBBestBatsman.layoutManager = teamBBestBatsmanManager
        
        recycleTeamABestBowler.layoutManager = teamABestBowlerManager
        recycleTeamBBestBowler.layoutManager = teamBBestBowlerManager
        
        recycleTeamABowlersToAttack.layoutManager = teamABowlersToAttackManager
        recycleTeamBBowlersToAttack.layoutManager = teamBBowlersToAttackManager
        
        recycleTeamAAttackingBatsman.layoutManager = teamAAttackingBatsmanManager
        recycleTeamBAttackingBatsman.layoutManager = teamBAttackingBatsmanManager
        
        recycleTeamAWicketTackingBowlers.layoutManager = teamAWicketTakingBowlersManager
        recycleTeamBWicketTackingBowlers.layoutManager = teamBWicketTakingBowlersManager

        recycleFightingTotal.layoutManager = manager
        // Nested scrolling is turned off on every list, so the lists move with nestedScrollView as
        // part of the page instead of scrolling on their own.
        recycleFightingTotal.isNestedScrollingEnabled = false

        recycleTeamABestBatsman.isNestedScrollingEnabled = false
        recycleTeamBBestBatsman.isNestedScrollingEnabled = false

        recycleTeamABestBowler.isNestedScrollingEnabled = false
        recycleTeamBBestBowler.isNestedScrollingEnabled = false

        recycleTeamABowlersToAttack.isNestedScrollingEnabled = false
        recycleTeamBBowlersToAttack.isNestedScrollingEnabled = false

        recycleTeamAAttackingBatsman.isNestedScrollingEnabled = false
        recycleTeamBAttackingBatsman.isNestedScrollingEnabled = false

        recycleTeamAWicketTackingBowlers.isNestedScrollingEnabled = false
        recycleTeamBWicketTackingBowlers.isNestedScrollingEnabled = false

        // The spacing is the dp_8 dimension, converted to whole pixels by getDimensionPixelSize.
        val spacing = resources.getDimensionPixelSize(R.dimen.dp_8)
        recycleFightingTotal!!.addItemDecoration(GridSpacingItemDecoration(1, spacing, true, 0));

        // The adapter field is read when the tap arrives, not captured here. At that moment the
        // field must hold the adapter that backs this list. If the field is null, `!!` throws. If
        // position lies outside the list that getData() returns, the index throws.
        recycleTeamABestBatsman.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // The wagon-wheel icon and its label both open the wagon wheel screen for the
                // tapped player. The extras are teamId -1, isBatsman true and the live match's
                // ball type and inning. The player image opens the profile instead.
                // liveMatchDetail must already be set when the tap arrives.
                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val playerWagonWheelIntent = Intent(this@LiveMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    playerWagonWheelIntent.putExtra("playerId", bestBatsmanAdapterTeamA!!.data[position].playerId)
                    playerWagonWheelIntent.putExtra("playerName", bestBatsmanAdapterTeamA!!.data[position].playerName)
                    playerWagonWheelIntent.putExtra("teamId", -1)
                    playerWagonWheelIntent.putExtra("isBatsman", true)
                    playerWagonWheelIntent.putExtra("ball_type", liveMatchDetail.ballType)
                    playerWagonWheelIntent.putExtra("match_inning", liveMatchDetail.matchInning)
                    startActivity(playerWagonWheelIntent)
                } else if (view.id == R.id.ivPlayer) {
                    AppUtils.showPlayerProfile(this@LiveMatchInsightsActivityKt, bestBatsmanAdapterTeamA!!.data[position].playerId, null, null)
                }
            }

            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })

        // Team B copy of the listener above, reading bestBatsmanAdapterTeamB.
        recycleTeamBBestBatsman.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val playerWagonWheelIntent = Intent(this@LiveMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    playerWagonWheelIntent.putExtra("playerId", bestBatsmanAdapterTeamB!!.data[position].playerId)
                    playerWagonWheelIntent.putExtra("playerName", bestBatsmanAdapterTeamB!!.data[position].playerName)
                    playerWagonWheelIntent.putExtra("teamId", -1)
                    playerWagonWheelIntent.putExtra("isBatsman", true)
                    playerWagonWheelIntent.putExtra("ball_type", liveMatchDetail.ballType)
                    playerWagonWheelIntent.putExtra("match_inning", liveMatchDetail.matchInning)
                    startActivity(playerWagonWheelIntent)
                } else if (view.id == R.id.ivPlayer) {
                    AppUtils.showPlayerProfile(this@LiveMatchInsightsActivityKt, bestBatsmanAdapterTeamB!!.data[position].playerId, null, null)
                }
            }

            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })

        recycleTeamABestBowler.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // Bowler lists pass isBatsman false and add a third target: the types-of-wickets
                // icon or label opens PlayerTypesOfWicketsActivityKt with the same extras.
                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val playerWagonWheelIntent = Intent(this@LiveMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    playerWagonWheelIntent.putExtra("playerId", bestBowlerAdapterTeamA!!.data[position].playerId)
                    playerWagonWheelIntent.putExtra("playerName", bestBowlerAdapterTeamA!!.data[position].playerName)
                    playerWagonWheelIntent.putExtra("teamId", -1)
                    playerWagonWheelIntent.putExtra("isBatsman", false)
                    playerWagonWheelIntent.putExtra("ball_type", liveMatchDetail.ballType)
                    playerWagonWheelIntent.putExtra("match_inning", liveMatchDetail.matchInning)
                    startActivity(playerWagonWheelIntent)
                } else if (view.id == R.id.ivTopPlayerTypesOfWickets || view.id == R.id.tvTopPlayerTypesOfWickets) {
                    val playerTypesOfWicketsIntent = Intent(this@LiveMatchInsightsActivityKt, PlayerTypesOfWicketsActivityKt::class.java)
                    playerTypesOfWicketsIntent.putExtra("playerId", bestBowlerAdapterTeamA!!.data[position].playerId)
                    playerTypesOfWicketsIntent.putExtra("teamId", -1)
                    playerTypesOfWicketsIntent.putExtra("playerName", bestBowlerAdapterTeamA!!.data[position].playerName)
                    playerTypesOfWicketsIntent.putExtra("isBatsman", false)
                    playerTypesOfWicketsIntent.putExtra("ball_type", liveMatchDetail.ballType)
                    playerTypesOfWicketsIntent.putExtra("match_inning", liveMatchDetail.matchInning)
                    startActivity(playerTypesOfWicketsIntent)
                } else if (view.id == R.id.ivPlayer) {
                    AppUtils.showPlayerProfile(this@LiveMatchInsightsActivityKt, bestBowlerAdapterTeamA!!.data[position].playerId, null, null)
                }
            }

            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })

        recycleTeamBBestBowler.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // Team B copy of the best-bowler listener.
                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val playerWagonWheelIntent = Intent(this@LiveMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    playerWagonWheelIntent.putExtra("playerId", bestBowlerAdapterTeamB!!.data[position].playerId)
                    playerWagonWheelIntent.putExtra("playerName", bestBowlerAdapterTeamB!!.data[position].playerName)
                    playerWagonWheelIntent.putExtra("teamId", -1)
                    playerWagonWheelIntent.putExtra("isBatsman", false)
                    playerWagonWheelIntent.putExtra("ball_type", liveMatchDetail.ballType)
                    playerWagonWheelIntent.putExtra("match_inning", liveMatchDetail.matchInning)
                    startActivity(playerWagonWheelIntent)
                } else if (view.id == R.id.ivTopPlayerTypesOfWickets || view.id == R.id.tvTopPlayerTypesOfWickets) {
                    val playerTypesOfWicketsIntent = Intent(this@LiveMatchInsightsActivityKt, PlayerTypesOfWicketsActivityKt::class.java)
                    playerTypesOfWicketsIntent.putExtra("playerId", bestBowlerAdapterTeamB!!.data[position].playerId)
                    playerTypesOfWicketsIntent.putExtra("teamId", -1)
                    playerTypesOfWicketsIntent.putExtra("playerName", bestBowlerAdapterTeamB!!.data[position].playerName)
                    playerTypesOfWicketsIntent.putExtra("isBatsman", false)
                    playerTypesOfWicketsIntent.putExtra("ball_type", liveMatchDetail.ballType)
                    playerTypesOfWicketsIntent.putExtra("match_inning", liveMatchDetail.matchInning)
                    startActivity(playerTypesOfWicketsIntent)
                } else if (view.id == R.id.ivPlayer) {
                    AppUtils.showPlayerProfile(this@LiveMatchInsightsActivityKt, bestBowlerAdapterTeamB!!.data[position].playerId, null, null)
                }
            }

            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })

        recycleTeamABowlersToAttack.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // The bowlers-to-attack lists read the manageableBowler adapters and handle the
                // same three targets as the best-bowler lists.
                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val playerWagonWheelIntent = Intent(this@LiveMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    playerWagonWheelIntent.putExtra("playerId", manageableBowlerAdapterTeamA!!.data[position].playerId)
                    playerWagonWheelIntent.putExtra("playerName", manageableBowlerAdapterTeamA!!.data[position].playerName)
                    playerWagonWheelIntent.putExtra("teamId", -1)
                    playerWagonWheelIntent.putExtra("isBatsman", false)
                    playerWagonWheelIntent.putExtra("ball_type", liveMatchDetail.ballType)
                    playerWagonWheelIntent.putExtra("match_inning", liveMatchDetail.matchInning)
                    startActivity(playerWagonWheelIntent)
                } else if (view.id == R.id.ivTopPlayerTypesOfWickets || view.id == R.id.tvTopPlayerTypesOfWickets) {
                    val playerTypesOfWicketsIntent = Intent(this@LiveMatchInsightsActivityKt, PlayerTypesOfWicketsActivityKt::class.java)
                    playerTypesOfWicketsIntent.putExtra("playerId", manageableBowlerAdapterTeamA!!.data[position].playerId)
                    playerTypesOfWicketsIntent.putExtra("teamId", -1)
                    playerTypesOfWicketsIntent.putExtra("playerName", manageableBowlerAdapterTeamA!!.data[position].playerName)
                    playerTypesOfWicketsIntent.putExtra("isBatsman", false)
                    playerTypesOfWicketsIntent.putExtra("ball_type", liveMatchDetail.ballType)
                    playerTypesOfWicketsIntent.putExtra("match_inning", liveMatchDetail.matchInning)
                    startActivity(playerTypesOfWicketsIntent)
                } else if (view.id == R.id.ivPlayer) {
                    AppUtils.showPlayerProfile(this@LiveMatchInsightsActivityKt, manageableBowlerAdapterTeamA!!.data[position].playerId, null, null)
                }
            }

            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })

        recycleTeamBBowlersToAttack.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // Team B copy, reading manageableBowlerAdapterTeamB.
                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val playerWagonWheelIntent = Intent(this@LiveMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    playerWagonWheelIntent.putExtra("playerId", manageableBowlerAdapterTeamB!!.data[position].playerId)
                    playerWagonWheelIntent.putExtra("playerName", manageableBowlerAdapterTeamB!!.data[position].playerName)
                    playerWagonWheelIntent.putExtra("teamId", -1)
                    playerWagonWheelIntent.putExtra("isBatsman", false)
                    playerWagonWheelIntent.putExtra("ball_type", liveMatchDetail.ballType)
                    playerWagonWheelIntent.putExtra("match_inning", liveMatchDetail.matchInning)
                    startActivity(playerWagonWheelIntent)
                } else if (view.id == R.id.ivTopPlayerTypesOfWickets || view.id == R.id.tvTopPlayerTypesOfWickets) {
                    val playerTypesOfWicketsIntent = Intent(this@LiveMatchInsightsActivityKt, PlayerTypesOfWicketsActivityKt::class.java)
                    playerTypesOfWicketsIntent.putExtra("playerId", manageableBowlerAdapterTeamB!!.data[position].playerId)
                    playerTypesOfWicketsIntent.putExtra("teamId", -1)
                    playerTypesOfWicketsIntent.putExtra("playerName", manageableBowlerAdapterTeamB!!.data[position].playerName)
                    playerTypesOfWicketsIntent.putExtra("isBatsman", false)
                    playerTypesOfWicketsIntent.putExtra("ball_type", liveMatchDetail.ballType)
                    playerTypesOfWicketsIntent.putExtra("match_inning", liveMatchDetail.matchInning)
                    startActivity(playerTypesOfWicketsIntent)
                } else if (view.id == R.id.ivPlayer) {
                    AppUtils.showPlayerProfile(this@LiveMatchInsightsActivityKt, manageableBowlerAdapterTeamB!!.data[position].playerId, null, null)
                }
            }

            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })

        recycleTeamAAttackingBatsman.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // Attacking batsmen handle only two targets, the wagon wheel with isBatsman true
                // and the player image; they have no types-of-wickets target.
                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val playerWagonWheelIntent = Intent(this@LiveMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    playerWagonWheelIntent.putExtra("playerId", attackingPlayerAdapterTeamA!!.data[position].playerId)
                    playerWagonWheelIntent.putExtra("playerName", attackingPlayerAdapterTeamA!!.data[position].playerName)
                    playerWagonWheelIntent.putExtra("teamId", -1)
                    playerWagonWheelIntent.putExtra("isBatsman", true)
                    playerWagonWheelIntent.putExtra("ball_type", liveMatchDetail.ballType)
                    playerWagonWheelIntent.putExtra("match_inning", liveMatchDetail.matchInning)
                    startActivity(playerWagonWheelIntent)
                } else if (view.id == R.id.ivPlayer) {
                    AppUtils.showPlayerProfile(this@LiveMatchInsightsActivityKt, attackingPlayerAdapterTeamA!!.data[position].playerId, null, null)
                }
            }

            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })

        recycleTeamBAttackingBatsman.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // Team B copy, reading attackingPlayerAdapterTeamB.
                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val playerWagonWheelIntent = Intent(this@LiveMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    playerWagonWheelIntent.putExtra("playerId", attackingPlayerAdapterTeamB!!.data[position].playerId)
                    playerWagonWheelIntent.putExtra("playerName", attackingPlayerAdapterTeamB!!.data[position].playerName)
                    playerWagonWheelIntent.putExtra("teamId", -1)
                    playerWagonWheelIntent.putExtra("isBatsman", true)
                    playerWagonWheelIntent.putExtra("ball_type", liveMatchDetail.ballType)
                    playerWagonWheelIntent.putExtra("match_inning", liveMatchDetail.matchInning)
                    startActivity(playerWagonWheelIntent)
                } else if (view.id == R.id.ivPlayer) {
                    AppUtils.showPlayerProfile(this@LiveMatchInsightsActivityKt, attackingPlayerAdapterTeamB!!.data[position].playerId, null, null)
                }
            }

            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })

        recycleTeamAWicketTackingBowlers.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // Wicket-taking bowlers handle the same three targets as the best-bowler lists,
                // reading wicketTaikingBowlersAdapterTeamA.
                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val playerWagonWheelIntent = Intent(this@LiveMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    playerWagonWheelIntent.putExtra("playerId", wicketTaikingBowlersAdapterTeamA!!.data[position].playerId)
                    playerWagonWheelIntent.putExtra("playerName", wicketTaikingBowlersAdapterTeamA!!.data[position].playerName)
                    playerWagonWheelIntent.putExtra("teamId", -1)
                    playerWagonWheelIntent.putExtra("isBatsman", false)
                    playerWagonWheelIntent.putExtra("ball_type", liveMatchDetail.ballType)
                    playerWagonWheelIntent.putExtra("match_inning", liveMatchDetail.matchInning)
                    startActivity(playerWagonWheelIntent)
                } else if (view.id == R.id.ivTopPlayerTypesOfWickets || view.id == R.id.tvTopPlayerTypesOfWickets) {
                    val playerTypesOfWicketsIntent = Intent(this@LiveMatchInsightsActivityKt, PlayerTypesOfWicketsActivityKt::class.java)
                    playerTypesOfWicketsIntent.putExtra("playerId", wicketTaikingBowlersAdapterTeamA!!.data[position].playerId)
                    playerTypesOfWicketsIntent.putExtra("teamId", -1)
                    playerTypesOfWicketsIntent.putExtra("playerName", wicketTaikingBowlersAdapterTeamA!!.data[position].playerName)
                    playerTypesOfWicketsIntent.putExtra("isBatsman", false)
                    playerTypesOfWicketsIntent.putExtra("ball_type", liveMatchDetail.ballType)
                    playerTypesOfWicketsIntent.putExtra("match_inning", liveMatchDetail.matchInning)
                    startActivity(playerTypesOfWicketsIntent)
                } else if (view.id == R.id.ivPlayer) {
                    AppUtils.showPlayerProfile(this@LiveMatchInsightsActivityKt, wicketTaikingBowlersAdapterTeamA!!.data[position].playerId, null, null)
                }
            }

            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })
        
        recycleTeamBWicketTackingBowlers.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // Team B copy, reading wicketTaikingBowlersAdapterTeamB.
                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val playerWagonWheelIntent = Intent(this@LiveMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    playerWagonWheelIntent.putExtra("playerId", wicketTaikingBowlersAdapterTeamB!!.data[position].playerId)
                    playerWagonWheelIntent.putExtra("playerName", wicketTaikingBowlersAdapterTeamB!!.data[position].playerName)
                    playerWagonWheelIntent.putExtra("teamId", -1)
                    playerWagonWheelIntent.putExtra("isBatsman", false)
                    playerWagonWheelIntent.putExtra("ball_type", liveMatchDetail.ballType)
                    playerWagonWheelIntent.putExtra("match_inning", liveMatchDetail.matchInning)
                    startActivity(playerWagonWheelIntent)
                } else if (view.id == R.id.ivTopPlayerTypesOfWickets || view.id == R.id.tvTopPlayerTypesOfWickets) {
                    val playerTypesOfWicketsIntent = Intent(this@LiveMatchInsightsActivityKt, PlayerTypesOfWicketsActivityKt::class.java)
                    playerTypesOfWicketsIntent.putExtra("playerId", wicketTaikingBowlersAdapterTeamB!!.data[position].playerId)
                    playerTypesOfWicketsIntent.putExtra("teamId", -1)
                    playerTypesOfWicketsIntent.putExtra("playerName", wicketTaikingBowlersAdapterTeamB!!.data[position].playerName)
                    playerTypesOfWicketsIntent.putExtra("isBatsman", false)
                    playerTypesOfWicketsIntent.putExtra("ball_type", liveMatchDetail.ballType)
                    playerTypesOfWicketsIntent.putExtra("match_inning", liveMatchDetail.matchInning)
                    startActivity(playerTypesOfWicketsIntent)
                } else if (view.id == R.id.ivPlayer) {
                    AppUtils.showPlayerProfile(this@LiveMatchInsightsActivityKt, wicketTaikingBowlersAdapterTeamB!!.data[position].playerId, null, null)
                }
            }

            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })
    }
    

    /**
     * Shows the actual batting order. The green tint on the swap icon marks this state;
     * showBattingOrder2 sets it back to gray_divider for the suggested order.
     */
    fun showBattingOrder() {
        ivSwapBattingOrder.setColorFilter(ContextCompat.getColor(this, R.color.green_color), PorterDuff.Mode.SRC_IN)
        layBattingOrder.visibility = View.VISIBLE
        // Tag 0 marks the section as handled, so isViewNewlyVisible no longer fires
        // loadBattingOrderInsights for it. This holds even when the call comes from a pushed
        // update before the user has scrolled there.
        layBattingOrder.tag = 0

        tvBattingOrder.text = actualSuggestedBattingOrder.graphConfig!!.name
        txtFielder1.text = actualSuggestedBattingOrder.matchInfo!!.teamAName
        txtFielder2.text = actualSuggestedBattingOrder.matchInfo!!.teamBName

        if (statesPagerAdapter == null) {
            setupStatesPager()
        }
        // Both page fields are cleared so the page now on screen is bound with the new order at
        // once; the other page is bound when onPageSelected reaches it. Example: while page 1 is
        // showing, only team B's list is bound here.
        battingOrderAdapterA = null
        battingOrderAdapterB = null

        loadBattingPage(viewPager.currentItem)
    }

    /**
     * Fills the attacking-batsman card. A team's inner card and adapter are set only when its list
     * is non-empty. Otherwise its no-data text shows and the adapter field keeps its earlier
     * value.
     */
    fun showAttackingBatsman() {
        cardAttackingBatsman.visibility = View.VISIBLE
        layAttackingBatsman.visibility = View.VISIBLE

        tvAttackingBatsmanTitle.text = attackingBatsman.graphConfig!!.name
        tvTeamAAttackingBatsmanTitle.text = attackingBatsman.matchInfo!!.teamAName
        tvTeamBAttackingBatsmanTitle.text = attackingBatsman.matchInfo!!.teamBName

        if (!attackingBatsman.graphDataBestBatsman!!.teamA!!.isEmpty()) {
            cardTeamAAttackingBatsman.visibility = View.VISIBLE
            attackingPlayerAdapterTeamA = AttackingPlayerAdapter(this, R.layout.raw_attacking_player, attackingBatsman.graphDataBestBatsman!!.teamA!!, true)
            recycleTeamAAttackingBatsman.adapter = attackingPlayerAdapterTeamA
        } else {
            tvNotDataTeamAAttacking.visibility = View.VISIBLE
        }

        if (!attackingBatsman.graphDataBestBatsman!!.teamB!!.isEmpty()) {
            cardTeamBAttackingBatsman.visibility = View.VISIBLE
            attackingPlayerAdapterTeamB = AttackingPlayerAdapter(this, R.layout.raw_attacking_player, attackingBatsman.graphDataBestBatsman!!.teamB!!, true)
            recycleTeamBAttackingBatsman.adapter = attackingPlayerAdapterTeamB
        } else {
            tvNotDataTeamBAttacking.visibility = View.VISIBLE
        }
    }

    /**
     * Builds a three-row list in the fixed order ground, team A, team B. Each row's title is
     * written into the model objects themselves before binding. A new adapter replaces the old one
     * on every call, so each over-filter result gets a fresh bind.
     */
    fun showFightingTotal() {
        layFightingTotal.visibility = View.VISIBLE
        layFightingTotal.tag = 0

        tvFightingTotal.text = fightingTotal.graphConfig!!.name

        val listFightingTotal=ArrayList<FightingTotalTeamGround>()

        // The ground title comes from resources, and the team titles come from matchInfo names.
        fightingTotal.graphData!!.ground!!.title=getString(R.string.ground_title)
        fightingTotal.graphData!!.teamA!!.title=fightingTotal.matchInfo!!.teamAName
        fightingTotal.graphData!!.teamB!!.title=fightingTotal.matchInfo!!.teamBName

        listFightingTotal.add(fightingTotal.graphData!!.ground!!)
        listFightingTotal.add(fightingTotal.graphData!!.teamA!!)
        listFightingTotal.add(fightingTotal.graphData!!.teamB!!)

        fightingTotalAdapter= FightingTotalAdapter(R.layout.raw_fighting_total_card,listFightingTotal,this)
        recycleFightingTotal.adapter=fightingTotalAdapter
    }

    /**
     * Fills the bowlers-to-attack card with the same non-empty-or-no-data pattern as the other
     * player cards.
     */
    fun showBowlersToAttack() {
        cardBowlersToAttack.visibility = View.VISIBLE
        layBowlersToAttack.visibility = View.VISIBLE

        tvBowlersToAttackTitle.text = manageableBowler.graphConfig!!.name
        tvTeamABowlersToAttackTitle.text = manageableBowler.matchInfo!!.teamAName
        tvTeamBBowlersToAttackTitle.text = manageableBowler.matchInfo!!.teamBName

        if (!manageableBowler.graphDataBestBatsman!!.teamA!!.isEmpty()) {
            cardTeamABowlersToAttack.visibility = View.VISIBLE
            manageableBowlerAdapterTeamA = TopPlayerAdapter(this, R.layout.raw_top_player, manageableBowler.graphDataBestBatsman!!.teamA!!, false,true)
            recycleTeamABowlersToAttack.adapter = manageableBowlerAdapterTeamA
        } else {
            tvNotDataTeamABowlersToAttack.visibility = View.VISIBLE
        }

        if (!manageableBowler.graphDataBestBatsman!!.teamB!!.isEmpty()) {
            cardTeamBBowlersToAttack.visibility = View.VISIBLE
            manageableBowlerAdapterTeamB = TopPlayerAdapter(this, R.layout.raw_top_player, manageableBowler.graphDataBestBatsman!!.teamB!!, false,true)
            recycleTeamBBowlersToAttack.adapter = manageableBowlerAdapterTeamB
        } else {
            tvNotDataTeamBBowlersToAttack.visibility = View.VISIBLE
        }
    }


    /**
     * Fills the score header from liveMatchDetail and gathers the values handed to
     * updateTargetScore. When matchInning is not 1, each team's score turns green if one of its
     * innings equals currentInning, and all target values stay empty strings. When matchInning is
     * 1, only each team's innings[0] is checked, and the team whose first innings is current
     * supplies its runs, overs played, run rate and a target.
     */
    private fun populateMatchViews() {

        // A blank tournament name falls back to the individual string.
        tvTournamentName.text = if (AppUtils.isEmpty(liveMatchDetail.tournamentName)) {
            getString(R.string.individual)
        } else {
            liveMatchDetail.tournamentName
        }

        // City and start date are each followed by a separator, then either the overs or the
        // two-innings text is appended.
        tvCityDateOver.text = AppUtils.buildStyledText(this, liveMatchDetail.cityName + "  |  ", " | ", ContextCompat.getColor(this, R.color.gray_text), 1.0f)
        // The start time is reformatted from the yyyy-MM-dd'T'HH:mm:ss pattern into MMM dd, yyyy.
        tvCityDateOver.append(AppUtils.buildStyledText(this, AppUtils.reformatDate(liveMatchDetail.startDatetime, "yyyy-MM-dd'T'HH:mm:ss", "MMM dd, yyyy") + "  |  ", " | ", ContextCompat.getColor(this, R.color.gray_text), 1.0f))

        var teamAOversPlayed = ""

        // A positive overs value is both shown and kept as maxOvers for the target card. Otherwise
        // the two-innings text is shown and maxOvers stays empty unless a revised over count
        // replaces it below.
        if (liveMatchDetail.overs!! > 0) {
            tvCityDateOver.append(liveMatchDetail.overs.toString() + " Ov.")
            teamAOversPlayed = liveMatchDetail.overs.toString()
        } else {
            tvCityDateOver.append(getString(R.string.two_inning))
        }
        tvTeamAName.text = liveMatchDetail.teamAScore!!.name
        tvTeamBName.text = liveMatchDetail.teamBScore!!.name

        var tmpTarget = ""
        var label = ""
        var reqRunRate = ""
        var teamAOvers = ""
        var teamBOvers = ""
        if (liveMatchDetail.matchInning != 1) {

            tvTeamAScore.text = liveMatchDetail.teamAScore!!.summary
            tvTeamBScore.text = liveMatchDetail.teamBScore!!.summary

            tvTeamBScore.setTextColor(ContextCompat.getColor(this, R.color.white))
            tvTeamAScore.setTextColor(ContextCompat.getColor(this, R.color.white))

            tvTeamAOvers.text = ""
            tvTeamBOvers.text = ""

            // Only the first innings that matches currentInning sets the overs text and the green
            // score color; break stops the scan there.
            for (i in liveMatchDetail.teamAScore!!.innings.indices) {

                if (liveMatchDetail.currentInning == liveMatchDetail.teamAScore!!.innings[i].inning) {
                    tvTeamAOvers.text = "(" + liveMatchDetail.teamAScore!!.innings[i].oversPlayed + ")"
                    tvTeamAScore.setTextColor(ContextCompat.getColor(this, R.color.green_background_color))
                    break
                }
            }

            for (i in liveMatchDetail.teamBScore!!.innings.indices) {
                if (liveMatchDetail.currentInning == liveMatchDetail.teamBScore!!.innings[i].inning) {
                    tvTeamBOvers.text = "(" + liveMatchDetail.teamBScore!!.innings[i].oversPlayed + ")"
                    tvTeamBScore.setTextColor(ContextCompat.getColor(this, R.color.green_background_color))
                    break
                }
            }
        } else {
            tvTeamAScore.text = liveMatchDetail.teamAScore!!.summary
            tvTeamBScore.text = liveMatchDetail.teamBScore!!.summary


            tvTeamBScore.setTextColor(ContextCompat.getColor(this, R.color.white))
            tvTeamAScore.setTextColor(ContextCompat.getColor(this, R.color.white))
            // innings is checked for emptiness before innings[0] is read, so a team with no
            // innings yet is skipped.
            if (liveMatchDetail.teamAScore!!.innings.isNotEmpty() && liveMatchDetail.currentInning == liveMatchDetail.teamAScore!!.innings[0].inning) {
                tvTeamAOvers.text = "(" + liveMatchDetail.teamAScore!!.oversPlayed + ")"
                tvTeamAScore.setTextColor(ContextCompat.getColor(this, R.color.green_background_color))
                // teamAOvers receives the batting team's runs and teamBOvers its overs played.
                teamAOvers = liveMatchDetail.teamAScore!!.innings[0].totalRun.toString() + ""
                teamBOvers = liveMatchDetail.teamAScore!!.innings[0].oversPlayed.toString() + ""
                // A positive revised target wins; otherwise the target is the other team's
                // first-innings runs plus one.
                tmpTarget = if (liveMatchDetail.teamAScore!!.innings[0].revisedTarget!! > 0) {
                    liveMatchDetail.teamAScore!!.innings[0].revisedTarget.toString() + ""
                } else {
                    (liveMatchDetail.teamBScore!!.innings[0].totalRun!! + 1).toString() + ""
                }

                label = liveMatchDetail.rrr!!
                reqRunRate = liveMatchDetail.teamAScore!!.innings[0].summary!!.rr.toString() + ""
                // Revised overs replace the scheduled overs when they are set
                if (!AppUtils.isEmpty(liveMatchDetail.teamAScore!!.innings[0].revisedOvers.toString()) && liveMatchDetail.teamAScore!!.innings[0].revisedOvers != 0) {
                    teamAOversPlayed = liveMatchDetail.teamAScore!!.innings[0].revisedOvers.toString() + ""
                }


            } else if (liveMatchDetail.teamBScore!!.innings.isNotEmpty() && liveMatchDetail.currentInning == liveMatchDetail.teamBScore!!.innings[0].inning) {
                tvTeamBOvers.text = "(" + liveMatchDetail.teamBScore!!.oversPlayed + ")"
                tvTeamBScore.setTextColor(ContextCompat.getColor(this, R.color.green_background_color))
                teamAOvers = liveMatchDetail.teamBScore!!.innings[0].totalRun.toString() + ""
                teamBOvers = liveMatchDetail.teamBScore!!.innings[0].oversPlayed.toString() + ""

                // Example: team A scored 160 in innings[0] and no revision is set, so team B's
                // target is "161".
                tmpTarget = if (liveMatchDetail.teamBScore!!.innings[0].revisedTarget!! > 0) {
                    liveMatchDetail.teamBScore!!.innings[0].revisedTarget.toString() + ""
                } else {
                    (liveMatchDetail.teamAScore!!.innings[0].totalRun!! + 1).toString() + ""
                }


                // Revised overs replace the scheduled overs when they are set
                if (!AppUtils.isEmpty(liveMatchDetail.teamBScore!!.innings[0].revisedOvers.toString()) && liveMatchDetail.teamBScore!!.innings[0].revisedOvers != 0) {
                    teamAOversPlayed = liveMatchDetail.teamBScore!!.innings[0].revisedOvers.toString() + ""
                }

                label = liveMatchDetail.rrr!!
                reqRunRate = liveMatchDetail.teamBScore!!.innings[0].summary!!.rr.toString() + ""
            } else {
                tvTeamAOvers.text = ""
                tvTeamBOvers.text = ""
            }

        }

        tvMatchSummury.text = liveMatchDetail.matchSummary

        // The argument order is: runs, overs played, target, run rate, required-rate label,
        // maximum overs.
        updateTargetScore(teamAOvers, teamBOvers, tmpTarget, reqRunRate, label, teamAOversPlayed)
    }


    /**
     * Redraws the chart with both teams enabled, then fills the axis texts and the team legend.
     * The statements list is set up only when there is at least one statement; otherwise it keeps
     * its earlier state.
     */
    fun showOverComparison() {
        populateOverComparisonChart(true, true)
        tvOverComparisionXAxis!!.visibility = View.VISIBLE
        tvOverComparisionYAxis!!.visibility = View.VISIBLE
        ivShareOverComparision!!.visibility = View.VISIBLE

        tvOverComparision.text = overWiseRunComparision.graphConfig!!.name
        tvOverComparisionXAxis!!.text = overWiseRunComparision.graphConfig!!.xAxisText
        tvOverComparisionYAxis!!.text = overWiseRunComparision.graphConfig!!.yAxisText
        bindTeamHeader(
            tvOverComparisionTeamAName,
            tvOverComparisionTeamBName,
            ivOverComparisionLegendTeamA,
            ivOverComparisionLegendTeamB,
            overWiseRunComparision.graphConfig!!
        )
        // A new LayoutManager and adapter are installed on each call with statements, replacing
        // the previous ones.
        if(overWiseRunComparision.statement.size>0) {
            recycleStatementOverComparision.visibility = View.VISIBLE

            recycleStatementOverComparision.isNestedScrollingEnabled = false
            recycleStatementOverComparision.layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            recycleStatementOverComparision.adapter =
                StatementsAdapter(
                    this,
                    R.layout.raw_insights_statements,
                    overWiseRunComparision.statement
                )
        }
    }

    /**
     * Starts the match-detail chain and prepares lazy loading. Sections are made INVISIBLE rather
     * than GONE so they keep their size, which the full-height test in isViewNewlyVisible needs,
     * and tag 1 marks each as not yet loaded.
     */
    fun initScrollSections() {
        loadLiveMatchDetail()
        layBattingOrder.visibility = View.INVISIBLE
        layFightingTotal.visibility = View.INVISIBLE
        layBestBatsman.visibility = View.INVISIBLE
        layBestBowler.visibility = View.INVISIBLE
        layBowlersToAttack.visibility = View.INVISIBLE
        layAttackingBatsman.visibility = View.INVISIBLE
        layWicketTackingBowlers.visibility = View.INVISIBLE
        layBowlingOrder.visibility = View.INVISIBLE

        layBattingOrder.tag = 1
        layFightingTotal.tag = 1
        layBestBatsman.tag = 1
        layBestBowler.tag = 1
        layBowlersToAttack.tag = 1
        layAttackingBatsman.tag = 1
        layWicketTackingBowlers.tag = 1
        layBowlingOrder.tag = 1
        // On every scroll, each section is checked and handled once it is reached
        nestedScrollView.viewTreeObserver.addOnScrollChangedListener(
            ViewTreeObserver.OnScrollChangedListener {
                val scrollBounds = Rect()

                nestedScrollView!!.getHitRect(scrollBounds)

                // Seven sections load on first full view: batting order, bowling order, best
                // batsmen, best bowlers, attacking batsmen, wicket-taking bowlers and bowlers to
                // attack. The fighting total is not checked here; it comes from the
                // loadLiveMatchDetail chain.
                if (layBattingOrder.isViewNewlyVisible()) {
                    this.loadBattingOrderInsights()
                }
                if (layBowlingOrder.isViewNewlyVisible()) {
                    this.loadBowlingOrderInsights()
                }
                if (layBestBatsman.isViewNewlyVisible()) {
                    this.loadTopThreeBatsman()
                }
                if (layBestBowler.isViewNewlyVisible()) {
                    this.loadTopThreeBowlers()
                }
                if (layAttackingBatsman.isViewNewlyVisible()) {
                    this.loadAttackingBatsman()
                }
                if (layWicketTackingBowlers.isViewNewlyVisible()) {
                    this.loadWicketTakingBowlers()
                }
                if (layBowlersToAttack.isViewNewlyVisible()) {
                    this.loadTopBowlerTwo()
                }

            }
        )
    }

    /**
     * Shows the suggested batting order. Apart from the gray swap tint and the source model, it
     * takes the same steps as showBattingOrder.
     */
    fun showBattingOrder2() {
        ivSwapBattingOrder.setColorFilter(
            ContextCompat.getColor(this, R.color.gray_divider),
            android.graphics.PorterDuff.Mode.SRC_IN
        )
        layBattingOrder.visibility = View.VISIBLE
        layBattingOrder.tag = 0
        tvBattingOrder.text = suggestedBattingOrder.graphConfig!!.name
        txtFielder1.text = suggestedBattingOrder.matchInfo!!.teamAName
        txtFielder2.text = suggestedBattingOrder.matchInfo!!.teamBName
        if (statesPagerAdapter == null) {
            setupStatesPager()
        }
        battingOrderAdapterA = null
        battingOrderAdapterB = null
        loadBattingPage(viewPager.currentItem)
    }

    /**
     * Sets up a fresh bowling pager and binds page 0 at once; page 1 is bound when it is selected.
     */
    fun showBowlingOrder() {
        layBowlingOrder.visibility = View.VISIBLE
        layBowlingOrder.tag = 0
        tvBowlingOrder.text = suggestedBowlingOrder.graphConfig!!.name
        txtFielder1Bowling.text = suggestedBowlingOrder.matchInfo!!.teamAName
        txtFielder2Bowling.text = suggestedBowlingOrder.matchInfo!!.teamBName
        // Must run before loadBowlingPage, which reads statesPagerAdapterBowler.
        setupStatesPagerBowler()
        loadBowlingPage(0)
    }

    /**
     * Tab highlight for the batting pager: the selected tab and the other one swap text and
     * background colors. selectBattingTeamB is the mirror image.
     */
    fun selectBattingTeamA() {
        txtFielder1!!.setTextColor(Color.parseColor("#2A373F"))
        txtFielder2!!.setTextColor(Color.WHITE)

        txtFielder1!!.setBackgroundColor(Color.parseColor("#E7E8EA"))
        txtFielder2!!.setBackgroundColor(Color.parseColor("#14212A"))
    }

    /**
     * Same highlight for the bowling tabs; selectBowlingTeamB mirrors it.
     */
    fun selectBowlingTeamA() {
        txtFielder1Bowling!!.setTextColor(Color.parseColor("#2A373F"))
        txtFielder2Bowling!!.setTextColor(Color.WHITE)
        txtFielder1Bowling!!.setBackgroundColor(Color.parseColor("#E7E8EA"))
        txtFielder2Bowling!!.setBackgroundColor(Color.parseColor("#14212A"))
    }

    fun selectBattingTeamB() {
        txtFielder1!!.setTextColor(Color.WHITE)
        txtFielder2!!.setTextColor(Color.parseColor("#2A373F"))

        txtFielder1!!.setBackgroundColor(Color.parseColor("#14212A"))
        txtFielder2!!.setBackgroundColor(Color.parseColor("#E7E8EA"))
    }

    fun selectBowlingTeamB() {
        txtFielder1Bowling!!.setTextColor(Color.WHITE)
        txtFielder2Bowling!!.setTextColor(Color.parseColor("#2A373F"))
        txtFielder1Bowling!!.setBackgroundColor(Color.parseColor("#14212A"))
        txtFielder2Bowling!!.setBackgroundColor(Color.parseColor("#E7E8EA"))
    }


    /**
     * Fills the best-batsman card: the title and team names, then one adapter per team whose list
     * is non-empty, or that team's no-data text.
     */
    fun setupBestBatsmanCards() {
        cardBestBatsman.visibility = View.VISIBLE
        layBestBatsman.visibility = View.VISIBLE

        tvBestBatsmanTitle.text = topThreeBatsman.graphConfig!!.name
        tvTeamABestBatsmanTitle.text = topThreeBatsman.matchInfo!!.teamAName
        tvTeamBBestBatsmanTitle.text = topThreeBatsman.matchInfo!!.teamBName

        if (topThreeBatsman.graphDataBestBatsman!!.teamA!!.isNotEmpty()) {
            cardTeamABestBatsman.visibility = View.VISIBLE
            bestBatsmanAdapterTeamA = TopPlayerAdapter(
                this,
                R.layout.raw_top_player,
                topThreeBatsman.graphDataBestBatsman!!.teamA!!,
                true,
                false
            )
            recycleTeamABestBatsman.adapter = bestBatsmanAdapterTeamA
        } else {
            tvNotDataTeamABestBatsman.visibility = View.VISIBLE
        }

        if (topThreeBatsman.graphDataBestBatsman!!.teamB!!.isNotEmpty()) {
            cardTeamBBestBatsman.visibility = View.VISIBLE
            bestBatsmanAdapterTeamB = TopPlayerAdapter(
                this,
                R.layout.raw_top_player,
                topThreeBatsman.graphDataBestBatsman!!.teamB!!,
                true,
                false
            )
            recycleTeamBBestBatsman.adapter = bestBatsmanAdapterTeamB
        } else {
            tvNotDataTeamBBestBatsman.visibility = View.VISIBLE
        }
    }

    /**
     * Same pattern for the best bowlers, with the adapter's first flag false.
     */
    fun setupBestBowlerCards() {
        cardBestBowler.visibility = View.VISIBLE
        layBestBowler.visibility = View.VISIBLE

        tvBestBowlerTitle.text = topThreeBowler.graphConfig!!.name
        tvTeamABestBowlerTitle.text = topThreeBowler.matchInfo!!.teamAName
        tvTeamBBestBowlerTitle.text = topThreeBowler.matchInfo!!.teamBName

        if (topThreeBowler.graphDataBestBatsman!!.teamA!!.isNotEmpty()) {
            cardTeamABestBowler.visibility = View.VISIBLE
            bestBowlerAdapterTeamA = TopPlayerAdapter(
                this,
                R.layout.raw_top_player,
                topThreeBowler.graphDataBestBatsman!!.teamA!!,
                false,
                false
            )
            recycleTeamABestBowler.adapter = bestBowlerAdapterTeamA
        } else {
            tvNotDataTeamABestBowler.visibility = View.VISIBLE
        }

        if (topThreeBowler.graphDataBestBatsman!!.teamB!!.isNotEmpty()) {
            cardTeamBBestBowler.visibility = View.VISIBLE
            bestBowlerAdapterTeamB = TopPlayerAdapter(
                this,
                R.layout.raw_top_player,
                topThreeBowler.graphDataBestBatsman!!.teamB!!,
                false,
                false
            )
            recycleTeamBBestBowler.adapter = bestBowlerAdapterTeamB
        } else {
            tvNotDataTeamBBestBowler.visibility = View.VISIBLE
        }
    }


    /**
     * Builds the filter labels once; later calls see a non-empty list and add nothing. Example:
     * overs [20, -1, 50] give "20", the two-innings string and "50"; picking index 1 later sends
     * "-1" to fetchFightingTotal.
     */
    fun populateOverFilters() {
        if (filterData == null) {
            filterData = ArrayList()
        }
        if (filterData != null && filterData!!.size == 0) {
            for (i in 0 until fightingTotal.filterData!!.overs!!.size) {
                // An over value of -1 stands for a two-innings match
                if (fightingTotal.filterData!!.overs!![i] == -1) {
                    filterData!!.add(
                        FilterModel(
                            getString(R.string.two_inning),
                            false
                        )
                    )
                } else {
                    filterData!!.add(
                        FilterModel(
                            fightingTotal.filterData!!.overs!![i].toString(),
                            false
                        )
                    )
                }
            }
        }
    }
    /**
     * Same pattern as the other player cards, with views looked up by id.
     */
    fun showWicketTakingBowlers() {
        findViewById<CardView>(R.id.cardWicketTackingBowlers).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.layWicketTackingBowlers).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvWicketTackingBowlersTitle).text = wicketTaickingBowlers.graphConfig!!.name
        findViewById<TextView>(R.id.tvTeamAWicketTackingBowlersTitle).text = wicketTaickingBowlers.matchInfo!!.teamAName
        findViewById<TextView>(R.id.tvTeamBWicketTackingBowlersTitle).text = wicketTaickingBowlers.matchInfo!!.teamBName

        if (wicketTaickingBowlers.graphDataBestBatsman!!.teamA!!.isNotEmpty()) {
            findViewById<CardView>(R.id.cardTeamAWicketTackingBowlers).visibility = View.VISIBLE
            wicketTaikingBowlersAdapterTeamA = AttackingPlayerAdapter(
                this@LiveMatchInsightsActivityKt,
                R.layout.raw_attacking_player,
                wicketTaickingBowlers.graphDataBestBatsman!!.teamA!!,
                false
            )
            findViewById<RecyclerView>(R.id.recycleTeamAWicketTackingBowlers).adapter = wicketTaikingBowlersAdapterTeamA
        } else {
            findViewById<TextView>(R.id.tvNotDataTeamAWicketTaicking).visibility = View.VISIBLE
        }
        if (wicketTaickingBowlers.graphDataBestBatsman!!.teamB!!.isNotEmpty()) {
            findViewById<CardView>(R.id.cardTeamBWicketTackingBowlers).visibility = View.VISIBLE
            wicketTaikingBowlersAdapterTeamB = AttackingPlayerAdapter(
                this@LiveMatchInsightsActivityKt,
                R.layout.raw_attacking_player,
                wicketTaickingBowlers.graphDataBestBatsman!!.teamB!!,
                false
            )
            findViewById<RecyclerView>(R.id.recycleTeamBWicketTackingBowlers).adapter = wicketTaikingBowlersAdapterTeamB
        } else {
            findViewById<TextView>(R.id.tvNotDataTeamBWicketTaicking).visibility = View.VISIBLE
        }
    }

    /**
     * Opens the share sheet with the rendered image and the share texts. The icons come back right
     * after show, because createShareImage has already drawn the card by then; the catch restores
     * them as well.
     */
    fun shareInsights() {
        try {

            // createShareImage may return null, and that value is passed to newInstance unchanged.
            val bottomSheetFragment = ShareBottomSheetFragment.newInstance(createShareImage())
            val actionDetails = Bundle()
            actionDetails.putString("extra_share_type", "image/*")
            actionDetails.putString("dialog_title", "Share via")
            actionDetails.putString("extra_share_text", shareText)
            actionDetails.putBoolean("extra_is_share", true)
            actionDetails.putString("extra_share_content_type", "Live Match Insights")
            actionDetails.putString("extra_share_content_name", shareContentName)

            bottomSheetFragment.arguments = actionDetails
            bottomSheetFragment.show(supportFragmentManager, bottomSheetFragment.tag)
            // share done now show the icons
            setInsightIconsVisible(true)
        } catch (ex: Exception) {
            ex.printStackTrace()
            // share done now show the icons
            setInsightIconsVisible(true)
        }
    }

    fun setupStatesPager() {
        // Two batting pages: page 0 for team A and page 1 for team B, matching the team data and
        // ids that loadBattingPage binds.
        statesPagerAdapter = InsightsPagerAdapter(supportFragmentManager, 2)
        statesPagerAdapter!!.addFragment(InsightsGraphFragment(), "")

        // add insig list2
        statesPagerAdapter!!.addFragment(InsightsGraphFragment(), "")

        // Page limit equals the page count (2), so the ViewPager keeps both InsightsGraphFragment
        // pages alive instead of destroying the one that goes off screen.
        findViewById<WrapContentViewPager>(R.id.viewPager)!!.offscreenPageLimit = statesPagerAdapter!!.getCount()
        findViewById<WrapContentViewPager>(R.id.viewPager)!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Page 0 highlights the team A tab; page 1 highlights the team B tab.
                when (position) {
                    0 ->
                        selectBattingTeamA()
                    1 ->
                        selectBattingTeamB()
                }

                // Runs for every selected position after the tab highlight above.
                loadBattingPage(position)

            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        findViewById<WrapContentViewPager>(R.id.viewPager)!!.adapter = statesPagerAdapter
    }

    /**
     * Below API 23, storage permission is granted at install, so sharing starts at once. From API
     * 23, it shares when WRITE_EXTERNAL_STORAGE is held. Otherwise it shows an explanation dialog:
     * the positive button requests the permission with code 102, answered in
     * onRequestPermissionsResult, and the negative button brings the icons back.
     */
    fun checkStoragePermissionAndShare() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareInsights()
        } else {
            val checkPermission = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            if (checkPermission == PackageManager.PERMISSION_GRANTED) {
                shareInsights()
            } else {
                val dialogListener = object :
                    View.OnClickListener {
                    override fun onClick(view: View) {
                        when (view.id) {
                            com.norvirex.dcl.R.id.btnPositive -> {
                                requestPermissions(
                                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102
                                )
                            }
                            com.norvirex.dcl.R.id.btnNegative -> {
                                setInsightIconsVisible(true)
                            }
                        }
                    }
                }


                AppUtils.showPermissionDialog(
                    this,
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    dialogListener
                )
            }
        }
    }

    /**
     * Bowling twin of setupStatesPager, working on viewPagerBowling; it is called from each
     * showBowlingOrder.
     */
    fun setupStatesPagerBowler() {
        statesPagerAdapterBowler = InsightsPagerAdapter(supportFragmentManager, 2)
        statesPagerAdapterBowler.addFragment(InsightsGraphFragment(), "")

        // add insig list2
        statesPagerAdapterBowler.addFragment(InsightsGraphFragment(), "")

        findViewById<WrapContentViewPager>(R.id.viewPagerBowling)!!.offscreenPageLimit = statesPagerAdapterBowler.getCount()
        findViewById<WrapContentViewPager>(R.id.viewPagerBowling)!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Page 0 highlights the team A bowling tab; page 1 the team B one.
                when (position) {
                    0 ->
                        selectBowlingTeamA()
                    1 ->
                        selectBowlingTeamB()
                }
                // Called after the tab highlight for every position; positions other than 0
                // and 1 reach only this call.
                loadBowlingPage(position)

            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        findViewById<WrapContentViewPager>(R.id.viewPagerBowling)!!.adapter = statesPagerAdapterBowler
    }

    /**
     * Shows the screen's help text; the positive button dismisses it.
     */
    fun showInfoDialog() {
        AppUtils.showAlertDialog(
            this,
            getString(R.string.menu_match_insight),
            getString(R.string.info_match_insights),
            getString(R.string.btn_ok),
            "",
            DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() },
            true
        )
    }

    /**
     * First step of every share branch in onClick: the icons are hidden so they are not drawn into
     * the image. Each later path puts them back: shareInsights on success or failure,
     * createShareImage on failure, a denied permission, or the dialog's negative button.
     */
    fun hideProgressAndShare() {
        // disable the icons
        setInsightIconsVisible(false)

        checkStoragePermissionAndShare()
    }

    /**
     * Fetches the actual batting order. On success, battingOrderSwapped becomes true before
     * showBattingOrder, so loadBattingPage and the share branch read actualSuggestedBattingOrder.
     * On error nothing changes and the suggested order stays on screen.
     */
    fun loadLiveActualBattingOrder() {
        val pDialog = AppUtils.showProgress(this, true)
        val requestCall = NorviRex.apiClient.getLiveActualBattingOrder(
            AppUtils.getDeviceId(
                this
            ), NorviRex.getApp().getAccessToken(), matchId
        )
        ApiCallManager.enqueue("get_live_actual_batting_order_insights", requestCall, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, responseObj: BaseResponse?) {
                AppUtils.dismissProgress(pDialog)
                if (error == null) {
                    gson = Gson()
                    val jsonObject = responseObj?.data as JsonObject
                    Logger.log("get_live_actual_batting_order_insights " + jsonObject.toString())
                    actualSuggestedBattingOrder = gson.fromJson(
                        jsonObject.toString(),
                        SuggestedBattingOrder::class.java
                    )
                    battingOrderSwapped = true

                    showBattingOrder()
                } else {
                    Logger.log("err $error")
                }

            }
        })

    }

    /**
     * Loads attacking batsmen; an error hides that card.
     */
    fun loadAttackingBatsman() {
        val pDialog = AppUtils.showProgress(this, true)
        val requestCall = NorviRex.apiClient.getLiveAttackingBatsman(
            AppUtils.getDeviceId(
                this
            ), NorviRex.getApp().getAccessToken(), matchId
        )
        ApiCallManager.enqueue("get_attacking_batsman", requestCall, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, responseObj: BaseResponse?) {
                AppUtils.dismissProgress(pDialog)
                if (error == null) {
                    gson = Gson()
                    val jsonObject = responseObj?.data as JsonObject
                    Logger.log("get_attacking_batsman " + jsonObject.toString())
                    attackingBatsman = gson.fromJson(
                        jsonObject.toString(),
                        TopThreeBatsman::class.java
                    )

                    showAttackingBatsman()
                } else {
                    Logger.log("err $error")
                    findViewById<CardView>(R.id.cardAttackingBatsman).visibility = View.GONE
                }

            }
        })

    }

    /**
     * After the default back handling, cancelPendingRequests is called on the app object.
     */
    override fun onBackPressed() {
        super.onBackPressed()

        NorviRex.getApp().cancelPendingRequests()
    }


    /**
     * Single dispatcher for every icon and team tab registered in setupInsightViews.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.ivFilterFightingTotal -> {
                // "0" is the filter type that onOverFilterSelected acts on, and inningsNumber
                // preselects the last choice.
                showFilterDialog("0", inningsNumber)
            }

            R.id.ivInfoWicketTackingBowlers -> {
                // Each info branch shows its section's help text only once the section's model has
                // loaded; earlier taps do nothing.
                if (::wicketTaickingBowlers.isInitialized) {
                    showTooltip(
                        ivInfoWicketTackingBowlers,
                        wicketTaickingBowlers.graphConfig!!.helpText,
                        0L
                    )
                }
            }

            R.id.ivInfoAttackingBatsman -> {
                if (::attackingBatsman.isInitialized) {
                    showTooltip(
                        ivInfoAttackingBatsman,
                        attackingBatsman.graphConfig!!.helpText,
                        0L
                    )
                }
            }

            R.id.ivInfoBestBatsman -> {
                if (::topThreeBatsman.isInitialized) {
                    showTooltip(
                        ivInfoBestBatsman,
                        topThreeBatsman.graphConfig!!.helpText,
                        0L
                    )
                }
            }

            R.id.ivInfoBowlingOrder -> {
                if (::suggestedBowlingOrder.isInitialized) {
                    showTooltip(
                        ivInfoBowlingOrder,
                        suggestedBowlingOrder.graphConfig!!.helpText,
                        0L
                    )
                }
            }

            R.id.ivInfoTargetScore -> {
                if (::targetScoreConfig.isInitialized) {
                    showTooltip(
                        ivInfoTargetScore,
                        targetScoreConfig.helpText,
                        0L
                    )
                }
            }

            R.id.ivInfoOverComparision -> {
                if (::overWiseRunComparision.isInitialized) {
                    showTooltip(
                        ivInfoOverComparision,
                        overWiseRunComparision.graphConfig!!.helpText,
                        0L
                    )
                }
            }

            R.id.ivInfoBattingOrder -> {
                if (::suggestedBattingOrder.isInitialized) {
                    showTooltip(
                        ivInfoBattingOrder,
                        suggestedBattingOrder.graphConfig!!.helpText,
                        0L
                    )
                }
            }

            R.id.ivInfoFightingTotal -> {
                if (::fightingTotal.isInitialized) {
                    showTooltip(
                        ivInfoFightingTotal,
                        fightingTotal.graphConfig!!.helpText,
                        0L
                    )
                }
            }

            R.id.ivInfoBestBowler -> {
                if (::topThreeBowler.isInitialized) {
                    showTooltip(
                        ivInfoBestBowler,
                        topThreeBowler.graphConfig!!.helpText,
                        0L
                    )
                }
            }

            R.id.ivInfoBowlersToAttack -> {
                if (::manageableBowler.isInitialized) {
                    showTooltip(
                        ivInfoBowlersToAttack,
                        manageableBowler.graphConfig!!.helpText,
                        0L
                    )
                }
            }

            R.id.ivSwapBattingOrder -> {
                // The flag is flipped only once the chosen order has loaded, so it always matches
                // the batting order now on screen; the batting-order share branch depends on that.
                if (!battingOrderSwapped) {
                    loadLiveActualBattingOrder()
                } else {
                    loadBattingOrderInsights()
                }
            }

            R.id.ivShareWicketTackingBowlers -> {
                // Each share branch points shareView at its card and copies the share text and
                // name from the section's config, then starts the share flow.
                shareView = cardWicketTackingBowlers

                shareText = wicketTaickingBowlers.graphConfig!!.shareText
                shareContentName = wicketTaickingBowlers.graphConfig!!.name

                hideProgressAndShare()
            }

            R.id.ivShareAttackingBatsman -> {
                shareView = cardAttackingBatsman

                shareText = attackingBatsman.graphConfig!!.shareText
                shareContentName = attackingBatsman.graphConfig!!.name

                hideProgressAndShare()
            }

            R.id.ivShareBestBatsman -> {
                shareView = cardBestBatsman

                shareText = topThreeBatsman.graphConfig!!.shareText
                shareContentName = topThreeBatsman.graphConfig!!.name

                hideProgressAndShare()
            }

            R.id.ivShareBowlingOrder -> {
                shareView = cardBowlingOrder

                shareText = suggestedBowlingOrder.graphConfig!!.shareText
                shareContentName = suggestedBowlingOrder.graphConfig!!.name

                hideProgressAndShare()
            }

            R.id.ivShareTargetScore -> {
                // The target-score branch reads the GraphConfig itself rather than a model's
                // graphConfig.
                shareView = cardTargetScore

                shareText = targetScoreConfig.shareText
                shareContentName = targetScoreConfig.name

                hideProgressAndShare()
            }

            R.id.ivShareOverComparision -> {
                shareView = cardOverComparision

                shareText = overWiseRunComparision.graphConfig!!.shareText
                shareContentName = overWiseRunComparision.graphConfig!!.name

                hideProgressAndShare()
            }

            R.id.ivShareBattingOrder -> {
                shareView = cardBattingOrder

                // The text and name follow battingOrderSwapped, so they match whichever batting
                // order is bound.
                if (battingOrderSwapped) {
                    shareText = actualSuggestedBattingOrder.graphConfig!!.shareText
                    shareContentName = actualSuggestedBattingOrder.graphConfig!!.name
                } else {
                    shareText = suggestedBattingOrder.graphConfig!!.shareText
                    shareContentName = suggestedBattingOrder.graphConfig!!.name
                }

                hideProgressAndShare()
            }

            R.id.ivShareFightingTotal -> {
                shareView = cardFightingTotal

                shareText = fightingTotal.graphConfig!!.shareText
                shareContentName = fightingTotal.graphConfig!!.name

                hideProgressAndShare()
            }

            R.id.ivShareBestBowler -> {
                shareView = cardBestBowler

                shareText = topThreeBowler.graphConfig!!.shareText
                shareContentName = topThreeBowler.graphConfig!!.name

                hideProgressAndShare()
            }

            R.id.ivShareBowlersToAttack -> {
                shareView = cardBowlersToAttack

                shareText = manageableBowler.graphConfig!!.shareText
                shareContentName = manageableBowler.graphConfig!!.name

                hideProgressAndShare()
            }

            R.id.txtFielder1 -> {
                // Tab taps only move the pager; its onPageSelected then sets the highlight and
                // binds the page.
                viewPager.currentItem = 0
            }

            R.id.txtFielder2 -> {
                viewPager.currentItem = 1
            }

            R.id.txtFielder1Bowling -> {
                viewPagerBowling.currentItem = 0
            }

            R.id.txtFielder2Bowling -> {
                viewPagerBowling.currentItem = 1
            }
        }
    }


    override fun onResume() {
        try {
            super.onResume()
            // Registered on resume and removed on pause, so pushed updates are handled only while
            // the screen is in front. Exceptions in either step are printed, not rethrown.
            LocalBroadcastManager.getInstance(this).registerReceiver((mMessageReceiver),
                    IntentFilter("intent_filter_mqtt_data")
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        try {
            super.onPause()
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Order matters here: the layout must be set before any view is touched, and the receiver must
     * exist before onResume registers it. matchId defaults to 0 when the extra is absent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_match_insights)
        Analytics.getInstance(this)
        Fabric.with(this, Crashlytics())
        // The title string resource is formatted with "(Live)" as its argument.
        title = getString(R.string.title_match_insight, "(Live)")

        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        matchId = intent.getIntExtra("match_id", 0)

        mMessageReceiver = InsightsEventReceiver()
        NorviRex.getApp().setActiveScreen(1)
        // Listeners and list managers are in place before initScrollSections starts loading data
        // into them.
        setupInsightViews()
        initScrollSections()

        if (intent.hasExtra("pro_from_tag"))
            selectedTitle = intent.extras!!.getString("pro_from_tag")

        try {
            // Analytics failures are printed and do not stop the screen from opening.
            val mFirebaseAnalytics = Analytics.getInstance(this)
            mFirebaseAnalytics.logEvent("pro_live_match_insights_activity",
                    "matchId", matchId.toString(),
                    "source", selectedTitle)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        // The shared search menu is reused, with only the info item visible.
        inflater.inflate(R.menu.menu_search, menu)
        val fiterItems = menu.findItem(R.id.action_filter)
        val search = menu.findItem(R.id.action_search)
        val info = menu.findItem(R.id.action_info)

        fiterItems.isVisible = false
        search.isVisible = false
        info.isVisible = true

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        val id = item.itemId

        // Home sets RESULT_OK and goes through onBackPressed, so pending requests are cancelled as
        // well.
        if (id == android.R.id.home) {
            setResult(Activity.RESULT_OK)
            onBackPressed()
        } else if (item.itemId == R.id.action_info) {
            showInfoDialog()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // For code 102 the permission is checked again rather than read from grantResults. If it
        // is granted, shareInsights runs; otherwise the icons come back and a toast shows.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(this,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareInsights()
            } else {
                setInsightIconsVisible(true)
                AppUtils.showToast(this, getString(R.string.permission_not_granted), 1, false)
            }
        }
    }

    /**
     * Head of the load chain started by initScrollSections. On success it fills the header. During
     * innings 2 or 4 it then loads the over comparison, which calls fetchFightingTotal("0")
     * itself; in other innings it calls fetchFightingTotal("0") directly. Example: currentInning 3
     * hides the over-comparison card and fetches the fighting total at once.
     */
    fun loadLiveMatchDetail() {
        val dialog = AppUtils.showProgress(this@LiveMatchInsightsActivityKt, true)
        ApiCallManager.enqueue("get_live_match_detail",
                NorviRex.apiClient.getLiveMatchDetail(
                        AppUtils.getDeviceId(this@LiveMatchInsightsActivityKt),
                        NorviRex.getApp().getAccessToken(), matchId
                ),
                object : CallbackAdapter() {
                    override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                        AppUtils.hideProgress(dialog)
                        // On error both cards are hidden, but fetchFightingTotal("0") still runs, just as
                        // on the success path.
                        if (errorResponse != null) {
                            Logger.log("err " + errorResponse)
                            cardMatchDetail.visibility = View.GONE
                            cardOverComparision.visibility = View.GONE
                            fetchFightingTotal("0")
                            return
                        }
                        gson = Gson()
                        val jsonObject = baseResponse?.data as JsonObject
                        Logger.log("get_live_match_detail" + jsonObject.toString())

                        // liveMatchDetail is stored before populateMatchViews and the inning check
                        // below read it.
                        liveMatchDetail = gson.fromJson(jsonObject.toString(), UpcomingMatchDetail::class.java)
                        populateMatchViews()
                        // Over comparison applies only to the second and fourth innings
                        if (liveMatchDetail.currentInning == 2 || liveMatchDetail.currentInning == 4) {
                            cardOverComparision.visibility = View.VISIBLE

                            loadOverWiseRunComparision()
                        } else {
                            cardOverComparision.visibility = View.GONE
                            fetchFightingTotal("0")
                        }
                    }
                })
    }

    /**
     * On success the chart is shown before the fighting total is requested. On error the card is
     * hidden and the fighting total is still requested.
     */
    fun loadOverWiseRunComparision() {
        val dialog = AppUtils.showProgress(this@LiveMatchInsightsActivityKt, true)
        ApiCallManager.enqueue("get_over_wise_run_comparision",
                NorviRex.apiClient.getOverWiseRunComparision(
                        AppUtils.getDeviceId(this@LiveMatchInsightsActivityKt),
                        NorviRex.getApp().getAccessToken(), matchId
                ),
                object : CallbackAdapter() {
                    override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                        AppUtils.hideProgress(dialog)
                        if (errorResponse != null) {
                            Logger.log("err " + errorResponse)
                            cardOverComparision.visibility = View.GONE
                            fetchFightingTotal("0")
                            return
                        }
                        gson = Gson()
                        val jsonObject = baseResponse?.data as JsonObject
                        Logger.log("get_over_wise_run_comparision " + jsonObject.toString())

                        overWiseRunComparision = gson.fromJson(jsonObject.toString(), OverWiseRunComparision::class.java)
                        showOverComparison()
                        fetchFightingTotal("0")
                    }
                })
    }

    fun loadTopBowlerTwo() {
        // Loads the bowlers to attack into manageableBowler and shows them.
        val dialog = AppUtils.showProgress(this@LiveMatchInsightsActivityKt, true)
        ApiCallManager.enqueue("get_manageable_bowlers",
                NorviRex.apiClient.getLiveManageableBowlers(
                        AppUtils.getDeviceId(this@LiveMatchInsightsActivityKt),
                        NorviRex.getApp().getAccessToken(), matchId
                ),
                object : CallbackAdapter() {
                    // Unlike the other loads, neither path here calls fetchFightingTotal; an error only
                    // hides the bowlers-to-attack card.
                    override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                        AppUtils.hideProgress(dialog)
                        if (errorResponse != null) {
                            Logger.log("err $errorResponse")
                            cardBowlersToAttack.visibility = View.GONE
                            return
                        }
                        gson = Gson()
                        val jsonObject = baseResponse?.data as JsonObject
                        Logger.log("get_manageable_bowlers $jsonObject")

                        manageableBowler = gson.fromJson(jsonObject.toString(), TopThreeBatsman::class.java)
                        showBowlersToAttack()
                    }
                })
    }


    /**
     * Binds a batting page once per order. It takes the fragment at position. Only when that
     * page's field is null does it claim the fragment and, if the fragment is attached to an
     * activity, bind that team's list. The list, titles and team id come from the actual or
     * suggested order, as battingOrderSwapped chooses. Page 0 gets team A data, page 1 team B.
     */
    fun loadBattingPage(position: Int) {
        println(" position $position")
        val fragment = statesPagerAdapter!!.getFragment(position)
        if (position == 0 && fragment is InsightsGraphFragment) {
            if (battingOrderAdapterA == null) {
                battingOrderAdapterA = (statesPagerAdapter!!.getFragment(position) as InsightsGraphFragment)
                battingOrderAdapterA?.let { battingOrderAdapterA ->
                    if (battingOrderAdapterA.activity != null) {

                        // battingOrderSwapped is also passed through, so the fragment knows which
                        // order it is showing.
                        if (battingOrderSwapped) {
                            battingOrderAdapterA.bindData(
                                actualSuggestedBattingOrder.graphDataSuggestedBatting!!.teamA,
                                actualSuggestedBattingOrder.graphConfig!!.titles,
                                actualSuggestedBattingOrder.matchInfo!!.teamAId!!,
                                liveMatchDetail,
                                battingOrderSwapped
                            )
                        } else {
                            battingOrderAdapterA.bindData(
                                suggestedBattingOrder.graphDataSuggestedBatting!!.teamA,
                                suggestedBattingOrder.graphConfig!!.titles,
                                suggestedBattingOrder.matchInfo!!.teamAId!!,
                                liveMatchDetail,
                                battingOrderSwapped
                            )
                        }
                    }
                }
            }
        } else if (position == 1 && fragment is InsightsGraphFragment) {
            if (battingOrderAdapterB == null) {
                battingOrderAdapterB = (statesPagerAdapter!!.getFragment(position) as InsightsGraphFragment)

                battingOrderAdapterB?.let { battingOrderAdapterB ->
                    if (battingOrderAdapterB.activity != null) {
                        if (battingOrderSwapped) {
                            battingOrderAdapterB.bindData(
                                actualSuggestedBattingOrder.graphDataSuggestedBatting!!.teamB,
                                actualSuggestedBattingOrder.graphConfig!!.titles,
                                actualSuggestedBattingOrder.matchInfo!!.teamBId!!,
                                liveMatchDetail,
                                battingOrderSwapped
                            )
                        } else {
                            battingOrderAdapterB.bindData(
                                suggestedBattingOrder.graphDataSuggestedBatting!!.teamB,
                                suggestedBattingOrder.graphConfig!!.titles,
                                suggestedBattingOrder.matchInfo!!.teamBId!!,
                                liveMatchDetail,
                                battingOrderSwapped
                            )
                        }


                    }
                }
            }
        }

    }

    /**
     * Bowling twin of loadBattingPage: page 0 binds teamASections and page 1 binds teamBSections,
     * each only while its field is null and the fragment is attached.
     */
    fun loadBowlingPage(position: Int) {
        println(" position $position")
        val fragment = statesPagerAdapterBowler.getFragment(position)
        if (position == 0 && fragment is InsightsGraphFragment) {
            // On the bowling pager, page 0 takes teamASections and page 1 takes
            // teamBSections. As with the batting pages, each one is bound only on its
            // first visit.
            if (fieldingSectionView == null) {
                fieldingSectionView = (statesPagerAdapterBowler.getFragment(position) as InsightsGraphFragment)
                fieldingSectionView?.let { fieldingSectionView ->
                    if (fieldingSectionView.activity != null) {
                        fieldingSectionView.bindBowlingSections(teamASections)
                    }
                }
            }
        } else if (position == 1 && fragment is InsightsGraphFragment) {
            if (extrasSectionView == null) {
                extrasSectionView = (statesPagerAdapterBowler.getFragment(position) as InsightsGraphFragment)

                extrasSectionView?.let { extrasSectionView ->
                    if (extrasSectionView.activity != null) {
                        extrasSectionView.bindBowlingSections(teamBSections)
                    }
                }
            }
        }

    }

    /**
     * Fetches the fighting total for an over type and rebinds the card. "0" comes from the load
     * chain; a chosen filter sends its overs value as text, such as "20" or "-1". Unlike the other
     * requests, this one sends AppUtils.getApiHeader instead of the device id. An error hides the
     * card.
     */
    public fun fetchFightingTotal(overType: String) {
        val dialog = AppUtils.showProgress(this, true)
        ApiCallManager.enqueue(
            "get_fighting_total_insights",
            NorviRex.apiClient.getLiveFightingTotal(
                AppUtils.getApiHeader(this),
                NorviRex.getApp().getAccessToken(),
                matchId,
                overType
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                    AppUtils.dismissProgress(dialog)
                    if (errorResponse != null) {
                        com.orhanobut.logger.Logger.d("err $errorResponse")
                        findViewById<CardView>(R.id.cardFightingTotal).visibility = View.GONE
                        return
                    }
                    gson = Gson()
                    val obj = baseResponse?.data as JsonObject
                    com.orhanobut.logger.Logger.d("get_fighting_total_insights $obj")
                    // The result has to be stored in fightingTotal before showFightingTotal
                    // runs, since binding reads what was just set.
                    fightingTotal = gson.fromJson<FightingTotal>(obj.toString(), FightingTotal::class.java)
                    showFightingTotal()
                }
            })

    }


     /**
      * Handles a match-event message. Once matchType is 3, further messages return at once, so the
      * dialog is raised only once. Otherwise the message is parsed as JSON and its "type" is
      * stored. For type 3, the dialog's positive button opens PastMatchInsightActivityKT for the
      * same match with the LiveToPast tag, then finishes this screen.
      */
     fun checkMatchOver(data: String?) {
        if (matchType == 3)
            return
        val jsonObject=JSONObject(data)
        matchType = jsonObject.getInt("type")
        // Type 3 marks a match that has ended
        if (matchType == 3) {


        val listener = DialogInterface.OnClickListener { dialog, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    dialog.dismiss()
                    val intent = Intent(this@LiveMatchInsightsActivityKt, PastMatchInsightActivityKT::class.java)
                    intent.putExtra("match_id", matchId)
                    intent.putExtra("pro_from_tag", "LiveToPast")
                    startActivity(intent)
                    finish()

                }
            }
        }
            AppUtils.showAlertDialog(this, getString(R.string.match_is_over_now), getString(R.string.match_is_over_msg), getString(R.string.btn_ok), "", listener, false)
    }
    }


    /**
     * Applies a pushed insights message. The header is always refreshed. The batting order is
     * rebound for whichever side battingOrderSwapped selects, and the flag itself is not changed.
     * The over comparison is refreshed during innings 2 or 4 and its card hidden otherwise. Other
     * sections are not touched by pushes.
     */
    public fun parseLiveMatchData(data: String?) {
        gson = Gson()
        val jsonObject=JSONObject(data)
        val matchDetail = jsonObject.optJSONObject("match_score")
        val battingOrderSuggested = jsonObject.optJSONObject("suggested_batting_order")
        val battingOrderActual = jsonObject.optJSONObject("actual_batting_order")
        val overWiseRunComparison = jsonObject.optJSONObject("over_wiser_run_comparison")
        // populateMatchViews also reruns updateTargetScore, which replaces the target-field
        // watcher each time.
        liveMatchDetail = gson.fromJson<UpcomingMatchDetail>(matchDetail.toString(), UpcomingMatchDetail::class.java)
        populateMatchViews()
        if (battingOrderSwapped == false) {
            suggestedBattingOrder = gson.fromJson<SuggestedBattingOrder>(battingOrderSuggested.toString(), SuggestedBattingOrder::class.java)
            showBattingOrder2()
        } else {
            actualSuggestedBattingOrder = gson.fromJson<SuggestedBattingOrder>(battingOrderActual.toString(), SuggestedBattingOrder::class.java)
            showBattingOrder()
        }

        if (liveMatchDetail.currentInning == 2 || liveMatchDetail.currentInning == 4) {
            findViewById<CardView>(R.id.cardOverComparision).visibility = View.VISIBLE
            overWiseRunComparision = gson.fromJson(overWiseRunComparison.toString(), OverWiseRunComparision::class.java)
            showOverComparison()
        } else {
            findViewById<CardView>(R.id.cardOverComparision).visibility = View.GONE
        }

    }


    /**
     * populateOverFilters runs first, so filterData is filled before it goes into the bundle. The
     * dialog receives the title, filterType, the labels and the index to preselect.
     */
    fun showFilterDialog(filterType: String, selectedFilter:Int) {

        populateOverFilters()

        val filterDialog = FilterDialogFragment.newInstance()
        filterDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
        val bundle = Bundle()
        bundle.putString("dialog_title", getString(R.string.select_over_type))
        bundle.putString("filterType", filterType)
        bundle.putParcelableArrayList("filter_data", filterData as ArrayList<out Parcelable>)
        bundle.putInt("selectedFilter", selectedFilter)
        filterDialog.arguments = bundle
        filterDialog.isCancelable = true
        filterDialog.show(supportFragmentManager, "fragment_alert")

    }


    /**
     * Rounds half up to two places through a BigDecimal built from the float's exact double value.
     * Example: 7.456f becomes 7.46, but 2.675f is stored as about 2.6749999 and becomes 2.67.
     */
    fun Float.roundToTwoDecimals(): Float {
        return BigDecimal(this.toDouble()).setScale(2, RoundingMode.HALF_UP).toFloat()
    }

    /**
     * Returns true once per section, and only when three things hold: part of the view is on
     * screen, the visible rect covers its full height, and its tag is still 1. It then sets the
     * tag to 0. Example: a 400 px section with 250 px showing returns false; once all 400 px show,
     * it returns true, and false on every later scroll. The tag must already be an Int, which
     * initScrollSections ensures for the sections it watches.
     */
    fun View?.isViewNewlyVisible(): Boolean {
        val rect = Rect()
        // checks if any part of the view is visible
        val isVisible = this!!.getLocalVisibleRect(rect)
        if (isVisible) {
            val isAlreadySeen = this.tag as Int

            if (isAlreadySeen == 1 && rect.height() >= this.height) {
                this.tag = 0
                return true
            }
        }
        return false
    }

    /**
     * Toggles, using GONE rather than INVISIBLE, the filter icon and the info and share icons of
     * seven sections. The bowling-order, over-comparison and target-score icons are not part of
     * this set.
     */
    fun setInsightIconsVisible(isVisible: Boolean) {
        findViewById<ImageView>(R.id.ivFilterFightingTotal).visibility = if (isVisible) View.VISIBLE else View.GONE

        findViewById<ImageView>(R.id.ivInfoBattingOrder).visibility = if (isVisible) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.ivShareBattingOrder).visibility = if (isVisible) View.VISIBLE else View.GONE

        findViewById<ImageView>(R.id.ivInfoFightingTotal).visibility = if (isVisible) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.ivShareFightingTotal).visibility = if (isVisible) View.VISIBLE else View.GONE

        findViewById<ImageView>(R.id.ivInfoBestBatsman).visibility = if (isVisible) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.ivShareBestBatsman).visibility = if (isVisible) View.VISIBLE else View.GONE

        findViewById<ImageView>(R.id.ivInfoBestBowler).visibility = if (isVisible) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.ivShareBestBowler).visibility = if (isVisible) View.VISIBLE else View.GONE

        findViewById<ImageView>(R.id.ivInfoBowlersToAttack).visibility = if (isVisible) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.ivShareBowlersToAttack).visibility = if (isVisible) View.VISIBLE else View.GONE

        findViewById<ImageView>(R.id.ivInfoAttackingBatsman).visibility = if (isVisible) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.ivShareAttackingBatsman).visibility = if (isVisible) View.VISIBLE else View.GONE

        findViewById<ImageView>(R.id.ivInfoWicketTackingBowlers).visibility = if (isVisible) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.ivShareWicketTackingBowlers).visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Configures the over-comparison chart: dragging on, all zooming off, right axis and legend
     * disabled (the legend is still styled), and the chart's tag set to 1.
     */
    fun setupLineChart(chart: LineChart?) {
        chart!!.setDrawGridBackground(false)
        chart.description.isEnabled = false
        chart.setDrawBorders(false)


        chart.setTouchEnabled(true)
        chart.isDragEnabled = true
        chart.setScaleEnabled(false)
        chart.setPinchZoom(false)
        chart.setDoubleTapToZoomEnabled(false)


        val xAxis: XAxis = chart.getXAxis()
        styleXAxis(xAxis)

        // get the left y-axis
        val yAxis: YAxis = chart.getAxisLeft()
        styleYAxis(yAxis)

        val rightAxis: YAxis = chart.getAxisRight()
        rightAxis.isEnabled = false

        val legend: Legend = chart.getLegend()
        legend.isEnabled = false
        chart.setExtraBottomOffset(5f)
        styleLegend(legend)
        chart.setTag(1)
        styleChart(chart)
    }

    /**
     * Legend style: horizontal squares at the top left, outside the chart, in the subtitle color
     * and the screen font.
     */
    fun styleLegend(legend: Legend) {
        legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
        legend.orientation = Legend.LegendOrientation.HORIZONTAL
        legend.setDrawInside(false)
        legend.form = Legend.LegendForm.SQUARE
        legend.textColor = resources.getColor(R.color.gray_sub_title)
        legend.formSize = 9f
        legend.typeface = typeface
        legend.stackSpace = 8f
        legend.textSize = 12f
        legend.yEntrySpace = 0f
        legend.xEntrySpace = 12f
    }

    /**
     * Y axis for runs: it starts at 0, moves in steps of at least 1 and shows about eight labels,
     * since the count is not forced. spaceTop keeps 15 percent of the range as headroom above the
     * highest point.
     */
    fun styleYAxis(yAxis: YAxis) {
        yAxis.typeface = typeface
        yAxis.setLabelCount(8, false)
        yAxis.textSize = 12f
        yAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART

        yAxis.spaceTop = 15f

        yAxis.gridColor = resources.getColor(R.color.dark_gray)
        yAxis.setDrawGridLines(true)

        yAxis.textColor = resources.getColor(R.color.gray_sub_title)
        yAxis.axisMinimum = 0f
        yAxis.granularity = 1f

        yAxis.axisLineColor = resources.getColor(R.color.dark_gray)
        yAxis.setDrawAxisLine(true)
    }

    /**
     * Granularity 1 keeps at most one label per whole over along the bottom; vertical grid lines
     * are off.
     */
    fun styleXAxis(xAxis: XAxis) {
        xAxis.typeface = typeface
        xAxis.textSize = 12f
        xAxis.granularity = 1f
        xAxis.position = XAxis.XAxisPosition.BOTTOM

        xAxis.textColor = resources.getColor(R.color.gray_sub_title)
        xAxis.axisLineColor = resources.getColor(R.color.dark_gray)
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)
    }

    /**
     * PAINT_INFO is the chart's paint for the text it draws when it has no data; it gets a 16 dp
     * size, the subtitle color and the screen font.
     */
    fun styleChart(mChart: Chart<*>) {
        val chartPaint = mChart.getPaint(Chart.PAINT_INFO)
        chartPaint.textSize = dpToPx(16f) // Convert 16dp to pixels
        chartPaint.color = resources.getColor(R.color.gray_sub_title)
        chartPaint.typeface = typeface
    }

    /**
     * Example: at a density of 2.0, 16 dp becomes 32 px.
     */
    fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            resources.displayMetrics
        )
    }

    /**
     * Acts only on filter type "0". The index is kept for the next dialog, the filter icon turns
     * orange, and the overs value at that index is requested. Example: overs [20, -1, 50] and
     * index 2 fetch "50".
     */
    override fun onOverFilterSelected(selectedIndex: Int?, filter: String?) {
        if (filter.equals("0", true)) {
            inningsNumber = selectedIndex!!
            applyOrangeTint(findViewById<SquaredImageView>(R.id.ivFilterFightingTotal))

            fetchFightingTotal(fightingTotal.filterData!!.overs!![selectedIndex].toString())
        }
    }

    fun applyOrangeTint(imageView: SquaredImageView) {
        imageView.setColorFilter(ContextCompat.getColor(this, R.color.orange), PorterDuff.Mode.SRC_IN)
    }

    /**
     * Team names always come from overWiseRunComparision; only the colors come from graphConfig.
     * color must have at least two entries, and Color.parseColor throws IllegalArgumentException
     * on a string it cannot parse.
     */
    fun bindTeamHeader(
        tvTeam1Name: com.norvirex.android.view.TextView?,
        tvTeam2Name: com.norvirex.android.view.TextView?,
        ivTeam1Color: SquaredImageView?,
        ivTeam2Color: SquaredImageView?,
        graphConfig: GraphConfig
    ) {
        tvTeam1Name!!.text = overWiseRunComparision.matchInfo!!.teamAName
        tvTeam2Name!!.text = overWiseRunComparision.matchInfo!!.teamBName
        ivTeam1Color!!.setBackgroundColor(Color.parseColor(graphConfig.color[0]))
        ivTeam2Color!!.setBackgroundColor(Color.parseColor(graphConfig.color[1]))
    }


    /**
     * Splits the over points by team and plots them. In inning 2, team A's inning-1 points go to
     * team A and every inning-2 point goes to team B. In inning 4, points of innings 3 and 4 go to
     * the team whose id they carry. In any other inning both lists stay empty and the chart ends
     * up cleared.
     */
    fun populateOverComparisonChart(teamAEnable: Boolean, teamBEnable: Boolean) {
        val teamAData = ArrayList<MatchGraphData>()
        val teamBData = ArrayList<MatchGraphData>()
        for (i in 0 until overWiseRunComparision.getGraphData().size) {
            /*
             split graph data per team: innings 1 and 2 while the second inning is running,
             innings 3 and 4 while the fourth inning is running.
              */
            when (liveMatchDetail.currentInning) {
                2 -> {
                    if (overWiseRunComparision.matchInfo!!.teamAId == overWiseRunComparision.getGraphData()[i].teamId && overWiseRunComparision.getGraphData()[i].inning == 1) {
                        teamAData.add(overWiseRunComparision.getGraphData()[i])
                    } else if (overWiseRunComparision.getGraphData()[i].inning == 2) {
                        teamBData.add(overWiseRunComparision.getGraphData()[i])
                    }
                }
                4 -> {
                    if (overWiseRunComparision.matchInfo!!.teamAId == overWiseRunComparision.getGraphData()[i].teamId && overWiseRunComparision.getGraphData()[i].inning == 3) {
                        teamAData.add(overWiseRunComparision.getGraphData()[i])
                    } else if (overWiseRunComparision.matchInfo!!.teamAId == overWiseRunComparision.getGraphData()[i].teamId && overWiseRunComparision.getGraphData()[i].inning == 4) {
                        teamAData.add(overWiseRunComparision.getGraphData()[i])
                    } else if (overWiseRunComparision.matchInfo!!.teamBId == overWiseRunComparision.getGraphData()[i].teamId && overWiseRunComparision.getGraphData()[i].inning == 3) {
                        teamBData.add(overWiseRunComparision.getGraphData()[i])
                    } else if (overWiseRunComparision.matchInfo!!.teamBId == overWiseRunComparision.getGraphData()[i].teamId && overWiseRunComparision.getGraphData()[i].inning == 4) {
                        teamBData.add(overWiseRunComparision.getGraphData()[i])
                    }
                }
            }
        }


        (findViewById<LineChart>(R.id.chartOverComparision)).clear()
        // The marker is attached to the chart before any data is set.
        val mv = WormMarkerView(this@LiveMatchInsightsActivityKt)
        mv.setChartView(findViewById<LineChart>(R.id.chartOverComparision) as LineChart?)
        (findViewById<LineChart>(R.id.chartOverComparision) as LineChart?)!!.marker = mv
        val dataSets = ArrayList<ILineDataSet>()
        val teamAValues = ArrayList<Entry>()
        val teamBValues = ArrayList<Entry>()
        if (teamAEnable) {
            (findViewById<TextView>(R.id.tvOverComparisionTeamAName)).paintFlags = Paint.UNDERLINE_TEXT_FLAG
            var label: String
            // Each entry's data object is a label with this over for team A and, if team B has a
            // point at the same index, team B's as a second line. Example: team A [8 at over 1, 15
            // at over 2] and team B [6 at over 1] give a two-line label for the first point and "A
            // : 15(2)" alone for the second, with A standing for the team name.
            for (i in teamAData.indices) {
                label =
                    "${overWiseRunComparision.getMatchInfo()!!.getTeamAName()} : ${teamAData[i].totalScore.toString()}(${teamAData[i].over})"
                if (i < teamBData.size) {
                    label =
                        "${label}\n${overWiseRunComparision.getMatchInfo()!!.getTeamBName()} : ${teamBData[i].totalScore.toString()}(${teamBData[i].over})"
                }
                teamAValues.add(
                    Entry(
                        teamAData[i].over.toFloat(),
                        teamAData[i].totalScore.toFloat(),
                        resources.getDrawable(R.drawable.chart_dots),
                        label
                    )
                )
            }
            // add the team's data set
            if (teamAValues.size > 0) {
                dataSets.add(
                    createRunLineDataSet(
                        teamAValues,
                        overWiseRunComparision.getMatchInfo()!!.getTeamAName(),
                        Color.parseColor(overWiseRunComparision.getGraphConfig()!!.color.get(0))
                    )
                )
            }

        } else {
            (findViewById<TextView>(R.id.tvOverComparisionTeamAName)).paintFlags = 0
        }
        if (teamBEnable) {
            // add data set...
            (findViewById<TextView>(R.id.tvOverComparisionTeamBName)).paintFlags = Paint.UNDERLINE_TEXT_FLAG
            var label: String
            // Team B labels put team A's point at the same index first when there is one. Example:
            // team B's only point gets the same two-line label as team A's first point.
            for (i in teamBData.indices) {
                label =
                    if (i < teamAData.size) {
                        "${overWiseRunComparision.matchInfo!!.teamAName} : ${teamAData[i].totalScore.toString()}(${teamAData[i].over})"
                    } else {
                        ""
                    }
                label =
                    "$label${if (!AppUtils.isEmpty(label)) "\n" else ""}${overWiseRunComparision.matchInfo!!.teamBName} : ${teamBData[i].totalScore.toString()}(${teamBData[i].over})"
                teamBValues.add(
                    Entry(
                        teamBData[i].over.toFloat(),
                        teamBData[i].totalScore.toFloat(),
                        resources.getDrawable(R.drawable.chart_dots),
                        label
                    )
                )
            }
            // add the team's data set
            if (teamBValues.size > 0) {
                dataSets.add(
                    createRunLineDataSet(
                        teamBValues,
                        overWiseRunComparision.getMatchInfo()!!.getTeamBName(),
                        Color.parseColor(overWiseRunComparision.getGraphConfig()!!.color.get(1))
                    )
                )
            }
        } else {
            (findViewById<TextView>(R.id.tvOverComparisionTeamBName)).paintFlags = 0
        }
        // Data is set, highlighting is enabled and the x axis is animated over 500 ms. With no
        // data set, the chart is cleared instead.
        if (dataSets.size > 0) {
            val data = LineData(dataSets)
            // set data
            (findViewById<LineChart>(R.id.chartOverComparision) as LineChart?)!!.setData(data)
            (findViewById<LineChart>(R.id.chartOverComparision) as LineChart?)!!.invalidate()
            ((findViewById<LineChart>(R.id.chartOverComparision) as LineChart?)!!.data as LineData).isHighlightEnabled = true
            (findViewById<LineChart>(R.id.chartOverComparision) as LineChart?)!!.animateXY(500, 0)
        } else {
            (findViewById<LineChart>(R.id.chartOverComparision) as LineChart?)!!.clear()
        }
    }

    /**
     * One line per team in the given color, with black point circles and no value labels.
     */
    fun createRunLineDataSet(
        values: ArrayList<Entry>,
        title: String,
        color: Int
    ): LineDataSet {
        // create a data set for the given entries
        val lineDataSet = LineDataSet(values, title)
        lineDataSet.setDrawValues(false)
        lineDataSet.setColor(color)
        lineDataSet.setCircleColor(Color.BLACK)
        lineDataSet.lineWidth = 2f
        lineDataSet.circleRadius = 3f
        lineDataSet.setDrawCircles(true)
        return lineDataSet
    }


    /**
     * Fills the target card. The parameters carry other values than their names suggest: ballLeft
     * is the batting team's runs, ballPlayed its overs played and cumulativeBallCount the target.
     * crr is the innings run rate, rrr the required-rate label from liveMatchDetail and maxOvers
     * the maximum overs. The card is hidden when matchInning is 2.
     */
    private fun updateTargetScore(ballLeft: String, ballPlayed: String, cumulativeBallCount: String, crr: String, rrr: String, maxOvers: String) {
        if (liveMatchDetail.matchInning == 2) {
            cardTargetScore.visibility = View.GONE
        } else {
            tvTargetScoreOvers.text = getString(R.string.total_overs, maxOvers)
            tvTargetScoreRun.text = ballLeft
            tvTargetScoreOverPlayed.text = "(" + ballPlayed + ")"
            tvTargetScoreCRR.text = crr

            // In inning 2 the target is known, so the field shows it read-only, without background
            // or padding, and the required rate comes from the data.
            if (liveMatchDetail.currentInning == 2) {
                edtTargetScore.setBackgroundResource(0)
                edtTargetScore.setText(cumulativeBallCount)
                edtTargetScore.minEms = 0
                edtTargetScore.setPadding(0, 0, 0, 0)
                edtTargetScore.isEnabled = false
                tvTargetScoreRRR.text = rrr
                tvTargetScoreCRR.text = crr
            } else {
                // target not came in 2nd inning yet
                edtTargetScore.isEnabled = true
                tvTargetScoreCRR.text = crr
                tvTargetScoreRRR.text = ""

                // Pressing Done on the keyboard hides it and, in inning 1 only, recomputes the
                // required rate from the typed target. A toast shows when the target is not above
                // the runs scored or no overs remain. Returning true consumes Done; other actions
                // return false. A new listener replaces the old one on each call.
                edtTargetScore.setOnEditorActionListener(object: TextView.OnEditorActionListener {
                    override fun onEditorAction(textView: TextView?, idLeft: Int, event: KeyEvent?): Boolean {
                        var isImeAction = false
                        if (idLeft == EditorInfo.IME_ACTION_DONE) {
                            AppUtils.hideKeyboard(this@LiveMatchInsightsActivityKt)
                            if (liveMatchDetail.currentInning != null && liveMatchDetail.currentInning == 1) {

                                if (!AppUtils.isEmpty(edtTargetScore.text.toString())) {
                                    if (ballLeft.toInt() < edtTargetScore.text.toString().toInt()) {
                                        // Overs remaining is the plain float difference of the two
                                        // over strings. Example: maxOvers "20", ballPlayed "12.3",
                                        // runs "85" and a typed target of 170 give 7.7 overs left
                                        // and 85 runs needed; both go to calculateRequiredRate,
                                        // and the result is rounded to two decimals.
                                        var totalBallLeft = AppUtils.parseFloatValue(maxOvers) - AppUtils.parseFloatValue(ballPlayed)
                                        if (totalBallLeft > 0) {
                                            var finalrrr = AppUtils.calculateRequiredRate(edtTargetScore.text.toString().toInt() - ballLeft.toInt(), totalBallLeft);
                                            tvTargetScoreRRR.text = finalrrr.roundToTwoDecimals().toString()
                                        } else {
                                            tvTargetScoreRRR.text = ""
                                            AppUtils.showToast(
                                                    this@LiveMatchInsightsActivityKt,
                                                    getString(R.string.error_no_balls_left), 1, true
                                            )
                                        }

                                    } else {
                                        tvTargetScoreRRR.text = ""
                                        AppUtils.showToast(
                                                this@LiveMatchInsightsActivityKt,
                                                getString(R.string.error_target_must_grater), 1, true
                                        )
                                    }

                                } else {
                                    tvTargetScoreRRR.text = ""
                                    AppUtils.showToast(
                                            this@LiveMatchInsightsActivityKt,
                                            getString(R.string.error_target_must_grater), 1, true
                                    )
                                }
                            }
                            isImeAction = true
                        }
                        return isImeAction
                    }
                })
                // Removes the watcher from the previous call before installing a new one, so only
                // one watcher reacts to edits.
                targetScoreWatcher?.let { edtTargetScore.removeTextChangedListener(it) }
                targetScoreWatcher = object: TextWatcher {
                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                    }

                    override fun afterTextChanged(s: Editable) {
                        // The watcher recomputes on every edit outside inning 2. It silently
                        // blanks the rate for an empty or too-small target; only the no-overs-left
                        // case shows a toast.
                        if (liveMatchDetail.currentInning == null || liveMatchDetail.currentInning != 2) {
                            if (!AppUtils.isEmpty(edtTargetScore.text.toString())) {
                                if (ballLeft.toInt() < edtTargetScore.text.toString().toInt()) {
                                    var totalBallLeft = AppUtils.parseFloatValue(maxOvers) - AppUtils.parseFloatValue(ballPlayed)
                                    if (totalBallLeft > 0) {
                                        var finalrrr = AppUtils.calculateRequiredRate(edtTargetScore.text.toString().toInt() - ballLeft.toInt(), totalBallLeft);
                                        tvTargetScoreRRR.text = finalrrr.roundToTwoDecimals().toString()
                                    } else {
                                        tvTargetScoreRRR.text = ""
                                        AppUtils.showToast(
                                                this@LiveMatchInsightsActivityKt,
                                                getString(R.string.error_no_balls_left), 1, true
                                        )
                                    }
                                } else {
                                    tvTargetScoreRRR.text = ""
                                }

                            } else {
                                tvTargetScoreRRR.text = ""
                            }
                        }
                    }

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                    }
                }
                edtTargetScore.addTextChangedListener(targetScoreWatcher)
                // for 1st inning
                if (liveMatchDetail.currentInning != null && liveMatchDetail.currentInning == 1) {

                    if (!AppUtils.isEmpty(edtTargetScore.text.toString())) {
                        if (ballLeft.toInt() < edtTargetScore.text.toString().toInt()) {
                            var totalBallLeft = AppUtils.parseFloatValue(maxOvers) - AppUtils.parseFloatValue(ballPlayed)
                            if (totalBallLeft > 0) {
                                var finalrrr = AppUtils.calculateRequiredRate(edtTargetScore.text.toString().toInt() - ballLeft.toInt(), totalBallLeft);
                                tvTargetScoreRRR.text = finalrrr.roundToTwoDecimals().toString()
                            } else {

                                tvTargetScoreRRR.text = ""
                            }

                        } else {

                            tvTargetScoreRRR.text = ""
                        }

                    } else {

                        tvTargetScoreRRR.text = ""
                    }
                }

            }
            // The target score is loaded only while no targetScoreConfig is held.
            if (!::targetScoreConfig.isInitialized)
                loadTargetScore()
        }
    }

    /**
     * Shows a help bubble below the anchor. A SquaredImageView anchor is remembered so the tooltip
     * callbacks can swap its image. Every caller in this class passes duration 0L.
     */
    fun showTooltip(view: View, msg: String,duration:Long) {
        if (view is SquaredImageView){
            helpIconView = view
        }

        val builder = Tooltip.TooltipBuilder(101)

        builder.setLayout(R.style.ToolTipLayout)
        builder.setAnchor(view, Tooltip.TooltipPosition.BOTTOM)
        builder.setStyle(Tooltip.TooltipStyle.DEFAULT, duration)
        builder.setText(msg)
        // This activity receives the shown and hidden callbacks that swap the icon image.
        builder.setChangeListener(this)
        // A touch on the bubble or outside it dismisses it.
        builder.setCancelable(true)
        builder.setTypeface(typeface)
        builder.build()
        builder.let {
            Tooltip.attach(this, it).show()
        }
    }

    /**
     * A shown tooltip turns the current help icon green; nothing happens while helpIconView is
     * null.
     */
    override fun onTooltipShown(p0: Tooltip.ChartEvent?) {
        helpIconView?.setImageResource(R.drawable.ic_help_green_18)
    }

    /**
     * Restores the gray icon and forgets it, so a later shown callback without a new showTooltip
     * changes nothing.
     */
    override fun onTooltipHidden(p0: Tooltip.ChartEvent) {
        helpIconView?.let {
            it.setImageResource(R.drawable.help_gray_18)
            helpIconView = null
        }
    }

    override fun onTooltipClose(p0: Tooltip.ChartEvent, p1: Boolean, p2: Boolean) {

    }

    override fun onTooltipFailed(status: Tooltip.ChartEvent) {
    }


    /**
     * Loads the typeface from the asset path on every call. Centered alignment makes the x passed
     * to drawText the center of the text.
     */
    fun createTextPaint(color: Int, textSize: Float,typefaceName:String): Paint {
        val typeface = Typeface.createFromAsset(assets, typefaceName)
        val paint = Paint()
        paint.color = ContextCompat.getColor(this, color)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = typeface
        paint.textSize = textSize
        return paint
    }


    /**
     * Receives the local broadcasts registered in onResume. Topics containing the app's
     * match-event topic go to checkMatchOver, and those containing the insights topic go to
     * parseLiveMatchData. The match-event test comes first, so a topic matching both reaches only
     * checkMatchOver.
     */
    inner class InsightsEventReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val topic = intent.getStringExtra("extra_topic")
            val message = intent.getStringExtra("extra_mqtt_msg")

            if (topic != null && topic.contains(NorviRex.getApp().topicMatchEvent)) {
                checkMatchOver(message)
            } else if (topic != null && topic.contains(NorviRex.getApp().topicMatchInsights)) {
                parseLiveMatchData(message)
            }
        }
    }}
