/*
 * Holds one match row of a bowler's recent figures as read from a reply. Every field is a boxed or
 * String type, so a missing value is null rather than 0.
 */
package com.norvirex.norvirex.model;

/** A bowler's figures in one recent match. */
public class LastMatch {
    private Integer matchId;
    private String matchDate;
    private String opponent;
    /**
     * Overs are kept as text as sent, not as a number.
     */
    private String overs;
    private Integer runs;
    private Integer wickets;
    private Double economy;

    public Integer getMatchId() {
        return matchId;
    }

    public String getMatchDate() {
        return matchDate;
    }

    public String getOpponent() {
        return opponent;
    }

    public String getOvers() {
        return overs;
    }

    public Integer getRuns() {
        return runs;
    }

    public Integer getWickets() {
        return wickets;
    }

    public Double getEconomy() {
        return economy;
    }
}
