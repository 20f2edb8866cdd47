/*
 * Builds the body Gson serializes to report a payment result, with each field's SerializedName
 * setting its JSON key. Two constructors cover two kinds of payment. The first carries coupon ids;
 * the second carries the seller, the ad and the payment date, and fills both coupon ids with -1.
 */
package com.norvirex.norvirex.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * Reports a payment's outcome to the backend: the order, the gateway's transaction data and a status.
 */
public class UpdatePaymentRequestKt {
    @SerializedName("customer_id")
    private final String customerId;
    @SerializedName("order_id")
    private final String orderId;
    @SerializedName("match_id")
    private final int matchId;
    @SerializedName("checksum")
    private final String checksum;
    /**
     * Kept as a Gson JsonObject, so the gateway's data goes out as nested JSON rather than as a
     * string.
     */
    @SerializedName("transaction_data")
    private final JsonObject transactionData;
    @SerializedName("status")
    private final String status;
    @SerializedName("coupon_master_id")
    private final int couponMasterId;
    @SerializedName("user_coupon_mapping_id")
    private final int userCouponMappingId;

    public UpdatePaymentRequestKt(String customerId, String orderId, int matchId, String checksum, JsonObject transactionData,
                                  String status, int couponMasterId, int userCouponMappingId) {
        this.customerId = customerId;
        this.orderId = orderId;
        this.matchId = matchId;
        this.checksum = checksum;
        this.transactionData = transactionData;
        this.status = status;
        this.couponMasterId = couponMasterId;
        this.userCouponMappingId = userCouponMappingId;
    }

    // A market place plan's payment: the seller, the ad and the payment's date.
    @SerializedName("seller_id")
    private String sellerId;
    @SerializedName("market_place_id")
    private String marketPlaceId;
    @SerializedName("payment_date")
    private String paymentDate;

    /**
     * Delegates to the first constructor so the shared fields are set in one place, with
     * couponMasterId and userCouponMappingId set to -1. When the first constructor is used
     * directly, sellerId, marketPlaceId and paymentDate stay null.
     */
    public UpdatePaymentRequestKt(String customerId, String orderId, int matchId, String checksum, JsonObject transactionData,
                                  String status, String sellerId, String marketPlaceId, String paymentDate) {
        this(customerId, orderId, matchId, checksum, transactionData, status, -1, -1);
        this.sellerId = sellerId;
        this.marketPlaceId = marketPlaceId;
        this.paymentDate = paymentDate;
    }
}
