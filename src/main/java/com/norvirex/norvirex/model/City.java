/*
 * Carries one city between three forms: a metadata JSON object, a CityTable cursor row and a
 * ContentValues row for writing. The state id links the city to its state. A Gson path also exists
 * through the no-argument constructor and the serialized-name annotations.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;

import com.norvirex.norvirex.database.CityTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A city of a state, from the metadata.
 */
public class City {

    /**
     * These annotations matter only to Gson; the JSON and Cursor constructors read their keys by
     * hand.
     */
    @SerializedName("city_id")
    private int pkCityId;
    @SerializedName("city_name")
    private String cityName;
    /**
     * Has no getter or setter; of the methods shown, only getContentValue reads it.
     */
    private int stateId;

    public City() {
    }

    public City(JSONObject jsonObject) throws JSONException {
        pkCityId = jsonObject.getInt("city_id");
        cityName = jsonObject.getString("city_name");
        stateId = jsonObject.getInt("state_id");
    }

    /**
     * Reads the row the cursor is positioned on; getColumnIndexOrThrow throws
     * IllegalArgumentException if a CityTable column is missing from the query.
     */
    public City(Cursor cursor) {
        pkCityId = cursor.getInt(cursor.getColumnIndexOrThrow(CityTable.COLUMN_CITY_ID));
        cityName = cursor.getString(cursor.getColumnIndexOrThrow(CityTable.COLUMN_CITY_NAME));
        stateId = cursor.getInt(cursor.getColumnIndexOrThrow(CityTable.COLUMN_STATE_ID));
    }

    /**
     * Writes the same three columns the Cursor constructor reads, so a stored city reads back with
     * equal fields.
     */
    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put(CityTable.COLUMN_CITY_ID, pkCityId);
        values.put(CityTable.COLUMN_CITY_NAME, cityName);
        values.put(CityTable.COLUMN_STATE_ID, stateId);
        return values;
    }

    public int getPkCityId() {
        return pkCityId;
    }

    public void setPkCityId(int pkCityId) {
        this.pkCityId = pkCityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
