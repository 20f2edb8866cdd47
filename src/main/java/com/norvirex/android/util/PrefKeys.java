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
}
