package com.norvirex.norvirex.insights

import android.os.Bundle
import com.norvirex.norvirex.BaseActivity

/**
 * A player's wagon wheel from a live match insights row (extras playerId, playerName, teamId, isBatsman,
 * ball_type, match_inning): titled with the player's name.
 */
class PlayerWagonWheelActivityKt : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("playerName")
    }
}
