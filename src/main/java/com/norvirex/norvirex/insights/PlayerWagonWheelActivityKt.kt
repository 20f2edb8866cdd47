/*
 * Uses the same live shot request as the types-of-wickets screen, with the same intent extras, but
 * reads its wagon_wheel array and draws it on a WagonWheelImageView. The array is parsed into
 * WagonWheelDataItem objects and handed to the view in one call. The tvEmpty view shows an error,
 * a no-data notice for an empty list, or nothing.
 */
package com.norvirex.norvirex.insights

import android.os.Bundle
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.norvirex.android.util.AppUtils
import com.norvirex.android.view.TextView
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.WagonWheelDataItem

/**
 * A player's wagon wheel in the live match, from a live match insights row (extras playerId, playerName, isBatsman,
 * ball_type, match_inning): the shots he played, or for a bowler the shots played off him.
 */
class PlayerWagonWheelActivityKt : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player_wagon_wheel)
        title = intent.getStringExtra("playerName") + " - " + getString(R.string.wagon_wheel)
        val ground = findViewById<WagonWheelImageView>(R.id.ivGround)
        val empty = findViewById<TextView>(R.id.tvEmpty)
        val call = NorviRex.apiClient.getLivePlayerShots(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken,
            intent.getIntExtra("playerId", 0), if (intent.getBooleanExtra("isBatsman", false)) 1 else 0,
            intent.getStringExtra("ball_type"), intent.getIntExtra("match_inning", 0))
        ApiCallManager.enqueue("get_live_player_wagon_wheel", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                if (error != null) {
                    empty.text = error.message
                    return
                }
                // The org.json array is turned back into text so Gson can map it. The anonymous
                // TypeToken keeps the List element type, which a plain class literal would lose to
                // erasure.
                val shots: List<WagonWheelDataItem> = Gson().fromJson(response!!.jsonObject.getJSONArray("wagon_wheel").toString(),
                    object : TypeToken<List<WagonWheelDataItem>>() {}.type)
                empty.text = if (shots.isEmpty()) getString(R.string.no_data_available) else ""
                // Passed even when the list is empty, so the view always receives the reply's set.
                ground.setDrawDataAll(shots)
            }
        })
    }
}
