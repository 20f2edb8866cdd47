/*
 * Holds the SQL names and the CREATE statement of the local player table, for code that builds
 * queries against it.
 */
package app.cricket.core.db;

/**
 * The player table: players known on this device, such as the members of the user's teams.
 */
public final class PlayerTable {

    public static final String TABLE_NAME = "player";
    public static final String TABLE = TABLE_NAME;

    public static final String COLUMN_PLAYER_ID = "player_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_MOBILE = "mobile";
    public static final String COLUMN_COUNTRY_CODE = "country_code";
    public static final String COLUMN_PHOTO = "photo";
    public static final String COLUMN_PLAYER_SKILL = "player_skill";

    /**
     * player_id as INTEGER PRIMARY KEY makes it the row's SQLite rowid, so a second row with the
     * same id is rejected; mobile and country code are TEXT, which keeps leading zeros.
     */
    public static final String CREATE = "CREATE TABLE " + TABLE_NAME + " ("
            + COLUMN_PLAYER_ID + " INTEGER PRIMARY KEY, "
            + COLUMN_NAME + " TEXT, "
            + COLUMN_MOBILE + " TEXT, "
            + COLUMN_COUNTRY_CODE + " TEXT, "
            + COLUMN_PHOTO + " TEXT, "
            + COLUMN_PLAYER_SKILL + " TEXT)";

    private PlayerTable() {
    }
}
