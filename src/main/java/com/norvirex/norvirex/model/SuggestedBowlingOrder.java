package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/** A live match's suggested bowling order: its labels (graph_config.keys are the over phases) and the teams. */
public class SuggestedBowlingOrder {
    @SerializedName("graph_config")
    private GraphConfig graphConfig;
    @SerializedName("match_info")
    private TopThreeBatsman.MatchInfo matchInfo;

    public GraphConfig getGraphConfig() {
        return graphConfig;
    }

    public TopThreeBatsman.MatchInfo getMatchInfo() {
        return matchInfo;
    }
}
