package com.norvirex.norvirex.model;

import org.json.JSONObject;

/**
 * A badge a player unlocked (the feed's super-hero card).
 */
public class Gamification {
    private int id;
    private int playerId;
    private String playerName;
    private String playerPhoto;
    private int isPlayerPro;
    private String name;
    private String description;
    private String icon;

    public Gamification(JSONObject json) {
        id = json.optInt("id");
        playerId = json.optInt("player_id");
        playerName = json.optString("player_name", null);
        playerPhoto = json.optString("player_photo", null);
        isPlayerPro = json.optInt("is_player_pro");
        name = json.optString("name", null);
        description = json.optString("description", null);
        icon = json.optString("icon", null);
    }

    public int getId() {
        return id;
    }

    public int getPlayerId() {
        return playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getPlayerPhoto() {
        return playerPhoto;
    }

    public int getIsPlayerPro() {
        return isPlayerPro;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }
}
