package com.norvirex.norvirex.api.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the call that registers the device's push token for the signed-in user.
 */
public class UpdatePushToken {

    @SerializedName("push_token")
    private String pushToken;

    public UpdatePushToken(String pushToken) {
        this.pushToken = pushToken;
    }
}
