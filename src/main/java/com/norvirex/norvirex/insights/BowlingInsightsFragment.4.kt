package com.norvirex.norvirex.insights

import android.graphics.Typeface
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.base.util.GridSpacingItemDecoration
import app.core.base.util.Utils
import app.core.base.view.ChangeNotifier.ChangeListener
import app.core.main.BaseLoaderCallback
import app.core.main.FilterListener
import app.core.main.chart.TypesOfRunsValueFormatter
import app.core.main.chart.WicketsValueFormatter
import app.core.main.model.TrendsResponse
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BowlingInsights
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.PlayerOverRunsGraph
import com.norvirex.norvirex.model.TitleValueModel
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_bowling_insights.*

// Bowling insights screen: builds the wicket and types-of-runs
// charts, their styling, and the filter lists for innings, batsmen and
// bowling positions.
class BowlingInsightsFragment : Fragment(), FilterListener, BaseLoaderCallback, ChangeListener {

    private var titleValues: MutableList<TitleValueModel>? = null

    private var bowlingInsights: BowlingInsights? = null
    private var axisTypeface: Typeface? = null
    private var selectedIndex: Int? = null
    private var bowlingInsightsFilter: Int? = null
    private var extraFilter: Int? = null
    private var bowlerId: Int? = null
    private var selectedBatsmanId: Int? = null
    private var overCount = 0
    private var trendsResponse: TrendsResponse? = null


    private var inningsFilters: ArrayList<FilterModel>? = null
    private var batsmenFilters: ArrayList<FilterModel>? = null
    private var bowlingPositionFilters: ArrayList<FilterModel>? = null
    private var dateRange: String? = null
    private var tagName: String? = null
    private var bowlingPositionFilterData: ArrayList<List<PlayerOverRunsGraph>>? = null

    private var gson: Gson? = null

    companion object

    private fun initWicketViews() {
        tvPositionWiseWickets.isSelected = true
        // The span count of 3 must match the column count passed to the spacing decoration.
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
        // Both chart setups read axisTypeface, so this must run before them, or their axes get a
        // null typeface.
        axisTypeface = Typeface.createFromAsset(activity!!.assets, getString(R.string.font_sourcesans_pro_regular))
    }

    private fun setupMatchWicketChart() {
        chartMatchWicket!!.setDrawGridBackground(false)
        chartMatchWicket!!.description.isEnabled = false
        chartMatchWicket!!.setDrawBorders(false)
        chartMatchWicket!!.setTouchEnabled(true)
        chartMatchWicket!!.isDragEnabled = true
        // Dragging stays on but zoom is off, so wide data is panned at a fixed scale.
        chartMatchWicket!!.setScaleEnabled(false)

        chartMatchWicket!!.xAxis.let {
            styleXAxis(it)
            it.valueFormatter = WicketsValueFormatter()
            it.typeface = axisTypeface
        }

        chartMatchWicket!!.axisLeft.let {
            styleYAxis(it)

        }
        chartMatchWicket!!.axisRight.isEnabled = false

        chartMatchWicket!!.legend.isEnabled = false
        chartMatchWicket!!.extraBottomOffset = 5f

        chartMatchWicket!!.tag = 1
        // INVISIBLE rather than GONE keeps the chart's space in the layout until it is shown.
        chartMatchWicket!!.visibility = View.INVISIBLE
        applyChartTextStyle(chartMatchWicket)
    }

    private fun setupTypesOfRunsChart() {

        chartTypesOfRuns!!.setDrawGridBackground(false)
        chartTypesOfRuns!!.description.isEnabled = false
        chartTypesOfRuns!!.setDrawBorders(false)
        chartTypesOfRuns!!.setTouchEnabled(true)
        chartTypesOfRuns!!.isDragEnabled = true
        chartTypesOfRuns!!.setScaleEnabled(false)

        chartTypesOfRuns!!.xAxis.let {
            styleXAxis(it)
            it.typeface = axisTypeface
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

    // Needs bowlingInsights to be set, or the !! reads throw. Both lists are rebuilt from scratch
    // on each call.
    private fun populateBowlingPositionFilters() {
        // Both lists are created together here, so the nested let below runs only when both exist.
        if (bowlingPositionFilters == null) {
            bowlingPositionFilters = ArrayList()
            bowlingPositionFilterData = ArrayList()
        }
        // The filter labels and graph data are parallel lists: the label at index i selects the
        // data at index i, so an entry must be added to both or to neither. "All Innings" is
        // always index 0 and starts selected.
        bowlingPositionFilters?.let { bowlingFilter ->
            bowlingPositionFilterData?.let { bowlingFilterData ->
                bowlingFilter.clear()
                bowlingFilterData.clear()
                bowlingFilter.add(FilterModel("All Innings", true))
                bowlingFilterData.add(bowlingInsights!!.bowlingPositionGraphData.all)
            // Innings with no data get no entry, so a list index is not an innings number. With
            // only 1st and 3rd present, "3rd Innings" sits at index 2.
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

    private fun populateInningsFilters() {
        if (inningsFilters == null) {
            inningsFilters = ArrayList()
        }
        // The list is cleared first, so repeated calls don't stack duplicate entries.
        inningsFilters?.let { filters ->
            filters.clear()

            filters.add(FilterModel("All Innings", true))
            filters.add(FilterModel("1st Innings", false))
            filters.add(FilterModel("2nd Innings", false))
            // A non-empty dateRange without a "2" stops the list after "2nd Innings". An empty or
            // null dateRange gets all four innings. The return leaves the whole function.
            if (!Utils.isEmpty(dateRange) && !dateRange!!.contains("2")) {
                return
            }

            filters.add(FilterModel("3rd Innings", false))
            filters.add(FilterModel("4th Innings", false))

        }
    }

    private fun populateBatsmenFilters() {
        if (batsmenFilters == null) {
            batsmenFilters = ArrayList()
        }
        // Filled only while empty. Unlike the innings list this is never cleared, so repeated
        // calls keep the first three entries and any selection made on them.
        if (batsmenFilters?.size == 0) {
            batsmenFilters?.add(FilterModel("All Batsmen", true))
            batsmenFilters?.add(FilterModel("Left Handed Batsmen", false))
            batsmenFilters?.add(FilterModel("Right Handed Batsmen", false))

        }

    }

}
