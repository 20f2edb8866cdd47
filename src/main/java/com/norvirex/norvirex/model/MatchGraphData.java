package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/** A team's running total at the end of an over of an innings. */
public class MatchGraphData {
    @SerializedName("team_id")
    private int teamId;
    private int inning;
    private int over;
    @SerializedName("total_score")
    private int totalScore;

    public int getTeamId() {
        return teamId;
    }

    public int getInning() {
        return inning;
    }

    public int getOver() {
        return over;
    }

    public int getTotalScore() {
        return totalScore;
    }
}
