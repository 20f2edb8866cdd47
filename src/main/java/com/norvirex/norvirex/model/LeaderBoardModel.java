package com.norvirex.norvirex.model;

/**
 * One ranked row of a leaderboard: the player, their team, the detail lines, badges and the progress bar's rate.
 */
public class LeaderBoardModel {
    private int playerId;
    private String name;
    private String teamName;
    private String detail;
    private String moreDetails;
    private String profilePhoto;
    private int isPlayerPro;
    private String associationTag;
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
