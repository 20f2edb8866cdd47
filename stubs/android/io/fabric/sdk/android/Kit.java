// Stand-in for Crashlytics on Fabric, which can't be had here. It reports nothing.
package io.fabric.sdk.android;

/**
 * A service that Fabric.with starts.
 */
public abstract class Kit {
}
