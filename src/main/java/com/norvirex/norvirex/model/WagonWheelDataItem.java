/*
 * Carries one delivery's wagon wheel data between Android components as a Parcelable. The only
 * constructor reads a Parcel, and writeToParcel writes the same eight fields in the same order, so
 * every field is read back exactly as written.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

/** One ball on the wagon wheel: where it went (degrees, % of the radius), its runs, and who faced it. */
public class WagonWheelDataItem implements Parcelable {
    /**
     * Angle and distance are held as text, not numbers, so any arithmetic on them needs parsing
     * first.
     */
    private String wagonDegrees;
    private String wagonPercentage;
    private Integer run;
    private Integer extraRun;
    private Integer isOut;
    private Integer isBoundary;
    private Integer inning;
    private String battingHand;

    protected WagonWheelDataItem(Parcel in) {
        wagonDegrees = in.readString();
        wagonPercentage = in.readString();
        // writeValue and readValue carry a null Integer through as null; writeInt could not, since
        // unboxing null throws. The class loader argument lets readValue resolve the boxed type.
        run = (Integer) in.readValue(Integer.class.getClassLoader());
        extraRun = (Integer) in.readValue(Integer.class.getClassLoader());
        isOut = (Integer) in.readValue(Integer.class.getClassLoader());
        isBoundary = (Integer) in.readValue(Integer.class.getClassLoader());
        inning = (Integer) in.readValue(Integer.class.getClassLoader());
        battingHand = in.readString();
    }

    public static final Creator<WagonWheelDataItem> CREATOR = new Creator<WagonWheelDataItem>() {
        @Override
        public WagonWheelDataItem createFromParcel(Parcel in) {
            return new WagonWheelDataItem(in);
        }

        @Override
        public WagonWheelDataItem[] newArray(int size) {
            return new WagonWheelDataItem[size];
        }
    };

    public String getWagonDegrees() {
        return wagonDegrees;
    }

    public String getWagonPercentage() {
        return wagonPercentage;
    }

    public Integer getRun() {
        return run;
    }

    public Integer getExtraRun() {
        return extraRun;
    }

    public Integer getIsOut() {
        return isOut;
    }

    public Integer getIsBoundary() {
        return isBoundary;
    }

    public Integer getInning() {
        return inning;
    }

    public String getBattingHand() {
        return battingHand;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must mirror the Parcel constructor: two strings, five values, then one string. A
        // new field has to be added at the same position in both.
        dest.writeString(wagonDegrees);
        dest.writeString(wagonPercentage);
        dest.writeValue(run);
        dest.writeValue(extraRun);
        dest.writeValue(isOut);
        dest.writeValue(isBoundary);
        dest.writeValue(inning);
        dest.writeString(battingHand);
    }
}
