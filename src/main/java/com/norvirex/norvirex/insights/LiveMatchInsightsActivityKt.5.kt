package com.norvirex.norvirex.insights

import android.graphics.PorterDuff
import android.view.View
import androidx.core.content.ContextCompat
import app.cricket.common.ui.listener.ChangeListener
import app.cricket.core.FilterListener
import app.insights.fragment.AttackingPlayerAdapter
import app.insights.fragment.BattingGraphFragment
import app.insights.fragment.FightingTotalAdapter
import app.insights.fragment.TopPlayerAdapter
import app.cricket.adapters.InsightsPagerAdapter
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.FightingTotal
import com.norvirex.norvirex.model.FightingTotalTeamGround
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.SuggestedBowlingOrder
import com.norvirex.norvirex.model.TopThreeBatsman
import kotlinx.android.synthetic.main.activity_live_match_insights.*

class LiveMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, FilterListener, ChangeListener {
    // Each team adapter is assigned only when that team's list is non-empty, so reading it after
    // an empty result throws.
    lateinit var attackingPlayerAdapterTeamB: AttackingPlayerAdapter
    lateinit var attackingPlayerAdapterTeamA: AttackingPlayerAdapter
    lateinit var fightingTotalAdapterKt: FightingTotalAdapter

    var battingOrderAdapterA: BattingGraphFragment? = null
    var battingOrderAdapterB: BattingGraphFragment? = null
    var matchId: Int = 0
    // The lateinit data fields must be assigned before the matching show method runs, or reading
    // them throws UninitializedPropertyAccessException.
    lateinit var actualSuggestedBattingOrder: SuggestedBattingOrder
    lateinit var suggestedBowlingOrder: SuggestedBowlingOrder
    lateinit var fightingTotal: FightingTotal
    lateinit var topThreeBatsman: TopThreeBatsman
    lateinit var attackingBatsman: TopThreeBatsman
    lateinit var manageableBowler: TopThreeBatsman
    var statesPagerAdapter: InsightsPagerAdapter? = null
    lateinit var manageableBowlerAdapterTeamB: TopPlayerAdapter
    lateinit var manageableBowlerAdapterTeamA: TopPlayerAdapter

    // Every !! below throws a NullPointerException if the response lacks graphConfig or matchInfo.
    fun showBattingOrder() {
        ivSwapBattingOrder.setColorFilter(ContextCompat.getColor(this, R.color.green_color), PorterDuff.Mode.SRC_IN)
        layBattingOrder.visibility = View.VISIBLE
        layBattingOrder.tag = 1

        tvBattingOrder.text = actualSuggestedBattingOrder.graphConfig!!.name
        txtFielder1.text = actualSuggestedBattingOrder.matchInfo!!.teamAName
        txtFielder2.text = actualSuggestedBattingOrder.matchInfo!!.teamBName

        // The pager is built only on the first call and reused on later calls.
        if (statesPagerAdapter == null) {
            setupStatesPager()
        }
        // Both page references are cleared before the current page loads, so nothing from an
        // earlier call is kept.
        battingOrderAdapterA = null
        battingOrderAdapterB = null

        loadBattingPage(viewPager.currentItem)
    }

    fun showAttackingBatsman() {
        cardAttackingBatsman.visibility = View.VISIBLE
        layAttackingBatsman.visibility = View.VISIBLE

        tvAttackingBatsmanTitle.text = attackingBatsman.graphConfig!!.name
        tvTeamAAttackingBatsmanTitle.text = attackingBatsman.matchInfo!!.teamAName
        tvTeamBAttackingBatsmanTitle.text = attackingBatsman.matchInfo!!.teamBName

        // An empty team list shows the no-data text instead of the card, and no adapter is created
        // for it.
        if (!attackingBatsman.graphDataBestBatsman!!.teamA!!.isEmpty()) {
            cardTeamAAttackingBatsman.visibility = View.VISIBLE
            attackingPlayerAdapterTeamA = AttackingPlayerAdapter(this, R.layout.raw_attacking_player, attackingBatsman.graphDataBestBatsman!!.teamA!!, true)
            recycleTeamAAttackingBatsman.adapter = attackingPlayerAdapterTeamA
        } else {
            tvNotDataTeamAAttacking.visibility = View.VISIBLE
        }

        if (!attackingBatsman.graphDataBestBatsman!!.teamB!!.isEmpty()) {
            cardTeamBAttackingBatsman.visibility = View.VISIBLE
            attackingPlayerAdapterTeamB = AttackingPlayerAdapter(this, R.layout.raw_attacking_player, attackingBatsman.graphDataBestBatsman!!.teamB!!, true)
            recycleTeamBAttackingBatsman.adapter = attackingPlayerAdapterTeamB
        } else {
            tvNotDataTeamBAttacking.visibility = View.VISIBLE
        }
    }

    fun showFightingTotal() {
        layFightingTotal.visibility = View.VISIBLE
        layFightingTotal.tag = 0

        tvFightingTotal.text = fightingTotal.graphConfig!!.name

        val listFightingTotal=ArrayList<FightingTotalTeamGround>()

        // The titles are written into the model objects themselves, so the shared fightingTotal
        // data is changed.
        fightingTotal.graphData!!.ground!!.title=getString(R.string.ground_title)
        fightingTotal.graphData!!.teamA!!.title=fightingTotal.matchInfo!!.teamAName
        fightingTotal.graphData!!.teamB!!.title=fightingTotal.matchInfo!!.teamBName

        // The insertion order sets the card order: ground first, then team A, then team B, which
        // is always three cards.
        listFightingTotal.add(fightingTotal.graphData!!.ground!!)
        listFightingTotal.add(fightingTotal.graphData!!.teamA!!)
        listFightingTotal.add(fightingTotal.graphData!!.teamB!!)

        fightingTotalAdapterKt= FightingTotalAdapter(R.layout.raw_fighting_total_card,listFightingTotal,this)
        recycleFightingTotal.adapter=fightingTotalAdapterKt
    }

    fun showBowlersToAttack() {
        cardBowlersToAttack.visibility = View.VISIBLE
        layBowlersToAttack.visibility = View.VISIBLE

        tvBowlersToAttackTitle.text = manageableBowler.graphConfig!!.name
        tvTeamABowlersToAttackTitle.text = manageableBowler.matchInfo!!.teamAName
        tvTeamBBowlersToAttackTitle.text = manageableBowler.matchInfo!!.teamBName

        // The bowlers list is read from graphDataBestBatsman, the same field the batsman insights
        // use.
        if (!manageableBowler.graphDataBestBatsman!!.teamA!!.isEmpty()) {
            cardTeamABowlersToAttack.visibility = View.VISIBLE
            manageableBowlerAdapterTeamA = TopPlayerAdapter(this, R.layout.raw_top_player, manageableBowler.graphDataBestBatsman!!.teamA!!, false,true)
            recycleTeamABowlersToAttack.adapter = manageableBowlerAdapterTeamA
        } else {
            tvNotDataTeamABowlersToAttack.visibility = View.VISIBLE
        }

        if (!manageableBowler.graphDataBestBatsman!!.teamB!!.isEmpty()) {
            cardTeamBBowlersToAttack.visibility = View.VISIBLE
            manageableBowlerAdapterTeamB = TopPlayerAdapter(this, R.layout.raw_top_player, manageableBowler.graphDataBestBatsman!!.teamB!!, false,true)
            recycleTeamBBowlersToAttack.adapter = manageableBowlerAdapterTeamB
        } else {
            tvNotDataTeamBBowlersToAttack.visibility = View.VISIBLE
        }
    }
}
