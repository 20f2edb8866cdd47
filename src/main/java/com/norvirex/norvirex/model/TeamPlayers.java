package com.norvirex.norvirex.model;

import org.json.JSONObject;

/**
 * A player in a team's squad: name, photo, skills, whether verified, captain, admin or pro, and
 * whether picked in a selection.
 */
public class TeamPlayers {
    private String name;
    private String profilePhoto;
    private String playerSkills;
    private int isVerified;
    private int isCaptain;
    private int isAdmin;
    private int isPlayerPro;
    private String associationTag;
    private boolean selected;

    public TeamPlayers(JSONObject json) {
        name = json.optString("name", "");
        profilePhoto = json.optString("profile_photo", null);
        playerSkills = json.optString("player_skills", "");
        isVerified = json.optInt("is_verified");
        isCaptain = json.optInt("is_captain");
        isAdmin = json.optInt("is_admin");
        isPlayerPro = json.optInt("is_player_pro");
        associationTag = json.optString("association_tag", "");
    }

    public String getName() {
        return name;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public String getPlayerSkills() {
        return playerSkills;
    }

    public int getIsVerified() {
        return isVerified;
    }

    public int getIsCaptain() {
        return isCaptain;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public int getIsPlayerPro() {
        return isPlayerPro;
    }

    public String getAssociationTag() {
        return associationTag;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
