package com.norvirex.norvirex.team;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.norvirex.android.util.AppUtils;
import com.norvirex.dcl.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.orhanobut.logger.Logger;

/**
 * The team screen's members tab: the names of the team's players (the host's extra teamId), one a
 * line.
 */
public class MeamberFragment extends Fragment {

    public TextView tvTeamPlayers;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_team_members, container, false);
        tvTeamPlayers = view.findViewById(R.id.tvTeamPlayers);
        ApiCallManager.enqueue("team-detail-players", NorviRex.apiClient.getTeamPlayer(AppUtils.getDeviceId(getActivity()),
                NorviRex.getApp().getAccessToken(), getActivity().getIntent().getStringExtra("teamId"), 100), new CallbackAdapter() {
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
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ApiCallManager.cancelCall("team-detail-players");
    }
}
