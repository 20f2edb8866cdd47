package com.norvirex.norvirex.insights

import android.content.Intent
import android.graphics.Typeface
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import c.g.a.a.a.b_2
import c.g.a.a.a.g.a_2
import core.app.base.listener.event.ChangeListener
import core.app.base.util.AppUtils
import core.app.base.util.SpacingItemDecoration
import core.app.common.FilterListener
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.SuggestedBowlingOrder
import com.norvirex.norvirex.model.TopThreeBatsman

/**
 * This one instance is the click listener for every info, share, swap, filter and fielder icon, so
 * its onClick has to tell them apart by view id. Any icon added to the layout needs a registration
 * in setupInsightViews and a matching id case in onClick.
 */
class LiveMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, FilterListener, ChangeListener {

    /**
     * Stays null until setupInsightViews runs. Anything that applies it earlier gets null instead
     * of the font.
     */
    var typeface: Typeface? = null
    var matchId = 0
    var inningsNumber = 0

    /**
     * Reading this lateinit property before its first assignment throws
     * UninitializedPropertyAccessException. Assign it before any code reads it.
     */
    lateinit var graphConfig: GraphConfig
    /**
     * These three stay null until something assigns them, so readers must null-check them.
     */
    var suggestedBattingOrder2: SuggestedBattingOrder? = null
    var suggestedBowlingOrder: SuggestedBowlingOrder? = null
    var topThreeBatsman: TopThreeBatsman? = null

    // Wires up the click handling for the insight cards and sets up the recycler views that
    // list the best batsmen, best bowlers, bowlers to attack, attacking batsmen and wicket
    // taking bowlers for both teams.
    fun setupInsightViews() {
        setupLineChart(chartOverComparision)
        // createFromAsset throws a RuntimeException when no asset exists at the path named by this
        // string resource. The string and the bundled font file must change together.
        typeface = Typeface.createFromAsset(assets, getString(R.string.font_sourcesans_pro_regular))
        // All of these icons share the activity as their listener, so each one is handled by its
        // id in onClick. Registering an icon here without an id case there leaves it with no
        // response.
        ivFilterFightingTotal.setOnClickListener(this)
        txtFielder1.setOnClickListener(this)
        txtFielder2.setOnClickListener(this)
        txtFielder1Bowling.setOnClickListener(this)
        txtFielder2Bowling.setOnClickListener(this)

        ivSwapBattingOrder.setOnClickListener(this)
        ivInfoBattingOrder.setOnClickListener(this)
        ivShareBattingOrder.setOnClickListener(this)
        ivInfoFightingTotal.setOnClickListener(this)
        ivShareFightingTotal.setOnClickListener(this)
        ivInfoBestBatsman.setOnClickListener(this)
        ivShareBestBatsman.setOnClickListener(this)
        ivInfoBestBowler.setOnClickListener(this)
        ivShareBestBowler.setOnClickListener(this)
        ivInfoBowlersToAttack.setOnClickListener(this)
        ivShareBowlersToAttack.setOnClickListener(this)
        ivInfoAttackingBatsman.setOnClickListener(this)
        ivShareAttackingBatsman.setOnClickListener(this)
        ivInfoWicketTackingBowlers.setOnClickListener(this)
        ivShareWicketTackingBowlers.setOnClickListener(this)
        ivInfoBowlingOrder.setOnClickListener(this)
        ivShareBowlingOrder.setOnClickListener(this)
        ivInfoOverComparision.setOnClickListener(this)
        ivShareOverComparision.setOnClickListener(this)
        ivInfoTargetScore.setOnClickListener(this)
        ivShareTargetScore.setOnClickListener(this)

        // Only the fighting total list uses this manager. A LinearLayoutManager can be attached to
        // one RecyclerView at a time, and reusing it throws IllegalArgumentException. That is why
        // every list below gets its own instance.
        val manager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)


