package com.norvirex.norvirex.model;

import org.json.JSONObject;

/**
 * A third-party offer (coupon) of the feed's offers row.
 */
public class OfferModel {
    private int couponId;
    private String title;
    private String description;
    private String logo;

    public OfferModel(JSONObject json) {
        couponId = json.optInt("coupon_id");
        title = json.optString("title", null);
        description = json.optString("description", null);
        logo = json.optString("logo", null);
    }

    public int getCouponId() {
        return couponId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLogo() {
        return logo;
    }
}
