package com.norvirex.norvirex.model;

import org.json.JSONObject;

/**
 * A round of a tournament (round_id, round_name); has_group 1 when its teams play in groups.
 */
public class Round implements java.io.Serializable {
    public int roundId;
    public String roundName;
    public int hasGroup;

    public Round(JSONObject json) {
        roundId = json.optInt("round_id");
        roundName = json.optString("round_name");
        hasGroup = json.optInt("has_group");
    }
}
