/*
 * Carries the server's reply to a new post between screens as a Parcelable. Gson fills the fields
 * by their SerializedName keys. The Parcel constructor and writeToParcel move the same fields in
 * one fixed order, and both must keep it.
 */
package com.norvirex.norvirex.lookingfor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The server's answer to a new looking-for post (read with Gson): its message, and, when related
 * posts or screens exist (is_relevant 1), the buttons of the pop-up that offers them.
 */
public class LookingPostAddPopUp implements Parcelable {
    @SerializedName("city_ids")
    private ArrayList<Integer> cityIds;
    @SerializedName("ground_ids")
    private ArrayList<Integer> groundIds;
    @SerializedName("is_relevant")
    private Integer isRelevant;
    @SerializedName("message")
    private String message;
    @SerializedName("post_type")
    private String postType;
    @SerializedName("positive_text")
    private String positiveText;
    @SerializedName("negative_text")
    private String negativeText;

    /**
     * Reads in exactly the order writeToParcel writes: the two lists, the relevance value, then
     * the four strings.
     */
    protected LookingPostAddPopUp(Parcel in) {
        // The lists are created first because readList adds into an existing list.
        cityIds = new ArrayList<>();
        in.readList(cityIds, Integer.class.getClassLoader());
        groundIds = new ArrayList<>();
        in.readList(groundIds, Integer.class.getClassLoader());
        // readValue gives back null when writeValue wrote a null, so a missing is_relevant stays
        // missing.
        isRelevant = (Integer) in.readValue(Integer.class.getClassLoader());
        message = in.readString();
        postType = in.readString();
        positiveText = in.readString();
        negativeText = in.readString();
    }

    public static final Creator<LookingPostAddPopUp> CREATOR = new Creator<LookingPostAddPopUp>() {
        @Override
        public LookingPostAddPopUp createFromParcel(Parcel in) {
            return new LookingPostAddPopUp(in);
        }

        @Override
        public LookingPostAddPopUp[] newArray(int size) {
            return new LookingPostAddPopUp[size];
        }
    };

    /**
     * A list absent from the server's reply comes back empty rather than null. writeToParcel
     * writes through these getters, so an object read back from a Parcel always has non-null
     * lists.
     */
    public ArrayList<Integer> getCityIds() {
        return cityIds == null ? new ArrayList<Integer>() : cityIds;
    }

    public ArrayList<Integer> getGroundIds() {
        return groundIds == null ? new ArrayList<Integer>() : groundIds;
    }

    /**
     * Null when the key was absent from the reply.
     */
    public Integer getIsRelevant() {
        return isRelevant;
    }

    public String getMessage() {
        return message;
    }

    public String getPostType() {
        return postType;
    }

    public String getPositiveText() {
        return positiveText;
    }

    public String getNegativeText() {
        return negativeText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(getCityIds());
        dest.writeList(getGroundIds());
        dest.writeValue(isRelevant);
        dest.writeString(message);
        dest.writeString(postType);
        dest.writeString(positiveText);
        dest.writeString(negativeText);
    }
}