        val teamABestBatsmanManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val teamBBestBatsmanManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        val teamABestBowlerManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val teamBBestBowlerManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        val teamABowlersToAttackManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val teamBBowlersToAttackManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        val teamAAttackingBatsmanManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val teamBAttackingBatsmanManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        val teamAWicketTakingBowlersManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val teamBWicketTakingBowlersManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        recycleTeamABestBatsman.layoutManager = teamABestBatsmanManager
        recycleTeamBBestBatsman.layoutManager = teamBBestBatsmanManager
        
        recycleTeamABestBowler.layoutManager = teamABestBowlerManager
        recycleTeamBBestBowler.layoutManager = teamBBestBowlerManager
        
        recycleTeamABowlersToAttack.layoutManager = teamABowlersToAttackManager
        recycleTeamBBowlersToAttack.layoutManager = teamBBowlersToAttackManager
        
        recycleTeamAAttackingBatsman.layoutManager = teamAAttackingBatsmanManager
        recycleTeamBAttackingBatsman.layoutManager = teamBAttackingBatsmanManager
        
        recycleTeamAWicketTackingBowlers.layoutManager = teamAWicketTakingBowlersManager
        recycleTeamBWicketTackingBowlers.layoutManager = teamBWicketTakingBowlersManager

        recycleFightingTotal.layoutManager = manager
        // Nested scrolling is turned off on this list and on each team list below. A scroll
        // gesture that starts on a list is then not passed to an enclosing scrolling parent as
        // nested scroll events.
        recycleFightingTotal.isNestedScrollingEnabled = false

        recycleTeamABestBatsman.isNestedScrollingEnabled = false
        recycleTeamBBestBatsman.isNestedScrollingEnabled = false

        recycleTeamABestBowler.isNestedScrollingEnabled = false
        recycleTeamBBestBowler.isNestedScrollingEnabled = false

        recycleTeamABowlersToAttack.isNestedScrollingEnabled = false
        recycleTeamBBowlersToAttack.isNestedScrollingEnabled = false

        recycleTeamAAttackingBatsman.isNestedScrollingEnabled = false
        recycleTeamBAttackingBatsman.isNestedScrollingEnabled = false

        recycleTeamAWicketTackingBowlers.isNestedScrollingEnabled = false
        recycleTeamBWicketTackingBowlers.isNestedScrollingEnabled = false

        // The value is converted to whole pixels for the current density. For example, if dp_8
        // resolves to 8dp, a density of 2.0 gives 16 pixels.
        val spacing = resources.getDimensionPixelSize(R.dimen.dp_8)
        // addItemDecoration appends a decoration rather than replacing one, and the item touch
        // listeners below are also added, not replaced. Calling this method a second time on the
        // same views doubles the gap and makes every tap launch its screen twice, so it must run
        // once per view hierarchy.
        recycleFightingTotal!!.addItemDecoration(SpacingItemDecoration(1, spacing, true, 0));

