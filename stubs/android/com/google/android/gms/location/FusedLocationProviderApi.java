// Stand-in for Google Play services' FusedLocationProviderApi: the real one needs Google's
// services app, which can't be had here. Answers the location a run sets with setLastLocation.
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

public class FusedLocationProviderApi {
    private static Location lastLocation;

    public static void setLastLocation(Location location) {
        lastLocation = location;
    }

    public Location getLastLocation(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        return lastLocation;
    }
}
