package com.norvirex.norvirex.insights

import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.cricket.base.view.listener.ChangeListener
import app.cricket.common.FilterListener
import app.cricket.adapters.InsightsPagerAdapter
import app.insights.fragment.BattingGraphFragment
import app.cricket.common.insights.StatementsAdapter
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.OverWiseRunComparision
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.SuggestedBowlingOrder
import com.norvirex.norvirex.model.TopThreeBatsman
import com.norvirex.norvirex.model.UpcomingMatchDetail
import kotlinx.android.synthetic.main.activity_live_match_insights.*

class LiveMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, FilterListener, ChangeListener {

    // Only this and suggestedBattingOrder2 and topThreeBatsman may be null; the lateinit
    // properties below throw if a show method reads them before they are assigned.
    var liveMatchDetail: UpcomingMatchDetail? = null
    lateinit var overWiseRunComparision: OverWiseRunComparision
    lateinit var suggestedBattingOrder: SuggestedBattingOrder
    var suggestedBattingOrder2: SuggestedBattingOrder? = null
    lateinit var suggestedBowlingOrder: SuggestedBowlingOrder
    var topThreeBatsman: TopThreeBatsman? = null

    var matchId: Int = 0
    var inningsNumber: Int = 0
    var battingOrderAdapterA: BattingGraphFragment? = null
    var battingOrderAdapterB: BattingGraphFragment? = null
    var statesPagerAdapter: InsightsPagerAdapter? = null

    var graphConfig: GraphConfig? = null

    // Needs overWiseRunComparision assigned and its graphConfig non-null; each !! throws
    // NullPointerException otherwise.
    fun showOverComparison() {
        populateOverComparisonChart(true, true)
        tvOverComparisionXAxis!!.visibility = View.VISIBLE
        tvOverComparisionYAxis!!.visibility = View.VISIBLE
        ivShareOverComparision!!.visibility = View.VISIBLE

        tvOverComparision.text = overWiseRunComparision.graphConfig!!.name
        tvOverComparisionXAxis!!.text = overWiseRunComparision.graphConfig!!.xAxisText
        tvOverComparisionYAxis!!.text = overWiseRunComparision.graphConfig!!.yAxisText
        bindTeamHeader(
            tvOverComparisionTeamAName,
            tvOverComparisionTeamBName,
            ivOverComparisionLegendTeamA,
            ivOverComparisionLegendTeamB,
            overWiseRunComparision.graphConfig!!
        )
        // With an empty statement list the list's visibility is left as it was, not hidden here.
        if(overWiseRunComparision.statement.size>0) {
            recycleStatementOverComparision.visibility = View.VISIBLE

            // Turned off so the list moves with the outer nestedScrollView rather than scrolling
            // on its own.
            recycleStatementOverComparision.isNestedScrollingEnabled = false
            recycleStatementOverComparision.layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            recycleStatementOverComparision.adapter =
                StatementsAdapter(
                    this,
                    R.layout.raw_insights_statements,
                    overWiseRunComparision.statement
                )
        }
    }

    // INVISIBLE rather than GONE keeps each section's space in the layout, so section positions
    // stay fixed while the scroll checks run.
    fun initScrollSections() {
        loadLiveMatchDetail()
        layBattingOrder.visibility = View.INVISIBLE
        layFightingTotal.visibility = View.INVISIBLE
        layBestBatsman.visibility = View.INVISIBLE
        layBestBowler.visibility = View.INVISIBLE
        layBowlersToAttack.visibility = View.INVISIBLE
        layAttackingBatsman.visibility = View.INVISIBLE
        layWicketTackingBowlers.visibility = View.INVISIBLE
        layBowlingOrder.visibility = View.INVISIBLE

        // Every section starts with tag 1; showBowlingOrder later sets its own tag to 0.
        layBattingOrder.tag = 1
        layFightingTotal.tag = 1
        layBestBatsman.tag = 1
        layBestBowler.tag = 1
        layBowlersToAttack.tag = 1
        layAttackingBatsman.tag = 1
        layWicketTackingBowlers.tag = 1
        layBowlingOrder.tag = 1
        // On every scroll, each section is checked and handled once it is reached
        nestedScrollView.viewTreeObserver.addOnScrollChangedListener(
            ViewTreeObserver.OnScrollChangedListener {
                val scrollBounds = Rect()

                nestedScrollView!!.getHitRect(scrollBounds)

                // These checks run on every scroll event, in this order, and several loads can
                // start from one event.
                if (layBattingOrder.dispatchViewClick()) {
                    this.loadSuggestedBattingOrder()
                }
                if (layBowlingOrder.dispatchViewClick()) {
                    this.loadSuggestedBowlingOrder()
                }
                if (layBestBatsman.dispatchViewClick()) {
                    this.loadBestBatsmen()
                }
                if (layBestBowler.dispatchViewClick()) {
                    this.loadBestBowlers()
                }
                if (layAttackingBatsman.dispatchViewClick()) {
                    this.loadAttackingBatsmen()
                }
                if (layWicketTackingBowlers.dispatchViewClick()) {
                    this.loadWicketTakingBowlers()
                }
                if (layBowlersToAttack.dispatchViewClick()) {
                    this.loadBowlersToAttack()
                }

            }
        )
    }