        // The adapter field is read when the tap arrives, not captured here. At that moment the
        // field must hold the adapter that backs this list. If the field is null, `!!` throws. If
        // position lies outside the list that d() returns, the index throws.
        recycleTeamABestBatsman.addOnItemTouchListener(object : a_2() {
            override fun a(adapter: b_2<*, *>?, view: View?, position: Int) {
                super.a(adapter, view, position)
                // A null view throws from `!!`. The icon and the label both open the wagon wheel.
                // A child id that is neither of these nor ivPlayer gets no action.
                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val playerWagonWheelIntent = Intent(this@LiveMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    // The player id and name are read from the same row, so both extras describe
                    // one player.
                    playerWagonWheelIntent.putExtra("playerId", bestBatsmanAdapterTeamA!!.d()[position].playerId)
                    playerWagonWheelIntent.putExtra("playerName", bestBatsmanAdapterTeamA!!.d()[position].playerName)
                    // Every list on this screen sends -1 for teamId, so no team id from these rows
                    // reaches the launched screen.
                    playerWagonWheelIntent.putExtra("teamId", -1)
                    // isBatsman is true only in the best batsman and attacking batsman lists.
                    // Every bowler-based list sends false, and the launched screen receives that
                    // flag unchanged.
                    playerWagonWheelIntent.putExtra("isBatsman", true)
                    // Ball type and innings are read from liveMatchDetail at tap time, not when
                    // the listener is attached. A tap therefore carries whatever values the match
                    // detail holds at that moment.
                    playerWagonWheelIntent.putExtra("ball_type", liveMatchDetail.ballType)
                    playerWagonWheelIntent.putExtra("match_inning", liveMatchDetail.matchInning)
                    startActivity(playerWagonWheelIntent)
                } else if (view.id == R.id.ivPlayer) {
                    // The two nulls are passed the same way from every list on this screen.
                    AppUtils.showPlayerProfile(this@LiveMatchInsightsActivityKt, bestBatsmanAdapterTeamA!!.d()[position].playerId, null, null)
                }
            }

            // With an empty override, this callback does nothing on this list. The same holds for
            // every list below.
            override fun e(adapter: b_2<*, *>, view: View, position: Int) {
            }
        })

        // This mirrors the team A listener but reads bestBatsmanAdapterTeamB, so changes to one
        // must be copied to the other.
        recycleTeamBBestBatsman.addOnItemTouchListener(object : a_2() {
            override fun a(adapter: b_2<*, *>?, view: View?, position: Int) {
                super.a(adapter, view, position)
                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val playerWagonWheelIntent = Intent(this@LiveMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    playerWagonWheelIntent.putExtra("playerId", bestBatsmanAdapterTeamB!!.d()[position].playerId)
                    playerWagonWheelIntent.putExtra("playerName", bestBatsmanAdapterTeamB!!.d()[position].playerName)
                    playerWagonWheelIntent.putExtra("teamId", -1)
                    playerWagonWheelIntent.putExtra("isBatsman", true)
                    playerWagonWheelIntent.putExtra("ball_type", liveMatchDetail.ballType)
                    playerWagonWheelIntent.putExtra("match_inning", liveMatchDetail.matchInning)
                    startActivity(playerWagonWheelIntent)
                } else if (view.id == R.id.ivPlayer) {
                    AppUtils.showPlayerProfile(this@LiveMatchInsightsActivityKt, bestBatsmanAdapterTeamB!!.d()[position].playerId, null, null)
                }
            }

            override fun e(adapter: b_2<*, *>, view: View, position: Int) {
            }
        })

        // Bowler lists have a third target, types of wickets, alongside the wagon wheel and the
        // profile. Both screens receive the same player id, name, teamId and flags, with isBatsman
        // false.
        recycleTeamABestBowler.addOnItemTouchListener(object : a_2() {
            override fun a(adapter: b_2<*, *>?, view: View?, position: Int) {
                super.a(adapter, view, position)
                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val playerWagonWheelIntent = Intent(this@LiveMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    playerWagonWheelIntent.putExtra("playerId", bestBowlerAdapterTeamA!!.d()[position].playerId)
                    playerWagonWheelIntent.putExtra("playerName", bestBowlerAdapterTeamA!!.d()[position].playerName)
                    playerWagonWheelIntent.putExtra("teamId", -1)
                    playerWagonWheelIntent.putExtra("isBatsman", false)
                    playerWagonWheelIntent.putExtra("ball_type", liveMatchDetail.ballType)
                    playerWagonWheelIntent.putExtra("match_inning", liveMatchDetail.matchInning)
                    startActivity(playerWagonWheelIntent)
                } else if (view.id == R.id.ivTopPlayerTypesOfWickets || view.id == R.id.tvTopPlayerTypesOfWickets) {
                    // Extras are matched only by their key strings. Renaming a key here, for
                    // example "match_inning", breaks every place that reads it under the old name.
                    val playerTypesOfWicketsIntent = Intent(this@LiveMatchInsightsActivityKt, PlayerTypesOfWicketsActivityKt::class.java)
                    playerTypesOfWicketsIntent.putExtra("playerId", bestBowlerAdapterTeamA!!.d()[position].playerId)
                    playerTypesOfWicketsIntent.putExtra("teamId", -1)
                    playerTypesOfWicketsIntent.putExtra("playerName", bestBowlerAdapterTeamA!!.d()[position].playerName)
                    playerTypesOfWicketsIntent.putExtra("isBatsman", false)
                    playerTypesOfWicketsIntent.putExtra("ball_type", liveMatchDetail.ballType)
                    playerTypesOfWicketsIntent.putExtra("match_inning", liveMatchDetail.matchInning)
                    startActivity(playerTypesOfWicketsIntent)
                } else if (view.id == R.id.ivPlayer) {
                    AppUtils.showPlayerProfile(this@LiveMatchInsightsActivityKt, bestBowlerAdapterTeamA!!.d()[position].playerId, null, null)
                }
            }

            override fun e(adapter: b_2<*, *>, view: View, position: Int) {
            }
        })

