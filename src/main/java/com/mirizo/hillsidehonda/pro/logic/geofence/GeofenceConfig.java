package com.mirizo.hillsidehonda.pro.logic.geofence;

/**
 * Geofence settings read by GeofenceManager.
 */
public final class GeofenceConfig {
    public static int mode;
}
