package com.norvirex.norvirex.api.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the endorse-player call: the award (match, tournament, category 1-6, and the player it was
 * given to), the match type, and 1 to endorse or 0 to take the endorsement back.
 */
public class EndorsePlayerRequest {

    @SerializedName("match_id")
    private String matchId;
    @SerializedName("tournament_id")
    private String tournamentId;
    @SerializedName("category")
    private String category;
    @SerializedName("match_type")
    private int matchType;
    @SerializedName("is_endorse")
    private int isEndorse;
    @SerializedName("player_id")
    private int playerId;

    public EndorsePlayerRequest(String matchId, String tournamentId, String category, int matchType, int isEndorse) {
        this.matchId = matchId;
        this.tournamentId = tournamentId;
        this.category = category;
        this.matchType = matchType;
        this.isEndorse = isEndorse;
    }

    /** The player whose award this is. */
    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }
}
