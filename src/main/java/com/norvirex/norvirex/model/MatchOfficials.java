/*
 * Holds one match official read from a JSON object, with every key optional: a missing key leaves
 * a default instead of throwing.
 */
package com.norvirex.norvirex.model;

import org.json.JSONObject;

/**
 * An official of a match (umpire, scorer, commentator …): name, service, rating and photo.
 */
public class MatchOfficials {
    private String name;
    private String matchServiceType;
    private float rating;
    private int totalRating;
    private String profilePhoto;
    private int officialId;

    public MatchOfficials(JSONObject json) {
        name = json.optString("name", "");
        matchServiceType = json.optString("match_service_type", "");
        // An absent rating becomes 0, and the double is narrowed to float, so precision beyond a
        // float is lost.
        rating = (float) json.optDouble("rating", 0);
        totalRating = json.optInt("total_rating");
        // The photo falls back to null, not "", so callers must test for null before loading it.
        profilePhoto = json.optString("profile_photo", null);
        officialId = json.optInt("official_id");
    }

    public String getName() {
        return name;
    }

    public String getMatchServiceType() {
        return matchServiceType;
    }

    public float getRating() {
        return rating;
    }

    public int getTotalRating() {
        return totalRating;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public int getOfficialId() {
        return officialId;
    }
}
