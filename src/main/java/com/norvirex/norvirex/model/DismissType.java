/*
 * Turns one dismissal type from a metadata JSON object into a DismissTypeTable row. The
 * constructor reads the id and name, and getContentValue writes them under the table's columns.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;

import com.norvirex.norvirex.database.DismissTypeTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A way a batsman can be out, from the metadata.
 */
public class DismissType {

    private int dismissTypeId;
    private String type;

    /**
     * Both keys are required; a missing one throws JSONException.
     */
    public DismissType(JSONObject jsonObject) throws JSONException {
        dismissTypeId = jsonObject.getInt("dismiss_type_id");
        type = jsonObject.getString("type");
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put(DismissTypeTable.COLUMN_DISMISS_TYPE_ID, dismissTypeId);
        values.put(DismissTypeTable.COLUMN_TYPE, type);
        return values;
    }
}
