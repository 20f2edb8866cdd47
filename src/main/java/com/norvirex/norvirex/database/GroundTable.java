/*
 * Names of the ground table and its columns, and its CREATE statement. Database uses them to list
 * a city's grounds by name and to find a ground's name by id.
 */
package com.norvirex.norvirex.database;

/**
 * The ground table: cricket grounds of a city.
 */
public final class GroundTable {

    public static final String TABLE = "ground";
    public static final String TABLE_NAME = TABLE;

    public static final String COLUMN_GROUND_ID = "ground_id";
    public static final String COLUMN_GROUND_NAME = "ground_name";
    /**
     * getGroundsByCityId filters on this column; the schema declares no index or foreign key for
     * it.
     */
    public static final String COLUMN_CITY_ID = "city_id";

    public static final String CREATE = "CREATE TABLE " + TABLE + " ("
            + COLUMN_GROUND_ID + " INTEGER PRIMARY KEY, "
            + COLUMN_GROUND_NAME + " TEXT, "
            + COLUMN_CITY_ID + " INTEGER)";

    private GroundTable() {
    }
}
