package app.core.common

import android.text.SpannableString

/** Hears the choice made in a filter dialog (FilterDialogFragment, WagonWheelFilterDialogFragment) opened with it as target. */
interface FilterListener {
    fun onFilterSelected(id: Int?, filterType: String?)

    fun onFilterUpdated(id: Int?, value: String?, label: String?, filterType: String?, spannableText: SpannableString?)
}
