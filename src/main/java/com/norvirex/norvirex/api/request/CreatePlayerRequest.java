package com.norvirex.norvirex.api.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the create-player call: a new player of the mobile number, put in the team.
 */
public class CreatePlayerRequest {

    @SerializedName("country_code")
    private String countryCode;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("name")
    private String name;
    @SerializedName("team_id")
    private String teamId;

    public CreatePlayerRequest(String countryCode, String mobile, String name, String teamId) {
        this.countryCode = countryCode;
        this.mobile = mobile;
        this.name = name;
        this.teamId = teamId;
    }
}
