package com.norvirex.norvirex.tournament;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.dcl.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.StandingModel;
import com.norvirex.norvirex.model.StandingSection;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamsSection;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;
import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.cricket.adapters.StandingSectionAdapter;
import cricket.ui.adapter.TeamSectionAdapter;

/**
 * A tournament's groups (the host's extra tournamentId): its points table, group by group
 * (StandingSectionAdapter), or with the argument "teams" its teams, group by group
 * (TeamSectionAdapter), where a tap opens the team's profile.
 */
public class TournamentStandingsFragment extends Fragment {

    public StandingSectionAdapter standingAdapter;
    public TeamSectionAdapter teamAdapter;
    public RecyclerView rvStandings;

    public static TournamentStandingsFragment newInstance(boolean teams) {
        TournamentStandingsFragment fragment = new TournamentStandingsFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("teams", teams);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rvStandings = (RecyclerView) inflater.inflate(R.layout.fragment_tournament_standings, container, false);
        rvStandings.setLayoutManager(new LinearLayoutManager(getActivity()));
        int tournamentId = getActivity().getIntent().getIntExtra("tournamentId", 0);
        boolean teams = getArguments().getBoolean("teams");
        ArrayList<StandingSection> standings = new ArrayList<>();
        ArrayList<TeamsSection> teamSections = new ArrayList<>();
        if (teams) {
            teamAdapter = new TeamSectionAdapter(R.layout.raw_team_section, R.layout.raw_team_section_header, teamSections, getActivity(), true);
            teamAdapter.setOnItemClickListener((adapter, view, position) -> {
                teamAdapter.setSelectedPosition(position);
                Intent intent = new Intent(getActivity(), TeamDetailProfileActivity.class);
                intent.putExtra("teamId", "" + teamAdapter.getTeam().getPk_teamID());
                startActivity(intent);
            });
            rvStandings.setAdapter(teamAdapter);
        } else {
            standingAdapter = new StandingSectionAdapter(R.layout.raw_standing, R.layout.raw_standing_header, standings, tournamentId, 1);
            rvStandings.setAdapter(standingAdapter);
        }
        ApiCallManager.enqueue("tournament-standings-" + teams, NorviRex.apiClient.getTournamentStandings(AppUtils.getDeviceId(getActivity()),
                NorviRex.getApp().getAccessToken(), tournamentId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    Logger.d("getTournamentStandings err " + errorResponse);
                    return;
                }
                Gson gson = new Gson();
                try {
                    for (JsonElement element : (JsonArray) baseResponse.getData()) {
                        JsonObject group = element.getAsJsonObject();
                        standings.add(new StandingSection(true, group.get("group_name").getAsString()));
                        teamSections.add(new TeamsSection(true, group.get("group_name").getAsString()));
                        for (JsonElement team : group.getAsJsonArray("teams")) {
                            standings.add(new StandingSection(gson.fromJson(team, StandingModel.class)));
                            teamSections.add(new TeamsSection(new Team(new JSONObject(team.toString()))));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                rvStandings.getAdapter().notifyDataSetChanged();
            }
        });
        return rvStandings;
    }
}
