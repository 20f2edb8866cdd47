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
import com.norvirex.norvirex.model.Team;

import java.util.ArrayList;

/**
 * A dialog listing a team's players. isVerificationDone tells whether the team was verified
 * already; it is kept for the caller's sake.
 */
public class TeamVerificationFragment extends DialogFragment {

    public Team team;
    public ArrayList<Player> players = new ArrayList<>();
    public boolean isVerificationDone;

    public static TeamVerificationFragment newInstance(Team team, ArrayList<Player> players, boolean isVerificationDone) {
        TeamVerificationFragment fragment = new TeamVerificationFragment();
        fragment.team = team;
        fragment.players = players;
        fragment.isVerificationDone = isVerificationDone;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_search_list, container, false);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(getString(R.string.search_team_players_title,
                team == null ? "" : team.getName()));
        LinearLayout llItems = view.findViewById(R.id.llItems);
        for (Player player : players) {
            TextView row = (TextView) inflater.inflate(R.layout.raw_search_list_item, llItems, false);
            row.setText(player.getName());
            llItems.addView(row);
        }
        return view;
    }
}
