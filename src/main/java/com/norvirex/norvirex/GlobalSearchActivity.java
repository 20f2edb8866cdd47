/*
 * Runs a name search over up to four result kinds, each shown as a tab with its own
 * GlobalSearchFragment in one container. search() records the query, cancels each tab's pending
 * call, removes its fragment and resets its paging. showTab() then adds or shows the selected
 * tab's fragment, hides the rest and calls loadPage() for a tab not yet loaded for this query.
 * loadPage() requests one page tagged by the tab's type and hands the rows to the fragment method
 * for that type, and onLoadMore() drives the later pages. The SearchTab list is the shared state,
 * kept in the same order as the TabLayout's tabs, while onStart and onStop cancel and restore
 * loading around the screen being hidden.
 */
package com.norvirex.norvirex;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.norvirex.android.util.AppUtils;
import com.norvirex.dcl.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.orhanobut.logger.Logger;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

import app.core.main.search.LoadMoreListener;

/**
 * Searches players, teams, tournaments and matches by name. The extra extra_search_type
 * ("player", "team", "tournament" or "match", plural or not) keeps one of them; any other value
 * gives a tab for each. Each tab has its own GlobalSearchFragment, loads its first page when it is
 * first shown for a search and its next pages when the fragment asks for more.
 */
public class GlobalSearchActivity extends BaseActivity implements LoadMoreListener {

    /**
     * Read once in onCreate; its lowercased value is matched by prefix, so both singular and
     * plural names pick a single tab.
     */
    public static final String EXTRA_SEARCH_TYPE = "extra_search_type";
    /**
     * Rows asked for per request; every later page of a tab is requested with this same size.
     */
    public static final int PAGE_SIZE = 10;

    public EditText etSearch;
    public TabLayout tabLayout;
    /**
     * Built once in onCreate in the same order as the TabLayout's tabs, so a tab's position
     * indexes this list.
     */
    public final ArrayList<SearchTab> tabs = new ArrayList<>();
    /**
     * The trimmed text of the last search; while it is empty showTab returns at once, so no tab
     * loads before the first search.
     */
    public String query = "";

    /** One kind of result: its API type, its title and its list for the current search. */
    public static class SearchTab {
        public final String type;
        public final int titleRes;
        /**
         * Null until showTab first shows the tab for the current query; search() clears it so the
         * next showTab adds a fresh fragment.
         */
        public GlobalSearchFragment fragment;
        /**
         * Set when the first page is requested so that showTab asks only once per search; onStop
         * clears it again if that page never advanced nextPage.
         */
        public boolean loaded;
        public boolean hasNextPage;
        /**
         * Page that the next loadPage requests; starts at 1 and moves forward only when a response
         * comes back without error, e.g. 1 becomes 2 after the first page.
         */
        public long nextPage = 1;

