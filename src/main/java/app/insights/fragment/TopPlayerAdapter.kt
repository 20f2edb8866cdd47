package app.insights.fragment

import android.content.Context
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.TopThreeBatsman

/**
 * A team's players in a live match insights card (best batsmen, best bowlers, bowlers to attack):
 * photo, name and figure, with links to the wagon wheel and, for bowlers, the types of wickets.
 * The figure of a bowler to attack is shown in orange.
 */
class TopPlayerAdapter(
    private val context: Context,
    layoutResId: Int,
    data: List<TopThreeBatsman.TopPlayer>,
    private val isBatsman: Boolean,
    private val isToAttack: Boolean
) : BaseQuickAdapter<TopThreeBatsman.TopPlayer, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: TopThreeBatsman.TopPlayer) {
        helper.setText(R.id.tvPlayerName, item.playerName)
        helper.setText(R.id.tvPlayerStat, item.stat)
        if (isToAttack) {
            helper.setTextColor(R.id.tvPlayerStat, ContextCompat.getColor(context, R.color.orange))
        }
        helper.setGone(R.id.ivTopPlayerTypesOfWickets, !isBatsman)
        helper.setGone(R.id.tvTopPlayerTypesOfWickets, !isBatsman)
        helper.addOnClickListener(R.id.ivPlayer, R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel,
            R.id.ivTopPlayerTypesOfWickets, R.id.tvTopPlayerTypesOfWickets)
    }
}
