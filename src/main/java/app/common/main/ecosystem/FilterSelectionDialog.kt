package app.common.main.ecosystem

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.TitleValueModel

/**
 * Lets the user pick one option (a sort order of the ecosystem lists). Arguments: dialog_title, filter_data_list
 * (TitleValueModel), selectedFilter (the value shown as chosen) and filterExtraNote (shown under the options when
 * not empty). The choice goes to the target fragment's onFilterSelected, and the dialog closes.
 */
class FilterSelectionDialog : DialogFragment() {

    interface OnFilterSelectedListener {
        fun onFilterSelected(model: TitleValueModel?)
    }

    companion object {
        @JvmStatic
        fun newInstance(): FilterSelectionDialog = FilterSelectionDialog()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_filter_selection, container, false)
        val args = requireArguments()
        view.findViewById<TextView>(R.id.tvTitle).text = args.getString("dialog_title")
        val note = args.getString("filterExtraNote")
        val tvNote = view.findViewById<TextView>(R.id.tvNote)
        tvNote.text = note
        tvNote.visibility = if (note.isNullOrEmpty()) View.GONE else View.VISIBLE
        val options = args.getParcelableArrayList<TitleValueModel>("filter_data_list") ?: arrayListOf()
        val selected = args.getString("selectedFilter")
        val group = view.findViewById<RadioGroup>(R.id.radioGroup)
        for ((index, option) in options.withIndex()) {
            val button = RadioButton(requireContext())
            button.id = index + 1
            button.text = option.title
            group.addView(button)
            if (option.value == selected) {
                group.check(button.id)
            }
        }
        group.setOnCheckedChangeListener { _, checkedId ->
            val target = targetFragment
            if (target is OnFilterSelectedListener) {
                target.onFilterSelected(options[checkedId - 1])
            }
            dismiss()
        }
        return view
    }
}
