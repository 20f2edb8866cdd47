/*
 * Parses one offer from a JSON object into fields that the coupon and feed views read through
 * getters. Missing keys never throw: coupon texts fall back to an empty string, while title,
 * description and logo fall back to null, so callers of those three must check for null.
 */
package com.norvirex.norvirex.model;

import org.json.JSONObject;

/**
 * A third-party offer: a coupon the user scratches to reveal its code, and the merchant's link;
 * the feed's offers row shows its title, description and logo.
 */
public class OfferModel {

    private int couponId;
    private int userCouponMappingId;
    private String type;
    private String couponHeading;
    private String couponConditions;
    private String couponUrl;
    private String merchantName;
    private String media;
    private String offerCode;
    private int isRedeemed;
    private String title;
    private String description;
    private String logo;

    public OfferModel(JSONObject json) {
        couponId = json.optInt("coupon_id");
        // A missing mapping id reads as -1 instead of 0, so its absence can be told apart from a
        // mapping id of 0.
        userCouponMappingId = json.optInt("user_coupon_mapping_id", -1);
        // optString without a fallback returns an empty string for a missing key, so these seven
        // strings are never null after parsing.
        type = json.optString("type");
        couponHeading = json.optString("coupon_heading");
        couponConditions = json.optString("coupon_conditions");
        couponUrl = json.optString("coupon_url");
        merchantName = json.optString("merchant_name");
        media = json.optString("media");
        offerCode = json.optString("offer_code");
        // Kept as the raw int flag; a missing key reads as 0.
        isRedeemed = json.optInt("is_redeemed");
        title = json.optString("title", null);
        description = json.optString("description", null);
        logo = json.optString("logo", null);
    }

    public int getCouponId() {
        return couponId;
    }

    public int getUserCouponMappingId() {
        return userCouponMappingId;
    }

    public String getType() {
        return type;
    }

    public String getCouponHeading() {
        return couponHeading;
    }

    public String getCouponConditions() {
        return couponConditions;
    }

    public String getCouponUrl() {
        return couponUrl;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMedia() {
        return media;
    }

    public String getOfferCode() {
        return offerCode;
    }

    public int getIsRedeemed() {
        return isRedeemed;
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
