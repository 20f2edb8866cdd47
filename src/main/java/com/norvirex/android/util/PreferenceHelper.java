package com.norvirex.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one SharedPreferences file; the file names in PrefKeys all name the same file.
 */
public final class PreferenceHelper {

    private final SharedPreferences preferences;

    private PreferenceHelper(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static PreferenceHelper getInstance(Context context, String fileName) {
        return new PreferenceHelper(context.getSharedPreferences(fileName, Context.MODE_PRIVATE));
    }

    /**
     * The stored text, or "" when the key is missing.
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * The stored number, or 0 when the key is missing.
     */
    public int getInteger(String key) {
        return preferences.getInt(key, 0);
    }

    public void putInteger(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * The stored number, or 0 when the key is missing.
     */
    public long getLong(String key) {
        return preferences.getLong(key, 0L);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    /**
     * The stored number (kept as the bits of a long), or 0.0 when the key is missing.
     */
    public double getDouble(String key) {
        return Double.longBitsToDouble(preferences.getLong(key, Double.doubleToRawLongBits(0.0)));
    }

    public void putDouble(String key, double value) {
        preferences.edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
    }

    // MatchSettingsDialog's names

    public static PreferenceHelper getPreferences(Context context, String fileName) {
        return getInstance(context, fileName);
    }

    public void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }
    // The home screen's calls.

    /**
     * Stores a String, Boolean, Integer, Long or Float under its own type; anything else as text.
     */
    public void putValue(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        editor.apply();
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void clear() {
        preferences.edit().clear().apply();
    }

    /**
     * The helper for the file, for callers that write through it (putBoolean and the rest).
     */
    public static PreferenceHelper getEditor(Context context, String fileName) {
        return getInstance(context, fileName);
    }

    public static PreferenceHelper get(Context context, String fileName) {
        return getInstance(context, fileName);
    }
}
