/*
 * Holds two kinds of record. A ground is built by the JSON constructor; a tournament organiser is
 * built with the empty constructor and then setTournamentData. Both kinds share name and cityName,
 * so a list that shows those fields works for either. All thirteen fields go through a Parcel,
 * written and read in the same order, so either kind can be passed between screens as an extra.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A ground that can be booked.
 */
public class BookGroundModel implements Parcelable {
    private int groundId;
    private String name;
    private String cityName;
    private String groundType;
    private String price;
    private String media;

    public BookGroundModel(JSONObject json) {
        groundId = json.optInt("ground_id");
        // Absent text keys give null here, not an empty string.
        name = json.optString("name", null);
        cityName = json.optString("city_name", null);
        groundType = json.optString("ground_type", null);
        price = json.optString("price", null);
        media = json.optString("media", null);
        sponsoredUrl = json.optString("sponsored_url", null);
    }

    public int getGroundId() {
        return groundId;
    }

    public String getName() {
        return name;
    }

    public String getCityName() {
        return cityName;
    }

    public String getGroundType() {
        return groundType;
    }

    public String getPrice() {
        return price;
    }

    public String getMedia() {
        return media;
    }

    // The ground list's sponsor link, and the tournament organizer (commentator) that the organizer list and its edit
    // screen read from the same model.
    private String sponsoredUrl;
    /**
     * These keep their defaults (0, null, false) on a ground read from JSON; only
     * setTournamentData sets them.
     */
    private int serviceId;
    private String pMobile;
    private String profilePhoto;
    private String cities;
    private String description;
    private boolean isAllowContact;

    public BookGroundModel() {
    }

    /**
     * Reads a tournament organizer: tournament_organizer_id, name, mobile, profile_photo, city_names, note and
     * is_allow_contact (1 or 0).
     */
    public void setTournamentData(JSONObject json) {
        // Leaves the ground-only fields (groundId, groundType, price, media, sponsoredUrl)
        // untouched, so on a model from the empty constructor they stay 0 or null.
        serviceId = json.optInt("tournament_organizer_id");
        name = json.optString("name", null);
        pMobile = json.optString("mobile", null);
        profilePhoto = json.optString("profile_photo", null);
        cities = json.optString("city_names", null);
        // Copies the city list into cityName so code that reads getCityName shows the organiser's
        // cities too.
        cityName = cities;
        description = json.optString("note", null);
        // Only exactly 1 counts as allowed; 0, a missing key or any other number gives false.
        isAllowContact = json.optInt("is_allow_contact") == 1;
    }

    public String getSponsoredUrl() {
        return sponsoredUrl;
    }

    public int getServiceId() {
        return serviceId;
    }

    public String getpMobile() {
        return pMobile;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public String getCities() {
        return cities;
    }

    public String getDescription() {
        return description;
    }

    public boolean isAllowContact() {
        return isAllowContact;
    }

    /**
     * Must read in exactly the order writeToParcel writes. A new field has to go in at the same
     * place in both, or every later field reads a shifted value.
     */
    protected BookGroundModel(Parcel in) {
        groundId = in.readInt();
        name = in.readString();
        cityName = in.readString();
        groundType = in.readString();
        price = in.readString();
        media = in.readString();
        sponsoredUrl = in.readString();
        serviceId = in.readInt();
        pMobile = in.readString();
        profilePhoto = in.readString();
        cities = in.readString();
        description = in.readString();
        isAllowContact = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(groundId);
        dest.writeString(name);
        dest.writeString(cityName);
        dest.writeString(groundType);
        dest.writeString(price);
        dest.writeString(media);
        dest.writeString(sponsoredUrl);
        dest.writeInt(serviceId);
        dest.writeString(pMobile);
        dest.writeString(profilePhoto);
        dest.writeString(cities);
        dest.writeString(description);
        // Stored as 1 or 0 because the boolean goes through writeInt.
        dest.writeInt(isAllowContact ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Used by Android to rebuild instances from a Parcel through the protected constructor.
     */
    public static final Creator<BookGroundModel> CREATOR = new Creator<BookGroundModel>() {
        @Override
        public BookGroundModel createFromParcel(Parcel in) {
            return new BookGroundModel(in);
        }

        @Override
        public BookGroundModel[] newArray(int size) {
            return new BookGroundModel[size];
        }
    };

    // Kotlin's name for the organiser's mobile (UpdateOrganiserActivityKt reads organiser.pMobile).
    public String getPMobile() {
        return getpMobile();
    }
}
