package com.norvirex.norvirex.tournament

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse

/**
 * Adds a round to the tournament (extra tournament_id) by name, with or without groups (tournament/add-round), and
 * returns RESULT_OK once it is added, so AddGroupActivityKt fetches the rounds again. A blank name is refused. The
 * extra_tournament_rounds its callers hand are always empty, so it is not read. Going back returns RESULT_CANCELED.
 */
class AddRoundsActivityKt : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_rounds)
        title = getString(R.string.add_rounds)
        findViewById<View>(R.id.btnAdd).setOnClickListener { addRound() }
    }

    private fun addRound() {
        val name = findViewById<EditText>(R.id.etRoundName).text.toString().trim()
        if (name.isEmpty()) {
            AppUtils.showToast(this, getString(R.string.error_round_name), 1, false)
            return
        }
        val hasGroup = if (findViewById<CheckBox>(R.id.cbHasGroup).isChecked) 1 else 0
        ApiCallManager.enqueue("add_tournament_round", NorviRex.apiClient.addTournamentRound(AppUtils.getDeviceId(this),
                NorviRex.getApp().accessToken, intent.getIntExtra("tournament_id", 0), name, hasGroup), object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                if (error != null) {
                    AppUtils.showToast(this@AddRoundsActivityKt, error.message, 1, false)
                    return
                }
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
    }
}
