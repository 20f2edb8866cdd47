/*
 * Inflates the team insights page and keeps the team id, tournament ids and team passed through
 * setTeamData in public fields.
 */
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
 * The team insights page: shows the team it is given (name) and the tournaments it covers.
 */
public class TeamInsightsFragment extends Fragment {
    public String teamId;
    public String tournamentIds;
    public Team team;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_team_insights_page, container, false);
    }

    public void setTeamData(String teamId, String tournamentIds, Team team) {
        this.teamId = teamId;
        this.tournamentIds = tournamentIds;
        this.team = team;
        // The name is written only if the view already exists. onCreateView does not read the
        // stored team, so calling this before the view is created stores the data but leaves the
        // label unset.
        if (getView() != null && team != null) {
            ((TextView) getView().findViewById(R.id.tvInsightTeam)).setText(team.getName());
        }
    }
}
