/*
 * Maps one bowling style between a metadata JSON object and a BowlingTypeTable row. The JSON
 * constructor fills the id and name, and getContentValue writes them back under the table's column
 * names for an insert.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;

import com.norvirex.norvirex.database.BowlingTypeTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A bowling style, from the metadata.
 */
public class BowlingType {

    private int pkBowlingTypeId;
    private String type;

    public BowlingType(JSONObject jsonObject) throws JSONException {
        // getInt and getString throw JSONException when a key is absent, so a bad entry fails here
        // instead of storing an id of 0.
        pkBowlingTypeId = jsonObject.getInt("bowling_type_id");
        type = jsonObject.getString("type");
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put(BowlingTypeTable.COLUMN_BOWLING_TYPE_ID, pkBowlingTypeId);
        values.put(BowlingTypeTable.COLUMN_TYPE, type);
        return values;
    }

    public int getPkBowlingTypeId() {
        return pkBowlingTypeId;
    }

    public String getType() {
        return type;
    }
}
