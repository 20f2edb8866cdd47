package com.norvirex.norvirex.api.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the check-player-exists call: the mobile number with its country code (with "+", e.g.
 * "+91"), and the name typed for the player.
 */
public class CheckPlayerExistRequest {

    @SerializedName("country_code")
    private String countryCode;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("name")
    private String name;

    public CheckPlayerExistRequest(String countryCode, String mobile, String name) {
        this.countryCode = countryCode;
        this.mobile = mobile;
        this.name = name;
    }
}
