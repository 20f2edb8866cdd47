/*
 * Finds the device's position with the platform LocationManager, taking only accuracy and interval
 * from the config's request. The config is kept in a field so that a permission granted later
 * starts the same lookup from onRequestPermissionsResult. Subclasses hear settings satisfied, then
 * updates started, then either a fix or the timeout, each preceded by updates stopped.
 */
package app.cricket.base.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.LocationRequest;
import com.norvirex.norvirex.BaseActivity;

/**
 * A screen that needs the device's position. startLocationUpdates asks for the location
 * permission when it is missing, then listens to the platform's location service with the
 * request's interval and accuracy until the first fix (onLocationFound) or the timeout
 * (onLocationFailed). A refused permission ends in onLocationDenied.
 */
public abstract class BaseLocationActivity extends BaseActivity implements LocationListener {
    private static final int REQUEST_LOCATION_PERMISSION = 9001;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationManager locationManager;
    private LocationConfigBuilder.LocationConfig config;
    /**
     * Posted by requestUpdates when the config has a timeout; stopLocationUpdates removes it, so
     * it fires only when no fix came in time.
     */
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            stopLocationUpdates();
            onLocationFailed();
        }
    };

    public abstract void onLocationFound(Location location);

    public void onLocationSettingsSatisfied() {
    }

    public abstract void onLocationUpdatesStopped();

    public abstract void onLocationFailed();

    public abstract void onLocationDenied();

    public abstract void onLocationUpdatesStarted();

    /** No location provider is enabled; by default the same as a failed lookup. */
    public void onLocationUnavailable() {
        onLocationFailed();
    }

    public void startLocationUpdates(LocationConfigBuilder.LocationConfig config) {
        this.config = config;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            requestUpdates();
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
        }
    }

    @SuppressWarnings("MissingPermission")
    private void requestUpdates() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        LocationRequest request = config.locationRequest;
        // Fine accuracy is asked for only when the request's priority is high accuracy; any other
        // priority, or no request at all, asks for coarse.
        criteria.setAccuracy(request != null && request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY ? Criteria.ACCURACY_FINE : Criteria.ACCURACY_COARSE);
        // getBestProvider with true considers only enabled providers, so null here means none is
        // on or the service is missing.
        String provider = locationManager == null ? null : locationManager.getBestProvider(criteria, true);
        if (provider == null) {
            onLocationUnavailable();
            return;
        }
        onLocationSettingsSatisfied();
        // Updates come at the request's interval, or every 5000 ms without a request, with no
        // minimum distance, delivered on the main thread.
        locationManager.requestLocationUpdates(provider, request != null ? request.getInterval() : 5000, 0, this, Looper.getMainLooper());
        onLocationUpdatesStarted();
        // A timeout of 0 or below posts no timer, so the lookup waits until a fix or an explicit
        // stop.
        if (config.timeout > 0) {
            handler.postDelayed(timeoutRunnable, config.timeout);
        }
    }

    public void stopLocationUpdates() {
        // The timer is removed even when no updates run; clearing locationManager keeps a second
        // call from removing updates again or repeating onLocationUpdatesStopped.
        handler.removeCallbacks(timeoutRunnable);
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager = null;
            onLocationUpdatesStopped();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Stopping first lets only the first fix reach onLocationFound and cancels the timeout.
        stopLocationUpdates();
        onLocationFound(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            // The grant counts when either the fine (index 0) or the coarse (index 1) result is
            // granted, the order asked for in startLocationUpdates.
            if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED
                    || (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED))) {
                requestUpdates();
            } else {
                onLocationDenied();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Removes the listener and any pending timeout so neither calls back into a destroyed
        // activity.
        stopLocationUpdates();
        super.onDestroy();
    }
}
