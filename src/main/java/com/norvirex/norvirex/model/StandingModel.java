package com.norvirex.norvirex.model;

/**
 * One team's line in a points table. The counts are kept as the text the table shows; moreInfo is the
 * detail behind the net run rate, when there is one.
 */
public class StandingModel {
    private String teamName;
    private String matches;
    private String won;
    private String lost;
    private String tied;
    private String drawn;
    private String noResult;
    private String points;
    private String netRr;
    private String quotient;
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
