package com.norvirex.norvirex.model;

/**
 * A step of refer-and-earn: its texts and photos, whether it is unlocked, redeemed and offers "refer now", and
 * what redeeming it gave.
 */
public class ReferEarnStep {
    public String title;
    public String buttonText;
    public String remainingText;
    public String photo;
    public String activePhoto;
    public String type;
    public Integer isUnlock;
    public Integer isRedeem;
    public Integer isDisplayReferNow;
    public AfterRedeem afterRedeem;

    /**
     * What a redeemed step shows: a text, the date it was redeemed and a button label.
     */
    public static class AfterRedeem {
        public String text;
        public String dateTime;
        public String buttonText;
    }
}
