package com.norvirex.norvirex.api.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the update-profile call. Ids picked from spinners are sent as strings, empty when
 * nothing was picked. Gender is 0 (male), 1 (female) or -1 (not given).
 */
public class UpdateProfileRequest {

    @SerializedName("user_id")
    private int userId;
    @SerializedName("name")
    private String name;
    @SerializedName("city_id")
    private String cityId;
    @SerializedName("email")
    private String email;
    @SerializedName("playing_role_id")
    private String playingRoleId;
    @SerializedName("batting_hand")
    private String battingHand;
    @SerializedName("bowling_type_id")
    private String bowlingTypeId;
    @SerializedName("dob")
    private String dob;
    @SerializedName("gender")
    private int gender;

    public UpdateProfileRequest(int userId, String name, String cityId, String email, String playingRoleId, String battingHand, String bowlingTypeId, String dob, int gender) {
        this.userId = userId;
        this.name = name;
        this.cityId = cityId;
        this.email = email;
        this.playingRoleId = playingRoleId;
        this.battingHand = battingHand;
        this.bowlingTypeId = bowlingTypeId;
        this.dob = dob;
        this.gender = gender;
    }
}
