package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/**
 * One team's line in a points table. The counts are kept as the text the table shows; moreInfo is the
 * detail behind the net run rate, when there is one.
 */
public class StandingModel {
    @SerializedName("team_name")
    private String teamName;
    private String matches;
    private String won;
    private String lost;
    private String tied;
    private String drawn;
    @SerializedName("no_result")
    private String noResult;
    private String points;
    @SerializedName("net_rr")
    private String netRr;
    private String quotient;
    @SerializedName("more_info")
    private Object moreInfo;

    public String getTeamName() {
        return teamName;
    }

    public String getMatches() {
        return matches;
    }

    public String getWon() {
        return won;
    }

    public String getLost() {
        return lost;
    }

    public String getTied() {
        return tied;
    }

    public String getDrawn() {
        return drawn;
    }

    public String getNoResult() {
        return noResult;
    }

    public String getPoints() {
        return points;
    }

    public String getNetRr() {
        return netRr;
    }

    public String getQuotient() {
        return quotient;
    }

    public Object getMoreInfo() {
        return moreInfo;
    }
}
