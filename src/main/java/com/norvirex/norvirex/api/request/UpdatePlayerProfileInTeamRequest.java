package com.norvirex.norvirex.api.request;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the update-players-in-team call: the team, its captain, and each player's skills and
 * admin flag ([{player_id, skill[], is_team_admin}]).
 */
public class UpdatePlayerProfileInTeamRequest {

    @SerializedName("team_id")
    private String teamId;
    @SerializedName("captain_id")
    private String captainId;
    @SerializedName("players")
    private JsonArray players;

    public UpdatePlayerProfileInTeamRequest(String teamId, String captainId, JsonArray players) {
        this.teamId = teamId;
        this.captainId = captainId;
        this.players = players;
    }
}
