package com.norvirex.norvirex.scorecard;

import android.os.Bundle;
import android.widget.TextView;

import com.norvirex.dcl.R;
import com.norvirex.norvirex.BaseActivity;

/**
 * A match's scoreboard (extras match_id, team1, team2 with team1 batting first, groundName,
 * isLiveMatch, showHeroes): for now the teams and the ground.
 */
public class ScoreBoardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_board);
        ((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.search_vs,
                getIntent().getStringExtra("team1"), getIntent().getStringExtra("team2")));
        ((TextView) findViewById(R.id.tvGroundName)).setText(getIntent().getStringExtra("groundName"));
    }
}
