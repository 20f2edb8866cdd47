package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/**
 * A step of refer-and-earn: its texts and photos, whether it is unlocked, redeemed and offers "refer now", and
 * what redeeming it gave.
 */
public class ReferEarnStep {
    public String title;
    @SerializedName("button_text")
    public String buttonText;
    @SerializedName("remaining_text")
    public String remainingText;
    public String photo;
    @SerializedName("active_photo")
    public String activePhoto;
    public String type;
    @SerializedName("is_unlock")
    public Integer isUnlock;
    @SerializedName("is_redeem")
    public Integer isRedeem;
    @SerializedName("is_display_refer_now")
    public Integer isDisplayReferNow;
    @SerializedName("after_redeem")
    public AfterRedeem afterRedeem;

    /**
     * What a redeemed step shows: a text, the date it was redeemed and a button label.
     */
    public static class AfterRedeem {
        public String text;
        @SerializedName("date_time")
        public String dateTime;
        @SerializedName("button_text")
        public String buttonText;
    }
}