        // This mirrors the team A bowler listener but reads bestBowlerAdapterTeamB.
        recycleTeamBBestBowler.addOnItemTouchListener(object : a_2() {
            override fun a(adapter: b_2<*, *>?, view: View?, position: Int) {
                super.a(adapter, view, position)
                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val playerWagonWheelIntent = Intent(this@LiveMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    playerWagonWheelIntent.putExtra("playerId", bestBowlerAdapterTeamB!!.d()[position].playerId)
                    playerWagonWheelIntent.putExtra("playerName", bestBowlerAdapterTeamB!!.d()[position].playerName)
                    playerWagonWheelIntent.putExtra("teamId", -1)
                    playerWagonWheelIntent.putExtra("isBatsman", false)
                    playerWagonWheelIntent.putExtra("ball_type", liveMatchDetail.ballType)
                    playerWagonWheelIntent.putExtra("match_inning", liveMatchDetail.matchInning)
                    startActivity(playerWagonWheelIntent)
                } else if (view.id == R.id.ivTopPlayerTypesOfWickets) {
                    val playerTypesOfWicketsIntent = Intent(this@LiveMatchInsightsActivityKt, PlayerTypesOfWicketsActivityKt::class.java)
                    playerTypesOfWicketsIntent.putExtra("playerId", bestBowlerAdapterTeamB!!.d()[position].playerId)
                    playerTypesOfWicketsIntent.putExtra("teamId", -1)
                    playerTypesOfWicketsIntent.putExtra("playerName", bestBowlerAdapterTeamB!!.d()[position].playerName)
                    playerTypesOfWicketsIntent.putExtra("isBatsman", false)
                    playerTypesOfWicketsIntent.putExtra("ball_type", liveMatchDetail.ballType)
                    playerTypesOfWicketsIntent.putExtra("match_inning", liveMatchDetail.matchInning)
                    startActivity(playerTypesOfWicketsIntent)
                } else if (view.id == R.id.ivPlayer) {
                    AppUtils.showPlayerProfile(this@LiveMatchInsightsActivityKt, bestBowlerAdapterTeamB!!.d()[position].playerId, null, null)
                }
            }

            override fun e(adapter: b_2<*, *>, view: View, position: Int) {
            }
        })

