package com.norvirex.norvirex.database;

/**
 * The dismiss type table: the ways a batsman can be out.
 */
public final class DismissTypeTable {

    public static final String TABLE = "dismiss_type";
    public static final String TABLE_NAME = TABLE;

    public static final String COLUMN_DISMISS_TYPE_ID = "dismiss_type_id";
    public static final String COLUMN_TYPE = "type";

    public static final String CREATE = "CREATE TABLE " + TABLE + " ("
            + COLUMN_DISMISS_TYPE_ID + " INTEGER PRIMARY KEY, "
            + COLUMN_TYPE + " TEXT)";

    private DismissTypeTable() {
    }
}
