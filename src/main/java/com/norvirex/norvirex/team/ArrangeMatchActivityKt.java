package com.norvirex.norvirex.team;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.insights.SelectPlayerActivity;
import com.norvirex.norvirex.model.Team;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The arrange a match screen in its plainest form: it lists the teams the user can challenge (those they are not
 * in); a tap opens SelectPlayerActivity to pick the user's team to play it, which sends the challenge, and the
 * History (ArrangeMatchHistoryActivityKt, the challenges received and sent) opens on the sent ones. Its History
 * button opens it on the received ones.
 */
public class ArrangeMatchActivityKt extends BaseActivity {

    private static final int SELECT_TEAM = 1;
    public final List<Team> teams = new ArrayList<>();
    private Team opponent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrange_match);
        findViewById(R.id.btnHistory).setOnClickListener(v -> startActivity(new Intent(this, ArrangeMatchHistoryActivityKt.class)));
        ListView listTeams = findViewById(R.id.listTeams);
        listTeams.setOnItemClickListener((parent, view, position, id) -> {
            opponent = teams.get(position);
            Intent intent = new Intent(this, SelectPlayerActivity.class);
            intent.putExtra("isSelectTeam", true);
            intent.putExtra("team_name", opponent.getName());
            startActivityForResult(intent, SELECT_TEAM);
            AppUtils.applySlideTransition(this, true);
        });
        ApiCallManager.enqueue("get-challenge-teams", NorviRex.apiClient.getChallengeTeams(AppUtils.getDeviceId(this), NorviRex.getApp().getAccessToken()), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                if (err != null) {
                    AppUtils.showToast(ArrangeMatchActivityKt.this, err.getMessage(), 1, false);
                    return;
                }
                List<String> names = new ArrayList<>();
                try {
                    JSONArray array = baseResponse.getJsonArray();
                    for (int i = 0; i < array.length(); i++) {
                        teams.add(new Team(array.getJSONObject(i)));
                        names.add(array.getJSONObject(i).optString("team_name"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listTeams.setAdapter(new ArrayAdapter<>(ArrangeMatchActivityKt.this, android.R.layout.simple_list_item_1, names));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_TEAM && resultCode == Activity.RESULT_OK && data != null) {
            Team team = data.getParcelableExtra("Selected Team");
            ApiCallManager.enqueue("send-challenge", NorviRex.apiClient.sendChallenge(AppUtils.getDeviceId(this), NorviRex.getApp().getAccessToken(),
                    team.getPk_teamID(), opponent.getPk_teamID()), new CallbackAdapter() {
                @Override
                public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                    if (err != null) {
                        AppUtils.showToast(ArrangeMatchActivityKt.this, err.getMessage(), 1, false);
                        return;
                    }
                    startActivity(new Intent(ArrangeMatchActivityKt.this, ArrangeMatchHistoryActivityKt.class).putExtra("position", 1));
                    AppUtils.applySlideTransition(ArrangeMatchActivityKt.this, true);
                }
            });
        }
    }
}
