package com.norvirex.norvirex.insights

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import app.cricket.base.FilterListener
import app.cricket.adapters.InsightsPagerAdapter
import app.insights.fragment.AttackingPlayerAdapter
import app.insights.fragment.BattingGraphFragment
import app.insights.fragment.FightingTotalAdapter
import app.insights.fragment.TopPlayerAdapter
import app.cricket.common.graph.listener.ChangeListener
import app.cricket.common.util.Utils
import app.logging.core.Logger
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.FightingTotal
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.OverWiseRunComparision
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.SuggestedBowlingOrder
import com.norvirex.norvirex.model.SuggestedBowlingOrderData
import com.norvirex.norvirex.model.SuggestedBowlingSection
import com.norvirex.norvirex.model.TopThreeBatsman
import com.norvirex.norvirex.model.UpcomingMatchDetail
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.json.JSONObject
import java.util.ArrayList

/**
 * Screen showing live match insights for matchId: batting and bowling order suggestions, target
 * score and a shareable image of a chosen section.
 */
class LiveMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, FilterListener, ChangeListener {
    private var battingOrderAdapterB: BattingGraphFragment? = null
    private var battingOrderAdapterA: BattingGraphFragment? = null
    private var tertiaryInsightsAdapter: AttackingPlayerAdapter? = null
    private var secondaryInsightsAdapter: AttackingPlayerAdapter? = null
    private var bestBatsmanAdapterTeamA: TopPlayerAdapter? = null
    private var bestBatsmanAdapterTeamB: TopPlayerAdapter? = null
    private var attackingPlayerAdapterTeamA: AttackingPlayerAdapter? = null
    private var attackingPlayerAdapterTeamB: AttackingPlayerAdapter? = null
    private var fightingTotalAdapter: FightingTotalAdapter? = null
    private var fightingTotal: FightingTotal? = null
    private var liveMatchDetail: UpcomingMatchDetail? = null
    private var topThreeBatsman: TopThreeBatsman? = null
    private var attackingBatsman: TopThreeBatsman? = null
    private var wicketTakingBowlers: TopThreeBatsman? = null
    private var topThreeBowler: TopThreeBatsman? = null
    private var manageableBowler: TopThreeBatsman? = null
    private var battingOrderSwapped  = false
    var bestBowlerAdapterTeamA: TopPlayerAdapter? = null
    var manageableBowlerAdapterTeamA: TopPlayerAdapter? = null
    var bestBowlerAdapterTeamB: TopPlayerAdapter? = null
    var manageableBowlerAdapterTeamB: TopPlayerAdapter? = null
    var overWiseRunComparision: OverWiseRunComparision? = null
    var statesPagerAdapter: InsightsPagerAdapter? = null
    var batsmanTabAdapter: InsightsPagerAdapter? = null
    lateinit var gson: Gson
    lateinit var suggestedBattingOrder: SuggestedBattingOrder
    var suggestedBattingOrder2: SuggestedBattingOrder? = null
    lateinit var suggestedBowlingOrder: SuggestedBowlingOrder
    lateinit var targetScoreConfig: GraphConfig
    var fieldingSectionView: BattingGraphFragment? = null
    var extrasSectionView: BattingGraphFragment?=null
    var teamASections: ArrayList<SuggestedBowlingSection>? = null
    var teamBSections: ArrayList<SuggestedBowlingSection>? = null
    var selectedTitle = ""
    var overTypes: ArrayList<String>? = null
    private var filterData: java.util.ArrayList<FilterModel>? = null
    private var inningsNumber: Int = 0
    private var matchId: Int = 0
    private var matchType: Int = -1
    var typeface: Typeface? = null
    lateinit var shareView: View
    var shareText: String? = null
    var shareContentName: String? = null
    private var helpIconView: SquaredImageView? = null
    private var insightsReceiver: InsightsEventReceiver? = null


    /**
     * Builds the share image: logo, title bar, the shared insights view and the website link stacked vertically.
     */
    fun createShareImage(): Bitmap? {
        return try {
            // Bitmap.createBitmap throws if shareView has zero width or height, so this must run
            // after the view has been laid out; the catch then returns null.
            val bitmap = Bitmap.createBitmap(shareView.width, shareView.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            val icon = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)
            shareView.draw(canvas)

            // The link strip spans the full canvas width, so the text is drawn at its horizontal
            // midpoint.
            val link = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            val linkCanvas = Canvas(link)
            val typeface = getString(R.string.font_sourcesans_pro_regular)
            val textPaint = createTextPaint(R.color.white, 40f, typeface)

            linkCanvas.drawText(getString(R.string.website_link), (linkCanvas.width / 2).toFloat(), 30f, textPaint)
            val profileName = Bitmap.createBitmap(canvas.width, 120, Bitmap.Config.ARGB_8888)
            val profileNameCanvas = Canvas(profileName)

            profileNameCanvas.drawColor(ContextCompat.getColor(this, R.color.dark_gray))

            // Reuses the on-screen section title size (in pixels) so the title bar matches the
            // screen.
            val textSize = findViewById<TextView>(R.id.tvBattingOrder).textSize
            val titleBold = getString(R.string.font_sourcesans_pro_semibold)
            val titleTextPaint = createTextPaint(R.color.white, textSize, titleBold)
            // Uses the link strip's width for the midpoint; it equals the captured view's width.
            profileNameCanvas.drawText(getString(R.string.menu_match_insight), (linkCanvas.width / 2).toFloat(), 70f, titleTextPaint)

            // Total height stacks the title bar (120), the captured view, the logo and the link
            // strip (80); e.g. a 1000 px view and a 100 px logo give 1300 px.
            val shareBitmap = Bitmap.createBitmap(bitmap.width, profileName.height + bitmap.height + icon.height + link.height, Bitmap.Config.ARGB_8888)
            val shareCanvas = Canvas(shareBitmap)
            shareCanvas.drawColor(ContextCompat.getColor(this, R.color.dark_bold_text))
            // The logo is centred horizontally, 10 px from the top; the title bar, content and
            // link are offset from its height.
            shareCanvas.drawBitmap(icon, ((bitmap.width / 2) - (icon.width / 2)).toFloat(), 10f, null)
            shareCanvas.drawBitmap(profileName, 0f, (icon.height + 25).toFloat(), null)
            shareCanvas.drawBitmap(bitmap, 0f, (profileName.height + icon.height + 10).toFloat(), null)
            shareCanvas.drawBitmap(link, 0f, (profileName.height + icon.height + bitmap.height + 25).toFloat(), null)
            shareBitmap

        } catch (e: Exception) {
            e.printStackTrace()
            // On any failure the insight icons are shown again and null is returned, so callers
            // must handle a null image.
            setInsightIconsVisible(true)
            null
        }
    }

