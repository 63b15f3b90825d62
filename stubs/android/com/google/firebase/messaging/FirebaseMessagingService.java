// Stand-in for Firebase's FirebaseMessagingService, which can't be had here: the app's subclass
// (declared in the manifest with the action com.google.firebase.MESSAGING_EVENT) gets the token
// through onNewToken and each push through onMessageReceived. FirebaseMessaging.deliver hands
// them over on the caller's thread (the real SDK does so on a worker thread of the service).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    final void handle(Context context, String token, RemoteMessage message) {
        attachBaseContext(context);
        if (token != null) onNewToken(token);
        if (message != null) onMessageReceived(message);
    }
}
