// Stand-in for Google Play services' GeofencingApi: the real one needs Google's services app,
// which can't be had here. Keeps the geofences it is given; reportTransition (called by a run)
// fires the PendingIntent given with the geofence, with the transition, the triggering ids and
// the location as extras under the EXTRA_ names below.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeofencingApi {
    public static final String EXTRA_TRANSITION = "geofence_transition";
    public static final String EXTRA_REQUEST_IDS = "geofence_request_ids";
    public static final String EXTRA_LOCATION = "geofence_location";

    private final Map<String, Geofence> geofences = new LinkedHashMap<>();
    private final Map<String, PendingIntent> intents = new LinkedHashMap<>();
    private Context context;

    public void addGeofences(GoogleApiClient client, GeofencingRequest request, PendingIntent intent) {
        context = client.getContext();
        for (Geofence geofence : request.geofences) {
            geofences.put(geofence.getRequestId(), geofence);
            intents.put(geofence.getRequestId(), intent);
        }
    }

    public void removeGeofences(GoogleApiClient client, List<String> requestIds) {
        for (String id : requestIds) {
            geofences.remove(id);
            intents.remove(id);
        }
    }

    public List<Geofence> getGeofences() {
        return new ArrayList<>(geofences.values());
    }

    /** Returns false when no kept geofence of that id watches for that transition. */
    public boolean reportTransition(String requestId, int transition, Location location)
            throws PendingIntent.CanceledException {
        Geofence geofence = geofences.get(requestId);
        if (geofence == null || (geofence.getTransitionTypes() & transition) == 0) {
            return false;
        }
        ArrayList<String> ids = new ArrayList<>();
        ids.add(requestId);
        Intent data = new Intent()
                .putExtra(EXTRA_TRANSITION, transition)
                .putStringArrayListExtra(EXTRA_REQUEST_IDS, ids)
                .putExtra(EXTRA_LOCATION, location);
        intents.get(requestId).send(context, 0, data);
        return true;
    }
}
