/*
 * Parses one entry of a player's team list from JSON into read-only fields for display.
 */
package com.norvirex.norvirex.model;

import org.json.JSONObject;

/**
 * One of a player's teams, with the matches played, won and lost.
 */
public class TeamData {
    private int teamId;
    private String teamName;
    private String city;
    private String date;
    private String logo;
    private String matchPlayed;
    private String matchWon;
    private String matchLost;

    /**
     * Absent keys give team_id 0 and null for name, city, date and logo. The match counts default
     * to the text "0", so they stay strings ready to show. The JSON keys city_name and
     * created_date feed the city and date fields.
     */
    public TeamData(JSONObject json) {
        teamId = json.optInt("team_id");
        teamName = json.optString("team_name", null);
        city = json.optString("city_name", null);
        date = json.optString("created_date", null);
        logo = json.optString("logo", null);
        matchPlayed = json.optString("match_played", "0");
        matchWon = json.optString("match_won", "0");
        matchLost = json.optString("match_lost", "0");
    }

    public int getTeamId() {
        return teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getCity() {
        return city;
    }

    public String getDate() {
        return date;
    }

    public String getLogo() {
        return logo;
    }

    public String getMatchPlayed() {
        return matchPlayed;
    }

    public String getMatchWon() {
        return matchWon;
    }

    public String getMatchLost() {
        return matchLost;
    }
}
