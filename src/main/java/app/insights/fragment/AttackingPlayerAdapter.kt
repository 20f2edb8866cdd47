package app.insights.fragment

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.TopThreeBatsman

/**
 * A team's attacking batsmen or wicket-taking bowlers in a live match insights card: name and
 * figure, with links to the wagon wheel and, for bowlers, the types of wickets.
 */
class AttackingPlayerAdapter(
    private val context: Context,
    layoutResId: Int,
    data: List<TopThreeBatsman.TopPlayer>,
    private val isBatsman: Boolean
) : BaseQuickAdapter<TopThreeBatsman.TopPlayer, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: TopThreeBatsman.TopPlayer) {
        helper.setText(R.id.tvPlayerName, item.playerName)
        helper.setText(R.id.tvPlayerStat, item.stat)
        helper.setGone(R.id.ivTopPlayerTypesOfWickets, !isBatsman)
        helper.setGone(R.id.tvTopPlayerTypesOfWickets, !isBatsman)
        helper.addOnClickListener(R.id.ivPlayer, R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel,
            R.id.ivTopPlayerTypesOfWickets, R.id.tvTopPlayerTypesOfWickets)
    }
}
