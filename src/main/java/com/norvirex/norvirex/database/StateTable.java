/*
 * Names of the state table and its columns, and the SQL that creates it. Database creates this
 * table and empties it along with the other metadata tables.
 */
package com.norvirex.norvirex.database;

/**
 * The state table: states of a country.
 */
public final class StateTable {

    public static final String TABLE = "state";
    public static final String TABLE_NAME = TABLE;

    public static final String COLUMN_STATE_ID = "state_id";
    public static final String COLUMN_STATE_NAME = "state_name";
    /**
     * country_id ties each state to a row of the country table; no foreign key is declared.
     */
    public static final String COLUMN_COUNTRY_ID = "country_id";

    public static final String CREATE = "CREATE TABLE " + TABLE + " ("
            + COLUMN_STATE_ID + " INTEGER PRIMARY KEY, "
            + COLUMN_STATE_NAME + " TEXT, "
            + COLUMN_COUNTRY_ID + " INTEGER)";

    private StateTable() {
    }
}
