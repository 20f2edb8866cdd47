/*
 * Gathers one GraphConfig for each bowling-insights chart, so each chart can read its own title,
 * axis texts and help text. Nothing initializes the fields. A chart whose labels are absent from
 * the reply gets null from its getter, so the caller must check for null.
 */
package com.norvirex.norvirex.model;

/** The labels of each chart on the bowling insights screen. */
public class InsightsGraphConfig {
    private GraphConfig stats;
    private GraphConfig lastMatches;
    private GraphConfig bowlingPosition;
    private GraphConfig typesOfWicket;
    private GraphConfig positionWicketsWise;
    private GraphConfig wicketsInInnings;
    private GraphConfig typesOfRuns;
    private GraphConfig extras;
    private GraphConfig wagonWheelGraphData;

    public GraphConfig getStats() {
        return stats;
    }

    public GraphConfig getLastMatches() {
        return lastMatches;
    }

    public GraphConfig getBowlingPosition() {
        return bowlingPosition;
    }

    public GraphConfig getTypesOfWicket() {
        return typesOfWicket;
    }

    public GraphConfig getPositionWicketsWise() {
        return positionWicketsWise;
    }

    public GraphConfig getWicketsInInnings() {
        return wicketsInInnings;
    }

    public GraphConfig getTypesOfRuns() {
        return typesOfRuns;
    }

    public GraphConfig getExtras() {
        return extras;
    }

    public GraphConfig getWagonWheelGraphData() {
        return wagonWheelGraphData;
    }
}
