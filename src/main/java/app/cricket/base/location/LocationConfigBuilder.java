package app.cricket.base.location;

import com.google.android.gms.location.LocationRequest;

/**
 * Builds the settings of one location lookup: the request (accuracy and update interval) and how
 * long to wait for a fix.
 */
public class LocationConfigBuilder {
    private LocationRequest locationRequest;
    private long timeout;

    public void setLocationRequest(LocationRequest locationRequest) {
        this.locationRequest = locationRequest;
    }

    /** EcoSystemLocationActivityKt's name for setLocationRequest. */
    public void addLocationRequest(LocationRequest locationRequest) {
        setLocationRequest(locationRequest);
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public LocationConfig build() {
        return new LocationConfig(locationRequest, timeout);
    }

    public static class LocationConfig {
        final LocationRequest locationRequest;
        final long timeout;

        LocationConfig(LocationRequest locationRequest, long timeout) {
            this.locationRequest = locationRequest;
            this.timeout = timeout;
        }
    }
}
