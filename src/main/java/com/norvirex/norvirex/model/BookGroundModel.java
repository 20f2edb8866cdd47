package com.norvirex.norvirex.model;

import org.json.JSONObject;

/**
 * A ground that can be booked.
 */
public class BookGroundModel {
    private int groundId;
    private String name;
    private String cityName;
    private String groundType;
    private String price;
    private String media;

    public BookGroundModel(JSONObject json) {
        groundId = json.optInt("ground_id");
        name = json.optString("name", null);
        cityName = json.optString("city_name", null);
        groundType = json.optString("ground_type", null);
        price = json.optString("price", null);
        media = json.optString("media", null);
    }

    public int getGroundId() {
        return groundId;
    }

    public String getName() {
        return name;
    }

    public String getCityName() {
        return cityName;
    }

    public String getGroundType() {
        return groundType;
    }

    public String getPrice() {
        return price;
    }

    public String getMedia() {
        return media;
    }
}
