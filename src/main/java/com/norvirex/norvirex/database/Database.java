package com.norvirex.norvirex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norvirex.norvirex.model.City;
import com.norvirex.norvirex.model.Country;
import com.norvirex.norvirex.model.Ground;

import java.util.ArrayList;

import app.cricket.core.db.PlayerTable;
import app.cricket.core.db.PlayingSquadTable;
import app.cricket.core.db.TeamPlayerMappingTable;

/**
 * The app's local SQLite database: metadata (countries, states, cities, grounds and lookup
 * types), users, players and squads.
 */
public class Database extends SQLiteOpenHelper {

    /** The tables filled from the server's metadata, emptied by clearMetadata. */
    private static final String[] METADATA_TABLES = {
            CountryTable.TABLE, StateTable.TABLE, CityTable.TABLE, GroundTable.TABLE,
            ExtraTypeTable.TABLE, BowlingTypeTable.TABLE, PlayingRoleTable.TABLE,
            DismissTypeTable.TABLE, MatchNoteTypeTable.TABLE
    };

    public Database(Context context) {
        super(context, "norvirex.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CountryTable.CREATE);
        db.execSQL(StateTable.CREATE);
        db.execSQL(CityTable.CREATE);
        db.execSQL(GroundTable.CREATE);
        db.execSQL(ExtraTypeTable.CREATE);
        db.execSQL(BowlingTypeTable.CREATE);
        db.execSQL(PlayingRoleTable.CREATE);
        db.execSQL(DismissTypeTable.CREATE);
        db.execSQL(MatchNoteTypeTable.CREATE);
        db.execSQL(UserTable.CREATE);
        db.execSQL(PlayerTable.CREATE);
        db.execSQL(TeamPlayerMappingTable.CREATE);
        db.execSQL(PlayingSquadTable.CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Empties the metadata tables. */
    public void clearMetadata() {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (String table : METADATA_TABLES) {
                db.delete(table, null, null);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Replaces all rows of table with rows. */
    public void replaceAll(String table, ContentValues[] rows) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(table, null, null);
            for (ContentValues row : rows) {
                db.insert(table, null, row);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Inserts rows, each replacing the row with the same primary key. */
    public void insertOrUpdate(String table, ContentValues[] rows) {
        writeAll(table, rows, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Inserts row, replacing the row with the same primary key. */
    public void insertOrUpdate(String table, ContentValues row) {
        getWritableDatabase().insertWithOnConflict(table, null, row, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Inserts rows; a row whose primary key is already there is not inserted. */
    public void insertAll(String table, ContentValues[] rows) {
        writeAll(table, rows, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /** Inserts row; a row whose primary key is already there is not inserted. */
    public void insert(String table, ContentValues row) {
        getWritableDatabase().insert(table, null, row);
    }

    private void writeAll(String table, ContentValues[] rows, int conflictAlgorithm) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (ContentValues row : rows) {
                db.insertWithOnConflict(table, null, row, conflictAlgorithm);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** All countries, in the server's order (by id). */
    public ArrayList<Country> getCountries() {
        ArrayList<Country> countries = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(CountryTable.TABLE, null, null, null,
                null, null, CountryTable.COLUMN_COUNTRY_ID)) {
            while (cursor.moveToNext()) {
                countries.add(new Country(cursor));
            }
        }
        return countries;
    }

    /** The country with the dialing code code (such as "+91"), or null. */
    public Country getCountryByCode(String code) {
        if (code == null) {
            return null;
        }
        try (Cursor cursor = getReadableDatabase().query(CountryTable.TABLE, null,
                CountryTable.COLUMN_COUNTRY_CODE + " = ?", new String[]{code},
                null, null, CountryTable.COLUMN_COUNTRY_ID, "1")) {
            return cursor.moveToFirst() ? new Country(cursor) : null;
        }
    }

    /** All cities, by name. */
    public ArrayList<City> getCities() {
        ArrayList<City> cities = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(CityTable.TABLE, null, null, null,
                null, null, CityTable.COLUMN_CITY_NAME + " COLLATE NOCASE, " + CityTable.COLUMN_CITY_ID)) {
            while (cursor.moveToNext()) {
                cities.add(new City(cursor));
            }
        }
        return cities;
    }

    /** The id of the city named name, ignoring case, or 0 when there is none. */
    public int getCityIdByName(String name) {
        if (name == null) {
            return 0;
        }
        try (Cursor cursor = getReadableDatabase().query(CityTable.TABLE,
                new String[]{CityTable.COLUMN_CITY_ID},
                CityTable.COLUMN_CITY_NAME + " = ? COLLATE NOCASE", new String[]{name.trim()},
                null, null, CityTable.COLUMN_CITY_ID, "1")) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    /** The name of the city with id cityId, or null when there is none. */
    public String getCityNameById(int cityId) {
        try (Cursor cursor = getReadableDatabase().query(CityTable.TABLE,
                new String[]{CityTable.COLUMN_CITY_NAME},
                CityTable.COLUMN_CITY_ID + " = ?", new String[]{String.valueOf(cityId)},
                null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /**
     * The home screen's name for getCityNameById.
     */
    public String getCityName(int cityId) {
        return getCityNameById(cityId);
    }

    // A match's playing squad of one team (ChangesPlayerActivityKt). The squad rows are keyed by the match:
    // playing_squad_id is the match id.

    /**
     * The team's players in the match's playing squad, with their photos from the player table, in the order they
     * were added; excludePlayerIds (ids separated by commas, or empty) are left out.
     */
    public ArrayList<com.norvirex.norvirex.model.Player> getPlayersFromSquad(int teamId, int matchId, String excludePlayerIds) {
        ArrayList<com.norvirex.norvirex.model.Player> players = new ArrayList<>();
        java.util.List<String> excluded = java.util.Arrays.asList(excludePlayerIds == null ? new String[0] : excludePlayerIds.split(","));
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT s." + app.cricket.core.db.PlayingSquadTable.COLUMN_PLAYER_ID
                + ", s." + app.cricket.core.db.PlayingSquadTable.COLUMN_PLAYER_NAME + ", p." + app.cricket.core.db.PlayerTable.COLUMN_PHOTO
                + " FROM " + app.cricket.core.db.PlayingSquadTable.TABLE_NAME + " s LEFT JOIN " + app.cricket.core.db.PlayerTable.TABLE_NAME
                + " p ON p." + app.cricket.core.db.PlayerTable.COLUMN_PLAYER_ID + " = s." + app.cricket.core.db.PlayingSquadTable.COLUMN_PLAYER_ID
                + " WHERE s." + app.cricket.core.db.PlayingSquadTable.COLUMN_TEAM_ID + " = ? AND s."
                + app.cricket.core.db.PlayingSquadTable.COLUMN_PLAYING_SQUAD_ID + " = ? ORDER BY s.rowid",
                new String[]{String.valueOf(teamId), String.valueOf(matchId)})) {
            while (cursor.moveToNext()) {
                if (excluded.contains(String.valueOf(cursor.getInt(0)))) {
                    continue;
                }
                org.json.JSONObject json = new org.json.JSONObject();
                try {
                    json.put("player_id", cursor.getInt(0));
                    json.put("name", cursor.getString(1));
                    json.put("photo", cursor.isNull(2) ? org.json.JSONObject.NULL : cursor.getString(2));
                } catch (org.json.JSONException e) {
                    throw new IllegalStateException(e);
                }
                players.add(new com.norvirex.norvirex.model.Player(json));
            }
        }
        return players;
    }

    /** Removes a player from a team's playing squad (TeamPlayerFragment). */
    public void deletePlayerFromPlayingSquad(int playingSquadId, int teamId, int playerId) {
        getWritableDatabase().delete(app.cricket.core.db.PlayingSquadTable.TABLE_NAME, app.cricket.core.db.PlayingSquadTable.COLUMN_PLAYING_SQUAD_ID
                + " = ? AND " + app.cricket.core.db.PlayingSquadTable.COLUMN_TEAM_ID + " = ? AND " + app.cricket.core.db.PlayingSquadTable.COLUMN_PLAYER_ID + " = ?",
                new String[]{String.valueOf(playingSquadId), String.valueOf(teamId), String.valueOf(playerId)});
    }

    /** The squad a bowler or fielder is picked from: the same players as getPlayersFromSquad. */
    public ArrayList<com.norvirex.norvirex.model.Player> getSquadForBowler(int teamId, int matchId, String excludePlayerIds) {
        return getPlayersFromSquad(teamId, matchId, excludePlayerIds);
    }

    // The looking-for post screen: a city by id, and the grounds of a city.

    /** The city with id cityId, or null when there is none. */
    public City getCityFromId(int cityId) {
        try (Cursor cursor = getReadableDatabase().query(CityTable.TABLE, null,
                CityTable.COLUMN_CITY_ID + " = ?", new String[]{String.valueOf(cityId)}, null, null, null)) {
            return cursor.moveToFirst() ? new City(cursor) : null;
        }
    }

    /** The grounds of the city, by name. */
    public ArrayList<Ground> getGroundsByCityId(int cityId) {
        ArrayList<Ground> grounds = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(GroundTable.TABLE, null,
                GroundTable.COLUMN_CITY_ID + " = ?", new String[]{String.valueOf(cityId)}, null, null,
                GroundTable.COLUMN_GROUND_NAME + " COLLATE NOCASE")) {
            while (cursor.moveToNext()) {
                grounds.add(new Ground(cursor));
            }
        }
        return grounds;
    }

    /** The name of the ground with id groundId, or null when there is none. */
    public String getGroundNameById(int groundId) {
        try (Cursor cursor = getReadableDatabase().query(GroundTable.TABLE, new String[]{GroundTable.COLUMN_GROUND_NAME},
                GroundTable.COLUMN_GROUND_ID + " = ?", new String[]{String.valueOf(groundId)}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    // The profile editor's lists (EditUserProfileActivityKt): bowling types and playing roles, and the city id by name.

    public int getCityIdFromName(String name) {
        return getCityIdByName(name);
    }

    /** All bowling types, by id. */
    public ArrayList<com.norvirex.norvirex.model.BowlingType> getBowlingTypes() {
        ArrayList<com.norvirex.norvirex.model.BowlingType> types = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(BowlingTypeTable.TABLE, null, null, null, null, null, BowlingTypeTable.COLUMN_BOWLING_TYPE_ID)) {
            while (cursor.moveToNext()) {
                org.json.JSONObject json = new org.json.JSONObject();
                json.put("bowling_type_id", cursor.getInt(cursor.getColumnIndexOrThrow(BowlingTypeTable.COLUMN_BOWLING_TYPE_ID)));
                json.put("type", cursor.getString(cursor.getColumnIndexOrThrow(BowlingTypeTable.COLUMN_TYPE)));
                types.add(new com.norvirex.norvirex.model.BowlingType(json));
            }
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return types;
    }

    /** All playing roles, by id. */
    public ArrayList<com.norvirex.norvirex.model.PlayingRole> getPlayingRoles() {
        ArrayList<com.norvirex.norvirex.model.PlayingRole> roles = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(PlayingRoleTable.TABLE, null, null, null, null, null, PlayingRoleTable.COLUMN_PLAYING_ROLE_ID)) {
            while (cursor.moveToNext()) {
                org.json.JSONObject json = new org.json.JSONObject();
                json.put("playing_role_id", cursor.getInt(cursor.getColumnIndexOrThrow(PlayingRoleTable.COLUMN_PLAYING_ROLE_ID)));
                json.put("role", cursor.getString(cursor.getColumnIndexOrThrow(PlayingRoleTable.COLUMN_ROLE)));
                roles.add(new com.norvirex.norvirex.model.PlayingRole(json));
            }
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return roles;
    }
}
