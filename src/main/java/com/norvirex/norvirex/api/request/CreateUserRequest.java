package com.norvirex.norvirex.api.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the create-user call (a scorer): a new user of the mobile number, in the city.
 */
public class CreateUserRequest {

    @SerializedName("country_code")
    private String countryCode;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("name")
    private String name;
    @SerializedName("city_id")
    private String cityId;

    public CreateUserRequest(String countryCode, String mobile, String name, String cityId) {
        this.countryCode = countryCode;
        this.mobile = mobile;
        this.name = name;
        this.cityId = cityId;
    }
}
