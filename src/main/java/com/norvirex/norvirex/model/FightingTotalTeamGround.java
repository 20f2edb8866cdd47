package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/** The fighting total of the ground or of one team for the chosen overs, and the innings it rests on. */
public class FightingTotalTeamGround {
    private String title;
    @SerializedName("fighting_total")
    private Integer fightingTotal;
    private String basis;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getFightingTotal() {
        return fightingTotal;
    }

    public String getBasis() {
        return basis;
    }
}
