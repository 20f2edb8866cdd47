package app.insights.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.norvirex.norvirex.model.SuggestedBowlingSection
import com.norvirex.norvirex.model.TopThreeBatsman
import com.norvirex.norvirex.model.UpcomingMatchDetail

/**
 * One team's page of the live match batting or bowling order: a table under the column titles (a
 * batting order), or over phases each followed by its bowlers (a bowling order). What is bound
 * before the view exists is shown when it is created.
 */
class InsightsGraphFragment : Fragment() {

    private var table: LinearLayout? = null
    private var rows: List<List<String?>> = emptyList()
    private var headers: Set<Int> = emptySet()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = LinearLayout(requireContext())
        layout.orientation = LinearLayout.VERTICAL
        layout.setPadding(16, 8, 16, 8)
        table = layout
        show()
        return layout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        table = null
    }

    /** A batting order: the column titles, then per player its position, name and figures. */
    fun bindData(players: List<TopThreeBatsman.TopPlayer>?, titles: List<String>?, teamId: Int, detail: UpcomingMatchDetail, swapped: Boolean) {
        val list = ArrayList<List<String?>>()
        titles?.let { list.add(it) }
        players?.forEachIndexed { index, player -> list.add(listOf((index + 1).toString(), player.playerName, player.stat)) }
        rows = list
        headers = if (titles != null) setOf(0) else emptySet()
        show()
    }

    /** A bowling order: each over phase, then the bowlers suggested for it. */
    fun bindBowlingSections(sections: List<SuggestedBowlingSection>?) {
        val list = ArrayList<List<String?>>()
        val headerRows = HashSet<Int>()
        sections?.forEach { section ->
            if (section.isHeader) {
                headerRows.add(list.size)
                list.add(listOf(section.header))
            } else {
                list.add(listOf(section.t.playerName, section.t.stat))
            }
        }
        rows = list
        headers = headerRows
        show()
    }

    private fun show() {
        val layout = table ?: return
        layout.removeAllViews()
        rows.forEachIndexed { index, cells ->
            val row = LinearLayout(layout.context)
            row.orientation = LinearLayout.HORIZONTAL
            for (cell in cells) {
                val text = TextView(layout.context)
                text.text = cell ?: ""
                text.setPadding(4, 6, 4, 6)
                if (index in headers) {
                    text.setTypeface(text.typeface, Typeface.BOLD)
                }
                row.addView(text, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            }
            layout.addView(row)
        }
    }
}
