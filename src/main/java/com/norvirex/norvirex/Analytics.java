package com.norvirex.norvirex;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

/**
 * Stands in for the analytics service, which can't be had here: it sends nothing anywhere and only
 * writes each event to the log.
 */
public final class Analytics {

    private static final String TAG = "Analytics";
    private static Analytics instance;

    private Analytics() {
    }

    public static synchronized Analytics getInstance(Context context) {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    /**
     * keyValues holds parameter names and values in turn, e.g. "item_name", "True_Caller".
     */
    public void logEvent(String name, String... keyValues) {
        Log.d(TAG, name + " " + Arrays.toString(keyValues));
    }

    /**
     * The same as logEvent.
     */
    public void sendEvent(String name, String... keyValues) {
        logEvent(name, keyValues);
    }

    /**
     * Starts the analytics service for the screen; here it only makes sure the instance exists.
     */
    public static void init(Context context) {
        getInstance(context);
    }

    public void trackEvent(String name, String... keyValues) {
        logEvent(name, keyValues);
    }

    // The home screen's calls.

    public void setUserProperty(String name, String value) {
        Log.d(TAG, "user property " + name + "=" + value);
    }

    public static void trackScreen(android.app.Activity activity) {
        Log.d(TAG, "screen " + activity.getClass().getSimpleName());
    }

    public static Analytics get(Context context) {
        return getInstance(context);
    }
}
