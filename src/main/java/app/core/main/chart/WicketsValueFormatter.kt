package app.core.main.chart

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

/** Labels the wickets-in-innings bars by their wicket count, e.g. "3W". */
class WicketsValueFormatter : IAxisValueFormatter {
    override fun getFormattedValue(value: Float, axis: AxisBase?): String = value.toInt().toString() + "W"
}
