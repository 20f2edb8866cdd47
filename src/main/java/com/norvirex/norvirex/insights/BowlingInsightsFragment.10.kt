package com.norvirex.norvirex.insights

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.text.SpannableString
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.core.common.ui.filter.ChangeListener
import app.core.common.util.ChartColors
import app.core.main.DataCallback
import app.core.main.FilterListener
import app.chart.WormMarkerView
import app.insights.fragment.InsightsLoader
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.PlayerOverRunsGraph
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.model.WicketMatchInfoGraph
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.google.gson.Gson
import java.util.Collections

class BowlingInsightsFragment : Fragment(), FilterListener, DataCallback, ChangeListener {

    // Filter type keys, assigned when the fragment is constructed
    private val extrasKey: String

    private lateinit var typeface: Typeface

    var playerId: Int? = null

    private val extrasLabel: String
    private val positionWiseWicketsKey: String
    private val bowlingLabel: String
    private val bowlingPositionKey: String
    private val battingLabel: String
    private val extrasLabel2: String
    private var inningsIndex = 0
    var selectedBatsmanId: Int? = null
    private var endIndex: Int? = null
    private var selectedIndex: Int? = null
    private var bowlingPositionFilter: Int? = null
    private lateinit var runTypeEntries: ArrayList<BarEntry>
    private lateinit var matchWicketEntries: ArrayList<BarEntry>
    private var extraFilter: Int? = null
    private lateinit var gson: Gson
    private var inningsWicketGraphs: ArrayList<List<WicketMatchInfoGraph>>? = null
    private var bowlingPositionFilterData: ArrayList<List<PlayerOverRunsGraph>>? = null
    private lateinit var presenter: InsightsLoader
    /**
     * -1 is the starting over selection until a filter supplies an id.
     */
    private var overCount: Int = -1
    /**
     * "All" is the starting batting-hand value until onFilterUpdated replaces it with a formatted
     * filter value.
     */
    private var battingHand = "All"
    private lateinit var contentId: String
    private lateinit var battingStyle: String
    private lateinit var titleValues: List<TitleValueModel>
    private lateinit var wagonWheelData: ArrayList<WagonWheelDataItem>

    /**
     * Applies the shared look to a bar chart. A null chart throws at the first call.
     */
    fun styleChart(chart: BarChart?) {
        chart!!.setDrawGridBackground(false)
        chart.description.isEnabled = false
        chart.setDrawBorders(false)
        // Zoom and scale are disabled while taps and highlights stay enabled, so a tap shows a
        // marker without rescaling the bars.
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

        // Adds room below the chart so the x-axis labels are not cut off.
        chart.extraBottomOffset = 5f

        chart.setTag(1)

        // The chart starts invisible, so a caller has to make it visible once it is ready to show.
        chart.visibility = View.INVISIBLE

        applyChartTextStyle(chart)
    }


    override fun onFilterSelected(id: Int?, filterType: String?) {
        // Filter types are matched case-insensitively and the first matching branch wins. If two
        // keys ever held equal strings, the later branch could never run. An unknown type does
        // nothing.
        when {
            filterType.equals(extrasLabel2,true) -> {
                val view = requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns)
                tintFilterIcon(view, id)
                selectedBatsmanId = id
                updateRunTypesView()
            }
            filterType.equals(extrasKey, true) -> {
                val view = requireView().findViewById<SquaredImageView>(R.id.ivFilterExtra)
                tintFilterIcon(view, id)
                extraFilter = id
                updateExtrasView()
            }
            filterType.equals(battingLabel,true) -> {
                val view = requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfWickets)
                tintFilterIcon(view, id)
                selectedIndex = id
                updateWicketTypesView()
            }
            filterType.equals(extrasLabel, true) -> {
                val view = requireView().findViewById<SquaredImageView>(R.id.ivFilterWickets)
                tintFilterIcon(view, id)
                endIndex = id
                // The id is used as an index into the per-innings graph list. The list and the id
                // must both be non-null, and the id must be within range, or this throws.
                showWicketsInMatches(inningsWicketGraphs!![id!!])
            }


