// Stand-in for Google Play services' GeofencingRequest: the real one needs Google's services
// app, which can't be had here. The geofences handed to GeofencingApi.addGeofences.
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.List;

public class GeofencingRequest {
    final List<Geofence> geofences;

    GeofencingRequest(List<Geofence> geofences) {
        this.geofences = geofences;
    }

    public static class Builder {
        private final List<Geofence> geofences = new ArrayList<>();

        /** A no-argument call the app makes whose real name can't be told; it does nothing. */
        public Builder a() {
            return this;
        }

        public Builder addGeofences(List<Geofence> geofences) {
            this.geofences.addAll(geofences);
            return this;
        }

        public GeofencingRequest build() {
            return new GeofencingRequest(new ArrayList<>(geofences));
        }
    }
}
