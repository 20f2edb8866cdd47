/*
 * Parses a member of a team's squad from JSON. The roster can change their skills, admin flag and
 * captain flag in place, and the player travels between screens as a Parcelable. The selected flag
 * is UI state only: it is neither read from JSON nor parcelled, so it starts false and an
 * unparcelled copy always comes back unselected.
 */
package com.norvirex.norvirex.model;

import org.json.JSONObject;

/**
 * A player in a team's squad: name, photo, skills, whether verified, captain, admin or pro, and
 * whether picked in a selection.
 */
public class TeamPlayers implements android.os.Parcelable {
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
        // playerId, mobile and countryCode are declared further down the class but assigned here;
        // Java allows this because field order does not affect constructors.
        playerId = json.optInt("player_id");
        // Missing strings default to an empty string, except profile_photo, which stays null.
        // Missing int flags become 0.
        mobile = json.optString("mobile", "");
        countryCode = json.optString("country_code", "");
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

    // A team roster's row (matches.TeamProfileActivity): whose it is and how to reach them, and the
    // roles that the team's admin sets.
    private int playerId;
    private String mobile;
    private String countryCode;

    public int getPlayerId() {
        return playerId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCountryCod() {
        return countryCode;
    }

    /**
     * These setters change this instance in place; nothing is read again from JSON.
     */
    public void setPlayerSkills(String playerSkills) {
        this.playerSkills = playerSkills;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public void setIsCaptain(int isCaptain) {
        this.isCaptain = isCaptain;
    }

    // Parcelable: the roster hands a player to its verification dialog.

    protected TeamPlayers(android.os.Parcel in) {
        // The read order must match writeToParcel field by field, and it differs from the
        // declaration order: playerId, name, mobile and countryCode come first. Reordering either
        // side shifts every later value.
        playerId = in.readInt();
        name = in.readString();
        mobile = in.readString();
        countryCode = in.readString();
        profilePhoto = in.readString();
        playerSkills = in.readString();
        isVerified = in.readInt();
        isCaptain = in.readInt();
        isAdmin = in.readInt();
        isPlayerPro = in.readInt();
        associationTag = in.readString();
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // Same order as the Parcel constructor reads; selected is left out.
        dest.writeInt(playerId);
        dest.writeString(name);
        dest.writeString(mobile);
        dest.writeString(countryCode);
        dest.writeString(profilePhoto);
        dest.writeString(playerSkills);
        dest.writeInt(isVerified);
        dest.writeInt(isCaptain);
        dest.writeInt(isAdmin);
        dest.writeInt(isPlayerPro);
        dest.writeString(associationTag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the static field Android looks up to rebuild a TeamPlayers from a Parcel;
     * newArray only allocates the typed array.
     */
    public static final Creator<TeamPlayers> CREATOR = new Creator<TeamPlayers>() {
        @Override
        public TeamPlayers createFromParcel(android.os.Parcel in) {
            return new TeamPlayers(in);
        }

        @Override
        public TeamPlayers[] newArray(int size) {
            return new TeamPlayers[size];
        }
    };
}
