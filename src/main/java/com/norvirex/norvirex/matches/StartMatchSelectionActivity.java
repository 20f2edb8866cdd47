/*
 * Chains two team pickers, each fetched from the server and shown as a list dialog: first the
 * user's own teams, then their opponents. Picking in the second dialog starts MatchTeamActivity
 * with both teams. No match_id extra is put, so MatchTeamActivity reads its default of 0.
 */
package com.norvirex.norvirex.matches;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Team;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * The start a match screen in its plainest form: it names itself, the user picks their team and the opponent (the
 * teams' lists of the Teams screen), and the match team's playing squad opens (MatchTeamActivity).
 */
public class StartMatchSelectionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        ((TextView) findViewById(R.id.tvScreenTitle)).setText("Start a match");
        // The opponent request starts only after a team is picked in the first dialog; leaving
        // either dialog without a pick ends the chain.
        chooseTeam("my", R.string.title_choose_your_team, teamA -> chooseTeam("opponent", R.string.title_choose_opponent_team, teamB -> {
            Intent intent = new Intent(this, MatchTeamActivity.class);
            intent.putExtra("team_name", teamA);
            intent.putExtra("team_B", teamB);
            startActivity(intent);
            AppUtils.applyStartTransition(this, true);
        }));
    }

    private interface TeamChosen {
        void onTeam(Team team);
    }

    /** Lists the teams of this type (my, opponent) to pick one. */
    private void chooseTeam(String type, int title, TeamChosen listener) {
        // The tag includes the type, so the "my" and "opponent" requests are tagged apart.
        ApiCallManager.enqueue("get-my-teams-" + type, NorviRex.apiClient.getMyTeams(AppUtils.getDeviceId(this), NorviRex.getApp().getAccessToken(), type), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                // On an error only a toast shows and no dialog opens, so the chain stops at this
                // step.
                if (err != null) {
                    AppUtils.showToast(StartMatchSelectionActivity.this, err.getMessage(), 1, false);
                    return;
                }
                ArrayList<Team> teams = new ArrayList<>();
                ArrayList<String> names = new ArrayList<>();
                // Teams and names are filled in step, so dialog item which maps to
                // teams.get(which). If parsing throws partway, the teams read before that point
                // are still offered.
                try {
                    JSONArray array = baseResponse.getJsonArray();
                    for (int i = 0; i < array.length(); i++) {
                        teams.add(new Team(array.getJSONObject(i)));
                        names.add(array.getJSONObject(i).optString("team_name"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // With no teams the dialog shows only its title.
                new AlertDialog.Builder(StartMatchSelectionActivity.this).setTitle(title)
                        .setItems(names.toArray(new String[0]), (dialog, which) -> listener.onTeam(teams.get(which))).show();
            }
        });
    }
}
