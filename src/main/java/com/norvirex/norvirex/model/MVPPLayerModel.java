/*
 * Builds one row of the most-valuable-player table from a JSON object, keeping the points as the
 * strings the reply sends. All fields are set once in the constructor and only read afterwards.
 */
package com.norvirex.norvirex.model;

import org.json.JSONObject;

/**
 * A player in a match's most-valuable-player table: batting, bowling, fielding and total points.
 */
public class MVPPLayerModel {
    private String name;
    private String teamName;
    private String batting;
    private String bowling;
    private String fielding;
    private String total;
    private String profilePhoto;
    private int isPlayerPro;
    private String associationTag;
    private int playerId;

    /**
     * Each optString has an empty-string fallback and each optInt gives 0, so a missing key never
     * leaves a null field here.
     */
    public MVPPLayerModel(JSONObject json) {
        // The display name comes from the player_name key, not from a name key.
        name = json.optString("player_name", "");
        teamName = json.optString("team_name", "");
        batting = json.optString("batting", "");
        bowling = json.optString("bowling", "");
        fielding = json.optString("fielding", "");
        total = json.optString("total", "");
        profilePhoto = json.optString("profile_photo", "");
        isPlayerPro = json.optInt("is_player_pro");
        associationTag = json.optString("association_tag", "");
        playerId = json.optInt("player_id");
    }

    public String getName() {
        return name;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getBatting() {
        return batting;
    }

    public String getBowling() {
        return bowling;
    }

    public String getFielding() {
        return fielding;
    }

    public String getTotal() {
        return total;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public int getIsPlayerPro() {
        return isPlayerPro;
    }

    public String getAssociationTag() {
        return associationTag;
    }

    public int getPlayerId() {
        return playerId;
    }
}
