package com.norvirex.norvirex.model;

import org.json.JSONObject;

/**
 * A tournament: type 1 ongoing, 2 upcoming, else past.
 */
public class TournamentModel {
    private int tournamentId;
    private String name;
    private int type;
    private String cityName;
    private String fromDate;
    private String toDate;
    private String coverPhoto;
    private String logo;
    private int isFavourite;

    public TournamentModel(JSONObject json) {
        tournamentId = json.optInt("tournament_id");
        name = json.optString("name", null);
        type = json.optInt("type");
        cityName = json.optString("city_name", null);
        fromDate = json.optString("from_date", null);
        toDate = json.optString("to_date", null);
        coverPhoto = json.optString("cover_photo", null);
        logo = json.optString("logo", null);
        isFavourite = json.optInt("is_favourite");
    }

    public int getTournamentId() {
        return tournamentId;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getCityName() {
        return cityName;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public String getCoverPhoto() {
        return coverPhoto;
    }

    public String getLogo() {
        return logo;
    }

    public int getIsFavourite() {
        return isFavourite;
    }

    public void setIsFavourite(int isFavourite) {
        this.isFavourite = isFavourite;
    }
}
