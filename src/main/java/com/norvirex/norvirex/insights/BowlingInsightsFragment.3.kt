package com.norvirex.norvirex.insights

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.core.common.DataCallback
import app.core.common.FilterListener
import app.core.common.chart.AxisValueFormatter
import app.insights.fragment.InsightsLoader
import app.core.ui.adapter.Callbacks
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.TitleValueModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.google.gson.Gson

class BowlingInsightsFragment : Fragment(), FilterListener, DataCallback, Callbacks.ChangeListener {
    private lateinit var shareView: View

    private lateinit var presenter: InsightsLoader
    private lateinit var gson: Gson
    private lateinit var dateRange: String
    private lateinit var battingStyle: String
    private lateinit var positionWiseWicketsKey: String
    private lateinit var bowlingLabel: String
    private lateinit var extrasLabel: String
    private lateinit var titleValues: MutableList<TitleValueModel>

    companion object

    /**
     * Stacks the logo, a header with the player's name, a capture of shareView and a footer into
     * one bitmap. Returns null on any failure.
     */
    fun createShareImage(): Bitmap? {
        try {
            // createBitmap throws if shareView has not been laid out yet (zero width or height).
            // The catch below then turns that into a null result.
            val bitmap = Bitmap.createBitmap(shareView.width, shareView.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            val drawable = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)
            shareView.draw(canvas)
            val footerBitmap = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            val footerCanvas = Canvas(footerBitmap)
            val paint = createPaint(R.color.white, 40F, getString(R.string.font_sourcesans_pro_regular))
            footerCanvas.drawText(getString(R.string.website_link), (footerCanvas.width / 2).toFloat(), 30f, paint)
            val headerBitmap = Bitmap.createBitmap(canvas.width, 120, Bitmap.Config.ARGB_8888)
            val headerCanvas = Canvas(headerBitmap)
            headerCanvas.drawColor(ContextCompat.getColor(activity!!, R.color.dark_gray))
            val paint1 = createPaint(R.color.white, (findView(R.id.tvCurrentForm) as TextView).textSize, getString(R.string.font_sourcesans_pro_semibold))
            headerCanvas.drawText((activity as PlayerInsighsActivity).playerInsights.name, (footerCanvas.width / 2).toFloat(), 70f, paint1)
            // Total height is the sum of the four parts. For example, a 120 header, a 1000
            // capture, a 100 logo and an 80 footer give a 1300-pixel image.
            val finalBitmap = Bitmap.createBitmap(bitmap.width, headerBitmap.height + bitmap.height + drawable.height + footerBitmap.height, Bitmap.Config.ARGB_8888)
            val finalCanvas = Canvas(finalBitmap)
            finalCanvas.drawColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
            // The logo is centred horizontally at the top. The header, capture and footer are
            // placed at offsets below it, in that order.
            finalCanvas.drawBitmap(drawable, (bitmap.width / 2 - drawable.width / 2).toFloat(), 10f, null)
            finalCanvas.drawBitmap(headerBitmap, 0f, drawable.height + 25f, null)
            finalCanvas.drawBitmap(bitmap, 0f, headerBitmap.height + drawable.height + 10f, null)
            finalCanvas.drawBitmap(footerBitmap, 0f, headerBitmap.height + bitmap.height + drawable.height + 25f, null)
            return finalBitmap
        } catch (e: Exception) {
            e.printStackTrace()
            // Shows the icons again, so the screen is not left in its capture state when building
            // the image fails.
            setIconsVisibility(true)
        }
        return null
    }


    /**
     * Returns six colours in a fixed order. Callers rely on these index positions, so reordering
     * changes which series gets which colour.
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

    fun setupCharts() {

        //Over Count
        val chartOvers = findView(R.id.chartOverCount) as BarChart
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
        // One formatter instance is shared by all three x axes, so any state it holds applies to
        // every chart.
        val axisFormatter = AxisValueFormatter()
        xAxisOvers.valueFormatter = axisFormatter

        val yAxisLeftOvers = chartOvers.axisRight
        // Only the left axis carries the y labels. The right axis is switched off on each chart.
        yAxisLeftOvers.isEnabled = false

        chartOvers.legend.isEnabled = false
        chartOvers.setExtraBottomOffset(5F)
        chartOvers.tag = 1
        // Each chart starts hidden and must be made visible elsewhere once its data is set.
        chartOvers.visibility = View.INVISIBLE


        //Total Runs
        val chartRuns = findView(R.id.chartTotalRuns) as BarChart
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
        val chartWickets = findView(R.id.chartTotalWickets) as BarChart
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
            // highlightValue is called with callListener false. This keeps the two other charts
            // from firing their own listeners, which would otherwise bounce highlights back and
            // forth without end.
            override fun onValueSelected(e: Entry, h: Highlight) {
                (findView(R.id.chartTotalWickets) as BarChart).highlightValue(h.x, h.dataSetIndex, false)
                (findView(R.id.chartOverCount) as BarChart).highlightValue(h.x, h.dataSetIndex, false)
            }

            // Nothing is cleared here, so deselecting a bar on one chart leaves the matching bars
            // highlighted on the other two.
            override fun onNothingSelected() {

            }
        })

        chartOvers.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                (findView(R.id.chartTotalRuns) as BarChart).highlightValue(h.x, h.dataSetIndex, false)
                (findView(R.id.chartTotalWickets) as BarChart).highlightValue(h.x, h.dataSetIndex, false)
            }

            override fun onNothingSelected() {

            }
        })

        chartWickets.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                (findView(R.id.chartTotalRuns) as BarChart).highlightValue(h.x, h.dataSetIndex, false)
                (findView(R.id.chartOverCount) as BarChart).highlightValue(h.x, h.dataSetIndex, false)
            }

            override fun onNothingSelected() {

            }
        })
    }

}
