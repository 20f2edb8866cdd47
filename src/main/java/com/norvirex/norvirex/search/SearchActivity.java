/*
 * Lets the user find a player or a team and hands the tapped one back to the caller. Pressing the
 * keyboard's search action sends a global search of teams or players for the typed text. Each
 * response clears the rows and adds one text row per result. Tapping a row builds a Team or Player
 * from that result's JSON, sets it as the RESULT_OK data and finishes.
 */
package com.norvirex.norvirex.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search for a player or a team (extra extra_search_type "player" or "team", hint searchMassage) through the global
 * search; tapping a result returns it as "Selected Player" or "Selected Team" (a team of extra teamId is left out).
 */
public class SearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Any value other than "team", including a missing extra, searches players.
        boolean isTeam = "team".equals(getIntent().getStringExtra("extra_search_type"));
        // -1 when absent; a result is skipped only when its team_id equals this value.
        int teamId = getIntent().getIntExtra("teamId", -1);
        EditText search = findViewById(R.id.edt_tool_search);
        search.setHint(getIntent().getStringExtra("searchMassage"));
        LinearLayout rows = findViewById(R.id.lnrRows);
        search.setOnEditorActionListener((view, action, event) -> {
            // Other editor actions return false so the view's default handling still runs.
            if (action != EditorInfo.IME_ACTION_SEARCH) {
                return false;
            }
            // Each search reuses the "search" tag, and the text is sent exactly as typed.
            ApiCallManager.enqueue("search", NorviRex.apiClient.globalSearch(AppUtils.getDeviceId(this), NorviRex.getApp().getAccessToken(),
                    isTeam ? "teams" : "players", search.getText().toString(), 1L, 20), new CallbackAdapter() {
                @Override
                public void onApiResponse(ErrorResponse error, BaseResponse response) {
                    // Cleared before the error check, so a failed search also leaves no old
                    // results.
                    rows.removeAllViews();
                    if (error != null) {
                        AppUtils.showToast(SearchActivity.this, error.getMessage(), 1, false);
                        return;
                    }
                    try {
                        JSONArray found = response.getJsonArray();
                        for (int i = 0; i < found.length(); i++) {
                            JSONObject item = found.getJSONObject(i);
                            // optInt gives 0 for a missing team_id: with teamId 12, a result with
                            // team_id 12 is dropped and one without an id is kept.
                            if (isTeam && item.optInt("team_id") == teamId) {
                                continue;
                            }
                            TextView row = new TextView(SearchActivity.this);
                            row.setText(item.optString(isTeam ? "team_name" : "name"));
                            row.setPadding(0, 16, 0, 16);
                            // The lambda captures this iteration's item, so each row returns its
                            // own result.
                            row.setOnClickListener(v -> {
                                Intent result = new Intent();
                                if (isTeam) {
                                    // The model goes in as an intent extra; the caller reads it
                                    // under this key.
                                    result.putExtra("Selected Team", new Team(item));
                                } else {
                                    result.putExtra("Selected Player", new Player(item));
                                }
                                setResult(RESULT_OK, result);
                                finish();
                            });
                            rows.addView(row);
                        }
                    } catch (JSONException e) {
                        AppUtils.showToast(SearchActivity.this, e.getMessage(), 1, false);
                    }
                }
            });
            return true;
        });
    }
}
