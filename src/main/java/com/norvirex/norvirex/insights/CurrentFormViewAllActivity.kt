/*
 * Lists a player's recent matches as plain text rows. The intent's player id and filter strings go
 * to the bowling insight request. On success, each element of the response's lastMatches array
 * becomes one TextView with the opponent, wickets, runs, overs and economy. An error shows its
 * message in tvEmpty instead.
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
 * Every current-form match of a player (extras playerId, activity_title and the bowling tab's filters tournaments,
 * overs, teams, ball_type, match_inning, year): the last matches of getPlayerBowlingInsight, one row each.
 */
class CurrentFormViewAllActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_current_form_view_all)
        title = intent.getStringExtra("activity_title")
        val rows = findViewById<LinearLayout>(R.id.lnrRows)
        val empty = findViewById<TextView>(R.id.tvEmpty)
        // A missing playerId extra is sent as 0, and a missing filter string is sent as null.
        val call = NorviRex.apiClient.getPlayerBowlingInsight(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken,
            intent.getIntExtra("playerId", 0), intent.getStringExtra("tournaments"), intent.getStringExtra("overs"),
            intent.getStringExtra("teams"), intent.getStringExtra("match_inning"), intent.getStringExtra("ball_type"),
            intent.getStringExtra("year"))
        ApiCallManager.enqueue("get_current_form", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                if (error != null) {
                    // On failure the error text goes into the empty-state view and no rows are
                    // added.
                    empty.text = error.message
                    return
                }
                val matches = response!!.jsonObject.getJSONArray("lastMatches")
                // The screen title is reused as the player's name in every row, because each match
                // entry carries only match figures.
                val name = intent.getStringExtra("activity_title")
                for (i in 0 until matches.length()) {
                    val match = matches.getJSONObject(i)
                    val row = TextView(this@CurrentFormViewAllActivity)
                    row.text = getString(R.string.current_form_row, name, match.getString("opponent"), match.getInt("wickets"),
                        match.getInt("runs"), match.getString("overs"), match.getString("economy"))
                    // setPadding takes raw pixels, so each row gets 8 px above and 8 px below
                    // whatever the screen density.
                    row.setPadding(0, 8, 0, 8)
                    rows.addView(row)
                }
            }
        })
    }
}