            filterType.equals(bowlingPositionKey,true) -> {
                val view = requireView().findViewById<SquaredImageView>(R.id.ivFilterBowlingPosition)
                tintFilterIcon(view, id)
                bowlingPositionFilter = id
                // Same indexing rule as the wickets filter: the id selects one list from
                // bowlingPositionFilterData.
                showBowlingPositions(bowlingPositionFilterData!![id!!])
            }

            filterType.equals(bowlingLabel,true) -> {
                val view = requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel)
                tintFilterIcon(view, id)
                overCount = id!!
                // The shot filter is reapplied with -1 after overCount changes, so the wagon wheel
                // is rebuilt from the new over selection.
                applyShotFilter(-1)
            }
            filterType.equals(positionWiseWicketsKey,true) -> {
                val view = requireView().findViewById<SquaredImageView>(R.id.ivFilterPositionWiseWickets)
                tintFilterIcon(view, id)
                inningsIndex = id!!
                updatePositionWiseView()
            }


        }
    }

    /**
     * Scans every entry and returns true as soon as one has a positive y value. An empty list
     * gives false, and a null list throws because of the !!.
     */
    private fun hasNonZeroRuns(runTypeEntries: ArrayList<BarEntry>?):Boolean{
        for (i in runTypeEntries!!.size-1 downTo  0){
            if(runTypeEntries[i].y>0){
                return true
            }
        }
        return false
    }

    fun showPositionWiseWickets(graph: List<PlayingPositionGraph>){
        val chart = requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets)
        chart.setDrawMarkers(true)
        // The marker is attached so that tapping a bar shows its entry. This works together with
        // setDrawMarkers(true) above.
        val mv: MarkerView = WormMarkerView(context) // custom marker
        mv.chartView = requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets)
        requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).marker =mv
        val yValuesMatch = java.util.ArrayList<BarEntry>()

        if(!graph.isEmpty()){
            // Sorts the caller's list in place by the natural order of PlayingPositionGraph, so
            // bars are added in that order.
            Collections.sort(graph)
            var total = 0
            for (i in 0 until graph.size) {
                // The total counts all dismissals across positions, while each bar shows its
                // percentage. A null outCount or outCountPer throws.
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
            // This is always true here, because the graph was non-empty and each element added one
            // entry.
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
                // Pinning both the minimum and maximum visible range to 10.5 keeps roughly ten
                // positions on screen at a time. Any extra bars must be scrolled to.
                requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).setVisibleXRangeMaximum(10.5f)
                requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).setVisibleXRangeMinimum(10.5f)
                requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).invalidate()

                requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).animateXY(1500, 1500)
                // The arrow hints at scrolling, so it only appears when there are more than ten
                // bars, which is more than the fixed visible range holds.
                requireView().findViewById<ImageView>(R.id.ivArrowPositionWiseWickets).visibility =
                        if(yValuesMatch.size>10) View.VISIBLE else View.GONE
            }

        }else{
            requireView().findViewById<LinearLayout>(R.id.lnrPositionWiseWicketsNote).visibility = View.GONE
            // Clearing only when the chart already has data avoids resetting an empty chart. The
            // note row is hidden either way.
            if(!chart.isEmpty) {
                requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).clear()
            }
        }
    }


    fun tintFilterIcon(imageView: SquaredImageView, selectedId: Int?) {
        // Exactly 0 is treated as the unfiltered state and tints the icon white. Null or any other
        // id tints it orange to show a filter is active.
        if(selectedId==null || selectedId!=0){
            imageView.setColorFilter(ContextCompat.getColor(activity!!, R.color.orange), PorterDuff.Mode.SRC_IN)
        }else
            imageView.setColorFilter(ContextCompat.getColor(activity!!, R.color.white), PorterDuff.Mode.SRC_IN)
    }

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
                // The icon only counts as unfiltered when the id is 0 and the value is "-1". Any
                // other combination passes 1, which tints it orange.
                tintFilterIcon(view, if(id != null && id == 0 && value.equals("-1",true)) 0 else 1)
                // Throws if the id is null, even though the icon tint above tolerates a null id.
                overCount = id!!
                battingHand = formatFilterValue(value!!)
                applyShotFilter(-1)
            }

        }
    }
    /**
     * Both branches must list the same info, share and filter icons. Adding an icon to one branch
     * without the other leaves it stuck in one state.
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

    companion object
}
