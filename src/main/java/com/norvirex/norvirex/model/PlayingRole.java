/*
 * Reads one playing role from metadata JSON and turns it into a row for the local playing-role
 * table.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;

import com.norvirex.norvirex.database.PlayingRoleTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A playing role (batsman, bowler, all-rounder, wicket keeper), from the metadata.
 */
public class PlayingRole {

    private int pkPlayingRoleId;
    private String role;

    /**
     * Uses the strict getters, so a missing or wrongly typed playing_role_id or role throws
     * JSONException to the caller instead of giving a default.
     */
    public PlayingRole(JSONObject jsonObject) throws JSONException {
        pkPlayingRoleId = jsonObject.getInt("playing_role_id");
        role = jsonObject.getString("role");
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put(PlayingRoleTable.COLUMN_PLAYING_ROLE_ID, pkPlayingRoleId);
        values.put(PlayingRoleTable.COLUMN_ROLE, role);
        return values;
    }

    public int getPkPlayingRoleId() {
        return pkPlayingRoleId;
    }

    public String getRole() {
        return role;
    }
}
