/*
 * Holds a match's score card as read from JSON: both sides' names, score and overs lines, and the
 * result text, all kept as the server's strings with no parsing.
 */
package com.norvirex.norvirex.model;

import org.json.JSONObject;

/**
 * A match's score: each innings' team with its runs/wickets and overs, and the result.
 */
public class MatchScoreModel {

    private int matchId;
    private String firstTeamName;
    private String firstTeamScore;
    private String firstTeamOvers;
    private String secondTeamName;
    private String secondTeamScore;
    private String secondTeamOvers;
    private String result;

    public MatchScoreModel(JSONObject json) {
        matchId = json.optInt("match_id");
        // optString without a fallback gives "" for an absent key, so every text field here is
        // non-null; a missing match_id gives 0.
        firstTeamName = json.optString("first_team_name");
        // Scores and overs stay strings, so any arithmetic or comparison on them needs parsing
        // first.
        firstTeamScore = json.optString("first_team_score");
        firstTeamOvers = json.optString("first_team_overs");
        secondTeamName = json.optString("second_team_name");
        secondTeamScore = json.optString("second_team_score");
        secondTeamOvers = json.optString("second_team_overs");
        result = json.optString("result");
    }

    public int getMatchId() {
        return matchId;
    }

    public String getFirstTeamName() {
        return firstTeamName;
    }

    public String getFirstTeamScore() {
        return firstTeamScore;
    }

    public String getFirstTeamOvers() {
        return firstTeamOvers;
    }

    public String getSecondTeamName() {
        return secondTeamName;
    }

    public String getSecondTeamScore() {
        return secondTeamScore;
    }

    public String getSecondTeamOvers() {
        return secondTeamOvers;
    }

    public String getResult() {
        return result;
    }
}
