/*
 * Holds one ad's fields, filled in one of two ways: by Gson through the SerializedName keys after
 * the no-argument constructor, or by hand from a JSONObject. The JSON constructor reads each key
 * with optInt or optString, so a missing key gives 0 or an empty string. The exception is
 * is_available, which defaults to 1. The cities and market_place_media arrays become lists that
 * are empty, not null, when the array is missing. MarketPlaceFeed builds the ad part of its rows
 * through the JSON constructor.
 */
package com.norvirex.norvirex.marketplace.model;

import com.google.gson.annotations.SerializedName;
import com.norvirex.norvirex.model.City;
import com.norvirex.norvirex.model.Media;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * An ad's own data (title, seller, cities, media, how to contact the seller), as the feed row
 * and the detail screen show it.
 */
public class MarketPlaceData {
    @SerializedName("market_place_id") public Integer marketPlaceId;
    @SerializedName("title") public String title;
    @SerializedName("price") public String price;
    @SerializedName("description") public String description;
    @SerializedName("posted_date") public String postedDate;
    @SerializedName("total_view") public Integer totalView;
    @SerializedName("seller_id") public Integer sellerId;
    @SerializedName("seller_name") public String sellerName;
    @SerializedName("is_available") public Integer isAvailable;
    @SerializedName("is_active") public Integer isActive;
    @SerializedName("is_publish") public Integer isPublish;
    @SerializedName("action_button_name") public String actionButtonName;
    @SerializedName("contact_type") public String contactType;
    @SerializedName("country_code") public String countryCode;
    @SerializedName("mobile") public String mobile;
    @SerializedName("email") public String email;
    @SerializedName("website_url") public String websiteUrl;
    @SerializedName("cities") public ArrayList<City> cities;
    @SerializedName("market_place_media") public ArrayList<Media> marketPlaceMedia;

    /**
     * Used by Gson, which sets the public fields by their SerializedName keys. A field whose key
     * is absent from the JSON stays null here, lists included.
     */
    public MarketPlaceData() {
    }

    public MarketPlaceData(JSONObject json) {
        marketPlaceId = json.optInt("market_place_id");
        title = json.optString("title");
        price = json.optString("price");
        description = json.optString("description");
        postedDate = json.optString("posted_date");
        totalView = json.optInt("total_view");
        sellerId = json.optInt("seller_id");
        sellerName = json.optString("seller_name");
        // A missing is_available counts as 1, so an ad without the key is not taken as unavailable
        // (0).
        isAvailable = json.optInt("is_available", 1);
        isActive = json.optInt("is_active");
        isPublish = json.optInt("is_publish");
        actionButtonName = json.optString("action_button_name");
        contactType = json.optString("contact_type");
        countryCode = json.optString("country_code");
        mobile = json.optString("mobile");
        email = json.optString("email");
        websiteUrl = json.optString("website_url");
        cities = new ArrayList<>();
        JSONArray cityArray = json.optJSONArray("cities");
        for (int i = 0; cityArray != null && i < cityArray.length(); i++) {
            // A city that fails to parse is skipped, with its stack trace printed. The remaining
            // cities are still added.
            try {
                cities.add(new City(cityArray.getJSONObject(i)));
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
        }
        marketPlaceMedia = new ArrayList<>();
        JSONArray mediaArray = json.optJSONArray("market_place_media");
        for (int i = 0; mediaArray != null && i < mediaArray.length(); i++) {
            marketPlaceMedia.add(new Media(mediaArray.optJSONObject(i)));
        }
    }

    /**
     * Returns the flag as stored: 1 by default from the JSON constructor, or null when Gson saw no
     * is_available key.
     */
    public Integer isAvailable() { return isAvailable; }
}
