package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/** A bowler suggested for an over phase, with his figures in it; player id -1 is a "no bowler" row. */
public class SuggestedBowlingOrderData {
    @SerializedName("player_name")
    private String playerName;
    @SerializedName("player_id")
    private Integer playerId;
    private String stat;

    public SuggestedBowlingOrderData(String playerName, Integer playerId) {
        this.playerName = playerName;
        this.playerId = playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public Integer getPlayerId() {
        return playerId;
    }

    public String getStat() {
        return stat;
    }
}
