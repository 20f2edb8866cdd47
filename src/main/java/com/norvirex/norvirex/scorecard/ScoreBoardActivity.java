package com.norvirex.norvirex.scorecard;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.norvirex.android.util.AppUtils;
import com.norvirex.dcl.R;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.MultipleMatchItem;

import org.json.JSONException;

/**
 * A match's scoreboard (extras match_id, team1, team2 with team1 batting first, groundName,
 * isLiveMatch, showHeroes, fromMatch): the match loaded by match_id, its teams, ground, innings
 * scores and summary; the team and ground names it is handed show until it loads.
 */
public class ScoreBoardActivity extends BaseActivity {

    public MultipleMatchItem match;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_board);
        if (getIntent().hasExtra("team1")) {
            ((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.search_vs,
                    getIntent().getStringExtra("team1"), getIntent().getStringExtra("team2")));
            ((TextView) findViewById(R.id.tvGroundName)).setText(getIntent().getStringExtra("groundName"));
        }
        ApiCallManager.enqueue("get-match-scoreboard", NorviRex.apiClient.getMatchScoreboard(AppUtils.getDeviceId(this),
                NorviRex.getApp().getAccessToken(), getIntent().getIntExtra("match_id", 0)), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    AppUtils.showToast(ScoreBoardActivity.this, errorResponse.getMessage(), 1, false);
                    return;
                }
                try {
                    showMatch(new MultipleMatchItem(baseResponse.getJsonObject()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showMatch(MultipleMatchItem item) {
        match = item;
        ((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.search_vs, item.getTeamA(), item.getTeamB()));
        ((TextView) findViewById(R.id.tvGroundName)).setText(item.getGroundName());
        StringBuilder score = new StringBuilder();
        if (!AppUtils.isEmptyString(item.getTeamASummary())) {
            score.append(item.getTeamA()).append(' ').append(item.getTeamASummary()).append('\n');
        }
        if (!AppUtils.isEmptyString(item.getTeamBSummary())) {
            score.append(item.getTeamB()).append(' ').append(item.getTeamBSummary()).append('\n');
        }
        ((TextView) findViewById(R.id.tvScore)).setText(score.append(item.getMatchSummary()).toString().trim());
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApiCallManager.cancelCall("get-match-scoreboard");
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
