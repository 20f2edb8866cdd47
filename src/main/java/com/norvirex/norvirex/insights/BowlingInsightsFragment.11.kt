package com.norvirex.norvirex.insights

import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.TableLayout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.core.main.DataCallback
import app.core.main.FilterListener
import app.chart.WormMarkerView
import app.insights.fragment.GridAdapter
import app.insights.fragment.InsightsLoader
import app.core.ui.tooltip.Tooltip
import app.core.ui.tooltip.Tooltip.ChangeListener
import app.core.ui.tooltip.Tooltip.ChartEvent
import app.core.ui.tooltip.Tooltip.TooltipBuilder
import app.core.ui.tooltip.Tooltip.TooltipPosition
import app.core.ui.tooltip.Tooltip.TooltipStyle
import app.core.ui.util.ChartColors
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.ExtrasGraphData
import com.norvirex.norvirex.model.TitleValueModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.utils.MPPointF
import com.google.gson.Gson

import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Arrays

/**
 * This fragment used for display bowler details
 */
class BowlingInsightsFragment : Fragment(), FilterListener, DataCallback, ChangeListener {
    var extrasEntries: ArrayList<PieEntry>? = null
    var lhbEntries: ArrayList<PieEntry>? = null
    var pieEntries: ArrayList<PieEntry>? = null
    var typeface: Typeface? = null
    var titleValues: List<TitleValueModel>? = null
    lateinit var gson: Gson
    lateinit var presenter: InsightsLoader
    var helpIconView: SquaredImageView? = null
    var battingStyle: String? = null

    /**
     * Revealing the view when it is revealed on the screen
     */

    fun revealWhenVisible(view: View?): Boolean {
        val rect = Rect()
        var result = false
        // The tag must be null or an Int; only a tag of 1 means the view is still waiting to be
        // revealed, and any other tag leaves it unchanged.
        if (view!!.tag != null) {
            if (view.getLocalVisibleRect(rect)) {
                val tagging = view.tag as Int
                // Reveals only once the whole height is on screen, and resets the tag to 0 so the
                // view is revealed at most once.
                if (tagging == 1 && rect.height() >= view.height) {
                    view.tag = 0
                    view.visibility = View.VISIBLE
                    result = true
                }
            }
        }
        return result
    }

    fun applyChartTextStyle(chart: Chart<*>) {
        // PAINT_INFO is the paint for the chart's no-data text; the fragment must be attached
        // because context is forced non-null.
        val p = chart.getPaint(Chart.PAINT_INFO).apply {
            textSize = dpToPx(16f)
            color = context!!.resources.getColor(R.color.gray_sub_title)
            typeface = this@BowlingInsightsFragment.typeface
        }
    }

    fun dpToPx(dp: Float): Float {
        // For example, 16 dp on a screen with density 2.0 gives 32 px.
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
            // Kept so onChange can restore the gray help icon once the tooltip changes state.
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
    override fun onChange(event: ChartEvent) {
        // Restores the icon once and clears the reference, so later events do nothing.
        if (helpIconView != null) {
            helpIconView?.setImageResource(R.drawable.help_gray_18)
            helpIconView = null
        }
    }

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
            // Bars start from zero, and granularity 1 keeps label steps at whole numbers; the
            // 8-label count is not forced.
            axisMinimum = 0f
            axisLineColor = context!!.resources.getColor(R.color.dark_gray)
            setDrawAxisLine(true)
        }
    }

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
                // The built-in legend stays off because populatePieChart draws its own legend into
                // a TableLayout.
                isEnabled = false
            }
            setEntryLabelColor(this@BowlingInsightsFragment.context!!.resources.getColor(R.color.pie_text))
            setEntryLabelTypeface(typeface)
            setEntryLabelTextSize(12f)
            isRotationEnabled = false
            setDrawEntryLabels(false)
            // Tag 1 with INVISIBLE marks the chart as hidden until revealWhenVisible sees it fully
            // on screen.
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
        // A null or empty list hides both the grid and its container.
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
                // Both limits are 8.5, so about eight bars fit in view and more than eight need
                // horizontal scrolling, which is what the arrow below signals.
                setVisibleXRangeMaximum(8.5f)
                setVisibleXRangeMinimum(8.5f)
                invalidate()
                xAxis.labelCount = entries.size
                animateXY(2000, 2000)
            }
        }
        // Runs even when entries is empty, which leaves the old chart data in place but hides the
        // arrow.
        ivArrow.visibility = if (entries.size > 8) View.VISIBLE else View.GONE
    }

    /**
     * Loading data in graph and customizing the pie graph tool tip
     */
    fun loadExtrasGraph(extraData: ExtrasGraphData) {
        // The lists are rebuilt on every call, so entries from an earlier load never carry over.
        pieEntries = ArrayList()
        lhbEntries = ArrayList()
        extrasEntries = ArrayList()
        // Only non-zero counts get a slice, so a split with no wides and no no-balls yields an
        // empty list.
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

        // lhbEntries is filled from the lhb split and extrasEntries from the rhb split.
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

        (findView(R.id.chartExtras) as PieChart?)!!.run {
            setDrawMarkers(true)

            // The marker needs the chart it draws on; the third PieEntry argument, such as "Wides
            // : 3", is the per-slice data attached to each entry.
            val mv = WormMarkerView(this@BowlingInsightsFragment.context)
            mv.chartView = findView(R.id.chartExtras) as PieChart?
            marker = mv
        }
    }

    /**
     * Populating data in pie graph and config linked legend
     */
    fun populatePieChart(chart: PieChart?, pieEntries: ArrayList<PieEntry>?, layout: TableLayout?) {
        // Clearing first keeps old slices from showing when the new list is empty.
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
                // With percent values enabled in stylePieChart, slices show whole percentages, for
                // example 3 wides and 1 no ball show as 75 and 25.
                setValueFormatter(PercentFormatter(DecimalFormat("###,###,##0")))
                setValueTextSize(12f)
                setValueTextColor(context!!.resources.getColor(R.color.dark_gray))
                setValueTypeface(typeface)
            }
            chart.apply {
                this.data = data
                // Drops any slice selected in earlier data.
                this.highlightValues(null)
                invalidate()
                animateXY(1500, 1500)
            }
            populateLegend(layout, chart)
        } else {
            // With no entries the legend table is emptied and hidden, and the chart is left
            // cleared.
            layout!!.removeAllViews()
            layout.visibility = View.GONE
        }
    }

    companion object
}
