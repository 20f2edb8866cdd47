package com.norvirex.norvirex.model;

/**
 * A team as the search results list it: id, name, city, captain and logo.
 */
public class Team implements java.io.Serializable {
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
    }

    // Whether the team is chosen in a team picker (a tournament group's teams).
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
