/*
 * Broadcast receiver that turns an alarm broadcast into a status-bar notification whose text is
 * the alarm_message extra. Any exception while reading the intent or posting the notification is
 * caught, shown as a short error toast and printed.
 */
package com.mirizo.hillsidehonda.pro.logic.recievers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.ui.ParkingAssistantActivity;

/*
 * This will send the notification to the user for the Parking Assistant
 */
public class AlarmReceiver extends BroadcastReceiver {
    Context context;
    String message;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        try {
            // If the intent has no extras, getExtras returns null and this line throws, which
            // sends control to the catch block.
            this.message = intent.getExtras().getString("alarm_message");
            NotificationManager nm = (NotificationManager) this.context.getSystemService("notification");
            Notification notif = new Notification(R.drawable.icon, this.message, System.currentTimeMillis());
            Intent mIntent = new Intent(this.context, ParkingAssistantActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            PendingIntent.getActivity(this.context, 0, mIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            // -1 sets every default bit (sound, vibration, lights), and 16 is the FLAG_AUTO_CANCEL
            // bit.
            notif.defaults = -1;
            notif.flags |= 16;
            // The fixed id 1 means a new alarm replaces any earlier one still showing instead of
            // adding a second.
            nm.notify(1, notif);
        } catch (Exception e) {
            Toast.makeText(this.context, "There was an error", 0).show();
            e.printStackTrace();
        }
    }
}
