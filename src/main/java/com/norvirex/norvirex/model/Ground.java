/*
 * Moves one ground between a metadata JSON object, a GroundTable cursor row and a ContentValues
 * row for insertion. The city id ties the ground to its city. Only the name and the id have
 * getters.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;

import com.norvirex.norvirex.database.GroundTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A cricket ground in a city, from the metadata.
 */
public class Ground {

    private int groundId;
    private String groundName;
    private int cityId;

    /**
     * All three keys are required; getInt or getString throws JSONException when one is missing.
     */
    public Ground(JSONObject jsonObject) throws JSONException {
        groundId = jsonObject.getInt("ground_id");
        groundName = jsonObject.getString("ground_name");
        cityId = jsonObject.getInt("city_id");
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put(GroundTable.COLUMN_GROUND_ID, groundId);
        values.put(GroundTable.COLUMN_GROUND_NAME, groundName);
        values.put(GroundTable.COLUMN_CITY_ID, cityId);
        return values;
    }

    public String getGroundName() {
        return groundName;
    }

    /**
     * Reads the current cursor row; getColumnIndexOrThrow throws if a GroundTable column is
     * missing from the query.
     */
    public Ground(android.database.Cursor cursor) {
        groundId = cursor.getInt(cursor.getColumnIndexOrThrow(GroundTable.COLUMN_GROUND_ID));
        groundName = cursor.getString(cursor.getColumnIndexOrThrow(GroundTable.COLUMN_GROUND_NAME));
        cityId = cursor.getInt(cursor.getColumnIndexOrThrow(GroundTable.COLUMN_CITY_ID));
    }

    /**
     * Returns groundId under the getPk name.
     */
    public int getPkGroundId() {
        return groundId;
    }
}
