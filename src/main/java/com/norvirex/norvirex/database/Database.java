package com.norvirex.norvirex.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local SQLite database: metadata (countries, states, cities, grounds and lookup
 * types), users, players and squads.
 */
public class Database extends SQLiteOpenHelper {

    public Database(Context context) {
        super(context, "norvirex.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
