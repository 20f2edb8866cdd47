// The view accessors that the Kotlin Android Extensions plugin generated for layout
// activity_live_match_insights (the plugin is gone from Kotlin 1.8 on): the ids its users read.
package kotlinx.android.synthetic.main.activity_live_match_insights

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.LineChart
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.WrapContentViewPager
import com.norvirex.norvirex.R

val Activity.tvTournamentName: TextView get() = findViewById<TextView>(R.id.tvTournamentName)!!
val Activity.tvCityDateOver: TextView get() = findViewById<TextView>(R.id.tvCityDateOver)!!
val Activity.tvTeamAName: TextView get() = findViewById<TextView>(R.id.tvTeamAName)!!
val Activity.tvTeamAScore: TextView get() = findViewById<TextView>(R.id.tvTeamAScore)!!
val Activity.tvTeamAOvers: TextView get() = findViewById<TextView>(R.id.tvTeamAOvers)!!
val Activity.tvTeamBName: TextView get() = findViewById<TextView>(R.id.tvTeamBName)!!
val Activity.tvTeamBScore: TextView get() = findViewById<TextView>(R.id.tvTeamBScore)!!
val Activity.tvTeamBOvers: TextView get() = findViewById<TextView>(R.id.tvTeamBOvers)!!
val Activity.tvMatchSummury: TextView get() = findViewById<TextView>(R.id.tvMatchSummury)!!
val Activity.cardMatchDetail: CardView get() = findViewById<CardView>(R.id.cardMatchDetail)!!
val Activity.edtTargetScore: EditText get() = findViewById<EditText>(R.id.edtTargetScore)!!
val Activity.tvTargetScore: TextView get() = findViewById<TextView>(R.id.tvTargetScore)!!
val Activity.ivInfoTargetScore: ImageView get() = findViewById<ImageView>(R.id.ivInfoTargetScore)!!
val Activity.ivShareTargetScore: ImageView get() = findViewById<ImageView>(R.id.ivShareTargetScore)!!
val Activity.tvTargetScoreOvers: TextView get() = findViewById<TextView>(R.id.tvTargetScoreOvers)!!
val Activity.tvTargetScoreRun: TextView get() = findViewById<TextView>(R.id.tvTargetScoreRun)!!
val Activity.tvTargetScoreOverPlayed: TextView get() = findViewById<TextView>(R.id.tvTargetScoreOverPlayed)!!
val Activity.tvTargetScoreCRR: TextView get() = findViewById<TextView>(R.id.tvTargetScoreCRR)!!
val Activity.tvTargetScoreRRR: TextView get() = findViewById<TextView>(R.id.tvTargetScoreRRR)!!
val Activity.cardTargetScore: CardView get() = findViewById<CardView>(R.id.cardTargetScore)!!
val Activity.chartOverComparision: LineChart get() = findViewById<LineChart>(R.id.chartOverComparision)!!
val Activity.tvOverComparision: TextView get() = findViewById<TextView>(R.id.tvOverComparision)!!
val Activity.ivInfoOverComparision: ImageView get() = findViewById<ImageView>(R.id.ivInfoOverComparision)!!
val Activity.ivShareOverComparision: ImageView get() = findViewById<ImageView>(R.id.ivShareOverComparision)!!
val Activity.ivOverComparisionLegendTeamA: SquaredImageView get() = findViewById<SquaredImageView>(R.id.ivOverComparisionLegendTeamA)!!
val Activity.tvOverComparisionTeamAName: com.norvirex.android.view.TextView get() = findViewById<com.norvirex.android.view.TextView>(R.id.tvOverComparisionTeamAName)!!
val Activity.ivOverComparisionLegendTeamB: SquaredImageView get() = findViewById<SquaredImageView>(R.id.ivOverComparisionLegendTeamB)!!
val Activity.tvOverComparisionTeamBName: com.norvirex.android.view.TextView get() = findViewById<com.norvirex.android.view.TextView>(R.id.tvOverComparisionTeamBName)!!
val Activity.tvOverComparisionYAxis: TextView get() = findViewById<TextView>(R.id.tvOverComparisionYAxis)!!
val Activity.tvOverComparisionXAxis: TextView get() = findViewById<TextView>(R.id.tvOverComparisionXAxis)!!
val Activity.recycleStatementOverComparision: RecyclerView get() = findViewById<RecyclerView>(R.id.recycleStatementOverComparision)!!
val Activity.cardOverComparision: CardView get() = findViewById<CardView>(R.id.cardOverComparision)!!
val Activity.tvFightingTotal: TextView get() = findViewById<TextView>(R.id.tvFightingTotal)!!
val Activity.ivFilterFightingTotal: ImageView get() = findViewById<ImageView>(R.id.ivFilterFightingTotal)!!
val Activity.ivInfoFightingTotal: ImageView get() = findViewById<ImageView>(R.id.ivInfoFightingTotal)!!
val Activity.ivShareFightingTotal: ImageView get() = findViewById<ImageView>(R.id.ivShareFightingTotal)!!
val Activity.recycleFightingTotal: RecyclerView get() = findViewById<RecyclerView>(R.id.recycleFightingTotal)!!
val Activity.layFightingTotal: LinearLayout get() = findViewById<LinearLayout>(R.id.layFightingTotal)!!
val Activity.cardFightingTotal: CardView get() = findViewById<CardView>(R.id.cardFightingTotal)!!
val Activity.tvBattingOrder: TextView get() = findViewById<TextView>(R.id.tvBattingOrder)!!
val Activity.ivSwapBattingOrder: ImageView get() = findViewById<ImageView>(R.id.ivSwapBattingOrder)!!
val Activity.ivInfoBattingOrder: ImageView get() = findViewById<ImageView>(R.id.ivInfoBattingOrder)!!
val Activity.ivShareBattingOrder: ImageView get() = findViewById<ImageView>(R.id.ivShareBattingOrder)!!
val Activity.txtFielder1: TextView get() = findViewById<TextView>(R.id.txtFielder1)!!
val Activity.txtFielder2: TextView get() = findViewById<TextView>(R.id.txtFielder2)!!
val Activity.viewPager: WrapContentViewPager get() = findViewById<WrapContentViewPager>(R.id.viewPager)!!
val Activity.layBattingOrder: LinearLayout get() = findViewById<LinearLayout>(R.id.layBattingOrder)!!
val Activity.cardBattingOrder: CardView get() = findViewById<CardView>(R.id.cardBattingOrder)!!
val Activity.tvBowlingOrder: TextView get() = findViewById<TextView>(R.id.tvBowlingOrder)!!
val Activity.ivInfoBowlingOrder: ImageView get() = findViewById<ImageView>(R.id.ivInfoBowlingOrder)!!
val Activity.ivShareBowlingOrder: ImageView get() = findViewById<ImageView>(R.id.ivShareBowlingOrder)!!
val Activity.txtFielder1Bowling: TextView get() = findViewById<TextView>(R.id.txtFielder1Bowling)!!
val Activity.txtFielder2Bowling: TextView get() = findViewById<TextView>(R.id.txtFielder2Bowling)!!
val Activity.viewPagerBowling: WrapContentViewPager get() = findViewById<WrapContentViewPager>(R.id.viewPagerBowling)!!
val Activity.layBowlingOrder: LinearLayout get() = findViewById<LinearLayout>(R.id.layBowlingOrder)!!
val Activity.cardBowlingOrder: CardView get() = findViewById<CardView>(R.id.cardBowlingOrder)!!
val Activity.tvBestBatsmanTitle: TextView get() = findViewById<TextView>(R.id.tvBestBatsmanTitle)!!
val Activity.ivInfoBestBatsman: ImageView get() = findViewById<ImageView>(R.id.ivInfoBestBatsman)!!
val Activity.ivShareBestBatsman: ImageView get() = findViewById<ImageView>(R.id.ivShareBestBatsman)!!
val Activity.tvTeamABestBatsmanTitle: TextView get() = findViewById<TextView>(R.id.tvTeamABestBatsmanTitle)!!
val Activity.cardTeamABestBatsman: CardView get() = findViewById<CardView>(R.id.cardTeamABestBatsman)!!
val Activity.recycleTeamABestBatsman: RecyclerView get() = findViewById<RecyclerView>(R.id.recycleTeamABestBatsman)!!
val Activity.tvNotDataTeamABestBatsman: TextView get() = findViewById<TextView>(R.id.tvNotDataTeamABestBatsman)!!
val Activity.tvTeamBBestBatsmanTitle: TextView get() = findViewById<TextView>(R.id.tvTeamBBestBatsmanTitle)!!
val Activity.cardTeamBBestBatsman: CardView get() = findViewById<CardView>(R.id.cardTeamBBestBatsman)!!
val Activity.recycleTeamBBestBatsman: RecyclerView get() = findViewById<RecyclerView>(R.id.recycleTeamBBestBatsman)!!
val Activity.tvNotDataTeamBBestBatsman: TextView get() = findViewById<TextView>(R.id.tvNotDataTeamBBestBatsman)!!
val Activity.layBestBatsman: LinearLayout get() = findViewById<LinearLayout>(R.id.layBestBatsman)!!
val Activity.cardBestBatsman: CardView get() = findViewById<CardView>(R.id.cardBestBatsman)!!
val Activity.tvBestBowlerTitle: TextView get() = findViewById<TextView>(R.id.tvBestBowlerTitle)!!
val Activity.ivInfoBestBowler: ImageView get() = findViewById<ImageView>(R.id.ivInfoBestBowler)!!
val Activity.ivShareBestBowler: ImageView get() = findViewById<ImageView>(R.id.ivShareBestBowler)!!
val Activity.tvTeamABestBowlerTitle: TextView get() = findViewById<TextView>(R.id.tvTeamABestBowlerTitle)!!
val Activity.cardTeamABestBowler: CardView get() = findViewById<CardView>(R.id.cardTeamABestBowler)!!
val Activity.recycleTeamABestBowler: RecyclerView get() = findViewById<RecyclerView>(R.id.recycleTeamABestBowler)!!
val Activity.tvNotDataTeamABestBowler: TextView get() = findViewById<TextView>(R.id.tvNotDataTeamABestBowler)!!
val Activity.tvTeamBBestBowlerTitle: TextView get() = findViewById<TextView>(R.id.tvTeamBBestBowlerTitle)!!
val Activity.cardTeamBBestBowler: CardView get() = findViewById<CardView>(R.id.cardTeamBBestBowler)!!
val Activity.recycleTeamBBestBowler: RecyclerView get() = findViewById<RecyclerView>(R.id.recycleTeamBBestBowler)!!
val Activity.tvNotDataTeamBBestBowler: TextView get() = findViewById<TextView>(R.id.tvNotDataTeamBBestBowler)!!
val Activity.layBestBowler: LinearLayout get() = findViewById<LinearLayout>(R.id.layBestBowler)!!
val Activity.cardBestBowler: CardView get() = findViewById<CardView>(R.id.cardBestBowler)!!
val Activity.tvBowlersToAttackTitle: TextView get() = findViewById<TextView>(R.id.tvBowlersToAttackTitle)!!
val Activity.ivInfoBowlersToAttack: ImageView get() = findViewById<ImageView>(R.id.ivInfoBowlersToAttack)!!
val Activity.ivShareBowlersToAttack: ImageView get() = findViewById<ImageView>(R.id.ivShareBowlersToAttack)!!
val Activity.tvTeamABowlersToAttackTitle: TextView get() = findViewById<TextView>(R.id.tvTeamABowlersToAttackTitle)!!
val Activity.cardTeamABowlersToAttack: CardView get() = findViewById<CardView>(R.id.cardTeamABowlersToAttack)!!
val Activity.recycleTeamABowlersToAttack: RecyclerView get() = findViewById<RecyclerView>(R.id.recycleTeamABowlersToAttack)!!
val Activity.tvNotDataTeamABowlersToAttack: TextView get() = findViewById<TextView>(R.id.tvNotDataTeamABowlersToAttack)!!
val Activity.tvTeamBBowlersToAttackTitle: TextView get() = findViewById<TextView>(R.id.tvTeamBBowlersToAttackTitle)!!
val Activity.cardTeamBBowlersToAttack: CardView get() = findViewById<CardView>(R.id.cardTeamBBowlersToAttack)!!
val Activity.recycleTeamBBowlersToAttack: RecyclerView get() = findViewById<RecyclerView>(R.id.recycleTeamBBowlersToAttack)!!
val Activity.tvNotDataTeamBBowlersToAttack: TextView get() = findViewById<TextView>(R.id.tvNotDataTeamBBowlersToAttack)!!
val Activity.layBowlersToAttack: LinearLayout get() = findViewById<LinearLayout>(R.id.layBowlersToAttack)!!
val Activity.cardBowlersToAttack: CardView get() = findViewById<CardView>(R.id.cardBowlersToAttack)!!
val Activity.tvAttackingBatsmanTitle: TextView get() = findViewById<TextView>(R.id.tvAttackingBatsmanTitle)!!
val Activity.ivInfoAttackingBatsman: ImageView get() = findViewById<ImageView>(R.id.ivInfoAttackingBatsman)!!
val Activity.ivShareAttackingBatsman: ImageView get() = findViewById<ImageView>(R.id.ivShareAttackingBatsman)!!
val Activity.tvTeamAAttackingBatsmanTitle: TextView get() = findViewById<TextView>(R.id.tvTeamAAttackingBatsmanTitle)!!
val Activity.cardTeamAAttackingBatsman: CardView get() = findViewById<CardView>(R.id.cardTeamAAttackingBatsman)!!
val Activity.recycleTeamAAttackingBatsman: RecyclerView get() = findViewById<RecyclerView>(R.id.recycleTeamAAttackingBatsman)!!
val Activity.tvNotDataTeamAAttacking: TextView get() = findViewById<TextView>(R.id.tvNotDataTeamAAttacking)!!
val Activity.tvTeamBAttackingBatsmanTitle: TextView get() = findViewById<TextView>(R.id.tvTeamBAttackingBatsmanTitle)!!
val Activity.cardTeamBAttackingBatsman: CardView get() = findViewById<CardView>(R.id.cardTeamBAttackingBatsman)!!
val Activity.recycleTeamBAttackingBatsman: RecyclerView get() = findViewById<RecyclerView>(R.id.recycleTeamBAttackingBatsman)!!
val Activity.tvNotDataTeamBAttacking: TextView get() = findViewById<TextView>(R.id.tvNotDataTeamBAttacking)!!
val Activity.layAttackingBatsman: LinearLayout get() = findViewById<LinearLayout>(R.id.layAttackingBatsman)!!
val Activity.cardAttackingBatsman: CardView get() = findViewById<CardView>(R.id.cardAttackingBatsman)!!
val Activity.tvWicketTackingBowlersTitle: TextView get() = findViewById<TextView>(R.id.tvWicketTackingBowlersTitle)!!
val Activity.ivInfoWicketTackingBowlers: ImageView get() = findViewById<ImageView>(R.id.ivInfoWicketTackingBowlers)!!
val Activity.ivShareWicketTackingBowlers: ImageView get() = findViewById<ImageView>(R.id.ivShareWicketTackingBowlers)!!
val Activity.tvTeamAWicketTackingBowlersTitle: TextView get() = findViewById<TextView>(R.id.tvTeamAWicketTackingBowlersTitle)!!
val Activity.cardTeamAWicketTackingBowlers: CardView get() = findViewById<CardView>(R.id.cardTeamAWicketTackingBowlers)!!
val Activity.recycleTeamAWicketTackingBowlers: RecyclerView get() = findViewById<RecyclerView>(R.id.recycleTeamAWicketTackingBowlers)!!
val Activity.tvNotDataTeamAWicketTaicking: TextView get() = findViewById<TextView>(R.id.tvNotDataTeamAWicketTaicking)!!
val Activity.tvTeamBWicketTackingBowlersTitle: TextView get() = findViewById<TextView>(R.id.tvTeamBWicketTackingBowlersTitle)!!
val Activity.cardTeamBWicketTackingBowlers: CardView get() = findViewById<CardView>(R.id.cardTeamBWicketTackingBowlers)!!
val Activity.recycleTeamBWicketTackingBowlers: RecyclerView get() = findViewById<RecyclerView>(R.id.recycleTeamBWicketTackingBowlers)!!
val Activity.tvNotDataTeamBWicketTaicking: TextView get() = findViewById<TextView>(R.id.tvNotDataTeamBWicketTaicking)!!
val Activity.layWicketTackingBowlers: LinearLayout get() = findViewById<LinearLayout>(R.id.layWicketTackingBowlers)!!
val Activity.cardWicketTackingBowlers: CardView get() = findViewById<CardView>(R.id.cardWicketTackingBowlers)!!
val Activity.nestedScrollView: NestedScrollView get() = findViewById<NestedScrollView>(R.id.nestedScrollView)!!
