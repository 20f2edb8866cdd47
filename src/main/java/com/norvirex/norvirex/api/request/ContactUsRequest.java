package com.norvirex.norvirex.api.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the contact-us call: who writes (name, number), the message and its type (such as
 * "LEFT_TEAM").
 */
public class ContactUsRequest {

    @SerializedName("name")
    private String name;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("message")
    private String message;
    @SerializedName("type")
    private String type;
    @SerializedName("country_code")
    private String countryCode;

    public ContactUsRequest(String name, String mobile, String message, String type, String countryCode) {
        this.name = name;
        this.mobile = mobile;
        this.message = message;
        this.type = type;
        this.countryCode = countryCode;
    }
}
