package com.norvirex.norvirex.model;

/**
 * A team as the search results list it: id, name, city, captain and logo.
 */
public class Team implements android.os.Parcelable {
    private int pk_teamID;
    private String name;
    private String cityName;
    private String captainName;
    private String teamLogoUrl;

    public Team() {
    }

    public int getPk_teamID() {
        return pk_teamID;
    }

    public void setPk_teamID(int pk_teamID) {
        this.pk_teamID = pk_teamID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCaptainName() {
        return captainName;
    }

    public void setCaptainName(String captainName) {
        this.captainName = captainName;
    }

    public String getTeamLogoUrl() {
        return teamLogoUrl;
    }

    public void setTeamLogoUrl(String teamLogoUrl) {
        this.teamLogoUrl = teamLogoUrl;
    }

    // A team's boundary totals (app.cricket.adapters.TeamAdapter).
    private int fours;
    private int sixs;

    public int getFours() {
        return fours;
    }

    public int getSixs() {
        return sixs;
    }

    // A batch of the video analysis screens (SelectTeamActivity): team_id, team_name, city_name, team_logo.

    public Team(org.json.JSONObject json) {
        pk_teamID = json.optInt("team_id");
        name = json.optString("team_name", null);
        cityName = json.optString("city_name", null);
        teamLogoUrl = json.optString("team_logo", null);
        fk_captainID = json.optInt("captain_id");
        fk_createdBy = json.optInt("created_by");
        isCreatorTeamAdmin = json.optInt("is_creator_team_admin");
    }

    // Whether the team is chosen in a team picker (a tournament group's teams).
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    // A team's roster screen (matches.TeamProfileActivity): its captain, who created it and whether
    // its creator is one of its admins.
    private int fk_captainID;
    private int fk_createdBy;
    private int isCreatorTeamAdmin;

    public int getFk_captainID() {
        return fk_captainID;
    }

    public void setFk_captainID(int fk_captainID) {
        this.fk_captainID = fk_captainID;
    }

    public int getFk_createdBy() {
        return fk_createdBy;
    }

    public int getIsCreatorTeamAdmin() {
        return isCreatorTeamAdmin;
    }

    // Parcelable: a team goes to its roster, edit and add-player screens under "team_name".

    protected Team(android.os.Parcel in) {
        pk_teamID = in.readInt();
        name = in.readString();
        cityName = in.readString();
        captainName = in.readString();
        teamLogoUrl = in.readString();
        fk_captainID = in.readInt();
        fk_createdBy = in.readInt();
        isCreatorTeamAdmin = in.readInt();
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeInt(pk_teamID);
        dest.writeString(name);
        dest.writeString(cityName);
        dest.writeString(captainName);
        dest.writeString(teamLogoUrl);
        dest.writeInt(fk_captainID);
        dest.writeInt(fk_createdBy);
        dest.writeInt(isCreatorTeamAdmin);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Team> CREATOR = new Creator<Team>() {
        @Override
        public Team createFromParcel(android.os.Parcel in) {
            return new Team(in);
        }

        @Override
        public Team[] newArray(int size) {
            return new Team[size];
        }
    };
}
