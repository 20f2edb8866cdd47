/*
 * Holds the four texts of a pro pop-up as a Parcelable so they can travel between Android
 * components. It is built empty and filled through the setters, or rebuilt from a Parcel by
 * CREATOR; all four fields are strings and may be null if never set.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The texts of a pro pop-up (title, description, button labels).
 */
public class ProPopUps implements Parcelable {
    private String title;
    private String description;
    private String negativeButton;
    private String positiveButton;

    public ProPopUps() {
    }

    /**
     * Reads title, description, negative then positive label, the exact order writeToParcel uses;
     * both must change together or the button labels swap.
     */
    protected ProPopUps(Parcel in) {
        title = in.readString();
        description = in.readString();
        negativeButton = in.readString();
        positiveButton = in.readString();
    }

    public static final Creator<ProPopUps> CREATOR = new Creator<ProPopUps>() {
        @Override
        public ProPopUps createFromParcel(Parcel in) {
            return new ProPopUps(in);
        }

        @Override
        public ProPopUps[] newArray(int size) {
            return new ProPopUps[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNegativeButton() {
        return negativeButton;
    }

    public void setNegativeButton(String negativeButton) {
        this.negativeButton = negativeButton;
    }

    public String getPositiveButton() {
        return positiveButton;
    }

    public void setPositiveButton(String positiveButton) {
        this.positiveButton = positiveButton;
    }

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(negativeButton);
        dest.writeString(positiveButton);
    }
}
