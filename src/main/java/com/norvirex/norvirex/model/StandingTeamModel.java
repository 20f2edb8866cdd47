package com.norvirex.norvirex.model;

/**
 * A team in the compact standings: name, net run rate and points.
 */
public class StandingTeamModel {
    public String teamName;
    public String netRr;
    public int points;
}
