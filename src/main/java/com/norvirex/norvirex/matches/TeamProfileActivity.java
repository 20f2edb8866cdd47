/*
 * Displays one team's roster and the actions around it: admins add, verify, remove and re-role
 * players or edit and delete the team, while members can leave it. onCreate reads the team from
 * the launching intent, and setupViews computes rights and calls loadTeamPlayers. A successful
 * fetch replaces players and calls refreshPlayerList, which rebuilds the adapter, menu, help
 * guides and empty state. Every add path ends in saveTeamPlayers, which reloads the roster, while
 * removePlayer and updatePlayerProfiles patch the adapter directly. The players list, isTeamAdmin
 * and showHelpMenu are shared by all these steps, so rights must be computed before the adapter
 * and menu are built.
 */
package com.norvirex.norvirex.matches;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.base.RefreshListener;
import app.base.common.guide.TourGuide;
import app.base.common.guide.TourGuideListener;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceHelper;
import app.insights.fragment.DevicesDialogFragment;
import app.referearn.PlayerActionListener;
import app.base.feature.player.DialogType;
import cricket.ui.adapter.PlayerSelectionAdapter;
import app.base.feature.player.VerificationDialog;
import com.orhanobut.logger.Logger;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.AddPlayerToTeamRequest;
import com.norvirex.norvirex.api.request.AddPlayerToTeamRequestWithSecurity;
import com.norvirex.norvirex.api.request.ContactUsRequest;
import com.norvirex.norvirex.api.request.RemovePlayerFromTeamRequest;
import com.norvirex.norvirex.api.request.UpdatePlayerProfileInTeamRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.insights.GoProActivityKt;
import com.norvirex.norvirex.insights.TeamInsighsActivity;
import com.norvirex.norvirex.login.EditTeamProfileActivity;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamPlayerMapping;
import com.norvirex.norvirex.model.TeamPlayers;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity passes itself as listener to the swipe layout, the buttons and the adapter, so
 * onRefresh and onDataRefresh both reload the roster, and adapter callbacks land in
 * onPositionChanged and onPlayerSelected.
 */
public class TeamProfileActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, RefreshListener, PlayerActionListener {
    /**
     * Current roster. loadTeamPlayers and updatePlayerProfiles each replace it with a new list
     * instead of clearing it.
     */
    public ArrayList<TeamPlayers> players = new ArrayList();
    @BindView(com.norvirex.dcl.R.id.ivImage)
    public ImageView ivImage;
    @BindView(com.norvirex.dcl.R.id.viewEmpty)
    public View viewEmpty;
    @BindView(com.norvirex.dcl.R.id.tvTitle)
    public TextView tvTitle;
    @BindView(com.norvirex.dcl.R.id.tvDetail)
    public TextView tvDetail;
    /**
     * checkUserRights only ever sets these to true and never resets them, so once the user is
     * found to be an admin or member, the flag holds for the rest of the activity's life.
     */
    public boolean isTeamAdmin = false;
    public boolean isTeamMember = false;
    public Team team;
    public PlayerSelectionAdapter playerAdapter;
    @BindView(R.id.btnAddPlayer)
    public Button btnAddPlayer;
    @BindView(R.id.btnLeaveTeam)
    public Button btnLeaveTeam;
    @BindView(com.norvirex.dcl.R.id.btnAction)
    public Button btnAction;
    @BindView(com.norvirex.dcl.R.id.toolbar)
    public Toolbar toolbar;

