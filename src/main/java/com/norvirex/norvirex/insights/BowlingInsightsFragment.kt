package com.norvirex.norvirex.insights

import android.Manifest
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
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
import android.os.Handler
import android.os.Parcelable
import android.text.SpannableString
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import app.core.common.DataCallback
import app.core.common.FilterListener
import app.core.common.chart.AxisValueFormatter
import app.core.main.chart.TypesOfRunsValueFormatter
import app.core.main.chart.WicketsValueFormatter
import app.core.base.util.GridSpacingItemDecoration
import app.chart.WormMarkerView
import app.insights.fragment.FilterDialogFragment
import app.insights.fragment.GridAdapter
import app.insights.fragment.InsightsLoader
import app.insights.fragment.InsightsResult
import app.insights.fragment.InsightsType
import app.insights.fragment.WagonWheelFilterDialogFragment
import app.core.ui.tooltip.Tooltip.ChangeListener
import app.core.ui.tooltip.Tooltip
import app.core.ui.tooltip.Tooltip.ChartEvent
import app.core.ui.tooltip.Tooltip.TooltipBuilder
import app.core.ui.tooltip.Tooltip.TooltipPosition
import app.core.ui.tooltip.Tooltip.TooltipStyle
import app.log.Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.ChartColors
import com.norvirex.android.view.Button
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.view.VerticalTextView
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BowlingInsights
import com.norvirex.norvirex.model.ExtrasGraphData
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.InningsGraphData
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.PlayerOverRunsGraph
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.model.WicketMatchInfoGraph
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.MPPointF
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.fragment_bowling_insights.*
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections

class BowlingInsightsFragment : Fragment(), FilterListener, DataCallback, ChangeListener {
    /**
     * Player whose insights are requested. setFilterParams sets it, and fetchBowlingInsights
     * forces it with !! while building the call, so a null id throws before any request is sent.
     * It is also written into the share deep link by buildShareText and into the view-all intent.
     */
    private var playerId: Int? = 0

    // Keys of the chart filters
    private val extrasLabel2 = "filterTypesOfRuns"
    /**
     * Each of these strings is sent as "filterType" when a dialog is opened. The same string is
     * matched, ignoring case, in onFilterSelected or onFilterUpdated to decide which card the
     * returned id belongs to. Two dialogs opened with the same key would therefore be routed to
     * the same branch.
     */
    private val extrasKey = "filterExtras"
    private val battingLabel = "filterTypesOfWickets"
    private val bowlingPositionKey = "filterBowlingPosition"
    private val bowlingLabel = "filterWagonWheel"
    private val extrasLabel = "filterWicketsInInnings"
    private val positionWiseWicketsKey = "filterPositionWiseWickets"

    // Selected value of each filter
    private var selectedBatsmanId: Int? = 0
    /**
     * Batter selection of the extras pie: 0 draws pieEntries, 1 draws lhbEntries and 2 draws
     * extrasEntries (built from the rhb counts). Any other value falls back to all in
     * applyExtrasFilter, and it is forced with !! when the extras dialog opens.
     */
    private var extraFilter: Int? = 0
    /**
     * Batter selection of the type-of-wicket pie, read by applyOutTypeFilter: 0 all, 1 lhb, 2 rhb.
     * setFilterParams resets it to 0.
     */
    private var selectedIndex: Int? = 0
    /**
     * Index into bowlingPositionFilterData, which is the list of the bowling-position dialog's
     * options. Index 0 is always "All Innings".
     */
    private var bowlingPositionFilter: Int? = 0
    /**
     * Innings selection of the wagon wheel. 0 keeps every innings, and a positive value must equal
     * an item's inning in applyShotFilter for the item to be kept. It is also passed to the wagon
     * wheel dialog as its current selection.
     */
    private var overCount: Int = 0
    /**
     * Holds "All", "RHB" or "LHB", as produced by batterStyleLabel. applyShotFilter compares it,
     * ignoring case, with each item's battingHand rendered as a string.
     */
    private var battingHand = "All"

    /**
     * Index of the wickets-per-innings option last chosen. It is used with !! as the dialog's
     * current selection and as an index into inningsWicketGraphs.
     */
    private var endIndex: Int? = 0
    /**
     * Position-wise wickets selection from 0 to 4. applyPositionFilter maps it straight to the
     * all, one, two, three and four lists.
     */
    private var inningsIndex = 0

    // Header/metadata strings
    private var dismissalLabel: String? = null
    /**
     * Sent with the request. populateInningsFilters also reads it: when it is non-empty and lacks
     * the character "2", only three innings options are offered.
     */
    private var dateRange: String? = null
    private var ballType: String? = null
    private var battingStyle: String? = null
    private var contentId: String? = null
    private var filterSeason: String? = null
    /**
     * Text handed to the share sheet as "extra_share_text". A share click seeds it from the card
     * config's shareText, and buildShareText then appends the deep link to it.
     */
    private var selectedFilter: String? = null
    /**
     * Sent as "extra_share_content_name". updateChange and most share handlers set it. The stats
     * and wagon-wheel share handlers leave it as it is, so they carry the title that was set last.
     */
    private var currentTitle: String? = null

    // Filter options and graph data
    private var batsmenFilters: ArrayList<FilterModel>? = null
    private var inningsFilters: ArrayList<FilterModel>? = null
    /**
     * Kept in step with bowlingPositionFilters: option i of the dialog shows data list i. Both
     * lists are rebuilt together by populateBowlingPositionFilters.
     */
    private var bowlingPositionFilterData: ArrayList<List<PlayerOverRunsGraph>>? = null
    private var bowlingPositionFilters: ArrayList<FilterModel>? = null
    /**
     * Kept in step with inningsFilters. onFilterSelected indexes it with the id the
     * wickets-per-innings dialog returns.
     */
    private var inningsWicketGraphs: ArrayList<List<WicketMatchInfoGraph>>? = null
    /**
     * Innings options shared by the position-wise wickets dialog and the wagon wheel dialog.
     */
    private var inningsFilters2: ArrayList<FilterModel>? = null
    /**
     * Full wagon wheel list from the last response. applyShotFilter always filters from this list,
     * so earlier filters never narrow later ones.
     */
    private var wagonWheelData: ArrayList<WagonWheelDataItem>? = null
    /**
     * Rows of the stats grid. The response handler replaces it, and setFilterParams clears it
     * before refetching.
     */
    private var titleValues: MutableList<TitleValueModel>? = null
    var lastMatches: List<LastMatch>? = null

    // UI graph entry lists
    private var overBarEntries: ArrayList<BarEntry>? = null
    private var matchWicketEntries: ArrayList<BarEntry>? = null
    private var extrasBarEntries: ArrayList<BarEntry>? = null
    /**
     * Cached extras slices for the three batter tabs. Each tab redraws from its list without
     * recomputing it, and all three are rebuilt in loadExtrasGraph.
     */
    private var lhbEntries: ArrayList<PieEntry>? = null
    private var pieEntries: ArrayList<PieEntry>? = null
    private var extrasEntries: ArrayList<PieEntry>? = null

    /**
     * shareView is lateinit, so touching either before assignment throws
     * UninitializedPropertyAccessException.
     */
    private var helpIconView: SquaredImageView? = null
    /**
     * Last parsed response. Every filter, tab and share handler reads it with !!, so those
     * handlers throw if they run before a fetch has succeeded.
     */
    private var bowlingInsights: BowlingInsights? = null
    /**
     * Adapter of the stats grid, created per response. initializePresenter returns it, and
     * setFilterParams empties it and drops it before refetching.
     */
    private var presenter: InsightsLoader? = null
    /**
     * Adapter of the recent-matches list. The item click reads graphLoader.data[position] to find
     * the match to open.
     */
    private var graphLoader: InsightsResult? = null
    var gson: Gson? = null
    private var typeface: Typeface? = null
    /**
     * View captured by createShareImage. Every share click assigns it before calling
     * checkStoragePermission. If it is unassigned, the access throws inside createShareImage's try
     * block, which then returns null.
     */
    lateinit var shareView: View


    /**
     * Returns the current stats adapter, which is null until the first successful response.
     */
    override fun initializePresenter(): InsightsLoader? {
        return presenter
    }

    /**
     * Only logs the loading flag. The loader dialog is driven by fetchBowlingInsights instead.
     */
    override fun setDataProgressBar(loading: Boolean) {
        Logger.d("setDataProcessBar: " + loading)
    }

    /**
     * Left empty. The wickets-per-innings chart is filled from the fetched response and from
     * onFilterSelected.
     */
    override fun setDataDailyWicketInning(clear: Boolean, data: InningsGraphData<WicketMatchInfoGraph>?) {
    }

    /**
     * Writes titles and axis labels from the given configs and resets titleValues. It starts a
     * fetch only when makeServiceCall is true. The batting-position, where-hurt, wickets-against,
     * position-wise-against and runs-against configs and violatedField are not read. A successful
     * fetch overwrites these texts again from the response's own configs.
     */
    override fun updateChange(
        statsGraphConfig: GraphConfig?,
        currentFormGraphConfig: GraphConfig?,
        battingPositionGraphConfig: GraphConfig?,
        typesOfRunsGraphConfig: GraphConfig?,
        wicketWhereHurtGraphConfig: GraphConfig?,
        whereHurtYourDismissedConfig: GraphConfig?,
        typesOfWicketGraphConfig: GraphConfig?,
        extrasGraphConfig: GraphConfig?,
        wicketsAgainstGraphConfig: GraphConfig?,
        positionWiseWicketsGraphConfig: GraphConfig?,
        positionWiseWicketsAgainstGraphConfig: GraphConfig?,
        bowlingPositionGraphConfig: GraphConfig?,
        wicketsInMatchesGraphConfig: GraphConfig?,
        runsAgainstGraphConfig: GraphConfig?,
        wagonWheelGraphConfig: GraphConfig?,
        violatedField: String?,
        makeServiceCall: Boolean
    ) {
        titleValues = ArrayList()

        // Becomes the share content name until a share click replaces it.
        currentTitle = statsGraphConfig?.name


        tvStats.text = statsGraphConfig?.name
        tvCurrentForm.text = currentFormGraphConfig?.name
        tvBowlingPosition.text = bowlingPositionGraphConfig?.name
        tvBowlingPositionXAxis.text = bowlingPositionGraphConfig?.xAxisText
        // The three column labels take the y-axis texts in reverse order: Three goes to over
        // count, Two to runs and One to wickets. The response handler repeats the same mapping, so
        // change both places together.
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

        // When this is false, only the labels change and the cards keep their current data.
        if (makeServiceCall) {
            fetchBowlingInsights()
        }
    }

