package com.norvirex.norvirex.model;

/** One over of the innings: how often the bowler bowled it (totover), its runs, wickets and economy. */
public class PlayerOverRunsGraph {
    private Integer over;
    private Integer totover;
    private Integer runs;
    private Integer totalWickets;
    private Double economy;

    public Integer getOver() {
        return over;
    }

    public Integer getTotover() {
        return totover;
    }

    public Integer getRuns() {
        return runs;
    }

    public Integer getTotalWickets() {
        return totalWickets;
    }

    public Double getEconomy() {
        return economy;
    }
}
