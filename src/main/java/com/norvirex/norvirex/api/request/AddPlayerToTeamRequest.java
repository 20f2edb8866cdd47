package com.norvirex.norvirex.api.request;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the add-players-to-team call: the ids of the players to add and the team.
 */
public class AddPlayerToTeamRequest {

    @SerializedName("player_ids")
    private JsonArray playerIds;
    @SerializedName("team_id")
    private String teamId;

    public AddPlayerToTeamRequest(JsonArray playerIds, String teamId) {
        this.playerIds = playerIds;
        this.teamId = teamId;
    }
}
