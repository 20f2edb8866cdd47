/*
 * Models the signed-in user and moves it between three forms. fromJson reads the server's Gson
 * JsonObject, toJson writes the same keys back, and getContentValue produces the database row
 * through UserTable's column names. A fromJson then toJson round trip gives back the same keys and
 * values, including the -1 and 0 defaults. Setters apply profile and pro changes in place before
 * the user is written again.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.database.UserTable;

/**
 * A signed-in user as the server sends it: id, name, mobile number, city, photo, pro status and
 * access token.
 */
public class User {

    private int userId;
    private String name;
    private String mobile;
    private String countryCode;
    private int cityId;
    private String profilePhoto;
    private int isPro;
    private int isValidDevice;
    private String accessToken;
    private String email;
    private String dob;
    private String playerRole;
    private String bowlingType;
    private String battingHand;
    /**
     * -1 marks no gender set; fromJson also uses -1 when the key is missing or null.
     */
    private int gender = -1;
    /**
     * Both ids default to 0, which fromJson also uses when the key is missing, null or an empty
     * string.
     */
    private int pkPlayingRoleId;
    private int pkBowlingTypeId;

    /**
     * user_id, city_id, is_pro and is_valid_device must be present and non-null. get returns null
     * for a missing key and getAsInt then throws, so the whole parse fails. Every other key is
     * optional.
     */
    public static User fromJson(JsonObject json) {
        User user = new User();
        user.userId = json.get("user_id").getAsInt();
        user.name = getString(json, "name");
        user.mobile = getString(json, "mobile");
        user.countryCode = getString(json, "country_code");
        user.cityId = json.get("city_id").getAsInt();
        user.profilePhoto = getString(json, "profile_photo");
        user.isPro = json.get("is_pro").getAsInt();
        user.isValidDevice = json.get("is_valid_device").getAsInt();
        user.accessToken = getString(json, "access_token");
        // seller_id falls back to -1, the same value the field starts with, so a user without a
        // seller id reads the same whether or not the key was sent.
        user.sellerId = json.has("seller_id") && !json.get("seller_id").isJsonNull() ? json.get("seller_id").getAsInt() : -1;
        user.email = getString(json, "email");
        user.dob = getString(json, "dob");
        user.playerRole = getString(json, "player_role");
        user.bowlingType = getString(json, "bowling_type");
        user.battingHand = getString(json, "batting_hand");
        user.gender = json.has("gender") && !json.get("gender").isJsonNull() ? json.get("gender").getAsInt() : -1;
        // The empty-string check runs before getAsInt because parsing an empty string as a number
        // throws. For example, an empty playing_role_id gives 0 and "7" gives 7; the id is
        // accepted both as a string and as a number.
        user.pkPlayingRoleId = json.has("playing_role_id") && !json.get("playing_role_id").isJsonNull() && !json.get("playing_role_id").getAsString().isEmpty() ? json.get("playing_role_id").getAsInt() : 0;
        user.pkBowlingTypeId = json.has("bowling_type_id") && !json.get("bowling_type_id").isJsonNull() && !json.get("bowling_type_id").getAsString().isEmpty() ? json.get("bowling_type_id").getAsInt() : 0;
        return user;
    }

    /** The string at key, or null when the key is absent or null. */
    private static String getString(JsonObject json, String key) {
        JsonElement element = json.get(key);
        // If the value is a JSON object or array rather than a primitive, getAsString throws.
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    /**
     * Writes every field, the access token included, under the keys fromJson reads. Null strings
     * become JSON nulls, which getString reads back as null.
     */
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("user_id", userId);
        json.addProperty("name", name);
        json.addProperty("mobile", mobile);
        json.addProperty("country_code", countryCode);
        json.addProperty("city_id", cityId);
        json.addProperty("profile_photo", profilePhoto);
        json.addProperty("is_pro", isPro);
        json.addProperty("is_valid_device", isValidDevice);
        json.addProperty("access_token", accessToken);
        json.addProperty("seller_id", sellerId);
        json.addProperty("email", email);
        json.addProperty("dob", dob);
        json.addProperty("player_role", playerRole);
        json.addProperty("bowling_type", bowlingType);
        json.addProperty("batting_hand", battingHand);
        json.addProperty("gender", gender);
        json.addProperty("playing_role_id", pkPlayingRoleId);
        json.addProperty("bowling_type_id", pkBowlingTypeId);
        return json;
    }

    /** The user's row. The access token is not stored in the database. */
    public ContentValues getContentValue() {
        // Only eight columns are filled; email, dob, role, bowling type, batting hand, gender,
        // seller id and the two role and type ids are not part of the row.
        ContentValues values = new ContentValues();
        values.put(UserTable.COLUMN_USER_ID, userId);
        values.put(UserTable.COLUMN_NAME, name);
        values.put(UserTable.COLUMN_MOBILE, mobile);
        values.put(UserTable.COLUMN_COUNTRY_CODE, countryCode);
        values.put(UserTable.COLUMN_CITY_ID, cityId);
        values.put(UserTable.COLUMN_PROFILE_PHOTO, profilePhoto);
        values.put(UserTable.COLUMN_IS_PRO, isPro);
        values.put(UserTable.COLUMN_IS_VALID_DEVICE, isValidDevice);
        return values;
    }

    public int getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public int getCityId() {
        return cityId;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    /**
     * Changes only this object; the stored row or saved JSON reflect it only after getContentValue
     * or toJson is called again and the result written.
     */
    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public int getIsPro() {
        return isPro;
    }

    public void setIsPro(int isPro) {
        this.isPro = isPro;
    }

    public int getIsValidDevice() {
        return isValidDevice;
    }

    public void setIsValidDevice(int isValidDevice) {
        this.isValidDevice = isValidDevice;
    }

    public String getAccessToken() {
        return accessToken;
    }

    // The profile the user edits (EditUserProfileActivityKt).

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }


    // The market place: the user's seller id (-1 until they sell).
    private int sellerId = -1;

    public int getSellerId() {
        return sellerId;
    }

    public void setSellerId(int sellerId) {
        this.sellerId = sellerId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getPlayerRole() {
        return playerRole;
    }

    public void setPlayerRole(String playerRole) {
        this.playerRole = playerRole;
    }

    public String getBowlingType() {
        return bowlingType;
    }

    public void setBowlingType(String bowlingType) {
        this.bowlingType = bowlingType;
    }

    public String getBattingHand() {
        return battingHand;
    }

    public void setBattingHand(String battingHand) {
        this.battingHand = battingHand;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getPkPlayingRoleId() {
        return pkPlayingRoleId;
    }

    public void setPkPlayingRoleId(int pkPlayingRoleId) {
        this.pkPlayingRoleId = pkPlayingRoleId;
    }

    public int getPkBowlingTypeId() {
        return pkBowlingTypeId;
    }

    public void setPkBowlingTypeId(int pkBowlingTypeId) {
        this.pkBowlingTypeId = pkBowlingTypeId;
    }
}
