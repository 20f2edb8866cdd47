package com.norvirex.norvirex;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.EditText;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;

import org.json.JSONArray;
import org.json.JSONException;

import app.core.main.search.LoadMoreListener;

/**
 * Searches players, teams or tournaments (extra extra_search_type: "team", "tournament", else
 * players) by name and shows the pages in GlobalSearchFragment, which asks for the next page
 * through onLoadMore.
 */
public class GlobalSearchActivity extends BaseActivity implements LoadMoreListener {

    private GlobalSearchFragment fragment;
    private String query = "";
    private String type;
    private Long nextPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_search);
        type = getIntent().getStringExtra("extra_search_type");
        fragment = new GlobalSearchFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.searchContainer, fragment).commit();
        EditText etSearch = findViewById(R.id.etSearch);
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                query = v.getText().toString().trim();
                search(null);
                return true;
            }
            return false;
        });
    }

    private void search(Long page) {
        ApiCallManager.enqueue("global_search", NorviRex.apiClient.globalSearch(AppUtils.getDeviceId(this),
                NorviRex.getApp().getAccessToken(), query, type, page), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse response) {
                if (err != null) {
                    AppUtils.showToast(GlobalSearchActivity.this, err.getMessage(), 1, false);
                    return;
                }
                nextPage = response.hasPage() && response.getPage().hasNextPage() ? response.getPage().getNextPage() : null;
                try {
                    JSONArray items = response.getJsonArray();
                    if ("team".equals(type)) {
                        fragment.showTeams(items);
                    } else if ("tournament".equals(type)) {
                        fragment.showTournaments(items, false);
                    } else {
                        fragment.showPlayers(items);
                    }
                } catch (JSONException e) {
                    AppUtils.showToast(GlobalSearchActivity.this, e.getMessage(), 1, false);
                }
            }
        });
    }

    @Override
    public void onLoadMore(String title) {
        if (nextPage != null) {
            search(nextPage);
        }
    }
}
