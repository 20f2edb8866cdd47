package com.norvirex.norvirex.marketplace.model;

import org.json.JSONObject;

/**
 * An ad of the market place (something for sale or hire), as the feed's market row shows it.
 */
public class MarketPlaceAds {
    private int marketPlaceId;
    private String title;
    private String price;
    private String cityName;
    private String media;

    public MarketPlaceAds(JSONObject json) {
        marketPlaceId = json.optInt("market_place_id");
        title = json.optString("title", null);
        price = json.optString("price", null);
        cityName = json.optString("city_name", null);
        media = json.optString("media", null);
    }

    public int getMarketPlaceId() {
        return marketPlaceId;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getCityName() {
        return cityName;
    }

    public String getMedia() {
        return media;
    }
}
