package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/** A live match's suggested (or actual) batting order of each team: position, player and figures. */
public class SuggestedBattingOrder {
    @SerializedName("graph_config")
    private GraphConfig graphConfig;
    @SerializedName("match_info")
    private TopThreeBatsman.MatchInfo matchInfo;
    @SerializedName("graph_data")
    private TopThreeBatsman.Teams<TopThreeBatsman.TopPlayer> graphDataSuggestedBatting;

    public GraphConfig getGraphConfig() {
        return graphConfig;
    }

    public TopThreeBatsman.MatchInfo getMatchInfo() {
        return matchInfo;
    }

    public TopThreeBatsman.Teams<TopThreeBatsman.TopPlayer> getGraphDataSuggestedBatting() {
        return graphDataSuggestedBatting;
    }
}
