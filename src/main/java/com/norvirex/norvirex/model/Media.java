/*
 * Models one media item that can be built two ways: from a feed or match JSON object, where every
 * key is optional, or from a ground's separate fields, which sets only the id, URL, uploader, date
 * and photo flag. It is Parcelable, so it can be passed whole between screens, with writeToParcel
 * and the Parcel constructor moving all sixteen fields in one fixed order. getType and getVideoUrl
 * are derived views of isPhoto and mediaUrl.
 */
package com.norvirex.norvirex.model;

import org.json.JSONObject;

/**
 * A photo or video of a match, or one page of a feed banner.
 */
public class Media implements android.os.Parcelable {
    private int mediaId;
    private String mediaUrl;
    /**
     * 1 marks a photo; any other value, including the 0 from an absent key, counts as not a photo
     * in getType.
     */
    private int isPhoto;
    private String uploadedBy;
    private String uploadedDate;
    private String teamA;
    private String teamB;
    private String tournamentName;
    private String actionButtonColor;
    private String actionButtonTextColor;

    private String redirectType;
    private int redirectId;
    private String redirectUrl;
    private String couponCode;

    public Media(JSONObject json) {
        mediaId = json.optInt("media_id");
        // Text fields fall back to null when absent, except mediaType, which falls back to "", and
        // the redirect and coupon fields, which take optString's own "" fallback.
        mediaUrl = json.optString("media_url", null);
        isPhoto = json.optInt("is_photo");
        uploadedBy = json.optString("uploaded_by", null);
        uploadedDate = json.optString("uploaded_date", null);
        teamA = json.optString("team_a", null);
        teamB = json.optString("team_b", null);
        tournamentName = json.optString("tournament_name", null);
        actionButtonColor = json.optString("action_button_color", null);
        actionButtonTextColor = json.optString("action_button_text_color", null);
        mediaType = json.optString("media_type", "");
        uploadedById = json.optInt("uploaded_by_id");
        redirectType = json.optString("redirect_type");
        redirectId = json.optInt("redirect_id");
        redirectUrl = json.optString("redirect_url");
        couponCode = json.optString("coupon_code");
    }

    /**
     * A ground's photo or video (media_type "image" or "photo" is a photo); orientation is not kept.
     */
    public Media(int mediaId, String mediaType, String mediaUrl, String uploadedBy, String uploadedDate, String orientation) {
        this.mediaId = mediaId;
        // The match is exact and case-sensitive: "image" or "photo" gives 1, while "video",
        // "Image" or a null type gives 0. Fields not assigned here stay null or 0, mediaType
        // included.
        this.isPhoto = "image".equals(mediaType) || "photo".equals(mediaType) ? 1 : 0;
        this.mediaUrl = mediaUrl;
        this.uploadedBy = uploadedBy;
        this.uploadedDate = uploadedDate;
    }

    public int getMediaId() {
        return mediaId;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public int getIsPhoto() {
        return isPhoto;
    }

    public String getUploadedBy() {
        return uploadedBy;
    }

    public String getUploadedDate() {
        return uploadedDate;
    }

    public String getTeamA() {
        return teamA;
    }

    public String getTeamB() {
        return teamB;
    }

    public String getTournamentName() {
        return tournamentName;
    }

    public String getActionButtonColor() {
        return actionButtonColor;
    }

    public String getActionButtonTextColor() {
        return actionButtonTextColor;
    }

    private String mediaType;
    private int uploadedById;

    public String getMediaType() {
        return mediaType;
    }

    public int getUploadedById() {
        return uploadedById;
    }

    // Where a banner's tap leads (the home's openMediaRedirect).

    public String getRedirectType() {
        return redirectType;
    }

    public int getRedirectId() {
        return redirectId;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getCouponCode() {
        return couponCode;
    }

    // A tournament's photo or video: its type for deleteMatchMedia (1 a photo, 2 a video: GUESS), the URL a video
    // streams from (its media URL), the uploader stamped on a local add; Parcelable for the photo slideshow.

    public int getType() {
        // Example: isPhoto 1 gives 1; isPhoto 0, or any other value such as 5, gives 2.
        return isPhoto == 1 ? 1 : 2;
    }

    public String getVideoUrl() {
        return mediaUrl;
    }

    public void setUploadedById(int uploadedById) {
        this.uploadedById = uploadedById;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field on one
     * side without the other shifts every later value into the wrong field.
     */
    protected Media(android.os.Parcel in) {
        mediaId = in.readInt();
        mediaUrl = in.readString();
        isPhoto = in.readInt();
        uploadedBy = in.readString();
        uploadedDate = in.readString();
        teamA = in.readString();
        teamB = in.readString();
        tournamentName = in.readString();
        actionButtonColor = in.readString();
        actionButtonTextColor = in.readString();
        mediaType = in.readString();
        uploadedById = in.readInt();
        redirectType = in.readString();
        redirectId = in.readInt();
        redirectUrl = in.readString();
        couponCode = in.readString();
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeInt(mediaId);
        dest.writeString(mediaUrl);
        dest.writeInt(isPhoto);
        dest.writeString(uploadedBy);
        dest.writeString(uploadedDate);
        dest.writeString(teamA);
        dest.writeString(teamB);
        dest.writeString(tournamentName);
        dest.writeString(actionButtonColor);
        dest.writeString(actionButtonTextColor);
        dest.writeString(mediaType);
        dest.writeInt(uploadedById);
        dest.writeString(redirectType);
        dest.writeInt(redirectId);
        dest.writeString(redirectUrl);
        dest.writeString(couponCode);
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no special content flags are reported.
        return 0;
    }

    /**
     * The platform uses this to rebuild a Media, or an array of them, from a Parcel; it must be
     * public, static and named CREATOR.
     */
    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(android.os.Parcel in) {
            return new Media(in);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };
}
