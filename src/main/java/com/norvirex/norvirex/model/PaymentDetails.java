/*
 * Describes a pro user's plan as Gson reads it from the server: each field is mapped to its JSON
 * key by SerializedName and exposed through a getter, with no setters. The device list and the
 * nested MatchInsightsPlan, holding the texts of the single-match offer and its two buttons, are
 * reached through this object.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A pro user's plan (price, name, dates, whether it can be renewed), their registered devices and the
 * single-match insights offer.
 */
public class PaymentDetails {
    @SerializedName("price")
    private String price;
    @SerializedName("plan_name")
    private String planName;
    @SerializedName("plan_description")
    private String planDescription;
    @SerializedName("title")
    private String title;
    @SerializedName("plan_activated_date")
    private String planActivatedDate;
    @SerializedName("plan_expiry_date")
    private String planExpiryDate;
    /**
     * A raw int flag returned as is by isRenew(), so callers compare the number themselves rather
     * than getting a boolean.
     */
    @SerializedName("is_renew")
    private int isRenew;
    /**
     * Starts as an empty list, so if the response has no devices key the getter returns an empty
     * list instead of null.
     */
    @SerializedName("devices")
    private List<Devices.Device> devices = new ArrayList<>();
    @SerializedName("match_insights_plan")
    private MatchInsightsPlan matchInsightsPlan;

    public String getPrice() {
        return price;
    }

    public String getPlanName() {
        return planName;
    }

    public String getPlanDescription() {
        return planDescription;
    }

    public String getTitle() {
        return title;
    }

    public String getPlanActivatedDate() {
        return planActivatedDate;
    }

    public String getPlanExpiryDate() {
        return planExpiryDate;
    }

    public int isRenew() {
        return isRenew;
    }

    public List<Devices.Device> getDevices() {
        return devices;
    }

    public MatchInsightsPlan getMatchInsightsPlan() {
        return matchInsightsPlan;
    }

    /**
     * Static, so Gson builds it on its own without an enclosing PaymentDetails; its price and
     * period stay strings as sent.
     */
    public static class MatchInsightsPlan {
        @SerializedName("title")
        private String title;
        @SerializedName("price")
        private String price;
        @SerializedName("period")
        private String period;
        @SerializedName("description")
        private String description;
        @SerializedName("button_text_1")
        private String buttonText1;
        @SerializedName("button_text_2")
        private String buttonText2;

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getPeriod() {
            return period;
        }

        public String getDescription() {
            return description;
        }

        public String getButtonText1() {
            return buttonText1;
        }

        public String getButtonText2() {
            return buttonText2;
        }
    }
}
