package com.norvirex.norvirex.insights

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.DataCallback
import app.FilterListener
import app.chart.WormMarkerView
import app.chart.listener.ChangeListener
import app.chart.listener.ChartEvent
import app.insights.fragment.InsightsLoader
import com.norvirex.android.view.Button
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.view.VerticalTextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.google.gson.Gson
import java.util.ArrayList

class BowlingInsightsFragment : Fragment(), FilterListener, DataCallback, ChangeListener {

    var presenter: InsightsLoader? = null

    private val extrasLabel: String = ""

    private var dismissalLabel: String? = null
    private var playerId: Int? = 0
    private var battingStyle: String? = null
    private var ballType: String? = null
    private var dateRange: String? = null
    private var filterSeason: String? = null
    private var overCount: Int = 0
    private var bowlingPositionFilter: Int? = 0
    private var extraFilter: Int? = 0
    private var contentId: String? = null
    private var selectedBatsmanId: Int? = 0
    private var selectedIndex: Int? = 0
    private var endIndex: Int? = 0
    private var titleValues: List<TitleValueModel>? = null
    private var pieEntries: ArrayList<PieEntry>? = null
    private var filterLabel: String? = null


    private var gson = Gson()

    companion object

    /**
     * Builds the types-of-runs bar chart and toggles its axis titles and note. A null model adds
     * no entries.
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

            // When a model is present, all six percentages must be non-null; any null one throws
            // here.
            val clubProf1 = typeOfRunsGraphModel.dotsPer!!
            // Bars sit at x = 1..6 in a fixed order: dots, 1s, 2s, 3s, 4s, 6s. The label string is
            // attached as entry data. For example, dotsPer 40 gives BarEntry(1F, 40F, "40% Dot
            // Balls").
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
            // INVISIBLE rather than GONE keeps the x-axis title's space in the layout.
            requireView().findViewById<TextView>(R.id.tvTypesOfRunsXAxis).visibility = View.INVISIBLE
            requireView().findViewById<LinearLayout>(R.id.lnrTypeOfRunsNote).visibility = View.GONE
        }
    }

    private fun showBarChart(chart: BarChart, data: ArrayList<BarEntry>) {
        // The chart is cleared first, so an empty list leaves it blank instead of showing the
        // previous data.
        chart.clear()
        if (data.size > 0) {
            val set1: BarDataSet
            set1 = BarDataSet(data, "")

            set1.setDrawIcons(false)

            val colors = getChartColors()
            set1.setColors(*colors)

            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(set1)
            // This local shadows the data parameter; from here on, data means the BarData.
            val data = BarData(dataSets)
            data.setDrawValues(false)
            data.setValueTextColor(Color.WHITE)
            chart.data = data
            chart.invalidate()
            // Animates both axes over 1500 ms each.
            chart.animateXY(1500, 1500)
        }
    }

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
        // Handler() binds to the calling thread's Looper, so this must be called on a thread that
        // has one (normally the main thread). The reload below runs 400 ms later and calls
        // requireView(), so the fragment's view must still exist when it fires.
        val handler = Handler()
        handler.postDelayed({
            // The old adapter is emptied and its view pool cleared before the reference is
            // dropped, so no stale rows are reused for the new filter results.
            if (presenter != null) {
                presenter!!.a(ArrayList())
                presenter!!.notifyDataSetChanged()
                requireView().findViewById<RecyclerView>(R.id.rvStates).recycledViewPool.clear()
            }
            presenter = null
            if (titleValueList() != null) {
                titleValueList()!!.clear()
            }
            triggerC(this@BowlingInsightsFragment)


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

        // The filters reset to 0 before the icons are tinted from them, so each icon reflects the
        // cleared state. Reordering these would tint from the previous selection.
        selectedIndex = 0
        selectedBatsmanId = 0
        bowlingPositionFilter = 0
        overCount = 0
        extraFilter = 0
        endIndex = 0

        // Both wicket icons read the same selectedIndex, so they always share one state.
        tintFilterIcon(requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfWickets), selectedIndex)
        tintFilterIcon(requireView().findViewById<SquaredImageView>(R.id.ivFilterWickets), selectedIndex)
        tintFilterIcon(requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns), selectedBatsmanId)
        tintFilterIcon(requireView().findViewById<SquaredImageView>(R.id.ivFilterBowlingPosition), bowlingPositionFilter)
        tintFilterIcon(requireView().findViewById<SquaredImageView>(R.id.ivFilterExtra), extraFilter)
        tintFilterIcon(requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel), overCount)
    }

    override fun onChangeEvent(status: ChartEvent) {

    }

    /**
     * Exactly one of the data container and the empty view is visible. The empty state also shows
     * a retry button with the given message.
     */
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

    override fun onFilterEvent(status: ChartEvent, isPremium: Boolean, isPartialResponse: Boolean) {
    }

    fun setLoading(isLoading: Boolean?) {

    }

    private fun populateLegend(tableLayout: TableLayout, pieChart: PieChart) {
        tableLayout.removeAllViews()
        val legend = pieChart.legend
        tableLayout.visibility = View.VISIBLE
        val colorValues = legend.colors
        val labelValues = legend.labels
        // Only indices below legend.colors.size - 1 get a row, so the last legend entry is never
        // shown, and a legend with zero or one entry leaves the table empty.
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

    fun createPaint(resColor: Int, size: Float, typefaceName: String): Paint {
        // This loads a new Typeface on every call and throws if the asset path is missing.
        // requireActivity() also throws when the fragment is not attached.
        val font = Typeface.createFromAsset(requireActivity().assets, typefaceName)
        val paint = Paint()
        // resColor is a color resource id, resolved through ContextCompat, not a raw ARGB value.
        paint.color = ContextCompat.getColor(requireActivity(), resColor)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = font
        paint.textSize = size
        return paint
    }



}
