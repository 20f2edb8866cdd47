package com.norvirex.norvirex.model;

/** How many innings (matches) ended with this many wickets; ordered by wickets. */
public class WicketMatchInfoGraph implements Comparable<WicketMatchInfoGraph> {
    private Integer wickets;
    private Integer matches;

    public Integer getWickets() {
        return wickets;
    }

    public Integer getMatches() {
        return matches;
    }

    @Override
    public int compareTo(WicketMatchInfoGraph other) {
        return Integer.compare(wickets, other.wickets);
    }
}
