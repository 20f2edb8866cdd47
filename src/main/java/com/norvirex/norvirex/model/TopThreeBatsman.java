package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One players card of the live match insights (best batsmen, best bowlers, attacking batsmen,
 * wicket takers, bowlers to attack): its chart labels, the two teams and each team's players.
 */
public class TopThreeBatsman {
    @SerializedName("graph_config")
    private GraphConfig graphConfig;
    @SerializedName("match_info")
    private MatchInfo matchInfo;
    @SerializedName("graph_data")
    private Teams<TopPlayer> graphDataBestBatsman;

    public GraphConfig getGraphConfig() {
        return graphConfig;
    }

    public MatchInfo getMatchInfo() {
        return matchInfo;
    }

    public Teams<TopPlayer> getGraphDataBestBatsman() {
        return graphDataBestBatsman;
    }

    /** The two teams of a live match. */
    public static class MatchInfo {
        @SerializedName("team_a_id")
        private Integer teamAId;
        @SerializedName("team_a_name")
        private String teamAName;
        @SerializedName("team_b_id")
        private Integer teamBId;
        @SerializedName("team_b_name")
        private String teamBName;

        public Integer getTeamAId() {
            return teamAId;
        }

        public String getTeamAName() {
            return teamAName;
        }

        public Integer getTeamBId() {
            return teamBId;
        }

        public String getTeamBName() {
            return teamBName;
        }
    }

    /** One list per team. */
    public static class Teams<T> {
        @SerializedName("team_a")
        private List<T> teamA;
        @SerializedName("team_b")
        private List<T> teamB;

        public List<T> getTeamA() {
            return teamA;
        }

        public List<T> getTeamB() {
            return teamB;
        }
    }

    /** A player in a card, with the figure it is ranked by (e.g. "54 (38)"). */
    public static class TopPlayer {
        @SerializedName("player_id")
        private Integer playerId;
        @SerializedName("player_name")
        private String playerName;
        private String stat;

        public Integer getPlayerId() {
            return playerId;
        }

        public String getPlayerName() {
            return playerName;
        }

        public String getStat() {
            return stat;
        }
    }
}
