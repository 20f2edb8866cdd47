package com.norvirex.norvirex.insights

import android.annotation.SuppressLint
import android.view.View
import androidx.fragment.app.Fragment
import app.core.common.ui.Callbacks.ChangeListener
import app.core.common.utils.AppUtils
import app.core.insights.DataCallback
import app.core.insights.FilterListener
import app.insights.fragment.InsightsLoader
import app.insights.fragment.InsightsResult
import app.logging.core.Logger
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BowlingInsights
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieEntry
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.fragment_bowling_insights.*

class BowlingInsightsFragment : Fragment(), FilterListener,
    DataCallback, ChangeListener {
    private var presenter: InsightsLoader? = null
    private var selectedBatsmanId: Int? = null
    private var currentTitle: String? = null
    var gson: Gson? = null
    var bowlingInsights: BowlingInsights? = null
    private var playerId: Int? = null
    var lastMatches: List<LastMatch>? = null
    private var contentId: String? = null
    private var dismissalLabel: String? = null
    private var battingStyle: String? = null
    private var dateRange: String? = null
    private var ballType: String? = null
    private var filterSeason: String? = null
    var titleValues: List<TitleValueModel>? = null
    private var wagonWheelData: ArrayList<WagonWheelDataItem>? = null

    private val bowlingPositionKey = "bowlingPositionGraph"
    private val battingLabel = "batting"

    private var matchWicketEntries: ArrayList<BarEntry>? = null

    private val positionWiseWicketsKey = "positionWiseWickets"
    private val extrasKey = "extras"


    private var extrasBarEntries: ArrayList<BarEntry>? = null

    private var pieEntries: ArrayList<PieEntry>? = null
    private val extrasLabel = "extras"
    private val extrasLabel2 = ""


    companion object

    override fun initializePresenter(): InsightsLoader? {
        return presenter
    }

    // Only logs the state and shows no progress UI.
    override fun setDataProgressBar(loading: Boolean) {
        Logger.d("setDataProcessBar: " + loading)
    }

    override fun setDataDailyWicketInning(clear: Boolean, data: InsightGraphData?) {
    }

    override fun updateChange(
        statsGraphConfig: StatsGraphConfig?,
        currentFormGraphConfig: CurrentFormGraphConfig?,
        battingPositionGraphConfig: BattingPositionGraphConfig?,
        typesOfRunsGraphConfig: TypesOfRunsGraphConfig?,
        wicketWhereHurtGraphConfig: WicketWhereHurtGraphConfig?,
        whereHurtYourDismissedConfig: WhereHurtYourDismissedConfig?,
        typesOfWicketGraphConfig: TypesOfWicketGraphConfig?,
        extrasGraphConfig: ExtrasGraphConfig?,
        wicketsAgainstGraphConfig: WicketsAgainstGraphConfig?,
        positionWiseWicketsGraphConfig: PositionWiseWicketsGraphConfig?,
        positionWiseWicketsAgainstGraphConfig: PositionWiseWicketsGraphConfig?,
        bowlingPositionGraphConfig: BowlingPositionGraphConfig?,
        wicketsInMatchesGraphConfig: WicketsInMatchesGraphConfig?,
        runsAgainstGraphConfig: WicketsInMatchesGraphConfig?,
        wagonWheelGraphConfig: WagonWheelGraphConfig?,
        violatedField: String?,
        makeServiceCall: Boolean
    ) {
        // Every config change resets the title values to an empty list.
        titleValues = ArrayList()

        currentTitle = statsGraphConfig?.name


        tvStats.text = statsGraphConfig?.name
        tvCurrentForm.text = currentFormGraphConfig?.name
        tvBowlingPosition.text = bowlingPositionGraphConfig?.name
        tvBowlingPositionXAxis.text = bowlingPositionGraphConfig?.xAxisText
        this.tvBowlingPositionOverCount.text = bowlingPositionGraphConfig?.yAxisTextThree
        this.tvBowlingPositionRuns.text = bowlingPositionGraphConfig?.yAxisTextTwo
        this.tvBowlingPositionWickets.text = bowlingPositionGraphConfig?.yAxisTextOne

        tvTypesOfWickets.text = typesOfWicketGraphConfig?.name
        tvPositionWiseWickets.text = positionWiseWicketsGraphConfig?.name
        tvPositionWiseWicketsXAxis.text = positionWiseWicketsGraphConfig?.xAxisText
        tvPositionWiseWicketsYAxis.text = positionWiseWicketsGraphConfig?.yAxisText

        tvWicketsInMatches.text = wicketsInMatchesGraphConfig?.name
        tvWicketsInMatchesXAxis.text = wicketsInMatchesGraphConfig?.xAxisText
        tvWicketsInMatchesYAxis.text = wicketsInMatchesGraphConfig?.yAxisText


        tvTypesOfRuns.text = typesOfRunsGraphConfig?.name
        tvTypesOfRunsXAxis.text = typesOfRunsGraphConfig?.xAxisText
        tvTypesOfRunsYAxis.text = typesOfRunsGraphConfig?.yAxisText

        tvExtras.text = extrasGraphConfig?.name

        tvWagonWheel.text = wagonWheelGraphConfig?.name

        // When makeServiceCall is false, only the labels change and no request is sent.
        if (makeServiceCall) {
            fetchBowlingInsights()
        }
    }

    // Requests bowling insights for playerId using the current filter fields. playerId must be set
    // before this is called, or the !! below throws. Null filter values are passed as they are.
    fun fetchBowlingInsights() {
        // The loader is shown before the request is queued and dismissed on either outcome of the
        // callback.
        val dialog = AppUtils.showLoader(activity, true)


        ApiCallManager.enqueue(
            "get_player_bowling_insights",
            NorviRex.apiClient.getPlayerBowlingInsight(
                AppUtils.getUdid(activity),
                NorviRex.getApp().deviceToken,
                playerId!!,
                contentId,
                dismissalLabel,
                battingStyle,
                dateRange,
                ballType,
                filterSeason
            ),
            object : CallbackAdapter() {

                @SuppressLint("DefaultLocale")
                override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                    // The response can arrive after the fragment has been detached. Returning here
                    // stops any synthetic view lookup on a fragment that is no longer added. The
                    // loader dialog is left as it is on this path.
                    if (!isAdded) {
                        return
                    }

                    // On error the loader is closed and the cards are swapped for the error view
                    // with the server message.
                    if (error != null) {
                        AppUtils.dismissLoader(dialog)
                        toggleLoading(true, error.message)
                        Logger.log("err $error")
                        return
                    }

                    // A new Gson is created for each response and kept in the public field.
                    gson = Gson()
                    // The payload must be a JSON object. It is turned back into a string and
                    // parsed by Gson into BowlingInsights.
                    val jsonObject = response!!.data as JsonObject
                    Logger.log("get_player_bowling_insights $jsonObject")
                    bowlingInsights =
                        gson!!.fromJson(jsonObject.toString(), BowlingInsights::class.java)
                    bindBowlingSummary(bowlingInsights!!.bowling)

                    // These labels replace the ones set in updateChange with the config sent in
                    // the response. Every getter is followed by !!, so a response missing any one
                    // graph config throws here, before any graph is bound.
                    tvStats.text = bowlingInsights!!.insightsGraphConfigKt.getStatsGraphConfig()!!.name
                    tvCurrentForm.text =
                        bowlingInsights!!.insightsGraphConfigKt.getCurrentFormGraphConfig()!!.name
                    tvBowlingPosition.text =
                        bowlingInsights!!.insightsGraphConfigKt.getBowlingPositionGraphConfig()!!.name
                    tvBowlingPositionXAxis.text =
                        bowlingInsights!!.insightsGraphConfigKt.getBowlingPositionGraphConfig()!!.xAxisText
                    tvBowlingPositionOverCount!!.text =
                        bowlingInsights!!.insightsGraphConfigKt.getBowlingPositionGraphConfig()!!.yAxisTextThree
                    tvBowlingPositionRuns!!.text =
                        bowlingInsights!!.insightsGraphConfigKt.getBowlingPositionGraphConfig()!!.yAxisTextTwo
                    tvBowlingPositionWickets!!.text =
                        bowlingInsights!!.insightsGraphConfigKt.getBowlingPositionGraphConfig()!!.yAxisTextOne

                    tvTypesOfWickets.text =
                        bowlingInsights!!.insightsGraphConfigKt.getTypesOfWicketGraphConfig()!!.name
                    tvPositionWiseWickets.text =
                        bowlingInsights!!.insightsGraphConfigKt.getPositionWiseWicketsGraphConfig()!!.name
                    tvPositionWiseWicketsXAxis.text =
                        bowlingInsights!!.insightsGraphConfigKt.getPositionWiseWicketsGraphConfig()!!.xAxisText
                    tvPositionWiseWicketsYAxis.text =
                        bowlingInsights!!.insightsGraphConfigKt.getPositionWiseWicketsGraphConfig()!!.yAxisText

                    tvWicketsInMatches.text =
                        bowlingInsights!!.insightsGraphConfigKt.getWicketsInMatchesGraphConfig()!!.name
                    tvWicketsInMatchesXAxis.text =
                        bowlingInsights!!.insightsGraphConfigKt.getWicketsInMatchesGraphConfig()!!.xAxisText
                    tvWicketsInMatchesYAxis.text =
                        bowlingInsights!!.insightsGraphConfigKt.getWicketsInMatchesGraphConfig()!!.yAxisText


                    tvTypesOfRuns.text =
                        bowlingInsights!!.insightsGraphConfigKt.getTypesOfRunsGraphConfig()!!.name
                    tvTypesOfRunsXAxis.text =
                        bowlingInsights!!.insightsGraphConfigKt.getTypesOfRunsGraphConfig()!!.xAxisText
                    tvTypesOfRunsYAxis.text =
                        bowlingInsights!!.insightsGraphConfigKt.getTypesOfRunsGraphConfig()!!.yAxisText

                    tvExtras.text =
                        bowlingInsights!!.insightsGraphConfigKt.getExtrasGraphConfig()!!.name

                    tvWagonWheel.text =
                        bowlingInsights!!.insightsGraphConfigKt.getWagonWheelGraphConfig()!!.name

                    // Null and empty title values are treated the same and hide the stats card.
                    if (titleValues != null && titleValues!!.size > 0) {
                        cardStats.visibility = View.VISIBLE
                        bindStats(InsightsLoader(activity, R.layout.raw_player_insights, titleValues))

                        rvStates!!.adapter = getStatsLoader()
                    } else {
                        cardStats.visibility = View.GONE

                    }
                    // This stores the list in the lastMatches field. It must run before the check
                    // below and before the current-form statement count, because both read the
                    // field rather than the response.
                    showLastMatches(bowlingInsights!!.lastMatches)
                    if (lastMatches != null && !lastMatches!!.isEmpty()) {
                        bindLastMatches(
                            InsightsResult(
                                activity,
                                R.layout.raw_last_matches_bowler,
                                lastMatches,
                                true
                            )
                        )
                        rvLastMatches!!.adapter = getGraphLoader()
                        cardCurrentForm!!.visibility = View.VISIBLE
                        // With fewer than five matches the view-all link is hidden. With five or
                        // more it is shown.
                        if (lastMatches!!.size < 5) {
                            tvCurrentFormViewAll.visibility = View.GONE
                        } else {
                            tvCurrentFormViewAll.visibility = View.VISIBLE
                        }
                    } else {
                        cardCurrentForm!!.visibility = View.GONE
                    }

                    val bowlingInsightsStatements = bowlingInsights!!.bowlingInsightsStatements
                    // Only the current-form statements receive a count, which is the number of
                    // last matches, or 0 when there are none. Every other statement list receives
                    // 0.
                    bindStatements(
                        bowlingInsightsStatements?.currentForm,
                        rvCurrentFormStatement,
                        rawCurrentFormDivider,
                        lastMatches?.size?:0
                    )
                    bindStatements(
                        bowlingInsightsStatements?.bowlingPosition,
                        rvBowlingPositionStatement,
                        rawBowlingPositionDivider,
                        0
                    )
                    bindStatements(
                        bowlingInsightsStatements?.typesOfWicket,
                        rvTypeOfWicketsStatement,
                        rawTypeOfWicketsDivider,
                        0
                    )
                    bindStatements(
                        bowlingInsightsStatements?.wicketsInInnings,
                        rvWicketsStatement,
                        rawWicketsDivider,
                        0
                    )
                    bindStatements(
                        bowlingInsightsStatements?.typesOfRuns,
                        rvTypeOfRunsStatement,
                        rawTypeOfRunsDivider,
                        0
                    )
                    bindStatements(
                        bowlingInsightsStatements?.extras,
                        rvExtrasStatement,
                        rawExtrasDivider,
                        0
                    )
                    bindStatements(
                        bowlingInsightsStatements?.positionWiseWickets,
                        rvPositionWiseWicketsStatement,
                        rawPositionWiseWicketsDivider,
                        0
                    )

                    //==========set bowling graph
                    if (bowlingInsights!!.bowlingPositionGraphData.all != null
                        && !bowlingInsights!!.bowlingPositionGraphData.all.isEmpty()
                    ) {
                        bindRunsGraph(bowlingInsights!!.bowlingPositionGraphData.all)
                        tvBowlingPositionOverCount!!.visibility = View.VISIBLE
                        tvBowlingPositionRuns!!.visibility = View.VISIBLE
                        tvBowlingPositionWickets!!.visibility = View.VISIBLE
                        tvBowlingPosition!!.visibility = View.VISIBLE
                        ivShareBowlingPosition.visibility = View.VISIBLE
                        ivFilterBowlingPosition.visibility = View.VISIBLE
                    } else {
                        // An empty or missing bowling-position list clears all three charts so no
                        // values from an earlier fetch stay visible. The header title itself is
                        // not hidden.
                        chartOverCount!!.clear()
                        chartTotalRuns!!.clear()
                        chartTotalWickets!!.clear()



                        tvBowlingPositionOverCount!!.visibility = View.GONE
                        tvBowlingPositionRuns!!.visibility = View.GONE
                        tvBowlingPositionWickets!!.visibility = View.GONE
                        ivShareBowlingPosition.visibility = View.INVISIBLE
                        ivFilterBowlingPosition.visibility = View.INVISIBLE
                        ivArrowOverCount.visibility = View.INVISIBLE
                        ivArrowTotalRuns.visibility = View.INVISIBLE
                        ivArrowTotalWickets.visibility = View.INVISIBLE
                    }

                    // The type-of-wicket card is shown only for a non-empty list. Otherwise its
                    // note, legend and icons are hidden, and the chart is cleared.
                    if (bowlingInsights!!.playerTypeOfWicketGraphData != null && !bowlingInsights!!.playerTypeOfWicketGraphData.all.isEmpty()) {
                        bindOutTypeGraph(bowlingInsights!!.playerTypeOfWicketGraphData.all)
                        ivShareTypeOfWicket.visibility = View.VISIBLE
                        ivFilterTypeOfWickets.visibility = View.VISIBLE
                    } else {
                        lnrTypeOfWicketNote.visibility = View.GONE
                        chartTypeOfWicket!!.clear()
                        chartTypeOfWicket!!.clear()
                        chartTypeOfWicketLegend!!.removeAllViews()
                        chartTypeOfWicketLegend!!.visibility = View.GONE
                        ivShareTypeOfWicket.visibility = View.INVISIBLE
                        ivFilterTypeOfWickets.visibility = View.INVISIBLE
                    }


                    //=============== Wicket Matches graph

                    if (bowlingInsights!!.wicketMatchInfoGraphData != null && !bowlingInsights!!.wicketMatchInfoGraphData!!.all!!.isEmpty()) {
                        bindWicketGraph(bowlingInsights!!.wicketMatchInfoGraphData.all!!)
                        tvWicketsInMatchesXAxis!!.visibility = View.VISIBLE
                        tvWicketsInMatchesYAxis!!.visibility = View.VISIBLE
                        ivShareWickets.visibility = View.VISIBLE
                        ivFilterWickets.visibility = View.VISIBLE
                    } else {
                        chartMatchWicket!!.clear()
                        tvWicketsInMatchesXAxis!!.visibility = View.GONE
                        // The X-axis label is removed while the Y-axis label keeps its space, so
                        // the card's height changes but its width does not.
                        tvWicketsInMatchesYAxis!!.visibility = View.INVISIBLE
                        ivShareWickets.visibility = View.INVISIBLE
                        ivFilterWickets.visibility = View.INVISIBLE
                    }

                    //=============== Types of Runs graph

                    if (bowlingInsights!!.typesOfRunsGraphData != null && bowlingInsights!!.typesOfRunsGraphData.all != null) {
                        // This block only checks for null, so an empty list still binds and shows
                        // the axis labels and icons. The other graphs hide themselves on an empty
                        // list.
                        bindRunsGraph(bowlingInsights!!.typesOfRunsGraphData.all)

                        tvTypesOfRunsXAxis!!.visibility = View.VISIBLE
                        tvTypesOfRunsYAxis!!.visibility = View.VISIBLE
                        ivShareTypeOfRuns.visibility = View.VISIBLE
                        ivFilterTypeOfRuns.visibility = View.VISIBLE
                    } else {
                        chartTypesOfRuns!!.clear()
                        tvTypesOfRunsXAxis!!.visibility = View.GONE
                        tvTypesOfRunsYAxis!!.visibility = View.INVISIBLE
                        ivShareTypeOfRuns.visibility = View.INVISIBLE
                        ivFilterTypeOfRuns.visibility = View.INVISIBLE
                        lnrTypeOfRunsNote.visibility = View.GONE
                    }


                    //================= Extra Graph Data ============
                    val extrasGraphData = bowlingInsights!!.extrasGraphData
                    // A non-null extras object is always passed to loadExtrasGraph, whatever it
                    // contains.
                    if (extrasGraphData != null) {
                        loadExtrasGraph(extrasGraphData)
                        ivShareExtras.visibility = View.VISIBLE
                        ivFilterExtra.visibility = View.VISIBLE

                    } else {
                        chartExtras!!.clear()
                        chartExtrasLegend!!.removeAllViews()
                        chartExtrasLegend!!.visibility = View.GONE
                        // The extras icons use GONE, which frees their space. The other graphs use
                        // INVISIBLE, which keeps the header row's layout.
                        ivShareExtras.visibility = View.GONE
                        ivFilterExtra.visibility = View.GONE
                    }

                    // The position-wise wickets card follows the same rule. A non-empty list binds
                    // the chart, and otherwise the note is hidden and the chart cleared.
                    if (bowlingInsights!!.positionWiseWicketsData != null && !bowlingInsights!!.positionWiseWicketsData!!.all!!.isEmpty()) {
                        bindPlayingPositionGraph(bowlingInsights!!.positionWiseWicketsData.all!!)
                        tvPositionWiseWicketsXAxis!!.visibility = View.VISIBLE
                        tvPositionWiseWicketsYAxis!!.visibility = View.VISIBLE
                        ivSharePositionWiseWickets.visibility = View.VISIBLE
                        ivFilterPositionWiseWickets.visibility = View.VISIBLE

                    } else {
                        lnrPositionWiseWicketsNote.visibility = View.GONE
                        chartPositionWiseWickets!!.clear()

                        tvPositionWiseWicketsXAxis!!.visibility = View.GONE
                        tvPositionWiseWicketsYAxis!!.visibility = View.INVISIBLE
                        ivSharePositionWiseWickets.visibility = View.INVISIBLE
                        ivFilterPositionWiseWickets.visibility = View.INVISIBLE
                    }

                    bindWagonWheel(bowlingInsights!!.wagonWheelData)

                    setFilterForGraph()


                    // The loader is dismissed and the content revealed only after every card has
                    // been bound. An exception in any earlier step leaves the loader on screen.
                    AppUtils.dismissLoader(dialog)
                    toggleLoading(false, "")

                }
            }
        )

    }

    private fun setFilterForGraph() {
        //TODO: Show Graph filter option selected
    }

    // Keeps the reference as given. The list is not copied.
    fun showLastMatches(lastMatches: List<LastMatch>?) {

        this.lastMatches = lastMatches
    }

    override fun onFragmentResult(
        statsGraphConfig: StatsGraphConfig?,
        currentFormGraphConfig: CurrentFormGraphConfig?,
        battingPositionGraphConfig: BattingPositionGraphConfig?,
        typesOfRunsGraphConfig: TypesOfRunsGraphConfig?,
        wicketWhereHurtGraphConfig: WicketWhereHurtGraphConfig?,
        whereHurtYourDismissedConfig: WhereHurtYourDismissedConfig?,
        typesOfWicketGraphConfig: TypesOfWicketGraphConfig?,
        extrasGraphConfig: ExtrasGraphConfig?,
        wicketsAgainstGraphConfig: WicketsAgainstGraphConfig?,
        positionWiseWicketsGraphConfig: PositionWiseWicketsGraphConfig?,
        positionWiseWicketsAgainstGraphConfig: PositionWiseWicketsGraphConfig?,
        bowlingPositionGraphConfig: BowlingPositionGraphConfig?,
        runsGraphConfig: WicketsInMatchesGraphConfig?,
        runsAgainstGraphConfig: WicketsInMatchesGraphConfig?,
        wagonWheelGraphConfig: WagonWheelGraphConfig?,
        violatedField: String?
    ) {

        // Only the current-form card reacts here, and only to null. An empty list still shows the
        // card. All of the config arguments are ignored.
        if (lastMatches == null) {
            cardCurrentForm.visibility = View.GONE
        } else {
            cardCurrentForm.visibility = View.VISIBLE
        }
    }

    // When error is true, every card and the main container are hidden and msg is shown. When
    // error is false, only the main container and the loading and error views change, so each card
    // keeps the visibility set while binding. msg is unused in that case.
    private fun toggleLoading(error: Boolean, msg: String) {
        // The view can already be gone when this runs from a network callback. Synthetic view
        // access would then fail, so nothing is changed.
        if (view == null) {
            return
        }
        if (error) {
            cardStats.visibility = View.GONE
            cardCurrentForm.visibility = View.GONE
            cardBowlingPosition.visibility = View.GONE
            cardTypeOfWickets.visibility = View.GONE
            cardPositionWiseWickets.visibility = View.GONE
            cardWicketsInMatches.visibility = View.GONE
            cardTypeOfRuns.visibility = View.GONE
            cardExtra.visibility = View.GONE

            llLoadingView.visibility = View.GONE
            llErrorView.visibility = View.VISIBLE
            tvErrorMsg.text = msg

            lnrMainStatsInsights.visibility = View.GONE

        } else {
            lnrMainStatsInsights.visibility = View.VISIBLE

            llLoadingView.visibility = View.GONE
            llErrorView.visibility = View.GONE
        }
    }
}
