/*
 * Keeps the user table's name, its eight column names and its CREATE TABLE statement as string
 * constants. The statement is built from those same constants, so renaming a column constant
 * changes the SQL as well.
 */
package com.norvirex.norvirex.database;

/**
 * The user table: the users who signed in on this device.
 */
public final class UserTable {

    public static final String TABLE = "user";
    /**
     * Holds the same string as TABLE, so queries can use either constant.
     */
    public static final String TABLE_NAME = TABLE;

    public static final String COLUMN_USER_ID = "user_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_MOBILE = "mobile";
    public static final String COLUMN_COUNTRY_CODE = "country_code";
    public static final String COLUMN_CITY_ID = "city_id";
    public static final String COLUMN_PROFILE_PHOTO = "profile_photo";
    public static final String COLUMN_IS_PRO = "is_pro";
    public static final String COLUMN_IS_VALID_DEVICE = "is_valid_device";

    /**
     * user_id is the primary key, so a plain insert of a second row with an existing user_id is
     * refused. is_pro and is_valid_device are INTEGER columns, so these flags are stored as
     * numbers.
     */
    public static final String CREATE = "CREATE TABLE " + TABLE + " ("
            + COLUMN_USER_ID + " INTEGER PRIMARY KEY, "
            + COLUMN_NAME + " TEXT, "
            + COLUMN_MOBILE + " TEXT, "
            + COLUMN_COUNTRY_CODE + " TEXT, "
            + COLUMN_CITY_ID + " INTEGER, "
            + COLUMN_PROFILE_PHOTO + " TEXT, "
            + COLUMN_IS_PRO + " INTEGER, "
            + COLUMN_IS_VALID_DEVICE + " INTEGER)";

    /**
     * The private constructor and the final class leave this type as a holder of constants that is
     * never instantiated.
     */
    private UserTable() {
    }
}
