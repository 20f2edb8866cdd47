package com.norvirex.norvirex.matches

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Team

/**
 * The team selection screen that the Teams screen opens to create a team (extras
 * displayAddFragment, activity_title, tournament_id): with displayAddFragment it names a new team
 * (AddOrSearchTeamFragment), creates it (in the tournament handed, with the user as its first player) and returns
 * it under "team_name".
 */
class MyMatchTeamSelection : BaseActivity(), AddOrSearchTeamFragment.AddTeamNavigationListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_match_team_selection)
        title = intent.getStringExtra("activity_title")
        if (savedInstanceState == null && intent.getBooleanExtra("displayAddFragment", false)) {
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, AddOrSearchTeamFragment()).commit()
        }
    }

    override fun navigateToAddTeam(teamName: String) {
        ApiCallManager.enqueue("create_team",
            NorviRex.apiClient.createTeam(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken, teamName,
                if (intent.hasExtra("tournament_id")) intent.getIntExtra("tournament_id", 0) else null),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (err != null) {
                        AppUtils.showToast(this@MyMatchTeamSelection, err.message, 1, false)
                    } else {
                        setResult(Activity.RESULT_OK, Intent().putExtra("team_name", Team(baseResponse!!.jsonObject)))
                        finish()
                    }
                }
            })
    }

    override fun onStop() {
        ApiCallManager.cancelCall("create_team")
        super.onStop()
    }
}
