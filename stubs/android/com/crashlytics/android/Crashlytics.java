// Stand-in for Crashlytics on Fabric, which can't be had here. It reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
