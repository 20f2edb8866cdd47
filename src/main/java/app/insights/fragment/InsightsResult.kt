/*
 * Binds one LastMatch to each row of the given layout; the opponent, date and overs are set as
 * they come.
 */
package app.insights.fragment

import android.app.Activity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.LastMatch

/** A bowler's last matches: opponent, date, overs, runs, wickets and economy per row. */
class InsightsResult(activity: Activity?, layoutResId: Int, data: List<LastMatch>?, private val isBowler: Boolean) :
    BaseQuickAdapter<LastMatch, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: LastMatch) {
        helper.setText(R.id.tvOpponent, item.opponent)
        helper.setText(R.id.tvDate, item.matchDate)
        helper.setText(R.id.tvOvers, item.overs)
        // Runs, wickets and economy are nullable numbers, converted with a safe call, so a missing
        // figure passes null to setText instead of throwing.
        helper.setText(R.id.tvRuns, item.runs?.toString())
        helper.setText(R.id.tvWickets, item.wickets?.toString())
        helper.setText(R.id.tvEconomy, item.economy?.toString())
    }
}
