package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/**
 * A payment gateway offered for pro plans (1 = Paytm, 2 = Razorpay) and its logo.
 */
public class PaymentType {
    @SerializedName("payment_id")
    private int paymentId;
    @SerializedName("name")
    private String name;
    @SerializedName("photo")
    private String photo;

    public int getPaymentId() {
        return paymentId;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }
}
