package com.norvirex.norvirex.model;

/** Wickets taken by one kind of dismissal. */
public class OutTypeGraph {
    private String dismisstypeType;
    private int totalWickets;

    public String getDismisstypeType() {
        return dismisstypeType;
    }

    public int getTotalWickets() {
        return totalWickets;
    }
}
