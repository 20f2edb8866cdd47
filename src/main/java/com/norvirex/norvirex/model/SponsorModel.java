package com.norvirex.norvirex.model;

/**
 * A tournament sponsor: its logo, category name and description.
 */
public class SponsorModel {
    private String logo;
    private String sponsorCategoryName;
    private String description;

    public String getLogo() {
        return logo;
    }

    public String getSponsorCategoryName() {
        return sponsorCategoryName;
    }

    public String getDescription() {
        return description;
    }
}
