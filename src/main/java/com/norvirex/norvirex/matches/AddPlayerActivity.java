package com.norvirex.norvirex.matches;

import android.os.Bundle;

import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Team;

/**
 * Adding a player to a team (extras team_name, player_ids), the host of AddPlayerFragment. That
 * fragment is left out of the build, so for now a plain screen with the team's name.
 */
public class AddPlayerActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_player);
        Team team = getIntent().getParcelableExtra("team_name");
        if (team != null) {
            setTitle(team.getName());
        }
    }
}
