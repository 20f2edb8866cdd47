package com.norvirex.norvirex.insights;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Team;

/**
 * The compare-teams page: shows the team it compares from.
 */
public class CompareTeamFragment extends Fragment {
    public Team team;
    public String teamId;
    public String tournamentIds;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_team_insights_page, container, false);
    }

    public void setCompareData(Team team, String teamId, String tournamentIds, String opponentId, String opponentTournamentIds, String filter) {
        this.team = team;
        this.teamId = teamId;
        this.tournamentIds = tournamentIds;
        if (getView() != null && team != null) {
            ((TextView) getView().findViewById(R.id.tvInsightTeam)).setText(team.getName());
        }
    }
}
