/*
 * Holds one tournament choice, its id and its name. It is built from a JSON object and is
 * parcelable so it can be passed between screens. Both fields stay fixed after construction.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A row of a team's filter data: the tournament it stands for (id and name).
 */
public class FilterPlayerProfile implements Parcelable {
    private String tournamentId;
    private String tournamentName;

    /**
     * optString without a fallback gives an empty string for a missing key, so neither field is
     * null after this constructor.
     */
    public FilterPlayerProfile(JSONObject json) {
        tournamentId = json.optString("tournament_id");
        tournamentName = json.optString("tournament_name");
    }

    /**
     * Reads the id and then the name, matching the write order in writeToParcel.
     */
    protected FilterPlayerProfile(Parcel in) {
        tournamentId = in.readString();
        tournamentName = in.readString();
    }

    public static final Creator<FilterPlayerProfile> CREATOR = new Creator<FilterPlayerProfile>() {
        @Override
        public FilterPlayerProfile createFromParcel(Parcel in) {
            return new FilterPlayerProfile(in);
        }

        @Override
        public FilterPlayerProfile[] newArray(int size) {
            return new FilterPlayerProfile[size];
        }
    };

    public String getTournamentId() {
        return tournamentId;
    }

    public String getTournamentName() {
        return tournamentName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tournamentId);
        dest.writeString(tournamentName);
    }
}
