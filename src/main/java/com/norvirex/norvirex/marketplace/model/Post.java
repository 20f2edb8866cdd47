package com.norvirex.norvirex.marketplace.model;

import com.google.gson.annotations.SerializedName;

/**
 * A row of the market post lists (the user's own ads, a seller's active ads, the saved ads): the ad's id and
 * market place id, title, price, and its draft, active and available flags (1 or 0).
 */
public class Post {
    @SerializedName("id") private Integer id;
    @SerializedName("market_place_id") private Integer marketPlaceId;
    @SerializedName("title") private String title;
    @SerializedName("price") private String price;
    @SerializedName("is_draft") private Integer isDraft;
    @SerializedName("is_active") private Integer isActive;
    @SerializedName("is_available") private Integer isAvailable;

    public Integer getId() {
        return id;
    }

    public Integer getMarketPlaceId() {
        return marketPlaceId;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public Integer isDraft() {
        return isDraft;
    }

    public Integer isActive() {
        return isActive;
    }

    public Integer isAvailable() {
        return isAvailable;
    }
}
