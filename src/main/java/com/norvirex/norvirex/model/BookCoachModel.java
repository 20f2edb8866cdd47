/*
 * Reads one academy from a JSON object, and every field has only a getter. Text fields other than
 * the city fall back to null when their key is absent, while cityName falls back to an empty
 * string, so callers need a null check for the others. getCenterId and getCoachingId return the
 * same value.
 */
package com.norvirex.norvirex.model;

import org.json.JSONObject;

/**
 * A coaching academy.
 */
public class BookCoachModel {
    private int coachingId;
    private String centerName;
    private String agrGroup;
    private String address;
    private String price;
    private String media;

    private String cityName;

    public BookCoachModel(JSONObject json) {
        coachingId = json.optInt("coaching_id");
        centerName = json.optString("center_name", null);
        // Filled from the "age_group" key.
        agrGroup = json.optString("age_group", null);
        address = json.optString("address", null);
        price = json.optString("price", null);
        media = json.optString("media", null);
        cityName = json.optString("city_name");
        // Both are read with optInt, so an absent key gives 0; the two fields are declared further
        // down, which Java allows.
        isActive = json.optInt("is_active");
        isPublished = json.optInt("is_published");
    }

    public int getCoachingId() {
        return coachingId;
    }

    public String getCenterName() {
        return centerName;
    }

    public String getAgrGroup() {
        return agrGroup;
    }

    public String getAddress() {
        return address;
    }

    public String getPrice() {
        return price;
    }

    public String getMedia() {
        return media;
    }

    /** The academy's id (its coaching centre). */
    public int getCenterId() {
        return coachingId;
    }

    public String getCityName() {
        return cityName;
    }

    // Whether the academy is active and published (1 or 0), as its owner's list shows them.
    private int isActive;
    private int isPublished;

    public int getIsActive() {
        return isActive;
    }

    public int getIsPublished() {
        return isPublished;
    }
}
