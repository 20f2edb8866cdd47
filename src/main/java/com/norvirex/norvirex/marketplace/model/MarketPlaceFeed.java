/*
 * Parses one feed row from JSON. Every value is read with optInt or optString, so a missing key
 * gives 0 or an empty string. The nested ad is parsed only when market_place_data is present.
 * Like, bookmark and like count have setters, so a shown row can be changed in place without
 * parsing it again. The two public flags are not read from the JSON and start false.
 */
package com.norvirex.norvirex.marketplace.model;

import android.content.Context;

import org.json.JSONObject;

/**
 * A row of the market place feed: the header (item type 1: today's cities and the location
 * label) or an ad (item type 2) with the user's like/bookmark state and its counts.
 */
public class MarketPlaceFeed {
    /**
     * These are compared with itemType, which is read from item_type. Any other value matches
     * neither.
     */
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_POST = 2;

    private String id;
    /**
     * Kept as a string, unlike the Integer id in MarketPlaceData. optString turns a number into
     * its text, so 42 becomes "42".
     */
    private String marketPlaceId;
    private int itemType;
    private int isLike;
    private int isBookmark;
    private int totalLikes;
    private int totalViews;
    private String publishedDate;
    private String cities;
    private String locationText;
    private MarketPlaceData marketPlaceData;
    /** Shown as showAllCities/isShowAllCities and viewSavedCollection/isViewSavedCollection: one flag each. */
    public boolean showAllCities;
    public boolean viewSavedCollection;

    public MarketPlaceFeed(Context context, JSONObject json) {
        id = json.optString("id");
        marketPlaceId = json.optString("market_place_id");
        itemType = json.optInt("item_type");
        isLike = json.optInt("is_like");
        isBookmark = json.optInt("is_bookmark");
        totalLikes = json.optInt("total_likes");
        totalViews = json.optInt("total_views");
        publishedDate = json.optString("published_date");
        cities = json.optString("cities");
        locationText = json.optString("location_text");
        // When market_place_data is missing or is not an object, marketPlaceData stays null and
        // getMarketPlaceData returns null.
        JSONObject data = json.optJSONObject("market_place_data");
        if (data != null) {
            marketPlaceData = new MarketPlaceData(data);
        }
    }

    public String getId() { return id; }
    public String getMarketPlaceId() { return marketPlaceId; }
    public int getItemType() { return itemType; }
    public int getIsLike() { return isLike; }
    public void setIsLike(int isLike) { this.isLike = isLike; }
    public int getIsBookmark() { return isBookmark; }
    public void setIsBookmark(int isBookmark) { this.isBookmark = isBookmark; }
    public int getTotalLikes() { return totalLikes; }
    public void setTotalLikes(int totalLikes) { this.totalLikes = totalLikes; }
    public int getTotalViews() { return totalViews; }
    public String getPublishedDate() { return publishedDate; }
    public String getCities() { return cities; }
    public String getLocationText() { return locationText; }
    public MarketPlaceData getMarketPlaceData() { return marketPlaceData; }
    public boolean isShowAllCities() { return showAllCities; }
    public void setShowAllCities(boolean showAllCities) { this.showAllCities = showAllCities; }
    public boolean isViewSavedCollection() { return viewSavedCollection; }
    public void setViewSavedCollection(boolean viewSavedCollection) { this.viewSavedCollection = viewSavedCollection; }
}
