package com.norvirex.norvirex.api.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the verify-OTP call: the number signed in with and the code sent to it.
 */
public class VerifyOtpRequest {

    @SerializedName("mobile")
    private String phone;
    @SerializedName("country_code")
    private String countryCode;
    @SerializedName("otp")
    private String otp;

    public VerifyOtpRequest(String phone, String countryCode, String otp) {
        this.phone = phone;
        this.countryCode = countryCode;
        this.otp = otp;
    }
}
