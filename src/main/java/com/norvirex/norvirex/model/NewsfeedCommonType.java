/*
 * Holds one text-and-image feed card read from JSON, shared by many card kinds, so a given kind
 * may leave some fields unused. The constructor builds a Media list from the "media" array and a
 * string list from "statements", and both lists exist even when the keys are missing. The banner
 * pager is created lazily from that same media list and then reused.
 */
package com.norvirex.norvirex.model;

import java.util.ArrayList;
import java.util.List;

import newsfeed.NewsFeedPagerAdapter;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The content of the feed's text-and-image cards: sponsor, announcement, trivia, rule, banner, follower-pro, quiz, birthday, match tips and find-friends.
 */
public class NewsfeedCommonType {
    private int id;
    private String title;
    private String description;
    private String photo;
    private String playerName;
    private String actionText;
    private String actionButtonColor;
    private String actionButtonTextColor;
    private List<Media> mediaList;
    private List<String> statements;
    /**
     * Cached on the first call to getNewsFeedPagerAdapter and kept for this object's life, so a
     * card bound to a view again reuses the same adapter.
     */
    private NewsFeedPagerAdapter newsFeedPagerAdapter;

    private String redirectUrl;
    private String couponCode;

    public NewsfeedCommonType(JSONObject json) {
        id = json.optInt("id");
        title = json.optString("title", null);
        description = json.optString("description", null);
        photo = json.optString("photo", null);
        playerName = json.optString("player_name", null);
        actionText = json.optString("action_text", null);
        actionButtonColor = json.optString("action_button_color", null);
        actionButtonTextColor = json.optString("action_button_text_color", null);
        mediaList = new ArrayList<>();
        JSONArray media = json.optJSONArray("media");
        // The null test in the loop condition means a missing or non-array "media" key leaves
        // mediaList empty rather than null.
        for (int i = 0; media != null && i < media.length(); i++) {
            mediaList.add(new Media(media.optJSONObject(i)));
        }
        statements = new ArrayList<>();
        JSONArray lines = json.optJSONArray("statements");
        for (int i = 0; lines != null && i < lines.length(); i++) {
            // optString on an array index gives "" for a missing entry and turns non-string values
            // into text.
            statements.add(lines.optString(i));
        }
        // With no fallback argument these become "" when absent, unlike the null fallbacks above.
        redirectUrl = json.optString("redirect_url");
        couponCode = json.optString("coupon_code");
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

    public String getPhoto() {
        return photo;
    }

    public String getPlayerName() {
        return playerName;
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

    public List<Media> getMediaList() {
        return mediaList;
    }

    public List<String> getStatements() {
        return statements;
    }

    /**
     * The pager of the banner card (type 30) over getMediaList(), made on first use.
     */
    public NewsFeedPagerAdapter getNewsFeedPagerAdapter() {
        // Only the first call creates the adapter, passing it mediaList; later calls return that
        // same instance.
        if (newsFeedPagerAdapter == null) {
            newsFeedPagerAdapter = new NewsFeedPagerAdapter(mediaList);
        }
        return newsFeedPagerAdapter;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    /** A birthday card's coupon. */
    public String getCouponCode() {
        return couponCode;
    }
}