    public boolean removePending = false;
    /**
     * Set from the FromStartMatch extra; onBackPressed then also returns the possibly edited team
     * to the caller.
     */
    public boolean fromStartMatch = false;
    public RecyclerView playerRecyclerView;
    /**
     * The guide overlay currently on screen. Both help methods dismiss it before creating a new
     * one, so only one overlay is shown at a time.
     */
    public TourGuide showCase;
    public View settingsActionView;
    /**
     * Read by onCreateOptionsMenu for the help item. refreshPlayerList, showPlayerRoleHelp and
     * removePlayer set it, and the change only takes effect after invalidateOptionsMenu rebuilds
     * the menu.
     */
    public boolean showHelpMenu = false;
    @BindView(com.norvirex.dcl.R.id.layoutNoInternet)
    public LinearLayout layoutNoInternet;
    @BindView(com.norvirex.dcl.R.id.swipeLayout)
    public SwipeRefreshLayout swipeLayout;
    public VerificationDialog verificationDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_team_profile);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Callers must supply the team under the team_name key; it is dereferenced immediately for
        // the title and is used by every API call.
        team = getIntent().getParcelableExtra("team_name");
        fromStartMatch = getIntent().getBooleanExtra("FromStartMatch", false);
        setTitle(team.getName());

        setupViews();
    }

    /**
     * Resets the no-internet and empty views, wires up swipe refresh and the buttons, computes
     * rights, then loads players. If more than one player is already in memory, the list is only
     * redrawn. Otherwise the roster is fetched, or the no-internet layout is shown when offline.
     * On first creation players is empty, so the fetch path runs.
     */
    public final void setupViews() {

        layoutNoInternet.setVisibility(View.GONE);
        showEmptyState(false, "");

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.colorPrimary,
                R.color.green_background_color,
                R.color.orange_dark,
                R.color.blue);

        playerRecyclerView = (RecyclerView) findViewById(R.id.rvSelectedPlayer);
        playerRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        btnAddPlayer.setOnClickListener(this);
        btnLeaveTeam.setOnClickListener(this);
        // Must run before the isTeamAdmin check at the end of this method, because the add buttons
        // are revealed only when the flag is already true. With an empty roster, only the creator
        // rule and the tournament rule can grant admin here.
        checkUserRights();
        // The redraw branch needs more than one player, so a single player already in memory still
        // triggers a fetch.
        if (players.size() > 1) {
            refreshPlayerList();
        } else {
            if (!AppUtils.isNetworkAvailable(this)) {
                showNoInternetLayout(com.norvirex.dcl.R.id.layoutNoInternet, R.id.layoutForTeamProfile);
            } else {
                loadTeamPlayers(team);
            }
        }

        btnAction.setText(getString(R.string.add_player));
        // Launches the same screen as btnAddPlayer in onClick, with the current ids as a
        // comma-separated string; the result comes back under request code 11.
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TeamProfileActivity.this, AddPlayerActivity.class);
                intent.putExtra("team_name", team);
                intent.putExtra("player_ids", buildPlayerIdList());
                startActivityForResult(intent, 11);
            }
        });

        if (isTeamAdmin) {
            btnAddPlayer.setVisibility(View.VISIBLE);
            btnAction.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Item visibility follows isTeamAdmin and showHelpMenu as they stand when the menu is built;
     * callers change those fields and then call invalidateOptionsMenu. For non-admins, each
     * rebuild also hides both add buttons.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem itemEdit = menu.findItem(R.id.action_editPlayer);
        MenuItem itemDelete = menu.findItem(R.id.action_delete);
        MenuItem itemHelp = menu.findItem(R.id.action_help);

        itemHelp.setVisible(showHelpMenu);

        if (!isTeamAdmin) {
            itemEdit.setVisible(false);
            itemDelete.setVisible(false);
            btnAddPlayer.setVisibility(View.GONE);
            btnAction.setVisibility(View.GONE);
        } else {
            itemEdit.setVisible(true);
            itemDelete.setVisible(true);
            if (btnAction != null) {
                btnAction.setVisibility(View.VISIBLE);
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Called after each successful fetch. It recomputes rights, creates the adapter on first use
     * and otherwise reloads its data, then decides which help guide to show and toggles the empty
     * state. The adapter's verifyMode is copied from isTeamAdmin only when the adapter is created.
     */
    public final void refreshPlayerList() {
        checkUserRights();
        invalidateOptionsMenu();
        if (playerAdapter == null) {
            playerAdapter = new PlayerSelectionAdapter(R.layout.raw_team_player, players, this);
            playerAdapter.verifyMode = isTeamAdmin;
            playerAdapter.unusedFlag = true;
            playerRecyclerView.setAdapter(playerAdapter);
            // A child click on the verify label starts phone verification. A plain row tap runs
            // the adapter's in-row action for admins and opens the player's profile for everyone
            // else.
            playerRecyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                @Override
                public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                    TeamPlayers p = playerAdapter.getItem(position);
                    switch (view.getId()) {
                        case R.id.tvVerify:
                            onPlayerSelected(p);
                            break;

                    }
                }

                @Override
                public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                    TeamPlayers p = playerAdapter.getItem(position);

                    if (isTeamAdmin) {
                        playerAdapter.onPlayerClicked(view, p, position);
                    } else {
                        AppUtils.openPlayerProfile(TeamProfileActivity.this, p.getPlayerId(), null, null);
                    }
                }


            });


            // The adapter reports a tap on a row's verified state by position, and the player is
            // read from the adapter's data at that position.
            playerAdapter.setListener(new PlayerSelectionAdapter.PlayerClickListener() {
                @Override
                public void onVerifiedAction(View v, int p, boolean isVerified) {
                    showPlayerSkillDialog(playerAdapter.getData().get(p), isVerified, isTeamAdmin, p);
                }
            });
        } else {
            playerAdapter.getData().clear();
            playerAdapter.updatePlayers(players);
            playerAdapter.notifyDataSetChanged();
        }


        // The help item is offered only to admins with a non-empty roster whose role-guide flag is
        // already stored. On a first visit, showPlayerRoleHelp below stores the flag and turns the
        // item on.
        showHelpMenu = (players.size() > 0 && isTeamAdmin && PreferenceHelper.getInstance(this, PrefKeys.PREF_NAME).getBoolean("pref_key_set_player_role", false));

        // Non-admins get the settings guide instead. It appears at most once, because
        // showSettingsHelp records a preference flag.
        if (!isTeamAdmin) {
            showSettingsHelp();
        }
        invalidateOptionsMenu();


        if (players.size() > 0 && isTeamAdmin) {
            showPlayerRoleHelp();
        }


        // An empty roster hides btnAddPlayer, leaving btnAction as the add control; a non-empty
        // one shows it again.
        if (players.size() == 0) {
            showEmptyState(true, "");
            btnAddPlayer.setVisibility(View.GONE);
        } else {
            showEmptyState(false, "");
            btnAddPlayer.setVisibility(View.VISIBLE);
        }
        // Stops the swipe spinner whether the reload came from a swipe or from another path.
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 11:
                    // A single Selected Player means one player was picked. From search with a
                    // PIN, it goes through the secured add with PIN and OTP; from search without
                    // one, through the plain add call; otherwise the roster is just reloaded.
                    // Without that extra, the whole player_list is added in one call.
                    if (data.hasExtra("Selected Player")) {
                        Player selectedPlayer = data.getExtras().getParcelable("Selected Player");
                        ArrayList<Player> playerList = new ArrayList<>();
                        playerList.add(selectedPlayer);
                        if (data.hasExtra("from_search") && data.getExtras().getBoolean("from_search")) {
                            if (data.hasExtra("extra_pin"))
                                addPlayerSecure(selectedPlayer, data.getStringExtra("extra_pin"), data.getStringExtra("extra_otp"), true);
                            else
                                addPlayersToTeam(playerList, true);
                        } else {
                            loadTeamPlayers(team);
                        }
                    } else {
                        ArrayList<Player> playerList = data.getParcelableArrayListExtra("player_list");
                        addPlayersToTeam(playerList, false);

                    }
                    break;
                case 21:
                    if (data.hasExtra("team_name")) {
                        // The edited team replaces the in-memory copy, so later API calls and the
                        // back result carry the new data.
                        team = data.getExtras().getParcelable("team_name");
                        setTitle(team.getName());
                    }
                    break;
                case 22:
                    if (data.hasExtra("Selected Player")) {
                        loadTeamPlayers(team);
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (fromStartMatch) {
            Intent returnIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelable("team_name", team);
            returnIntent.putExtras(bundle);
            returnIntent.putExtra("leftTeam", false);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        } else {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("leftTeam", false);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        // Cancels pending requests using the same tags they were enqueued with, before the
        // superclass stops the activity.
        ApiCallManager.cancelCall("resend_otp");
        ApiCallManager.cancelCall("verify_otp");
        ApiCallManager.cancelCall("update_player_profile");
        ApiCallManager.cancelCall("remove_player");
        ApiCallManager.cancelCall("get_team_player");
        ApiCallManager.cancelCall("add_player_to_team");
        ApiCallManager.cancelCall("left_team");
        ApiCallManager.cancelCall("contact_us");
        ApiCallManager.cancelCall("add_player_to_team_secure");

        super.onStop();
    }

    /**
     * Scans the roster for the signed-in user: a match makes them a member, and a match with
     * isAdmin equal to 1 makes them admin and ends the scan. Guests never match. If the user is
     * still not admin, the team creator gets rights when the team's creator-admin flag is 1, and a
     * tournament-match launch grants rights to anyone. For example, user 42 listed with isAdmin 0
     * is only a member unless one of those rules applies. Membership reveals the leave button.
     */
    public final void checkUserRights() {
        for (TeamPlayers player : players) {
            if (!NorviRex.getApp().isGuestUser() && NorviRex.getApp().getCurrentUser().getUserId() == player.getPlayerId()) {
                isTeamMember = true;
            }

            if (!NorviRex.getApp().isGuestUser() && player.getIsAdmin() == 1 && NorviRex.getApp().getCurrentUser().getUserId() == player.getPlayerId()) {
                isTeamAdmin = true;
                break;//user found so break a loop
            }
        }

        if (!NorviRex.getApp().isGuestUser() && !isTeamAdmin && team.getIsCreatorTeamAdmin() == 1 && team.getFk_createdBy() == NorviRex.getApp().getCurrentUser().getUserId()) {
            isTeamAdmin = true;
        }

        //if tournament team then give admin rights
        if (!isTeamAdmin && getIntent().hasExtra("is_tournament_match") && getIntent().getBooleanExtra("is_tournament_match", false)) {
            isTeamAdmin = true;
        }

        if (isTeamMember) {
            btnLeaveTeam.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds one player with a PIN and OTP; the PIN goes through AppUtils.encodePin before sending.
     * On success, the player's photo is set from profile_photo in the response and saveTeamPlayers
     * reloads the roster. On error, only a toast is shown and nothing is reloaded.
     */
    public final void addPlayerSecure(final Player selectedPlayer, String pin, String otp, final boolean isSearch) {
        AddPlayerToTeamRequestWithSecurity mRequest = new AddPlayerToTeamRequestWithSecurity(
                String.valueOf(selectedPlayer.getPkPlayerId()),
                String.valueOf(team.getPk_teamID()),
                AppUtils.encodePin(pin), selectedPlayer.getCountryCode(),
                selectedPlayer.getMobile(),
                otp
        );

        final Dialog progressDialog = AppUtils.showProgress(TeamProfileActivity.this, true);
        ApiCallManager.enqueue("add_player_to_team_secure", NorviRex.apiClient.addPlayerToTeamWithSecurity(AppUtils.getDeviceId(TeamProfileActivity.this), NorviRex.getApp().getAccessToken(), mRequest), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                AppUtils.dismissProgress(progressDialog);
                if (err != null) {
                    Logger.d("err " + err);
                    AppUtils.showToast(TeamProfileActivity.this, err.getMessage(), 1, false);
                } else {
                    JsonObject JsonObject = (JsonObject) baseResponse.getData();
                    Logger.d("JSON " + JsonObject);
                    try {
                        JSONObject jsonObject = new JSONObject(JsonObject.toString());
                        AppUtils.showToast(TeamProfileActivity.this, getString(R.string.player_add_success), 2, false);
                        selectedPlayer.setPhoto(jsonObject.optString("profile_photo"));
                        ArrayList<Player> playerList = new ArrayList<>();
                        playerList.add(selectedPlayer);
                        saveTeamPlayers(playerList, isSearch);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Sends all chosen player ids in one request. From the server's not_added_players and
     * already_added_players id lists, it works out which of the requested players to pass on to
     * saveTeamPlayers.
     */
    public final void addPlayersToTeam(final ArrayList<Player> playerList, final boolean isSearch) {
        JsonArray playerIds = new JsonArray();
        for (int i = 0; i < playerList.size(); i++) {
            playerIds.add(Integer.valueOf(playerList.get(i).getPkPlayerId()));
        }
        Logger.d("PLAYER IDS " + playerIds);
        AddPlayerToTeamRequest mRequest = new AddPlayerToTeamRequest(playerIds, String.valueOf(team.getPk_teamID()));

        final Dialog progressDialog = AppUtils.showProgress(TeamProfileActivity.this, true);
        ApiCallManager.enqueue("add_player_to_team", NorviRex.apiClient.addPlayerToTeam(AppUtils.getDeviceId(TeamProfileActivity.this), NorviRex.getApp().getAccessToken(), mRequest), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                AppUtils.dismissProgress(progressDialog);
                if (err != null) {
                    Logger.d("err " + err);
                    AppUtils.showToast(TeamProfileActivity.this, err.getMessage(), 1, false);
                } else {
                    JsonObject jsonObject = (JsonObject) baseResponse.getData();
                    Logger.d("JSON " + jsonObject);
                    try {
                        JSONObject json = new JSONObject(jsonObject.toString());
                        AppUtils.showToast(TeamProfileActivity.this, json.optString("message"), 2, false);
                        JSONArray notAddedPlayers = json.optJSONArray("not_added_players");
                        JSONArray alreadyAddedPlayers = json.optJSONArray("already_added_players");
                        ArrayList<Player> addedPlayers = new ArrayList<>();

                        // players the server did not reject
                        if (notAddedPlayers.length() > 0) {
                            for (int i = 0; i < playerList.size(); i++) {
                                boolean found = false;
                                for (int j = 0; j < notAddedPlayers.length(); j++) {
                                    if (notAddedPlayers.optInt(j) == playerList.get(i).getPkPlayerId()) {
                                        found = true;
                                        break;
                                    }
                                }
                                if (!found) {
                                    addedPlayers.add(playerList.get(i));
                                }
                            }
                        }

                        // players that were already in the team
                        if (alreadyAddedPlayers.length() > 0) {
                            for (int i = 0; i < playerList.size(); i++) {
                                boolean found = false;
                                for (int j = 0; j < alreadyAddedPlayers.length(); j++) {
                                    if (alreadyAddedPlayers.optInt(j) == playerList.get(i).getPkPlayerId()) {
                                        found = true;
                                        break;
                                    }
                                }
                                if (found) {
                                    addedPlayers.add(playerList.get(i));
                                }
                            }
                        }

                        // Every requested player is treated as added only when both server lists
                        // are empty.
                        if (alreadyAddedPlayers.length() == 0 && notAddedPlayers.length() == 0) {
                            addedPlayers.addAll(playerList);
                        }
                        // saveTeamPlayers ends in a full reload, so the roster shown afterwards is
                        // the one fetched from the server.
                        saveTeamPlayers(addedPlayers, isSearch);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Opens PlayerSkillFragment without a title bar for one player, passing its verified state,
     * the admin flag, the team and the player's list position.
     */
    public void showPlayerSkillDialog(TeamPlayers player, boolean isVerified, boolean isTeamAdmin, int position) {
        // Create an instance of the dialog fragment and show it
        PlayerSkillFragment dialog = PlayerSkillFragment.newInstance(player, isVerified, isTeamAdmin, team, position);
        int style = DialogFragment.STYLE_NO_TITLE;
        int theme = 0;
        dialog.setStyle(style, theme);
        dialog.show(getSupportFragmentManager(), "run_type_FIVEORSEVEN");
    }

    /**
     * Builds a team-player mapping for each player, with admin set to 1 only for the signed-in
     * user, then reloads the roster from the server. The list shown afterwards is the fetched one,
     * not this argument.
     */
    public final void saveTeamPlayers(ArrayList<Player> players, boolean isSearch) {
        boolean isAdmin;
        ContentValues[] mTeamPlayerBulkValues = new ContentValues[players.size()];
        ContentValues[] mPlayersBulkValues = new ContentValues[players.size()];
        for (int i = 0; i < players.size(); i++) {
            // For example, with signed-in user id 42, player 42 is mapped with admin 1 and every
            // other player with 0.
            if (NorviRex.getApp().getCurrentUser().getUserId() == players.get(i).getPkPlayerId()) {
                isAdmin = true;
            } else {
                isAdmin = false;
            }

            TeamPlayerMapping obj = new TeamPlayerMapping(team.getPk_teamID(), players.get(i).getPkPlayerId(), isAdmin ? 1 : 0, players.get(i).getPlayerSkill());
            mTeamPlayerBulkValues[i] = obj.getContentValue();
            mPlayersBulkValues[i] = players.get(i).getContentValue();
        }

        loadTeamPlayers(team);
    }


    /**
     * Joins the roster's player ids with commas and no spaces. For example, ids 3, 8 and 12 give
     * "3,8,12".
     */
    public final String buildPlayerIdList() {

        String playerIds = "";
        for (int i = 0; i < players.size(); i++) {
            if (i == 0)
                playerIds += players.get(i).getPlayerId();
            else
                playerIds += "," + players.get(i).getPlayerId();
        }

        return playerIds;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnAddPlayer:
                Intent intent = new Intent(TeamProfileActivity.this, AddPlayerActivity.class);
                intent.putExtra("team_name", team);
                intent.putExtra("player_ids", buildPlayerIdList());
                startActivityForResult(intent, 11);
                break;
            case R.id.btnLeaveTeam:
                DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                leaveTeamApi();
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                dialog.dismiss();
                                break;
                        }
                    }
                };
                AppUtils.showAlertDialog(this, getString(R.string.title_team_leave), getString(R.string.leave_team_msg, team.getName()),
                        getString(R.string.btn_leave), getString(R.string.btn_no), btnListener, true);
                break;

        }
    }

    /**
     * Fetches the roster for the team's id and, on success, builds a fresh players list from each
     * JSON object before calling refreshPlayerList. On error, the swipe spinner is stopped.
     */
    public void loadTeamPlayers(Team team) {
        final Dialog progressDialog = AppUtils.showProgress(TeamProfileActivity.this, true);
        ApiCallManager.enqueue("get_team_player", NorviRex.apiClient.getTeamPlayer(AppUtils.getDeviceId(TeamProfileActivity.this), NorviRex.getApp().getAccessToken(), String.valueOf(team.getPk_teamID())
                , 100), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                AppUtils.dismissProgress(progressDialog);
                if (err != null) {
                    Logger.d("err " + err);
                    if (swipeLayout.isRefreshing()) {
                        swipeLayout.setRefreshing(false);
                    }
                    // After a failed reload, a roster that was already loaded stays on screen;
                    // only an empty one switches to the empty state and recomputes rights.
                    if (players.size() == 0) {
                        showEmptyState(true, "");
                        btnAddPlayer.setVisibility(View.GONE);
                        checkUserRights();
                        invalidateOptionsMenu();
                    }
                } else {
                    JsonArray jsonArray = (JsonArray) baseResponse.getData();
                    Logger.d("JSON " + jsonArray);
                    try {

                        JSONArray jsonArrayPlayer = new JSONArray(jsonArray.toString());
                        // If parsing throws partway through, players keeps the entries read so far
                        // and refreshPlayerList is not called, so the screen still shows the
                        // previous adapter data.
                        players = new ArrayList<>();
                        for (int i = 0; i < jsonArrayPlayer.length(); i++) {
                            TeamPlayers player = new TeamPlayers(jsonArrayPlayer.getJSONObject(i));
                            players.add(player);
                        }

                        refreshPlayerList();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * When isEmpty is true, shows the fixed team-empty image, title and text; otherwise hides the
     * whole empty view.
     */
    public final void showEmptyState(boolean isEmpty, String message) {

        if (!isEmpty) {
            viewEmpty.setVisibility(View.GONE);

        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(R.drawable.team_member_card_empty);
            tvTitle.setText(getString(R.string.title_team_detail_empty));
            tvDetail.setText(getString(R.string.msg_team_detail_empty));
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_editPlayer:
                intent = new Intent(this, EditTeamProfileActivity.class);
                intent.putExtra("team_name", team);
                startActivityForResult(intent, 21);
                break;
            case R.id.action_insight:
                // Insights need both isPro and isValidDevice equal to 1. A pro user on a device
                // that is not valid gets the devices dialog, and a non-pro user is sent to the
                // upgrade screen tagged with the team source.
                User user = NorviRex.getApp().getCurrentUser();

                if (user.getIsPro() == 1) {
                    if (user.getIsValidDevice() == 1) {
                        intent = new Intent(this, TeamInsighsActivity.class);
                        intent.putExtra("teamId", String.valueOf(team.getPk_teamID()));
                        intent.putExtra("pro_from_tag", TeamProfileActivity.class.getSimpleName());
                        startActivity(intent);
                    } else {
                        FragmentManager fm = getSupportFragmentManager();
                        DevicesDialogFragment alertDialog = DevicesDialogFragment.Companion.newInstance();
                        alertDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                        alertDialog.setCancelable(true);
                        alertDialog.show(fm, "fragment_alert");
                    }
                } else {
                    intent = new Intent(this, GoProActivityKt.class);
                    intent.putExtra("pro_from_tag", "TEAM_DETAIL_PRO");
                    intent.putExtra("isCallFrom", "team");
                    startActivity(intent);
                    AppUtils.applyTransition(this, true);
                }
                break;
            case R.id.action_delete:
                DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                deleteTeamApi();
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                dialog.dismiss();
                                break;
                        }
                    }
                };
                AppUtils.showAlertDialog(this, getString(R.string.title_team_delete), getString(R.string.delete_team_msg),
                        getString(R.string.btn_yes), getString(R.string.btn_no), btnListener, true);

                break;
            case R.id.action_profile:
                intent = new Intent(this, TeamDetailProfileActivity.class);
                intent.putExtra("teamId", String.valueOf(team.getPk_teamID()));
                startActivity(intent);
                break;
            case R.id.action_help:
                if (playerRecyclerView != null) {
                    playerRecyclerView.scrollToPosition(0);
                    // Scrolls to the top, then waits 500 ms before anchoring the role guide to row
                    // 0.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // If row 0 is still not attached after the delay, no guide appears.
                            if (playerRecyclerView.getLayoutManager().findViewByPosition(0) != null) {
                                showPlayerRoleHelpOn(playerRecyclerView.getLayoutManager().findViewByPosition(0));
                            }

                        }
                    }, 500);
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * On success, shows the server's message and finishes, even if reading the JSON fails, because
     * finish comes after the catch. On error, the screen stays open with the error toast.
     */
    public final void deleteTeamApi() {
        final Dialog progressDialog = AppUtils.showProgress(TeamProfileActivity.this, true);
        ApiCallManager.enqueue("delete_team", NorviRex.apiClient.deleteTeam(AppUtils.getDeviceId(TeamProfileActivity.this), NorviRex.getApp().getAccessToken(), team.getPk_teamID()), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                if (err != null) {
                    AppUtils.dismissProgress(progressDialog);
                    Logger.d("err " + err);
                    AppUtils.showToast(TeamProfileActivity.this, err.getMessage(), 1, true);
                } else {
                    AppUtils.dismissProgress(progressDialog);
                    try {
                        JSONObject jsonObject = baseResponse.getJsonObject();
                        Logger.d("jsonObject " + jsonObject.toString());
                        AppUtils.showToast(TeamProfileActivity.this, jsonObject.optString("message"), 2, true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    finish();
                }
            }
        });
    }

    /**
     * Asks the server to remove the user from the team. When the response carries a data array,
     * the message is shown as a yes/no dialog: yes files a support request through contactUs, and
     * no shows a notice and closes with leftTeam true. Without data, the message is shown as a
     * toast and the screen closes with leftTeam true.
     */
    public final void leaveTeamApi() {
        final Dialog progressDialog = AppUtils.showProgress(TeamProfileActivity.this, true);
        ApiCallManager.enqueue("left_team", NorviRex.apiClient.leftTeam(AppUtils.getDeviceId(TeamProfileActivity.this), NorviRex.getApp().getAccessToken(), team.getPk_teamID()), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                AppUtils.dismissProgress(progressDialog);
                if (err != null) {
                    Logger.d("err " + err);
                    AppUtils.showToast(TeamProfileActivity.this, err.getMessage(), 1, false);
                } else {
                    JsonObject jsonObject = (JsonObject) baseResponse.getData();
                    Logger.d("JSON " + jsonObject);
                    try {
                        final JSONObject json = new JSONObject(jsonObject.toString());

                        if (json.optJSONArray("data") != null) {
                            final JSONArray jsonArrayPlayer = json.getJSONArray("data");

                            DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            dialog.dismiss();
                                            // The support text is the user's name followed by the
                                            // raw data array, filed with type LEFT_TEAM. The
                                            // screen closes only if that request succeeds.
                                            contactUs(NorviRex.getApp().getCurrentUser().getName() + " want to leave from these matches " + jsonArrayPlayer.toString(), "LEFT_TEAM");
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            dialog.dismiss();
                                            AppUtils.showToast(TeamProfileActivity.this, getString(R.string.not_remove_from_match_msg), 2, true);
                                            Intent returnIntent = new Intent();
                                            returnIntent.putExtra("leftTeam", true);
                                            setResult(Activity.RESULT_OK, returnIntent);
                                            finish();
                                            break;
                                    }
                                }
                            };

                            AppUtils.showAlertDialog(TeamProfileActivity.this, getString(R.string.title_team_leave), json.optString("message"), getString(R.string.btn_yes), getString(R.string.btn_no), btnListener, true);

                        } else {
                            AppUtils.showToast(TeamProfileActivity.this, json.optString("message"), 2, true);

                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("leftTeam", true);
                            setResult(Activity.RESULT_OK, returnIntent);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Sends a support request with the user's name, mobile number and country code, using the
     * device id but no access token. On success, closes this screen reporting leftTeam true; on
     * error, stays open with a toast.
     */
    public void contactUs(String message, String type) {

        final Dialog progressDialog = AppUtils.showProgress(TeamProfileActivity.this, true);
        ContactUsRequest mRequest = new ContactUsRequest(NorviRex.getApp().getCurrentUser().getName()
                , NorviRex.getApp().getCurrentUser().getMobile()
                , message
                , type
                , NorviRex.getApp().getCurrentUser().getCountryCode()
        );

        ApiCallManager.enqueue("contact_us", NorviRex.apiClient.contactUs(AppUtils.getDeviceId(TeamProfileActivity.this), mRequest), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                AppUtils.dismissProgress(progressDialog);
                if (err != null) {
                    Logger.d("writeContactApi err " + err);
                    AppUtils.showToast(TeamProfileActivity.this, err.getMessage(), 1, false);
                } else {
                    AppUtils.showToast(TeamProfileActivity.this, getString(R.string.remove_from_match_msg), 2, true);

                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("leftTeam", true);
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                }
            }
        });


    }

    /**
     * Builds the array that updatePlayerProfiles sends: one object per player with player_id, the
     * comma-separated skills split into a string array, and is_team_admin as a boolean. For
     * example, player 12 with skills "a,b" and isAdmin 1 becomes {player_id:12, skill:["a","b"],
     * is_team_admin:true}.
     */
    public final JsonArray buildPlayerSkillJson(List<TeamPlayers> players) {

        JsonArray ob = new JsonArray();

        for (int i = 0; i < players.size(); i++) {
            JsonObject obPlayer = new JsonObject();
            obPlayer.addProperty("player_id", players.get(i).getPlayerId());
            JsonArray arraySkill = new JsonArray();
            String[] skills = players.get(i).getPlayerSkills().split(",");


            for (int s = 0; s < skills.length; s++) {
                arraySkill.add(skills[s]);
            }

            obPlayer.add("skill", arraySkill);
            obPlayer.addProperty("is_team_admin", players.get(i).getIsAdmin() == 1 ? true : false);
            ob.add(obPlayer);
        }


        Logger.d("SKILL " + ob.toString());
        return ob;
    }

    @Override
    public void onPositionChanged(int pos, int position) {
        Logger.e("delete", "delete " + pos);
        if (AppUtils.isNetworkAvailable(this)) {
            removePlayer(String.valueOf(pos), position);
        }
    }

    /**
     * An empty id leaves selection mode without calling the server. Otherwise the player is
     * removed on the server and, on success, removed from the adapter by position without a
     * reload. The help item, add button and empty state are then recomputed from the adapter's
     * remaining count.
     */
    public final void removePlayer(String playerId, final int position) {
        Logger.d(" ids " + playerId);
        if (playerId.equalsIgnoreCase("")) {
            playerAdapter.selectionMode = false;
            playerAdapter.notifyDataSetChanged();
            invalidateOptionsMenu();
            btnAddPlayer.setVisibility(View.VISIBLE);
        } else {
            final Dialog progressDialog = AppUtils.showProgress(TeamProfileActivity.this, true);
            RemovePlayerFromTeamRequest mRequest = new RemovePlayerFromTeamRequest(String.valueOf(team.getPk_teamID()), playerId);
            ApiCallManager.enqueue("remove_player", NorviRex.apiClient.removePlayerFromTeam(AppUtils.getDeviceId(TeamProfileActivity.this), NorviRex.getApp().getAccessToken(), mRequest), new CallbackAdapter() {
                @Override
                public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                    AppUtils.dismissProgress(progressDialog);

                    if (err != null) {
                        Logger.d("err " + err);
                        AppUtils.showToast(TeamProfileActivity.this, err.getMessage(), 1, false);
                    } else {
                        JsonObject jsonObject = (JsonObject) baseResponse.getData();
                        Logger.d("JSON " + jsonObject);
                        try {
                            JSONObject json = new JSONObject(jsonObject.toString());
                            AppUtils.showToast(TeamProfileActivity.this, json.optString("message"), 2, false);

                            // The position must still point at the same row when the response
                            // arrives, because the row is removed by index, not by id.
                            playerAdapter.remove(position);
                            playerAdapter.notifyItemRemoved(position);

                            playerAdapter.selectionMode = false;
                            removePending = false;

                            // Unlike refreshPlayerList, this check ignores the stored guide flag,
                            // so the help item can appear after a removal even if the role guide
                            // was never seen.
                            showHelpMenu = (playerAdapter.getData().size() > 0 && isTeamAdmin);
                            invalidateOptionsMenu();
                            btnAddPlayer.setVisibility(View.VISIBLE);
                            if (playerAdapter.getData().size() == 0) {
                                showEmptyState(true, "");
                                btnAddPlayer.setVisibility(View.GONE);
                            } else {
                                showEmptyState(false, "");
                                btnAddPlayer.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                }
            });
        }
    }

    /**
     * Sends every player's skills and admin flag along with the team's current captain id. On
     * success, players becomes a fresh copy of the given list and the adapter is updated; on
     * error, players keeps its current list.
     */
    public final void updatePlayerProfiles(final List<TeamPlayers> players) {
        final Dialog progressDialog = AppUtils.showProgress(TeamProfileActivity.this, true);
        UpdatePlayerProfileInTeamRequest mRequest = new UpdatePlayerProfileInTeamRequest(String.valueOf(team.getPk_teamID())
                , String.valueOf(team.getFk_captainID())
                , buildPlayerSkillJson(players));


        ApiCallManager.enqueue("update_player_profile", NorviRex.apiClient.updatePlayerProfileInTeam(AppUtils.getDeviceId(TeamProfileActivity.this), NorviRex.getApp().getAccessToken(), mRequest), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                AppUtils.dismissProgress(progressDialog);
                if (err != null) {
                    Logger.d("err " + err);
                    AppUtils.showToast(TeamProfileActivity.this, err.getMessage(), 1, true);
                } else {
                    JsonObject jsonObject = (JsonObject) baseResponse.getData();
                    Logger.d("JSON " + jsonObject);

                    // A new list is assigned, so the caller's list and players are separate lists
                    // holding the same player objects.
                    TeamProfileActivity.this.players = new ArrayList<>();
                    TeamProfileActivity.this.players.addAll(players);
                    playerAdapter.updatePlayers(TeamProfileActivity.this.players);
                }


            }
        });
    }

    /**
     * Applies one player's new skills, admin flag and captain flag, then sends the roster. The
     * copied list holds the same TeamPlayers objects, so the changes are already visible in
     * players before the server replies. When the edited player becomes captain, every other
     * player's captain flag is cleared. For example, with 4 as captain and 6 not, making 6 captain
     * sets 4 to 0, sets 6 to 1, and sets the team's captain id to 6.
     */
    public void updatePlayerSkill(String playerSkills, int playerId, TeamPlayers udatedPlayers) {


        List<TeamPlayers> udpatePlayers = new ArrayList<>();
        udpatePlayers.addAll(players);

        for (int i = 0; i < udpatePlayers.size(); i++) {
            if (playerId == udpatePlayers.get(i).getPlayerId()) {
                udpatePlayers.get(i).setPlayerSkills(playerSkills);
                udpatePlayers.get(i).setIsAdmin(udatedPlayers.getIsAdmin());
                udpatePlayers.get(i).setIsCaptain(udatedPlayers.getIsCaptain());
            }

            if (udatedPlayers.getIsCaptain() == 1) {
                if (playerId == udpatePlayers.get(i).getPlayerId()) {
                    udpatePlayers.get(i).setIsCaptain(udatedPlayers.getIsCaptain());
                } else {
                    udpatePlayers.get(i).setIsCaptain(0);
                }
            }
            // The team's captain id ends up as the last player in the list with the flag set; if
            // none has it, the id keeps its previous value.
            if (udpatePlayers.get(i).getIsCaptain() == 1) {
                team.setFk_captainID(udpatePlayers.get(i).getPlayerId());
            }

        }
        updatePlayerProfiles(udpatePlayers);


    }

    @Override
    public void onPlayerSelected(TeamPlayers players) {

        verificationDialog = VerificationDialog.newInstance(DialogType.SENDVERIFICATIONCODE);
        verificationDialog.setCancelable(true);


        Bundle mData = new Bundle();
        mData.putString("number", players.getMobile());
        mData.putString("countryCode", players.getCountryCod());
        mData.putString("name", players.getName());
        mData.putString("dialogtype", DialogType.SENDVERIFICATIONCODE.toString());
        mData.putParcelable("Selected Player", players);
        mData.putParcelable("team_name", team);

        verificationDialog.setArguments(mData);
        verificationDialog.show(getSupportFragmentManager(), "Dialog Fragment");


    }

    @Override
    public void onShowHelp() {
        showSettingsHelp();
    }

    @Override
    public void onRefresh() {
        loadTeamPlayers(team);
    }

    @Override
    public void onDataRefresh() {
        loadTeamPlayers(team);
    }

    /**
     * Shows the role guide once, tracked by the pref_key_set_player_role preference. The flag is
     * written right away, not when the guide appears, so if row 0 is not laid out after 600 ms the
     * guide is skipped and not offered automatically again.
     */
    public void showPlayerRoleHelp() {
        if (PreferenceHelper.getInstance(this, PrefKeys.PREF_NAME).getBoolean("pref_key_set_player_role", false)) {
            return;
        }
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (playerRecyclerView != null && playerRecyclerView.getLayoutManager().findViewByPosition(0) != null) {
                        showPlayerRoleHelpOn(playerRecyclerView.getLayoutManager().findViewByPosition(0));
                    }
                }
            }, 600);
            // Turning on the help item here lets the user reopen the role guide later from the
            // menu.
            showHelpMenu = true;
            invalidateOptionsMenu();
            PreferenceHelper.getInstance(this, PrefKeys.PREF_NAME).putBoolean("pref_key_set_player_role", true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Anchors the settings guide to the toolbar's settings action after 600 ms. The keySettingHelp
     * flag is stored right away, so the guide is attempted at most once; if the action view is
     * absent, showSettingsHelpOn returns without showing anything.
     */
    public void showSettingsHelp() {
        if (PreferenceHelper.getInstance(this, PrefKeys.PREF_NAME).getBoolean("keySettingHelp", false))
            return;
        try {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    settingsActionView = toolbar.findViewById(R.id.action_settings);
                    showSettingsHelpOn(settingsActionView);
                }
            }, 600);

            PreferenceHelper.getInstance(this, PrefKeys.PREF_NAME).putBoolean("keySettingHelp", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any open guide with one highlighting the given row. Tapping the highlighted view
     * closes it and opens the skill dialog for the first player. The language-label branch toggles
     * the guide language and rebuilds the guide on row 0, so the text appears in the new language.
     */
    public final void showPlayerRoleHelpOn(final View anchorView) {
        if (anchorView == null) return;
        TourGuideListener tourGuideListener = new TourGuideListener() {
            @Override
            public void onViewClick(int id, View view) {
                if (id == anchorView.getId()) {
                    showCase.dismiss();
                    if (playerAdapter != null && playerAdapter.getData().size() > 0)
                        showPlayerSkillDialog(playerAdapter.getData().get(0), playerAdapter.getData().get(0).getIsVerified() == 1 ? true : false, isTeamAdmin, 0);
                } else if (id == R.id.tvShowCaseLanguage) {
                    AppUtils.toggleGuideLanguage(TeamProfileActivity.this);
                    showCase.dismiss();
                    if (playerRecyclerView.getLayoutManager().findViewByPosition(0) != null) {
                        showPlayerRoleHelpOn(playerRecyclerView.getLayoutManager().findViewByPosition(0));
                    }
                }
            }
        };
        // The old overlay is dismissed before showCase is reassigned; otherwise it would stay on
        // screen with no reference left to close it.
        if (showCase != null)
            showCase.dismiss();

        showCase = new TourGuide(this, anchorView);


        showCase.setType(1).setTitle(AppUtils.getLocalizedString(this, R.string.player_role))
                .setDescription(AppUtils.getLocalizedString(this, R.string.player_role_help))
                .setLanguageText(AppUtils.getLocalizedString(this, R.string.guide_language))
                .setTargetClickListener(anchorView.getId(), tourGuideListener);
        showCase.show();
    }

    /**
     * Same pattern for the settings action, with a 4 dp highlight radius. Here the listener is
     * also registered on the language label, which toggles the language and rebuilds this guide on
     * the same anchor.
     */
    public final void showSettingsHelpOn(final View anchorView) {
        if (anchorView == null) return;
        if (showCase != null)
            showCase.dismiss();

        TourGuideListener tourGuideListener = new TourGuideListener() {
            @Override
            public void onViewClick(int id, View view) {
                if (id == R.id.tvShowCaseLanguage) {
                    AppUtils.toggleGuideLanguage(TeamProfileActivity.this);
                    showCase.dismiss();
                    showSettingsHelpOn(anchorView);
                }
            }
        };

        showCase = new TourGuide(this, anchorView);


        showCase.setType(0).setTitle(AppUtils.getLocalizedString(this, R.string.settings_help_title))
                .setDescription(AppUtils.getLocalizedString(this, R.string.settings_help))
                .setLanguageText(AppUtils.getLocalizedString(this, R.string.guide_language))
                .setRadius((float) AppUtils.dpToPx(this, 4))
                .setTargetClickListener(anchorView.getId(), tourGuideListener)
                .setClickListener(R.id.tvShowCaseLanguage, tourGuideListener);
        showCase.show();
    }


}
