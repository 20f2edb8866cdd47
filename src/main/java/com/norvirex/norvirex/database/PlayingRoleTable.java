package com.norvirex.norvirex.database;

/**
 * The playing role table: roles such as batsman, bowler, all-rounder or wicket keeper.
 */
public final class PlayingRoleTable {

    public static final String TABLE = "playing_role";
    public static final String TABLE_NAME = TABLE;

    public static final String COLUMN_PLAYING_ROLE_ID = "playing_role_id";
    public static final String COLUMN_ROLE = "role";

    public static final String CREATE = "CREATE TABLE " + TABLE + " ("
            + COLUMN_PLAYING_ROLE_ID + " INTEGER PRIMARY KEY, "
            + COLUMN_ROLE + " TEXT)";

    private PlayingRoleTable() {
    }
}
