/*
 * Formats chart axis values as whole numbers.
 */
package app.core.common.chart

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

/** Whole-number axis labels (e.g. over 4 for 4.0). */
class AxisValueFormatter : IAxisValueFormatter {
    /**
     * toInt drops the fraction: 4.9 gives "4", -0.5 gives "0".
     */
    override fun getFormattedValue(value: Float, axis: AxisBase?): String = value.toInt().toString()
}
