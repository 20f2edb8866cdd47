/*
 * Parses one match of the feed's match cards from a JSON object into flat fields plus one list of
 * innings per side. Scalar keys are optional: missing ints become 0 and missing text becomes null.
 * The nested Inning class parses each side's innings array through its list helper, so once
 * construction finishes both innings lists exist, possibly empty. Nothing is recomputed later;
 * each getter returns what the constructor read.
 */
package com.norvirex.norvirex.model;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A match of the feed's live, upcoming and result cards, with both sides' innings.
 */
public class MultipleMatchItem {
    private int matchId;
    /**
     * type is read as a plain number with no mapping here; an absent key gives 0, so callers must
     * handle 0.
     */
    private int type;
    private int teamAId;
    private int teamBId;
    private String teamA;
    private String teamB;
    private String teamALogo;
    private String teamBLogo;
    private String teamASummary;
    private String teamBSummary;
    private int tournamentId;
    private String tournamentName;
    private String tournamentRoundName;
    private String cityName;
    private String groundName;
    private String matchStartTime;
    /**
     * matchInning and currentInning come from separate keys, both 0 when absent; nothing here ties
     * currentInning to the innings lists.
     */
    private int matchInning;
    private String overs;
    private int currentInning;
    /**
     * When the key is missing this is 0, so a caller comparing it with teamAId or teamBId finds a
     * match only if that id is also 0.
     */
    private int batFirstTeamId;
    private String matchSummary;
    private String matchEvent;
    private String matchResult;
    private String winby;
    private String winningTeam;
    /**
     * Both lists are built by Inning.list, so they are never null, only empty when the key is
     * absent or not an array.
     */
    private List<Inning> teamAInnings;
    private List<Inning> teamBInnings;

    public MultipleMatchItem(JSONObject json) {
        matchId = json.optInt("match_id");
        type = json.optInt("type");
        teamAId = json.optInt("team_a_id");
        teamBId = json.optInt("team_b_id");
        teamA = json.optString("team_a", null);
        teamB = json.optString("team_b", null);
        teamALogo = json.optString("team_a_logo", null);
        teamBLogo = json.optString("team_b_logo", null);
        teamASummary = json.optString("team_a_summary", null);
        teamBSummary = json.optString("team_b_summary", null);
        tournamentId = json.optInt("tournament_id");
        tournamentName = json.optString("tournament_name", null);
        tournamentRoundName = json.optString("tournament_round_name", null);
        cityName = json.optString("city_name", null);
        groundName = json.optString("ground_name", null);
        matchStartTime = json.optString("match_start_time", null);
        matchInning = json.optInt("match_inning");
        overs = json.optString("overs", null);
        currentInning = json.optInt("current_inning");
        batFirstTeamId = json.optInt("bat_first_team_id");
        matchSummary = json.optString("match_summary", null);
        matchEvent = json.optString("match_event", null);
        matchResult = json.optString("match_result", null);
        winby = json.optString("win_by", null);
        winningTeam = json.optString("winning_team", null);
        // optJSONArray returns null for a missing or non-array value, and Inning.list turns that
        // null into an empty list.
        teamAInnings = Inning.list(json.optJSONArray("team_a_innings"));
        teamBInnings = Inning.list(json.optJSONArray("team_b_innings"));
    }

    public int getMatchId() {
        return matchId;
    }

    public int getType() {
        return type;
    }

    public int getTeamAId() {
        return teamAId;
    }

    public int getTeamBId() {
        return teamBId;
    }

    public String getTeamA() {
        return teamA;
    }

    public String getTeamB() {
        return teamB;
    }

    public String getTeamALogo() {
        return teamALogo;
    }

    public String getTeamBLogo() {
        return teamBLogo;
    }

    public String getTeamASummary() {
        return teamASummary;
    }

    public String getTeamBSummary() {
        return teamBSummary;
    }

    public int getTournamentId() {
        return tournamentId;
    }

    public String getTournamentName() {
        return tournamentName;
    }

    public String getTournamentRoundName() {
        return tournamentRoundName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getGroundName() {
        return groundName;
    }

    public String getMatchStartTime() {
        return matchStartTime;
    }

    public int getMatchInning() {
        return matchInning;
    }

    public String getOvers() {
        return overs;
    }

    public int getCurrentInning() {
        return currentInning;
    }

    public int getBatFirstTeamId() {
        return batFirstTeamId;
    }

    public String getMatchSummary() {
        return matchSummary;
    }

    public String getMatchEvent() {
        return matchEvent;
    }

    public String getMatchResult() {
        return matchResult;
    }

    public String getWinby() {
        return winby;
    }

    public String getWinningTeam() {
        return winningTeam;
    }

    public List<Inning> getTeamAInnings() {
        // Returns the stored list itself, so changes a caller makes to it are seen by every later
        // caller.
        return teamAInnings;
    }

    public List<Inning> getTeamBInnings() {
        return teamBInnings;
    }

    /**
     * One innings of a side: its number and its score and overs lines.
     */
    public static class Inning {
        /**
         * The number comes from the JSON, 0 if absent; list order follows the array, not this
         * number.
         */
        private int inning;
        private String scoreSummary;
        private String overSummary;

        public Inning(JSONObject json) {
            inning = json.optInt("inning");
            // Summaries fall back to null, so an innings can have a number but no text to show.
            scoreSummary = json.optString("score_summary", null);
            overSummary = json.optString("over_summary", null);
        }

        /**
         * Builds the list in array order; the null check sits in the loop condition, so a null
         * array yields an empty list without entering the loop. Example: an array of two objects
         * gives two items, from indexes 0 then 1.
         */
        static List<Inning> list(JSONArray array) {
            List<Inning> innings = new ArrayList<>();
            for (int i = 0; array != null && i < array.length(); i++) {
                innings.add(new Inning(array.optJSONObject(i)));
            }
            return innings;
        }

        public int getInning() {
            return inning;
        }

        public String getScoreSummary() {
            return scoreSummary;
        }

        public String getOverSummary() {
            return overSummary;
        }
    }
}
