// Stand-in for Firebase Cloud Messaging (FirebaseMessaging): the real one needs Google's
// services app and Firebase servers, which can't be had here. getToken answers one token made
// on this device (the real one returns it through a Task).
package com.google.firebase.messaging;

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
}
