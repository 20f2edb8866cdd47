/*
 * Binds each ground or team entry to one card of the given layout, showing its title, its fighting
 * total and the basis it was computed on.
 */
package app.insights.fragment

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.FightingTotalTeamGround

/** The fighting total cards of a live match: the ground's, then each team's. */
class FightingTotalAdapter(layoutResId: Int, data: List<FightingTotalTeamGround>, private val context: Context) :
    BaseQuickAdapter<FightingTotalTeamGround, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: FightingTotalTeamGround) {
        helper.setText(R.id.tvFightingTotalTitle, item.title)
        // The total is nullable, and a missing total shows a dash instead of the text null.
        helper.setText(R.id.tvFightingTotalValue, item.fightingTotal?.toString() ?: "-")
        helper.setText(R.id.tvFightingTotalBasis, item.basis)
    }
}
