package app.core.extra.bridge.api.client;

import android.content.Context;

import com.norvirex.norvirex.Analytics;

/**
 * The app's event tracker: init binds it to the analytics of the given context.
 */
public class Tracker {

    private static final Tracker INSTANCE = new Tracker();
    private Analytics analytics;

    public static Tracker getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        analytics = Analytics.getInstance(context);
        analytics.logEvent("tracker_init");
    }
}
