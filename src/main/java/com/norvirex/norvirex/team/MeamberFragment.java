package com.norvirex.norvirex.team;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.android.util.AppUtils;
import com.norvirex.dcl.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.login.FollowsListFragment;
import com.orhanobut.logger.Logger;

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
        adapter.setOnItemChildClickListener((quickAdapter, view, position) ->
                FollowsListFragment.onPlayerClick(this, adapter, view, position, R.id.imgPlayerLogo));
        rvMembers.setAdapter(adapter);
        ApiCallManager.enqueue("team-members", NorviRex.apiClient.getTeamMembers(AppUtils.getDeviceId(getActivity()),
                NorviRex.getApp().getAccessToken(), getActivity().getIntent().getStringExtra("teamId")), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    Logger.d("getTeamMembers err " + errorResponse);
                    return;
                }
                FollowsListFragment.showPlayers(adapter, baseResponse);
            }
        });
        return rvMembers;
    }
}
