/*
 * Holds one leaderboard row as Gson reads it under the serialized names; all fields are read-only
 * once filled. detail and moreDetails are text lines ready for display, and progressRate feeds the
 * row's progress bar.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/**
 * One ranked row of a leaderboard: the player, their team, the detail lines, badges and the progress bar's rate.
 */
public class LeaderBoardModel {
    @SerializedName("player_id")
    private int playerId;
    private String name;
    @SerializedName("team_name")
    private String teamName;
    private String detail;
    @SerializedName("more_details")
    private String moreDetails;
    @SerializedName("profile_photo")
    private String profilePhoto;
    /**
     * An int flag as sent, not a boolean; it stays 0 when the key is missing.
     */
    @SerializedName("is_player_pro")
    private int isPlayerPro;
    @SerializedName("association_tag")
    private String associationTag;
    /**
     * Stays 0 when the key is missing, since the field is a primitive int.
     */
    @SerializedName("progress_rate")
    private int progressRate;

    public int getPlayerId() {
        return playerId;
    }

    public String getName() {
        return name;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getDetail() {
        return detail;
    }

    public String getMoreDetails() {
        return moreDetails;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public int getIsPlayerPro() {
        return isPlayerPro;
    }

    public String getAssociationTag() {
        return associationTag;
    }

    public int getProgressRate() {
        return progressRate;
    }
}
