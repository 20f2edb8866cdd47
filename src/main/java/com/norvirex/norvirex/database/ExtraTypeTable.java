package com.norvirex.norvirex.database;

/**
 * The extra type table: the kinds of extras (wide, no ball, bye, leg bye, penalty).
 */
public final class ExtraTypeTable {

    public static final String TABLE = "extra_type";
    public static final String TABLE_NAME = TABLE;

    public static final String COLUMN_EXTRA_TYPE_ID = "extra_type_id";
    public static final String COLUMN_TYPE = "type";

    public static final String CREATE = "CREATE TABLE " + TABLE + " ("
            + COLUMN_EXTRA_TYPE_ID + " INTEGER PRIMARY KEY, "
            + COLUMN_TYPE + " TEXT)";

    private ExtraTypeTable() {
    }
}
