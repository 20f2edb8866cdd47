/*
 * Reads one award from a JSON object into read-only fields, except the endorsement flag and count,
 * which have setters so a caller can update them in place. Every field is read with optInt or
 * optString, so absent keys give 0 or an empty string rather than an exception. An award JSON with
 * no "player_id" therefore reads as the tournament kind.
 */
package com.norvirex.norvirex.model;

/**
 * An award: for a match (playerId != 0: the teams, date and the player's batting/bowling summary) or for
 * a tournament (playerId 0: its dates and summaries), with its endorsements.
 */
public class AwardModel {
    /**
     * 0 both when the key is missing and when it is sent as 0; either way the award reads as a
     * tournament award.
     */
    private int playerId;
    private int matchId;
    private int tournamentId;
    private String awardName;
    private String teamName;
    private String oppTeamName;
    private String tournamentName;
    private String matchDateTime;
    private String fromDate;
    private String toDate;
    private String batSummary;
    private String bowlSummary;
    private String batTournamentSummary;
    private String bowlTournamentSummary;
    /**
     * Kept as the raw string from "title_color"; nothing here parses or checks it.
     */
    private String titleColor;
    private String mobileIcon;
    /**
     * Holds whatever integer "is_endorsed" has, or 0 if it is absent; setIsEndorsed and
     * setEndorseCount let a caller change both after an endorsement without reading the JSON
     * again.
     */
    private int isEndorsed;
    private int endorseCount;

    /**
     * Each key maps to one field; a key that is missing or can't be converted leaves 0 for numbers
     * and an empty string for text.
     */
    public AwardModel(org.json.JSONObject json) {
        playerId = json.optInt("player_id");
        matchId = json.optInt("match_id");
        tournamentId = json.optInt("tournament_id");
        awardName = json.optString("award_name");
        teamName = json.optString("team_name");
        oppTeamName = json.optString("opp_team_name");
        tournamentName = json.optString("tournament_name");
        matchDateTime = json.optString("match_date_time");
        fromDate = json.optString("from_date");
        toDate = json.optString("to_date");
        batSummary = json.optString("bat_summary");
        bowlSummary = json.optString("bowl_summary");
        batTournamentSummary = json.optString("bat_tournament_summary");
        bowlTournamentSummary = json.optString("bowl_tournament_summary");
        titleColor = json.optString("title_color");
        mobileIcon = json.optString("mobile_icon");
        isEndorsed = json.optInt("is_endorsed");
        endorseCount = json.optInt("endorse_count");
    }

    public int getPlayerId() {
        return playerId;
    }

    public int getMatchId() {
        return matchId;
    }

    public int getTournamentId() {
        return tournamentId;
    }

    public String getAwardName() {
        return awardName;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getOppTeamName() {
        return oppTeamName;
    }

    public String getTournamentName() {
        return tournamentName;
    }

    public String getMatchDateTime() {
        return matchDateTime;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public String getBatSummary() {
        return batSummary;
    }

    public String getBowlSummary() {
        return bowlSummary;
    }

    public String getBatTournamentSummary() {
        return batTournamentSummary;
    }

    public String getBowlTournamentSummary() {
        return bowlTournamentSummary;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getMobileIcon() {
        return mobileIcon;
    }

    public int getIsEndorsed() {
        return isEndorsed;
    }

    public void setIsEndorsed(int isEndorsed) {
        this.isEndorsed = isEndorsed;
    }

    public int getEndorseCount() {
        return endorseCount;
    }

    public void setEndorseCount(int endorseCount) {
        this.endorseCount = endorseCount;
    }
}
