/*
 * Holds a fighting-total chart reply as Gson reads it under the serialized names. It carries the
 * chart labels in GraphConfig, the match header, three totals in GraphData and the over choices in
 * FilterData. All four parts are read-only.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A live match's fighting totals (ground, team A, team B) for an over type, and the over types to pick from. */
public class FightingTotal {
    @SerializedName("graph_config")
    private GraphConfig graphConfig;
    /**
     * Reuses TopThreeBatsman's match header type rather than a type of its own.
     */
    @SerializedName("match_info")
    private TopThreeBatsman.MatchInfo matchInfo;
    @SerializedName("graph_data")
    private GraphData graphData;
    @SerializedName("filter_data")
    private FilterData filterData;

    public GraphConfig getGraphConfig() {
        return graphConfig;
    }

    public TopThreeBatsman.MatchInfo getMatchInfo() {
        return matchInfo;
    }

    public GraphData getGraphData() {
        return graphData;
    }

    public FilterData getFilterData() {
        return filterData;
    }

    /**
     * Three entries of the same type: one for the ground and one for each team. Any of them is
     * null when its key is missing from the reply.
     */
    public static class GraphData {
        private FightingTotalTeamGround ground;
        @SerializedName("team_a")
        private FightingTotalTeamGround teamA;
        @SerializedName("team_b")
        private FightingTotalTeamGround teamB;

        public FightingTotalTeamGround getGround() {
            return ground;
        }

        public FightingTotalTeamGround getTeamA() {
            return teamA;
        }

        public FightingTotalTeamGround getTeamB() {
            return teamB;
        }
    }

    /** The over types; -1 is a two-innings match. */
    public static class FilterData {
        /**
         * Null when the reply has no filter list, since nothing initializes it.
         */
        private List<Integer> overs;

        public List<Integer> getOvers() {
            return overs;
        }
    }
}
