/*
 * Shows one text row per ground from the tournament's ground insights. The view is inflated first
 * and the request starts in onViewCreated. The callback draws rows only while the view still
 * exists and uses tvEmpty for the outcome: the error message, a no-insights text when the array is
 * empty, or an empty string once rows are drawn.
 */
package com.norvirex.norvirex.insights;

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
import org.json.JSONObject;

/**
 * The tournament's ground insights tab: each ground of the tournament (its host's extra tournament_id) with its
 * matches and how often the side batting first won (getTournamentGroundInsights).
 */
public class GroundInsightFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_insights_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing tournament_id extra is sent as 0.
        int tournamentId = requireActivity().getIntent().getIntExtra("tournament_id", 0);
        ApiCallManager.enqueue("getTournamentGroundInsights", NorviRex.apiClient.getTournamentGroundInsights(AppUtils.getDeviceId(getActivity()),
                NorviRex.getApp().getAccessToken(), tournamentId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse response) {
                // The reply can arrive after the view is destroyed. Returning here keeps the
                // callback from looking up views that no longer exist.
                if (getView() == null) {
                    return;
                }
                TextView empty = getView().findViewById(R.id.tvEmpty);
                LinearLayout rows = getView().findViewById(R.id.lnrRows);
                try {
                    // An error becomes an empty array, so the same path below sets the message and
                    // adds no rows.
                    JSONArray grounds = error == null ? response.getJsonArray() : new JSONArray();
                    for (int i = 0; i < grounds.length(); i++) {
                        JSONObject ground = grounds.getJSONObject(i);
                        TextView row = new TextView(getContext());
                        // batting_first_won is read as text and shown exactly as the server sends
                        // it; name and matches fill the other places in the format.
                        row.setText(getString(R.string.ground_insight_row, ground.getString("name"), ground.getInt("matches"),
                                ground.getString("batting_first_won")));
                        row.setPadding(0, 8, 0, 8);
                        rows.addView(row);
                    }
                    // Example: with an error, tvEmpty shows its message; three grounds and no
                    // error clear the text; zero grounds show no_tournament_insights.
                    empty.setText(error != null ? error.getMessage() : grounds.length() == 0 ? getString(R.string.no_tournament_insights) : "");
                } catch (JSONException e) {
                    empty.setText(e.getMessage());
                }
            }
        });
    }
}
