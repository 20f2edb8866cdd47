// Stand-in for the Truecaller SDK, which can't be had here. It signs nobody in: it is never usable
// and shares no profile.
package com.truecaller.android.sdk;

import android.app.Activity;
import android.content.Intent;

public class TrueSDK {

    private static final TrueSDK INSTANCE = new TrueSDK();

    private TrueSDK() {
    }

    /**
     * Nothing to set up.
     */
    public static void init(TrueSdkScope scope) {
    }

    public static TrueSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Always false: there is no Truecaller app to share a profile.
     */
    public boolean isUsable() {
        return false;
    }

    /**
     * Does nothing; callers ask isUsable() first.
     */
    public void getUserProfile(Activity activity) {
    }

    /**
     * Takes no result, so it answers false.
     */
    public boolean onActivityResultObtained(Activity activity, int resultCode, Intent data) {
        return false;
    }
}
