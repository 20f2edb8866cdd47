/*
 * Holds the two lists of a pricing reply as Gson reads them under their snake_case names.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The pricing-plans reply: the plans and the payment types.
 */
public class InsightPricingPlanPaymentKt {
    /**
     * Both lists start empty, so a reply missing either key gives an empty list rather than null.
     */
    @SerializedName("pricing_plan")
    private List<PricingPlan> pricingPlan = new ArrayList<>();
    @SerializedName("payment_type")
    private List<PaymentType> paymentType = new ArrayList<>();

    public List<PricingPlan> getPricingPlan() {
        return pricingPlan;
    }

    public List<PaymentType> getPaymentType() {
        return paymentType;
    }
}
