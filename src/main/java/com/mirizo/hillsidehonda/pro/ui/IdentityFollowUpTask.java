package com.mirizo.hillsidehonda.pro.ui;

import android.os.AsyncTask;

import com.mirizo.hillsidehonda.pro.data.UserPrefs;
import com.mirizo.hillsidehonda.pro.logic.image.ServerRequester;

/**
 * Runs after the profile went to the back end: when a push token is stored, registers it again so
 * that it goes with the customer id.
 */
final class IdentityFollowUpTask extends AsyncTask {

    final IdentityActivity activity;

    IdentityFollowUpTask(IdentityActivity identityActivity, byte ignored) {
        activity = identityActivity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        if (!UserPrefs.getDeviceToken(activity.context).equals("0"))
            ServerRequester.registerDevice(activity.context);
        return null;
    }
}
