/*
 * Holds the devices a reply allows and the dialog title, read by Gson through the serialized
 * names. Each Device is parcelable so it can be passed between Android components. Devices itself
 * is not parcelable; a Device travels in a Parcel with only its id and name.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A Pro user's devices (the "insights" block): the dialog title and the devices allowed.
 */
public class Devices {

    @SerializedName("title")
    private String title;
    @SerializedName("devices")
    private ArrayList<Device> devices = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by a caller show up in this
     * object.
     */
    public List<Device> getDevices() {
        return devices;
    }

    public static class Device implements Parcelable {
        @SerializedName("device_id")
        private String deviceId;
        @SerializedName("device_name")
        private String deviceName;

        /**
         * Reads the two strings in the order writeToParcel writes them; reordering either side
         * would swap the id and the name.
         */
        protected Device(Parcel in) {
            deviceId = in.readString();
            deviceName = in.readString();
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        /**
         * Not written to the parcel, so a Device rebuilt through CREATOR has a null trackerId even
         * if the original had one.
         */
        @SerializedName("tracker_id")
        private Integer trackerId;

        public Integer getTrackerId() {
            return trackerId;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(deviceId);
            dest.writeString(deviceName);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Device> CREATOR = new Creator<Device>() {
            @Override
            public Device createFromParcel(Parcel in) {
                return new Device(in);
            }

            @Override
            public Device[] newArray(int size) {
                return new Device[size];
            }
        };
    }
}
