/*
 * Persists each geofence as five preferences named by its id plus a suffix, in the private
 * "geofences" file, so several geofences share the file without clashing.
 */
package com.mirizo.hillsidehonda.pro.logic.models;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the registered geofences in SharedPreferences "geofences", by geofence id.
 */
public final class GeofenceStore {
    private final SharedPreferences prefs;

    public GeofenceStore(Context context) {
        this.prefs = context.getSharedPreferences("geofences", 0);
    }

    public final void addGeofence(String id, GeofenceEntry entry) {
        // Latitude and longitude are narrowed to float to fit SharedPreferences, losing some
        // precision. Re-adding an id overwrites its values, and apply writes to disk
        // asynchronously.
        prefs.edit()
                .putFloat(id + "_latitude", (float) entry.getLatitude())
                .putFloat(id + "_longitude", (float) entry.getLongitude())
                .putFloat(id + "_radius", entry.getRadius())
                .putLong(id + "_expiration", entry.getExpiration())
                .putInt(id + "_transition", entry.getTransitionType())
                .apply();
    }
}
