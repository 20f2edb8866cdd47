package com.norvirex.norvirex.api.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the calls that name one player, such as following a player.
 */
public class PlayerIdRequest {

    @SerializedName("player_id")
    private String playerId;

    public PlayerIdRequest(String playerId) {
        this.playerId = playerId;
    }
}
