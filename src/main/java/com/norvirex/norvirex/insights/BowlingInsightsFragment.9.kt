package com.norvirex.norvirex.insights

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.base.core.DataCallback
import app.base.core.FilterListener
import app.chart.WormMarkerView
import app.insights.fragment.InsightsLoader
import app.insights.fragment.InsightsResult
import app.base.ui.tooltip.HelpTooltip.ChangeListener
import app.base.ui.tooltip.HelpTooltip.ChartEvent
import app.base.ui.util.ChartColors
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BowlingInsights
import com.norvirex.norvirex.model.ExtrasGraphData
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.PlayerOverRunsGraph
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.model.WicketMatchInfoGraph
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.google.gson.Gson
import java.util.Collections

class BowlingInsightsFragment : Fragment(), FilterListener, DataCallback, ChangeListener {
    val extrasLabel2: String
    val extrasKey: String
    val bowlingPositionKey: String
    val positionWiseWicketsKey: String

    private var selectedBatsmanId: Int?=null
    private  var selectedIndex:Int? = null
   private var extraFilter: Int?=null

    private fun applyExtrasFilter() {
        // A null extraFilter or any value other than 0, 1 or 2 falls back to showing all batters.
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

    private fun applyPositionFilter() {
        // Apply the selected filter based on the `inningsIndex` value

        when (inningsIndex) {
            0 -> {  //ALL
                 val positionWiseWicketsData = bowlingInsights!!.positionWiseWicketsData
                setPositionWiseWicketsGraph(positionWiseWicketsData.all!!)
            }
            1 -> {
                val positionWiseWicketsData = bowlingInsights!!.positionWiseWicketsData
                setPositionWiseWicketsGraph(positionWiseWicketsData.one!!)
            }
            2 -> {
                val positionWiseWicketsData = bowlingInsights!!.positionWiseWicketsData
                setPositionWiseWicketsGraph(positionWiseWicketsData.two!!)
            }
            3 -> {
                val positionWiseWicketsData = bowlingInsights!!.positionWiseWicketsData
                setPositionWiseWicketsGraph(positionWiseWicketsData.three!!)
            }
            4 -> {
                val positionWiseWicketsData = bowlingInsights!!.positionWiseWicketsData
                setPositionWiseWicketsGraph(positionWiseWicketsData.four!!)
            }
            else -> {
                val playerTypeOfWicketGraphData = bowlingInsights!!.playerTypeOfWicketGraphData
                setTypeOfWicketGraph(playerTypeOfWicketGraphData.all!!)
            }
        }
    }

    private fun applyOutTypeFilter() {
        // Apply the selected filter based on the `selectedIndex` value
        when (selectedIndex) {
            0 -> {  //ALL
                val playerTypeOfWicketGraphData = bowlingInsights!!.playerTypeOfWicketGraphData
                setTypeOfWicketGraph(playerTypeOfWicketGraphData.all!!)
            }
            1 -> { //LHB
                val playerTypeOfWicketGraphData = bowlingInsights!!.playerTypeOfWicketGraphData
                setTypeOfWicketGraph(playerTypeOfWicketGraphData.lhb!!)
            }
            2 -> { //RHB
                val playerTypeOfWicketGraphData = bowlingInsights!!.playerTypeOfWicketGraphData
                setTypeOfWicketGraph(playerTypeOfWicketGraphData.rhb!!)
            }
            else -> {
                val playerTypeOfWicketGraphData = bowlingInsights!!.playerTypeOfWicketGraphData
                setTypeOfWicketGraph(playerTypeOfWicketGraphData.all!!)
            }
        }
    }



    var bowlingInsights: BowlingInsights?=null
    private var presenter: InsightsLoader? = null
    private var graphLoader: InsightsResult? = null
    var gson: Gson? = null

    private var contentId: String? = null
    /**
     * Starts at 0, so the position filter shows `all` until the index is changed.
     */
    private var inningsIndex: Int = 0
    private var matchType: String? = null
    private var dismissalLabel: String? = null
    var titleValues: List<TitleValueModel>? = null
    var lastMatches: List<LastMatch>? = null
    private var wagonWheelData: ArrayList<WagonWheelDataItem>? = null
    private var typeface: Typeface? = null
    /**
     * Case-insensitive, so "rhb" gives 1 and "Lhb" gives 2; any other label gives -1.
     */
    private fun batterStyleIndex(label: String): Int = when {
        label.equals("RHB", ignoreCase = true) -> 1
        label.equals("LHB", ignoreCase = true) -> 2
        else -> -1
    }

    // Maps a batter style code to its label
    fun batterStyleLabel(value: String?): String = when {
        // A null or unknown code gives "All", since String?.equals on null returns false against a
        // non-null argument.
        value.equals("1", ignoreCase = true) -> "RHB"
        value.equals("2", ignoreCase = true) -> "LHB"
        else -> "All"
    }

    private var overBarEntries: ArrayList<BarEntry>? = null
    private var matchWicketEntries: ArrayList<BarEntry>? = null
    private var extrasBarEntries: ArrayList<BarEntry>? = null
    private var pieEntries: ArrayList<PieEntry>? = null
    private var extrasEntries: ArrayList<PieEntry>? = null
    private var selectedFilter: String? = null
    lateinit var chartView: View
    private var currentTitle: String? = null
    private var playerId: Int? = null

    // ── Over charts ───────────────────────────────────────────────────────
    private fun bindOverCountCharts(playerOverRunsGraphList: List<PlayerOverRunsGraph>) {
        // Setup marker views
        (findView(R.id.chartOverCount) as BarChart?)!!.setMarker(WormMarkerView(context).apply {
            setChartView(findView(R.id.chartOverCount) as BarChart?)
        })

        (findView(R.id.chartTotalRuns) as BarChart?)!!.setMarker(WormMarkerView(context).apply {
            setChartView(findView(R.id.chartTotalRuns) as BarChart?)
        })

        (findView(R.id.chartTotalWickets) as BarChart?)!!.setMarker(WormMarkerView(context).apply {
            setChartView(findView(R.id.chartTotalWickets) as BarChart?)
        })

        // All three lists are rebuilt on every call, so entries from an earlier bind are dropped
        // rather than appended.
        overBarEntries = ArrayList()
        matchWicketEntries = ArrayList()
        extrasBarEntries = ArrayList()

        val sizeList = playerOverRunsGraphList.size
        // Each list gets one entry per element, all keyed by the same over number as x. A null
        // over, runs, economy, totover or totalWickets throws. For over 4 with runs 9 the runs
        // entry sits at x=4, height 9, labelled "Runs : 9, Eco. : " followed by the economy value.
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

        // The list built from totover is named extrasBarEntries but holds over counts, so it feeds
        // chartOverCount; runs feed chartTotalRuns and wickets feed chartTotalWickets. activity!!
        // throws if the fragment is detached.
        populateBarChart(extrasBarEntries!!, ContextCompat.getColor(activity!!, R.color.color_1), findView(R.id.chartOverCount) as BarChart, findView(R.id.ivArrowOverCount) as SquaredImageView)
        populateBarChart(overBarEntries!!, ContextCompat.getColor(activity!!, R.color.color_2), findView(R.id.chartTotalRuns) as BarChart, findView(R.id.ivArrowTotalRuns) as SquaredImageView)
        populateBarChart(matchWicketEntries!!, ContextCompat.getColor(activity!!, R.color.color_3), findView(R.id.chartTotalWickets) as BarChart, findView(R.id.ivArrowTotalWickets) as SquaredImageView)
    }

    // ── ChangeListener ────────────────────────────────────────────────────
    override fun onChange(event: ChartEvent?) {
        // Change help icon
        helpIconView?.setImageResource(R.drawable.ic_help_green_18)
    }

    private var helpIconView: SquaredImageView? = null


    // ── Match wicket bar chart ────────────────────────────────────────────
    private fun bindMatchWicketGraph(wicketMatches: List<WicketMatchInfoGraph>) {
        (findView(R.id.chartMatchWicket) as BarChart).setDrawMarkers(true)
        (findView(R.id.chartMatchWicket) as BarChart?)!!.setMarker(WormMarkerView(context).apply {
            setChartView(findView(R.id.chartMatchWicket) as BarChart?)
        })

        val entries = ArrayList<BarEntry>()
        // Sorts the caller's list in place by the element type's natural ordering, so the bars
        // follow that order; the list must be mutable and its elements comparable.
        Collections.sort(wicketMatches)
        val size = wicketMatches.size
        for (i in 0 until size) {
            // x is the wicket count and y the number of innings, so wickets 3 and matches 5 gives
            // a bar at x=3, height 5, labelled "3 Wickets in\n5 Innings". A null wickets or
            // matches throws.
            entries.add(
                BarEntry(
                    wicketMatches[i].wickets!!.toFloat(),
                    wicketMatches[i].matches!!.toFloat(),
                    "${wicketMatches[i].wickets} Wickets in\n${wicketMatches[i].matches} Innings"
                )
            )
        }

        // With an empty list the chart keeps whatever data it had before, because setData is never
        // called.
        if (entries.size > 0) {
            val barDataSet = BarDataSet(entries, "")
            barDataSet.setDrawIcons(false)
            barDataSet.setColors(*ChartColors.getColors(activity))

            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(barDataSet)
            val data = BarData(dataSets)
            // Values are never drawn on the bars, so the white text colour set next has no visible
            // effect here; the marker shows the label instead.
            data.setDrawValues(false)
            data.setValueTextColor(Color.WHITE)

            (findView(R.id.chartMatchWicket) as BarChart?)!!.setData(data)
            (findView(R.id.chartMatchWicket) as BarChart).invalidate()
            (findView(R.id.chartMatchWicket) as BarChart).animateXY(1500, 1500)
        }
    }

    /**
     * These helpers let callers outside the fragment set private state or trigger private binding
     * methods. They forward each call unchanged to the given instance.
     */
    companion object {
        fun styleIndexOf(teammateRunsFragment: BowlingInsightsFragment, label: String): Int {
            return teammateRunsFragment.batterStyleIndex(label)
        }
        fun setCurrentTitle(fragment: BowlingInsightsFragment, title: String) {
            fragment.currentTitle = title
        }

        fun setSelectedFilter(fragment: BowlingInsightsFragment, filter: String) {
            fragment.selectedFilter = filter
        }
        fun isRevealed(fragment: BowlingInsightsFragment, view: View): Boolean {
            return fragment.revealWhenVisible(view)
        }

        fun bindOverCharts(fragment: BowlingInsightsFragment, list: List<PlayerOverRunsGraph>) {
            fragment.bindOverCountCharts(list)
        }
        fun showExtrasGraph(fragment: BowlingInsightsFragment, data: ExtrasGraphData) {
            fragment.loadExtrasGraph(data)
        }
        fun setPresenter(fragment: BowlingInsightsFragment, presenter: InsightsLoader) {
            fragment.presenter = presenter
        }


        fun applyIconsVisibility(fragment: BowlingInsightsFragment, visible: Boolean) {
            fragment.setIconsVisibility(visible)
        }

        fun setupGridAdapter(fragment: BowlingInsightsFragment, list: List<*>, recyclerView: RecyclerView, view: View, index: Int) {
            fragment.setupGridAdapter(list, recyclerView, view, index)
        }
        fun bindTypesOfRuns(fragment: BowlingInsightsFragment, data: TypeOfRunsGraphModel) {
            fragment.bindTypesOfRuns(data)
        }

        fun applyShotFilter(fragment: BowlingInsightsFragment, index: Int) {
            fragment.applyShotFilter(index)
        }
        fun setWagonWheelData(fragment: BowlingInsightsFragment, data: ArrayList<WagonWheelDataItem>) {
            fragment.wagonWheelData = data
        }
        fun setGraphLoader(fragment: BowlingInsightsFragment, loader: InsightsResult) {
            fragment.graphLoader = loader
        }
    }
}
