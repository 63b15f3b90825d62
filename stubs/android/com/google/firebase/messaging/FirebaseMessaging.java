// Stand-in for Firebase Cloud Messaging (FirebaseMessaging): the real one needs Google's
// services app and Firebase servers, which can't be had here. getToken answers one token made
// on this device (the real one returns it through a Task). deliverToken and deliver play
// Firebase's part towards the app: they find the app's messaging service in its manifest
// (action com.google.firebase.MESSAGING_EVENT) and hand it the token or a push's data.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }

    /** Gives the app's messaging service this device's token (onNewToken), as on a first start. */
    public void deliverToken(Context context) throws ReflectiveOperationException {
        service(context).handle(context.getApplicationContext(), token, null);
    }

    /** Gives the app's messaging service a push with this data (onMessageReceived). */
    public void deliver(Context context, Map<String, String> data) throws ReflectiveOperationException {
        service(context).handle(context.getApplicationContext(), null, new RemoteMessage(data));
    }

    private static FirebaseMessagingService service(Context context) throws ReflectiveOperationException {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services.isEmpty()) throw new ClassNotFoundException("no service for com.google.firebase.MESSAGING_EVENT");
        return (FirebaseMessagingService) Class.forName(services.get(0).serviceInfo.name).getDeclaredConstructor().newInstance();
    }
}
