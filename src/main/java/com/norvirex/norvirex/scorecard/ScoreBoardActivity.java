package com.norvirex.norvirex.scorecard;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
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

    // The match's menu: its display settings (MatchSettingsDialog) and reporting it as fake (FilterDialog).

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.norvirex.norvirex.R.menu.menu_score_board, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int matchId = getIntent().getIntExtra("match_id", 0);
        if (item.getItemId() == com.norvirex.norvirex.R.id.action_match_settings) {
            app.filter.MatchSettingsDialog.newInstance(matchId).show(getSupportFragmentManager(), "match_settings");
            return true;
        } else if (item.getItemId() == com.norvirex.norvirex.R.id.action_report_match) {
            app.filter.FilterDialog.Companion.newInstance(getString(com.norvirex.norvirex.R.string.report_match),
                    getString(com.norvirex.norvirex.R.string.report_match_msg), matchId,
                    getResources().getStringArray(com.norvirex.norvirex.R.array.report_match_reasons)).show(getSupportFragmentManager(), "report_match");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
