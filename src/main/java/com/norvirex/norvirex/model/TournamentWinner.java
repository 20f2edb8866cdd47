/*
 * Holds one final's result as read from a server JSON object: the team and its logo, the opposing
 * team, the tournament and when the match was played. Values are fixed at construction and only
 * read afterwards.
 */
package com.norvirex.norvirex.model;

import org.json.JSONObject;

/**
 * The winner or runner-up of a tournament's final.
 */
public class TournamentWinner {
    private int teamId;
    private String teamName;
    private String teamLogo;
    private String oppositionTeamName;
    private String tournamentName;
    private String matchDateTime;

    private int tournamentId;

    /**
     * Absent keys do not throw; the ids fall back to 0 and the strings to null.
     */
    public TournamentWinner(JSONObject json) {
        teamId = json.optInt("team_id");
        teamName = json.optString("team_name", null);
        teamLogo = json.optString("team_logo", null);
        oppositionTeamName = json.optString("opposition_team_name", null);
        tournamentName = json.optString("tournament_name", null);
        matchDateTime = json.optString("match_date_time", null);
        tournamentId = json.optInt("tournament_id");
    }

    public int getTeamId() {
        return teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getTeamLogo() {
        return teamLogo;
    }

    public String getOppositionTeamName() {
        return oppositionTeamName;
    }

    public String getTournamentName() {
        return tournamentName;
    }

    public String getMatchDateTime() {
        return matchDateTime;
    }

    public int getTournamentId() {
        return tournamentId;
    }
}
