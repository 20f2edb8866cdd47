package com.norvirex.norvirex.team;

import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.norvirex.android.util.AppUtils;
import com.norvirex.dcl.R;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.orhanobut.logger.Logger;

/**
 * A team's profile (extra teamId, a String): for now the names of its players, one a line.
 */
public class TeamDetailProfileActivity extends BaseActivity {

    public TextView tvTeamPlayers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_detail_profile);
        tvTeamPlayers = findViewById(R.id.tvTeamPlayers);
        ApiCallManager.enqueue("team-detail-players", NorviRex.apiClient.getTeamPlayer(AppUtils.getDeviceId(this),
                NorviRex.getApp().getAccessToken(), getIntent().getStringExtra("teamId"), 100), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    Logger.d("getTeamPlayer err " + errorResponse);
                    tvTeamPlayers.setText(R.string.no_team_players);
                    return;
                }
                StringBuilder names = new StringBuilder();
                for (JsonElement player : (JsonArray) baseResponse.getData()) {
                    names.append(names.length() == 0 ? "" : "\n").append(player.getAsJsonObject().get("name").getAsString());
                }
                tvTeamPlayers.setText(names);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApiCallManager.cancelCall("team-detail-players");
    }
}
