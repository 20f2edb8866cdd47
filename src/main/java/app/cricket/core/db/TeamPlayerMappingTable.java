package app.cricket.core.db;

/**
 * The team player mapping table: which player is in which team, whether they are a team admin,
 * and their skill in that team.
 */
public final class TeamPlayerMappingTable {

    public static final String TABLE_NAME = "team_player_mapping";
    public static final String TABLE = TABLE_NAME;

    public static final String COLUMN_TEAM_ID = "team_id";
    public static final String COLUMN_PLAYER_ID = "player_id";
    public static final String COLUMN_IS_ADMIN = "is_admin";
    public static final String COLUMN_PLAYER_SKILL = "player_skill";

    public static final String CREATE = "CREATE TABLE " + TABLE_NAME + " ("
            + COLUMN_TEAM_ID + " INTEGER, "
            + COLUMN_PLAYER_ID + " INTEGER, "
            + COLUMN_IS_ADMIN + " INTEGER, "
            + COLUMN_PLAYER_SKILL + " TEXT, "
            + "PRIMARY KEY (" + COLUMN_TEAM_ID + ", " + COLUMN_PLAYER_ID + "))";

    private TeamPlayerMappingTable() {
    }
}
