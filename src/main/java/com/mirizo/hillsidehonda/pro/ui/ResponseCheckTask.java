/*
 * Fetches a server reply through ServerRequester on a background thread and acts on it on the UI
 * thread. onPreExecute must copy the activity's context before doInBackground uses it;
 * onPostExecute then syncs vehicles when a profile is being created, reads the reply body, saves
 * it to UserPrefs only when it is exactly "true", and always starts an IdentityFollowUpTask.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;

import com.mirizo.hillsidehonda.pro.data.UserPrefs;
import com.mirizo.hillsidehonda.pro.logic.image.ServerRequester;

final class ResponseCheckTask extends AsyncTask {

    HttpEntity response;
    Context context;
    final IdentityActivity activity;

    private ResponseCheckTask(IdentityActivity identityActivity) {
        super();
        activity = identityActivity;
    }

    ResponseCheckTask(IdentityActivity identityActivity, byte ignored) {
        this(identityActivity);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        ServerRequester.prepare(context);
        response = ServerRequester.fetchResponse(context);
        return null;
    }

    @Override
    protected final void onPostExecute(Object obj) {
            Void result = (Void)obj;
            if(activity.isCreatingProfile)
                activity.syncVehicles();
            String s = "";
            try {
                // A null response, parse error or read failure is logged as a failed save and
                // leaves s empty, so nothing is saved but the follow-up task still runs.
                s = EntityUtils.toString(response);
            }
            catch(ParseException parseexception) {
                activity.trackProfileSaveFailed();
            }
            catch(IOException ioexception) {
                activity.trackProfileSaveFailed();
            } catch (NullPointerException npe) {
                activity.trackProfileSaveFailed();
            }
            if(s.equals("true")) {
                UserPrefs.save(activity.context, s);
            }
            (new IdentityFollowUpTask(activity, (byte)0)).execute(new Void[0]);
            super.onPostExecute(result);
            return;
        }

    @Override
    protected final void onPreExecute() {
            context = activity.context;
            super.onPreExecute();
        }

}
