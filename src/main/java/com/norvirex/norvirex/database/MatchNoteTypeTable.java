package com.norvirex.norvirex.database;

/**
 * The match note type table: the kinds of note a scorer can add to a match.
 */
public final class MatchNoteTypeTable {

    public static final String TABLE = "match_note_type";
    public static final String TABLE_NAME = TABLE;

    public static final String COLUMN_MATCH_NOTE_TYPE_ID = "match_note_type_id";
    public static final String COLUMN_TYPE = "type";

    public static final String CREATE = "CREATE TABLE " + TABLE + " ("
            + COLUMN_MATCH_NOTE_TYPE_ID + " INTEGER PRIMARY KEY, "
            + COLUMN_TYPE + " TEXT)";

    private MatchNoteTypeTable() {
    }
}
