package com.norvirex.norvirex.login;

import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.JsonObject;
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
 * A player's profile (extras playerId, myProfile, playerName): the name it is passed, then the one
 * the backend has for the player.
 */
public class PlayerProfileActivity extends BaseActivity {

    public TextView tvPlayerName;
    public int playerId;
    public boolean myProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_profile);
        tvPlayerName = findViewById(R.id.tvPlayerName);
        playerId = getIntent().getIntExtra("playerId", 0);
        myProfile = getIntent().getBooleanExtra("myProfile", false);
        if (getIntent().getStringExtra("playerName") != null) {
            tvPlayerName.setText(getIntent().getStringExtra("playerName"));
        }
        ApiCallManager.enqueue("player-profile", NorviRex.apiClient.getPlayerProfile(AppUtils.getDeviceId(this),
                NorviRex.getApp().getAccessToken(), playerId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    Logger.d("getPlayerProfile err " + errorResponse);
                    return;
                }
                JsonObject data = (JsonObject) baseResponse.getData();
                if (data != null && data.has("name")) {
                    tvPlayerName.setText(data.get("name").getAsString());
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApiCallManager.cancelCall("player-profile");
    }
}
