package com.andrognito.flashbar;

/**
 * Stands in for the Flashbar library (com.andrognito.flashbar, not served): only the gravity that
 * callers pass to AppUtils' snackbar helpers, which show the message themselves.
 */
public class Flashbar {

    public enum Gravity {
        TOP, BOTTOM
    }
}
