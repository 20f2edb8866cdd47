package com.norvirex.norvirex.marketplace.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An ad's seller: their seller id, user id (the signed-in user's own ads have theirs), name, city and photo
 * (isUserProfilePhoto 1 when the photo is the user's profile photo, not a seller photo).
 */
public class SellerInfo implements Serializable {
    @SerializedName("seller_id") public Integer sellerId;
    @SerializedName("user_id") public Integer userId;
    @SerializedName("name") public String name;
    @SerializedName("city_name") public String cityName;
    @SerializedName("profile_photo") public String profilePhoto;
    @SerializedName("is_user_profile_photo") public Integer isUserProfilePhoto;
}
