/*
 * Carries a player's name and id between screens as a Parcelable that cannot change: both fields
 * are final and set once, either by the public constructor or when Android rebuilds it from a
 * Parcel through CREATOR.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A player named on a scorecard: name and id (the player whose place ChangesPlayerActivityKt fills).
 */
public class PlayerDetail implements Parcelable {
    private final String playerName;
    private final int playerId;

    public PlayerDetail(String playerName, int playerId) {
        this.playerName = playerName;
        this.playerId = playerId;
    }

    /**
     * Reads name then id, the same order writeToParcel writes them; swapping either side breaks
     * the round trip.
     */
    protected PlayerDetail(Parcel in) {
        playerName = in.readString();
        playerId = in.readInt();
    }

    public String getPlayerName() {
        return playerName;
    }

    public int getPlayerId() {
        return playerId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(playerName);
        dest.writeInt(playerId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PlayerDetail> CREATOR = new Creator<PlayerDetail>() {
        @Override
        public PlayerDetail createFromParcel(Parcel in) {
            return new PlayerDetail(in);
        }

        @Override
        public PlayerDetail[] newArray(int size) {
            return new PlayerDetail[size];
        }
    };
}
