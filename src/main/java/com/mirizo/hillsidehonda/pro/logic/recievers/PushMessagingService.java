package com.mirizo.hillsidehonda.pro.logic.recievers;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.mirizo.hillsidehonda.pro.data.UserPrefs;
import com.mirizo.hillsidehonda.pro.ui.PushMessageDownloader;

import java.util.Map;

/*
 * Receives the push token and the pushes from Firebase. The token is stored for RegisterDeviceTask.
 * A service message (type "vdo", with msg_type and message) counts as one drop-off update for the
 * main screen's badge, and its msg_type, unless "chat", is kept as the vehicle status (the main
 * screen opens on My Garage while the vehicle is at the dealer). It goes out as the ordered broadcast
 * com.mirizo.hillsidehonda.BROADCAST: an open drop-off or garage screen refreshes and ends it,
 * otherwise VSMReciever posts the notification. Any other push is a postboard message: the
 * messages are downloaded again.
 */
public class PushMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        UserPrefs.setDeviceToken(this, token);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        if ("vdo".equals(message.getData().get("type"))) {
            UserPrefs.addDropOffUpdate(this);
            String status = message.getData().get("msg_type");
            if (!"chat".equals(status)) UserPrefs.setVehicleStatus(this, status);
            Intent intent = new Intent("com.mirizo.hillsidehonda.BROADCAST").setPackage(getPackageName());
            for (Map.Entry<String, String> entry : message.getData().entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
            sendOrderedBroadcast(intent, null);
        } else {
            new PushMessageDownloader(this).download();
        }
    }
}
