/*
 * Keeps registered geofences in step with stored push messages through a Google Play services
 * location client. Either constructor connects at once, and the work happens in onConnected. In
 * add mode it deletes expired messages from the geoMessages table and unregisters geofences whose
 * messages have no row there. It then registers a geofence for each undated message that matches
 * the dealer, routing transitions to GeofenceTransitionsIntentService. In removal mode it only
 * unregisters the ids it was given. pushMessages is shared by these steps and is reloaded after
 * the deletions.
 */
package com.mirizo.hillsidehonda.pro.logic;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ParseException;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.GeofencingApi;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.mirizo.hillsidehonda.GeofenceTransitionsIntentService;
import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.database.GeoMessageDatabase;
import com.mirizo.hillsidehonda.pro.data.xml.PushMessageStore;
import com.mirizo.hillsidehonda.pro.logic.geofence.GeofenceConfig;
import com.mirizo.hillsidehonda.pro.logic.models.GeofenceEntry;
import com.mirizo.hillsidehonda.pro.logic.models.GeofenceStore;
import com.mirizo.hillsidehonda.pro.logic.models.PushMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class GeofenceManager implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    Context context;
    GoogleApiClient apiClient;
    String dealerId;
    ArrayList pushMessages;
    boolean useCurrentLocation;
    List geofenceIds;

    public GeofenceManager(Context context, String str) {
        // This is add mode, which runs only with fine location granted or below API 23. Otherwise
        // no field is set and no client connects, so onConnected never runs.
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0 || Build.VERSION.SDK_INT < 23) {
            this.context = context;
            this.dealerId = str;
            // True selects the push-message branch of onConnected(Bundle); only this constructor sets it.
            this.useCurrentLocation = true;
            this.pushMessages = PushMessageStore.loadMessages(context);
            this.apiClient = new GoogleApiClient.Builder(context).addApi(LocationServices.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
            this.apiClient.connect();
        }
    }

    public GeofenceManager(Context context, List list) {
        // This is removal mode, with no permission check; the given ids are unregistered once the
        // client connects.
        this.context = context;
        this.geofenceIds = list;
        this.useCurrentLocation = false;
        this.pushMessages = PushMessageStore.loadMessages(context);
        this.apiClient = new GoogleApiClient.Builder(context).addApi(LocationServices.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
        this.apiClient.connect();
    }

    private void removeExpiredMessages() {
        if (this.pushMessages != null) {
            // A message is deleted when the current time, read once before the loop, is after its
            // triggerDate moved forward by durationDays in Calendar field 6. instance2 is reused,
            // and setTime resets it for each message.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(this.context.getString(R.string.push_message_date_format));
            new Date();
            Calendar instance = Calendar.getInstance();
            Calendar instance2 = Calendar.getInstance();
            for (int i = 0; i < this.pushMessages.size(); i++) {
                try {
                    // A triggerDate that does not match the format, including an empty one, throws
                    // ParseException, so that message is left in place.
                    Date parse = simpleDateFormat.parse(((PushMessage) this.pushMessages.get(i)).triggerDate);
                    instance2.setTime(parse);
                    instance2.add(6, Integer.parseInt(((PushMessage) this.pushMessages.get(i)).durationDays));
                    if (instance.getTime().after(instance2.getTime())) {
                        GeoMessageDatabase geoMessageDatabase = new GeoMessageDatabase(this.context);
                        String str = ((PushMessage) this.pushMessages.get(i)).id;
                        SQLiteDatabase writableDatabase = geoMessageDatabase.getWritableDatabase();
                        // Rows are deleted by the id column, opening and closing a writable
                        // database for each expired message.
                        writableDatabase.delete("geoMessages", "id = ?", new String[]{String.valueOf(str)});
                        writableDatabase.close();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (java.text.ParseException e2) {
                    e2.printStackTrace();
                }
            }
            // Reloaded from PushMessageStore so that removeStaleGeofences and onConnected walk the
            // list after these deletions.
            this.pushMessages = PushMessageStore.loadMessages(this.context);
        }
    }

    private void removeStaleGeofences() {
        if (this.pushMessages != null) {
            // Collects the ids of messages that have no geoMessages row with a matching messageId,
            // then unregisters them in one call. An empty collection skips the call.
            ArrayList arrayList = new ArrayList();
            GeoMessageDatabase geoMessageDatabase = new GeoMessageDatabase(this.context);
            for (int i = 0; i < this.pushMessages.size(); i++) {
                String str = ((PushMessage) this.pushMessages.get(i)).id;
                Cursor rawQuery = geoMessageDatabase.getWritableDatabase().rawQuery("SELECT * from geoMessages WHERE messageId = ?", new String[]{String.valueOf(str)});
                boolean z = rawQuery.getCount() > 0;
                rawQuery.close();
                if (!z) {
                    arrayList.add(((PushMessage) this.pushMessages.get(i)).id);
                }
            }
            if (arrayList.size() > 0) {
                LocationServices.GeofencingApi.removeGeofences(this.apiClient, arrayList);
            }
        }
    }

    @Override
    public final void onConnected(Bundle bundle) {
        if (this.useCurrentLocation) {
            String str = this.dealerId;
            int i = GeofenceConfig.mode;
            GeofenceStore geofenceStore = new GeofenceStore(this.context);
            ArrayList arrayList = new ArrayList();
            // Cleanup and registration run only when Play services returns 0; for any other result
            // the connection does nothing.
            boolean z = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.context) == 0;
            if (z) {
                Log.d("Geofence Detection", this.context.getString(R.string.play_services_available));
            }
            if (z) {
                removeExpiredMessages();
                removeStaleGeofences();
                if (this.pushMessages != null) {
                    for (int i2 = 0; i2 < this.pushMessages.size(); i2++) {
                        // Only messages with an empty triggerDate and a matching dealer become
                        // geofences. Latitude, longitude and radius are parsed from stored
                        // strings, and each entry is also recorded in GeofenceStore under the
                        // message id.
                        if (((PushMessage) this.pushMessages.get(i2)).triggerDate.length() == 0 && ((PushMessage) this.pushMessages.get(i2)).matchesDealer(str)) {
                            GeofenceEntry geofenceEntry = new GeofenceEntry(((PushMessage) this.pushMessages.get(i2)).id, Double.parseDouble(((PushMessage) this.pushMessages.get(i2)).latitude), Double.parseDouble(((PushMessage) this.pushMessages.get(i2)).longitude), Float.parseFloat(((PushMessage) this.pushMessages.get(i2)).radius));
                            geofenceStore.addGeofence(((PushMessage) this.pushMessages.get(i2)).id, geofenceEntry);
                            arrayList.add(geofenceEntry.buildGeofence());
                        }
                    }
                    try {
                        // Nothing is sent to the geofencing API when no message qualified.
                        if (arrayList.size() > 0) {
                            Intent intent = new Intent(this.context, GeofenceTransitionsIntentService.class);
                            // Transitions for all added geofences reach
                            // GeofenceTransitionsIntentService through this single PendingIntent
                            // with request code 0.
                            PendingIntent service = PendingIntent.getService(this.context, 0, intent, 134217728);
                            GeofencingApi dVar = LocationServices.GeofencingApi;
                            GoogleApiClient uVar = this.apiClient;
                            GeofencingRequest.Builder fVar = new GeofencingRequest.Builder();
                            fVar.a();
                            fVar.addGeofences(arrayList);
                            dVar.addGeofences(uVar, fVar.build(), service);
                        }
                    } catch (UnsupportedOperationException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (this.geofenceIds.size() > 0) {
            LocationServices.GeofencingApi.removeGeofences(this.apiClient, this.geofenceIds);
        }
    }

    @Override
    public final void onConnectionSuspended(int i) {
    }

    /**
     * There is no handling for suspension or failure; a failed connection never reaches
     * onConnected, so nothing is added or removed.
     */
    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
    }
}
