/*
 * Holds one list of title/value entries for each bowling chart, seven in all, exposed through
 * getters only.
 */
package com.norvirex.norvirex.model;

import java.util.List;

/** The statements shown under each bowling chart. */
public class BowlingInsightsStatements {
    /**
     * No constructor or setter assigns these fields here, so each getter returns null unless the
     * field was set from outside this class; callers that show a chart's statements have to allow
     * for that.
     */
    private List<TitleValueModel> currentForm;
    private List<TitleValueModel> bowlingPosition;
    private List<TitleValueModel> typesOfWicket;
    private List<TitleValueModel> wicketsInInnings;
    private List<TitleValueModel> typesOfRuns;
    private List<TitleValueModel> extras;
    private List<TitleValueModel> positionWiseWickets;

    public List<TitleValueModel> getCurrentForm() {
        return currentForm;
    }

    public List<TitleValueModel> getBowlingPosition() {
        return bowlingPosition;
    }

    public List<TitleValueModel> getTypesOfWicket() {
        return typesOfWicket;
    }

    public List<TitleValueModel> getWicketsInInnings() {
        return wicketsInInnings;
    }

    public List<TitleValueModel> getTypesOfRuns() {
        return typesOfRuns;
    }

    public List<TitleValueModel> getExtras() {
        return extras;
    }

    public List<TitleValueModel> getPositionWiseWickets() {
        return positionWiseWickets;
    }
}
