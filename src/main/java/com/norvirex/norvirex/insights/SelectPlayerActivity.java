/*
 * Lets the user pick either a player from a face-off or compare list, or a team from a paged team
 * list, and returns the choice to the caller as the "Selected Player" or "Selected Team" extra.
 * onCreate reads the intent extras to fix the mode: team mode calls loadTeams, and the adapter
 * then calls back onLoadMoreRequested for further pages; player mode calls loadPlayers, which
 * fills players and hands off to bindPlayerList. The search box filters the local player list
 * through applyFilter and searchPlayers, or in compare mode opens SearchActivity, whose result
 * onActivityResult passes straight back. The flags selectTeamMode, isCompare and isSample, plus
 * the paging state loaded, loadingMore and lastResponse, are shared by all of these and decide
 * each branch.
 */
package com.norvirex.norvirex.insights;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvirex.android.view.FontSpan;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.Analytics;
import app.core.main.player.TeamPlayerGridAdapter;
import app.core.main.team.TeamGridAdapter;

import com.crashlytics.android.Crashlytics;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.android.view.WrapContentStaggeredGridLayoutManager;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.search.SearchActivity;
import com.norvirex.dcl.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.orhanobut.logger.Logger;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Only player mode registers this class as the swipe-refresh listener; team mode disables the
 * swipe layout. The load-more callback is attached to teamAdapter when the first team page
 * arrives.
 */
