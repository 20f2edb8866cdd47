package com.norvirex.norvirex.tournament;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The tournament insights' teams tab: refreshTeams lists the teams of the tournament (its host's extra tournament_id)
 * from getTournamentTeam.
 */
public class TournamentTeamFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_insights_history, container, false);
    }

    public void refreshTeams() {
        int tournamentId = requireActivity().getIntent().getIntExtra("tournament_id", 0);
        ApiCallManager.enqueue("getTournamentTeam", NorviRex.apiClient.getTournamentTeam(AppUtils.getDeviceId(getActivity()),
                NorviRex.getApp().getAccessToken(), tournamentId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse response) {
                if (getView() == null) {
                    return;
                }
                TextView empty = getView().findViewById(R.id.tvEmpty);
                LinearLayout rows = getView().findViewById(R.id.lnrRows);
                rows.removeAllViews();
                try {
                    JSONArray teams = error == null ? response.getJsonArray() : new JSONArray();
                    for (int i = 0; i < teams.length(); i++) {
                        TextView row = new TextView(getContext());
                        row.setText(teams.getJSONObject(i).getString("team_name"));
                        row.setPadding(0, 8, 0, 8);
                        rows.addView(row);
                    }
                    empty.setText(error != null ? error.getMessage() : teams.length() == 0 ? getString(R.string.no_tournament_insights) : "");
                } catch (JSONException e) {
                    empty.setText(e.getMessage());
                }
            }
        });
    }
}
