/*
 * Builds two radio groups in code, innings from filter_data and batsman hand from HANDS, plus an
 * Apply button. Nothing is reported until Apply, which sends the innings index and the chosen
 * hand's code and label to the target fragment and then dismisses. With no target fragment, the
 * choice is dropped.
 */
package app.insights.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.core.common.FilterListener
import com.norvirex.norvirex.model.FilterModel

/**
 * Filters the wagon wheel by innings (filter_data, selectedFilter) and by the batsman's hand
 * (selectedFilterBatId: -1 all, 1 RHB, 2 LHB), then tells the target fragment
 * onFilterUpdated(inningsIndex, handCode ("-1", "1" or "2"), label, filterType, null).
 */
class WagonWheelFilterDialogFragment : DialogFragment() {

    companion object {
        fun newInstance(): WagonWheelFilterDialogFragment = WagonWheelFilterDialogFragment()

        /**
         * Each pair holds the hand code sent to the listener and the label shown; their order
         * fixes the radio indexes 0 to 2.
         */
        private val HANDS = arrayOf("-1" to "All Batsmen", "1" to "Right Handed Batsmen", "2" to "Left Handed Batsmen")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        val context = requireContext()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(32, 32, 32, 32)
        val title = TextView(context)
        title.text = args.getString("dialog_title")
        root.addView(title)
        val innings = radioGroup(args.getParcelableArrayList<FilterModel>("filter_data")?.map { it.name } ?: listOf(),
            args.getInt("selectedFilter", 0))
        root.addView(innings)
        // The stored id is compared as text. For example, selectedFilterBatId 2 becomes "2", which
        // is index 2, the left-handed option. An absent id gives "-1", which is index 0. An
        // unknown id finds no match and falls back to index 0.
        val selectedHand = HANDS.indexOfFirst { it.first == args.getInt("selectedFilterBatId", -1).toString() }
        val hands = radioGroup(HANDS.map { it.second }, if (selectedHand < 0) 0 else selectedHand)
        root.addView(hands)
        val apply = Button(context)
        apply.text = "Apply"
        apply.setOnClickListener {
            // When no innings button is checked, for example because filter_data was empty,
            // checkedIndex returns 0.
            val inningsIndex = checkedIndex(innings)
            val hand = HANDS[checkedIndex(hands)]
            (targetFragment as? FilterListener)?.onFilterUpdated(inningsIndex, hand.first, hand.second, args.getString("filterType"), null)
            dismiss()
        }
        root.addView(apply)
        return root
    }

    private fun radioGroup(labels: List<String?>, selected: Int): RadioGroup {
        val group = RadioGroup(requireContext())
        labels.forEachIndexed { index, label ->
            val button = RadioButton(requireContext())
            button.id = View.generateViewId()
            button.text = label
            button.tag = index
            group.addView(button)
            if (index == selected) {
                button.isChecked = true
            }
        }
        return group
    }

    /**
     * Reads the position from the button's tag rather than its generated id; -1 means that nothing
     * in the group is checked.
     */
    private fun checkedIndex(group: RadioGroup): Int =
        if (group.checkedRadioButtonId == -1) 0 else group.findViewById<View>(group.checkedRadioButtonId).tag as Int
}
