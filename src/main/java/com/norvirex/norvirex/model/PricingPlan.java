/*
 * Gson reads a plan's id and texts from the server; the selection flag is local state changed
 * through setSelected.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/**
 * A pro insights pricing plan: its id, name, price and period, and whether it is the chosen one.
 */
public class PricingPlan {
    @SerializedName("plan_id")
    private int planId;
    @SerializedName("plan_name")
    private String planName;
    @SerializedName("price")
    private String price;
    @SerializedName("period")
    private String period;
    @SerializedName("description")
    private String description;
    /**
     * Has no SerializedName, so Gson fills it only from a key named isSelected; otherwise it
     * starts false until setSelected is called.
     */
    private boolean isSelected;

    public int getPlanId() {
        return planId;
    }

    public String getPlanName() {
        return planName;
    }

    public String getPrice() {
        return price;
    }

    public String getPeriod() {
        return period;
    }

    public String getDescription() {
        return description;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
