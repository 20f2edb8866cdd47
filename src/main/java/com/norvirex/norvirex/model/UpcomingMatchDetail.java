/*
 * Describes one match as Gson maps it from the server's JSON. Header fields sit at the top, then a
 * TeamScore per side; each TeamScore holds its innings, and each innings holds a Summary with the
 * run rate. Annotated fields take their snake_case key, while unannotated ones such as overs, rrr,
 * name and innings use the field name itself. Nothing here is set by hand, so every value is
 * whatever the response carried.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** A match's header and score: tournament, city, start, overs, each team's innings, the live state. */
public class UpcomingMatchDetail {
    @SerializedName("tournament_name")
    private String tournamentName;
    @SerializedName("city_name")
    private String cityName;
    @SerializedName("start_datetime")
    private String startDatetime;
    /**
     * Boxed Integers stay null when the key is missing, so a caller can tell an absent value from
     * 0 but must check before unboxing.
     */
    private Integer overs;
    @SerializedName("ball_type")
    private String ballType;
    @SerializedName("match_inning")
    private Integer matchInning;
    @SerializedName("current_inning")
    private Integer currentInning;
    /**
     * Kept as text, unlike the numeric fields, and read from the key rrr.
     */
    private String rrr;
    @SerializedName("match_summary")
    private String matchSummary;
    @SerializedName("team_a")
    private TeamScore teamAScore;
    @SerializedName("team_b")
    private TeamScore teamBScore;

    public String getTournamentName() {
        return tournamentName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getStartDatetime() {
        return startDatetime;
    }

    public Integer getOvers() {
        return overs;
    }

    public String getBallType() {
        return ballType;
    }

    public Integer getMatchInning() {
        return matchInning;
    }

    public Integer getCurrentInning() {
        return currentInning;
    }

    public String getRrr() {
        return rrr;
    }

    public String getMatchSummary() {
        return matchSummary;
    }

    public TeamScore getTeamAScore() {
        return teamAScore;
    }

    public TeamScore getTeamBScore() {
        return teamBScore;
    }

    /** A team's name, score summary ("152/6"), overs and innings. */
    public static class TeamScore {
        private String name;
        private String summary;
        @SerializedName("overs_played")
        private String oversPlayed;
        /**
         * Starts as an empty list, so a response without innings leaves an empty list rather than
         * null.
         */
        private List<Inning> innings = new ArrayList<>();

        public String getName() {
            return name;
        }

        public String getSummary() {
            return summary;
        }

        public String getOversPlayed() {
            return oversPlayed;
        }

        public List<Inning> getInnings() {
            return innings;
        }
    }

    public static class Inning {
        private Integer inning;
        @SerializedName("total_run")
        private Integer totalRun;
        @SerializedName("overs_played")
        private String oversPlayed;
        /**
         * Null when the response sends no revised_target or revised_overs for this innings.
         */
        @SerializedName("revised_target")
        private Integer revisedTarget;
        @SerializedName("revised_overs")
        private Integer revisedOvers;
        private Summary summary;

        public Integer getInning() {
            return inning;
        }

        public Integer getTotalRun() {
            return totalRun;
        }

        public String getOversPlayed() {
            return oversPlayed;
        }

        public Integer getRevisedTarget() {
            return revisedTarget;
        }

        public Integer getRevisedOvers() {
            return revisedOvers;
        }

        public Summary getSummary() {
            return summary;
        }
    }

    /** An innings' run rate. */
    public static class Summary {
        /**
         * The run rate as text, read from the key rr.
         */
        private String rr;

        public String getRr() {
            return rr;
        }
    }
}
