package com.norvirex.norvirex.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A view or click on a feed item, sent to the server in batches.
 */
public class NewsfeedViewClick {
    private String id;
    private String type;

    public NewsfeedViewClick(String id, String type) {
        this.id = id;
        this.type = type;
    }

    public JSONObject getJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
