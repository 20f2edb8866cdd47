package com.norvirex.norvirex.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.dcl.R;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.TeamData;

import java.util.ArrayList;

import app.referearn.TeamListAdapter;

/**
 * A dialog listing a player's teams (TeamListAdapter): logo, name and city (or since when), and the
 * matches played, won and lost.
 */
public class TeamListFragment extends DialogFragment {

    public Player player;
    public ArrayList<TeamData> teams = new ArrayList<>();
    public RecyclerView rvTeams;

    public static TeamListFragment newInstance(Player player, ArrayList<TeamData> teams) {
        TeamListFragment fragment = new TeamListFragment();
        fragment.player = player;
        fragment.teams = teams;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_team_list, container, false);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(getString(R.string.search_player_teams_title,
                player == null ? "" : player.getName()));
        rvTeams = view.findViewById(R.id.rvTeams);
        rvTeams.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvTeams.setAdapter(new TeamListAdapter(getActivity(), R.layout.raw_team_list, teams));
        return view;
    }
}
