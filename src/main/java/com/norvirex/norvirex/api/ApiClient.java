package com.norvirex.norvirex.api;

import android.os.Handler;
import android.os.Looper;

import com.norvirex.norvirex.api.request.ResendOtpRequest;
import com.norvirex.norvirex.api.request.SigninPinRequest;
import com.norvirex.norvirex.api.request.SigninRequest;
import com.norvirex.norvirex.api.request.UpdateProfileRequest;
import com.norvirex.norvirex.api.request.VerifyOtpRequest;
import com.google.gson.JsonObject;
import com.truecaller.android.sdk.TrueProfile;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The backend's REST API, as Retrofit calls. Every call answers the envelope that ApiCallManager
 * reads into a BaseResponse or an ErrorResponse.
 */
public interface ApiClient {

    String HEADER_DEVICE_ID = "Device-Id";
    String HEADER_ACCESS_TOKEN = "Access-Token";

    /**
     * Builds the client for a base URL that ends in "/". Callbacks are posted to the main thread.
     */
    static ApiClient create(String baseUrl) {
        Handler handler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(handler::post)
                .build();
        return retrofit.create(ApiClient.class);
    }

    /**
     * Sends an OTP to the number. The data holds is_new, is_pin, is_refer_and_earn_start and the
     * message with the code.
     */
    @POST("user/signin")
    Call<JsonObject> signin(@Header(HEADER_DEVICE_ID) String deviceId, @Body SigninRequest request);

    @POST("user/signin-truecaller")
    Call<JsonObject> signinTruecaller(@Header(HEADER_DEVICE_ID) String deviceId, @Body TrueProfile profile);

    @POST("user/signin-accountkit")
    Call<JsonObject> signinWithFBAccountKit(@Header(HEADER_DEVICE_ID) String deviceId, @Body JsonObject request);

    @POST("user/verify-otp")
    Call<JsonObject> verifyOtp(@Header(HEADER_DEVICE_ID) String deviceId, @Body VerifyOtpRequest request);

    @POST("user/resend-otp")
    Call<JsonObject> resendOtp(@Header(HEADER_DEVICE_ID) String deviceId, @Body ResendOtpRequest request);

    @POST("user/signin-pin")
    Call<JsonObject> signinWithPin(@Header(HEADER_DEVICE_ID) String deviceId, @Body SigninPinRequest request);

    @POST("user/set-pin")
    Call<JsonObject> setUserPin(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Body SigninPinRequest request);

    @POST("user/signout")
    Call<JsonObject> signOut(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken);

    @POST("user/update-profile")
    Call<JsonObject> updateUserProfile(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Body UpdateProfileRequest request);

    /**
     * One page of metadata. A null page, datetime or serverdatetime is left out of the query, so
     * the first call passes null for all three.
     */
    @GET("metadata")
    Call<JsonObject> metadata(@Header(HEADER_DEVICE_ID) String deviceId, @Query("page") Long page, @Query("datetime") Long lastSyncTime, @Query("serverdatetime") Long syncServerTime, @Query("limit") int limit, @Query("country_code") String countryCode);

    /**
     * One offer's coupon for the signed-in user: heading, conditions, merchant, link, media, the
     * code and is_redeemed.
     */
    @GET("offer/coupon-details")
    Call<JsonObject> getCouponDetails(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("coupon_id") int couponId);

    /**
     * Marks the user's coupon (by its user_coupon_mapping_id) as scratched.
     */
    @POST("offer/update-coupon-details")
    Call<JsonObject> updateCouponDetails(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("type") String type, @Query("user_coupon_mapping_id") int userCouponMappingId);

    /**
     * The teams a player plays for. A null filter is left out of the query.
     */
    @GET("player/teams")
    Call<JsonObject> getPlayerTeams(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("player_id") int playerId, @Query("tournament_id") String tournamentId, @Query("team_id") String teamId, @Query("match_type") String matchType, @Query("ball_type") String ballType, @Query("overs") String overs, @Query("year") String year, @Query("page") Long page, @Query("datetime") Long datetime);

    /**
     * Up to limit players of a team.
     */
    @GET("team/players")
    Call<JsonObject> getTeamPlayer(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("team_id") String teamId, @Query("limit") int limit);

    /**
     * Follows (is_favourite 1) or unfollows (0) a tournament for the signed-in user.
     */
    @POST("tournament/set-favourite")
    Call<JsonObject> setTournamentAsFavorite(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Body com.norvirex.norvirex.api.request.SetTournametAsFavoriteRequest request);

    /**
     * A past match's batting insights: the match score (each team's runs/wickets and overs, and
     * the result) and per innings the total, run rate, extras, boundary share, top scorer and each
     * batsman's runs, balls, fours, sixes, strike rate and boundary share.
     */
    @GET("insights/past-match/batting")
    Call<JsonObject> getPastMatchBattingInsights(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("match_id") int matchId);

    /**
     * A past match's bowling insights: per innings the bowling side's runs, wickets, overs,
     * economy, dot-ball share and best figures, and each bowler's overs, runs, wickets, economy
     * and dot balls.
     */
    @GET("insights/past-match/bowling")
    Call<JsonObject> getPastMatchBowlingInsights(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("match_id") int matchId);

    // Ground detail, its matches, contact log and ratings/reviews (BookGroundDetailActivity,
    // GroundContentFragment, RatingReviewsFragment, WriteReviewFragment).

    /**
     * One ground: name, address, description, price, rating, total_rating, contacts, latitude,
     * longitude, distance from (latitude, longitude) when they are not 0, created_by and media.
     */
    @GET("ground/detail")
    Call<JsonObject> getGroundDetail(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("ground_id") int groundId, @Query("latitude") double latitude, @Query("longitude") double longitude, @Query("is_ground") int isGround);

    /**
     * The matches played at a ground, from the given page on.
     */
    @GET("ground/matches")
    Call<JsonObject> getGroundMatches(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("ground_id") int groundId, @Query("page") int page);

    /**
     * Logs that the user is about to contact a service.
     */
    @POST("services/contact-log")
    Call<JsonObject> servicesContactLog(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Body com.norvirex.norvirex.api.request.ServicesContactLogRequest request);

    /**
     * The ratings summary of a ground, coach or shop: rating, total_rating, rating_data (count per
     * star) and comment (the signed-in user's own review, or {}).
     */
    @GET("rating/info")
    Call<JsonObject> getRatingInformation(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("ecosystem_id") int ecosystemId, @Query("ecosystem_type") String ecosystemType);

    /**
     * One page of reviews, newest first, each with its reply. A null page or datetime is left out.
     */
    @GET("rating/reviews")
    Call<JsonObject> getRatingDetailsInformation(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("ecosystem_id") int ecosystemId, @Query("ecosystem_type") String ecosystemType, @Query("page") Long page, @Query("datetime") Long datetime, @Query("limit") int limit);

    /**
     * Writes a review (one per user; a second one replaces the first), a reply (is_reply, to
     * rating_id) or edits one (is_edit, rating_id). Body: ecosystem_id, ecosystem_type, rating_id,
     * rating, comment, is_reply, is_edit.
     */
    @POST("rating/add")
    Call<JsonObject> addRating(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Body JsonObject request);

    /**
     * Deletes the user's review or reply.
     */
    @POST("rating/delete")
    Call<JsonObject> deleteRating(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("rating_id") int ratingId, @Query("ecosystem_type") String ecosystemType);
}
