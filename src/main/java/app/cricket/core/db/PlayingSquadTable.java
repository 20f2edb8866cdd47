/*
 * Holds the SQL names and the CREATE statement of the local playing squad table, for code that
 * builds queries against it.
 */
package app.cricket.core.db;

/**
 * The playing squad table: the players of a team picked for a match's playing squad.
 */
public final class PlayingSquadTable {

    public static final String TABLE_NAME = "playing_squad";

    public static final String COLUMN_PLAYING_SQUAD_ID = "playing_squad_id";
    public static final String COLUMN_TEAM_ID = "team_id";
    public static final String COLUMN_PLAYER_ID = "player_id";
    public static final String COLUMN_PLAYER_NAME = "player_name";
    public static final String COLUMN_PLAYING_ROLE = "playing_role";
    public static final String COLUMN_BATTING_STYLE = "batting_style";
    public static final String COLUMN_BOWLING_STYLE = "bowling_style";
    public static final String COLUMN_IS_CAPTAIN = "is_captain";
    public static final String COLUMN_IS_VICE_CAPTAIN = "is_vice_captain";

    /**
     * The key spans squad, team and player ids together, so a player appears at most once per
     * squad and team but may sit in other squads or teams; no single column is unique on its own,
     * and none is a rowid alias. Role, batting and bowling styles are stored as integers, not
     * text.
     */
    public static final String CREATE = "CREATE TABLE " + TABLE_NAME + " ("
            + COLUMN_PLAYING_SQUAD_ID + " INTEGER, "
            + COLUMN_TEAM_ID + " INTEGER, "
            + COLUMN_PLAYER_ID + " INTEGER, "
            + COLUMN_PLAYER_NAME + " TEXT, "
            + COLUMN_PLAYING_ROLE + " INTEGER, "
            + COLUMN_BATTING_STYLE + " INTEGER, "
            + COLUMN_BOWLING_STYLE + " INTEGER, "
            + COLUMN_IS_CAPTAIN + " INTEGER, "
            + COLUMN_IS_VICE_CAPTAIN + " INTEGER, "
            + "PRIMARY KEY (" + COLUMN_PLAYING_SQUAD_ID + ", " + COLUMN_TEAM_ID + ", " + COLUMN_PLAYER_ID + "))";

    private PlayingSquadTable() {
    }
}