    /**
     * Load batting order insights
     *
     */
    private fun loadBattingOrderInsights() {
        val dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("get_live_suggested_batting_order_insights", NorviRex.apiClient.getLiveSuggestedBattingOrder(Utils.getUserToken(this), NorviRex.getApp().deviceId, matchId), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // The progress dialog is dismissed before the error check so it closes on both
                // paths.
                Utils.dismissProgress(dialog)
                if (err != null) {
                    Logger.log("err $err")
                    // On error nothing is assigned and the batting order section is left as it
                    // was.
                    return
                }
                gson = Gson()
                // A null or non-object data payload makes this cast throw inside the callback.
                val json = response?.data as JsonObject
                Logger.log("get_live_suggested_batting_order_insights $json")
                // suggestedBattingOrder is lateinit, so setBattingOrderData must only run after
                // this assignment.
                suggestedBattingOrder = gson.fromJson(json.toString(), SuggestedBattingOrder::class.java)
                setBattingOrderData()
            }
        })
    }

    private fun loadBowlingOrderInsights() {
        val dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("get_live_suggested_bowling_order_insights", NorviRex.apiClient.getLiveSuggestedBowlingOrder(Utils.getUserToken(this), NorviRex.getApp().deviceId, matchId), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                Utils.dismissProgress(dialog)
                if (err != null) {
                    Logger.log("err $err")
                    findViewById<CardView>(R.id.cardBowlingOrder).visibility = View.GONE
                    return
                }
                gson = Gson()
                val json = response?.data as JsonObject
                Logger.log("get_live_suggested_bowling_order_insights $json")
                suggestedBowlingOrder = gson.fromJson(json.toString(), SuggestedBowlingOrder::class.java)

                // The suggestions come from data via Gson, but the per-team phase lists come from
                // the raw graph_data object.
                val graphData = response.jsonObject.get("graph_data") as JSONObject
                val overPhaseATeamArray = graphData.optJSONObject("team_a")
                val overPhaseBTeamArray = graphData.optJSONObject("team_b")

                // The graph_config keys set the over phases and their order; both teams are walked
                // with the same keys so their section lists line up.
                overTypes = suggestedBowlingOrder.graphConfig!!.keys as ArrayList<String>?
                teamASections = ArrayList()
                teamBSections = ArrayList()
                if (overTypes != null) {
                    for (key in overTypes!!) {
                        // optJSONArray returns null for a missing key, which is treated the same
                        // as an empty list.
                        val overRunTeamArray = overPhaseATeamArray.optJSONArray(key)
                        teamASections!!.add(SuggestedBowlingSection(true, key))
                        if (overRunTeamArray != null && overRunTeamArray.length() > 0) {
                            for (i in 0 until overRunTeamArray.length()) {
                                teamASections!!.add(SuggestedBowlingSection(gson.fromJson(overRunTeamArray.get(i).toString(), SuggestedBowlingOrderData::class.java)))
                            }
                        } else {
                            val battingOrderData = SuggestedBowlingOrderData(getString(R.string.no_suggested_player_for_position), -1)
                            teamASections!!.add(SuggestedBowlingSection(battingOrderData))
                        }
                    }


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


                    setBowlingOrderData()
                } else {
                    // With no over phases there is nothing to list, so the card is hidden, as it
                    // is on an error.
                    findViewById<CardView>(R.id.cardBowlingOrder).visibility = View.GONE
                }
            }
        })
    }

    fun loadTargetScore() {
        val dialog = Utils.showProgress(this, true)

        ApiCallManager.enqueue("get_target_score", NorviRex.apiClient.getLiveTargetScore(Utils.getUserToken(this), NorviRex.getApp().deviceId, matchId), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                Utils.dismissProgress(dialog)
                if (err != null) {
                    Logger.log("err $err")
                    return
                }
                gson = Gson()
                val json = response?.jsonObject
                Logger.log("get_target_score$json")
                // targetScoreConfig is lateinit and is set only when a response object arrives;
                // after an error it stays uninitialised and reading it throws.
                if (json != null) {
                    targetScoreConfig = gson.fromJson(json.optJSONObject("graph_config").toString(), GraphConfig::class.java)
                    findViewById<TextView>(R.id.tvTargetScore).text = targetScoreConfig.name
                }
            }
        })
    }

}
