/*
 * Lets the user type a team name, then either adds the team to a tournament through the API or
 * hands the name to the host activity. The host's type is checked on each click. An
 * AddTeamsInTournamentActivityKt host takes the API path. Any other host that implements
 * AddTeamNavigationListener gets navigateToAddTeam with the trimmed name, and a host that is
 * neither gets nothing. With a tournament host, the fragment also loads the tournament's teams
 * when its view is created. Both that load and a successful add show the returned team list in
 * tvTeams, one name per line.
 */
package com.norvirex.norvirex.matches;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.tournament.AddTeamsInTournamentActivityKt;

/**
 * Names a team to add: the typed name goes to the host (an AddTeamNavigationListener), which opens the add-team page.
 * In a tournament's add-teams screen (AddTeamsInTournamentActivityKt, extra tournament_id) the named team is added to
 * that tournament, whose teams it lists.
 */
public class AddOrSearchTeamFragment extends Fragment {

    /**
     * Implemented by a host that opens the add-team page itself. The name it receives may be
     * empty, since only the tournament path checks for that.
     */
    public interface AddTeamNavigationListener {
        void navigateToAddTeam(String teamName);
    }

    /**
     * Set in onCreateView. showTeams checks it for null before writing.
     */
    private TextView tvTeams;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_add_or_search_team, container, false);
        final EditText etTeamName = v.findViewById(R.id.etTeamName);
        tvTeams = v.findViewById(R.id.tvTeams);
        v.findViewById(R.id.btnAddTeam).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tournament check comes first, so a tournament host that also implemented the
                // listener would still add the team through the API.
                if (getActivity() instanceof AddTeamsInTournamentActivityKt)
                    addTeam(etTeamName);
                else if (getActivity() instanceof AddTeamNavigationListener)
                    ((AddTeamNavigationListener) getActivity()).navigateToAddTeam(etTeamName.getText().toString().trim());
            }
        });
        if (getActivity() instanceof AddTeamsInTournamentActivityKt)
            loadTeams();
        return v;
    }

    /**
     * On success, the returned data is cast to a JsonArray of teams and shown. On error, a toast
     * appears only while the fragment is attached to its activity.
     */
    private void loadTeams() {
        ApiCallManager.enqueue("get_tournament_teams", NorviRex.apiClient.getTournamentTeam(AppUtils.getDeviceId(getActivity()),
                NorviRex.getApp().getAccessToken(), tournamentId()), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {
                if (error == null) {
                    showTeams((JsonArray) baseResponse.getData());
                } else if (isAdded()) {
                    AppUtils.showToast(getActivity(), error.getMessage(), 1, false);
                }
            }
        });
    }

    /**
     * Read from the host's intent on each call, and 0 when tournament_id is missing.
     * requireActivity throws if the fragment is detached.
     */
    private int tournamentId() {
        return requireActivity().getIntent().getIntExtra("tournament_id", 0);
    }

    private void addTeam(final EditText etTeamName) {
        String teamName = etTeamName.getText().toString().trim();
        // A whitespace-only name trims to empty and is refused with an error on the field, so no
        // request is sent.
        if (teamName.isEmpty()) {
            etTeamName.setError(getString(R.string.team_name));
            return;
        }
        ApiCallManager.enqueue("add_team_to_tournament", NorviRex.apiClient.addTeamToTournament(AppUtils.getDeviceId(getActivity()),
                NorviRex.getApp().getAccessToken(), tournamentId(), teamName), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {
                // The reply can arrive after the fragment has left its activity. In that case
                // nothing is touched.
                if (!isAdded()) {
                    return;
                }
                if (error != null) {
                    AppUtils.showToast(getActivity(), error.getMessage(), 1, false);
                    return;
                }
                // The field is cleared only on success, so after an error the typed name stays for
                // another try.
                etTeamName.setText("");
                showTeams((JsonArray) baseResponse.getData());
            }
        });
    }

    private void showTeams(JsonArray teams) {
        StringBuilder names = new StringBuilder();
        for (JsonElement team : teams) {
            // The newline goes before every name except the first, so teams A and B give "A\nB".
            // Each element must be an object with a string team_name.
            names.append(names.length() > 0 ? "\n" : "").append(team.getAsJsonObject().get("team_name").getAsString());
        }
        if (tvTeams != null) {
            tvTeams.setText(names);
        }
    }
}