    fun showBattingOrder2() {
        // SRC_IN keeps the icon's shape (alpha) but paints all of it in the gray_divider colour.
        ivSwapBattingOrder.setColorFilter(
            ContextCompat.getColor(this, R.color.gray_divider),
            android.graphics.PorterDuff.Mode.SRC_IN
        )
        layBattingOrder.visibility = View.VISIBLE
        layBattingOrder.tag = 1
        tvBattingOrder.text = suggestedBattingOrder.graphConfig!!.name
        txtFielder1.text = suggestedBattingOrder.matchInfo!!.teamAName
        txtFielder2.text = suggestedBattingOrder.matchInfo!!.teamBName
        // The pager is built only on the first call and reused after that.
        if (statesPagerAdapter == null) {
            setupStatesPager()
        }
        // Cleared before the current page loads, so neither field still holds a fragment made for
        // earlier data.
        battingOrderAdapterA = null
        battingOrderAdapterB = null
        // Reloads whichever page is showing, not always page 0.
        loadBattingPage(viewPager.currentItem)
    }

    // Unlike showBattingOrder2, this rebuilds the bowler pager on every call and always loads page
    // 0.
    fun showBowlingOrder() {
        layBowlingOrder.visibility = View.VISIBLE
        layBowlingOrder.tag = 0
        tvBowlingOrder.text = suggestedBowlingOrder.graphConfig!!.name
        txtFielder1Bowling.text = suggestedBowlingOrder.matchInfo!!.teamAName
        txtFielder2Bowling.text = suggestedBowlingOrder.matchInfo!!.teamBName
        setupStatesPagerBowler()
        loadBowlingPage(0)
    }

    // The two team labels swap the same two colour pairs; selectBattingTeamB is the mirror of
    // this. Color.parseColor throws IllegalArgumentException on a malformed string.
    fun selectBattingTeamA() {
        txtFielder1!!.setTextColor(Color.parseColor("#2A373F"))
        txtFielder2!!.setTextColor(Color.WHITE)

        txtFielder1!!.setBackgroundColor(Color.parseColor("#E7E8EA"))
        txtFielder2!!.setBackgroundColor(Color.parseColor("#14212A"))
    }

    fun selectBowlingTeamA() {
        txtFielder1Bowling!!.setTextColor(Color.parseColor("#2A373F"))
        txtFielder2Bowling!!.setTextColor(Color.WHITE)
        txtFielder1Bowling!!.setBackgroundColor(Color.parseColor("#E7E8EA"))
        txtFielder2Bowling!!.setBackgroundColor(Color.parseColor("#14212A"))
    }

    fun selectBattingTeamB() {
        txtFielder1!!.setTextColor(Color.WHITE)
        txtFielder2!!.setTextColor(Color.parseColor("#2A373F"))

        txtFielder1!!.setBackgroundColor(Color.parseColor("#14212A"))
        txtFielder2!!.setBackgroundColor(Color.parseColor("#E7E8EA"))
    }

    fun selectBowlingTeamB() {
        txtFielder1Bowling!!.setTextColor(Color.WHITE)
        txtFielder2Bowling!!.setTextColor(Color.parseColor("#2A373F"))
        txtFielder1Bowling!!.setBackgroundColor(Color.parseColor("#14212A"))
        txtFielder2Bowling!!.setBackgroundColor(Color.parseColor("#E7E8EA"))
    }
}
