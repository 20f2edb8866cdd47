package com.norvirex.norvirex.api.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the resend-OTP call. Note the order: country code first, then the number.
 */
public class ResendOtpRequest {

    @SerializedName("country_code")
    private String countryCode;
    @SerializedName("mobile")
    private String phone;

    public ResendOtpRequest(String countryCode, String phone) {
        this.countryCode = countryCode;
        this.phone = phone;
    }
}
