/*
 * Turns one extra type from a metadata JSON object into an ExtraTypeTable row. The constructor
 * reads the id and name, and getContentValue writes them under the table's columns.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;

import com.norvirex.norvirex.database.ExtraTypeTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A kind of extra (wide, no ball, bye, leg bye, penalty), from the metadata.
 */
public class ExtraType {

    private int extraTypeId;
    private String type;

    /**
     * Both keys are required; getInt or getString throws JSONException if one is missing.
     */
    public ExtraType(JSONObject jsonObject) throws JSONException {
        extraTypeId = jsonObject.getInt("extra_type_id");
        type = jsonObject.getString("type");
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put(ExtraTypeTable.COLUMN_EXTRA_TYPE_ID, extraTypeId);
        values.put(ExtraTypeTable.COLUMN_TYPE, type);
        return values;
    }
}
