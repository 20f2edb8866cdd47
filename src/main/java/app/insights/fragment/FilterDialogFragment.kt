/*
 * Builds the dialog's view in code: a title, one radio button for each FilterModel in filter_data,
 * and an optional note. Picking a button reports its index and the filterType argument, then
 * closes the dialog, so each pick is final.
 */
package app.insights.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.core.common.FilterListener
import com.norvirex.norvirex.model.FilterModel

/**
 * Picks one of a chart's filters (arguments dialog_title, filterType, filter_data, selectedFilter,
 * filterExtraNote) and tells the target fragment, onFilterSelected(index, filterType), or with none the host
 * activity, onOverFilterSelected(index, filterType).
 */
class FilterDialogFragment : DialogFragment() {

    companion object {
        fun newInstance(): FilterDialogFragment = FilterDialogFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // requireArguments throws when no bundle was set, so the dialog must be shown with its
        // arguments.
        val args = requireArguments()
        val context = requireContext()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(32, 32, 32, 32)
        val title = TextView(context)
        title.text = args.getString("dialog_title")
        root.addView(title)
        val group = RadioGroup(context)
        // A missing list yields an empty group, leaving only the title and the note.
        val filters = args.getParcelableArrayList<FilterModel>("filter_data") ?: arrayListOf()
        val selected = args.getInt("selectedFilter", 0)
        filters.forEachIndexed { index, filter ->
            val button = RadioButton(context)
            button.id = View.generateViewId()
            button.text = filter.name
            // The tag keeps the list index, because generated view ids say nothing about position;
            // the listener reads the index back from it.
            button.tag = index
            group.addView(button)
            // If selectedFilter is outside the list, no button starts checked.
            if (index == selected) {
                button.isChecked = true
            }
        }
        // The listener is attached after the preselection, so checking the initial button neither
        // reports a pick nor dismisses the dialog.
        group.setOnCheckedChangeListener { radioGroup, checkedId ->
            val index = radioGroup.findViewById<View>(checkedId).tag as Int
            val target = targetFragment
            if (target != null) {
                (target as? FilterListener)?.onFilterSelected(index, args.getString("filterType"))
            } else {
                (activity as? FilterListener)?.onOverFilterSelected(index, args.getString("filterType"))
            }
            dismiss()
        }
        root.addView(group)
        args.getString("filterExtraNote")?.let {
            val note = TextView(context)
            note.text = it
            root.addView(note)
        }
        return root
    }
}
