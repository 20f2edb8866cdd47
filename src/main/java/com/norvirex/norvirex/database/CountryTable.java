package com.norvirex.norvirex.database;

/**
 * The country table: the countries a user can sign in from, with their dialing code and the
 * allowed length of a mobile number.
 */
public final class CountryTable {

    public static final String TABLE = "country";
    public static final String TABLE_NAME = TABLE;

    public static final String COLUMN_COUNTRY_ID = "country_id";
    public static final String COLUMN_COUNTRY_NAME = "country_name";
    public static final String COLUMN_COUNTRY_CODE = "country_code";
    public static final String COLUMN_MOBILE_MIN_LENGTH = "mobile_min_length";
    public static final String COLUMN_MOBILE_MAX_LENGTH = "mobile_max_length";

    public static final String CREATE = "CREATE TABLE " + TABLE + " ("
            + COLUMN_COUNTRY_ID + " INTEGER PRIMARY KEY, "
            + COLUMN_COUNTRY_NAME + " TEXT, "
            + COLUMN_COUNTRY_CODE + " TEXT, "
            + COLUMN_MOBILE_MIN_LENGTH + " INTEGER, "
            + COLUMN_MOBILE_MAX_LENGTH + " INTEGER)";

    private CountryTable() {
    }
}
