package app.log;

import android.util.Log;

/**
 * The project's debug log: writes to logcat.
 */
public class Logger {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void d(String message) {
        log(message);
    }

    public static void log(String message) {
        Log.d("NorviRex", message);
    }
}
