/*
 * Holds one looking-for post read from an org.json object, with a getter for each field. The
 * constructor reads every key with opt calls, so a missing key gives an empty string, zero or an
 * empty id list instead of throwing. MyLookingForPostListActivityKt builds one per item of a page.
 */
package com.norvirex.norvirex.lookingfor.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A looking-for post of the feed: who posts it, what for (its type), where, and how to reach them.
 */
public class LookingFor {
    private String message;
    private String timeAgo;
    private String colorCode;
    private String profilePhoto;
    private String typeIcon;
    private int isPro;
    private int itemType;
    private Integer userId;
    private String postType;
    private ArrayList<Integer> cityIds;
    private ArrayList<Integer> groundIds;
    private String ctaType;
    private String countryCode;
    private String mobile;
    private String userName;
    private String description;
    private String title;
    private String id;

    /**
     * Reads each field directly from its snake_case key, with no checks.
     */
    public LookingFor(JSONObject json) {
        message = json.optString("message");
        timeAgo = json.optString("time_ago");
        colorCode = json.optString("color_code");
        profilePhoto = json.optString("profile_photo");
        typeIcon = json.optString("type_icon");
        isPro = json.optInt("is_pro");
        itemType = json.optInt("item_type");
        // Although the field is a boxed Integer, optInt always returns a number, so a missing
        // user_id becomes 0, never null.
        userId = json.optInt("user_id");
        postType = json.optString("post_type");
        cityIds = ids(json.optJSONArray("city_ids"));
        groundIds = ids(json.optJSONArray("ground_ids"));
        ctaType = json.optString("cta_type");
        countryCode = json.optString("country_code");
        mobile = json.optString("mobile");
        userName = json.optString("user_name");
        description = json.optString("description");
        title = json.optString("title");
        // The id comes from the "_id" key, not "id".
        id = json.optString("_id");
    }

    /**
     * Turns a JSON array into integer ids, keeping their order. A missing array gives an empty
     * list, and an entry that is not a number becomes 0.
     */
    static ArrayList<Integer> ids(JSONArray array) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            ids.add(array.optInt(i));
        }
        return ids;
    }

    public String getMessage() {
        return message;
    }

    public String getTimeAgo() {
        return timeAgo;
    }

    public String getColorCode() {
        return colorCode;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public String getTypeIcon() {
        return typeIcon;
    }

    public int getIsPro() {
        return isPro;
    }

    public int getItemType() {
        return itemType;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getPostType() {
        return postType;
    }

    public ArrayList<Integer> getCityIds() {
        return cityIds;
    }

    public ArrayList<Integer> getGroundIds() {
        return groundIds;
    }

    public String getCtaType() {
        return ctaType;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUserName() {
        return userName;
    }

    public String getDescription() {
        return description;
    }

    /** The post's id, which the post screen's edit mode loads. */
    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
