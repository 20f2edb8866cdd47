package com.norvirex.norvirex.database;

/**
 * The bowling type table: bowling styles such as right-arm fast or left-arm orthodox.
 */
public final class BowlingTypeTable {

    public static final String TABLE = "bowling_type";
    public static final String TABLE_NAME = TABLE;

    public static final String COLUMN_BOWLING_TYPE_ID = "bowling_type_id";
    public static final String COLUMN_TYPE = "type";

    public static final String CREATE = "CREATE TABLE " + TABLE + " ("
            + COLUMN_BOWLING_TYPE_ID + " INTEGER PRIMARY KEY, "
            + COLUMN_TYPE + " TEXT)";

    private BowlingTypeTable() {
    }
}
