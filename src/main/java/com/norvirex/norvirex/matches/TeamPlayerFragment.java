/*
 * Shows a team's players in a three-column grid and keeps the playing squad in step with the
 * server and the local database. The host fills the list through setPlayers or showSquadSections.
 * SquadItemClickListener and ConfirmClickListener route taps back into addPlayerToSquad and
 * removePlayerFromSquad through the static helpers. Players picked in AddPlayerActivity come back
 * through onActivityResult and are posted to the team by addPlayersToTeam. They are then filtered
 * against the server's answer and the current list in addNewPlayers before the squad call. Each
 * squad call shows the progress bar until its callback runs; on success it updates the Player
 * object, the adapter and the local tables.
 */
package com.norvirex.norvirex.matches;

import androidx.appcompat.app.AppCompatActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.adapter.PlayerAdapter;
import app.cricket.core.adapter.PlayerSectionAdapter;
import app.cricket.core.db.PlayerTable;
import app.cricket.core.db.PlayingSquadTable;
import app.cricket.core.db.TeamPlayerMappingTable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.norvirex.android.view.TextView;
import com.norvirex.android.view.WrapContentStaggeredGridLayoutManager;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.AddPlayerToTeamRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerSection;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamPlayerMapping;
import com.norvirex.dcl.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamPlayerFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.rvMatches)
    public RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.swipeLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Backing list for the adapter. setPlayers clears and refills it, and appendPlayers extends
     * it.
     */
    public ArrayList<Player> players;
    /**
     * Null until the first non-empty setPlayers call, which replaces it every time. appendPlayers,
     * addNewPlayers and the squad callbacks use it without a null check, so setPlayers must run
     * first.
     */
    public PlayerAdapter adapter;
    /**
     * Created on the first non-empty showSquadSections call and reused on later calls.
     */
    public PlayerSectionAdapter sectionAdapter;
    /**
     * Last known host activity, kept so getContext can still return something after the fragment
     * is detached.
     */
    public Activity activity;
    public Team team;
    /**
     * Read from the "team_A" argument and used by saveLocalPlayer and addNewPlayers.
     */
    public int teamId;
    public int squadId;
    /**
     * Set by setPlayers and written into each local playing-squad row by saveLocalPlayer.
     */
    public int playingSquadId;
    /**
     * When true, taps select a player instead of opening profiles, and setPlayers turns off the
     * modify buttons.
     */
    public boolean changeHero;


    public TeamPlayerFragment() {
        // Required empty public constructor
    }

    /**
     * These static accessors let the listener classes reach this fragment's adapter, team and
     * squad calls.
     */
    public static PlayerAdapter getAdapter(TeamPlayerFragment fragment) {
        return fragment.adapter;
    }

    public static Team getTeam(TeamPlayerFragment fragment) {
        return fragment.team;
    }

    public static void addPlayerToSquad(TeamPlayerFragment fragment, Player player, int squadId, int teamId, int position) {
        fragment.addPlayerToSquad(player, squadId, teamId, position);
    }

    public static void removePlayerFromSquad(TeamPlayerFragment fragment, Player player, int squadId, int teamId, int position) {
        fragment.removePlayerFromSquad(player, squadId, teamId, position);
    }

    /**
     * @param context Context interface
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host context is an Activity.
        activity = (Activity) context;
    }

    /*
     * @param savedInstanceState previous saved state bundle object
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_matches_live, container, false);
        // Fills the @BindView fields, which must happen before the layout manager, padding and
        // swipe listener below use them.
        ButterKnife.bind(this, view);
        // Both keys must be present. Otherwise teamId stays 0 and changeHero stays false.
        if (getArguments() != null && getArguments().containsKey("team_A") && getArguments().containsKey("changeHero")) {
            teamId = getArguments().getInt("team_A");
            changeHero = getArguments().getBoolean("changeHero");
        }
        // Three columns; orientation 1 is StaggeredGridLayoutManager.VERTICAL.
        WrapContentStaggeredGridLayoutManager mLayoutManager = new WrapContentStaggeredGridLayoutManager(3, 1);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setPadding(0, 16, 0, 16);

        activity = getActivity();
        progressBar.setVisibility(View.GONE);
        // Created here so that setPlayers and appendPlayers have a list to write into once the
        // view exists.
        players = new ArrayList<>();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        return view;
    }

    public void showSquadSections(ArrayList<PlayerSection> sectionPlayer) {

        if (sectionPlayer.size() > 0) {
            // The first call builds the adapter and attaches the profile-opening touch listener.
            // Later calls only swap the data, so the listener is added once.
            if (sectionAdapter == null) {
                sectionAdapter = new PlayerSectionAdapter(com.norvirex.norvirex.R.layout.raw_team_player_grid_activity, com.norvirex.norvirex.R.layout.raw_sponsor_pro_header, sectionPlayer, getActivity());
                sectionAdapter.showSelection = false;
                sectionAdapter.isEditable = false;
                sectionAdapter.showDetails = true;
                sectionAdapter.isAddPlayerEnabled = true;
                sectionAdapter.isModifyEnabled = true;
                recyclerView.setAdapter(sectionAdapter);


                recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (adapter != null && adapter.getData().size() > 0) {
                            // Header rows carry no player, so only non-header items open a
                            // profile.
                            boolean secHeader = ((PlayerSection) adapter.getData().get(position)).isHeader;
                            if (!secHeader)
                                AppUtils.openPlayerProfile((AppCompatActivity) getActivity(), ((PlayerSection) adapter.getData().get(position)).t.getPkPlayerId(), null, null);
                        }
                    }
                });
            } else {
                sectionAdapter.getData().clear();
                sectionAdapter.addData(sectionPlayer);
            }

        } else {
            // An empty section list leaves any existing adapter data in place and only shows the
            // empty view.
            showEmptyState(true, getString(com.norvirex.norvirex.R.string.msg_no_player));
        }

    }

    /**
     * Shows the team players.
     *
     * @param rosterSquad    Team players
     * @param squadId        Squad ID
     * @param teamId         Team ID passed on to the item click listener
     * @param isFromOwner    Whether players can be added, with the add item at the first position
     * @param playingSquadId Playing squad ID
     * @param team           Team model
     */
    public void setPlayers(ArrayList<Player> rosterSquad, int squadId, int teamId, boolean isFromOwner, int playingSquadId, Team team) {
        // An empty roster keeps the previous ids, team and adapter, and shows the empty view
        // instead.
        if (rosterSquad.size() > 0) {

            this.squadId = squadId;
            players.clear();
            this.team = team;


            this.playingSquadId = playingSquadId;
            players.addAll(rosterSquad);


            // A new adapter is built over the shared players list on each call.
            adapter = new PlayerAdapter(com.norvirex.norvirex.R.layout.raw_team_player_grid_activity, players, getContext(), squadId);

            adapter.isSelectable = false;
            adapter.isEditable = false;
            adapter.showDetails = false;
            // Modify buttons are hidden while a hero is being chosen, so the dialog path in
            // SquadItemClickListener cannot be reached then.
            adapter.isModifyEnabled = (!changeHero);
            adapter.isAddPlayerEnabled = isFromOwner;

            // In owner mode, the layout manager set in onCreateView is swapped for a plain
            // StaggeredGridLayoutManager with the same three vertical columns.
            if (isFromOwner) {
                StaggeredGridLayoutManager mLayoutManager1 = new StaggeredGridLayoutManager(3, 1);
                recyclerView.setLayoutManager(mLayoutManager1);
            }

            recyclerView.setAdapter(adapter);

            // Hands this call's team and ids to the listener, which forwards them to
            // ConfirmClickListener when a modify dialog is answered.
            recyclerView.addOnItemTouchListener(new SquadItemClickListener(TeamPlayerFragment.this, isFromOwner, team, teamId, playingSquadId));

        } else {
            showEmptyState(true, getString(com.norvirex.norvirex.R.string.msg_no_player));
        }
    }

    /**
     * method to refresh adapter
     */
    public void refreshAdapter() {
        // Does nothing before setPlayers has built an adapter.
        if (adapter != null)
            adapter.refresh();
    }

    /**
     * To append new page data into recycler view adapter
     *
     * @param rosterSquad players to append
     */
    public void appendPlayers(ArrayList<Player> rosterSquad) {
        // The adapter is used without a check here, so setPlayers must already have created it.
        players.addAll(rosterSquad);
        adapter.addData(rosterSquad);
        adapter.notifyDataSetChanged();
    }

    /**
     * Show empty list view
     *
     * @param hideList true to show the empty view
     * @param msg      title shown in the empty view
     */
    public final void showEmptyState(boolean hideList, String msg) {
        // With hideList false the empty view is only hidden and msg is ignored.
        if (!hideList) {

            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            // The empty view shows just the image and the title; the detail line stays hidden.
            tvDetail.setVisibility(View.GONE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.team_member_card_empty);
            tvTitle.setText(msg);
        }
    }

    /**
     * @param intent returned intent object
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Code 2 matches the request that SquadItemClickListener starts for AddPlayerActivity.
        if (requestCode == 2) /* Pick Player */ {

            if (resultCode == Activity.RESULT_OK) {
                // A single pick comes back under "Selected Player" and is wrapped in a one-element
                // list. Otherwise the whole "player_list" extra is used.
                if (intent.hasExtra("Selected Player")) {
                    Player selectedPlayer = intent.getExtras().getParcelable("Selected Player");
                    ArrayList<Player> arrayList = new ArrayList<>();
                    arrayList.add(selectedPlayer);
                    addPlayersToTeam(arrayList);
                } else
                    addPlayersToTeam(intent.getParcelableArrayListExtra("player_list"));
            }
        }
    }

    /**
     * @param players list of players to be added to the team
     */
    public final void addPlayersToTeam(ArrayList<Player> players) {
        // Collects the picked ids for the request body and the log line.
        JsonArray playerIds = new JsonArray();

        for (int i = 0; i < players.size(); i++)
            playerIds.add(players.get(i).getPkPlayerId());
        com.orhanobut.logger.Logger.d("PLAYER IDS " + playerIds);

        // Without a team from setPlayers there is no team id to post to, so nothing is sent.
        if (team == null)
            return;

        AddPlayerToTeamRequest addPlayerToTeamRequest = new AddPlayerToTeamRequest(playerIds, String.valueOf(team.getPk_teamID()));
        final Dialog dialog = AppUtils.showProgress(getActivity(), true);


        ApiCallManager.enqueue("add_player_team", NorviRex.apiClient.addPlayerToTeam(AppUtils.getToken(getActivity()), NorviRex.getApp().getCurrentAssociationId(), addPlayerToTeamRequest), new CallbackAdapter() {

            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The progress dialog is closed before the error check, so it also closes on
                // failure.
                AppUtils.hideProgress(dialog);
                if (errorResponse != null) {
                    com.orhanobut.logger.Logger.d("err " + errorResponse);
                    AppUtils.showToast(getActivity(), errorResponse.getMessage(), 1, false);
                    return;
                }
                JsonElement resJSON = (JsonObject) baseResponse.getData();
                com.orhanobut.logger.Logger.d("addPlayersToTeam JSON " + resJSON);

                try {
                    JSONObject jsonObject = new JSONObject(resJSON.toString());
                    JSONArray notAddedPlayers = null, alreadyAddedPlayers = null;

                    notAddedPlayers = jsonObject.optJSONArray("not_added_players");
                    alreadyAddedPlayers = jsonObject.optJSONArray("already_added_players");
                    ArrayList<Player> selectedPlayer = new ArrayList<>();

                    // Players the server reports as not added are dropped. For picks 5, 7 and 9
                    // with not_added_players [7], selectedPlayer becomes 5 and 9.
                    if (notAddedPlayers.length() > 0) {

                        for (int i = 0; i < players.size(); i++) {
                            boolean isContain = false;
                            for (int j = 0; j < notAddedPlayers.length(); j++) {

                                if (notAddedPlayers.optInt(j) == players.get(i).getPkPlayerId()) {
                                    isContain = true;
                                    break;
                                }
                            }
                            if (!isContain)
                                selectedPlayer.add(players.get(i));

                        }
                    }


                    // Players the server reports as already on the team are also passed on, so
                    // they still reach addNewPlayers.
                    if (alreadyAddedPlayers.length() > 0) {

                        for (int i = 0; i < players.size(); i++) {
                            boolean isContain = false;
                            for (int j = 0; j < alreadyAddedPlayers.length(); j++) {

                                if (alreadyAddedPlayers.optInt(j) == players.get(i).getPkPlayerId()) {
                                    isContain = true;
                                    break;
                                }
                            }
                            if (isContain)
                                selectedPlayer.add(players.get(i));
                        }

                    }

                    // When neither list has entries, every picked player goes forward.
                    if (alreadyAddedPlayers.length() == 0 && notAddedPlayers.length() == 0) {
                        selectedPlayer.addAll(players);
                    }
                    addNewPlayers(selectedPlayer);


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Checks each candidate by id against the players already in the adapter. Each is first marked
     * as a non-substitute, so the squad call sends substitute 0. A toast is shown for any player
     * already in the list.
     */
    public final void addNewPlayers(ArrayList<Player> rosterSquad) {
        for (int i = 0; i < rosterSquad.size(); i++) {
            boolean isExist = false;
            Player p = rosterSquad.get(i);
            p.setSubstitute(false);
            for (int j = 0; j < adapter.getData().size(); j++) {
                if (((Player) adapter.getData().get(j)).getPkPlayerId() == p.getPkPlayerId()) {
                    isExist = true;
                    AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.alert_msg_player_already_in_squade, p.getName()), 3, true);
                    break;
                }
            }

            if (i == rosterSquad.size() - 1 && !isExist) {
                addPlayerToSquad(p, teamId, playingSquadId, -1);
            }
        }
    }


    /**
     * This method will add a player to the playing squad
     *
     * @param player   player to add
     * @param position adapter position to refresh, or a value below 1 to append the player
     */
    public final void addPlayerToSquad(final Player player, int squadId, int teamId, final int position) {
        // The progress bar stays visible until the callback hides it, on both the error path and
        // the success path.
        progressBar.setVisibility(View.VISIBLE);
        // The substitute flag is sent as 1 or 0. The "get_team_player" tag is shared with
        // removePlayerFromSquad, so onStop cancels both kinds of call.
        ApiCallManager.enqueue("get_team_player", NorviRex.apiClient.AddPlayerInPlayingSquad(AppUtils.getToken(getContext()), NorviRex.getApp().getCurrentAssociationId(), teamId, squadId, player.getPkPlayerId(), player.isSubstitute() ? 1 : 0), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);

                if (errorResponse != null) {
                    com.orhanobut.logger.Logger.d("err " + errorResponse);
                    AppUtils.showToast(getActivity(), errorResponse.getMessage(), 1, true);
                    return;
                }
                com.orhanobut.logger.Logger.d("team player " + baseResponse);
                try {
                    // The shared Player object is marked as in the squad and as a regular player,
                    // so the adapter redraws the cell in its new state.
                    player.setIsInSquad(1);
                    if (player.isSubstitute())
                        player.setSubstitute(false);
                    baseResponse.getJsonObject();

                    // The mapping's flag is 1 only when the logged-in user's id equals this
                    // player's id.
                    boolean isCurrent = NorviRex.getApp().getCurrentUser().getUserId() == player.getPkPlayerId();
                    // Store the team mapping and the player in the local DB

                    ContentValues[] teamPlaying = new ContentValues[1];
                    // getTeam needs the team set by setPlayers; without it this line fails.
                    teamPlaying[0] = new TeamPlayerMapping(getTeam(TeamPlayerFragment.this).getPk_teamID(), player.getPkPlayerId(), isCurrent ? 1 : 0, player.getPlayerSkill()).getContentValue();

                    ContentValues[] playerValue = new ContentValues[1];
                    playerValue[0] = player.getContentValue();

                    saveLocalPlayer(player);
                    // A positive position redraws just that cell. addNewPlayers passes -1, so the
                    // player is appended and the whole list is refreshed.
                    if (position > 0)
                        adapter.notifyItemChanged(position);
                    else {
                        adapter.addData(player);
                        adapter.notifyDataSetChanged();
                    }
                    // The player row and the team mapping row are written after the playing-squad
                    // row from saveLocalPlayer.
                    NorviRex.getApp().database.insertAll(PlayerTable.TABLE_NAME, playerValue);
                    NorviRex.getApp().database.insertAll(TeamPlayerMappingTable.TABLE_NAME, teamPlaying);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Mirrors addPlayerToSquad. Once the server confirms, it shows the server's message, deletes
     * the local playing-squad row, clears the in-squad flag and redraws the cell at position.
     */
    public final void removePlayerFromSquad(final Player player, int squadId, int teamId, final int position) {
        progressBar.setVisibility(View.VISIBLE);
        ApiCallManager.enqueue("get_team_player", NorviRex.apiClient.removePlayerFromPlayingSquad(AppUtils.getToken(getContext()), NorviRex.getApp().getCurrentAssociationId(), teamId, squadId, player.getPkPlayerId()), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);

                if (errorResponse != null) {
                    com.orhanobut.logger.Logger.d("err " + errorResponse);
                    AppUtils.showToast(getActivity(), errorResponse.getMessage(), 1, true);
                    return;
                }
                com.orhanobut.logger.Logger.d("team player " + baseResponse);
                try {
                    JSONObject resData = baseResponse.getJsonObject();
                    AppUtils.showToast(getActivity(), resData.optString("message"), 2, true);
                    // The local row is removed and the flag cleared before the cell is redrawn, so
                    // the redraw reflects the removal.
                    NorviRex.getApp().database.deletePlayerFromPlayingSquad(teamId, squadId, player.getPkPlayerId());
                    player.setIsInSquad(0);
                    adapter.notifyItemChanged(position);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Add player to the playing squad table of the SQLite DB
     *
     * @param player Player object
     */
    public final void saveLocalPlayer(Player player) {
        // The row takes playingSquadId and teamId from the fragment's fields, not from the squad
        // call's arguments. Role, styles and captain flags are stored as 0.
        ContentValues values = new ContentValues();
        values.put(PlayingSquadTable.COLUMN_PLAYING_SQUAD_ID, playingSquadId);
        values.put(PlayingSquadTable.COLUMN_TEAM_ID, teamId);
        values.put(PlayingSquadTable.COLUMN_PLAYER_ID, player.getPkPlayerId());
        values.put(PlayingSquadTable.COLUMN_PLAYER_NAME, player.getName());
        values.put(PlayingSquadTable.COLUMN_PLAYING_ROLE, 0);
        values.put(PlayingSquadTable.COLUMN_BATTING_STYLE, 0);
        values.put(PlayingSquadTable.COLUMN_BOWLING_STYLE, 0);
        values.put(PlayingSquadTable.COLUMN_IS_CAPTAIN, 0);
        values.put(PlayingSquadTable.COLUMN_IS_VICE_CAPTAIN, 0);

        NorviRex.getApp().database.insert(PlayingSquadTable.TABLE_NAME, values);
    }

    /**
     * @return the host activity, or the last known one while detached
     */
    @Override
    public Activity getContext() {
        // Refreshes the cached activity whenever the fragment is attached. Otherwise it returns
        // the last one seen, which stays null if the fragment was never attached.
        if (getActivity() != null) {
            activity = getActivity();
            return activity;
        }
        return activity;

    }

    /*
     * Called when leaving the activity
     */
    @Override
    public void onStop() {
        // Only calls tagged "get_team_player" are cancelled; the "add_player_team" post keeps
        // running.
        ApiCallManager.cancelCall("get_team_player");
        super.onStop();

    }

    @Override
    public void onRefresh() {
        // A swipe only stops the spinner; no data is reloaded.
        mSwipeRefreshLayout.setRefreshing(false);
    }
}
