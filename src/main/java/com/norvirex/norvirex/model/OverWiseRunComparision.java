/*
 * Holds the Gson-parsed over-by-over comparison of both innings: the chart settings, the match
 * info type shared with TopThreeBatsman, the per-over points and the text statements.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** Both innings' running totals over by over, with statements comparing them. */
public class OverWiseRunComparision {
    @SerializedName("graph_config")
    private GraphConfig graphConfig;
    @SerializedName("match_info")
    private TopThreeBatsman.MatchInfo matchInfo;
    @SerializedName("graph_data")
    private List<MatchGraphData> graphData = new ArrayList<>();
    /**
     * Has no SerializedName, so Gson fills it from a key named statement; both lists start empty.
     */
    private List<String> statement = new ArrayList<>();

    public GraphConfig getGraphConfig() {
        return graphConfig;
    }

    public TopThreeBatsman.MatchInfo getMatchInfo() {
        return matchInfo;
    }

    public List<MatchGraphData> getGraphData() {
        return graphData;
    }

    public List<String> getStatement() {
        return statement;
    }
}
