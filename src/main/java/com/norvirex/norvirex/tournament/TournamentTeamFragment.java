package com.norvirex.norvirex.tournament;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

/**
 * The tournament insights' teams tab in its plainest form (no team insights are served here): it says there are none.
 */
public class TournamentTeamFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_insights_history, container, false);
        ((TextView) view.findViewById(R.id.tvEmpty)).setText(R.string.no_tournament_insights);
        return view;
    }

    public void refreshTeams() {
        if (getView() != null) {
            ((TextView) getView().findViewById(R.id.tvEmpty)).setText(R.string.no_tournament_insights);
        }
    }
}
