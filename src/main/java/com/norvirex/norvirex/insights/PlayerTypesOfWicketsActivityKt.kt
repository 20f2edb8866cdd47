/*
 * Requests a player's live-match shot data, passing the intent's player id, role flag, ball type
 * and innings, and reads only its wickets array. Each entry becomes one padded TextView, with its
 * type and count, appended to lnrRows. The tvEmpty view doubles as the status line: it shows an
 * error message, a no-data notice for an empty array, or is cleared when rows follow.
 */
package com.norvirex.norvirex.insights

import android.os.Bundle
import android.widget.LinearLayout
import com.norvirex.android.util.AppUtils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse

/**
 * A player's wickets by type in the live match, from a live match insights row (extras playerId, playerName,
 * isBatsman, ball_type, match_inning): a bowler's wickets, or how a batsman got out; one row a type.
 */
class PlayerTypesOfWicketsActivityKt : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_current_form_view_all)
        title = intent.getStringExtra("playerName") + " - " + getString(R.string.types_of_wickets)
        val rows = findViewById<LinearLayout>(R.id.lnrRows)
        val empty = findViewById<TextView>(R.id.tvEmpty)
        // A true isBatsman is sent as 1, and false or absent as 0. A missing playerId or
        // match_inning is sent as 0.
        val call = NorviRex.apiClient.getLivePlayerShots(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken,
            intent.getIntExtra("playerId", 0), if (intent.getBooleanExtra("isBatsman", false)) 1 else 0,
            intent.getStringExtra("ball_type"), intent.getIntExtra("match_inning", 0))
        ApiCallManager.enqueue("get_live_player_wickets", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                if (error != null) {
                    empty.text = error.message
                    return
                }
                // Only reached on success, so response is taken as non-null here.
                val wickets = response!!.jsonObject.getJSONArray("wickets")
                empty.text = if (wickets.length() == 0) getString(R.string.no_data_available) else ""
                for (i in 0 until wickets.length()) {
                    val row = TextView(this@PlayerTypesOfWicketsActivityKt)
                    row.text = getString(R.string.wickets_of_type, wickets.getJSONObject(i).getString("type"), wickets.getJSONObject(i).getInt("count"))
                    // setPadding takes pixels, so rows get 8 px above and below whatever the
                    // screen density.
                    row.setPadding(0, 8, 0, 8)
                    rows.addView(row)
                }
            }
        })
    }
}
