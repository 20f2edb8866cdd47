package com.norvirex.norvirex.api.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the PIN sign-in and set-PIN calls. Setting a PIN sends only the pin; the user then comes
 * from the access token and phone and country code are null (Gson leaves them out).
 */
public class SigninPinRequest {

    @SerializedName("mobile")
    private String phone;
    @SerializedName("country_code")
    private String countryCode;
    @SerializedName("pin")
    private String pin;

    public SigninPinRequest(String phone, String countryCode, String pin) {
        this.phone = phone;
        this.countryCode = countryCode;
        this.pin = pin;
    }
}
