package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/** The share (%) of legal balls that went for 0, 1, 2, 3, 4 and 6 runs, and the runs off the bat. */
public class TypeOfRunsGraphModel {
    private Double dotsPer;
    @SerializedName("1sPer")
    private Double onesPer;
    @SerializedName("2sPer")
    private Double twosPer;
    @SerializedName("3sPer")
    private Double threesPer;
    @SerializedName("4sPer")
    private Double foursPer;
    @SerializedName("6sPer")
    private Double sixesPer;
    private Integer totalRuns;

    public Double getDotsPer() {
        return dotsPer;
    }

    public Double get1sPer() {
        return onesPer;
    }

    public Double get2sPer() {
        return twosPer;
    }

    public Double get3sPer() {
        return threesPer;
    }

    public Double get4sPer() {
        return foursPer;
    }

    public Double get6sPer() {
        return sixesPer;
    }

    public Integer getTotalRuns() {
        return totalRuns;
    }
}
