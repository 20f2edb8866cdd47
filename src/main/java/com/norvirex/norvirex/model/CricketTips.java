/*
 * Builds one tip or video card from a feed JSON object and keeps it for display, together with a
 * playback position that the caller updates. Every field except currentTime is set once in the
 * constructor; currentTime is the only field that changes afterwards.
 */
package com.norvirex.norvirex.model;

import org.json.JSONObject;

/**
 * A cricket tip or video card: a YouTube video with an optional action button.
 */
public class CricketTips {
    private int id;
    private String title;
    private String description;
    private String videoId;
    private String redirectUrl;
    private String actionText;
    private String actionButtonColor;
    private String actionButtonTextColor;
    /**
     * Not in the JSON; it starts at 0 and changes only through setCurrentTime.
     */
    private float currentTime;

    /**
     * Nothing here throws. optInt gives 0 for a missing id, and each optString with a null
     * fallback gives null for a missing key. Callers must therefore null-check the strings, for
     * example redirectUrl and actionText when a card has no button.
     */
    public CricketTips(JSONObject json) {
        id = json.optInt("id");
        title = json.optString("title", null);
        description = json.optString("description", null);
        videoId = json.optString("video_id", null);
        redirectUrl = json.optString("redirect_url", null);
        actionText = json.optString("action_text", null);
        actionButtonColor = json.optString("action_button_color", null);
        actionButtonTextColor = json.optString("action_button_text_color", null);
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getActionText() {
        return actionText;
    }

    public String getActionButtonColor() {
        return actionButtonColor;
    }

    public String getActionButtonTextColor() {
        return actionButtonTextColor;
    }

    public float getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(float currentTime) {
        this.currentTime = currentTime;
    }
}
