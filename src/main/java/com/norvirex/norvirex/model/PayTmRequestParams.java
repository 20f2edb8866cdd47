package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/**
 * The order the backend creates for a payment: the gateway parameters (MID, order and customer ids, amount,
 * checksum, callback URL) and whether the production gateway is used.
 */
public class PayTmRequestParams {
    @SerializedName("MID")
    private String mid;
    @SerializedName("ORDER_ID")
    private String orderId;
    @SerializedName("CUST_ID")
    private String customerId;
    @SerializedName("CHANNEL_ID")
    private String channelId;
    @SerializedName("TXN_AMOUNT")
    private String amount;
    @SerializedName("WEBSITE")
    private String website;
    @SerializedName("CALLBACK_URL")
    private String callbackUrl;
    @SerializedName("CHECKSUMHASH")
    private String checksum;
    @SerializedName("INDUSTRY_TYPE_ID")
    private String industryTypeId;
    @SerializedName("is_production")
    private int isProduction;

    public String getMid() {
        return mid;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getAmount() {
        return amount;
    }

    public String getWebsite() {
        return website;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getChecksum() {
        return checksum;
    }

    public String getIndustryTypeId() {
        return industryTypeId;
    }

    public int isProduction() {
        return isProduction;
    }

    // The market place plan's Razorpay checkout: the order's currency.
    @SerializedName("currency")
    private String currency;

    public String getCurrency() {
        return currency;
    }
}
