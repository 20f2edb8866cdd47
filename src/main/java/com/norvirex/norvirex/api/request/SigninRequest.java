package com.norvirex.norvirex.api.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the sign-in call: the phone number and its country code (with "+", e.g. "+91").
 */
public class SigninRequest {

    @SerializedName("mobile")
    private String phone;
    @SerializedName("country_code")
    private String countryCode;

    public SigninRequest(String phone, String countryCode) {
        this.phone = phone;
        this.countryCode = countryCode;
    }
}
