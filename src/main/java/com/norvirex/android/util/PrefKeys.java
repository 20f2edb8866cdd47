package com.norvirex.android.util;

/**
 * Names of the app's preference file and keys. The code names the one preferences file under
 * several constants; all of them point at the same file.
 */
public final class PrefKeys {

    public static final String PREF_FILE_NAME = "norvirex_prefs";
    public static final String APP_PREFERENCES = PREF_FILE_NAME;
    public static final String APP_PREFS = PREF_FILE_NAME;
    public static final String FILE = PREF_FILE_NAME;
    public static final String PREFS_FILE = PREF_FILE_NAME;
    public static final String PREFS_NAME = PREF_FILE_NAME;
    public static final String PREF_APP = PREF_FILE_NAME;
    public static final String PREF_FILE = PREF_FILE_NAME;
    public static final String PREF_FILE_APP = PREF_FILE_NAME;
    public static final String PREF_FILE_MEDIA = PREF_FILE_NAME;
    public static final String PREF_NAME = PREF_FILE_NAME;
    public static final String PREF_USER = PREF_FILE_NAME;

    private PrefKeys() {
    }

    // The home screen's file name and keys.
    public static final String THEME_PREFS = PREF_FILE_NAME;
    public static final String KEY_PROFILE_IMAGE_PATH = "key_profile_image_path";
    public static final String PROFILE_APP_API_CALL_TIME = "profile_app_api_call_time";
    public static final String KEY_LAST_APP_UPDATE_TIME = "key_last_app_update_time";
    public static final String KEY_IS_APP_RATED = "key_is_app_rated";
    public static final String KEY_RATE_PROMPT_ENABLED = "key_rate_prompt_enabled";
    public static final String KEY_APP_THEME_COLOR = "key_app_theme_color";
    public static final String KEY_SHOW_INSIGHTS_INTRO = "key_show_insights_intro";
    public static final String IP_SHOW_DIALOG = KEY_SHOW_INSIGHTS_INTRO;

    // The picked photo's path (ImagePicker.open, EditUserProfileActivityKt): the same key as the profile photo's.
    public static final String KEY_SELECTED_FILE_PATH = KEY_PROFILE_IMAGE_PATH;

    public static final String TUTORIAL_PREFERENCE_KEY = "norvirex_tutorial_prefs";
}
