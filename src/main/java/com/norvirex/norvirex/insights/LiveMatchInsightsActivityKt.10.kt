package com.norvirex.norvirex.insights

import android.view.View
import app.shared.listener.FilterListener
import app.shared.ui.listener.callback.ChangeListener
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.FightingTotal
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.OverWiseRunComparision
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.SuggestedBowlingOrder
import com.norvirex.norvirex.model.TopThreeBatsman
import kotlinx.android.synthetic.main.activity_live_match_insights.*

class LiveMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, FilterListener,
    ChangeListener {

    private lateinit var topThreeBatsman: TopThreeBatsman
    // These three share fields are null until the first share click; every share branch sets them
    // before calling hideProgressAndShare().
    private var shareContentName: String? = null
    private var shareView: View? = null
    private var shareText: String? = null
    private lateinit var overWiseRunComparision: OverWiseRunComparision
    private var matchId = 0
    private var inningsNumber = 0
    private lateinit var suggestedBattingOrder: SuggestedBattingOrder
    private lateinit var suggestedBowlingOrder: SuggestedBowlingOrder
    private lateinit var fightingTotal: FightingTotal
    private lateinit var targetScoreConfig: GraphConfig
    private lateinit var topThreeBowler: TopThreeBatsman
    private lateinit var attackingBatsman: TopThreeBatsman
    // When false, the suggested batting order is loaded; when true, the live actual order is
    // loaded instead.
    private var battingOrderSwapped: Boolean = false
    private lateinit var actualSuggestedBattingOrder: SuggestedBattingOrder
    private lateinit var manageableBowler: TopThreeBatsman
    private lateinit var wicketTaickingBowlers: TopThreeBatsman

    override fun onClick(view: View?) {
        // A null view throws at the non-null assertion. Ids not listed below fall through with no
        // effect.
        when (view!!.id) {
            R.id.ivFilterFightingTotal -> {
                showFilterDialog("0", inningsNumber)
            }

            R.id.ivInfoWicketTackingBowlers -> {
                // Tooltip branches check isInitialized, so a tap before the insight is assigned
                // does nothing. Once assigned, a null graphConfig still throws at the non-null
                // assertion.
                if (::wicketTaickingBowlers.isInitialized) {
                    showTooltip(
                        ivInfoWicketTackingBowlers,
                        wicketTaickingBowlers.graphConfig!!.helpText,
                        0L
                    )
                }
            }

            R.id.ivInfoAttackingBatsman -> {
                if (::attackingBatsman.isInitialized) {
                    showTooltip(
                        ivInfoAttackingBatsman,
                        attackingBatsman.graphConfig!!.helpText,
                        0L
                    )
                }
            }

            R.id.ivInfoBestBatsman -> {
                if (::topThreeBatsman.isInitialized) {
                    showTooltip(
                        ivInfoBestBatsman,
                        topThreeBatsman.graphConfig!!.helpText,
                        0L
                    )
                }
            }

            R.id.ivInfoBowlingOrder -> {
                if (::suggestedBowlingOrder.isInitialized) {
                    showTooltip(
                        ivInfoBowlingOrder,
                        suggestedBowlingOrder.graphConfig!!.helpText,
                        0L
                    )
                }
            }

            R.id.ivInfoTargetScore -> {
                // targetScoreConfig is itself a GraphConfig, so its helpText is read directly
                // rather than through a graphConfig property.
                if (::targetScoreConfig.isInitialized) {
                    showTooltip(
                        ivInfoTargetScore,
                        targetScoreConfig.helpText,
                        0L
                    )
                }
            }

            R.id.ivInfoOverComparision -> {
                if (::overWiseRunComparision.isInitialized) {
                    showTooltip(
                        ivInfoOverComparision,
                        overWiseRunComparision.graphConfig!!.helpText,
                        0L
                    )
                }
            }

            R.id.ivInfoBattingOrder -> {
                if (::suggestedBattingOrder.isInitialized) {
                    showTooltip(
                        ivInfoBattingOrder,
                        suggestedBattingOrder.graphConfig!!.helpText,
                        0L
                    )
                }
            }

            R.id.ivInfoFightingTotal -> {
                if (::fightingTotal.isInitialized) {
                    showTooltip(
                        ivInfoFightingTotal,
                        fightingTotal.graphConfig!!.helpText,
                        0L
                    )
                }
            }

            R.id.ivInfoBestBowler -> {
                if (::topThreeBowler.isInitialized) {
                    showTooltip(
                        ivInfoBestBowler,
                        topThreeBowler.graphConfig!!.helpText,
                        0L
                    )
                }
            }

            R.id.ivInfoBowlersToAttack -> {
                if (::manageableBowler.isInitialized) {
                    showTooltip(
                        ivInfoBowlersToAttack,
                        manageableBowler.graphConfig!!.helpText,
                        0L
                    )
                }
            }

            R.id.ivSwapBattingOrder -> {
                // The flag is flipped before branching, so it always matches the batting order now
                // on screen; the batting-order share branch depends on that.
                battingOrderSwapped = !battingOrderSwapped
                if (battingOrderSwapped) {
                    loadLiveActualBattingOrder()
                } else {
                    loadBattingOrderInsights()
                }
            }

            // Share branches read their lateinit insight without an isInitialized check, so the
            // insight must be assigned before its share icon is tapped, or
            // UninitializedPropertyAccessException is thrown. Each branch overwrites all three
            // share fields, so nothing from an earlier card carries over.
            R.id.ivShareWicketTackingBowlers -> {
                shareView = cardWicketTackingBowlers

                shareText = wicketTaickingBowlers.graphConfig!!.shareText
                shareContentName = wicketTaickingBowlers.graphConfig!!.name

                hideProgressAndShare()
            }

            R.id.ivShareAttackingBatsman -> {
                shareView = cardAttackingBatsman

                shareText = attackingBatsman.graphConfig!!.shareText
                shareContentName = attackingBatsman.graphConfig!!.name

                hideProgressAndShare()
            }

            R.id.ivShareBestBatsman -> {
                shareView = cardBestBatsman

                shareText = topThreeBatsman.graphConfig!!.shareText
                shareContentName = topThreeBatsman.graphConfig!!.name

                hideProgressAndShare()
            }

            R.id.ivShareBowlingOrder -> {
                shareView = cardBowlingOrder

                shareText = suggestedBowlingOrder.graphConfig!!.shareText
                shareContentName = suggestedBowlingOrder.graphConfig!!.name

                hideProgressAndShare()
            }

            R.id.ivShareTargetScore -> {
                shareView = cardTargetScore

                shareText = targetScoreConfig.shareText
                shareContentName = targetScoreConfig.name

                hideProgressAndShare()
            }

            R.id.ivShareOverComparision -> {
                shareView = cardOverComparision

                shareText = overWiseRunComparision.graphConfig!!.shareText
                shareContentName = overWiseRunComparision.graphConfig!!.name

                hideProgressAndShare()
            }

            R.id.ivShareBattingOrder -> {
                shareView = cardBattingOrder

                // This shares whichever batting order is on screen: actualSuggestedBattingOrder
                // when swapped, suggestedBattingOrder otherwise. Each must be assigned before
                // sharing while its side is shown.
                if (battingOrderSwapped) {
                    shareText = actualSuggestedBattingOrder.graphConfig!!.shareText
                    shareContentName = actualSuggestedBattingOrder.graphConfig!!.name
                } else {
                    shareText = suggestedBattingOrder.graphConfig!!.shareText
                    shareContentName = suggestedBattingOrder.graphConfig!!.name
                }

                hideProgressAndShare()
            }

            R.id.ivShareFightingTotal -> {
                shareView = cardFightingTotal

                shareText = fightingTotal.graphConfig!!.shareText
                shareContentName = fightingTotal.graphConfig!!.name

                hideProgressAndShare()
            }

            R.id.ivShareBestBowler -> {
                shareView = cardBestBowler

                shareText = topThreeBowler.graphConfig!!.shareText
                shareContentName = topThreeBowler.graphConfig!!.name

                hideProgressAndShare()
            }

            R.id.ivShareBowlersToAttack -> {
                shareView = cardBowlersToAttack

                shareText = manageableBowler.graphConfig!!.shareText
                shareContentName = manageableBowler.graphConfig!!.name

                hideProgressAndShare()
            }

            // Batting and bowling use separate pagers, and each pair of fielder tabs selects page
            // 0 or 1 of its own pager.
            R.id.txtFielder1 -> {
                viewPager.currentItem = 0
            }

            R.id.txtFielder2 -> {
                viewPager.currentItem = 1
            }

            R.id.txtFielder1Bowling -> {
                viewPagerBowling.currentItem = 0
            }

            R.id.txtFielder2Bowling -> {
                viewPagerBowling.currentItem = 1
            }
        }
    }

}
