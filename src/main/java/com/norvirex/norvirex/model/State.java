/*
 * Holds one state row taken from metadata JSON. getContentValue turns it into ContentValues keyed
 * by StateTable's column names, ready for a database write.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;

import com.norvirex.norvirex.database.StateTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A state of a country, from the metadata.
 */
public class State {

    private int stateId;
    private String stateName;
    private int countryId;

    public State(JSONObject jsonObject) throws JSONException {
        // getInt and getString throw JSONException when a key is missing or cannot be converted,
        // so a bad entry fails construction instead of falling back to a default.
        stateId = jsonObject.getInt("state_id");
        stateName = jsonObject.getString("state_name");
        countryId = jsonObject.getInt("country_id");
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put(StateTable.COLUMN_STATE_ID, stateId);
        values.put(StateTable.COLUMN_STATE_NAME, stateName);
        values.put(StateTable.COLUMN_COUNTRY_ID, countryId);
        return values;
    }
}
