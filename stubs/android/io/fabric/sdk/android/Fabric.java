// Stand-in for Crashlytics on Fabric, which can't be had here. It reports nothing.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {

    private Fabric() {
    }

    /**
     * Starts nothing.
     */
    public static void with(Context context, Kit... kits) {
    }
}
