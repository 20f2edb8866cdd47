package com.norvirex.norvirex.api.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the tournament-favourite call: isFavourite 1 follows the tournament, 0 unfollows it.
 */
public class SetTournametAsFavoriteRequest {

    @SerializedName("tournament_id")
    public int tournamentId;
    @SerializedName("is_favourite")
    public int isFavourite;

    public SetTournametAsFavoriteRequest(int tournamentId, int isFavourite) {
        this.tournamentId = tournamentId;
        this.isFavourite = isFavourite;
    }
}
