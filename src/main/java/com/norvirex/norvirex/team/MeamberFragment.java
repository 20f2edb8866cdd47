package com.norvirex.norvirex.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.norvirex.android.util.AppUtils;
import com.norvirex.dcl.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.PlayerIdRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.login.PlayerProfileActivity;
import com.norvirex.norvirex.model.Player;
import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.referearn.PlayerStatsAdapter;

/**
 * The team screen's members tab: the team's players (the host's extra teamId) with their matches,
 * runs and wickets for it (PlayerStatsAdapter); Follow follows a player, the photo opens them.
 */
public class MeamberFragment extends Fragment {

    public PlayerStatsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView rvMembers = (RecyclerView) inflater.inflate(R.layout.fragment_team_members, container, false);
        rvMembers.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new PlayerStatsAdapter(R.layout.raw_player_stats, new ArrayList<>(), getActivity());
        adapter.setOnItemChildClickListener((quickAdapter, view, position) -> {
            Player player = adapter.getItem(position);
            if (view.getId() == R.id.imgPlayerLogo) {
                Intent intent = new Intent(getActivity(), PlayerProfileActivity.class);
                intent.putExtra("playerId", player.getPkPlayerId());
                intent.putExtra("playerName", player.getName());
                startActivity(intent);
            } else if (view.getId() == R.id.btnFollow && player.getIsFollow() != 1) {
                follow(player, position);
            }
        });
        rvMembers.setAdapter(adapter);
        ApiCallManager.enqueue("team-members", NorviRex.apiClient.getTeamMembers(AppUtils.getDeviceId(getActivity()),
                NorviRex.getApp().getAccessToken(), getActivity().getIntent().getStringExtra("teamId")), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    Logger.d("getTeamMembers err " + errorResponse);
                    return;
                }
                ArrayList<Player> players = new ArrayList<>();
                try {
                    for (JsonElement player : (JsonArray) baseResponse.getData()) {
                        players.add(new Player(new JSONObject(player.toString())));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter.setNewData(players);
            }
        });
        return rvMembers;
    }

    private void follow(Player player, int position) {
        ApiCallManager.enqueue("follow-player", NorviRex.apiClient.followPlayer(AppUtils.getDeviceId(getActivity()),
                NorviRex.getApp().getAccessToken(), new PlayerIdRequest(String.valueOf(player.getPkPlayerId()))), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    Logger.d("followPlayer err " + errorResponse);
                    return;
                }
                player.setIsFollow(1);
                adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ApiCallManager.cancelCall("team-members");
    }
}
