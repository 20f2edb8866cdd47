package com.norvirex.norvirex.model;

import android.content.ContentValues;

import app.cricket.core.db.TeamPlayerMappingTable;

/**
 * A player's place in a team, as a row of TeamPlayerMappingTable: the team, the player, whether
 * they are a team admin (1) and their skill in that team.
 */
public class TeamPlayerMapping {
    private final int teamId;
    private final int playerId;
    private final int isAdmin;
    private final String playerSkill;

    public TeamPlayerMapping(int teamId, int playerId, int isAdmin, String playerSkill) {
        this.teamId = teamId;
        this.playerId = playerId;
        this.isAdmin = isAdmin;
        this.playerSkill = playerSkill;
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put(TeamPlayerMappingTable.COLUMN_TEAM_ID, teamId);
        values.put(TeamPlayerMappingTable.COLUMN_PLAYER_ID, playerId);
        values.put(TeamPlayerMappingTable.COLUMN_IS_ADMIN, isAdmin);
        values.put(TeamPlayerMappingTable.COLUMN_PLAYER_SKILL, playerSkill);
        return values;
    }
}
