package com.mirizo.hillsidehonda.pro.logic.models;

import com.google.android.gms.location.Geofence;

/**
 * Holds one circular region. Expiration is always NEVER_EXPIRE and the transition is always entry;
 * no setters change them.
 */
public final class GeofenceEntry {
	
	// The ID of the geofence in a request. Used to distinguish different geofences.
	private final String requestId;
	
	
	private final double latitude;
	
	/**
	 * Get the latitude of this geofence
	 * @return The latitude in degrees
	 */
	public final double getLatitude() {
		return latitude;
	}
	
	
	
	
	private final double longitude;
	
	/**
	 * Get the longitude of this geofence fence
	 *
	 * @return The longitude in degrees
	 */
	public final double getLongitude() {
		return longitude;
	}
	
	
	
	
	private final float radius;
	
	/**
	 * Get the radius of this geofence.
	 *
	 * @return The radius in meters.
	 */
	public final float getRadius() {
		// A zero, negative or NaN radius becomes 0.1 m, so the built geofence always gets a
		// positive radius.
		if(radius > 0) {
			return radius;
		} else {
			return 0.1f;
		}
	}
	
	
	/**
	 * Not final, but only the constructor assigns it.
	 */
	private long expiration;
	
	/**
	 * Get the expiration duration value
	 * @return The expiration duration in milliseconds
	 */
	public final long getExpiration() {
		return expiration;
	}
	
	
	
	
	private int transitionType;
	
	// Get the transition types of this geofence.
	// @return The transition type
	public final int getTransitionType() {
		return transitionType;
	}
	
	
	
	
	
	/**
	 * Creates a geofence and populates it with a request ID,
	 * location and radius. It never expires and triggers on entry.
	 *
	 * @param requestId The Geofence's request ID
	 * @param latitude Latitude of the geofence's center in degrees
	 * @param longitude Longitude of the geofence's center in degrees
	 * @param radius Radius of the geofence circle in meters
	 */
	public GeofenceEntry(String requestId, double latitude, double longitude, float radius) {
		this.requestId = requestId;
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.expiration = Geofence.NEVER_EXPIRE;
		this.transitionType = Geofence.GEOFENCE_TRANSITION_ENTER;
	}
	
	
	
	/**
	 * Creates a Location Services Geofence object from this entry.
	 *
	 * @return A Geofence object
	 */
	public final Geofence buildGeofence() {
		// Uses getRadius rather than the raw field, so non-positive radii are replaced before
		// building.
		return new Geofence.Builder()
				// Set the request ID, string to identify the geofence
				.setRequestId(requestId)
				// Set the transition types of interest. Alerts are only generated for these
				// transition.
				.setTransitionTypes(transitionType)
				// Set the circular region of this geofence
				.setCircularRegion(latitude, longitude, getRadius())
				// Set the expiration duration of the geofence. This geofence gets automatically
				// removed after this period of time
				.setExpirationDuration(expiration)
				// Create the geofence.
				.build();
	}
}
