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
     * A team's leaderboard: its players ranked by runs (data: an array of LeaderBoardModel).
     */
    @GET("team/leaderboard")
    Call<JsonObject> getTeamLeaderboard(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("team_id") String teamId);

    /**
     * A team's members as players, with is_follow for the signed-in user and their matches, runs
     * and wickets for the team.
     */
    @GET("team/members")
    Call<JsonObject> getTeamMembers(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("team_id") String teamId);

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

    // Live match insights (LiveMatchInsightsActivityKt), computed from the match's stored balls; only for a pro user
    // or one who bought the match.

    /**
     * A live match's the score of each team's innings, the run rates and the live state (current inning).
     */
    @GET("insights/live/match-detail")
    Call<JsonObject> getLiveMatchDetail(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("match_id") int matchId);

    /**
     * A live match's per team its batsmen ordered by their strike rate in the match.
     */
    @GET("insights/live/suggested-batting-order")
    Call<JsonObject> getLiveSuggestedBattingOrder(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("match_id") int matchId);

    /**
     * A live match's per team and over phase its bowlers ordered by economy in that phase.
     */
    @GET("insights/live/suggested-bowling-order")
    Call<JsonObject> getLiveSuggestedBowlingOrder(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("match_id") int matchId);

    /**
     * A live match's per team its batsmen in the order they came in.
     */
    @GET("insights/live/actual-batting-order")
    Call<JsonObject> getLiveActualBattingOrder(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("match_id") int matchId);

    /**
     * A live match's the target score card's labels.
     */
    @GET("insights/live/target-score")
    Call<JsonObject> getLiveTargetScore(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("match_id") int matchId);

    /**
     * A live match's per team its three top scorers.
     */
    @GET("insights/live/top-batsmen")
    Call<JsonObject> getLiveTopThreeBattingPerformance(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("match_id") int matchId);

    /**
     * A live match's per team its three best bowlers (wickets, then economy).
     */
    @GET("insights/live/top-bowlers")
    Call<JsonObject> getLiveTopThreeBowlingPerformance(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("match_id") int matchId);

    /**
     * A live match's per team its bowlers with wickets, most first.
     */
    @GET("insights/live/wicket-taking-bowlers")
    Call<JsonObject> getLiveWicketTackingBowlers(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("match_id") int matchId);

    /**
     * A live match's per team its three fastest scorers (strike rate).
     */
    @GET("insights/live/attacking-batsmen")
    Call<JsonObject> getLiveAttackingBatsman(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("match_id") int matchId);

    /**
     * A live match's per team its three most expensive bowlers (economy), the ones to attack.
     */
    @GET("insights/live/manageable-bowlers")
    Call<JsonObject> getLiveManageableBowlers(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("match_id") int matchId);

    /**
     * A live match's fighting totals (the ground's and each team's) for an over type ("0": the match's overs).
     */
    @GET("insights/live/fighting-total")
    Call<JsonObject> getLiveFightingTotal(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("match_id") int matchId, @Query("over_type") String overType);

    /**
     * A player's balls in the live match when it is of this ball type and match inning: as a batsman the shots he
     * played (wagon_wheel) and how he got out (wickets: type, count), as a bowler the shots off him and his wickets.
     */
    @GET("insights/live/player")
    Call<JsonObject> getLivePlayerShots(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("player_id") int playerId, @Query("is_batsman") int isBatsman, @Query("ball_type") String ballType, @Query("match_inning") int matchInning);

    /**
     * A live match's running totals over by over in both innings, with statements comparing them.
     */
    @GET("insights/live/over-comparison")
    Call<JsonObject> getOverWiseRunComparision(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("match_id") int matchId);

    /**
     * The user's insights history of one type (player, team or match), latest first.
     */
    @GET("insights/history")
    Call<JsonObject> getInsightsHistory(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("type") String type);

    /**
     * A tournament's grounds with their matches and how often the side batting first won.
     */
    @GET("insights/tournament-grounds")
    Call<JsonObject> getTournamentGroundInsights(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("tournament_id") int tournamentId);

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
    /**
     * One page of the global search: the players, teams, tournaments or matches (type) whose name
     * contains the text, with the paging block.
     */
    @GET("search/global")
    Call<JsonObject> globalSearch(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("type") String type, @Query("search") String search, @Query("page") Long page, @Query("limit") int limit);

    /**
     * A player's profile: player_id, name, photo and city_name.
     */
    @GET("player/profile")
    Call<JsonObject> getPlayerProfile(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("player_id") int playerId);

    /**
     * A player's awards (AwardListAdapter's rows), each with endorse_count and is_endorsed for the signed-in user.
     */
    @GET("player/awards")
    Call<JsonObject> getPlayerAwards(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("player_id") int playerId);

    /**
     * A player's totals as title/value pairs (data: an array of StatesModel).
     */
    @GET("player/stats")
    Call<JsonObject> getPlayerStats(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("player_id") int playerId);

    /**
     * The players a player follows (following 1) or who follow them (0), with is_follow for the
     * signed-in user and their matches, runs and wickets.
     */
    @GET("player/follows")
    Call<JsonObject> getPlayerFollows(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("player_id") int playerId, @Query("following") int following);

    /**
     * The user's notification settings for a tournament (match_id -1) or a match (type
     * "tournaments" or "matches"): one row per subcategory with is_enable.
     */
    @GET("notification/association-settings")
    Call<JsonObject> getAssociationNotificationsSettings(@Query("user_id") int userId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("type") String type, @Query("match_id") int matchId, @Query("tournament_id") int tournamentId);

    /**
     * The user's notification settings of one category.
     */
    @GET("notification/settings")
    Call<JsonObject> getNotificationsSettingsByCategory(@Query("user_id") int userId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("category_id") int categoryId);

    /**
     * Saves notification_setting_data rows of sub_category_id, is_enable, category_id, match_id,
     * tournament_id and type.
     */
    @POST("notification/update-association-settings")
    Call<JsonObject> updateAssociationNotificationPref(@Query("user_id") int userId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Body JsonObject request);

    /**
     * Saves notification_setting_data rows of subcategory_id and is_active.
     */
    @POST("notification/update-settings")
    Call<JsonObject> updateNotificationForUser(@Query("user_id") int userId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Body JsonObject request);
    /**
     * The tournaments the signed-in user scores for.

    // The home screen (news feed, drawer, notifications, profile photo).

    /**
     * One page of the feed, newest first; page and datetime (from the previous reply's page block)
     * ask for the next page. A null type, sub type, page or datetime is left out of the query.
     */
    @GET("newsfeed")
    Call<JsonObject> getNewsFeedsMain(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("type") String type, @Query("sub_type") String subType, @Query("city_id") int cityId, @Query("page") Long page, @Query("datetime") Long datetime, @Query("limit") int limit);

    /**
     * The feed items posted after datetime (the previous reply's serverdatetime).
     */
    @GET("newsfeed/new")
    Call<JsonObject> getNewNewsfeed(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("datetime") Long datetime, @Query("city_id") int cityId);

    /**
     * Likes or unlikes (action "like" or "unlike") a feed item for the signed-in user.
     */
    @POST("newsfeed/like")
    Call<JsonObject> setNewsFeedLike(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("newsfeed_id") String newsfeedId, @Query("action") String action);

    /**
     * The users who like a feed item (newsfeed_id), as players: player_id, name and photo.
     */
    @GET("newsfeed/likes")
    Call<JsonObject> getNewsFeedLikes(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("newsfeed_id") String newsfeedId);

    /**
     * A news item of the feed, by its news_id.
     */
    @GET("news/detail")
    Call<JsonObject> getNewsDetail(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("news_id") int newsId);

    @POST("player/follow")
    Call<JsonObject> followPlayer(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Body com.norvirex.norvirex.api.request.PlayerIdRequest request);

    /**
     * The user's unread notifications: {"count": n}.
     */
    @GET("notification/count")
    Call<JsonObject> getNotificationCount(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("user_id") int userId);

    /**
     * The user's notifications, newest first.
     */
    @GET("notification/list")
    Call<JsonObject> getNotifications(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken);

    /**
     * Removes one of the user's notifications.
     */
    @POST("notification/remove")
    Call<JsonObject> removeNotification(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("notification_id") int notificationId);

    /**
     * How complete the user's profile is: {"progress": 0..100}.
     */
    @GET("player/progress")
    Call<JsonObject> getPlayerProgress(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("user_id") int userId);

    /**
     * Whether a match is live (type 1), upcoming (2) or past (3).
     */
    @GET("match/type")
    Call<JsonObject> getMatchType(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("match_id") int matchId);

    /**
     * A match with its teams, ground, innings scores and summary.
     */
    @GET("match/scoreboard")
    Call<JsonObject> getMatchScoreboard(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("match_id") int matchId);

    /**
     * Removes an official from a match (match_id, official_id): the scorer of its tournament only.
     */
    @POST("match/remove-official")
    Call<JsonObject> removeMatchOfficial(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Body JsonObject request);

    /**
     * The drawer's data: the open poll and quiz and whether the invite campaign runs.
     */
    @GET("user/side-menu")
    Call<JsonObject> getSideMenuData(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("city_id") int cityId);

    /**
     * The refer-and-earn steps for the signed-in user (data: an array of ReferEarnStep).
     */
    @GET("user/refer-earn")
    Call<JsonObject> getReferEarnSteps(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken);

    /**
     * The premium features (data: an array of Content, each with its type).
     */
    @GET("premium/features")
    Call<JsonObject> getPremiumFeatures(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken);

    /**
     * A premium feature by its type (data: header, content, details as title/value pairs and
     * case_studies as Content).
     */
    @GET("premium/feature")
    Call<JsonObject> getPremiumFeature(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("type") String type);

    @POST("user/push-token")
    Call<JsonObject> updatePushToken(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Body com.norvirex.norvirex.api.request.UpdatePushToken request);

    @POST("user/app-version")
    Call<JsonObject> updateAppVersion(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("udid") String udid, @Query("app_version") String appVersion);

    /**
     * The badges the user earned and has not seen yet.
     */
    @GET("badges/newly")
    Call<JsonObject> getNewlyBadges(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken);

    /**
     * Marks the user's new badges as seen.
     */
    @POST("badges/newly-view")
    Call<JsonObject> setNewlyBadgesView(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken);

    /**
     * A badge that a player unlocked, by its gamification id.
     */
    @GET("badges/detail")
    Call<JsonObject> getGamificationDetail(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("gamification_id") int gamificationId);

    /**
     * The tournaments the user scores for.
     */
    @GET("tournament/by-scorer")
    Call<JsonObject> getTournamentByScorer(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken);

    /**
     * The signed-in user's teams of a type: "my" (the teams they play for), "opponent" (the teams
     * those have played) or "following".
     */
    @GET("team/my-teams")
    Call<JsonObject> getMyTeams(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("type") String type);

    /**
     * The quizzes (is_quiz 1) or polls (0) that the signed-in user has "attempted" or not
     * ("nonattempted").
     */
    @GET("quiz/list")
    Call<JsonObject> getQuizPollList(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("status") String status, @Query("is_quiz") int isQuiz);

    /**
     * A quiz or poll as the signed-in user sees it, as in getQuizPollList: its answers carry their
     * share of the votes, and a quiz's correct answer shows once the user has answered.
     */
    @GET("quiz/detail")
    Call<JsonObject> getQuizPollDetail(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("survey_id") int surveyId);

    /**
     * Stores the signed-in user's answer, {"survey_id", "question_id", "answer_id"} (once a
     * question); answers with the quiz or poll as getQuizPollDetail does.
     */
    @POST("quiz/answer")
    Call<JsonObject> answerQuizPoll(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Body JsonObject request);

    /**
     * Answers with the signed-in user's upload when they have uploaded contacts, else with an
     * error.
     */
    @GET("contacts/check-upload")
    Call<JsonObject> checkUserUploadContacts(@Query("datetime") String datetime, @Header(HEADER_ACCESS_TOKEN) String accessToken);

    @POST("contacts/remove")
    Call<JsonObject> removeUploadedContacts(@Query("datetime") String datetime, @Header(HEADER_ACCESS_TOKEN) String accessToken);

    /**
     * Stores the signed-in user's phone contacts: {"contacts": [{"name", "mobile"}]}.
     */
    @POST("contacts/upload")
    Call<JsonObject> uploadContacts(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Body JsonObject request);

    /**
     * The uploaded contacts of a type: "follow" (those who are players here) or "invite" (the
     * rest).
     */
    @GET("contacts/list")
    Call<JsonObject> getUploadedContacts(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("type") String type);

    /**
     * Endorses (is_endorse 1) or takes back the endorsement of (0) an award for the signed-in user.
     * The data holds total_endorse_count and is_loggedin_endorse.
     */
    @POST("player/endorse")
    Call<JsonObject> endorsePlayer(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Body com.norvirex.norvirex.api.request.EndorsePlayerRequest request);
    /**
     * Records views and clicks of feed items: [{"newsfeed_id", "type"}, …].
     */
    @POST("newsfeed/view-click")
    Call<JsonObject> setNewsfeedClickView(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Body com.google.gson.JsonArray views);

    @POST("newsfeed/sponsored-view-click")
    Call<JsonObject> setSponsoredNewsfeedClickView(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Body JsonObject view);

    /**
     * Uploads a photo (the user's profile photo when no match, team or tournament is named); the
     * data holds its url, and a tournament's photo its media_id too. Null names are left out of
     * the query.
     */
    @retrofit2.http.Multipart
    @POST("media/upload")
    Call<JsonObject> uploadMedia(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("user_id") int userId,
                                 @Query("match_id") String matchId, @Query("team_id") String teamId, @Query("tournament_id") String tournamentId,
                                 @Query("player_id") String playerId, @Query("ground_id") String groundId, @Query("academy_id") String academyId,
                                 @Query("shop_id") String shopId, @Query("type") String type, @Query("upload_type") String uploadType,
                                 @Query("media_type") String mediaType, @Query("caption") String caption,
                                 @retrofit2.http.Part okhttp3.MultipartBody.Part media);

    // The booking lists (BookGroundFragment, BookTournamentOrganizerFragment): grounds, tournament organizers and
    // their sort options.

    /**
     * One page of grounds, nearest first when latitude and longitude are not 0, else by name. filter: "1" or "-1"
     * (every city) or city names separated by commas; sort_by: a value from getEcosystemSortByList. A null page or
     * datetime is left out. total_count holds the number of grounds found.
     */
    @GET("ground/list")
    Call<JsonObject> getGroundDetailList(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("filter") String filter, @Query("latitude") double latitude, @Query("longitude") double longitude, @Query("sort_by") String sortBy, @Query("page") Long page, @Query("datetime") Long datetime);

    /**
     * The sort options of an ecosystem list (type GROUND or ORGANIZER): [{"title", "value"}, …].
     */
    @GET("ecosystem/sort-by")
    Call<JsonObject> getEcosystemSortByList(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("type") String type);

    /**
     * One page of tournament organizers (tournament_organizer_id, name, mobile, profile_photo, city_names, note,
     * is_allow_contact), filtered and sorted as getGroundDetailList.
     */
    @GET("tournament-organizer/list")
    Call<JsonObject> getTournamentOrganizerList(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("filter") String filter, @Query("sort_by") String sortBy, @Query("page") Long page, @Query("datetime") Long datetime);

    // Team roster and playing squad (matches.TeamProfileActivity, TeamPlayerFragment).

    /**
     * Adds players to a team. The data holds not_added_players and already_added_players (ids).
     */
    @POST("team/add-players")
    Call<JsonObject> addPlayerToTeam(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Body com.norvirex.norvirex.api.request.AddPlayerToTeamRequest request);

    /**
     * Adds a player to a team with the player's PIN or OTP; the data holds profile_photo.
     */
    @POST("team/add-player-secure")
    Call<JsonObject> addPlayerToTeamWithSecurity(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Body com.norvirex.norvirex.api.request.AddPlayerToTeamRequestWithSecurity request);

    /**
     * The player of a mobile number (AddPlayerFragment); an error when no player has it.
     */
    @POST("player/check-exist")
    Call<JsonObject> checkPlayerExist(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Body com.norvirex.norvirex.api.request.CheckPlayerExistRequest request);

    /**
     * Creates a player of a new mobile number in the team; the data holds the player.
     */
    @POST("player/create")
    Call<JsonObject> createPlayer(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Body com.norvirex.norvirex.api.request.CreatePlayerRequest request);

    /**
     * Creates a user (a scorer) of a new mobile number; the data holds them as a player.
     */
    @POST("user/create")
    Call<JsonObject> createUser(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Body com.norvirex.norvirex.api.request.CreateUserRequest request);

    @POST("team/remove-player")
    Call<JsonObject> removePlayerFromTeam(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Body com.norvirex.norvirex.api.request.RemovePlayerFromTeamRequest request);

    /**
     * Sets the captain and each player's skills and admin flag.
     */
    @POST("team/update-players")
    Call<JsonObject> updatePlayerProfileInTeam(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Body com.norvirex.norvirex.api.request.UpdatePlayerProfileInTeamRequest request);

    /**
     * The signed-in user leaves the team. When they are in upcoming matches of it, the data holds
     * them in "data" and the user stays.
     */
    @POST("team/leave")
    Call<JsonObject> leftTeam(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("team_id") int teamId);

    @POST("team/delete")
    Call<JsonObject> deleteTeam(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("team_id") int teamId);

    /**
     * Creates a team of the signed-in user's, who is its admin and its first player, in the tournament of this id
     * (none when null); the data holds the team (team_id, team_name, created_by).
     */
    @POST("team/create")
    Call<JsonObject> createTeam(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("team_name") String teamName, @Query("tournament_id") Integer tournamentId);

    /**
     * Renames a team (a blank name is refused); the data holds the team (team_id, team_name, created_by).
     */
    @POST("team/update")
    Call<JsonObject> updateTeam(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("team_id") int teamId, @Query("team_name") String teamName);

    /**
     * Sends the code that verifies a team's player to the player's number (the one stored for them); the message
     * carries the code.
     */
    @POST("team/player/send-otp")
    Call<JsonObject> sendPlayerOtp(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("team_id") int teamId, @Query("player_id") int playerId, @Body ResendOtpRequest request);

    /**
     * Checks the code sent to a team's player's number; the player is verified then (is_verified 1).
     */
    @POST("team/player/verify-otp")
    Call<JsonObject> verifyPlayerOtp(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("team_id") int teamId, @Query("player_id") int playerId, @Body VerifyOtpRequest request);

    @POST("contact-us")
    Call<JsonObject> contactUs(@Header(HEADER_DEVICE_ID) String deviceId, @Body com.norvirex.norvirex.api.request.ContactUsRequest request);

    /**
     * Adds a player to a team's playing squad of a match (the squad's id is the match's) or takes them out; the
     * data holds "message". TeamPlayerFragment passes the squad's id first.
     */
    @POST("team/playing-squad/add")
    Call<JsonObject> AddPlayerInPlayingSquad(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("playing_squad_id") int playingSquadId, @Query("team_id") int teamId, @Query("player_id") int playerId, @Query("is_substitute") int isSubstitute);

    @POST("team/playing-squad/remove")
    Call<JsonObject> removePlayerFromPlayingSquad(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("playing_squad_id") int playingSquadId, @Query("team_id") int teamId, @Query("player_id") int playerId);

    // Tournaments: the lists (mine, all by type, followed, an association's), heroes, media,
    // rounds, teams and groups. A null page or datetime is left out of the query.

    @GET("tournament/my")
    Call<JsonObject> getMyTournament(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("location") String location, @Query("search") String search, @Query("type") String filterType, @Query("page") Long page, @Query("datetime") Long datetime);

    @GET("tournament/list")
    Call<JsonObject> getTournament(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("location") String location, @Query("search") String search, @Query("type") String filterType, @Query("page") Long page, @Query("datetime") Long datetime);

    @GET("tournament/favourite")
    Call<JsonObject> getMyFavoriteTournament(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("page") Long page, @Query("datetime") Long datetime);

    @GET("tournament/association")
    Call<JsonObject> getAssociationTournament(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("association_id") String associationId, @Query("search") String search, @Query("page") Long page, @Query("datetime") Long datetime);

    @GET("tournament/heroes")
    Call<JsonObject> getTournamentHeroes(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("tournament_id") int tournamentId, @Query("page") Long page, @Query("datetime") Long datetime);

    @GET("tournament/media")
    Call<JsonObject> getTournamentMedia(@Query("user_id") int userId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("tournament_id") int tournamentId, @Query("page") Long page, @Query("datetime") Long datetime, @Query("limit") int limit);

    @POST("match/delete-media")
    Call<JsonObject> deleteMatchMedia(@Query("user_id") int userId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("uploaded_by") int uploadedBy, @Query("media_id") int mediaId, @Query("type") int type);

    @GET("tournament/rounds")
    Call<JsonObject> getTournamentRound(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("tournament_id") int tournamentId);

    /** Adds a round of this name to the tournament, has_group 1 when its teams play in groups; the data holds the round. */
    @POST("tournament/add-round")
    Call<JsonObject> addTournamentRound(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("tournament_id") int tournamentId, @Query("round_name") String roundName, @Query("has_group") int hasGroup);

    @GET("tournament/teams")
    Call<JsonObject> getTournamentTeam(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("tournament_id") int tournamentId);

    /**
     * A tournament's points table: its groups, each with group_name and its teams' standings
     * (StandingModel, with team_id and team_logo).
     */
    @GET("tournament/standings")
    Call<JsonObject> getTournamentStandings(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("tournament_id") int tournamentId);

    @POST("tournament/add-group")
    Call<JsonObject> addTournamentGroup(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Body com.norvirex.norvirex.api.request.AddGroupToTournamentRequestKt request);

    /** One tournament (name, city_name, dates, logo, cover_photo) with is_scorer, 1 when the user scores it. */
    @GET("tournament/detail")
    Call<JsonObject> getTournamentDetail(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("tournament_id") int tournamentId);

    /** Adds the team of this name to the tournament (its scorer only); the data holds the tournament's teams. */
    @POST("tournament/add-team")
    Call<JsonObject> addTeamToTournament(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("tournament_id") int tournamentId, @Query("team_name") String teamName);

    /** A tournament's officials of one type (1 umpires, 3 commentators): official_id, name, mobile. */
    @GET("tournament/officials")
    Call<JsonObject> getTournamentOfficials(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("tournament_id") int tournamentId, @Query("official_type") int officialType);

    /** Adds an official of the type to the tournament (its scorer only). */
    @POST("tournament/add-official")
    Call<JsonObject> addTournamentOfficial(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("tournament_id") int tournamentId, @Query("official_type") int officialType, @Query("name") String name, @Query("mobile") String mobile);

    /**
     * A player's bowling insights for the chosen filters (comma-separated ids/values; null = all):
     * stats, last matches, per-over figures, types of wicket and runs, extras, wickets per innings,
     * batting-position-wise wickets and the wagon wheel.
     */
    @GET("insights/player-bowling")
    Call<JsonObject> getPlayerBowlingInsight(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("player_id") int playerId, @Query("tournament_ids") String tournamentIds, @Query("overs") String overs, @Query("team_ids") String teamIds, @Query("match_inning") String matchInning, @Query("ball_type") String ballType, @Query("year") String year);

    // Looking-for posts: the feed (by city and type ids), its filter data, the post types, and
    // adding or editing a post.

    @GET("looking-for/feed")
    Call<JsonObject> getLookingForFeed(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("city_ids") String cityIds, @Query("type_ids") String typeIds, @Query("page") Long page, @Query("datetime") Long datetime, @Query("limit") int limit);

    @GET("looking-for/filter-data")
    Call<JsonObject> getLookingForCitiesData(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken);

    @GET("looking-for/types")
    Call<JsonObject> getLookingForTypeList(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken);

    @GET("looking-for/type-by-id")
    Call<JsonObject> getLookingForTypeById(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("_id") String postFeedId);

    @POST("looking-for/add")
    Call<JsonObject> addLookingForPost(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Body JsonObject request);

    @POST("looking-for/update")
    Call<JsonObject> updateLookingForPost(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Body JsonObject request);

    @GET("looking-for/my-posts")
    Call<JsonObject> getMyLookingForPosts(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("page") Long page, @Query("datetime") Long datetime, @Query("limit") int limit);

    @GET("looking-for/relevant")
    Call<JsonObject> getRelevantLookingForPosts(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("city_ids") String cityIds, @Query("ground_id") String groundId, @Query("post_type") String postType, @Query("page") Long page, @Query("datetime") Long datetime, @Query("limit") int limit);
    // Market place: the feed (ads by city and category, 20 a page), its filter data, likes,
    // bookmarks (the saved collection), views/clicks/calls, an ad's detail and the plans.

    @GET("market-place/feed")
    Call<JsonObject> getMarketPlaceFeed(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("location") String locationIds, @Query("category") String categoryIds, @Query("page") Long page, @Query("datetime") Long datetime, @Query("limit") int limit);

    @GET("market-place/filter-data")
    Call<JsonObject> getMarketPlaceFilterData(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken);

    @POST("market-place/like")
    Call<JsonObject> setMarketPlaceFeedLike(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("id") String feedId, @Query("type") String type);

    @POST("market-place/bookmark")
    Call<JsonObject> setMarketPlaceFeedBookMark(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("id") String feedId, @Query("type") String type);

    @POST("market-place/view-click")
    Call<JsonObject> setMarketPlaceClickView(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Body JsonObject request);

    @GET("market-place/detail")
    Call<JsonObject> getMarketPlacePostDetails(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("market_place_id") int marketPlaceId);

    @GET("market-place/plans")
    Call<JsonObject> getMarketPlacePlanData(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("market_place_id") int marketPlaceId, @Query("seller_id") int sellerId);

    // Market place plans: a plan's payment order and its outcome, activating an ad,
    // an ad's posting, copying, removal and sale, and whether it needs a plan.

    @POST("market-place/add-payment")
    Call<JsonObject> addMarketPlacePayment(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Body JsonObject request);

    @POST("market-place/update-payment")
    Call<JsonObject> updateMarketPlacePaymentStatus(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Body com.norvirex.norvirex.model.UpdatePaymentRequestKt request);

    @POST("market-place/activate")
    Call<JsonObject> activeMarketPlace(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("market_place_id") int marketPlaceId, @Query("is_free") int isFree, @Query("date") String date);

    @POST("market-place/add")
    Call<JsonObject> addMarketPlacePost(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Body com.norvirex.norvirex.api.request.AddMarketPlaceDateRequestKt request);

    @POST("market-place/update")
    Call<JsonObject> updateMarketPlacePost(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Body com.norvirex.norvirex.api.request.AddMarketPlaceDateRequestKt request);

    @POST("market-place/remove")
    Call<JsonObject> removeMarketPlacePost(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("market_place_id") int marketPlaceId);

    @POST("market-place/sold")
    Call<JsonObject> markPostAsSold(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Body JsonObject request);

    @POST("market-place/copy")
    Call<JsonObject> copyMarketPost(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("market_place_id") int marketPlaceId);

    @GET("market-place/check-seller-payment")
    Call<JsonObject> checkSellerPayment(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("seller_id") int sellerId, @Query("market_place_id") int marketPlaceId);

    /** Uploads one of a market place ad's photos. */
    @retrofit2.http.Multipart
    @POST("media/upload")
    Call<JsonObject> uploadMedia(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("user_id") String userId,
                                 @Query("match_id") String matchId, @Query("team_id") String teamId, @Query("tournament_id") String tournamentId,
                                 @Query("player_id") String playerId, @Query("ground_id") String groundId, @Query("academy_id") String academyId,
                                 @Query("shop_id") String shopId, @Query("type") String type, @Query("market_place_id") Integer marketPlaceId,
                                 @Query("media_type") String mediaType, @Query("caption") String caption,
                                 @retrofit2.http.Part okhttp3.MultipartBody.Part media);

    // Pro insights payments: pricing plans and payment types, a payment's outcome, the pro user's plan and
    // devices, removing a device.

    @GET("insights/pricing-plans")
    Call<JsonObject> getPricingPlans(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken);

    /**
     * Reports a payment's outcome (the gateway's transaction data) for the order the backend created.
     */
    @POST("insights/update-payment")
    Call<JsonObject> updatePaymentStatus(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Body com.norvirex.norvirex.model.UpdatePaymentRequestKt request);

    @GET("insights/payment-details")
    Call<JsonObject> getUserPaymentDetails(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("user_id") int userId);

    @POST("insights/remove-device")
    Call<JsonObject> removeRegisteredDevice(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("tracker_id") int trackerId);
    // The signed-in user's coaching academies (MyAcademiesActivityKt, RegisterAcademyActivityKt) and one academy's page
    // (CoachDetailActivity).

    /**
     * The academies the user registered: coaching_id, center_name, age_group, address, price, city_name, is_active,
     * is_published.
     */
    @GET("academy/my")
    Call<JsonObject> getMyAcademies(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken);

    /**
     * Deletes one of the user's academies.
     */
    @POST("academy/remove")
    Call<JsonObject> removeAcademy(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("academy_id") String academyId);

    /**
     * One academy (CoachDetailActivity, RegisterAcademyActivityKt): the fields of getMyAcademies.
     */
    @GET("academy/detail")
    Call<JsonObject> getAcademyDetail(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("academy_id") int academyId);

    /**
     * Registers an academy of the user's (RegisterAcademyActivityKt). Body: center_name, age_group, address,
     * city_name.
     */
    @POST("academy/add")
    Call<JsonObject> addAcademy(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Body JsonObject request);

    /**
     * Edits one of the user's academies: academy_id and the fields of addAcademy.
     */
    @POST("academy/update")
    Call<JsonObject> updateAcademy(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Body JsonObject request);

    // The video analysis pickers (SelectTeamActivity, SelectPlayersActivity): an association's batches and a
    // batch's players. A null page or datetime is left out.

    /**
     * The associations (the drawer's Associations screen): association_id, name.
     */
    @GET("association/list")
    Call<JsonObject> getAssociations(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken);

    /**
     * One page of the association's batches: team_id, team_name, city_name.
     */
    @GET("association/batches")
    Call<JsonObject> getBatchList(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("association_id") String associationId, @Query("page") Long page, @Query("datetime") Long datetime, @Query("limit") int limit);

    /**
     * One page of a batch's players: player_id, name.
     */
    @GET("association/batch-players")
    Call<JsonObject> getBatchPlayerList(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("team_id") int teamId, @Query("page") Long page, @Query("datetime") Long datetime, @Query("limit") int limit);

    // FilterDialog: reporting a match as fake, and the survey on leaving the Pro offer.

    /**
     * Reports a match as fake: match_id, type_id (the reason) and comment.
     */
    @POST("match/report-fake")
    Call<JsonObject> reportMatchFake(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Body JsonObject request);

    /**
     * Sends the answer of the Pro survey: type_id (the reason) and comment.
     */
    @POST("user/pro-survey")
    Call<JsonObject> submitProSuveyData(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Body JsonObject request);

    // Match insights purchase: what a match purchase includes and its FAQ (per language), creating a payment
    // order for a plan, and checking a promo code.

    @GET("insights/whats-included")
    Call<JsonObject> getWhatsIncluded(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("locale") String locale);

    @GET("insights/faqs")
    Call<JsonObject> getMatchInsightsFaqs(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("locale") String locale);

    /**
     * Creates a payment order for the plan; the reply carries the order (id, customer, amount, checksum) the gateway is
     * opened with.
     */
    @POST("insights/add-payment")
    Call<JsonObject> addCricInsightsPayment(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Body com.norvirex.norvirex.model.AddPaymentRequestKt request);

    @POST("insights/apply-promo-code")
    Call<JsonObject> applyPromoCode(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Body JsonObject request);

    /**
     * The user's match insights orders, latest first.
     */
    @GET("insights/orders")
    Call<JsonObject> getMatchInsightsOrders(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken);

    // Team insights (TeamInsighsActivity).

    /**
     * The tournaments a team's insights can be filtered by: tournament_id, tournament_name.
     */
    @GET("insights/team-filter")
    Call<JsonObject> getTeamFilter(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("team_id") int teamId);

    /**
     * A team's insights profile: team_id, team_name, logo, created_date, total_matches, total_tournaments.
     */
    /**
     * The players to pick for a face-off or a comparison with the player (type FaceOff or Compare; sample "sample" or "").
     */
    @GET("insights/player-face-off")
    Call<JsonObject> getPlayerFaceOffInsight(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("player_id") int playerId, @Query("sample") String sample, @Query("type") String type);

    /**
     * A page of the teams to compare the team with (all but that team).
     */
    @GET("insights/compare-teams")
    Call<JsonObject> getCompareTeamList(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("team_id") int teamId, @Query("sample") String sample, @Query("page") Long page, @Query("datetime") Long datetime, @Query("limit") int limit);

    /**
     * A page of the user's teams to arrange a match with.
     */
    @GET("team/arrange-match-teams")
    Call<JsonObject> getArrangeMatchTeams(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("page") Long page, @Query("datetime") Long datetime);

    /**
     * The teams the signed-in user can challenge to a match (those they are not in).
     */
    @GET("team/challenge-teams")
    Call<JsonObject> getChallengeTeams(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken);

    /**
     * The user's team (team_id) challenges another team (opponent_team_id) to a match.
     */
    @POST("team/challenge")
    Call<JsonObject> sendChallenge(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("team_id") int teamId, @Query("opponent_team_id") int opponentTeamId);

    /**
     * The challenges that the user's teams "sent" or "received" (type), each with team_id and team_name (the
     * challenger's), opponent_team_id and opponent_team_name.
     */
    @GET("team/challenges")
    Call<JsonObject> getChallenges(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("type") String type);

    @GET("insights/team-profile")
    Call<JsonObject> getTeamProfileInsight(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("team_id") String teamId, @Query("tournament_ids") String tournamentIds);

    // The organiser's profile editor (UpdateOrganiserActivityKt).

    /**
     * One tournament organizer: tournament_organizer_id, name, mobile, profile_photo, city_names, note, is_allow_contact.
     */
    @GET("tournament-organizer/detail")
    Call<JsonObject> getTournamentOrganizerDetails(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("tournament_organizer_id") int organizerId);

    /**
     * Updates a tournament organizer: tournament_organizer_id, name, city_ids, note, is_allow_contact.
     */
    @POST("tournament-organizer/update")
    Call<JsonObject> updateOrganiserDetail(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Body JsonObject request);

    // Market place post lists: the user's own ads, a seller's active ads, the user's saved ads.

    @GET("market-place/my-posts")
    Call<JsonObject> getMyAllPost(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("seller_id") int sellerId, @Query("page") Long page, @Query("datetime") Long datetime, @Query("limit") int limit);

    @GET("market-place/seller-active-posts")
    Call<JsonObject> getSellerActivePost(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("seller_id") int sellerId, @Query("page") Long page, @Query("datetime") Long datetime, @Query("limit") int limit);

    @GET("market-place/saved-posts")
    Call<JsonObject> getMySavePostAll(@Header(HEADER_DEVICE_ID) String deviceId, @Header(HEADER_ACCESS_TOKEN) String accessToken, @Query("page") Long page, @Query("datetime") Long datetime, @Query("limit") int limit);
}
