package com.norvirex.norvirex.insights

import android.view.View
import app.core.base.view.listener.ChangeListener
import app.core.ui.FilterListener
import app.insights.fragment.TopPlayerAdapter
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.FightingTotal
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.SuggestedBowlingOrder
import com.norvirex.norvirex.model.TopThreeBatsman
import kotlinx.android.synthetic.main.activity_live_match_insights.*

class LiveMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, FilterListener,
    ChangeListener {
    private var matchId = 0

    private lateinit var topThreeBatsman : TopThreeBatsman
    private lateinit var topThreeBowler : TopThreeBatsman

    private lateinit var bestBatsmanAdapterTeamA : TopPlayerAdapter
    private lateinit var bestBatsmanAdapterTeamB : TopPlayerAdapter

    private lateinit var bestBowlerAdapterTeamA : TopPlayerAdapter
    private lateinit var bestBowlerAdapterTeamB : TopPlayerAdapter

    // Requires topThreeBatsman to be assigned with graphConfig, matchInfo and both team lists
    // non-null; any null throws a NullPointerException here.
    fun setupBestBatsmanCards() {
        cardBestBatsman.visibility = View.VISIBLE
        layBestBatsman.visibility = View.VISIBLE

        tvBestBatsmanTitle.text = topThreeBatsman.graphConfig!!.name
        tvTeamABestBatsmanTitle.text = topThreeBatsman.matchInfo!!.teamAName
        tvTeamBBestBatsmanTitle.text = topThreeBatsman.matchInfo!!.teamBName

        // An empty list leaves the team card as it was and shows the no-data text instead.
        if (topThreeBatsman.graphDataBestBatsman!!.teamA!!.isNotEmpty()) {
            cardTeamABestBatsman.visibility = View.VISIBLE
            // This adapter is only assigned when the list is non-empty; reading it after an empty
            // list throws UninitializedPropertyAccessException.
            bestBatsmanAdapterTeamA = TopPlayerAdapter(
                this,
                R.layout.raw_top_player,
                topThreeBatsman.graphDataBestBatsman!!.teamA!!,
                true,
                false
            )
            recycleTeamABestBatsman.adapter = bestBatsmanAdapterTeamA
        } else {
            tvNotDataTeamABestBatsman.visibility = View.VISIBLE
        }

        if (topThreeBatsman.graphDataBestBatsman!!.teamB!!.isNotEmpty()) {
            cardTeamBBestBatsman.visibility = View.VISIBLE
            bestBatsmanAdapterTeamB = TopPlayerAdapter(
                this,
                R.layout.raw_top_player,
                topThreeBatsman.graphDataBestBatsman!!.teamB!!,
                true,
                false
            )
            recycleTeamBBestBatsman.adapter = bestBatsmanAdapterTeamB
        } else {
            tvNotDataTeamBBestBatsman.visibility = View.VISIBLE
        }
    }

    // Same preconditions and empty-list handling as setupBestBatsmanCards.
    fun setupBestBowlerCards() {
        cardBestBowler.visibility = View.VISIBLE
        layBestBowler.visibility = View.VISIBLE

        tvBestBowlerTitle.text = topThreeBowler.graphConfig!!.name
        tvTeamABestBowlerTitle.text = topThreeBowler.matchInfo!!.teamAName
        tvTeamBBestBowlerTitle.text = topThreeBowler.matchInfo!!.teamBName

        // topThreeBowler has the same TopThreeBatsman type, so the bowler lists are read from
        // graphDataBestBatsman.
        if (topThreeBowler.graphDataBestBatsman!!.teamA!!.isNotEmpty()) {
            cardTeamABestBowler.visibility = View.VISIBLE
            // Only assigned when the team A list is non-empty, like the batsman adapters.
            bestBowlerAdapterTeamA = TopPlayerAdapter(
                this,
                R.layout.raw_top_player,
                topThreeBowler.graphDataBestBatsman!!.teamA!!,
                false,
                false
            )
            recycleTeamABestBowler.adapter = bestBowlerAdapterTeamA
        } else {
            tvNotDataTeamABestBowler.visibility = View.VISIBLE
        }

        if (topThreeBowler.graphDataBestBatsman!!.teamB!!.isNotEmpty()) {
            cardTeamBBestBowler.visibility = View.VISIBLE
            bestBowlerAdapterTeamB = TopPlayerAdapter(
                this,
                R.layout.raw_top_player,
                topThreeBowler.graphDataBestBatsman!!.teamB!!,
                false,
                false
            )
            recycleTeamBBestBowler.adapter = bestBowlerAdapterTeamB
        } else {
            tvNotDataTeamBBestBowler.visibility = View.VISIBLE
        }
    }

    private var filterData: ArrayList<FilterModel>? = null
    private var suggestedBattingOrder: SuggestedBattingOrder? = null
    private var suggestedBowlingOrder: SuggestedBowlingOrder? = null
    private lateinit var fightingTotal : FightingTotal

    // Requires fightingTotal to be assigned with non-null filterData and overs.
    fun populateOverFilters() {
        if (filterData == null) {
            filterData = ArrayList()
        }
        // Filters are built only while the list is empty, so repeated calls never add duplicates.
        // Entries keep the order of overs and all start unselected; for example, overs [20, -1]
        // give "20" and then the two-innings label.
        if (filterData != null && filterData!!.size == 0) {
            for (i in 0 until fightingTotal.filterData!!.overs!!.size) {
                // An over value of -1 stands for a two-innings match
                if (fightingTotal.filterData!!.overs!![i] == -1) {
                    filterData!!.add(
                        FilterModel(
                            getString(R.string.two_inning),
                            false
                        )
                    )
                } else {
                    filterData!!.add(
                        FilterModel(
                            fightingTotal.filterData!!.overs!![i].toString(),
                            false
                        )
                    )
                }
            }
        }
    }
}
