package com.norvirex.norvirex;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.norvirex.api.ApiClient;
import com.norvirex.norvirex.database.Database;
import com.norvirex.norvirex.model.User;
import com.truecaller.android.sdk.TrueProfile;

import org.greenrobot.eventbus.EventBus;

/**
 * The Application: holds the API client, the local database and the event bus, and the signed-in
 * user's session (saved in the app's preference file).
 */
public class NorviRex extends Application {

    private static final String KEY_USER = "pref_user";
    private static final String KEY_GUEST = "pref_is_guest";

    private static NorviRex instance;

    public static ApiClient apiClient;
    private int activeScreen;
    public static ApiClient apiService;
    public static ApiClient client;
    public static Database database;
    public static EventBus eventBus;

    private User currentUser;
    private TrueProfile trueProfile;

    public static NorviRex getApp() {
        return instance;
    }

    public static NorviRex getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        database = new Database(this);
        // The backend's address is a setting: the string resource, or the system property
        // norvirex.api.url where one is given.
        apiClient = ApiClient.create(System.getProperty("norvirex.api.url", getString(R.string.api_base_url)));
        apiService = apiClient;
        client = apiClient;
        eventBus = EventBus.getDefault();
    }

    private SharedPreferences prefs() {
        return getSharedPreferences(PrefKeys.PREF_FILE_NAME, MODE_PRIVATE);
    }

    public Database getDatabase() {
        return database;
    }

    /**
     * Saves the signed-in user from the server's user JSON, which carries access_token.
     */
    public void setAppUser(JsonObject json) {
        prefs().edit().putString(KEY_USER, json.toString()).putBoolean(KEY_GUEST, false).apply();
        currentUser = User.fromJson(json);
    }

    public void setLoginLogoutData(JsonObject json) {
        setAppUser(json);
    }

    public User getCurrentUser() {
        if (currentUser == null) {
            String json = prefs().getString(KEY_USER, null);
            if (json != null) {
                currentUser = User.fromJson(JsonParser.parseString(json).getAsJsonObject());
            }
        }
        return currentUser;
    }

    public boolean isLoggedIn() {
        return getCurrentUser() != null;
    }

    public boolean isGuestUser() {
        return !isLoggedIn();
    }

    /**
     * A guest skipped sign-in: the app opens the home screen for them until they sign in.
     */
    public void setGuestUser(boolean guest) {
        prefs().edit().putBoolean(KEY_GUEST, guest).apply();
    }

    public boolean hasSkippedSignIn() {
        return prefs().getBoolean(KEY_GUEST, false);
    }

    public String getAccessToken() {
        return isLoggedIn() ? getCurrentUser().getAccessToken() : null;
    }

    /** The screen in front (1 = live match insights), for pushed live updates. */
    public void setActiveScreen(int screen) {
        activeScreen = screen;
    }

    /** Cancels the calls still pending (a screen left before they came back). */
    public void cancelPendingRequests() {
        com.norvirex.norvirex.api.ApiCallManager.cancelAll();
    }

    /** The topic of a live match's events (a "type" 3 message ends the match). */
    public String getTopicMatchEvent() {
        return "match_event";
    }

    /** The topic of a live match's updated insights. */
    public String getTopicMatchInsights() {
        return "match_insights";
    }

    public String getUserAccessToken() {
        return getAccessToken();
    }

    public void setTrueProfile(TrueProfile trueProfile) {
        this.trueProfile = trueProfile;
    }

    public void saveTrueData(TrueProfile trueProfile) {
        setTrueProfile(trueProfile);
    }

    public void logoutUser() {
        prefs().edit().remove(KEY_USER).remove(KEY_GUEST).apply();
        currentUser = null;
    }

    // An alias of the access token.
    public String getToken() {
        return getAccessToken();
    }
    // The home screen's names for the signed-in user and the session.

    public User getUserInfo() {
        return getCurrentUser();
    }

    /**
     * The second argument of the feed's API calls (notification count, follow, progress): the
     * signed-in user's access token.
     */
    public String getCurrentUserId() {
        return getAccessToken();
    }

    public String getSessionId() {
        return getAccessToken();
    }

    /**
     * Saves the user (from User.toJson) as the signed-in user.
     */
    public void updateUser(JsonObject json) {
        setAppUser(json);
    }

    public void setCurrentUser(JsonObject json) {
        setAppUser(json);
    }

    /**
     * The second argument of the tournament media calls: the signed-in user's access token.
     */
    public String getSelectedTeam() {
        return getAccessToken();
    }

    /** The academies screen's name for the access token (the second argument of its calls). */
    public String getCurrentUserNorviRexId() {
        return getAccessToken();
    }

    // An alias of the access token (the looking-for feed).
    public String getUserToken() {
        return getAccessToken();
    }

    // Market place: the same session under the names its screens use.

    public boolean isGuest() {
        return isGuestUser();
    }

    // The profile editor (EditUserProfileActivityKt) saves the edited user (from User.toJson).
    public void updateCurrentUser(JsonObject json) {
        setAppUser(json);
    }

    /** Saves the user (from User.toJson) as the signed-in user (the pro user screen's name). */
    public void saveUser(JsonObject json) {
        setAppUser(json);
    }

    /** The market place plan screen's name for the access token (the second argument of its calls). */
    public String getAppKey() {
        return getAccessToken();
    }

    public User getLoggedInUser() {
        return getCurrentUser();
    }

    /** The squad screens' name (TeamPlayerFragment) for the access token (the second argument of its calls). */
    public String getCurrentAssociationId() {
        return getAccessToken();
    }

    public void saveUserJson(JsonObject json) {
        setAppUser(json);
    }
}
