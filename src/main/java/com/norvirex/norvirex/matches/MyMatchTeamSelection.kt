package com.norvirex.norvirex.matches

import android.os.Bundle
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R

/**
 * The team selection screen that the Teams screen opens to create a team (extras
 * displayAddFragment, activity_title, tournament_id): for now a plain screen with its title.
 */
class MyMatchTeamSelection : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_match_team_selection)
        title = intent.getStringExtra("activity_title")
    }
}
