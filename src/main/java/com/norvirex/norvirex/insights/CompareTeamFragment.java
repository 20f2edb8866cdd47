/*
 * Lets the user pick a second team and shows a one-line comparison of the two team profiles.
 * teamId comes from setCompareData or, if that has not run, from the host activity's teamId extra
 * on the first tap. The picked team returns through onActivityResult. That method loads the first
 * team's profile and, only after it arrives, the opponent's, then writes both names and tournament
 * counts into tvComparison. Both loads send the tournamentIds last passed to setCompareData.
 */
package com.norvirex.norvirex.insights;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Team;

/**
 * The compare-teams page: shows the team it compares from; "Compare with a team" picks the other team in
 * SelectPlayerActivity and shows the two teams' insights (getTeamProfileInsight) side by side.
 */
public class CompareTeamFragment extends Fragment {
    /**
     * onActivityResult matches this request code to recognise the reply from the team picker.
     */
    private static final int SELECT_TEAM = 3;
    public Team team;
    public String teamId;
    /**
     * Sent with both profile requests. It stays null until setCompareData sets it.
     */
    public String tournamentIds;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_team_insights_page, container, false);
        view.findViewById(R.id.btnCompareTeam).setVisibility(View.VISIBLE);
        view.findViewById(R.id.btnCompareTeam).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), SelectPlayerActivity.class);
            intent.putExtra("isSelectTeam", true);
            intent.putExtra("isComapre", true);
            // The host's team until setCompareData hands it over.
            if (teamId == null) {
                teamId = requireActivity().getIntent().getStringExtra("teamId");
            }
            // The picker receives the id as an int, so teamId must be a numeric string here;
            // Integer.parseInt throws on null or on non-digit text.
            intent.putExtra("teamId", Integer.parseInt(teamId));
            startActivityForResult(intent, SELECT_TEAM);
        });
        return view;
    }

    /**
     * Stores the team and its ids for later loads, and shows the team name at once when the view
     * already exists.
     */
    public void setCompareData(Team team, String teamId, String tournamentIds, String opponentId, String opponentTournamentIds, String filter) {
        this.team = team;
        this.teamId = teamId;
        this.tournamentIds = tournamentIds;
        if (getView() != null && team != null) {
            ((TextView) getView().findViewById(R.id.tvInsightTeam)).setText(team.getName());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_TEAM && resultCode == Activity.RESULT_OK && data != null) {
            Team opponent = data.getParcelableExtra("Selected Team");
            // The two requests run one after the other. The opponent's profile is requested only
            // inside the first callback, so the text is set once both JsonObjects are in hand, and
            // an error on the first load ends the chain.
            loadProfile(teamId, ours -> loadProfile(String.valueOf(opponent.getPk_teamID()), theirs -> {
                if (getView() != null) {
                    ((TextView) getView().findViewById(R.id.tvComparison)).setText(getString(R.string.team_comparison,
                            ours.get("team_name").getAsString(), ours.get("total_tournaments").getAsInt(),
                            theirs.get("team_name").getAsString(), theirs.get("total_tournaments").getAsInt()));
                }
            }));
        }
    }

    /**
     * Fetches one team's insight profile and passes the response data, cast to a JsonObject, to
     * then. On error it shows a toast instead and then is not called.
     */
    private void loadProfile(String id, java.util.function.Consumer<com.google.gson.JsonObject> then) {
        ApiCallManager.enqueue("compare_team_profile", NorviRex.apiClient.getTeamProfileInsight(AppUtils.getDeviceId(getActivity()),
                NorviRex.getApp().getAccessToken(), id, tournamentIds), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse response) {
                if (error != null) {
                    AppUtils.showToast(getActivity(), error.getMessage(), 1, false);
                    return;
                }
                then.accept((com.google.gson.JsonObject) response.getData());
            }
        });
    }
}
