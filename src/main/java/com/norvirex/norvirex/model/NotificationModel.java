/*
 * Reads one notification from a JSON object into fields that nothing changes after construction.
 * Every text falls back to an empty string, so a getter returns "" rather than null for a missing
 * key, and a missing notification_id reads as 0.
 */
package com.norvirex.norvirex.model;

import org.json.JSONObject;

/**
 * A notification of the user: its id, message, the text in it to stand out, when it came, its type,
 * photo and read status.
 */
public class NotificationModel {
    private int notificationId;
    private String notificationMsg;
    private String ago;
    private String linkText;
    private String time;
    private String type;
    private String photo;
    private String status;

    public NotificationModel(JSONObject json) {
        notificationId = json.optInt("notification_id");
        notificationMsg = json.optString("notification_msg", "");
        // ago and time are kept as the server's text; nothing here parses or formats them.
        ago = json.optString("ago", "");
        linkText = json.optString("link_text", "");
        time = json.optString("time", "");
        type = json.optString("type", "");
        photo = json.optString("photo", "");
        status = json.optString("status", "");
    }

    public int getNotificationId() {
        return notificationId;
    }

    public String getNotificationMsg() {
        return notificationMsg;
    }

    public String getAgo() {
        return ago;
    }

    public String getLinkText() {
        return linkText;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getPhoto() {
        return photo;
    }

    public String getStatus() {
        return status;
    }
}