        // The bowlers to attack lists are backed by the manageableBowlerAdapter fields. They
        // launch the same screens as the best bowler lists, with isBatsman false.
        recycleTeamABowlersToAttack.addOnItemTouchListener(object : a_2() {
            override fun a(adapter: b_2<*, *>?, view: View?, position: Int) {
                super.a(adapter, view, position)
                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val playerWagonWheelIntent = Intent(this@LiveMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    playerWagonWheelIntent.putExtra("playerId", manageableBowlerAdapterTeamA!!.d()[position].playerId)
                    playerWagonWheelIntent.putExtra("playerName", manageableBowlerAdapterTeamA!!.d()[position].playerName)
                    playerWagonWheelIntent.putExtra("teamId", -1)
                    playerWagonWheelIntent.putExtra("isBatsman", false)
                    playerWagonWheelIntent.putExtra("ball_type", liveMatchDetail.ballType)
                    playerWagonWheelIntent.putExtra("match_inning", liveMatchDetail.matchInning)
                    startActivity(playerWagonWheelIntent)
                } else if (view.id == R.id.ivTopPlayerTypesOfWickets || view.id == R.id.tvTopPlayerTypesOfWickets) {
                    val playerTypesOfWicketsIntent = Intent(this@LiveMatchInsightsActivityKt, PlayerTypesOfWicketsActivityKt::class.java)
                    playerTypesOfWicketsIntent.putExtra("playerId", manageableBowlerAdapterTeamA!!.d()[position].playerId)
                    playerTypesOfWicketsIntent.putExtra("teamId", -1)
                    playerTypesOfWicketsIntent.putExtra("playerName", manageableBowlerAdapterTeamA!!.d()[position].playerName)
                    playerTypesOfWicketsIntent.putExtra("isBatsman", false)
                    playerTypesOfWicketsIntent.putExtra("ball_type", liveMatchDetail.ballType)
                    playerTypesOfWicketsIntent.putExtra("match_inning", liveMatchDetail.matchInning)
                    startActivity(playerTypesOfWicketsIntent)
                } else if (view.id == R.id.ivPlayer) {
                    AppUtils.showPlayerProfile(this@LiveMatchInsightsActivityKt, manageableBowlerAdapterTeamA!!.d()[position].playerId, null, null)
                }
            }

            override fun e(adapter: b_2<*, *>, view: View, position: Int) {
            }
        })

        // This mirrors the team A bowlers to attack listener but reads
        // manageableBowlerAdapterTeamB.
        recycleTeamBBowlersToAttack.addOnItemTouchListener(object : a_2() {
            override fun a(adapter: b_2<*, *>?, view: View?, position: Int) {
                super.a(adapter, view, position)
                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val playerWagonWheelIntent = Intent(this@LiveMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    playerWagonWheelIntent.putExtra("playerId", manageableBowlerAdapterTeamB!!.d()[position].playerId)
                    playerWagonWheelIntent.putExtra("playerName", manageableBowlerAdapterTeamB!!.d()[position].playerName)
                    playerWagonWheelIntent.putExtra("teamId", -1)
                    playerWagonWheelIntent.putExtra("isBatsman", false)
                    playerWagonWheelIntent.putExtra("ball_type", liveMatchDetail.ballType)
                    playerWagonWheelIntent.putExtra("match_inning", liveMatchDetail.matchInning)
                    startActivity(playerWagonWheelIntent)
                } else if (view.id == R.id.ivTopPlayerTypesOfWickets) {
                    val playerTypesOfWicketsIntent = Intent(this@LiveMatchInsightsActivityKt, PlayerTypesOfWicketsActivityKt::class.java)
                    playerTypesOfWicketsIntent.putExtra("playerId", manageableBowlerAdapterTeamB!!.d()[position].playerId)
                    playerTypesOfWicketsIntent.putExtra("teamId", -1)
                    playerTypesOfWicketsIntent.putExtra("playerName", manageableBowlerAdapterTeamB!!.d()[position].playerName)
                    playerTypesOfWicketsIntent.putExtra("isBatsman", false)
                    playerTypesOfWicketsIntent.putExtra("ball_type", liveMatchDetail.ballType)
                    playerTypesOfWicketsIntent.putExtra("match_inning", liveMatchDetail.matchInning)
                    startActivity(playerTypesOfWicketsIntent)
                } else if (view.id == R.id.ivPlayer) {
                    AppUtils.showPlayerProfile(this@LiveMatchInsightsActivityKt, manageableBowlerAdapterTeamB!!.d()[position].playerId, null, null)
                }
            }

            override fun e(adapter: b_2<*, *>, view: View, position: Int) {
            }
        })

