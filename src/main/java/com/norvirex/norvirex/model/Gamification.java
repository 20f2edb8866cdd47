/*
 * Holds one unlocked badge and the player it belongs to. It is built from a feed JSON object and
 * sent through a Parcel with all eight fields. The JSON and Parcel constructors fill the same
 * fields. writeToParcel and the Parcel constructor must keep one order.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import org.json.JSONObject;

/**
 * A badge a player unlocked (the feed's super-hero card).
 */
public class Gamification implements Parcelable {
    private int id;
    private int playerId;
    private String playerName;
    private String playerPhoto;
    /**
     * An int flag as sent in the JSON, not a boolean; it is copied through the parcel as an int.
     */
    private int isPlayerPro;
    private String name;
    private String description;
    private String icon;

    /**
     * optInt gives 0 for a missing number, and each optString with a null fallback gives null for
     * a missing key. A badge sent without an icon or photo therefore carries null strings.
     */
    public Gamification(JSONObject json) {
        id = json.optInt("id");
        playerId = json.optInt("player_id");
        playerName = json.optString("player_name", null);
        playerPhoto = json.optString("player_photo", null);
        isPlayerPro = json.optInt("is_player_pro");
        name = json.optString("name", null);
        description = json.optString("description", null);
        icon = json.optString("icon", null);
    }

    public int getId() {
        return id;
    }

    public int getPlayerId() {
        return playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getPlayerPhoto() {
        return playerPhoto;
    }

    public int getIsPlayerPro() {
        return isPlayerPro;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    // Parcelable: badges go to the new-badge dialog in its arguments.

    protected Gamification(Parcel in) {
        // Reads ints and strings in the exact order writeToParcel writes them: id, playerId, two
        // strings, isPlayerPro, then three strings. Moving one read would shift every later field.
        id = in.readInt();
        playerId = in.readInt();
        playerName = in.readString();
        playerPhoto = in.readString();
        isPlayerPro = in.readInt();
        name = in.readString();
        description = in.readString();
        icon = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings may be written here; readString gives them back as null.
        dest.writeInt(id);
        dest.writeInt(playerId);
        dest.writeString(playerName);
        dest.writeString(playerPhoto);
        dest.writeInt(isPlayerPro);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(icon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<Gamification> CREATOR = new Creator<Gamification>() {
        @Override
        public Gamification createFromParcel(Parcel in) {
            return new Gamification(in);
        }

        @Override
        public Gamification[] newArray(int size) {
            return new Gamification[size];
        }
    };
}
