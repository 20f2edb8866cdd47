/*
 * Names of the city table and its columns, and the SQL that creates it. Database looks up cities
 * by name or id through these constants.
 */
package com.norvirex.norvirex.database;

/**
 * The city table: cities of a state.
 */
public final class CityTable {

    public static final String TABLE = "city";
    public static final String TABLE_NAME = TABLE;

    public static final String COLUMN_CITY_ID = "city_id";
    public static final String COLUMN_CITY_NAME = "city_name";
    /**
     * state_id links each city to a row of the state table; no foreign key is declared.
     */
    public static final String COLUMN_STATE_ID = "state_id";

    public static final String CREATE = "CREATE TABLE " + TABLE + " ("
            + COLUMN_CITY_ID + " INTEGER PRIMARY KEY, "
            + COLUMN_CITY_NAME + " TEXT, "
            + COLUMN_STATE_ID + " INTEGER)";

    private CityTable() {
    }
}
