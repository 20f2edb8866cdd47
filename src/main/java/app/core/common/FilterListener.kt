package app.core.common

import android.text.SpannableString

/**
 * Hears the choice made in a filter dialog (FilterDialogFragment, WagonWheelFilterDialogFragment): a chart's
 * filter in the target fragment, or an over type in the host activity (onOverFilterSelected).
 */
interface FilterListener {
    fun onFilterSelected(id: Int?, filterType: String?) {}

    fun onFilterUpdated(id: Int?, value: String?, label: String?, filterType: String?, spannableText: SpannableString?) {}

    fun onOverFilterSelected(selectedIndex: Int?, filter: String?) {}
}
