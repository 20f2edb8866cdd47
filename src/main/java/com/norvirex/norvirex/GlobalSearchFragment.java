/*
 * Shows one category of global search results (players, teams, tournaments or matches) in a single
 * RecyclerView, fed page by page by the hosting activity as JSONArray data. Each show method
 * parses its page into model objects. The first call for a category sets the layout manager,
 * creates the adapter with its click listener and enables load-more; later calls append to that
 * adapter. When the list scrolls to its end, onLoadMoreRequested asks the host, through the
 * LoadMoreListener taken in onAttach, for the next page of the category named by currentTitle. The
 * isRefreshPending flag limits this to one next-page request per rendered page. Item taps open
 * profile, scoreboard, tournament or notification screens, or fetch a player's teams or a team's
 * players into a dialog.
 */
package com.norvirex.norvirex;

import androidx.fragment.app.FragmentTransaction;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.Analytics;
import app.core.main.MatchAdapter;
import app.core.main.search.LoadMoreListener;
import app.core.main.search.PlayerSearchAdapter;
import app.core.main.search.TeamSearchAdapter;
import app.core.main.tournament.TournamentAdapter;
import com.orhanobut.logger.Logger;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.SetTournametAsFavoriteRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamData;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.notification.NotificationSettingsActivityKt;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;
import com.norvirex.norvirex.search.TeamListFragment;
import com.norvirex.norvirex.search.TeamVerificationFragment;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing RequestLoadMoreListener lets each adapter call onLoadMoreRequested here when its
 * last row comes into view, since every show method registers this fragment with
 * setOnLoadMoreListener.
 */
