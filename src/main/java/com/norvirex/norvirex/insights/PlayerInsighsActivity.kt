/*
 * Reads a player id, a display name and six optional filter strings from the launching intent,
 * then hosts a BowlingInsightsFragment in flInsights and hands it those values. The hand-off runs
 * in a fragment lifecycle callback each time the fragment's view is created, not once right after
 * the add. Any filter extra left out stays null.
 */
package com.norvirex.norvirex.insights

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.Player
import org.json.JSONObject

/**
 * A player's insights (extras playerId, and optionally playerName and the filters tournaments,
 * overs, teams, ball_type, match_inning, year): hosts the bowling tab and gives it the player
 * and filters once its view exists.
 */
class PlayerInsighsActivity : BaseActivity() {

    lateinit var playerInsights: Player
    var tournaments: String? = null
    var overs: String? = null
    var teams: String? = null
    var ballType: String? = null
    var matchInning: String? = null
    var year: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player_insights)
        val playerId = intent.getIntExtra("playerId", 0)
        playerInsights = Player(JSONObject().put("player_id", playerId),
            intent.getStringExtra("playerName") ?: NorviRex.getApp().currentUser?.name, false)
        tournaments = intent.getStringExtra("tournaments")
        overs = intent.getStringExtra("overs")
        teams = intent.getStringExtra("teams")
        ballType = intent.getStringExtra("ball_type")
        matchInning = intent.getStringExtra("match_inning")
        year = intent.getStringExtra("year")
        title = playerInsights.name

        // Registered before the add transaction so the first view creation is not missed. False
        // limits it to fragments of this manager, not their children.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                if (f is BowlingInsightsFragment) {
                    f.setFilterParams(playerId, tournaments, overs, teams, matchInning, ballType, year)
                }
            }
        }, false)
        // Only on a fresh start: after recreation the FragmentManager restores the fragment
        // itself, and adding again would stack a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.flInsights, BowlingInsightsFragment()).commit()
        }
    }
}