    /**
     * Shows a loader, enqueues the bowling-insights request with the current filter fields and
     * binds the whole screen in the callback. The request is enqueued under the tag
     * "get_player_bowling_insights", which onStop uses to cancel it. It is called from
     * updateChange, from the retry button and 400 ms after setFilterParams.
     */
    fun fetchBowlingInsights() {
        val dialog = AppUtils.showLoader(activity, true)


        ApiCallManager.enqueue(
            "get_player_bowling_insights",
            NorviRex.apiClient.getPlayerBowlingInsight(
                AppUtils.getDeviceId(activity),
                NorviRex.getApp().accessToken,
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
                    // The callback can arrive after the fragment is detached. Returning here stops
                    // it from touching views, resources or the activity of a fragment that is no
                    // longer attached.
                    if (!isAdded) {
                        return
                    }

                    // On error, the loader is dismissed and toggleLoading(true, …) hides the cards
                    // and shows the message in the error view.
                    if (error != null) {
                        AppUtils.dismissLoader(dialog)
                        toggleLoading(true, error.message)
                        Logger.log("err $error")
                        return
                    }

                    gson = Gson()
                    // Assumes the payload is a JsonObject. Any other type throws
                    // ClassCastException, and response!! throws if both error and response are
                    // null.
                    val jsonObject = response!!.data as JsonObject
                    Logger.log("get_player_bowling_insights $jsonObject")
                    // The object is serialised back to a string so that Gson can map it onto
                    // BowlingInsights. A new Gson is created for every response.
                    bowlingInsights =
                        gson!!.fromJson(jsonObject.toString(), BowlingInsights::class.java)
                    titleValues = bowlingInsights!!.bowling

                    // Every graph config is dereferenced with !!. A response missing any of these
                    // configs therefore throws here, before any chart is bound.
                    tvStats.text = bowlingInsights!!.insightsGraphConfigKt.stats!!.name
                    tvCurrentForm.text =
                        bowlingInsights!!.insightsGraphConfigKt.lastMatches!!.name
                    tvBowlingPosition.text =
                        bowlingInsights!!.insightsGraphConfigKt.bowlingPosition!!.name
                    tvBowlingPositionXAxis.text =
                        bowlingInsights!!.insightsGraphConfigKt.bowlingPosition!!.xAxisText
                    tvBowlingPositionOverCount!!.text =
                        bowlingInsights!!.insightsGraphConfigKt.bowlingPosition!!.yAxisTextThree
                    tvBowlingPositionRuns!!.text =
                        bowlingInsights!!.insightsGraphConfigKt.bowlingPosition!!.yAxisTextTwo
                    tvBowlingPositionWickets!!.text =
                        bowlingInsights!!.insightsGraphConfigKt.bowlingPosition!!.yAxisTextOne

                    tvTypesOfWickets.text =
                        bowlingInsights!!.insightsGraphConfigKt.typesOfWicket!!.name
                    tvPositionWiseWickets.text =
                        bowlingInsights!!.insightsGraphConfigKt.positionWicketsWise!!.name
                    tvPositionWiseWicketsXAxis.text =
                        bowlingInsights!!.insightsGraphConfigKt.positionWicketsWise!!.xAxisText
                    tvPositionWiseWicketsYAxis.text =
                        bowlingInsights!!.insightsGraphConfigKt.positionWicketsWise!!.yAxisText

                    tvWicketsInMatches.text =
                        bowlingInsights!!.insightsGraphConfigKt.wicketsInInnings!!.name
                    tvWicketsInMatchesXAxis.text =
                        bowlingInsights!!.insightsGraphConfigKt.wicketsInInnings!!.xAxisText
                    tvWicketsInMatchesYAxis.text =
                        bowlingInsights!!.insightsGraphConfigKt.wicketsInInnings!!.yAxisText


                    tvTypesOfRuns.text =
                        bowlingInsights!!.insightsGraphConfigKt.typesOfRuns!!.name
                    tvTypesOfRunsXAxis.text =
                        bowlingInsights!!.insightsGraphConfigKt.typesOfRuns!!.xAxisText
                    tvTypesOfRunsYAxis.text =
                        bowlingInsights!!.insightsGraphConfigKt.typesOfRuns!!.yAxisText

                    tvExtras.text =
                        bowlingInsights!!.insightsGraphConfigKt.extras!!.name

                    tvWagonWheel.text =
                        bowlingInsights!!.insightsGraphConfigKt.wagonWheelGraphData!!.name

                    // The stats card is shown only with at least one row. Each response gets a new
                    // adapter, so no rows are kept from an earlier fetch.
                    if (titleValues != null && titleValues!!.size > 0) {
                        cardStats.visibility = View.VISIBLE
                        presenter = InsightsLoader(activity, R.layout.raw_player_insights, titleValues)

                        rvStates!!.adapter = presenter
                    } else {
                        cardStats.visibility = View.GONE

                    }
                    // showLastMatches only stores the list. The lines below read it back from the
                    // field to build the recent-form card.
                    showLastMatches(bowlingInsights!!.lastMatches)
                    if (lastMatches != null && !lastMatches!!.isEmpty()) {
                        graphLoader = (
                            InsightsResult(
                                activity,
                                R.layout.raw_last_matches_bowler,
                                lastMatches,
                                true
                            )
                        )
                        rvLastMatches!!.adapter = graphLoader
                        cardCurrentForm!!.visibility = View.VISIBLE
                        // The view-all link appears only from five matches up. For example, 4
                        // matches hide it and 5 or more show it.
                        if (lastMatches!!.size < 5) {
                            tvCurrentFormViewAll.visibility = View.GONE
                        } else {
                            tvCurrentFormViewAll.visibility = View.VISIBLE
                        }
                    } else {
                        cardCurrentForm!!.visibility = View.GONE
                    }

                    val bowlingInsightsStatements = bowlingInsights!!.bowlingInsightsStatements
                    // Only the current-form grid gets a non-zero window: the number of recent
                    // matches, or 0 when there are none. This is passed on to
                    // GridAdapter.setColor, and the other grids pass 0.
                    setupGridAdapter(
                        bowlingInsightsStatements?.currentForm,
                        rvCurrentFormStatement,
                        rawCurrentFormDivider,
                        lastMatches?.size?:0
                    )
                    setupGridAdapter(
                        bowlingInsightsStatements?.bowlingPosition,
                        rvBowlingPositionStatement,
                        rawBowlingPositionDivider,
                        0
                    )
                    setupGridAdapter(
                        bowlingInsightsStatements?.typesOfWicket,
                        rvTypeOfWicketsStatement,
                        rawTypeOfWicketsDivider,
                        0
                    )
                    setupGridAdapter(
                        bowlingInsightsStatements?.wicketsInInnings,
                        rvWicketsStatement,
                        rawWicketsDivider,
                        0
                    )
                    setupGridAdapter(
                        bowlingInsightsStatements?.typesOfRuns,
                        rvTypeOfRunsStatement,
                        rawTypeOfRunsDivider,
                        0
                    )
                    setupGridAdapter(
                        bowlingInsightsStatements?.extras,
                        rvExtrasStatement,
                        rawExtrasDivider,
                        0
                    )
                    setupGridAdapter(
                        bowlingInsightsStatements?.positionWiseWickets,
                        rvPositionWiseWicketsStatement,
                        rawPositionWiseWicketsDivider,
                        0
                    )

                    //==========set bowling graph
                    if (bowlingInsights!!.bowlingPositionGraphData.all != null
                        && !bowlingInsights!!.bowlingPositionGraphData.all.isEmpty()
                    ) {
                        // With rows in the "all" list, the three linked per-over charts are
                        // filled. Otherwise all three are cleared and their labels, scroll arrows,
                        // share and filter icons are hidden, so the bowling-position dialog cannot
                        // be opened without data.
                        bindOverCountCharts(bowlingInsights!!.bowlingPositionGraphData.all)
                        tvBowlingPositionOverCount!!.visibility = View.VISIBLE
                        tvBowlingPositionRuns!!.visibility = View.VISIBLE
                        tvBowlingPositionWickets!!.visibility = View.VISIBLE
                        tvBowlingPosition!!.visibility = View.VISIBLE
                        ivShareBowlingPosition.visibility = View.VISIBLE
                        ivFilterBowlingPosition.visibility = View.VISIBLE
                    } else {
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

                    // A non-empty "all" list draws the wicket-type pie. Otherwise the note, pie
                    // and table legend are cleared and hidden, along with the share and filter
                    // icons.
                    if (bowlingInsights!!.playerTypeOfWicketGraphData != null && !bowlingInsights!!.playerTypeOfWicketGraphData.all.isEmpty()) {
                        setupWicketTypeChart(bowlingInsights!!.playerTypeOfWicketGraphData.all)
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
                        bindMatchWicketGraph(bowlingInsights!!.wicketMatchInfoGraphData.all!!)
                        tvWicketsInMatchesXAxis!!.visibility = View.VISIBLE
                        tvWicketsInMatchesYAxis!!.visibility = View.VISIBLE
                        ivShareWickets.visibility = View.VISIBLE
                        ivFilterWickets.visibility = View.VISIBLE
                    } else {
                        chartMatchWicket!!.clear()
                        tvWicketsInMatchesXAxis!!.visibility = View.GONE
                        tvWicketsInMatchesYAxis!!.visibility = View.INVISIBLE
                        ivShareWickets.visibility = View.INVISIBLE
                        ivFilterWickets.visibility = View.INVISIBLE
                    }

                    //=============== Types of Runs graph

                    if (bowlingInsights!!.typesOfRunsGraphData != null && bowlingInsights!!.typesOfRunsGraphData.all != null) {
                        // Only null data hides this card's icons. An all-zero model still goes to
                        // bindTypesOfRuns, which then clears the chart itself because
                        // hasNonZeroRuns returns false.
                        bindTypesOfRuns(bowlingInsights!!.typesOfRunsGraphData.all)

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
                    // Any non-null extras object binds the pie, even when every count is zero. In
                    // that case no slice passes the > 0 checks and populatePieChart hides the
                    // legend.
                    if (extrasGraphData != null) {
                        loadExtrasGraph(extrasGraphData)
                        ivShareExtras.visibility = View.VISIBLE
                        ivFilterExtra.visibility = View.VISIBLE

                    } else {
                        chartExtras!!.clear()
                        chartExtrasLegend!!.removeAllViews()
                        chartExtrasLegend!!.visibility = View.GONE
                        ivShareExtras.visibility = View.GONE
                        ivFilterExtra.visibility = View.GONE
                    }

                    if (bowlingInsights!!.positionWiseWicketsData != null && !bowlingInsights!!.positionWiseWicketsData!!.all!!.isEmpty()) {
                        showPositionWiseWickets(bowlingInsights!!.positionWiseWicketsData.all!!)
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

                    // The full list is stored before updateWagonWheelView reads it.
                    // applyShotFilter later filters from this same field.
                    wagonWheelData = bowlingInsights!!.wagonWheelData
                    updateWagonWheelView()

                    setFilterForGraph()


                    // The loader is dismissed only after every card is bound. toggleLoading(false,
                    // …) then shows the main layout and hides the loading and error views.
                    AppUtils.dismissLoader(dialog)
                    toggleLoading(false, "")

                }
            }
        )

    }

    private fun setFilterForGraph() {
        //TODO: Show Graph filter option selected
    }

    /**
     * Only stores the list. The response handler reads lastMatches right after this to build the
     * recent-form adapter, and onFragmentResult uses its nullness to toggle the card.
     */
    fun showLastMatches(lastMatches: List<LastMatch>?) {

        this.lastMatches = lastMatches
    }

    /**
     * Ignores every config. It only toggles the recent-form card: gone when lastMatches is null,
     * and visible otherwise, even for an empty list.
     */
    override fun onFragmentResult(
        statsGraphConfig: GraphConfig?,
        currentFormGraphConfig: GraphConfig?,
        battingPositionGraphConfig: GraphConfig?,
        typesOfRunsGraphConfig: GraphConfig?,
        wicketWhereHurtGraphConfig: GraphConfig?,
        whereHurtYourDismissedConfig: GraphConfig?,
        typesOfWicketGraphConfig: GraphConfig?,
        extrasGraphConfig: GraphConfig?,
        wicketsAgainstGraphConfig: GraphConfig?,
        positionWiseWicketsGraphConfig: GraphConfig?,
        positionWiseWicketsAgainstGraphConfig: GraphConfig?,
        bowlingPositionGraphConfig: GraphConfig?,
        runsGraphConfig: GraphConfig?,
        runsAgainstGraphConfig: GraphConfig?,
        wagonWheelGraphConfig: GraphConfig?,
        violatedField: String?
    ) {

        if (lastMatches == null) {
            cardCurrentForm.visibility = View.GONE
        } else {
            cardCurrentForm.visibility = View.VISIBLE
        }
    }

    /**
     * Switches between the error layout and the main insights layout. It returns early when the
     * fragment has no view, because every line below touches views and the callback may run after
     * the view is gone.
     */
    private fun toggleLoading(error: Boolean, msg: String) {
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

    /**
     * Stacks a logo, a 120 px header holding the player's name, the captured shareView and an 80
     * px footer onto one bitmap. Its height is header + card + logo + footer: a 600 px card with a
     * 100 px logo gives 120 + 600 + 100 + 80 = 900 px, with the card drawn from y = 100 + 120 + 10
     * = 230.
     */
    fun createShareImage(): Bitmap? {
        try {
            // A view that is not yet laid out has width or height 0, and createBitmap then throws.
            // That exception, like a failed cast of the host activity, lands in the catch below
            // and yields null.
            val bitmap = Bitmap.createBitmap(shareView.width, shareView.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            val drawable = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)
            shareView.draw(canvas)
            // createPaint centres text horizontally, so passing half the width as x centres the
            // footer line. Its baseline sits 30 px down the 80 px strip.
            val footerBitmap = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            val footerCanvas = Canvas(footerBitmap)
            val paint = createPaint(R.color.white, 40F, getString(R.string.font_sourcesans_pro_regular))
            footerCanvas.drawText(getString(R.string.website_link), (footerCanvas.width / 2).toFloat(), 30f, paint)
            // The header text uses the recent-form title's text size, so it follows that view's
            // styling. The name comes from the host activity, which must be a
            // PlayerInsighsActivity.
            val headerBitmap = Bitmap.createBitmap(canvas.width, 120, Bitmap.Config.ARGB_8888)
            val headerCanvas = Canvas(headerBitmap)
            headerCanvas.drawColor(ContextCompat.getColor(activity!!, R.color.dark_gray))
            val paint1 = createPaint(R.color.white, (requireView().findViewById<View>(R.id.tvCurrentForm) as TextView).textSize, getString(R.string.font_sourcesans_pro_semibold))
            headerCanvas.drawText((activity as PlayerInsighsActivity).playerInsights.name, (footerCanvas.width / 2).toFloat(), 70f, paint1)
            val finalBitmap = Bitmap.createBitmap(bitmap.width, headerBitmap.height + bitmap.height + drawable.height + footerBitmap.height, Bitmap.Config.ARGB_8888)
            val finalCanvas = Canvas(finalBitmap)
            // The background colour fills any area that the logo, header, card and footer bitmaps
            // leave uncovered.
            finalCanvas.drawColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
            finalCanvas.drawBitmap(drawable, (bitmap.width / 2 - drawable.width / 2).toFloat(), 10f, null)
            finalCanvas.drawBitmap(headerBitmap, 0f, drawable.height + 25f, null)
            finalCanvas.drawBitmap(bitmap, 0f, headerBitmap.height + drawable.height + 10f, null)
            finalCanvas.drawBitmap(footerBitmap, 0f, headerBitmap.height + bitmap.height + drawable.height + 25f, null)
            return finalBitmap
        } catch (e: Exception) {
            e.printStackTrace()
            setIconsVisibility(true)
        }
        return null
    }


    /**
     * Six colours for the types-of-runs chart. showBarChart sets them on a six-bar data set, so
     * the dot, 1s, 2s, 3s, 4s and 6s bars each get their own colour, in that order.
     */
    fun getChartColors(): IntArray {
        val chartColors = IntArray(6)
        chartColors[0] = ContextCompat.getColor(activity!!, R.color.white)
        chartColors[1] = ContextCompat.getColor(activity!!, R.color.color_13)
        chartColors[2] = ContextCompat.getColor(activity!!, R.color.color_3)
        chartColors[3] = ContextCompat.getColor(activity!!, R.color.insights_3)
        chartColors[4] = ContextCompat.getColor(activity!!, R.color.color_6)
        chartColors[5] = ContextCompat.getColor(activity!!, R.color.color_11)
        return chartColors
    }

    /**
     * Styles the three per-over charts the same way: dragging on, scaling off, left axis only, no
     * legend. Each is tagged 1 and left INVISIBLE, so the scroll listener reveals and animates it
     * the first time it is fully visible. A single AxisValueFormatter is shared by the three x
     * axes.
     */
    fun setupCharts() {

        //Over Count
        val chartOvers = requireView().findViewById<View>(R.id.chartOverCount) as BarChart
        chartOvers.setDrawGridBackground(false)
        chartOvers.description.isEnabled = false
        chartOvers.setDrawBorders(false)
        chartOvers.setTouchEnabled(true)
        chartOvers.isDragEnabled = true
        chartOvers.setScaleEnabled(false)

        val xAxisOvers = chartOvers.xAxis
        styleXAxis(xAxisOvers)
        val yAxisRightOvers = chartOvers.axisLeft
        styleYAxis(yAxisRightOvers)
        val axisFormatter = AxisValueFormatter()
        xAxisOvers.valueFormatter = axisFormatter

        val yAxisLeftOvers = chartOvers.axisRight
        yAxisLeftOvers.isEnabled = false

        chartOvers.legend.isEnabled = false
        chartOvers.setExtraBottomOffset(5F)
        chartOvers.tag = 1
        chartOvers.visibility = View.INVISIBLE


        //Total Runs
        val chartRuns = requireView().findViewById<View>(R.id.chartTotalRuns) as BarChart
        chartRuns.setDrawGridBackground(false)
        chartRuns.description.isEnabled = false
        chartRuns.setDrawBorders(false)
        chartRuns.setTouchEnabled(true)
        chartRuns.isDragEnabled = true
        chartRuns.setScaleEnabled(false)

        val xAxisRuns = chartRuns.xAxis
        styleXAxis(xAxisRuns)
        xAxisRuns.valueFormatter = axisFormatter
        val yAxisRightRuns = chartRuns.axisLeft
        styleYAxis(yAxisRightRuns)
        val yAxisLeftRuns = chartRuns.axisRight
        yAxisLeftRuns.isEnabled = false

        chartRuns.legend.isEnabled = false
        chartRuns.setExtraBottomOffset(5F)
        chartRuns.tag = 1
        chartRuns.visibility = View.INVISIBLE


        //Total Wickets
        val chartWickets = requireView().findViewById<View>(R.id.chartTotalWickets) as BarChart
        chartWickets.setDrawGridBackground(false)
        chartWickets.description.isEnabled = false
        chartWickets.setDrawBorders(false)
        chartWickets.setTouchEnabled(true)
        chartWickets.isDragEnabled = true
        chartWickets.setScaleEnabled(false)

        val xAxisWickets = chartWickets.xAxis
        styleXAxis(xAxisWickets)
        xAxisWickets.valueFormatter = axisFormatter
        val yAxisRightWickets = chartWickets.axisLeft
        styleYAxis(yAxisRightWickets)
        val yAxisLeftWickets = chartWickets.axisRight
        yAxisLeftWickets.isEnabled = false

        chartWickets.legend.isEnabled = false
        chartWickets.setExtraBottomOffset(5F)
        chartWickets.tag = 1
        chartWickets.visibility = View.INVISIBLE

        applyChartTextStyle(chartOvers)
        applyChartTextStyle(chartRuns)
        applyChartTextStyle(chartWickets)


        // Keep the highlighted value in sync across the three charts
        chartRuns.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            // Each chart mirrors its highlight onto the other two through highlightValue with
            // callListener false. The mirrored highlight therefore does not fire their listeners,
            // which would bounce the selection back and forth.
            override fun onValueSelected(e: Entry, h: Highlight) {
                (requireView().findViewById<View>(R.id.chartTotalWickets) as BarChart).highlightValue(h.x, h.dataSetIndex, false)
                (requireView().findViewById<View>(R.id.chartOverCount) as BarChart).highlightValue(h.x, h.dataSetIndex, false)
            }

            override fun onNothingSelected() {

            }
        })

        chartOvers.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                (requireView().findViewById<View>(R.id.chartTotalRuns) as BarChart).highlightValue(h.x, h.dataSetIndex, false)
                (requireView().findViewById<View>(R.id.chartTotalWickets) as BarChart).highlightValue(h.x, h.dataSetIndex, false)
            }

            override fun onNothingSelected() {

            }
        })

        chartWickets.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                (requireView().findViewById<View>(R.id.chartTotalRuns) as BarChart).highlightValue(h.x, h.dataSetIndex, false)
                (requireView().findViewById<View>(R.id.chartOverCount) as BarChart).highlightValue(h.x, h.dataSetIndex, false)
            }

            override fun onNothingSelected() {

            }
        })
    }

    /**
     * Sets a 3-column stats grid with spacing and a vertical recent-matches list. It hides the
     * insight-data block and turns off nested scrolling, so both lists scroll with the outer page
     * instead of on their own.
     */
    private fun initWicketViews() {
        tvPositionWiseWickets.isSelected = true
        rvStates!!.layoutManager = GridLayoutManager(activity, 3)
        val itemDecoration = resources.getDimensionPixelSize(R.dimen.dp_12)
        rvStates!!.addItemDecoration(GridSpacingItemDecoration(3, itemDecoration, true, 0))

        val mLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        rvLastMatches!!.layoutManager = mLayoutManager
        lnrInsightData!!.visibility = View.GONE
        val dividerItemDecoration =
            DividerItemDecoration(rvLastMatches!!.context, mLayoutManager.orientation)
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(activity!!, R.drawable.divider)!!)
        rvStates!!.isNestedScrollingEnabled = false
        rvLastMatches!!.isNestedScrollingEnabled = false
        // Both chart setups read typeface, so this must run before them, or their axes get a
        // null typeface.
        typeface = Typeface.createFromAsset(activity!!.assets, getString(R.string.font_sourcesans_pro_regular))
    }

    /**
     * Styles the wickets-per-innings chart. Its x axis uses WicketsValueFormatter because
     * bindMatchWicketGraph puts the wicket count on x. It starts tagged 1 and INVISIBLE, to be
     * revealed on scroll.
     */
    private fun setupMatchWicketChart() {
        chartMatchWicket!!.setDrawGridBackground(false)
        chartMatchWicket!!.description.isEnabled = false
        chartMatchWicket!!.setDrawBorders(false)
        chartMatchWicket!!.setTouchEnabled(true)
        chartMatchWicket!!.isDragEnabled = true
        chartMatchWicket!!.setScaleEnabled(false)

        chartMatchWicket!!.xAxis.let {
            styleXAxis(it)
            it.valueFormatter = WicketsValueFormatter()
            it.typeface = typeface
        }

        chartMatchWicket!!.axisLeft.let {
            styleYAxis(it)

        }
        chartMatchWicket!!.axisRight.isEnabled = false

        chartMatchWicket!!.legend.isEnabled = false
        chartMatchWicket!!.extraBottomOffset = 5f

        chartMatchWicket!!.tag = 1
        chartMatchWicket!!.visibility = View.INVISIBLE
        applyChartTextStyle(chartMatchWicket)
    }

    /**
     * Styles the types-of-runs chart. TypesOfRunsValueFormatter labels the x positions 1 to 6 that
     * bindTypesOfRuns assigns to dots, 1s, 2s, 3s, 4s and 6s.
     */
    private fun setupTypesOfRunsChart() {

        chartTypesOfRuns!!.setDrawGridBackground(false)
        chartTypesOfRuns!!.description.isEnabled = false
        chartTypesOfRuns!!.setDrawBorders(false)
        chartTypesOfRuns!!.setTouchEnabled(true)
        chartTypesOfRuns!!.isDragEnabled = true
        chartTypesOfRuns!!.setScaleEnabled(false)

        chartTypesOfRuns!!.xAxis.let {
            styleXAxis(it)
            it.typeface = typeface
            it.valueFormatter = TypesOfRunsValueFormatter()
        }

        chartTypesOfRuns!!.axisLeft.let {
            styleYAxis(it)
        }
        chartTypesOfRuns!!.axisRight.isEnabled = false

        chartTypesOfRuns!!.legend.isEnabled = false
        chartTypesOfRuns!!.extraBottomOffset = 5f

        chartTypesOfRuns!!.tag = 1
        chartTypesOfRuns!!.visibility = View.INVISIBLE
        applyChartTextStyle(chartTypesOfRuns)
    }

    /**
     * Rebuilds the options and their data lists in step. Index 0 is always "All Innings" with the
     * all list, followed by one option for each non-empty innings list, in order. Because empty
     * innings are skipped, an id is not the innings number. With only innings 1 and 3 present, the
     * options are All, 1st and 3rd, and id 2 shows the third-innings data.
     */
    private fun populateBowlingPositionFilters() {
        if (bowlingPositionFilters == null) {
            bowlingPositionFilters = ArrayList()
            bowlingPositionFilterData = ArrayList()
        }
        bowlingPositionFilters?.let { bowlingFilter ->
            bowlingPositionFilterData?.let { bowlingFilterData ->
                bowlingFilter.clear()
                bowlingFilterData.clear()
                bowlingFilter.add(FilterModel("All Innings", true))
                bowlingFilterData.add(bowlingInsights!!.bowlingPositionGraphData.all)
            if (bowlingInsights!!.bowlingPositionGraphData.one.isNotEmpty()) {
                bowlingFilter.add(FilterModel("1st Innings", false))
                bowlingFilterData.add(bowlingInsights!!.bowlingPositionGraphData.one)
            }
            if (bowlingInsights!!.bowlingPositionGraphData.two.isNotEmpty()) {
                bowlingFilter.add(FilterModel("2nd Innings", false))
                bowlingFilterData.add(bowlingInsights!!.bowlingPositionGraphData.two)
            }
            if (bowlingInsights!!.bowlingPositionGraphData.three.isNotEmpty()) {
                bowlingFilter.add(FilterModel("3rd Innings", false))
                bowlingFilterData.add(bowlingInsights!!.bowlingPositionGraphData.three)
            }

            if (bowlingInsights!!.bowlingPositionGraphData.four.isNotEmpty()) {
                bowlingFilter.add(FilterModel("4th Innings", false))
                bowlingFilterData.add(bowlingInsights!!.bowlingPositionGraphData.four)
            }
        }

        }

    }

    /**
     * Fixed innings options for the position-wise and wagon-wheel dialogs. Ids therefore equal
     * innings numbers: 0 is all, and 1 to 4 are innings one to four.
     */
    private fun populateInningsFilters() {
        if (inningsFilters2 == null) {
            inningsFilters2 = ArrayList()
        }
        inningsFilters2?.let { filters ->
            filters.clear()

            filters.add(FilterModel("All Innings", true))
            filters.add(FilterModel("1st Innings", false))
            filters.add(FilterModel("2nd Innings", false))
            // Unless AppUtils.isEmpty reports dateRange as empty, a value without the character
            // "2" stops the list at three options, so innings 3 and 4 cannot be chosen.
            if (!AppUtils.isEmpty(dateRange) && !dateRange!!.contains("2")) {
                return
            }

            filters.add(FilterModel("3rd Innings", false))
            filters.add(FilterModel("4th Innings", false))

        }
    }

    /**
     * Built only while the list is empty, so later opens reuse it. Its order All, Left, Right
     * gives ids 0, 1 and 2, which the apply functions map to the all, lhb and rhb data.
     */
    private fun populateBatsmenFilters() {
        if (batsmenFilters == null) {
            batsmenFilters = ArrayList()
        }
        if (batsmenFilters?.size == 0) {
            batsmenFilters?.add(FilterModel("All Batsmen", true))
            batsmenFilters?.add(FilterModel("Left Handed Batsmen", false))
            batsmenFilters?.add(FilterModel("Right Handed Batsmen", false))

        }

    }


    /**
     * Builds the wagon wheel legend rows.
     * Tapping a row filters the wagon wheel by that shot type.
     */
    private fun populateWagonLegend() {
        // Rows come from two parallel typed arrays, so colour i pairs with label i. Each row's tag
        // holds its label, and a tap matches the trimmed label text to a shot code: Dots 0,
        // Singles 1, "2's and 3's" 2, Fours 4, Sixes 6, Out 7. These are the same codes that
        // applyShotFilter and getRunTypeLabel use. A label whose text matches no branch gives a
        // row that does nothing on tap.
        layLagend.removeAllViews()
        layLagend.visibility = View.VISIBLE
        val wheel = resources.obtainTypedArray(R.array.wagon_colors)
        val wagonLegend = resources.obtainTypedArray(R.array.wagon_legends)
        val len = wheel.length()
        for (i in 0 until len) {
            val tablerow =
                layoutInflater.inflate(R.layout.table_row_legend, layLagend, false) as TableRow
            layLagend.addView(tablerow)
            tablerow.tag = wagonLegend.getText(i)
            val colorView = tablerow.getChildAt(0) as LinearLayout
            val rb = tablerow.getChildAt(1) as TextView
            rb.setPadding(10, 0, 5, 0)
            rb.paintFlags = rb.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            colorView.setBackgroundColor(wheel.getColor(i, 0))
            rb.text = wagonLegend.getText(i)
            rb.isSelected = true
            tablerow.setOnClickListener {
                    v ->

                when (v.tag.toString().trim { it <= ' ' }) {
                    "Dots" -> {
                        applyShotFilter(0)
                    }
                    "Singles" -> {
                        applyShotFilter(1)
                    }
                    "2's and 3's" -> {
                        applyShotFilter(2)
                    }
                    "Fours" -> {
                        applyShotFilter(4)
                    }
                    "Sixes" -> {
                        applyShotFilter(6)
                    }
                    "Out" -> {
                        applyShotFilter(7)
                    }
                }
            }
        }
        // TypedArrays must be recycled after use. The click listeners read each row's tag rather
        // than these arrays, so recycling here does not affect later taps.
        wheel.recycle()
        wagonLegend.recycle()
    }

    /**
     * Shows the wagon wheel with all shots selected when at least one entry has usable data,
     * otherwise shows the empty view.
     */
    private fun updateWagonWheelView() {
        // An entry counts as usable unless its degrees and percentage are both "0" or both empty.
        // For example, degrees "0" with percentage "35" counts. wagonDegrees and wagonPercentage
        // are forced with !!, so a null in either throws.
        if (wagonWheelData?.isNullOrEmpty() == false) {
            var hasPercentageData = false
            for (wagon in wagonWheelData!!) {
                if (!(wagon.wagonDegrees!!.equals("0", true) && wagon.wagonPercentage!!.equals("0", true)) &&
                    !(AppUtils.isEmptyString(wagon.wagonDegrees) && AppUtils.isEmptyString(wagon.wagonPercentage))
                ) { // neither 0,0 nor empty
                    hasPercentageData = true
                    break
                }
            }

            if (hasPercentageData) {
                // After the first usable entry is found, the legend is built and all shots are
                // drawn (code -1). The list is redrawn 500 ms later, and applyShotFilter returns
                // early if the fragment has been detached by then.
                if (isAdded) {
                    layEmptyView.visibility = View.GONE
                    cardWagonWheel.visibility = View.VISIBLE

                    populateWagonLegend()
                    applyShotFilter(-1)

                    Handler().postDelayed({
                        applyShotFilter(-1)//Default select ALL when Open screen
                    }, 500)
                    // Reset redraws every shot for the current innings and batter selection. It
                    // does not clear overCount or battingHand.
                    tvWagonWheelReset.setOnClickListener {

                        applyShotFilter(-1)
                    }
                }

            } else {
                // With data present but no usable entry, the empty view is shown and the ground is
                // cleared. The share and filter icons below are still made visible.
                layEmptyView.visibility = View.VISIBLE
                ivGround.setDrawDataAll(ArrayList())
                layLagend.visibility = View.GONE
                ivGround.redraw()
                rtlWagonNote.visibility = View.GONE
            }

            ivFilterWagonWheel.visibility = View.VISIBLE
            ivShareWagonWheel.visibility = View.VISIBLE
            ivFilterWagonWheel.visibility = View.VISIBLE

        } else {
            layEmptyView.visibility = View.VISIBLE
            ivGround.setDrawDataAll(ArrayList())
            layLagend.visibility = View.GONE
            ivGround.redraw()
            ivFilterWagonWheel.visibility = View.INVISIBLE
            ivShareWagonWheel.visibility = View.INVISIBLE
            ivFilterWagonWheel.visibility = View.INVISIBLE
            rtlWagonNote.visibility = View.GONE
        }
    }

    /**
     * Builds the wickets-per-innings options and the parallel inningsWicketGraphs list. Index 0 is
     * always "All Innings" with the all list. Innings options are appended in order 1 to 4 only
     * when their innings has data, so ids shift the same way as in populateBowlingPositionFilters.
     * It runs on every dialog open, so the ids always match the current response.
     */
    private fun initInningsFilter() {
        if (inningsFilters == null) {
            inningsFilters = ArrayList()
            inningsWicketGraphs = ArrayList()
        }
        if (inningsFilters != null && inningsWicketGraphs != null) {
            inningsFilters?.clear()
            inningsWicketGraphs?.clear()
            inningsFilters?.add(FilterModel("All Innings", true))
            inningsWicketGraphs?.add(bowlingInsights!!.wicketMatchInfoGraphData.all!!)
            if (bowlingInsights!!.bowlingPositionGraphData.one != null && !bowlingInsights!!.bowlingPositionGraphData.one!!.isEmpty()) {
                inningsFilters?.add(FilterModel("1st Innings", false))
                inningsWicketGraphs?.add(bowlingInsights!!.wicketMatchInfoGraphData.one!!)
            }
            if (bowlingInsights!!.bowlingPositionGraphData.two != null && !bowlingInsights!!.bowlingPositionGraphData.two!!.isEmpty()) {
                inningsFilters?.add(FilterModel("2nd Innings", false))
                inningsWicketGraphs?.add(bowlingInsights!!.wicketMatchInfoGraphData.two!!)
            }

            if (bowlingInsights!!.bowlingPositionGraphData.three != null && !bowlingInsights!!.bowlingPositionGraphData.three!!.isEmpty()) {
                inningsFilters?.add(FilterModel("3rd Innings", false))
                inningsWicketGraphs?.add(bowlingInsights!!.wicketMatchInfoGraphData.three!!)
            }

            if (bowlingInsights!!.bowlingPositionGraphData.four != null && !bowlingInsights!!.bowlingPositionGraphData.four!!.isEmpty()) {
                inningsFilters?.add(FilterModel("4th Innings", false))
                inningsWicketGraphs?.add(bowlingInsights!!.wicketMatchInfoGraphData.four!!)
            }
        }
    }

    /**
     * Builds the share image, passes it to the share sheet together with the share type, title,
     * text and content name, and shows the sheet. Icons are restored right after show, because the
     * bitmap has already been captured with them hidden. createShareImage may return null, and it
     * is passed on unchanged.
     */
    private fun shareInsights() {
        try {
            val bitmap = createShareImage()

            val shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(bitmap)
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", selectedFilter)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "Player Bowling Insights")
            bundle.putString("extra_share_content_name", currentTitle)
            shareBottomSheetFragment.arguments = bundle
            shareBottomSheetFragment.show(activity!!.supportFragmentManager, shareBottomSheetFragment.tag)
            setIconsVisibility(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setIconsVisibility(true)
        }
    }

    /**
     * Below API 23 there are no runtime permissions, so sharing goes ahead directly. Otherwise it
     * shares when WRITE_EXTERNAL_STORAGE is held, or shows an explanation dialog. The icons stay
     * hidden while the dialog is up.
     */
    fun checkStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareInsights()
        } else {
            if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareInsights()
            } else {
                val onClick = View.OnClickListener { view ->
                    when (view.id) {
                        // The dialog's buttons carry ids from com.norvirex.dcl.R, not the app's R.
                        // "Not now" only restores the icons. The positive button requests the
                        // permission with code 102, which onRequestPermissionsResult handles.
                        com.norvirex.dcl.R.id.btnNegative -> {
                            setIconsVisibility(true)
                        }
                        com.norvirex.dcl.R.id.btnPositive -> {
                            requestPermissions(
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                102
                            )
                        }
                    }
                }

                AppUtils.showDialog(activity, R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), onClick)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_bowling_insights, container, false)

    /**
     * Handles request code 102 by checking the permission again instead of reading grantResults.
     * If it is granted, the share goes ahead. If not, the icons are restored and a long toast is
     * shown.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
        when (requestCode) {
            102 -> {
                if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    shareInsights()
                } else {
                    setIconsVisibility(true)
                    AppUtils.showToast(activity,
                        getString(R.string.permission_not_granted),
                        Toast.LENGTH_LONG,
                        false)
                }
            }
        }
    }

    // Maps a run value (0, 1, 2, 4, 6, or 7 for a wicket) to its label
    fun getRunTypeLabel(value: Int): String {
        // Any other code, including -1 for all shots and 3, gives an empty string. applyShotFilter
        // calls this only for codes of 0 and above.
        return when (value) {
            0 -> getString(R.string.zeores)
            1 -> getString(R.string.singles)
            2 -> getString(R.string._2s)
            4 -> getString(R.string.fours_label)
            6 -> getString(R.string.sixes)
            7 -> getString(R.string.outs)
            else -> ""
        }
    }

    override fun onStop() {
        super.onStop()
        // Cancels the in-flight request by the same tag fetchBowlingInsights enqueued it under, so
        // its callback does not bind views once the screen has stopped.
        ApiCallManager.cancelCall("get_player_bowling_insights")
    }

    /**
     * Styles every chart before any data arrives, because data only ever enters through
     * fetchBowlingInsights. initListeners runs last, since it looks up views with requireView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWicketViews()
        setupCharts()
        setupMatchWicketChart()
        setupTypesOfRunsChart()

        stylePieChart(requireView().findViewById<View>(R.id.chartTypeOfWicket) as PieChart)
        stylePieChart(requireView().findViewById<View>(R.id.chartExtras) as PieChart)
        styleChart(requireView().findViewById<View>(R.id.chartPositionWiseWickets)  as BarChart)

        initListeners()
    }

    /**
     * Highlights the All tab (win_team colour and underline). The other two tabs go white, and
     * their paint flags are replaced by DITHER_FLAG alone, which drops the underline. It then
     * draws pieEntries, which is null until loadExtrasGraph has run, so populatePieChart's !!
     * throws if the tab is used earlier.
     */
    @OnClick(R.id.tvExtraAll)
    fun setExtraAllData()
    {
        (requireView().findViewById<View>(R.id.tvExtraAll) as com.norvirex.android.view.TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.win_team))
        (requireView().findViewById<View>(R.id.tvExtraLHB) as com.norvirex.android.view.TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        (requireView().findViewById<View>(R.id.tvExtraRHB) as com.norvirex.android.view.TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.white))

        (requireView().findViewById<View>(R.id.tvExtraAll) as com.norvirex.android.view.TextView).setPaintFlags((requireView().findViewById<View>(R.id.tvExtraAll) as com.norvirex.android.view.TextView).getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)
        (requireView().findViewById<View>(R.id.tvExtraLHB) as com.norvirex.android.view.TextView).setPaintFlags(Paint.DITHER_FLAG)
        (requireView().findViewById<View>(R.id.tvExtraRHB) as com.norvirex.android.view.TextView).setPaintFlags(Paint.DITHER_FLAG)

        populatePieChart(requireView().findViewById<View>(R.id.chartExtras) as PieChart, pieEntries, requireView().findViewById<View>(R.id.chartExtrasLegend) as TableLayout)
    }

    /**
     * Same tab styling as setExtraAllData, with LHB highlighted. It draws lhbEntries, which was
     * built from the lhb counts in loadExtrasGraph.
     */
    @OnClick(R.id.tvExtraLHB)
    fun setExtraLHBData()
    {
        (requireView().findViewById<View>(R.id.tvExtraAll) as com.norvirex.android.view.TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        (requireView().findViewById<View>(R.id.tvExtraLHB) as com.norvirex.android.view.TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.win_team))
        (requireView().findViewById<View>(R.id.tvExtraRHB) as com.norvirex.android.view.TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.white))

        (requireView().findViewById<View>(R.id.tvExtraAll) as com.norvirex.android.view.TextView).setPaintFlags(Paint.DITHER_FLAG)
        (requireView().findViewById<View>(R.id.tvExtraLHB) as com.norvirex.android.view.TextView).setPaintFlags((requireView().findViewById<View>(R.id.tvExtraAll) as com.norvirex.android.view.TextView).getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)
        (requireView().findViewById<View>(R.id.tvExtraRHB) as com.norvirex.android.view.TextView).setPaintFlags(Paint.DITHER_FLAG)

        populatePieChart(requireView().findViewById<View>(R.id.chartExtras) as PieChart, lhbEntries, requireView().findViewById<View>(R.id.chartExtrasLegend) as TableLayout)
    }

    /**
     * Same tab styling, with RHB highlighted. It draws extrasEntries, which loadExtrasGraph fills
     * from the rhb counts.
     */
    @OnClick(R.id.tvExtraRHB)
    fun setExtraRHBData()
    {
        (requireView().findViewById<View>(R.id.tvExtraAll) as com.norvirex.android.view.TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        (requireView().findViewById<View>(R.id.tvExtraLHB) as com.norvirex.android.view.TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        (requireView().findViewById<View>(R.id.tvExtraRHB) as com.norvirex.android.view.TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.win_team))

        (requireView().findViewById<View>(R.id.tvExtraAll) as com.norvirex.android.view.TextView).setPaintFlags(android.graphics.Paint.DITHER_FLAG)
        (requireView().findViewById<View>(R.id.tvExtraLHB) as com.norvirex.android.view.TextView).setPaintFlags(android.graphics.Paint.DITHER_FLAG)
        (requireView().findViewById<View>(R.id.tvExtraRHB) as com.norvirex.android.view.TextView).setPaintFlags((requireView().findViewById<View>(R.id.tvExtraAll) as com.norvirex.android.view.TextView).getPaintFlags() or android.graphics.Paint.UNDERLINE_TEXT_FLAG)

        populatePieChart(requireView().findViewById<View>(R.id.chartExtras) as PieChart, extrasEntries, requireView().findViewById<View>(R.id.chartExtrasLegend) as TableLayout)

    }

    /**
     * Highlights the All runs tab and redraws the types-of-runs chart from the all model.
     * bowlingInsights!! throws if no response has been parsed yet.
     */
    @OnClick(R.id.tvRunsAll)
    fun setRunsAllData()
    {
        (requireView().findViewById<View>(R.id.tvRunsAll) as com.norvirex.android.view.TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.win_team))
        (requireView().findViewById<View>(R.id.tvRunsLHB) as com.norvirex.android.view.TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        (requireView().findViewById<View>(R.id.tvRunsRHB) as com.norvirex.android.view.TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.white))

        (requireView().findViewById<View>(R.id.tvRunsAll) as com.norvirex.android.view.TextView).setPaintFlags((requireView().findViewById<View>(R.id.tvExtraAll) as com.norvirex.android.view.TextView).getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)
        (requireView().findViewById<View>(R.id.tvRunsLHB) as com.norvirex.android.view.TextView).setPaintFlags(Paint.DITHER_FLAG)
        (requireView().findViewById<View>(R.id.tvRunsRHB) as com.norvirex.android.view.TextView).setPaintFlags(Paint.DITHER_FLAG)

        bindTypesOfRuns(bowlingInsights!!.typesOfRunsGraphData.all)
    }

    /**
     * Highlights LHB and redraws from the lhb model. A null lhb model leads bindTypesOfRuns to
     * hide the chart instead of drawing it.
     */
    @OnClick(R.id.tvRunsLHB)
    fun setRunsLHBData()
    {
        (requireView().findViewById<View>(R.id.tvRunsAll) as com.norvirex.android.view.TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        (requireView().findViewById<View>(R.id.tvRunsLHB) as com.norvirex.android.view.TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.win_team))
        (requireView().findViewById<View>(R.id.tvRunsRHB) as com.norvirex.android.view.TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.white))

        (requireView().findViewById<View>(R.id.tvRunsAll) as com.norvirex.android.view.TextView).setPaintFlags(Paint.DITHER_FLAG)
        (requireView().findViewById<View>(R.id.tvRunsLHB) as com.norvirex.android.view.TextView).setPaintFlags((requireView().findViewById<View>(R.id.tvExtraAll) as com.norvirex.android.view.TextView).getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)
        (requireView().findViewById<View>(R.id.tvRunsRHB) as com.norvirex.android.view.TextView).setPaintFlags(Paint.DITHER_FLAG)

        bindTypesOfRuns(bowlingInsights!!.typesOfRunsGraphData.lhb)
    }

    /**
     * Highlights RHB and redraws from the rhb model, with the same null handling as the LHB tab.
     */
    @OnClick(R.id.tvRunsRHB)
    fun setRunsRHBData()
    {
        (requireView().findViewById<View>(R.id.tvRunsAll) as com.norvirex.android.view.TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        (requireView().findViewById<View>(R.id.tvRunsLHB) as com.norvirex.android.view.TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        (requireView().findViewById<View>(R.id.tvRunsRHB) as com.norvirex.android.view.TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.win_team))

        (requireView().findViewById<View>(R.id.tvRunsAll) as com.norvirex.android.view.TextView).setPaintFlags(Paint.DITHER_FLAG)
        (requireView().findViewById<View>(R.id.tvRunsLHB) as com.norvirex.android.view.TextView).setPaintFlags(Paint.DITHER_FLAG)
        (requireView().findViewById<View>(R.id.tvRunsRHB) as com.norvirex.android.view.TextView).setPaintFlags((requireView().findViewById<View>(R.id.tvExtraAll) as com.norvirex.android.view.TextView).getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)

        bindTypesOfRuns(bowlingInsights!!.typesOfRunsGraphData.rhb)
    }

    /**
     * Filters the wagon wheel in two stages and draws the result on ivGround. Stage one keeps
     * items by innings and batter. With overCount 0 and hand "All", the whole list is kept as it
     * is. A positive overCount requires item.inning to equal it, plus a matching hand unless the
     * hand is "All". With overCount 0 and a specific hand, only the hand is checked. battingHand
     * is compared through "${…}", so a null hand becomes "null" and never matches.
     */
    fun applyShotFilter(shotFilter: Int) {
        if (!isAdded) {
            return
        }
        var filteredList: ArrayList<WagonWheelDataItem>? = arrayListOf()
        if (overCount == 0 && battingHand.equals("All", true)) {
            filteredList = wagonWheelData
        } else {
            wagonWheelData!!.forEach {
                if (overCount == 0 && battingHand.equals("All", true)) {
                    filteredList!!.add(it)
                } else if (overCount > 0) {
                    if (battingHand.equals("All", true)) {
                        if (it.inning != null && it.inning == overCount) {
                            filteredList!!.add(it)
                        }
                    } else if (it.inning != null && it.inning == overCount) {
                        if ("${it.battingHand}".equals(battingHand, true)) {
                            filteredList!!.add(it)
                        }
                    }
                } else {
                    if ("${it.battingHand}".equals(battingHand, true)) {
                        filteredList!!.add(it)
                    }
                }
            }
        }
        // Stage two runs for shot codes of 0 and above. It keeps only usable entries, meaning not
        // both "0" and not both empty, that match the code. For example, with overCount 2, hand
        // "LHB" and code 4, an innings-2 LHB item with run 4, isBoundary 1 and degrees "45" is
        // kept. The same item with isBoundary 0 is dropped here and instead counts under code 2.
        if (shotFilter >= 0) {
            val filteredDataList: ArrayList<WagonWheelDataItem> = arrayListOf()
            filteredList!!.forEach {
                if (((!it.wagonDegrees!!.equals("0", true)) || (!it.wagonPercentage!!.equals("0", true)))
                        && (!AppUtils.isEmptyString(it.wagonDegrees) || !AppUtils.isEmptyString(it.wagonPercentage))) {
                    if (shotFilter == 7) {
                        if (it.isOut != null && it.isOut == 1) {
                            filteredDataList.add(it)
                        }
                    }
                    // Dots require both run and extraRun to be 0. A ball with no runs off the bat
                    // but one extra counts as a single under code 1 instead.
                    if (shotFilter == 0) {
                        if (it.run != null && it.run == 0 && it.extraRun != null && it.extraRun == 0) {
                            filteredDataList.add(it)
                        }
                    }
                    if (shotFilter == 1) {
                        if (it.run != null && it.run == 1) {
                            filteredDataList.add(it)
                        } else if (it.extraRun != null && it.extraRun == 1) {
                            filteredDataList.add(it)
                        }
                    }
                    if (shotFilter == 4) {
                        if ((it.run != null && it.run == 4) || (it.extraRun != null && it.extraRun == 4)) {
                            if (it.isBoundary != null && it.isBoundary == 1) {
                                filteredDataList.add(it)
                            }
                        }
                    }
                    if (shotFilter == 6) {
                        if ((it.run != null && it.run == 6) || (it.extraRun != null && it.extraRun == 6)) {
                            if (it.isBoundary != null && it.isBoundary == 1) {
                                filteredDataList.add(it)
                            }
                        }
                    }
                    // Code 2 takes any non-boundary ball with more than one run or extra run, so
                    // an all-run 4 with isBoundary 0 appears here. run!! and extraRun!! throw when
                    // either is null.
                    if (shotFilter == 2) {
                        if ((it.run!! > 1 || it.extraRun!! > 1) && it.isBoundary != null && it.isBoundary == 0) {
                            filteredDataList.add(it)
                        }
                    }
                }
            }
            ivGround.setDrawDataAll(filteredDataList)
            rtlWagonNote.visibility = View.VISIBLE
            tvWagonWheelReset.paintFlags = tvWagonWheelReset.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            // Shows the label for the shot code and the number of shots kept, separated by " : ".
            tvShotsCount.text = getRunTypeLabel(shotFilter) + " : " + filteredDataList.size
        } else {
            // Code -1 draws stage one's list unfiltered, including zero and empty entries, and
            // hides the note and count.
            ivGround.setDrawDataAll(filteredList!!)
            rtlWagonNote.visibility = View.GONE
            tvShotsCount.text = ""
        }
    }

    /**
     * Builds one slice per dismissal type with more than zero wickets. Its label is the type and
     * its marker text is "type : count". The note total sums every row, zero rows included. For
     * example, Bowled 3, Caught 5 and LBW 0 give two slices, 3/8 and 5/8, shown as percentages
     * because stylePieChart enables percent values, and a total of 8.
     */
    fun setupWicketTypeChart(wicketTypeList: List<OutTypeGraph>?) {
        val mv: MarkerView = WormMarkerView(context)
        mv.chartView = chartTypeOfWicket // set the marker to the chart

        chartTypeOfWicket!!.marker = mv

        val yEntry = ArrayList<PieEntry>()
        if (wicketTypeList != null && wicketTypeList.isNotEmpty()) {
            var totalWicketType = 0
            for (i in 0 until wicketTypeList.size) {
                totalWicketType += wicketTypeList[i].totalWickets
                if (wicketTypeList[i].totalWickets.toFloat() > 0) {
                    yEntry.add(PieEntry(wicketTypeList[i].totalWickets.toFloat(),wicketTypeList[i].dismisstypeType, wicketTypeList[i].dismisstypeType + " : " + wicketTypeList[i].totalWickets))
                }
            }
            lnrTypeOfWicketNote.visibility = View.VISIBLE
            tvTypeOfWicketTotalWickets.text = " " + totalWicketType
            populatePieChart(chartTypeOfWicket, yEntry, chartTypeOfWicketLegend)
        } else {
            lnrTypeOfWicketNote.visibility = View.GONE
            if (!yEntry.isEmpty()) {
                yEntry.clear()
            }
        }
    }

    /**
     * Appends a space and the deep-link text to selectedFilter. The link text is built from
     * playerId and the player's name with spaces turned into hyphens, so "A B" becomes "A-B". Each
     * call appends again, which is why every share click resets selectedFilter from the config
     * first. A null shareText is appended as the text "null".
     */
    fun buildShareText() {
        selectedFilter = StringBuilder().append(selectedFilter).append(" ").append(getString(
            R.string
                .deep_link_common, "https://sports.example/player-insight/" + playerId + "/" + (activity as PlayerInsighsActivity).playerInsights.name.replace(" ", "-"))).toString()
    }

    /**
     * Uses requireView() throughout, so call it only once the fragment's view exists. Every
     * handler below looks its views up again when it runs.
     */
    fun initListeners() {

        (requireView().findViewById<View>(R.id.btnAction) as Button).setOnClickListener {
            // Retry refetches with the filter fields already stored, and does not reset the
            // per-card selections.
            fetchBowlingInsights()
        }
        // The six batter tabs are wired here directly, in addition to their @OnClick annotations.
        requireView().findViewById<View>(R.id.tvExtraAll).setOnClickListener { setExtraAllData() }
        requireView().findViewById<View>(R.id.tvExtraLHB).setOnClickListener { setExtraLHBData() }
        requireView().findViewById<View>(R.id.tvExtraRHB).setOnClickListener { setExtraRHBData() }
        requireView().findViewById<View>(R.id.tvRunsAll).setOnClickListener { setRunsAllData() }
        requireView().findViewById<View>(R.id.tvRunsLHB).setOnClickListener { setRunsLHBData() }
        requireView().findViewById<View>(R.id.tvRunsRHB).setOnClickListener { setRunsRHBData() }
        (requireView().findViewById<View>(R.id.rvLastMatches) as RecyclerView).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // The two ids come from different R classes (the app's and com.norvirex.dcl).
                // Both get the same tooltip, shown for 2000 ms.
                if (view!!.id == R.id.tvEconomy) {
                    showTooltip(view, "Test Match", 2000L)
                } else if (view.id == com.norvirex.dcl.R.id.tvOvers) {
                    showTooltip(view, "Test Match", 2000L)
                }
            }

            // Asks for confirmation before opening the full scoreboard. The match is taken from
            // graphLoader's data at the tapped position, and a missing matchId throws through the
            // !!.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val dialogClickListener = DialogInterface.OnClickListener { dialog, which ->
                    when (which) {

                        DialogInterface.BUTTON_POSITIVE -> {
                            dialog.dismiss()
                            val intent = Intent(activity, ScoreBoardActivity::class.java)
                            intent.putExtra("showHeroes", true)
                            intent.putExtra("fromMatch", true)
                            val lastMatch = graphLoader!!.data[position] as LastMatch
                            val matchId = lastMatch.matchId
                            intent.putExtra("match_id", matchId!!)
                            startActivity(intent)

                        }
                        DialogInterface.BUTTON_NEGATIVE -> dialog.dismiss()
                    }
                }
                AppUtils.showAlertDialog(activity, getString(R.string.mnu_title_full_scoreboard), getString(R.string.confirm_view_scoreboard), "YES", "No", dialogClickListener, true)
            }
        })


        (requireView().findViewById<View>(R.id.tvCurrentFormViewAll) as com.norvirex.android.view.TextView).setOnClickListener {
            // Hands the host activity's filters and this player to the view-all screen. The host
            // must be a PlayerInsighsActivity, or the casts throw. The receiver reads the extras
            // by key, so the keys, spaces included, must stay as written.
            val intent = Intent(activity, CurrentFormViewAllActivity::class.java)
            intent.putExtra("activity_title", (activity as PlayerInsighsActivity).playerInsights?.getName())
            intent.putExtra("extra_type", InsightsType.BOWLING_INSIGHTS)
            intent.putExtra("Conntent Id", contentId)
            intent.putExtra("tournaments", (activity as PlayerInsighsActivity).tournaments)
            intent.putExtra("overs", (activity as PlayerInsighsActivity).overs)
            intent.putExtra("teams", (activity as PlayerInsighsActivity).teams)
            intent.putExtra("ball_type", (activity as PlayerInsighsActivity).ballType)
            intent.putExtra("match_inning", (activity as PlayerInsighsActivity).matchInning)
            intent.putExtra("year", (activity as PlayerInsighsActivity).year)
            intent.putExtra("playerId", playerId)
            startActivity(intent)
        }

        val scrollView = requireView().findViewById<View>(R.id.nestedScrollView) as NestedScrollView

        // Animate each chart when it is visible after a scroll
        scrollView.viewTreeObserver.addOnScrollChangedListener(object : ViewTreeObserver.OnScrollChangedListener {
            // Runs on every scroll change. revealWhenVisible flips a chart's tag from 1 to 0 the
            // first time the chart is fully visible, so each chart animates once until
            // setFilterParams sets the tags back to 1.
            override fun onScrollChanged() {
                val scrollBounds = Rect()

                val nestedScrollView = requireView().findViewById<View>(R.id.nestedScrollView) as NestedScrollView?
                nestedScrollView!!.getHitRect(scrollBounds)


                if (revealWhenVisible(requireView().findViewById<View>(R.id.chartOverCount) as BarChart?)) {

                    (requireView().findViewById<View>(R.id.chartOverCount) as BarChart?)!!.animateXY(2000, 2000)
                }

                if (revealWhenVisible(requireView().findViewById<View>(R.id.chartTotalRuns) as BarChart?)) {
                    (requireView().findViewById<View>(R.id.chartTotalRuns) as BarChart?)!!.animateXY(2000, 2000)
                }
                if (revealWhenVisible(requireView().findViewById<View>(R.id.chartTotalWickets) as BarChart?)) {
                    (requireView().findViewById<View>(R.id.chartTotalWickets) as BarChart?)!!.animateXY(2000, 2000)
                }

                if (revealWhenVisible(requireView().findViewById<View>(R.id.chartTypeOfWicket) as PieChart?)) {
                    (requireView().findViewById<View>(R.id.chartTypeOfWicket) as PieChart?)!!.animateXY(2000, 2000)
                }

                if (revealWhenVisible(requireView().findViewById<View>(R.id.chartExtras) as PieChart?)) {
                    (requireView().findViewById<View>(R.id.chartExtras) as PieChart?)!!.animateXY(2000, 2000)
                }

                if (revealWhenVisible(requireView().findViewById<View>(R.id.chartPositionWiseWickets) as BarChart?)) {
                    (requireView().findViewById<View>(R.id.chartPositionWiseWickets) as BarChart).animateXY(2000, 2000)
                }

                if (revealWhenVisible(requireView().findViewById<View>(R.id.chartMatchWicket) as BarChart?)) {
                    (requireView().findViewById<View>(R.id.chartMatchWicket) as BarChart?)!!.animateXY(2000, 2000)
                }

                if (revealWhenVisible(requireView().findViewById<View>(R.id.chartTypesOfRuns) as BarChart?)) {
                    (requireView().findViewById<View>(R.id.chartTypesOfRuns) as BarChart?)!!.animateXY(2000, 2000)
                }
            }
        })
        (requireView().findViewById<View>(R.id.ivShareCurrentForm) as SquaredImageView).setOnClickListener {
            // The share steps run in this order: icons hidden, the card kept as shareView, share
            // text and name set, the link appended, then the permission check that shares. Text
            // and name must be set before buildShareText so they go into that share. The same sequence repeats for each card
            // below.
            setIconsVisibility(false)
            shareView = requireView().findViewById<View>(R.id.cardCurrentForm) as CardView
            selectedFilter = bowlingInsights!!.insightsGraphConfigKt.lastMatches!!.shareText
            currentTitle = bowlingInsights!!.insightsGraphConfigKt.lastMatches!!.name
            buildShareText()
            checkStoragePermission()
        }

        (requireView().findViewById<View>(R.id.ivInfoCurrentForm) as SquaredImageView).setOnClickListener {
            showTooltip(requireView().findViewById<View>(R.id.ivInfoCurrentForm) as SquaredImageView, bowlingInsights!!.insightsGraphConfigKt.lastMatches!!.helpText, 0L)
        }
        (requireView().findViewById<View>(R.id.ivShareBowlingPosition) as SquaredImageView).setOnClickListener {
            setIconsVisibility(false)
            shareView = requireView().findViewById<View>(R.id.cardBowlingPosition) as CardView
            selectedFilter = bowlingInsights!!.insightsGraphConfigKt.bowlingPosition!!.shareText
            currentTitle = bowlingInsights!!.insightsGraphConfigKt.bowlingPosition!!.name
            buildShareText()
            checkStoragePermission()
        }
        (requireView().findViewById<View>(R.id.ivInfoBowlingPosition) as SquaredImageView).setOnClickListener {
            showTooltip(requireView().findViewById<View>(R.id.ivInfoBowlingPosition) as SquaredImageView, bowlingInsights!!.insightsGraphConfigKt.bowlingPosition!!.helpText, 0L)
        }
        (requireView().findViewById<View>(R.id.ivShareTypeOfWicket) as SquaredImageView).setOnClickListener {
            setIconsVisibility(false)
            shareView = requireView().findViewById<View>(R.id.cardTypeOfWickets) as CardView
            selectedFilter = bowlingInsights!!.insightsGraphConfigKt.typesOfWicket!!.shareText
            currentTitle = bowlingInsights!!.insightsGraphConfigKt.typesOfWicket!!.name
            buildShareText()
            checkStoragePermission()
        }

        (requireView().findViewById<View>(R.id.ivInfoTypeOfWicket) as SquaredImageView).setOnClickListener {
            showTooltip(requireView().findViewById<View>(R.id.ivInfoTypeOfWicket) as SquaredImageView, bowlingInsights!!.insightsGraphConfigKt.typesOfWicket!!.helpText, 0L)
        }
        (requireView().findViewById<View>(R.id.ivShareTypeOfRuns) as SquaredImageView).setOnClickListener {
            setIconsVisibility(false)
            shareView = requireView().findViewById<View>(R.id.cardTypeOfRuns) as CardView
            selectedFilter = bowlingInsights!!.insightsGraphConfigKt.typesOfRuns!!.shareText
            currentTitle = bowlingInsights!!.insightsGraphConfigKt.typesOfRuns!!.name
            buildShareText()
            checkStoragePermission()
        }
        (requireView().findViewById<View>(R.id.ivInfoTypeOfRuns) as SquaredImageView).setOnClickListener {
            showTooltip(requireView().findViewById<View>(R.id.ivInfoTypeOfRuns) as SquaredImageView, bowlingInsights!!.insightsGraphConfigKt.typesOfRuns!!.helpText, 0L)
        }

        (requireView().findViewById<View>(R.id.ivShareExtras) as SquaredImageView).setOnClickListener {
            setIconsVisibility(false)
            shareView = requireView().findViewById<View>(R.id.cardExtra) as CardView
            selectedFilter = bowlingInsights!!.insightsGraphConfigKt.extras!!.shareText
            currentTitle = bowlingInsights!!.insightsGraphConfigKt.extras!!.name
            buildShareText()
            checkStoragePermission()
        }
        (requireView().findViewById<View>(R.id.ivInfoExtras) as SquaredImageView).setOnClickListener {
            showTooltip(requireView().findViewById<View>(R.id.ivInfoExtras) as SquaredImageView, bowlingInsights!!.insightsGraphConfigKt.extras!!.helpText, 0L)
        }

        (requireView().findViewById<View>(R.id.ivShareWickets) as SquaredImageView).setOnClickListener {
            setIconsVisibility(false)
            shareView = requireView().findViewById<View>(R.id.cardWicketsInMatches) as CardView
            selectedFilter = bowlingInsights!!.insightsGraphConfigKt.wicketsInInnings!!.shareText
            currentTitle = bowlingInsights!!.insightsGraphConfigKt.wicketsInInnings!!.name
            buildShareText()
            checkStoragePermission()
        }
        (requireView().findViewById<View>(R.id.ivInfoWickets) as SquaredImageView).setOnClickListener {
            showTooltip(requireView().findViewById<View>(R.id.ivInfoWickets) as SquaredImageView, bowlingInsights!!.insightsGraphConfigKt.wicketsInInnings!!.helpText, 0L)
        }

        (requireView().findViewById<View>(R.id.ivFilterWickets) as SquaredImageView).setOnClickListener {
            // Options are rebuilt from the current response on every open, so the ids the dialog
            // returns line up with inningsWicketGraphs in onFilterSelected.
            initInningsFilter()
            val fragment = FilterDialogFragment.newInstance()
            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val args = Bundle()
            args.putString("dialog_title", getString(R.string.type_of_runs))
            args.putString("filterType", extrasLabel)
            args.putParcelableArrayList("filter_data", inningsFilters as ArrayList<out Parcelable>)
            // The current selection is passed so the dialog can mark it. endIndex must be set
            // before this click, or the !! throws.
            args.putInt("selectedFilter", endIndex!!)
            fragment.arguments = args
            fragment.isCancelable = true
            fragment.setTargetFragment(this, 0)
            fragment.show(activity!!.supportFragmentManager, "fragment_alert")
        }
        (requireView().findViewById<View>(R.id.ivSharePositionWiseWickets) as SquaredImageView).setOnClickListener {
            setIconsVisibility(false)
            shareView = requireView().findViewById<View>(R.id.cardPositionWiseWickets) as CardView
            selectedFilter = bowlingInsights!!.insightsGraphConfigKt.positionWicketsWise!!.shareText
            currentTitle = bowlingInsights!!.insightsGraphConfigKt.positionWicketsWise!!.name
            buildShareText()
            checkStoragePermission()
        }
        (requireView().findViewById<View>(R.id.ivInfoPositionWiseWickets) as SquaredImageView).setOnClickListener {
            showTooltip(requireView().findViewById<View>(R.id.ivInfoPositionWiseWickets) as SquaredImageView, bowlingInsights!!.insightsGraphConfigKt.positionWicketsWise!!.helpText, 0L)
        }
        (requireView().findViewById<View>(R.id.ivFilterPositionWiseWickets) as SquaredImageView).setOnClickListener {
            // Sends the fixed innings list and the current inningsIndex. The id that comes back
            // goes to applyPositionFilter, which maps it straight to an innings list.
            populateInningsFilters()
            val fragment = FilterDialogFragment.newInstance()
            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val args = Bundle()
            args.putString("dialog_title", getString(R.string.batting_position_wise_wickets))
            args.putString("filterType", positionWiseWicketsKey)
            args.putParcelableArrayList("filter_data", inningsFilters2 as ArrayList<out Parcelable>)
            args.putInt("selectedFilter", inningsIndex)
            fragment.arguments = args
            fragment.isCancelable = true
            fragment.setTargetFragment(this, 0)
            fragment.show(activity!!.supportFragmentManager, "fragment_alert")
        }

        (requireView().findViewById<View>(R.id.ivShareStat) as SquaredImageView).setOnClickListener {
            // The stats card share sets only selectedFilter, so the content name stays whatever
            // currentTitle held before.
            setIconsVisibility(false)
            shareView = requireView().findViewById<View>(R.id.cardStats) as CardView
            selectedFilter = bowlingInsights!!.insightsGraphConfigKt.stats!!.shareText
            buildShareText()
            checkStoragePermission()
        }

        (requireView().findViewById<View>(R.id.ivFilterTypeOfRuns) as SquaredImageView).setOnClickListener {
            // The three batter dialogs share batsmenFilters but send their own current selection
            // and key. selectedBatsmanId!! throws if it was ever set to null from a returned id.
            populateBatsmenFilters()
            val fragment = FilterDialogFragment.newInstance()
            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)

            val args = Bundle()
            args.putString("dialog_title", getString(R.string.type_of_runs))
            args.putString("filterType", extrasLabel2)
            args.putParcelableArrayList("filter_data", batsmenFilters as ArrayList<out Parcelable>)
            args.putInt("selectedFilter", selectedBatsmanId!!)
            args.putString("filterExtraNote", getString(R.string.info_msg_for_lhb_rhb))
            fragment.arguments = args
            fragment.isCancelable = true
            fragment.setTargetFragment(this, 0)
            fragment.show(activity!!.supportFragmentManager, "fragment_alert")
        }

        (requireView().findViewById<View>(R.id.ivFilterExtra) as SquaredImageView).setOnClickListener {
            populateBatsmenFilters()
            val fragment = FilterDialogFragment.newInstance()
            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)

            val args = Bundle()
            args.putString("dialog_title", getString(R.string.extras))
            args.putString("filterType", extrasKey)
            args.putParcelableArrayList("filter_data", batsmenFilters as ArrayList<out Parcelable>)
            args.putInt("selectedFilter", extraFilter!!)
            args.putString("filterExtraNote", getString(R.string.info_msg_for_lhb_rhb))
            fragment.arguments = args
            fragment.isCancelable = true
            fragment.setTargetFragment(this, 0)
            fragment.show(activity!!.supportFragmentManager, "fragment_alert")
        }

        (requireView().findViewById<View>(R.id.ivFilterTypeOfWickets) as SquaredImageView).setOnClickListener {
            populateBatsmenFilters()
            val fragment = FilterDialogFragment.newInstance()
            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)

            val args = Bundle()
            args.putString("dialog_title", getString(R.string.type_of_wicket))
            args.putString("filterType", battingLabel)
            args.putParcelableArrayList("filter_data", batsmenFilters as ArrayList<out Parcelable>)
            args.putInt("selectedFilter", selectedIndex!!)
            args.putString("filterExtraNote", getString(R.string.info_msg_for_lhb_rhb))
            fragment.arguments = args
            fragment.isCancelable = true
            fragment.setTargetFragment(this, 0)
            fragment.show(activity!!.supportFragmentManager, "fragment_alert")
        }

        (requireView().findViewById<View>(R.id.ivFilterBowlingPosition) as SquaredImageView).setOnClickListener {
            // Rebuilds the options and their parallel data before opening, so the returned id
            // indexes bowlingPositionFilterData correctly.
            populateBowlingPositionFilters()
            val fragment = FilterDialogFragment.newInstance()
            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val args = Bundle()
            args.putString("dialog_title", getString(R.string.bowling_position))
            args.putString("filterType", bowlingPositionKey)
            args.putParcelableArrayList("filter_data", bowlingPositionFilters as ArrayList<out Parcelable>)
            args.putInt("selectedFilter", bowlingPositionFilter!!)
            fragment.arguments = args
            fragment.isCancelable = true
            fragment.setTargetFragment(this, 0)
            fragment.show(activity!!.supportFragmentManager, "fragment_alert")
        }
        (requireView().findViewById<View>(R.id.ivShareWagonWheel) as SquaredImageView).setOnClickListener {
            setIconsVisibility(false)
            // Only the ground image is captured for this share, not a whole card.
            shareView = requireView().findViewById<View>(R.id.ivGround) as WagonWheelImageView
            selectedFilter = bowlingInsights!!.insightsGraphConfigKt.wagonWheelGraphData!!.shareText
            buildShareText()
            checkStoragePermission()
        }
        (requireView().findViewById<View>(R.id.ivInfoWagonWheel) as SquaredImageView).setOnClickListener {
            showTooltip(requireView().findViewById<View>(R.id.ivInfoWagonWheel) as SquaredImageView, bowlingInsights!!.insightsGraphConfigKt.wagonWheelGraphData!!.helpText, 0L)
        }
        (requireView().findViewById<View>(R.id.ivFilterWagonWheel) as SquaredImageView).setOnClickListener {
            populateInningsFilters()
            // The wagon wheel opens its own dialog type. Besides the position filters, it receives
            // the full wagon-wheel data list, so it needs bowlingInsights.wagonWheelData to be
            // non-null.
            val fragment = WagonWheelFilterDialogFragment.newInstance()
            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)

            val args = Bundle()
            args.putString("dialog_title", getString(R.string.title_wagon_wheel))
            args.putString("filterType", bowlingLabel)
            args.putParcelableArrayList("filter_data", inningsFilters2 as ArrayList<out Parcelable>)
            args.putParcelableArrayList("filter_data_list", bowlingInsights!!.wagonWheelData!! as ArrayList<out Parcelable>)
            args.putInt("selectedFilter", overCount)
            // The batsman id is looked up from battingHand on each open.
            args.putInt("selectedFilterBatId", batterStyleIndex(battingHand))
            // The false flag is sent in the "isBatsman" argument of the wagon wheel dialog.
            args.putBoolean("isBatsman", false)
            fragment.arguments = args
            fragment.isCancelable = true
            fragment.setTargetFragment(this, 0)
            fragment.show(activity!!.supportFragmentManager, "fragment_alert")
        }
    }

    /**
     * Maps extraFilter to a tab: 0, 1 and 2 select all, LHB and RHB, and any other value falls
     * back to all. The tab functions both restyle the tabs and redraw the pie.
     */
    private fun applyExtrasFilter() {
        when (extraFilter) {
            0 -> { // All Batter
                setExtraAllData()
            }
            1 -> { // LHB
                setExtraLHBData()
            }
            2 -> { // RHB
                setExtraRHBData()
            }
            else -> {
                // Default case if no filter is selected
                setExtraAllData()
            }
        }
    }

    /**
     * Maps selectedBatsmanId the same way for the types-of-runs tabs, and any unknown id also
     * falls back to all.
     */
    private fun applyRunsFilter() {
        // Apply the selected filter based on the `selectedBatsmanId` value
        when (selectedBatsmanId) {
            0 -> {  //ALL Batter
                setRunsAllData()
            }
            1 -> {  //LHB
                setRunsLHBData()
            }
            2 -> { //RHB
                setRunsRHBData()
            }

            else -> {
                setRunsAllData()
            }
        }
    }

    /**
     * Ids 0 to 4 map straight to the all, one, two, three and four lists, because inningsFilters2
     * has a fixed order. Each list is forced with !!, so a missing innings list throws.
     */
    private fun applyPositionFilter() {
        // Apply the selected filter based on the `inningsIndex` value

        when (inningsIndex) {
            0 -> {  //ALL
                 val positionWiseWicketsData = bowlingInsights!!.positionWiseWicketsData
                showPositionWiseWickets(positionWiseWicketsData.all!!)
            }
            1 -> {
                val positionWiseWicketsData = bowlingInsights!!.positionWiseWicketsData
                showPositionWiseWickets(positionWiseWicketsData.one!!)
            }
            2 -> {
                val positionWiseWicketsData = bowlingInsights!!.positionWiseWicketsData
                showPositionWiseWickets(positionWiseWicketsData.two!!)
            }
            3 -> {
                val positionWiseWicketsData = bowlingInsights!!.positionWiseWicketsData
                showPositionWiseWickets(positionWiseWicketsData.three!!)
            }
            4 -> {
                val positionWiseWicketsData = bowlingInsights!!.positionWiseWicketsData
                showPositionWiseWickets(positionWiseWicketsData.four!!)
            }
            else -> {
                val playerTypeOfWicketGraphData = bowlingInsights!!.playerTypeOfWicketGraphData
                setupWicketTypeChart(playerTypeOfWicketGraphData.all!!)
            }
        }
    }

    /**
     * Redraws the wicket-type pie for all, lhb or rhb batters from the cached response. Any other
     * id draws all, and each list is forced with !!.
     */
    private fun applyOutTypeFilter() {
        // Apply the selected filter based on the `selectedIndex` value
        when (selectedIndex) {
            0 -> {  //ALL
                val playerTypeOfWicketGraphData = bowlingInsights!!.playerTypeOfWicketGraphData
                setupWicketTypeChart(playerTypeOfWicketGraphData.all!!)
            }
            1 -> { //LHB
                val playerTypeOfWicketGraphData = bowlingInsights!!.playerTypeOfWicketGraphData
                setupWicketTypeChart(playerTypeOfWicketGraphData.lhb!!)
            }
            2 -> { //RHB
                val playerTypeOfWicketGraphData = bowlingInsights!!.playerTypeOfWicketGraphData
                setupWicketTypeChart(playerTypeOfWicketGraphData.rhb!!)
            }
            else -> {
                val playerTypeOfWicketGraphData = bowlingInsights!!.playerTypeOfWicketGraphData
                setupWicketTypeChart(playerTypeOfWicketGraphData.all!!)
            }
        }
    }

    /**
     * Turns the stored hand label into the id sent to the wagon wheel dialog: "RHB" gives 1, "LHB"
     * gives 2, and anything else, "All" included, gives -1.
     */
    private fun batterStyleIndex(label: String): Int = when {
        label.equals("RHB", ignoreCase = true) -> 1
        label.equals("LHB", ignoreCase = true) -> 2
        else -> -1
    }

    // Maps a batter style code to its label
    fun batterStyleLabel(value: String?): String = when {
        value.equals("1", ignoreCase = true) -> "RHB"
        value.equals("2", ignoreCase = true) -> "LHB"
        else -> "All"
    }

    // ── Over charts ───────────────────────────────────────────────────────
    private fun bindOverCountCharts(playerOverRunsGraphList: List<PlayerOverRunsGraph>) {
        // Setup marker views
        (requireView().findViewById<View>(R.id.chartOverCount) as BarChart?)!!.setMarker(WormMarkerView(context).apply {
            setChartView(requireView().findViewById<View>(R.id.chartOverCount) as BarChart?)
        })

        (requireView().findViewById<View>(R.id.chartTotalRuns) as BarChart?)!!.setMarker(WormMarkerView(context).apply {
            setChartView(requireView().findViewById<View>(R.id.chartTotalRuns) as BarChart?)
        })

        (requireView().findViewById<View>(R.id.chartTotalWickets) as BarChart?)!!.setMarker(WormMarkerView(context).apply {
            setChartView(requireView().findViewById<View>(R.id.chartTotalWickets) as BarChart?)
        })

        overBarEntries = ArrayList()
        matchWicketEntries = ArrayList()
        extrasBarEntries = ArrayList()

        val sizeList = playerOverRunsGraphList.size
        for (i in 0 until sizeList) {
            overBarEntries!!.add(
                BarEntry(
                    playerOverRunsGraphList[i].over!!.toFloat(),
                    playerOverRunsGraphList[i].runs!!.toFloat(),
                    "Runs : ${playerOverRunsGraphList[i].runs!!}, Eco. : ${playerOverRunsGraphList[i].economy!!}"
                )
            )

            matchWicketEntries!!.add(
                BarEntry(
                    playerOverRunsGraphList[i].over!!.toFloat(),
                    playerOverRunsGraphList[i].totalWickets!!.toFloat(),
                    "Wickets : ${playerOverRunsGraphList[i].totalWickets}"
                )
            )

            extrasBarEntries!!.add(
                BarEntry(
                    playerOverRunsGraphList[i].over!!.toFloat(),
                    playerOverRunsGraphList[i].totover!!.toFloat(),
                    "Over Count : ${playerOverRunsGraphList[i].totover}"
                )
            )
        }

        populateBarChart(extrasBarEntries!!, ContextCompat.getColor(activity!!, R.color.color_1), requireView().findViewById<View>(R.id.chartOverCount) as BarChart, requireView().findViewById<View>(R.id.ivArrowOverCount) as SquaredImageView)
        populateBarChart(overBarEntries!!, ContextCompat.getColor(activity!!, R.color.color_2), requireView().findViewById<View>(R.id.chartTotalRuns) as BarChart, requireView().findViewById<View>(R.id.ivArrowTotalRuns) as SquaredImageView)
        populateBarChart(matchWicketEntries!!, ContextCompat.getColor(activity!!, R.color.color_3), requireView().findViewById<View>(R.id.chartTotalWickets) as BarChart, requireView().findViewById<View>(R.id.ivArrowTotalWickets) as SquaredImageView)
    }

    // ── ChangeListener ────────────────────────────────────────────────────
    override fun onTooltipShown(event: ChartEvent?) {
        // Change help icon
        helpIconView?.setImageResource(R.drawable.ic_help_green_18)
    }


    // ── Match wicket bar chart ────────────────────────────────────────────
    private fun bindMatchWicketGraph(wicketMatches: List<WicketMatchInfoGraph>) {
        (requireView().findViewById<View>(R.id.chartMatchWicket) as BarChart).setDrawMarkers(true)
        (requireView().findViewById<View>(R.id.chartMatchWicket) as BarChart?)!!.setMarker(WormMarkerView(context).apply {
            setChartView(requireView().findViewById<View>(R.id.chartMatchWicket) as BarChart?)
        })

        val entries = ArrayList<BarEntry>()
        Collections.sort(wicketMatches)
        val size = wicketMatches.size
        for (i in 0 until size) {
            entries.add(
                BarEntry(
                    wicketMatches[i].wickets!!.toFloat(),
                    wicketMatches[i].matches!!.toFloat(),
                    "${wicketMatches[i].wickets} Wickets in\n${wicketMatches[i].matches} Innings"
                )
            )
        }

        if (entries.size > 0) {
            val barDataSet = BarDataSet(entries, "")
            barDataSet.setDrawIcons(false)
            barDataSet.setColors(*ChartColors.getColors(activity))

            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(barDataSet)
            val data = BarData(dataSets)
            data.setDrawValues(false)
            data.setValueTextColor(Color.WHITE)

            (requireView().findViewById<View>(R.id.chartMatchWicket) as BarChart?)!!.setData(data)
            (requireView().findViewById<View>(R.id.chartMatchWicket) as BarChart).invalidate()
            (requireView().findViewById<View>(R.id.chartMatchWicket) as BarChart).animateXY(1500, 1500)
        }
    }


    /**
     * Styles the position-wise chart. Zooming is off and a tap highlights a full bar for its
     * marker. It starts tagged 1 and INVISIBLE, so the scroll listener reveals it.
     */
    fun styleChart(chart: BarChart?) {
        chart!!.setDrawGridBackground(false)
        chart.description.isEnabled = false
        chart.setDrawBorders(false)
        chart.setPinchZoom(false)
        chart.setScaleEnabled(false)
        chart.isDoubleTapToZoomEnabled = false
        chart.setHighlightFullBarEnabled(true)
        chart.setDrawMarkers(true)
        chart.isHighlightPerTapEnabled = true
        chart.setTouchEnabled(true)

        val xAxis: XAxis = chart.xAxis
        styleXAxis(xAxis)

        val leftAxis:YAxis = chart.axisLeft
        styleYAxis(leftAxis)

        val rightAxis: YAxis = chart.axisRight
        rightAxis.isEnabled = false

        val legend: Legend = chart.legend
        legend.isEnabled = false

        chart.extraBottomOffset = 5f

        chart.setTag(1)

        chart.visibility = View.INVISIBLE

        applyChartTextStyle(chart)
    }


    /**
     * Every branch tints the matching filter icon, stores the id and rebinds only that card from
     * the cached response. The wickets-per-innings and bowling-position ids index their parallel
     * data lists directly. In several branches id!! throws on a null id.
     */
    override fun onFilterSelected(id: Int?, filterType: String?) {
        when {
            filterType.equals(extrasLabel2,true) -> {
                val view = requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns)
                tintFilterIcon(view, id)
                selectedBatsmanId = id
                applyRunsFilter()
            }
            filterType.equals(extrasKey, true) -> {
                val view = requireView().findViewById<SquaredImageView>(R.id.ivFilterExtra)
                tintFilterIcon(view, id)
                extraFilter = id
                applyExtrasFilter()
            }
            filterType.equals(battingLabel,true) -> {
                val view = requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfWickets)
                tintFilterIcon(view, id)
                selectedIndex = id
                applyOutTypeFilter()
            }
            filterType.equals(extrasLabel, true) -> {
                val view = requireView().findViewById<SquaredImageView>(R.id.ivFilterWickets)
                tintFilterIcon(view, id)
                endIndex = id
                bindMatchWicketGraph(inningsWicketGraphs!![id!!])
            }


            filterType.equals(bowlingPositionKey,true) -> {
                val view = requireView().findViewById<SquaredImageView>(R.id.ivFilterBowlingPosition)
                tintFilterIcon(view, id)
                bowlingPositionFilter = id
                bindOverCountCharts(bowlingPositionFilterData!![id!!])
            }

            filterType.equals(bowlingLabel,true) -> {
                val view = requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel)
                tintFilterIcon(view, id)
                // The plain filter callback sets only the innings. The batter hand changes only
                // through onFilterUpdated.
                overCount = id!!
                applyShotFilter(-1)
            }
            filterType.equals(positionWiseWicketsKey,true) -> {
                val view = requireView().findViewById<SquaredImageView>(R.id.ivFilterPositionWiseWickets)
                tintFilterIcon(view, id)
                inningsIndex = id!!
                applyPositionFilter()
            }


        }
    }

    /**
     * Returns true as soon as any bar has a height above 0, scanning from the last entry. An empty
     * list returns false and a null list throws.
     */
    private fun hasNonZeroRuns(runTypeEntries: ArrayList<BarEntry>?):Boolean{
        for (i in runTypeEntries!!.size-1 downTo  0){
            if(runTypeEntries[i].y>0){
                return true
            }
        }
        return false
    }

    /**
     * Sorts the given list in place, then plots one bar per batting position at the out
     * percentage. The note shows the summed out counts, not the percentages. The view is fixed at
     * 10.5 x units and the arrow appears past 10 bars, so 12 positions show about ten bars with
     * the arrow visible.
     */
    fun showPositionWiseWickets(graph: List<PlayingPositionGraph>){
        val chart = requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets)
        chart.setDrawMarkers(true)
        val mv: MarkerView = WormMarkerView(context) // custom marker
        mv.chartView = requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets)
        requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).marker =mv
        val yValuesMatch = java.util.ArrayList<BarEntry>()

        if(!graph.isEmpty()){
            Collections.sort(graph)
            var total = 0
            for (i in 0 until graph.size) {
                total += graph[i].outCount!!
                yValuesMatch.add(
                    BarEntry(graph[i].position.toFloat(),
                        graph[i].outCountPer!!.toFloat(),
                        graph[i].outCountPer.toString()+"%"
                    )
                )
            }
            requireView().findViewById<LinearLayout>(R.id.lnrPositionWiseWicketsNote).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvPositionWiseWicketsCount).text = " $total"
            if (yValuesMatch.size > 0) {

                val set1: BarDataSet
                set1 = BarDataSet(yValuesMatch, "")
                set1.setDrawIcons(false)
                set1.setColors(*ChartColors.getColors(activity))
                val dataSets = ArrayList<IBarDataSet>()
                dataSets.add(set1)
                val data = BarData(dataSets)
                data.setDrawValues(false)
                data.setValueTextColor(Color.WHITE)
                requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).data = data
                requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).setVisibleXRangeMaximum(10.5f)
                requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).setVisibleXRangeMinimum(10.5f)
                requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).invalidate()

                requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).animateXY(1500, 1500)
                requireView().findViewById<ImageView>(R.id.ivArrowPositionWiseWickets).visibility =
                        if(yValuesMatch.size>10) View.VISIBLE else View.GONE
            }

        }else{
            requireView().findViewById<LinearLayout>(R.id.lnrPositionWiseWicketsNote).visibility = View.GONE
            if(!chart.isEmpty) {
                requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).clear()
            }
        }
    }


    /**
     * Orange marks an active filter and white the default: 0 gives white, and any other id, or
     * null, gives orange. setFilterParams passes 0 for every icon, turning all of them white.
     */
    fun tintFilterIcon(imageView: SquaredImageView, selectedId: Int?) {
        if(selectedId==null || selectedId!=0){
            imageView.setColorFilter(ContextCompat.getColor(activity!!, R.color.orange), PorterDuff.Mode.SRC_IN)
        }else
            imageView.setColorFilter(ContextCompat.getColor(activity!!, R.color.white), PorterDuff.Mode.SRC_IN)
    }

    /**
     * Handles only the wagon wheel dialog, which returns both an innings id and a batter value.
     * The icon is white only for id 0 with value "-1", meaning all innings and all batters. For
     * example, id 0 with value "2" turns it orange with overCount 0 and battingHand "LHB". value!!
     * throws on null.
     */
    override fun onFilterUpdated(
        id: Int?,
        value: String?,
        label: String?,
        filterType: String?,
        spannableText: SpannableString?
    ) {
        when {
            filterType.equals(bowlingLabel,true) -> {
                val view = requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel)
                tintFilterIcon(view, if(id != null && id == 0 && value.equals("-1",true)) 0 else 1)
                overCount = id!!
                battingHand = batterStyleLabel(value!!)
                applyShotFilter(-1)
            }

        }
    }
    /**
     * Hides or shows the info, share and filter icons of the cards. The share flow hides them so
     * they are not drawn into the captured bitmap, and every exit path of that flow shows them
     * again.
     */
    private fun setIconsVisibility(isVisible:Boolean){
        if(isVisible){

            requireView().findViewById<ImageView>(R.id.ivInfoCurrentForm).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivShareCurrentForm).visibility = View.VISIBLE

            requireView().findViewById<ImageView>(R.id.ivInfoBowlingPosition).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivShareBowlingPosition).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivInfoTypeOfWicket).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivShareTypeOfWicket).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivFilterTypeOfWickets).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivInfoTypeOfRuns).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivShareTypeOfRuns).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivFilterTypeOfRuns).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivInfoExtras).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivShareExtras).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivFilterExtra).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivInfoWickets).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivShareWickets).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivFilterWickets).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivShareStat).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivFilterWagonWheel).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivShareWagonWheel).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivInfoPositionWiseWickets).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivSharePositionWiseWickets).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivFilterPositionWiseWickets).visibility = View.VISIBLE

        }else{
            requireView().findViewById<ImageView>(R.id.ivInfoCurrentForm).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivShareCurrentForm).visibility = View.GONE

            requireView().findViewById<ImageView>(R.id.ivInfoBowlingPosition).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivShareBowlingPosition).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivInfoTypeOfWicket).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivShareTypeOfWicket).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivFilterTypeOfWickets).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivInfoTypeOfRuns).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivShareTypeOfRuns).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivFilterTypeOfRuns).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivInfoExtras).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivShareExtras).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivFilterExtra).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivInfoWickets).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivShareWickets).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivFilterWickets).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivShareStat).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivFilterWagonWheel).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivShareWagonWheel).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivInfoPositionWiseWickets).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivSharePositionWiseWickets).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivFilterPositionWiseWickets).visibility = View.GONE
        }
    }

    /**
     * Revealing the view when it is revealed on the screen
     */

    fun revealWhenVisible(view: View?): Boolean {
        val rect = Rect()
        var result = false
        if (view!!.tag != null) {
            if (view.getLocalVisibleRect(rect)) {
                val tagging = view.tag as Int
                if (tagging == 1 && rect.height() >= view.height) {
                    view.tag = 0
                    view.visibility = View.VISIBLE
                    result = true
                }
            }
        }
        return result
    }

    /**
     * Styles the chart's PAINT_INFO paint, which MPAndroidChart uses for its no-data message: 16
     * dp, gray, and the fragment's typeface. At a density of 2, 16 dp becomes 32 px.
     */
    fun applyChartTextStyle(chart: Chart<*>) {
        val p = chart.getPaint(Chart.PAINT_INFO).apply {
            textSize = dpToPx(16f)
            color = context!!.resources.getColor(R.color.gray_sub_title)
            typeface = this@BowlingInsightsFragment.typeface
        }
    }

    /**
     * Converts dp to pixels with the display density. At a density of 3, 16 dp gives 48 px.
     */
    fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            resources.displayMetrics
        )
    }

    /**
     * Displaying tool tip at a specific view
     */
    fun showTooltip(view: View, msg: String, length: Long) {
        if (view is SquaredImageView) {
            helpIconView = view
        }
        val builder = TooltipBuilder(101).apply {
            setLayout(R.style.ToolTipLayout)
            setAnchor(view, TooltipPosition.BOTTOM)
            setStyle(TooltipStyle.DEFAULT, length)
            setCancelable(true)
            setText(msg)
            setArrowVisible(false)
            setChangeListener(this@BowlingInsightsFragment)
            setShadow(true)
            setTypeface(typeface)
            build()
        }
        Tooltip.attach(activity!!, builder).show()
    }

    /**
     * Changing state of view for normal displaying
     */
    override fun onTooltipHidden(event: ChartEvent) {
        if (helpIconView != null) {
            helpIconView?.setImageResource(R.drawable.help_gray_18)
            helpIconView = null
        }
    }

    /**
     * Starts at 0 with a granularity of 1, so count and percent axes never show fractional ticks.
     * Up to 8 labels are drawn, without forcing the count, and spaceTop leaves 15% headroom above
     * the highest bar.
     */
    fun styleYAxis(axis: YAxis) {
        axis.apply {
            typeface = this@BowlingInsightsFragment.typeface
            setLabelCount(8, false)
            setTextSize(12f)
            position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
            spaceTop = 15f
            granularity = 1f
            gridColor = context!!.resources.getColor(R.color.dark_gray)
            setDrawGridLines(true)
            textColor = context!!.resources.getColor(R.color.gray_sub_title)
            axisMinimum = 0f
            axisLineColor = context!!.resources.getColor(R.color.dark_gray)
            setDrawAxisLine(true)
        }
    }

    /**
     * Shows x labels at the bottom with a step of 1 and no vertical grid lines. The typeface must
     * already be loaded by initWicketViews.
     */
    fun styleXAxis(axis: XAxis) {
        axis.apply {
            granularity = 1f
            typeface = this@BowlingInsightsFragment.typeface
            textSize = 12f
            position = XAxis.XAxisPosition.BOTTOM
            textColor = context!!.resources.getColor(R.color.gray_sub_title)
            axisLineColor = context!!.resources.getColor(R.color.dark_gray)
            setDrawAxisLine(true)
            setDrawGridLines(false)
        }
    }

    /**
     * Configuring pie chart
     */
    fun stylePieChart(chart: PieChart?) {
        chart!!.apply {
            description.isEnabled = false
            isDrawHoleEnabled = false
            rotationAngle = 0f
            isRotationEnabled = true
            isHighlightPerTapEnabled = true
            setUsePercentValues(true)
            legend.apply {
                verticalAlignment = Legend.LegendVerticalAlignment.CENTER
                horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
                orientation = Legend.LegendOrientation.VERTICAL
                setTextColor(this@BowlingInsightsFragment.context!!.resources.getColor(R.color.white))
                typeface = this@BowlingInsightsFragment.typeface
                textSize = 14f
                setDrawInside(false)
                isEnabled = false
            }
            setEntryLabelColor(this@BowlingInsightsFragment.context!!.resources.getColor(R.color.pie_text))
            setEntryLabelTypeface(typeface)
            setEntryLabelTextSize(12f)
            isRotationEnabled = false
            setDrawEntryLabels(false)
            tag = 1
            visibility = View.INVISIBLE
        }

        applyChartTextStyle(chart)
    }

    /**
     * setting up grid adapter according to item provided
     */
    fun setupGridAdapter(
        titleValues: List<TitleValueModel>?,
        view: RecyclerView?,
        llGrid: View?,
        window: Int
    ) {
        val layoutManager = GridLayoutManager(activity, 2)
        view!!.layoutManager = layoutManager
        view.isNestedScrollingEnabled = false
        if (titleValues != null && titleValues.isNotEmpty()) {
            val gridAdapter = GridAdapter(activity!!, titleValues)
            gridAdapter.setColor(window)
            gridAdapter.setOnItemClickListener(GridClickListener(titleValues))
            view.adapter = gridAdapter
            llGrid!!.visibility = View.VISIBLE
            view.visibility = View.VISIBLE
        } else {
            llGrid!!.visibility = View.GONE
            view.visibility = View.GONE
        }
    }

    /**
     * load and display data to bat graph
     */
    fun populateBarChart(
        entries: ArrayList<BarEntry>,
        window: Int,
        barChart: BarChart,
        ivArrow: SquaredImageView
    ) {
        if (entries.size > 0) {
            val dataSet = BarDataSet(entries, "")
            dataSet.apply {
                setDrawIcons(false)
                setColors(window)
            }

            val dataSets = ArrayList<IBarDataSet>().apply {
                add(dataSet)
            }
            val barData = BarData(dataSets).apply {
                setDrawValues(false)
                setValueTextColor(Color.WHITE)
            }
            barChart.data = barData

            barChart.apply {
                setVisibleXRangeMaximum(8.5f)
                setVisibleXRangeMinimum(8.5f)
                invalidate()
                xAxis.labelCount = entries.size
                animateXY(2000, 2000)
            }
        }
        ivArrow.visibility = if (entries.size > 8) View.VISIBLE else View.GONE
    }

    /**
     * Loading data in graph and customizing the pie graph tool tip
     */
    fun loadExtrasGraph(extraData: ExtrasGraphData) {
        pieEntries = ArrayList()
        lhbEntries = ArrayList()
        extrasEntries = ArrayList()
        if (extraData.all.wide > 0)
            pieEntries!!.add(
                PieEntry(
                    extraData.all.wide.toFloat(),
                    "Wide ",
                    "Wides : " + extraData.all.wide
                )
            )

        if (extraData.all.noball > 0)
            pieEntries!!.add(
                PieEntry(
                    extraData.all.noball.toFloat(),
                    "No Ball ",
                    "No Balls : " + extraData.all.noball
                )
            )

        if (extraData.lhb.wide > 0)
            lhbEntries!!.add(
                PieEntry(
                    extraData.lhb.wide.toFloat(),
                    "Wide ",
                    "Wides : " + extraData.lhb.wide
                )
            )

        if (extraData.lhb.noball > 0)
            lhbEntries!!.add(
                PieEntry(
                    extraData.lhb.noball.toFloat(),
                    "No Ball ",
                    "No Balls : " + extraData.lhb.noball
                )
            )

        if (extraData.rhb.wide > 0)
            extrasEntries!!.add(
                PieEntry(
                    extraData.rhb.wide.toFloat(),
                    "Wide ",
                    "Wides : " + extraData.rhb.wide
                )
            )

        if (extraData.rhb.noball > 0)
            extrasEntries!!.add(
                PieEntry(
                    extraData.rhb.noball.toFloat(),
                    "No Ball ",
                    "No Balls : " + extraData.rhb.noball
                )
            )

        setExtraAllData()

        (requireView().findViewById<View>(R.id.chartExtras) as PieChart?)!!.run {
            setDrawMarkers(true)

            val mv = WormMarkerView(this@BowlingInsightsFragment.context)
            mv.chartView = requireView().findViewById<View>(R.id.chartExtras) as PieChart?
            marker = mv
        }
    }

    /**
     * Populating data in pie graph and config linked legend
     */
    fun populatePieChart(chart: PieChart?, pieEntries: ArrayList<PieEntry>?, layout: TableLayout?) {
        // Clears any previous data before drawing. pieEntries!! throws when the list is null.
        if (!chart!!.isEmpty) {
            chart.clear()
        }
        if (pieEntries!!.size > 0) {
            val dataSet = PieDataSet(pieEntries, "").apply {
                sliceSpace = 0f
                setDrawIcons(false)
                iconsOffset = MPPointF(0f, 40f)
                selectionShift = 2f
                val colorPaletteArray = ChartColors.palette(activity)
                setColors(*Arrays.copyOf(colorPaletteArray, colorPaletteArray.size))
            }

            val data = PieData(dataSet).apply {
                // With percent values on, the formatter shows whole percentages with thousand
                // separators and no decimals.
                setValueFormatter(PercentFormatter(DecimalFormat("###,###,##0")))
                setValueTextSize(12f)
                setValueTextColor(context!!.resources.getColor(R.color.dark_gray))
                setValueTypeface(typeface)
            }
            chart.apply {
                this.data = data
                // Passing null drops any highlight left over from earlier data, so a stale slice
                // is not shown as selected.
                this.highlightValues(null)
                invalidate()
                animateXY(1500, 1500)
            }
            populateLegend(layout!!, chart)
        } else {
            // With no slices, the legend is removed and hidden, and the chart stays cleared.
            layout!!.removeAllViews()
            layout.visibility = View.GONE
        }
    }

    /**
     * Plots the six percentage fields as bars at x = 1 to 6 (dots, 1s, 2s, 3s, 4s, 6s), with
     * markers like "40% Dot Balls". It shows the model's total runs. Every percentage is forced
     * with !!. A null model leaves the list empty, and hasNonZeroRuns then hides the chart and its
     * labels.
     */
    private fun bindTypesOfRuns(typeOfRunsGraphModel: TypeOfRunsGraphModel?) {
        val bc = requireView().findViewById<BarChart>(R.id.chartTypesOfRuns)
        bc.setDrawMarkers(true)

        val mv = WormMarkerView(context)
        mv.setChartView(requireView().findViewById<BarChart>(R.id.chartTypesOfRuns))
        requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).marker = mv
        val yVals1 = ArrayList<BarEntry>()

        if (typeOfRunsGraphModel != null) {

            requireView().findViewById<TextView>(R.id.tvTypeOfRunsTotalRuns).text = typeOfRunsGraphModel.totalRuns?.toString()

            val clubProf1 = typeOfRunsGraphModel.dotsPer!!
            yVals1.add(BarEntry(1F, clubProf1.toFloat(), "$clubProf1% Dot Balls"))

            val clubProf2 = typeOfRunsGraphModel.`1sPer`!!
            yVals1.add(BarEntry(2F, clubProf2.toFloat(), "$clubProf2% 1s"))

            val clubProf3 = typeOfRunsGraphModel.`2sPer`!!
            yVals1.add(BarEntry(3F, clubProf3.toFloat(), "$clubProf3% 2s"))
            val clubProf4 = typeOfRunsGraphModel.`3sPer`!!
            yVals1.add(BarEntry(4F, clubProf4.toFloat(), "$clubProf4% 3s"))
            val clubProf5 = typeOfRunsGraphModel.`4sPer`!!
            yVals1.add(BarEntry(5F, clubProf5.toFloat(), "$clubProf5% 4s"))
            val clubProf6 = typeOfRunsGraphModel.`6sPer`!!
            yVals1.add(BarEntry(6F, clubProf6.toFloat(), "$clubProf6% 6s"))


        }

        if (hasNonZeroRuns(yVals1)) {
            showBarChart(requireView().findViewById(R.id.chartTypesOfRuns), yVals1)
            requireView().findViewById<VerticalTextView>(R.id.tvTypesOfRunsYAxis).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvTypesOfRunsXAxis).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.lnrTypeOfRunsNote).visibility = View.VISIBLE
        } else {
            requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).clear()
            requireView().findViewById<VerticalTextView>(R.id.tvTypesOfRunsYAxis).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvTypesOfRunsXAxis).visibility = View.INVISIBLE
            requireView().findViewById<LinearLayout>(R.id.lnrTypeOfRunsNote).visibility = View.GONE
        }
    }

    /**
     * Clears first so that no previous bars remain, then draws one data set coloured with the six
     * getChartColors values, one per bar in order.
     */
    private fun showBarChart(chart: BarChart, data: ArrayList<BarEntry>) {
        chart.clear()
        if (data.size > 0) {
            val set1: BarDataSet
            set1 = BarDataSet(data, "")

            set1.setDrawIcons(false)

            val colors = getChartColors()
            set1.setColors(*colors)

            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(set1)
            val data = BarData(dataSets)
            data.setDrawValues(false)
            data.setValueTextColor(Color.WHITE)
            chart.data = data
            chart.invalidate()
            chart.animateXY(1500, 1500)
        }
    }

    /**
     * Stores the request filters and returns every card to its defaults. Charts get tag 1 and are
     * hidden, so they reveal again on scroll. Every selection is reset and every filter icon
     * turned white. The fetch itself runs 400 ms later on a Handler, after the old stats adapter
     * and its recycled views are cleared. Its requireView() throws if the view is gone by then.
     */
    fun setFilterParams(
            playerId: Int?,
            contentId: String?,
            dismissalLabel: String?,
            battingStyle: String?,
            dateRange: String?,
            ballType: String?,
            filterSeason: String?
    ) {
        this.playerId = playerId
        this.contentId = contentId
        this.dismissalLabel = dismissalLabel
        this.battingStyle = battingStyle
        this.dateRange = dateRange
        this.ballType = ballType
        this.filterSeason = filterSeason
        val handler = Handler()
        handler.postDelayed({
            if (presenter != null) {
                presenter!!.setNewData(ArrayList())
                presenter!!.notifyDataSetChanged()
                requireView().findViewById<RecyclerView>(R.id.rvStates).recycledViewPool.clear()
            }
            presenter = null
            if (titleValues != null) {
                titleValues!!.clear()
            }
            fetchBowlingInsights()


        }, 400)

        requireView().findViewById<BarChart>(R.id.chartOverCount).tag = 1
        requireView().findViewById<BarChart>(R.id.chartTotalRuns).tag = 1

        requireView().findViewById<BarChart>(R.id.chartTotalWickets).tag = 1
        requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).tag = 1
        requireView().findViewById<PieChart>(R.id.chartTypeOfWicket).tag = 1
        requireView().findViewById<PieChart>(R.id.chartExtras).tag = 1
        requireView().findViewById<BarChart>(R.id.chartMatchWicket).tag = 1

        // Hide Graph
        requireView().findViewById<BarChart>(R.id.chartOverCount).visibility = View.INVISIBLE
        requireView().findViewById<BarChart>(R.id.chartTotalRuns).visibility = View.INVISIBLE
        requireView().findViewById<BarChart>(R.id.chartTotalWickets).visibility = View.INVISIBLE
        requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).visibility = View.INVISIBLE
        requireView().findViewById<PieChart>(R.id.chartTypeOfWicket).visibility = View.INVISIBLE
        requireView().findViewById<PieChart>(R.id.chartExtras).visibility = View.INVISIBLE
        requireView().findViewById<BarChart>(R.id.chartMatchWicket).visibility = View.INVISIBLE

        // All selections return to their defaults so that dialogs opened after the refetch mark
        // "All" and the icon tints match.
        selectedIndex = 0
        selectedBatsmanId = 0
        bowlingPositionFilter = 0
        overCount = 0
        extraFilter = 0
        endIndex = 0
        battingHand = "All"
        inningsIndex = 0

        tintFilterIcon(requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfWickets), selectedIndex)
        tintFilterIcon(requireView().findViewById<SquaredImageView>(R.id.ivFilterWickets), selectedIndex)
        tintFilterIcon(requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns), selectedBatsmanId)
        tintFilterIcon(requireView().findViewById<SquaredImageView>(R.id.ivFilterBowlingPosition), bowlingPositionFilter)
        tintFilterIcon(requireView().findViewById<SquaredImageView>(R.id.ivFilterExtra), extraFilter)
        tintFilterIcon(requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel), overCount)
        tintFilterIcon(requireView().findViewById<SquaredImageView>(R.id.ivFilterPositionWiseWickets), inningsIndex)
    }

    override fun onTooltipFailed(status: ChartEvent) {

    }

    private fun showEmptyState(empty: Boolean, message: String?) {
        if (!empty) {
            requireView().findViewById<LinearLayout>(R.id.lnrInsightData).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.lnrInsightData).visibility = View.GONE
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivImage).visibility = View.VISIBLE

            requireView().findViewById<ImageView>(R.id.ivImage).setImageResource(R.drawable.player_stats_blank_state)
            requireView().findViewById<TextView>(R.id.tvTitle).text = message
            requireView().findViewById<Button>(R.id.btnAction).text = getText(R.string.try_again)
            requireView().findViewById<Button>(R.id.btnAction).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvDetail).visibility = View.GONE
        }
    }

    override fun onTooltipClose(status: ChartEvent, fromUser: Boolean, containsTouch: Boolean) {
    }

    /**
     * Rebuilds the table legend from the pie's computed legend. Each row pairs the colour and
     * label at the same index in a table_row_legend row, with the colour block at child 0 and the
     * text at child 1.
     */
    private fun populateLegend(tableLayout: TableLayout, pieChart: PieChart) {
        tableLayout.removeAllViews()
        val legend = pieChart.legend
        tableLayout.visibility = View.VISIBLE
        val colorValues = legend.colors
        val labelValues = legend.labels
        for (i in 0 until legend.colors.size - 1) {
            val tableRow = layoutInflater.inflate(R.layout.table_row_legend, tableLayout, false) as TableRow
            tableLayout.addView(tableRow)
            val colorLabel = tableRow.getChildAt(0) as LinearLayout
            val textLabel = tableRow.getChildAt(1) as TextView
            colorLabel.setBackgroundColor(colorValues[i])
            textLabel.text = labelValues[i]
            textLabel.isSelected = true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Loads the font from assets on every call and centres text on the x coordinate it is drawn
     * at, which createShareImage relies on when it passes half the bitmap width.
     */
    fun createPaint(resColor: Int, size: Float, typefaceName: String): Paint {
        val font = Typeface.createFromAsset(requireActivity().assets, typefaceName)
        val paint = Paint()
        paint.color = ContextCompat.getColor(requireActivity(), resColor)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = font
        paint.textSize = size
        return paint
    }

    companion object
}
