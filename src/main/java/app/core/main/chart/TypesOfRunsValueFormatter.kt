package app.core.main.chart

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

/** Labels the types-of-runs bars at x = 1..6: dots, 1s, 2s, 3s, 4s, 6s. */
class TypesOfRunsValueFormatter : IAxisValueFormatter {
    override fun getFormattedValue(value: Float, axis: AxisBase?): String = when (value.toInt()) {
        1 -> "Dots"
        2 -> "1s"
        3 -> "2s"
        4 -> "3s"
        5 -> "4s"
        6 -> "6s"
        else -> ""
    }
}
