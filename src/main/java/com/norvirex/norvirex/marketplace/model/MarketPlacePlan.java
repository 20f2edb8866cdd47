package com.norvirex.norvirex.marketplace.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A plan for publishing market place ads (its price, how many ads for how many days). Plan 0 is
 * free. isSelected is the row picked on the plan list.
 */
public class MarketPlacePlan implements Parcelable {
    @SerializedName("plan_id") public Integer planId;
    @SerializedName("plan_name") public String planName;
    @SerializedName("plan_price") public Double planPrice;
    @SerializedName("plan_description") public String planDescription;
    public boolean isSelected;

    // The payment dialog gets the plan in its arguments and shows its header.
    @SerializedName("plan_header") public String planHeader;

    public MarketPlacePlan() {
    }

    protected MarketPlacePlan(Parcel in) {
        planId = (Integer) in.readValue(Integer.class.getClassLoader());
        planName = in.readString();
        planPrice = (Double) in.readValue(Double.class.getClassLoader());
        planDescription = in.readString();
        isSelected = in.readByte() != 0;
        planHeader = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(planId);
        dest.writeString(planName);
        dest.writeValue(planPrice);
        dest.writeString(planDescription);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeString(planHeader);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MarketPlacePlan> CREATOR = new Creator<MarketPlacePlan>() {
        @Override
        public MarketPlacePlan createFromParcel(Parcel in) {
            return new MarketPlacePlan(in);
        }

        @Override
        public MarketPlacePlan[] newArray(int size) {
            return new MarketPlacePlan[size];
        }
    };
}
