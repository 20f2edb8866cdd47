package com.norvirex.norvirex.matches;

import android.app.Dialog;
import android.os.Bundle;

import com.google.gson.JsonArray;
import com.norvirex.android.util.AppUtils;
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

import java.util.ArrayList;

/**
 * A match team's playing squad in its plainest form (extras "team_name", the Team, "team_B", the opponent, and "match_id", the squad's id):
 * TeamPlayerFragment shows the team's players, each added to or taken out of the squad, with an add player tile
 * first.
 */
public class MatchTeamActivity extends BaseActivity {
    /** Set by ConfirmClickListener once a player is added to or taken out of the squad. */
    public boolean playingSquadChanged;
    public int currentSquadId;
    public Player selectedPlayer;
    private TeamPlayerFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_match_team_selection);
        Team team = getIntent().getParcelableExtra("team_name");
        int matchId = getIntent().getIntExtra("match_id", 0);
        Team opponent = getIntent().getParcelableExtra("team_B");
        setTitle(opponent == null ? team.getName() : team.getName() + " vs " + opponent.getName());
        fragment = new TeamPlayerFragment();
        Bundle args = new Bundle();
        args.putInt("team_A", team.getPk_teamID());
        args.putBoolean("changeHero", false);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitNow();
        loadSquad(team, matchId);
    }

    public void setCurrentSquadId(int squadId) {
        currentSquadId = squadId;
    }

    public void setSelectedPlayer(Player player) {
        selectedPlayer = player;
    }

    /** The team's players; those in the squad stored on this device are marked in it. */
    private void loadSquad(Team team, int matchId) {
        final Dialog dialog = AppUtils.showProgress(this, true);
        ApiCallManager.enqueue("get_match_team_player", NorviRex.apiClient.getTeamPlayer(AppUtils.getDeviceId(this), NorviRex.getApp().getAccessToken(),
                String.valueOf(team.getPk_teamID()), 100), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                AppUtils.hideProgress(dialog);
                ArrayList<Player> players = new ArrayList<>();
                if (err == null) {
                    ArrayList<Integer> squad = new ArrayList<>();
                    for (Player p : NorviRex.getApp().database.getPlayersFromSquad(team.getPk_teamID(), matchId, "")) {
                        squad.add(p.getPkPlayerId());
                    }
                    // The first tile is the add player tile.
                    players.add(new Player());
                    try {
                        JSONArray array = new JSONArray(((JsonArray) baseResponse.getData()).toString());
                        for (int i = 0; i < array.length(); i++) {
                            Player player = new Player(array.getJSONObject(i));
                            player.setIsInSquad(squad.contains(player.getPkPlayerId()) ? 1 : 0);
                            players.add(player);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                fragment.setPlayers(players, matchId, team.getPk_teamID(), true, matchId, team);
            }
        });
    }

    @Override
    public void onStop() {
        ApiCallManager.cancelCall("get_match_team_player");
        super.onStop();
    }
}
