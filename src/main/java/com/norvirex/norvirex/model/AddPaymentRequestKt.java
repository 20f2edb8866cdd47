package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/**
 * Asks the backend to create a payment order for a plan: the plan, the gateway (1 = Paytm, 2 = Razorpay), the amount,
 * the match (for a one-match purchase) and the coupon (-1 = none).
 */
public class AddPaymentRequestKt {
    @SerializedName("plan_id")
    private final int planId;
    @SerializedName("payment_id")
    private final int paymentId;
    @SerializedName("amount")
    private final String amount;
    @SerializedName("match_id")
    private final int matchId;
    @SerializedName("coupon_master_id")
    private final int couponMasterId;
    @SerializedName("user_coupon_mapping_id")
    private final int userCouponMappingId;

    public AddPaymentRequestKt(int planId, int paymentId, String amount, int matchId, int couponMasterId, int userCouponMappingId) {
        this.planId = planId;
        this.paymentId = paymentId;
        this.amount = amount;
        this.matchId = matchId;
        this.couponMasterId = couponMasterId;
        this.userCouponMappingId = userCouponMappingId;
    }
}
