package com.mirizo.hillsidehonda;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingApi;
import com.mirizo.hillsidehonda.pro.data.database.GeoMessageDatabase;
import com.mirizo.hillsidehonda.pro.data.xml.PushMessageStore;
import com.mirizo.hillsidehonda.pro.logic.models.PushMessage;

import java.util.ArrayList;

/**
 * Receives the geofence transitions GeofenceManager registered. On entering a geofence it records
 * the push message of that id as triggered and shows it as a notification that opens the
 * message board.
 */
public class GeofenceTransitionsIntentService extends IntentService {

    public GeofenceTransitionsIntentService() {
        super("GeofenceTransitionsIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent.getIntExtra(GeofencingApi.EXTRA_TRANSITION, -1) != Geofence.GEOFENCE_TRANSITION_ENTER) {
            return;
        }
        ArrayList<String> ids = intent.getStringArrayListExtra(GeofencingApi.EXTRA_REQUEST_IDS);
        ArrayList messages = PushMessageStore.loadMessages(this);
        for (int i = 0; messages != null && i < messages.size(); i++) {
            PushMessage message = (PushMessage) messages.get(i);
            if (ids != null && ids.contains(message.id)) {
                new GeoMessageDatabase(this).addGeoMessage(message);
                showNotification(message);
            }
        }
    }

    private void showNotification(PushMessage message) {
        // The start screen, named so that the geofencing doesn't need the start to compile.
        Intent open = new Intent("OPEN_POSTBOARD").setClassName(this, "com.mirizo.hillsidehonda.pro.ui.SplashScreen");
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.notify(message.id, 0, new NotificationCompat.Builder(this).setSmallIcon(R.drawable.notification)
                .setContentTitle(getString(R.string.app_name)).setContentText(message.subject)
                .setTicker(message.subject).setDefaults(-1).setAutoCancel(true).setContentIntent(contentIntent).build());
    }
}
