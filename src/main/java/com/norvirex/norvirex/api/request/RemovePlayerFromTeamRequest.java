/*
 * Sends the team and player ids as team_id and player_id, for the call that removes that player
 * from the team.
 */
package com.norvirex.norvirex.api.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the remove-player-from-team call.
 */
public class RemovePlayerFromTeamRequest {

    @SerializedName("team_id")
    private String teamId;
    @SerializedName("player_id")
    private String playerId;

    public RemovePlayerFromTeamRequest(String teamId, String playerId) {
        this.teamId = teamId;
        this.playerId = playerId;
    }
}
