/*
 * Groups three read-only Extras counters, one for each batsman split, for one chart.
 */
package com.norvirex.norvirex.model;

/** Wides and no balls bowled to all batsmen, left-handed and right-handed batsmen. */
public class ExtrasGraphData {
    /**
     * Each split starts as an Extras with wide and noball at 0, so an empty reply still gives zero
     * counts.
     */
    private Extras all = new Extras();
    private Extras lhb = new Extras();
    private Extras rhb = new Extras();

    public Extras getAll() {
        return all;
    }

    public Extras getLhb() {
        return lhb;
    }

    public Extras getRhb() {
        return rhb;
    }

    public static class Extras {
        private int wide;
        private int noball;

        public int getWide() {
            return wide;
        }

        public int getNoball() {
            return noball;
        }
    }
}
