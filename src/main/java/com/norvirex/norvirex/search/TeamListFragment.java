package com.norvirex.norvirex.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.norvirex.dcl.R;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.TeamData;

import java.util.ArrayList;

/**
 * A dialog listing a player's teams: name and city (or the matches played, won and lost).
 */
public class TeamListFragment extends DialogFragment {

    public Player player;
    public ArrayList<TeamData> teams = new ArrayList<>();

    public static TeamListFragment newInstance(Player player, ArrayList<TeamData> teams) {
        TeamListFragment fragment = new TeamListFragment();
        fragment.player = player;
        fragment.teams = teams;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_search_list, container, false);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(getString(R.string.search_player_teams_title,
                player == null ? "" : player.getName()));
        LinearLayout llItems = view.findViewById(R.id.llItems);
        for (TeamData team : teams) {
            TextView row = (TextView) inflater.inflate(R.layout.raw_search_list_item, llItems, false);
            row.setText(team.getTeamName() + (team.getCity() == null || team.getCity().isEmpty() ? "" : ", " + team.getCity()));
            llItems.addView(row);
        }
        return view;
    }
}
