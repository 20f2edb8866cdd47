package com.norvirex.norvirex.insights

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.FightingTotal
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.OverWiseRunComparision
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.SuggestedBowlingOrder
import com.norvirex.norvirex.model.TopThreeBatsman
import com.norvirex.norvirex.model.UpcomingMatchDetail
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.google.gson.Gson

import com.norvirex.android.listeners.chart.ChangeListener
import com.norvirex.android.listeners.chart.ChartEvent
import com.norvirex.common.FilterListener

import java.math.BigDecimal
import java.math.RoundingMode

class LiveMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, FilterListener, ChangeListener {
    lateinit var gson: Gson
    var matchId: Int = 0
    var typeface: Typeface? = null
    var inningsNumber: Int = 0
    var helpIconView: SquaredImageView? = null
    lateinit var graphConfig: GraphConfig
    lateinit var overWiseRunComparision: OverWiseRunComparision
    lateinit var suggestedBattingOrder2: SuggestedBattingOrder
    lateinit var suggestedBowlingOrder: SuggestedBowlingOrder
    lateinit var fightingTotal: FightingTotal
    lateinit var liveMatchDetail: UpcomingMatchDetail
    lateinit var topThreeBatsman: TopThreeBatsman
    lateinit var attackingBatsman: TopThreeBatsman
    lateinit var wicketTakingBowlers: TopThreeBatsman

    /**
     * BigDecimal is built from the float's exact binary value, so rounding follows what was
     * stored: 3.14159f gives 3.14 and 0.125f (exact in binary) gives 0.13 under HALF_UP.
     */
    fun Float.roundToTwoDecimals(): Float {
        return BigDecimal(this.toDouble()).setScale(2, RoundingMode.HALF_UP).toFloat()
    }

    /**
     * One-shot check: true only the first time the whole view height is on screen, and only while
     * its tag is 1.
     */
    fun View?.isViewNewlyVisible(): Boolean {
        val rect = Rect()
        // checks if any part of the view is visible
        val isVisible = this!!.getLocalVisibleRect(rect)
        if (isVisible) {
            val isAlreadySeen = this.tag as Int

            // A view partly scrolled into sight does not count; its full height must be inside the
            // visible rect.
            if (isAlreadySeen == 1 && rect.height() >= this.height) {
                // Clearing the tag means later scrolls return false, so whatever follows runs once
                // per view.
                this.tag = 0
                return true
            }
        }
        return false
    }

    /**
     * Any chart event turns the current help icon green; nothing happens while helpIconView is
     * null.
     */
    override fun onChange(event: ChartEvent?) {
        helpIconView?.setImageResource(R.drawable.ic_help_green_18)
    }

    /**
     * Info and share icons for every insight card switch together; each id must exist in the
     * layout or findViewById returns null and the assignment throws.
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

    fun setupLineChart(chart: LineChart?) {
        chart!!.setDrawGridBackground(false)
        chart.description.isEnabled = false
        chart.setDrawBorders(false)


        chart.setTouchEnabled(true)
        chart.isDragEnabled = true
        // Dragging stays on while all zooming is off, so the scale is fixed at its initial fit.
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
        // Tag 1 marks the chart as not yet seen for isViewNewlyVisible.
        chart.setTag(1)
        styleChart(chart)
    }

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

    fun styleYAxis(yAxis: YAxis) {
        yAxis.typeface = typeface
        // Eight labels as a target; false lets the library pick rounder steps instead of forcing
        // exactly eight.
        yAxis.setLabelCount(8, false)
        yAxis.textSize = 12f
        yAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART

        yAxis.spaceTop = 15f

        yAxis.gridColor = resources.getColor(R.color.dark_gray)
        yAxis.setDrawGridLines(true)

        yAxis.textColor = resources.getColor(R.color.gray_sub_title)
        // Pinned at zero and stepped by 1, so the axis never shows negatives or fractional labels.
        yAxis.axisMinimum = 0f
        yAxis.granularity = 1f

        yAxis.axisLineColor = resources.getColor(R.color.dark_gray)
        yAxis.setDrawAxisLine(true)
    }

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

    fun styleChart(mChart: Chart<*>) {
        // PAINT_INFO is the paint for the chart's no-data message, so this styles that text.
        val chartPaint = mChart.getPaint(Chart.PAINT_INFO)
        chartPaint.textSize = dpToPx(16f) // Convert 16dp to pixels
        chartPaint.color = resources.getColor(R.color.gray_sub_title)
        chartPaint.typeface = typeface
    }

    /**
     * Scales by the screen density, e.g. 16dp at density 2.0 gives 32px.
     */
    fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            resources.displayMetrics
        )
    }

    override fun onOverFilterSelected(selectedIndex: Int?, filter: String?) {
        // Only filter "0" (compared case-insensitively) is handled; it belongs to the
        // fighting-total card.
        if (filter.equals("0", true)) {
            // selectedIndex must be non-null and a valid index into the overs list, or this
            // throws.
            inningsNumber = selectedIndex!!
            applyOrangeTint(findViewById<SquaredImageView>(R.id.ivFilterFightingTotal))

            fetchFightingTotal(fightingTotal.filterData!!.overs!![selectedIndex].toString())
        }
    }

    fun applyOrangeTint(imageView: SquaredImageView) {
        imageView.setColorFilter(ContextCompat.getColor(this, R.color.orange), PorterDuff.Mode.SRC_IN)
    }

    fun bindTeamHeader(
        tvTeam1Name: com.norvirex.android.view.TextView?,
        tvTeam2Name: com.norvirex.android.view.TextView?,
        ivTeam1Color: SquaredImageView?,
        ivTeam2Color: SquaredImageView?,
        graphConfig: GraphConfig
    ) {
        tvTeam1Name!!.text = overWiseRunComparision.matchInfo!!.teamAName
        tvTeam2Name!!.text = overWiseRunComparision.matchInfo!!.teamBName
        // graphConfig.color needs at least two parseable color strings; index 0 is team A and
        // index 1 is team B. parseColor throws on an unknown format.
        ivTeam1Color!!.setBackgroundColor(Color.parseColor(graphConfig.color[0]))
        ivTeam2Color!!.setBackgroundColor(Color.parseColor(graphConfig.color[1]))
    }
}
