package com.norvirex.norvirex.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.norvirex.android.util.AppUtils;
import com.norvirex.dcl.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.login.PlayerProfileActivity;
import com.norvirex.norvirex.model.LeaderBoardModel;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;

import app.cricket.adapters.LeaderBoardAdapter;

/**
 * The team screen's leaderboard tab: the team's players ranked (LeaderBoardAdapter); a player's
 * photo opens their profile.
 */
public class TeamLeaderBoardFragment extends Fragment {

    public LeaderBoardAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView rvLeaderboard = (RecyclerView) inflater.inflate(R.layout.fragment_team_leaderboard, container, false);
        rvLeaderboard.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new LeaderBoardAdapter(getActivity(), R.layout.raw_leaderboard, new ArrayList<>(), true);
        adapter.setOnItemChildClickListener((quickAdapter, view, position) -> {
            Intent intent = new Intent(getActivity(), PlayerProfileActivity.class);
            intent.putExtra("playerId", adapter.getItem(position).getPlayerId());
            intent.putExtra("playerName", adapter.getItem(position).getName());
            startActivity(intent);
        });
        rvLeaderboard.setAdapter(adapter);
        ApiCallManager.enqueue("team-leaderboard", NorviRex.apiClient.getTeamLeaderboard(AppUtils.getDeviceId(getActivity()),
                NorviRex.getApp().getAccessToken(), getActivity().getIntent().getStringExtra("teamId")), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    Logger.d("getTeamLeaderboard err " + errorResponse);
                    return;
                }
                adapter.setNewData(new ArrayList<>(Arrays.asList(new Gson().fromJson(baseResponse.getData().toString(), LeaderBoardModel[].class))));
            }
        });
        return rvLeaderboard;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ApiCallManager.cancelCall("team-leaderboard");
    }
}