        // Attacking batsman rows only open the wagon wheel (with isBatsman true) or the profile. A
        // types-of-wickets child here gets no action.
        recycleTeamAAttackingBatsman.addOnItemTouchListener(object : a_2() {
            override fun a(adapter: b_2<*, *>?, view: View?, position: Int) {
                super.a(adapter, view, position)
                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val playerWagonWheelIntent = Intent(this@LiveMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    playerWagonWheelIntent.putExtra("playerId", attackingPlayerAdapterTeamA!!.d()[position].playerId)
                    playerWagonWheelIntent.putExtra("playerName", attackingPlayerAdapterTeamA!!.d()[position].playerName)
                    playerWagonWheelIntent.putExtra("teamId", -1)
                    playerWagonWheelIntent.putExtra("isBatsman", true)
                    playerWagonWheelIntent.putExtra("ball_type", liveMatchDetail.ballType)
                    playerWagonWheelIntent.putExtra("match_inning", liveMatchDetail.matchInning)
                    startActivity(playerWagonWheelIntent)
                } else if (view.id == R.id.ivPlayer) {
                    AppUtils.showPlayerProfile(this@LiveMatchInsightsActivityKt, attackingPlayerAdapterTeamA!!.d()[position].playerId, null, null)
                }
            }

            override fun e(adapter: b_2<*, *>, view: View, position: Int) {
            }
        })

        // This mirrors the team A attacking batsman listener but reads
        // attackingPlayerAdapterTeamB.
        recycleTeamBAttackingBatsman.addOnItemTouchListener(object : a_2() {
            override fun a(adapter: b_2<*, *>?, view: View?, position: Int) {
                super.a(adapter, view, position)
                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val playerWagonWheelIntent = Intent(this@LiveMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    playerWagonWheelIntent.putExtra("playerId", attackingPlayerAdapterTeamB!!.d()[position].playerId)
                    playerWagonWheelIntent.putExtra("playerName", attackingPlayerAdapterTeamB!!.d()[position].playerName)
                    playerWagonWheelIntent.putExtra("teamId", -1)
                    playerWagonWheelIntent.putExtra("isBatsman", true)
                    playerWagonWheelIntent.putExtra("ball_type", liveMatchDetail.ballType)
                    playerWagonWheelIntent.putExtra("match_inning", liveMatchDetail.matchInning)
                    startActivity(playerWagonWheelIntent)
                } else if (view.id == R.id.ivPlayer) {
                    AppUtils.showPlayerProfile(this@LiveMatchInsightsActivityKt, attackingPlayerAdapterTeamB!!.d()[position].playerId, null, null)
                }
            }

            override fun e(adapter: b_2<*, *>, view: View, position: Int) {
            }
        })

