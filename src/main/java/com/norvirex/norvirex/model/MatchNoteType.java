/*
 * Reads one note type from a JSON object and turns it into a ContentValues row keyed by the
 * note-type table's column names.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;

import com.norvirex.norvirex.database.MatchNoteTypeTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A kind of note a scorer can add to a match, from the metadata.
 */
public class MatchNoteType {

    private int matchNoteTypeId;
    private String type;

    /**
     * Uses strict getters, so a missing or mistyped key throws JSONException instead of leaving a
     * default.
     */
    public MatchNoteType(JSONObject jsonObject) throws JSONException {
        matchNoteTypeId = jsonObject.getInt("match_note_type_id");
        type = jsonObject.getString("type");
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put(MatchNoteTypeTable.COLUMN_MATCH_NOTE_TYPE_ID, matchNoteTypeId);
        values.put(MatchNoteTypeTable.COLUMN_TYPE, type);
        return values;
    }
}
