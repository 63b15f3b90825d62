/*
 * Receiver that maps a message's msg_type to a notification. confirmed, ready_for_pickup and chat
 * get an alerting, auto-cancelling notification; closed gets none; any other type gets a plain
 * one. Every notification uses id 1337, so only the latest is shown, and each one opens
 * VehicleDropOffActivity when tapped.
 */
package com.mirizo.hillsidehonda.pro.logic.recievers;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.ui.VehicleDropOffActivity;

import java.util.HashMap;

/*
 * This is a {@link BroadcastReceiver} that posts notifications for incoming service messages
 */
@SuppressLint("NewApi")
public class VSMReciever extends BroadcastReceiver {
    Context context;
    HashMap messageCache = new HashMap();
    NotificationManager notificationManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        this.notificationManager = (NotificationManager) this.context.getSystemService("notification");
        String message = intent.getStringExtra("message");
        String msgType = intent.getStringExtra("msg_type");
        // msg_type must be present: a null value makes equals throw here, and nothing catches it.
        if (msgType.equals("confirmed")) {
            this.notificationManager.notify(1337, buildNotification(message).build());
        } else if (msgType.equals("ready_for_pickup") || msgType.equals("chat")) {
            this.notificationManager.notify(1337, buildNotification(message).build());
        } else if (!msgType.equals("closed")) {
            // Fallback: app icon, no defaults, no priority and no auto-cancel, so it stays until
            // it is replaced or cleared.
            this.notificationManager.notify(1337, new NotificationCompat.Builder(this.context).setSmallIcon(R.drawable.icon).setTicker(message).setContentTitle(this.context.getString(R.string.app_name)).setContentText(message).setContentIntent(createContentIntent()).build());
        }
    }

    private NotificationCompat.Builder buildNotification(String message) {
        // setDefaults(-1) turns on all default sound, vibration and lights, and priority 1 is
        // PRIORITY_HIGH.
        return new NotificationCompat.Builder(this.context).setSmallIcon(R.drawable.notification).setTicker(message).setContentTitle(this.context.getString(R.string.app_name)).setContentText(message).setDefaults(-1).setPriority(1).setAutoCancel(true).setContentIntent(createContentIntent());
    }

    private PendingIntent createContentIntent() {
        // Building the content intent first cancels any notification already posted with id 1337,
        // so the notify that follows posts it afresh rather than updating it.
        this.notificationManager.cancel(1337);
        Intent intent = new Intent(this.context, VehicleDropOffActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 and flags 0 mean an existing matching PendingIntent is reused.
        return PendingIntent.getActivity(this.context, 0, intent, 0);
    }
}
