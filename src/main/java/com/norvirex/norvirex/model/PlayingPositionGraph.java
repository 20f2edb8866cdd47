package com.norvirex.norvirex.model;

/** Wickets of batsmen at one batting position, and their share of all wickets; ordered by position. */
public class PlayingPositionGraph implements Comparable<PlayingPositionGraph> {
    private int position;
    private Integer outCount;
    private Double outCountPer;

    public int getPosition() {
        return position;
    }

    public Integer getOutCount() {
        return outCount;
    }

    public Double getOutCountPer() {
        return outCountPer;
    }

    @Override
    public int compareTo(PlayingPositionGraph other) {
        return Integer.compare(position, other.position);
    }
}