        SearchTab(String type, int titleRes) {
            this.type = type;
            this.titleRes = titleRes;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_search);
        etSearch = findViewById(R.id.etSearch);
        tabLayout = findViewById(R.id.tabLayout);
        // The tabs below are rebuilt with null fragments, so fragments the system restored have no
        // SearchTab pointing at them; they are removed, and commitNow finishes that before
        // anything is added.
        if (savedInstanceState != null) {
            FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f instanceof GlobalSearchFragment) {
                    restored.remove(f);
                }
            }
            restored.commitNow();
        }

        String searchType = getIntent().getStringExtra(EXTRA_SEARCH_TYPE);
        // A missing extra becomes empty, which matches no prefix and gives all four tabs; e.g.
        // "Teams" becomes "teams" and keeps only the teams tab.
        searchType = searchType == null ? "" : searchType.toLowerCase();
        if (searchType.startsWith("player")) {
            tabs.add(new SearchTab("players", R.string.fr_players));
        } else if (searchType.startsWith("team")) {
            tabs.add(new SearchTab("teams", R.string.title_teams));
        } else if (searchType.startsWith("tournament")) {
            tabs.add(new SearchTab("tournaments", R.string.title_tournament));
        } else if (searchType.startsWith("match")) {
            tabs.add(new SearchTab("matches", R.string.title_matches));
        } else {
            tabs.add(new SearchTab("players", R.string.fr_players));
            tabs.add(new SearchTab("teams", R.string.title_teams));
            tabs.add(new SearchTab("tournaments", R.string.title_tournament));
            tabs.add(new SearchTab("matches", R.string.title_matches));
        }
        for (SearchTab tab : tabs) {
            tabLayout.addTab(tabLayout.newTab().setText(tab.titleRes));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The position maps straight into tabs because both were filled in the same loop
                // order.
                showTab(tabs.get(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        ((Button) findViewById(R.id.btnSearch)).setOnClickListener(v -> search());
        // The keyboard's search action runs the same search as the button and consumes the event;
        // other actions fall through.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });
    }

    // Scanning a player's or team's tag (GlobalScanActivityKt) finds them too.

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        getMenuInflater().inflate(com.norvirex.norvirex.R.menu.menu_global_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        if (item.getItemId() == com.norvirex.norvirex.R.id.action_scan) {
            startActivity(new android.content.Intent(this, com.norvirex.norvirex.user.GlobalScanActivityKt.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Starts a new search: every tab gets a fresh list, and the selected one loads its first page. */
    public void search() {
        query = etSearch.getText().toString().trim();
        // An empty or all-space entry leaves the previous results and tabs untouched.
        if (query.isEmpty()) {
            return;
        }
        AppUtils.hideKeyboard(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (SearchTab tab : tabs) {
            // Cancelling by the type tag stops an old query's page from arriving; the fragment
            // check in the callback covers responses already under way.
            ApiCallManager.cancelCall("global-search-" + tab.type);
            if (tab.fragment != null) {
                transaction.remove(tab.fragment);
            }
            tab.fragment = null;
            tab.loaded = false;
            tab.hasNextPage = false;
            tab.nextPage = 1;
        }
        // commitNow completes the removals before showTab adds the new fragment, so the container
        // never holds an old list next to a new one.
        transaction.commitNow();
        // getSelectedTabPosition returns -1 when no tab is selected; taking the max with 0 falls
        // back to the first tab.
        showTab(tabs.get(Math.max(tabLayout.getSelectedTabPosition(), 0)));
    }

    /** Shows the tab's list (hiding the others), loading its first page if this search has none yet. */
    public void showTab(SearchTab tab) {
        if (query.isEmpty()) {
            return;
        }
        // Every other tab's fragment is hidden in the same transaction that adds or shows this
        // one, so only this tab's list stays visible.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (SearchTab other : tabs) {
            if (other != tab && other.fragment != null) {
                transaction.hide(other.fragment);
            }
        }
        if (tab.fragment == null) {
            tab.fragment = new GlobalSearchFragment();
            transaction.add(R.id.searchContainer, tab.fragment);
        } else {
            transaction.show(tab.fragment);
        }
        transaction.commitNow();
        // loaded is set before the request, so a second showTab while the first page is still
        // pending does not send it again.
        if (!tab.loaded) {
            tab.loaded = true;
            loadPage(tab);
        }
    }

    public void loadPage(final SearchTab tab) {
        // The fragment and page are captured here so the callback can tell whether a newer search
        // has replaced the tab's list in the meantime.
        final GlobalSearchFragment fragment = tab.fragment;
        final long page = tab.nextPage;
        ApiCallManager.enqueue("global-search-" + tab.type, NorviRex.apiClient.globalSearch(AppUtils.getDeviceId(this),
                NorviRex.getApp().getAccessToken(), tab.type, query, page, PAGE_SIZE), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // A page for a list that a newer search replaced is dropped.
                if (fragment != tab.fragment || isFinishing()) {
                    return;
                }
                // Starts empty so that an error or unreadable data still reaches the fragment as
                // an empty page.
                JSONArray results = new JSONArray();
                if (errorResponse != null) {
                    Logger.d("globalSearch err " + errorResponse);
                    AppUtils.showToast(GlobalSearchActivity.this, errorResponse.getMessage(), 1, false);
                    // An error ends paging for this tab and leaves nextPage where it was.
                    tab.hasNextPage = false;
                } else {
                    try {
                        results = baseResponse.getJsonArray();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A response without page data counts as the last page.
                    tab.hasNextPage = baseResponse.hasPage() && baseResponse.getPage().hasNextPage();
                    tab.nextPage = page + 1;
                }
                switch (tab.type) {
                    case "players":
                        fragment.showPlayers(results);
                        break;
                    case "teams":
                        fragment.showTeams(results);
                        break;
                    case "tournaments":
                        fragment.showTournaments(results, false);
                        break;
                    // Only "matches" is left here, since the tab types are the four set in
                    // onCreate.
                    default:
                        fragment.showMatches(results);
                        break;
                }
            }
        });
    }

    /** The fragment whose list has the given title asks for its next page; the last page ends its paging. */
    @Override
    public void onLoadMore(String title) {
        // Tabs are matched by their displayed title, ignoring case, and the first match handles
        // the request.
        for (SearchTab tab : tabs) {
            if (getString(tab.titleRes).equalsIgnoreCase(title)) {
                if (tab.hasNextPage) {
                    loadPage(tab);
                } else if (tab.fragment != null) {
                    // With no next page, the fragment is told to refresh its tab instead of a
                    // request being sent.
                    tab.fragment.refreshTab(title);
                }
                return;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // After a stop the selected tab is shown again, and it reloads its first page if onStop
        // cleared loaded.
        if (!query.isEmpty()) {
            showTab(tabs.get(Math.max(tabLayout.getSelectedTabPosition(), 0)));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (SearchTab tab : tabs) {
            // Pending calls are dropped while the screen is stopped; a tab still at page 1 never
            // received its first page, so loaded is cleared for onStart to request it again.
            ApiCallManager.cancelCall("global-search-" + tab.type);
            if (tab.nextPage == 1) {
                tab.loaded = false;
            }
        }
    }
}