public class GlobalSearchFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * One list is shared by all four categories; whichever show method last set an adapter decides
     * what it displays.
     */
    @BindView(com.norvirex.dcl.R.id.rvMatches)
    public RecyclerView recyclerView;
    @BindView(com.norvirex.dcl.R.id.swipeLayout)
    public SwipeRefreshLayout swipeLayout;
    @BindView(com.norvirex.dcl.R.id.progressBar)
    public ProgressBar progressBar;
    /**
     * Holds the empty-result message; every show method hides it first and only showPlayers and
     * showTeams show it again.
     */
    @BindView(com.norvirex.dcl.R.id.txt_error)
    public TextView txt_error;

    /**
     * Player results. The list seeds the adapter on the first page only; later pages go straight
     * to the adapter through addData.
     */
    public PlayerSearchAdapter playerAdapter;
    public ArrayList<Player> players;

    /**
     * Team results, handled the same way as the player pair above.
     */
    public TeamSearchAdapter teamAdapter;
    public ArrayList<Team> teams;

    /**
     * Tournament results; toggleTournamentFavorite reads and updates entries of this list by row
     * position.
     */
    public TournamentAdapter tournamentAdapter;
    public ArrayList<TournamentModel> tournaments;

    /**
     * Match results, seeded into MatchAdapter on the first page like the other categories.
     */
    public MatchAdapter matchAdapter;
    public ArrayList<MultipleMatchItem> matches;

    /**
     * Host activity cast from the Context in onAttach. It stays null when the host does not
     * implement LoadMoreListener, and onLoadMoreRequested calls it directly, so the host must
     * implement that interface.
     */
    public LoadMoreListener _mCallback;
    /**
     * True once a page has been rendered and the next one may be requested. It is set false at the
     * start of each show call and when a request is sent, so a second load-more trigger before the
     * host answers ends loading instead of requesting again.
     */
    public boolean isRefreshPending;
    /**
     * Localized title of the category last shown. It is handed back to the host in onLoadMore so
     * the host knows which category's next page to fetch.
     */
    public String currentTitle;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Only the cast can fail here; on failure the message is logged and _mCallback keeps
            // its previous value.
            _mCallback = (LoadMoreListener) context;
        } catch (final ClassCastException e) {
            Logger.e("TAG", "must implement RefreshScroreBoard");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance, with its adapters and callback field, when the host
        // activity is recreated, instead of building a new one.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout supplies the list, swipe layout, progress bar and error text that
        // ButterKnife binds below.
        View rootView = inflater.inflate(R.layout.fragment_matches_live, container, false);

        // Binding must happen before any @BindView field is used; those fields are null until this
        // call.
        ButterKnife.bind(this, rootView);

        recyclerView.setNestedScrollingEnabled(false);
        // These padding values are pixels. Team, tournament and match pages replace them with
        // their own values when their adapter is first created.
        recyclerView.setPadding(16, 16, 16, 16);

        // Pull-to-refresh is switched off; new data arrives only through the show methods.
        swipeLayout.setEnabled(false);

        txt_error.setVisibility(View.GONE);
        // The spinner stays visible until a show call hides it.
        progressBar.setVisibility(View.VISIBLE);

        // The lists are created only here, so a show method called before onCreateView would fail
        // on these fields.
        teams = new ArrayList<>();
        players = new ArrayList<>();
        tournaments = new ArrayList<>();
        matches = new ArrayList<>();

        return rootView;
    }

    public void showPlayers(JSONArray jsonArray) {

        // While the fragment is not visible the page is dropped without touching any view, and
        // isRefreshPending keeps its previous value.
        if (!isVisible()) {
            return;
        }

        currentTitle = getString(R.string.fr_players);

        // Paging is closed while this page is applied; it is reopened at the end of the method.
        isRefreshPending = false;

        txt_error.setVisibility(View.GONE);

        ArrayList<Player> newPlayers = new ArrayList<>();

        // Only the first player page sets up the layout manager; later pages reuse it.
        if (playerAdapter == null) {

            progressBar.setVisibility(View.VISIBLE);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);
        }
        recyclerView.setVisibility(View.VISIBLE);
        if (jsonArray != null) {
            // The try wraps the whole loop, so one malformed entry stops parsing and keeps only
            // the players read before it. Player is built with true here and with false in
            // showTeamPlayers.
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    newPlayers.add(new Player(jsonObject, true));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        progressBar.setVisibility(View.GONE);

        // First page: seed the list, create the adapter and add the touch listener once. Later
        // pages take the else branch, so listeners do not pile up.
        if (playerAdapter == null) {

            players.addAll(newPlayers);

            playerAdapter = new PlayerSearchAdapter(R.layout.raw_player_search, players, getActivity(), false);

            playerAdapter.setEnableLoadMore(true);

            recyclerView.setAdapter(playerAdapter);

            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    super.onItemChildClick(adapter, view, position);

                    // The teams link inside a row fetches that player's teams into a dialog
                    // instead of opening the profile.
                    if (view.getId() == com.norvirex.dcl.R.id.tvTeams) {
                        showPlayerTeams(playerAdapter.getData().get(position));
                    }
                }

                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // A row tap opens the player profile. The cast requires the host activity to
                    // be an AppCompatActivity.
                    if (adapter != null && adapter.getData().size() > 0) {

                        AppUtils.openPlayerProfile((androidx.appcompat.app.AppCompatActivity) getActivity(),
                                ((Player) adapter.getData().get(position)).getPkPlayerId(), null, null);
                    }
                }


            });


            playerAdapter.setOnLoadMoreListener(this, recyclerView);

            isRefreshPending = false;

            // A first page under 10 rows is taken as the whole result. For example, 7 players call
            // loadMoreEnd(true) and no further page is asked for, while 10 rows leave load-more
            // on.
            if (playerAdapter.getData().size() < 10) {
                playerAdapter.loadMoreEnd(true);
            }
        } else {
            // Later page: append the rows and mark this load finished so the adapter can trigger
            // the next one.
            playerAdapter.addData((Collection) newPlayers);
            playerAdapter.loadMoreComplete();
        }

        // Paging reopens now that this page is on screen; the next scroll to the end may call the
        // host.
        isRefreshPending = true;

        // An empty result shows the no_team_found string, the same text the teams category uses.
        if (players.size() == 0) {
            txt_error.setText(R.string.no_team_found);
            txt_error.setVisibility(View.VISIBLE);
        } else
            txt_error.setVisibility(View.GONE);
    }

    /**
     * Follows the same page flow as showPlayers, but copies each JSON field into a Team by hand.
     */
    public void showTeams(JSONArray jsonArray) {

        if (!isVisible()) {
            return;
        }

        currentTitle = getString(R.string.title_teams);

        isRefreshPending = false;

        txt_error.setVisibility(View.GONE);

        ArrayList<Team> newTeams = new ArrayList<>();

        if (teamAdapter == null) {

            // Teams get narrower side padding (10 px) than the initial 16 px.
            recyclerView.setPadding(10, 16, 10, 16);

            progressBar.setVisibility(View.VISIBLE);
            LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(llm);
        }
        recyclerView.setVisibility(View.VISIBLE);
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // This try sits inside the loop, so a malformed entry is skipped and the remaining
                // teams are still parsed.
                try {
                    Team team = new Team();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    team.setPk_teamID(jsonObject.optInt("team_id"));
                    team.setCityName(jsonObject.optString("city_name"));
                    team.setCaptainName(jsonObject.optString("captain_name"));

                    // Uses team_name when AppUtils.isEmptyString reports it non-empty; otherwise
                    // the name field is used.
                    if (!AppUtils.isEmptyString(jsonObject.optString("team_name")))
                        team.setName(jsonObject.optString("team_name"));
                    else
                        team.setName(jsonObject.optString("name"));

                    team.setTeamLogoUrl(jsonObject.optString("logo"));
                    newTeams.add(team);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        progressBar.setVisibility(View.GONE);

        if (teamAdapter == null) {

            teams.addAll(newTeams);

            teamAdapter = new TeamSearchAdapter(R.layout.raw_team_search, teams, getActivity(), true);

            teamAdapter.setEnableLoadMore(true);

            recyclerView.setAdapter(teamAdapter);

            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    super.onItemChildClick(adapter, view, position);

                    // The members link loads the team's players into the verification dialog,
                    // passing false for isVerificationDone.
                    if (view.getId() == R.id.tvMembers) {
                        Team team = teamAdapter.getData().get(position);
                        showTeamPlayers(team, false);
                    }

                }

                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (adapter != null && adapter.getData().size() > 0) {

                        Intent intent = new Intent(getActivity(), TeamDetailProfileActivity.class);
                        // The team id is sent as a String, built by concatenating the int with "".
                        intent.putExtra("teamId", "" + ((Team) adapter.getData().get(position)).getPk_teamID());
                        startActivity(intent);
                    }
                }


            });

            teamAdapter.setOnLoadMoreListener(this, recyclerView);

            // The same 10-row rule as players decides whether load-more stays on after the first
            // page.
            if (teamAdapter.getData().size() < 10) {
                teamAdapter.loadMoreEnd(true);
            }
        } else {
            teamAdapter.addData((Collection) newTeams);
            teamAdapter.loadMoreComplete();
        }

        isRefreshPending = true;

        if (teams.size() == 0) {
            txt_error.setText(R.string.no_team_found);
            txt_error.setVisibility(View.VISIBLE);
        } else
            txt_error.setVisibility(View.GONE);
    }

    /**
     * Unlike showPlayers and showTeams there is no visibility check. isPicker decides whether a
     * row tap returns the tournament to the caller or opens its matches.
     */
    public void showTournaments(JSONArray jsonArray, boolean isPicker) {
        // The try covers both parsing and adapter setup. A JSONException skips the adapter update,
        // but the spinner is still hidden and paging reopened after the catch.
        try {

            currentTitle = getString(R.string.title_tournament);

            isRefreshPending = false;

            txt_error.setVisibility(View.GONE);

            ArrayList<TournamentModel> newTournaments = new ArrayList<>();
            if (tournamentAdapter == null) {

                recyclerView.setPadding(0, 16, 0, 16);

                progressBar.setVisibility(View.VISIBLE);

                LinearLayoutManager llm = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(llm);
            }
            recyclerView.setVisibility(View.VISIBLE);
            // When jsonArray is null nothing is parsed and no adapter is created or appended to;
            // only the lines after the catch run.
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    newTournaments.add(new TournamentModel(jsonObject));
                }

                progressBar.setVisibility(View.GONE);

                if (tournamentAdapter == null) {

                    tournaments.addAll(newTournaments);
                    tournamentAdapter = new TournamentAdapter(getActivity(), R.layout.raw_tournament, tournaments);
                    // Set right after construction so the adapter knows it is showing search
                    // results before the list binds any row.
                    tournamentAdapter.isFromSearch = true;

                    tournamentAdapter.setEnableLoadMore(true);

                    recyclerView.setAdapter(tournamentAdapter);

                    recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            super.onItemChildClick(adapter, view, position);


                            // The bell opens notification settings for this tournament with
                            // match_id -1. canChagne is true unless the tournament's type is 3,
                            // and guest users only get a login toast.
                            if (view.getId() == R.id.imgNotification) {

                                if (NorviRex.getApp().isGuestUser()) {
                                    AppUtils.showToast(getActivity(), getString(R.string.please_login_msg),
                                            3, false);
                                } else {
                                    if (adapter != null && adapter.getData().size() > 0) {
                                        Intent intent = new Intent(getActivity(), NotificationSettingsActivityKt.class);
                                        intent.putExtra("match_id", -1);
                                        intent.putExtra("tournament_id", tournamentAdapter.getData().get(position).getTournamentId());
                                        intent.putExtra("type", "tournaments");
                                        intent.putExtra("canChagne", tournamentAdapter.getData().get(position).getType() != 3);
                                        startActivity(intent);
                                        AppUtils.animateActivityTransition(getActivity(), true);
                                    }
                                }
                            }

                            // The follow button flips the tournament's favourite flag on the
                            // server through toggleTournamentFavorite; guests only get the login
                            // toast.
                            if (view.getId() == com.norvirex.dcl.R.id.btnFollow) {
                                if (NorviRex.getApp().isGuestUser()) {
                                    AppUtils.showToast(getActivity(), getActivity().getString(R.string.please_login_msg),
                                            3, false);
                                } else {
                                    toggleTournamentFavorite(position);
                                }
                            }
                        }

                        @Override
                        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                            // isPicker is captured when the listener is created on the first page,
                            // so the mode chosen then also applies to rows added later.
                            if (isPicker) {
                                Intent returnIntent = new Intent();
                                // Picker mode hands the chosen tournament back as a Parcelable
                                // extra with RESULT_OK and closes the host activity.
                                returnIntent.putExtra("tournaments", (Parcelable) tournamentAdapter.getData().get(position));
                                getActivity().setResult(Activity.RESULT_OK, returnIntent);
                                getActivity().finish();
                            } else {

                                // Otherwise the tournament's matches screen opens with its name,
                                // id, logo and cover photo.
                                Intent intent = new Intent(getActivity(), TournamentMatchesActivity.class);
                                intent.putExtra("title", tournamentAdapter.getData().get(position).getName());
                                intent.putExtra("tournamentId", tournamentAdapter.getData().get(position).getTournamentId());
                                intent.putExtra("tournament_logo", tournamentAdapter.getData().get(position).getLogo());
                                intent.putExtra("tournament_cover", tournamentAdapter.getData().get(position).getCoverPhoto());
                                startActivity(intent);
                            }

                        }


                    });

                    tournamentAdapter.setOnLoadMoreListener(this, recyclerView);

                    // The same 10-row rule decides whether more tournament pages are requested.
                    if (tournamentAdapter.getData().size() < 10) {
                        tournamentAdapter.loadMoreEnd(true);
                    }
                } else {
                    tournamentAdapter.addData((Collection) newTournaments);
                    tournamentAdapter.loadMoreComplete();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // These two lines run on every path, including a null array and a parse failure.
        progressBar.setVisibility(View.GONE);

        isRefreshPending = true;

    }

    /**
     * Follows the same page flow as showTournaments, including the null-array and exception paths,
     * but row taps route to different match screens.
     */
    public void showMatches(JSONArray jsonArray) {
        try {
            currentTitle = getString(R.string.title_matches);

            isRefreshPending = false;

            txt_error.setVisibility(View.GONE);

            ArrayList<MultipleMatchItem> newMatches = new ArrayList<>();
            if (matchAdapter == null) {

                recyclerView.setPadding(0, 16, 0, 16);

                progressBar.setVisibility(View.VISIBLE);

                LinearLayoutManager llm = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(llm);
            }
            recyclerView.setVisibility(View.VISIBLE);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    newMatches.add(new MultipleMatchItem(jsonObject));
                }

                progressBar.setVisibility(View.GONE);

                if (matchAdapter == null) {

                    matches.addAll(newMatches);
                    matchAdapter = new MatchAdapter(getActivity(), matches, false);
                    matchAdapter.isFromSearch = true;

                    matchAdapter.setEnableLoadMore(true);

                    recyclerView.setAdapter(matchAdapter);

                    recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            super.onItemChildClick(adapter, view, position);


                            // The bell opens notification settings for this match with its match
                            // and tournament ids. canChagne is true unless the match type is 3,
                            // and guests only get the login toast.
                            if (view.getId() == R.id.imgNotification) {

                                if (NorviRex.getApp().isGuestUser()) {
                                    AppUtils.showToast(getActivity(), getString(R.string.please_login_msg),
                                            3, false);
                                } else {
                                    if (matchAdapter != null && matchAdapter.getData().size() > 0) {
                                        MultipleMatchItem item = matchAdapter.getData().get(position);
                                        Intent intent = new Intent(getActivity(), NotificationSettingsActivityKt.class);
                                        intent.putExtra("match_id", item.getMatchId());
                                        intent.putExtra("tournament_id", item.getTournamentId());
                                        intent.putExtra("type", "matches");
                                        intent.putExtra("canChagne", item.getType() != 3);
                                        startActivity(intent);
                                        AppUtils.animateActivityTransition(getActivity(), true);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                            if (adapter != null && adapter.getData().size() > 0) {
                                MultipleMatchItem item = (MultipleMatchItem) adapter.getData().get(position);
                                // Types 1 and 3 open the scoreboard unless the result is abandoned
                                // or the win is by walkover. Those open the scoreboard only if
                                // either team has innings recorded, otherwise the upcoming-match
                                // screen. Every other type goes to the upcoming-match screen.
                                if (item.getType() == 1 || item.getType() == 3) {
                                    // The server's result and win-by texts are compared, ignoring
                                    // case, with the app's localized abandoned and walkover
                                    // strings.
                                    if (item.getMatchResult().equalsIgnoreCase(getString(R.string.abandoned)) || item.getWinby().equalsIgnoreCase(getString(R.string.walkover))) {
                                        // An innings list counts only when it is non-null and
                                        // non-empty; a match with no innings on either side falls
                                        // through to the upcoming-match screen below.
                                        if ((item.getTeamAInnings() != null && item.getTeamAInnings().size() > 0) || (item.getTeamBInnings() != null && item.getTeamBInnings().size() > 0)) {
                                            //if abandoned or walkover match found show scoreboard
                                            Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
                                            intent.putExtra("fromMatch", true);
                                            intent.putExtra("showHeroes", true);
                                            intent.putExtra("isLiveMatch", false);

                                            // The team that batted first is always sent as team1
                                            // and teamId_A. For example, with team A id 5, team B
                                            // id 9 and bat-first id 9, team1 is B and teamId_A is
                                            // 9, with the logos swapped to match.
                                            if (item.getBatFirstTeamId() == item.getTeamAId()) {
                                                intent.putExtra("team1", item.getTeamA());
                                                intent.putExtra("team2", item.getTeamB());
                                                intent.putExtra("teamId_A", item.getTeamAId());
                                                intent.putExtra("teamId_B", item.getTeamBId());
                                                intent.putExtra("team_A_logo", item.getTeamALogo());
                                                intent.putExtra("team_B_logo", item.getTeamBLogo());
                                            } else {
                                                intent.putExtra("team1", item.getTeamB());
                                                intent.putExtra("team2", item.getTeamA());
                                                intent.putExtra("teamId_A", item.getTeamBId());
                                                intent.putExtra("teamId_B", item.getTeamAId());
                                                intent.putExtra("team_A_logo", item.getTeamBLogo());
                                                intent.putExtra("team_B_logo", item.getTeamALogo());
                                            }
                                            intent.putExtra("groundName", item.getGroundName());
                                            intent.putExtra("match_id", item.getMatchId());
                                            startActivity(intent);
                                            AppUtils.animateActivityTransition(getActivity(), true);
                                        } else {
                                            Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                                            intent.putExtra("matchId", item.getMatchId());
                                            intent.putExtra("team1", item.getTeamA());
                                            intent.putExtra("team2", item.getTeamB());
                                            intent.putExtra("team_A", item.getTeamAId());
                                            intent.putExtra("team_B", item.getTeamBId());
                                            intent.putExtra("tournament_id", item.getTournamentId());
                                            startActivity(intent);
                                        }
                                    } else {
                                        Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
                                        intent.putExtra("fromMatch", true);
                                        // Type 1 is sent with isLiveMatch true and showHeroes
                                        // false; type 3 with showHeroes true and isLiveMatch
                                        // false.
                                        if (item.getType() == 1) {
                                            intent.putExtra("showHeroes", false);
                                            intent.putExtra("isLiveMatch", true);
                                        } else {
                                            intent.putExtra("showHeroes", true);
                                            intent.putExtra("isLiveMatch", false);
                                        }

                                        if (item.getBatFirstTeamId() == item.getTeamAId()) {
                                            intent.putExtra("team1", item.getTeamA());
                                            intent.putExtra("team2", item.getTeamB());
                                            intent.putExtra("teamId_A", item.getTeamAId());
                                            intent.putExtra("teamId_B", item.getTeamBId());
                                            intent.putExtra("team_A_logo", item.getTeamALogo());
                                            intent.putExtra("team_B_logo", item.getTeamBLogo());
                                        } else {
                                            intent.putExtra("team1", item.getTeamB());
                                            intent.putExtra("team2", item.getTeamA());
                                            intent.putExtra("teamId_A", item.getTeamBId());
                                            intent.putExtra("teamId_B", item.getTeamAId());
                                            intent.putExtra("team_A_logo", item.getTeamBLogo());
                                            intent.putExtra("team_B_logo", item.getTeamALogo());
                                        }
                                        intent.putExtra("groundName", item.getGroundName());
                                        intent.putExtra("match_id", item.getMatchId());
                                        startActivity(intent);
                                        AppUtils.animateActivityTransition(getActivity(), true);
                                    }

                                } else {
                                    Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                                    intent.putExtra("matchId", item.getMatchId());
                                    intent.putExtra("team1", item.getTeamA());
                                    intent.putExtra("team2", item.getTeamB());
                                    intent.putExtra("team_A", item.getTeamAId());
                                    intent.putExtra("team_B", item.getTeamBId());
                                    intent.putExtra("tournament_id", item.getTournamentId());
                                    startActivity(intent);
                                    AppUtils.animateActivityTransition(getActivity(), true);
                                }
                            }
                        }


                    });

                    matchAdapter.setOnLoadMoreListener(this, recyclerView);

                    // The same 10-row rule decides whether more match pages are requested.
                    if (matchAdapter.getData().size() < 10) {
                        matchAdapter.loadMoreEnd(true);
                    }
                } else {
                    // Appends the next page of matches and finishes the pending load so the
                    // adapter can trigger another.
                    matchAdapter.addData((Collection) newMatches);
                    matchAdapter.loadMoreComplete();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        progressBar.setVisibility(View.GONE);

        isRefreshPending = true;

    }

    public final void toggleTournamentFavorite(final int position) {
        // The request flips the stored flag: 1 becomes 0 and any other value becomes 1. The row
        // position indexes the tournaments list.
        final SetTournametAsFavoriteRequest request = new SetTournametAsFavoriteRequest(tournaments.get(position).getTournamentId(), tournaments.get(position).getIsFavourite() == 1 ? 0 : 1);

        ApiCallManager.enqueue("endorse-player", NorviRex.apiClient.setTournamentAsFavorite(
                AppUtils.getDeviceId(getActivity()), NorviRex.getApp().getAccessToken(), request), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse errResponse) {
                // On an API error the failure is only logged; the local flag and the list stay
                // unchanged.
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    return;
                }

                // Null data also leaves the flag and the list unchanged.
                JsonObject jsonObject = (JsonObject) errResponse.getData();

                if (jsonObject != null) {
                    Logger.d("jsonObject " + jsonObject.toString());
                    JSONObject object = null;
                    try {
                        // The Gson object is re-parsed into org.json here only to read its message
                        // field.
                        object = new JSONObject(jsonObject.toString());
                        // The toast and analytics event fire only when following, that is when the
                        // new value is 1; unfollowing updates silently.
                        if (request.isFavourite == 1) {
                            AppUtils.showToast(getActivity(), object.optString("message"), 2, false);
                            try {
                                // Analytics failures are caught on their own so they cannot stop
                                // the local update below.
                                Analytics.getInstance(getActivity()).logEvent("global_follow_click", "destination", "tournament", "destinationId", String.valueOf(request.tournamentId));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // The local flag changes only after the server has answered, and the whole
                        // list is then redrawn.
                        tournaments.get(position).setIsFavourite(request.isFavourite);

                        tournamentAdapter.notifyDataSetChanged();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    // Load-more request: ask the host for the next page, or end loading after a delay
    @Override
    public void onLoadMoreRequested() {
        // The first trigger after a rendered page clears the flag and asks the host for the next
        // page of currentTitle's category.
        if (isRefreshPending) {
            isRefreshPending = false;
            _mCallback.onLoadMore(currentTitle);
        } else {
            // Any repeat trigger before the host answers ends loading after 1 s on every adapter
            // created so far, not only the one on screen.
            new Handler().postDelayed(() -> {
                if (playerAdapter != null) {
                    playerAdapter.loadMoreEnd(true);
                }
                if (teamAdapter != null) {
                    teamAdapter.loadMoreEnd(true);
                }
                if (tournamentAdapter != null) {
                    tournamentAdapter.loadMoreEnd(true);
                }
                if (matchAdapter != null) {
                    matchAdapter.loadMoreEnd(true);
                }
            }, 1000);
        }
    }

    public final void showPlayerTeams(Player player) {
        // The progress dialog is dismissed first in the callback, before the isAdded check, so it
        // closes even if the fragment has left its activity.
        final Dialog dialog = AppUtils.showProgress(getActivity(), true);
        NorviRex.apiClient.getPlayerTeams(
                AppUtils.getDeviceId(getActivity()), NorviRex.getApp().getAccessToken(), player.getPkPlayerId(), null
                , null
                , null
                , null
                , null
                , null
                , null
                , null).enqueue(new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse errResponse) {
                AppUtils.dismissProgress(dialog);
                // Once detached, getActivity could be null, so nothing further is shown.
                if (!isAdded())
                    return;

                if (errorResponse != null) {
                    Logger.d("getTeamPlayer err " + errorResponse);
                    // Any API error is reported as the player having no teams.
                    AppUtils.showToast(getActivity(), getString(R.string.not_teams_for_player), 3, false);
                    return;
                }
                ArrayList<TeamData> teams = new ArrayList<>();
                // The data is expected to be a JSON array; it is converted to org.json through its
                // string form.
                JsonArray jsonArray = (JsonArray) errResponse.getData();

                try {

                    JSONArray dataArray = new JSONArray(jsonArray.toString());
                    Logger.d("getPlayerTeams " + jsonArray);

                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject jsonObject = dataArray.getJSONObject(i);

                        teams.add(new TeamData(jsonObject));
                    }

                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

                    // Both dialog methods share the verify tag, so this looks up whichever of the
                    // two dialogs was shown last and queues its removal.
                    Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag(getString(R.string.verify));
                    if (prev != null) {
                        fragmentTransaction.remove(prev);
                    }

                    fragmentTransaction.addToBackStack((String) null);
                    // The dialog receives the tapped player together with the teams parsed above.
                    TeamListFragment df = TeamListFragment.newInstance(player, teams);
                    df.setStyle(1, 0);
                    df.show(getActivity().getSupportFragmentManager(), getString(R.string.verify));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public final void showTeamPlayers(Team team, boolean isVerificationDone) {
        // Uses the same dismiss-then-check order as showPlayerTeams.
        final Dialog dialog = AppUtils.showProgress(getActivity(), true);
        NorviRex.apiClient.getTeamPlayer(
                AppUtils.getDeviceId(getActivity()), NorviRex.getApp().getAccessToken(),
                String.valueOf(team.getPk_teamID()), 100).enqueue(new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse errResponse) {
                AppUtils.dismissProgress(dialog);
                if (!isAdded())
                    return;

                if (errorResponse != null) {
                    Logger.d("getTeamPlayer err " + errorResponse);
                    // On an API error a no-players toast is shown and no dialog opens.
                    AppUtils.showToast(getActivity(), getString(R.string.no_team_players), 3, true);
                    return;
                }
                JsonArray jsonArray = (JsonArray) errResponse.getData();

                try {
                    Logger.d("getTeamPlayer " + jsonArray);
                    ArrayList<Player> players = new ArrayList<>();

                    JSONArray dataArray = new JSONArray(jsonArray.toString());
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject jsonObject = dataArray.getJSONObject(i);
                        // Each team member is built with false, unlike the search rows in
                        // showPlayers.
                        players.add(new Player(jsonObject, false));
                    }

                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag(getString(R.string.verify));
                    if (prev != null) {
                        fragmentTransaction.remove(prev);
                    }
                    fragmentTransaction.addToBackStack((String) null);
                    // isVerificationDone is passed through unchanged; the team-row tap above
                    // always sends false.
                    TeamVerificationFragment df = TeamVerificationFragment.newInstance(team, players, isVerificationDone);
                    df.setStyle(1, 0);
                    df.show(getActivity().getSupportFragmentManager(), getString(R.string.verify));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void refreshTab(String tabTitle) {
        // Paging reopens at once, so the next scroll to the end of any category may ask the host
        // for a page.
        isRefreshPending = true;
        // After 600 ms, load-more ends only on the adapter whose category title matches tabTitle,
        // ignoring case. tabTitle must be non-null, and the isAdded check keeps getString from
        // running once the fragment is detached.
        new Handler().postDelayed(() -> {
            if (isAdded()) {
                if (tabTitle.equalsIgnoreCase(getString(R.string.fr_players)) && playerAdapter != null) {
                    playerAdapter.loadMoreEnd(true);
                }
                if (tabTitle.equalsIgnoreCase(getString(R.string.title_teams)) && teamAdapter != null) {
                    teamAdapter.loadMoreEnd(true);
                }
                if (tabTitle.equalsIgnoreCase(getString(R.string.title_tournament)) && tournamentAdapter != null) {
                    tournamentAdapter.loadMoreEnd(true);
                }
                if (tabTitle.equalsIgnoreCase(getString(R.string.title_matches)) && matchAdapter != null) {
                    matchAdapter.loadMoreEnd(true);
                }
            }
        }, 600);
    }
}