public class SelectPlayerActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(com.norvirex.norvirex.R.id.tvSelectTeamNote)
    public TextView tvSelectTeamNote;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.tvNote)
    public TextView tvNote;
    /**
     * Rebuilt by every bindPlayerList call, so it is null until the first player response arrives
     * with at least one player.
     */
    public TeamPlayerGridAdapter playerAdapter;
    /**
     * Holds the full, unfiltered list from the last player response; filtering never changes it,
     * only the adapter's data.
     */
    public ArrayList<Player> players;
    @BindView(R.id.rvTeams)
    public RecyclerView mRecyclerView;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.lnrDivider)
    public View lnrDivider;
    @BindView(R.id.btnDone)
    public Button btnDone;
    @BindView(R.id.layoutTeamData)
    public RelativeLayout layoutTeamData;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(com.norvirex.norvirex.R.id.card)
    public CardView cardView;
    @BindView(R.id.swipeLayout)
    public SwipeRefreshLayout swipeLayout;
    @BindView(R.id.edt_tool_search)
    public EditText edtSearch;
    @BindView(R.id.img_tool_back)
    public ImageView ivback;
    @BindView(R.id.img_tool_cross)
    public ImageView ivCross;
    @BindView(R.id.laySearch)
    public View laySearch;

    /**
     * Teams whose id equals this value are dropped from every team page. It is read from the
     * extras only in compare team mode, so elsewhere the -1 default stays.
     */
    public int teamId = -1;
    public int playerId;
    /**
     * loaded and loadingMore together gate team paging: loadTeams clears loaded and sets
     * loadingMore, and a successful or failed response reverses both.
     */
    public boolean isCompare = false, isSample = false, loaded, loadingMore = false, selectTeamMode = false;
    /**
     * Backing list handed to TeamGridAdapter on the first team response, and refilled on a swipe
     * refresh.
     */
    public ArrayList<Team> teams = new ArrayList<>();
    public TeamGridAdapter teamAdapter;
    /**
     * Last successful team response; onLoadMoreRequested takes the next page number and datetime
     * from it, and loadTeams checks its page info to end load-more.
     */
    public BaseResponse lastResponse;

    @OnClick(R.id.img_tool_cross)
    public void clearText() {
        edtSearch.setText("");
    }

    /**
     * Builds a new 3-column layout manager and a new adapter over players on every call instead of
     * updating the old adapter, so a refresh replaces the grid. The search bar is shown only
     * outside sample mode, and an empty or null list swaps the grid and search for the no-data
     * message.
     */
    public final void bindPlayerList() {

        if (players != null && players.size() > 0) {
            showEmptyState(false, "");
            if (!isSample)
                laySearch.setVisibility(View.VISIBLE);
            layoutTeamData.setVisibility(View.VISIBLE);
            int column = 3;
            WrapContentStaggeredGridLayoutManager mLayoutManager = new WrapContentStaggeredGridLayoutManager(column, StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(mLayoutManager);
            playerAdapter = new TeamPlayerGridAdapter(com.norvirex.norvirex.R.layout.raw_team_player_grid_activity, players, this);
            mRecyclerView.setAdapter(playerAdapter);
        } else {
            showEmptyState(true, getString(com.norvirex.norvirex.R.string.no_player_face_off_data_found));
            laySearch.setVisibility(View.GONE);
            layoutTeamData.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after onCreate has set isCompare and selectTeamMode, because the text and click
     * wiring branch on them. The item click checks selectTeamMode at click time: in team mode it
     * marks the team and reveals the Done button, and otherwise the player adapter handles the
     * selection.
     */
    public final void setupListeners() {
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (selectTeamMode) {
                    teamAdapter.selectTeam(position);
                    btnDone.setVisibility(View.VISIBLE);
                } else {
                    Player player = playerAdapter.getItem(position);
                    playerAdapter.selectPlayer(view, player, position);
                }
            }
        });

        // In compare mode the box acts as a button. Both focus and click open SearchActivity, so a
        // first tap that only gives the box focus still opens it.
        if (isCompare) {
            //open search activity for compare
            edtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (v.getId() == R.id.edt_tool_search && hasFocus) {
                        launchSearch();
                    }
                }
            });

            edtSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchSearch();
                }
            });
        } else {
            // Outside compare mode, each keystroke refilters the local list; no request is sent.
            edtSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    applyFilter();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }

        // The IME search key only checks that the box is not empty and hides the keyboard; the
        // filtering has already happened as the user typed.
        edtSearch.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(android.widget.TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    validateSearch();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Case-insensitive substring match on player name, keeping list order; for example, the query
     * "ra" keeps both "Rahul" and "Kiran". Before an adapter exists, or when players is empty, it
     * returns the players list itself rather than a new list.
     */
    public final ArrayList<Player> searchPlayers() {

        if (null != playerAdapter && players.size() > 0) {
            ArrayList<Player> filterPlayers = new ArrayList<>();
            for (int i = 0; i < players.size(); i++) {
                if (players.get(i).getPlayerName().toLowerCase().contains(edtSearch.getText().toString().toLowerCase())) {
                    filterPlayers.add(players.get(i));
                }
            }
            return filterPlayers;
        } else {
            return players;
        }
    }

    /**
     * Shows a modal progress dialog and requests the list. It passes "sample" or an empty string
     * for the sample flag, and "Compare" or "FaceOff" according to isCompare.
     */
    public final void loadPlayers() {
        final Dialog progressDialog = AppUtils.showProgress((Context) this, true);
        ApiCallManager.enqueue("get_player_profile_insights", NorviRex.apiClient.getPlayerFaceOffInsight(AppUtils.getDeviceId(this), NorviRex.getApp().getAccessToken(), playerId, isSample ? "sample" : "", isCompare ? "Compare" : "FaceOff"), new CallbackAdapter() {

            @Override
            public void onApiResponse(ErrorResponse errRes, final BaseResponse baseResponse) {
                // On failure, the refresh spinner and dialog are closed and the server message is
                // shown; players and the grid stay as they were.
                if (errRes != null) {
                    if (swipeLayout.isRefreshing()) {
                        swipeLayout.setRefreshing(false);
                    }
                    AppUtils.dismissProgress(progressDialog);
                    Logger.d("err " + errRes);
                    AppUtils.showToast(SelectPlayerActivity.this, errRes.getMessage(), 1, false);
                    return;
                }

                JsonArray jsonArray = (JsonArray) baseResponse.getData();

                if (jsonArray == null) {
                    AppUtils.dismissProgress(progressDialog);
                    AppUtils.showToast(SelectPlayerActivity.this, "Please try again.", 1, false);
                    return;
                }

                try {
                    // players is replaced before parsing, so an exception partway through leaves
                    // only the players parsed up to that point, and bindPlayerList is skipped.
                    players = new ArrayList<Player>();
                    // The Gson array is re-parsed as org.json so that optInt and optString give 0
                    // or an empty string for missing keys instead of throwing.
                    JSONArray jsonObject = new JSONArray(jsonArray.toString());
                    for (int i = 0; i < jsonObject.length(); i++) {
                        JSONObject joPlayer = jsonObject.getJSONObject(i);
                        Player player = new Player();
                        player.setMatchId(joPlayer.optInt("match_id"));
                        player.setPkPlayerId(joPlayer.optInt("player_id"));
                        player.setPlayerName(joPlayer.optString("player_name"));
                        // player_name fills both the name and the player name, so either getter
                        // shows it.
                        player.setName(joPlayer.optString("player_name"));
                        player.setPhoto(joPlayer.optString("profile_photo"));
                        player.setPlayerSkill(joPlayer.optString("player_skill"));
                        player.setBattingHand(joPlayer.optString("batting_hand"));
                        players.add(player);
                    }
                    bindPlayerList();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs after both a successful parse and a JSONException, so the dialog never
                // stays open once a response has been parsed.
                AppUtils.dismissProgress(progressDialog);
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }

            }
        });
    }

    /**
     * Request code 5 is used for team searches and 2 for player searches, and onActivityResult
     * tells the two results apart by these codes. The team search also gets teamId and
     * isSelectTeam.
     */
    public final void launchSearch() {
        Intent intent = new Intent(SelectPlayerActivity.this, SearchActivity.class);
        intent.putExtra("hasAddOption", false);
        if (selectTeamMode) {
            intent.putExtra("searchMassage",getString(com.norvirex.norvirex.R.string.search_team));
            intent.putExtra("extra_search_type", "team");
            intent.putExtra("teamId", teamId);
            intent.putExtra("isSelectTeam", true);
            startActivityForResult(intent, 5);
        } else {
            intent.putExtra("searchMassage",getString(com.norvirex.norvirex.R.string.search_player));
            intent.putExtra("extra_search_type", "player");
            startActivityForResult(intent, 2);
        }
    }

    /**
     * Only guards against an empty query and closes the keyboard; the results already on screen
     * come from the live filter.
     */
    public final void validateSearch() {
        if (AppUtils.isEmpty(edtSearch.getText().toString())) {
            AppUtils.showToast(SelectPlayerActivity.this, getString(com.norvirex.norvirex.R.string.search_validation), 1, false);
            return;
        }

        AppUtils.hideKeyboard(SelectPlayerActivity.this);
    }

    /**
     * Does nothing until the player adapter exists. Any text shows the filtered list and the clear
     * cross; empty text restores the full players list and hides the cross.
     */
    public final void applyFilter() {
        if (null != playerAdapter) {
            if (edtSearch.getText().toString().length() > 0) {
                playerAdapter.setNewData(searchPlayers());
                ivCross.setVisibility(View.VISIBLE);
            } else {
                playerAdapter.setNewData(players);
                ivCross.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Passes the pick from SearchActivity back as this activity's own result, under the same key,
     * and finishes. The caller therefore gets the same extra whether the pick came from the grid
     * or from search. Cancelled searches are ignored, so the user stays on this screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                Player selectedPlayer = data.getParcelableExtra("Selected Player");
                Intent intent = new Intent();
                intent.putExtra("Selected Player", selectedPlayer);
                setResult(Activity.RESULT_OK, intent);
                finish();

            } else if (requestCode == 5) {
                Team team = data.getParcelableExtra("Selected Team");
                Intent intent = new Intent();
                intent.putExtra("Selected Team", team);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.init(this);
        Fabric.with(this, new Crashlytics());

        setContentView(com.norvirex.norvirex.R.layout.fragment_select_player);
        // Must come before any view field is touched; every later step in onCreate uses the bound
        // views.
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The extra key is read with the spelling "isComapre", so callers must use that exact key.
        if (getIntent().hasExtra("isComapre")) {
            isCompare = getIntent().getBooleanExtra("isComapre", false);
        }

        // isSample is set here, before the team branch, so the compare team request below already
        // sends the sample flag.
        if (getIntent().hasExtra("isSample") && getIntent().getExtras().getBoolean("isSample", false)) {
            isSample = getIntent().getExtras().getBoolean("isSample", false);
            laySearch.setVisibility(View.GONE);
            lnrDivider.setVisibility(View.GONE);
        } else {
            laySearch.setVisibility(View.VISIBLE);
            lnrDivider.setVisibility(View.VISIBLE);
        }

        if (getIntent().hasExtra("isSelectTeam") && getIntent().getExtras().getBoolean("isSelectTeam", false)) {
            selectTeamMode = true;
            setTitle(getString(com.norvirex.norvirex.R.string.title_select_your_team));
            // Only compare team mode reads teamId, which later excludes that team from the
            // results. The arrange-match variant instead shows a note formatted with the team_name
            // extra and keeps Done hidden until a team is tapped.
            if (isCompare) {
                teamId = getIntent().getExtras().getInt("teamId");
                btnDone.setText(getString(com.norvirex.norvirex.R.string.btn_select));
            } else {
                laySearch.setVisibility(View.GONE);
                showEmptyState(false, "");
                lnrDivider.setVisibility(View.GONE);
                tvNote.setVisibility(View.VISIBLE);
                btnDone.setVisibility(View.GONE);
                tvSelectTeamNote.setVisibility(View.VISIBLE);
                tvNote.setText(Html.fromHtml(getString(com.norvirex.norvirex.R.string.search_arrange_match_team_note, getIntent().getExtras().getString("team_name", ""))));
            }

            // Loads the first page with null page and datetime. The layout manager is set here
            // because the team adapter is attached only when the response arrives.
            loadTeams(null, null, false);
            swipeLayout.setEnabled(false);
            int column = 3;
            WrapContentStaggeredGridLayoutManager mLayoutManager = new WrapContentStaggeredGridLayoutManager(column, StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(mLayoutManager);

        } else {
            setTitle(getString(com.norvirex.norvirex.R.string.select_player));
            cardView.setCardBackgroundColor(ContextCompat.getColor(this, com.norvirex.norvirex.R.color.background_color));

            edtSearch.setHint(getResources().getString(com.norvirex.norvirex.R.string.search_by_player_name));
            // Defaults to 0 when the caller sends no playerId.
            playerId = getIntent().getIntExtra("playerId", 0);
            swipeLayout.setOnRefreshListener(this);
            swipeLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary,
                    com.norvirex.norvirex.R.color.green_background_color,
                    com.norvirex.norvirex.R.color.orange_dark, com.norvirex.norvirex.R.color.blue);

            btnDone.setText("SELECT");

            // Team mode never reaches this call, so only player mode uses the progress dialog.
            loadPlayers();
        }
        // Called last, once isCompare and selectTeamMode are final.
        setupListeners();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // super is still called afterwards, so the base class also sees the home press.
            AppUtils.finishActivity(this);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the selected team or player under the key that matches the mode and closes the
     * screen. With nothing selected, it stays open and shows a hint toast instead.
     */
    @OnClick(R.id.btnDone)
    public void playerSelected() {
        if (selectTeamMode) {
            if (teamAdapter != null && teamAdapter.getSelectedTeam() != null) {
                Intent intent = new Intent();
                intent.putExtra("Selected Team", teamAdapter.getSelectedTeam());
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                AppUtils.showToast(this, getResources().getString(com.norvirex.norvirex.R.string.msg_select_teams), 3, false);
            }
        } else {
            if (playerAdapter != null && playerAdapter.getSelectedPlayer() != null) {
                Intent intent = new Intent();
                intent.putExtra("Selected Player", playerAdapter.getSelectedPlayer());
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                AppUtils.showToast(this, getResources().getString(com.norvirex.norvirex.R.string.select_player_face_off), 3, false);
            }
        }
    }

    /**
     * Sets the whole title in the Roboto Slab span on the action bar and also hands the plain
     * string to AppUtils. Without an action bar, it falls back to the platform title.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (getSupportActionBar() != null) {
            SpannableString ss = new SpannableString(title);
            ss.setSpan(new FontSpan(this, getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular)), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(ss);
            AppUtils.setActionBarTitle(ss.toString(), getSupportActionBar(), this);
        } else {
            super.setTitle(title);
        }
    }

    @Override
    public void onRefresh() {
        loadPlayers();
    }

    /**
     * Asks for the next team page only when no load is running, the last load has finished and the
     * last response reports a next page. Otherwise teamAdapter.loadMoreEnd(true) runs after 1500 ms, and
     * only if a load has finished by then.
     */
    @Override
    public void onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested");
        if (!loadingMore && loaded) {
            if (lastResponse != null &&
                    lastResponse.hasPage() &&
                    lastResponse.getPage().hasNextPage()) {
                loadTeams(lastResponse.getPage().getNextPage(),
                        lastResponse.getPage().getDatetime(), false);
                return;
            }
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loaded)
                    teamAdapter.loadMoreEnd(true);
            }
        }, 1500);
    }

    /**
     * The progress bar appears only while loaded is false, which is true only before any team
     * response has arrived and while a request is still running. Clearing loaded and setting
     * loadingMore blocks onLoadMoreRequested from starting a second request until this one
     * answers.
     */
    public final void loadTeams(final Long nextPage, final Long datetime, final boolean isSwipedToRefresh) {
        if (!loaded)
            progressBar.setVisibility(View.VISIBLE);
        loaded = false;
        loadingMore = true;

        Call<JsonObject> loadTeams;
        // The compare list is scoped to teamId and the sample flag; the arrange-match list takes
        // only the page cursor.
        if (isCompare) {
            loadTeams = NorviRex.apiClient.getCompareTeamList(AppUtils.getDeviceId(this), NorviRex.getApp().getAccessToken(), teamId, isSample ? "sample" : "", nextPage, datetime, 12);
        } else {
            loadTeams = NorviRex.apiClient.getArrangeMatchTeams(AppUtils.getDeviceId(this), NorviRex.getApp().getAccessToken(), nextPage, datetime);
        }

        ApiCallManager.enqueue("my_team", loadTeams, new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errRes, BaseResponse baseResponse) {
                // The spinners are hidden before the error check, so they close on both success
                // and failure.
                progressBar.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
                // A failure resets both paging flags so a later load-more can try again. Compare
                // mode hides the divider and Done button; other modes show the server message in
                // the empty state.
                if (errRes != null) {
                    loaded = true;
                    loadingMore = false;
                    if (isCompare) {
                        lnrDivider.setVisibility(View.GONE);
                        btnDone.setVisibility(View.GONE);
                    } else
                        showEmptyState(true, errRes.getMessage());
                    return;
                }
                // Stored before parsing, so onLoadMoreRequested sees this page's cursor even if
                // parsing later fails.
                lastResponse = baseResponse;
                Logger.d("JSON " + baseResponse);
                try {
                    JSONArray jsonArray = baseResponse.getJsonArray();
                    ArrayList<Team> mDatas = new ArrayList<Team>();
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Team groupI = new Team(jsonObject);
                            // Skips the team that matches teamId, so a team cannot be picked
                            // against itself; with the -1 default, no real team is removed.
                            if (teamId != groupI.getPk_teamID()) {

                                mDatas.add(groupI);
                            }
                        }
                    }

                    // The first response creates the adapter over teams and turns on load-more. A
                    // response without page info ends load-more straight away, since there is no
                    // next page to ask for.
                    if (teamAdapter == null) {
                        teams.clear();
                        teams.addAll(mDatas);
                        teamAdapter = new TeamGridAdapter(com.norvirex.norvirex.R.layout.raw_team_data_grid_activity,
                                teams, SelectPlayerActivity.this, false);
                        teamAdapter.setEnableLoadMore(true);
                        mRecyclerView.setAdapter(teamAdapter);
                        teamAdapter.setOnLoadMoreListener(SelectPlayerActivity.this, mRecyclerView);

                        if (lastResponse != null && !lastResponse.hasPage()) {
                            teamAdapter.loadMoreEnd(true);
                        }
                    } else {
                        // A swipe refresh replaces both the adapter data and teams. A normal
                        // load-more appends the page and closes the loading footer.
                        if (isSwipedToRefresh) {
                            teamAdapter.getData().clear();
                            teams.clear();
                            teams.addAll(mDatas);
                            teamAdapter.setNewData(mDatas);
                            teamAdapter.setEnableLoadMore(true);
                        } else {
                            teamAdapter.addData((Collection<? extends Team>) mDatas);
                            teamAdapter.loadMoreComplete();
                        }

                        // A next page of 0 marks the last page, so the footer switches to its end
                        // state and no more pages are requested.
                        if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                            teamAdapter.loadMoreEnd(true);
                        }

                    }
                    swipeLayout.setRefreshing(false);
                    // Cleared only after the data is applied, so onLoadMoreRequested cannot
                    // request the next page while this one is still being added.
                    loaded = true;
                    loadingMore = false;
                    // The empty state depends on the size of teams, not on the page just received,
                    // so an empty later page keeps the existing grid.
                    if (teams.size() == 0) {
                        showEmptyState(true, getString(com.norvirex.norvirex.R.string.no_team_found));
                    } else
                        showEmptyState(false, "");
                } catch (JSONException e) {
                    e.printStackTrace();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * With isError false, it hides the empty view and, outside compare mode, shows both notes;
     * callers also use this to clear a previous error. With isError true, it shows the message as
     * the title with an image chosen by mode, hides the detail line, and in team mode hides the
     * notes.
     */
    public final void showEmptyState(boolean isError, String message) {
        if (!isError) {
            if (!isCompare) {
                tvNote.setVisibility(View.VISIBLE);
                tvSelectTeamNote.setVisibility(View.VISIBLE);
            }
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            if (selectTeamMode) {
                tvNote.setVisibility(View.GONE);
                tvSelectTeamNote.setVisibility(View.GONE);
                ivImage.setImageResource(com.norvirex.norvirex.R.drawable.arrange_teams_blank_state);
            } else {
                ivImage.setImageResource(com.norvirex.norvirex.R.drawable.team_member_card_empty);
            }

            tvTitle.setText(message);
            tvDetail.setVisibility(View.GONE);
        }
    }
}
