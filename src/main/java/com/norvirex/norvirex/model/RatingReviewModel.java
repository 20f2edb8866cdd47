/*
 * Reads either a full review or one row of the ratings breakdown from JSON, chosen by the isReview
 * flag, and passes it between Android components as a Parcelable. A review may hold one owner
 * reply. The same constructor parses that reply in review mode, and the reply is parcelled
 * recursively through writeParcelable, so nested replies are handled at any depth.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A review of a ground, coach or shop (rating_id, player_name, created_date, comment, rating,
 * profile_photo and the owner's reply), or, read without the review flag, one row of the ratings
 * breakdown: the star value (rating) and how many gave it (total_rating). A null JSON gives an
 * empty review whose ratingId is null.
 */
public class RatingReviewModel implements Parcelable {
    /**
     * Boxed, so a review whose JSON has no rating_id can be told apart from one whose id is 0.
     */
    private Integer ratingId;
    private String playerName;
    private String createdDate;
    private String comment;
    private int rating;
    private String profilePhoto;
    private int totalRating;
    private RatingReviewModel replyComment;

    public RatingReviewModel(JSONObject json) {
        this(json, false);
    }

    public RatingReviewModel(JSONObject json, boolean isReview) {
        // With null JSON every field keeps its default: reference fields are null, and rating and
        // totalRating are 0.
        if (json == null) {
            return;
        }
        rating = json.optInt("rating");
        // Breakdown mode stops here. For example, {"rating":5,"total_rating":12} gives rating 5
        // and totalRating 12, with every review field left null.
        if (!isReview) {
            totalRating = json.optInt("total_rating");
            return;
        }
        ratingId = json.has("rating_id") ? json.optInt("rating_id") : null;
        playerName = json.optString("player_name", null);
        createdDate = json.optString("created_date", null);
        comment = json.optString("comment", null);
        profilePhoto = json.optString("profile_photo", null);
        JSONObject reply = json.optJSONObject("reply");
        // A reply is kept only if it carries its own rating_id; otherwise replyComment is null. A
        // kept reply is parsed with isReview true, so its author, text and date are read, and so
        // is any reply of its own.
        replyComment = reply != null && reply.has("rating_id") ? new RatingReviewModel(reply, true) : null;
    }

    public Integer getRatingId() {
        return ratingId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getComment() {
        return comment;
    }

    public int getRating() {
        return rating;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public int getTotalRating() {
        return totalRating;
    }

    public RatingReviewModel getReplyComment() {
        return replyComment;
    }

    protected RatingReviewModel(Parcel in) {
        // Reads must follow the exact order of writeToParcel. readValue restores a null ratingId
        // that writeValue stored, and readParcelable gives back a null reply as null.
        ratingId = (Integer) in.readValue(Integer.class.getClassLoader());
        playerName = in.readString();
        createdDate = in.readString();
        comment = in.readString();
        rating = in.readInt();
        profilePhoto = in.readString();
        totalRating = in.readInt();
        replyComment = in.readParcelable(RatingReviewModel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(ratingId);
        dest.writeString(playerName);
        dest.writeString(createdDate);
        dest.writeString(comment);
        dest.writeInt(rating);
        dest.writeString(profilePhoto);
        dest.writeInt(totalRating);
        dest.writeParcelable(replyComment, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RatingReviewModel> CREATOR = new Creator<RatingReviewModel>() {
        @Override
        public RatingReviewModel createFromParcel(Parcel in) {
            return new RatingReviewModel(in);
        }

        @Override
        public RatingReviewModel[] newArray(int size) {
            return new RatingReviewModel[size];
        }
    };
}
