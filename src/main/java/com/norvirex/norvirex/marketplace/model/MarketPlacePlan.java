package com.norvirex.norvirex.marketplace.model;

import com.google.gson.annotations.SerializedName;

/**
 * A plan for publishing market place ads (its price, how many ads for how many days). Plan 0 is
 * free. isSelected is the row picked on the plan list.
 */
public class MarketPlacePlan {
    @SerializedName("plan_id") public Integer planId;
    @SerializedName("plan_name") public String planName;
    @SerializedName("plan_price") public Double planPrice;
    @SerializedName("plan_description") public String planDescription;
    public boolean isSelected;
}
