package com.norvirex.norvirex.scorecard;

import android.os.Bundle;
import android.widget.TextView;

import com.norvirex.dcl.R;
import com.norvirex.norvirex.BaseActivity;

/**
 * An upcoming match (extras matchId, team1, team2, team_A, team_B, tournament_id): for now the
 * two teams.
 */
public class UpcomingMatchInfoActivityKt extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upcoming_match_info);
        ((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.search_vs,
                getIntent().getStringExtra("team1"), getIntent().getStringExtra("team2")));
    }
}