        // The wicket taking bowler lists read the wicketTaikingBowlersAdapter fields under that
        // exact spelling. They launch the same screens as the other bowler lists, with isBatsman
        // false.
        recycleTeamAWicketTackingBowlers.addOnItemTouchListener(object : a_2() {
            override fun a(adapter: b_2<*, *>?, view: View?, position: Int) {
                super.a(adapter, view, position)
                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val playerWagonWheelIntent = Intent(this@LiveMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    playerWagonWheelIntent.putExtra("playerId", wicketTaikingBowlersAdapterTeamA!!.d()[position].playerId)
                    playerWagonWheelIntent.putExtra("playerName", wicketTaikingBowlersAdapterTeamA!!.d()[position].playerName)
                    playerWagonWheelIntent.putExtra("teamId", -1)
                    playerWagonWheelIntent.putExtra("isBatsman", false)
                    playerWagonWheelIntent.putExtra("ball_type", liveMatchDetail.ballType)
                    playerWagonWheelIntent.putExtra("match_inning", liveMatchDetail.matchInning)
                    startActivity(playerWagonWheelIntent)
                } else if (view.id == R.id.ivTopPlayerTypesOfWickets || view.id == R.id.tvTopPlayerTypesOfWickets) {
                    val playerTypesOfWicketsIntent = Intent(this@LiveMatchInsightsActivityKt, PlayerTypesOfWicketsActivityKt::class.java)
                    playerTypesOfWicketsIntent.putExtra("playerId", wicketTaikingBowlersAdapterTeamA!!.d()[position].playerId)
                    playerTypesOfWicketsIntent.putExtra("teamId", -1)
                    playerTypesOfWicketsIntent.putExtra("playerName", wicketTaikingBowlersAdapterTeamA!!.d()[position].playerName)
                    playerTypesOfWicketsIntent.putExtra("isBatsman", false)
                    playerTypesOfWicketsIntent.putExtra("ball_type", liveMatchDetail.ballType)
                    playerTypesOfWicketsIntent.putExtra("match_inning", liveMatchDetail.matchInning)
                    startActivity(playerTypesOfWicketsIntent)
                } else if (view.id == R.id.ivPlayer) {
                    AppUtils.showPlayerProfile(this@LiveMatchInsightsActivityKt, wicketTaikingBowlersAdapterTeamA!!.d()[position].playerId, null, null)
                }
            }

            override fun e(adapter: b_2<*, *>, view: View, position: Int) {
            }
        })
        
        // This mirrors the team A wicket taking listener but reads
        // wicketTaikingBowlersAdapterTeamB.
        recycleTeamBWicketTackingBowlers.addOnItemTouchListener(object : a_2() {
            override fun a(adapter: b_2<*, *>?, view: View?, position: Int) {
                super.a(adapter, view, position)
                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val playerWagonWheelIntent = Intent(this@LiveMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    playerWagonWheelIntent.putExtra("playerId", wicketTaikingBowlersAdapterTeamB!!.d()[position].playerId)
                    playerWagonWheelIntent.putExtra("playerName", wicketTaikingBowlersAdapterTeamB!!.d()[position].playerName)
                    playerWagonWheelIntent.putExtra("teamId", -1)
                    playerWagonWheelIntent.putExtra("isBatsman", false)
                    playerWagonWheelIntent.putExtra("ball_type", liveMatchDetail.ballType)
                    playerWagonWheelIntent.putExtra("match_inning", liveMatchDetail.matchInning)
                    startActivity(playerWagonWheelIntent)
                } else if (view.id == R.id.ivTopPlayerTypesOfWickets) {
                    val playerTypesOfWicketsIntent = Intent(this@LiveMatchInsightsActivityKt, PlayerTypesOfWicketsActivityKt::class.java)
                    playerTypesOfWicketsIntent.putExtra("playerId", wicketTaikingBowlersAdapterTeamB!!.d()[position].playerId)
                    playerTypesOfWicketsIntent.putExtra("teamId", -1)
                    playerTypesOfWicketsIntent.putExtra("playerName", wicketTaikingBowlersAdapterTeamB!!.d()[position].playerName)
                    playerTypesOfWicketsIntent.putExtra("isBatsman", false)
                    playerTypesOfWicketsIntent.putExtra("ball_type", liveMatchDetail.ballType)
                    playerTypesOfWicketsIntent.putExtra("match_inning", liveMatchDetail.matchInning)
                    startActivity(playerTypesOfWicketsIntent)
                } else if (view.id == R.id.ivPlayer) {
                    AppUtils.showPlayerProfile(this@LiveMatchInsightsActivityKt, wicketTaikingBowlersAdapterTeamB!!.d()[position].playerId, null, null)
                }
            }

            override fun e(adapter: b_2<*, *>, view: View, position: Int) {
            }
        })
    }
    
}
