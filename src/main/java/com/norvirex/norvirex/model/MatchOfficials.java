package com.norvirex.norvirex.model;

/**
 * A match official (umpire, scorer, commentator …): name, photo, the service they give and their rating.
 */
public class MatchOfficials {
    private String name;
    private String profilePhoto;
    private String matchServiceType;
    private float rating;
    private int totalRating;

    public String getName() {
        return name;
    }

    public String getProfilePhoto() {
        return profilePhoto;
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
}
