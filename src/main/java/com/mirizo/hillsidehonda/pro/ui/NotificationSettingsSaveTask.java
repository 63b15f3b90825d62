/*
 * Posts the settings map as a URL-encoded form on a background thread and turns the plain-text
 * answer into a Boolean. The UI thread then shows the result. The loading overlay is shown before
 * the request and hidden afterwards, whatever the outcome.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.mirizo.hillsidehonda.R;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Saves the settings map of NotificationSettingsActivity to the back end (POST
 * /api/notification_settings with sales, service and general = "true"/"false"; the answer is
 * "true" when saved), then closes the screen, or tells the user it could not.
 */
final class NotificationSettingsSaveTask extends AsyncTask {

    final NotificationSettingsActivity activity;

    NotificationSettingsSaveTask(NotificationSettingsActivity settingsActivity) {
        activity = settingsActivity;
    }

    @Override
    protected final void onPreExecute() {
        activity.loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        try {
            // For example, the ids are followed by "&sales=true&service=false&general=true".
            String form = NotificationSettingsLoadTask.ids(activity) + "&sales=" + activity.settings.get("sales")
                    + "&service=" + activity.settings.get("service") + "&general=" + activity.settings.get("general");
            HttpPost post = new HttpPost(activity.getString(R.string.appcenter) + "/api/notification_settings");
            StringEntity entity = new StringEntity(form);
            entity.setContentType("application/x-www-form-urlencoded");
            post.setEntity(entity);
            // Any body other than "true" after trimming counts as a failure, and so does any
            // exception. The Boolean is autoboxed for onPostExecute's cast.
            return EntityUtils.toString(new DefaultHttpClient().execute(post).getEntity()).trim().equals("true");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        activity.loadingLayout.setVisibility(View.GONE);
        if ((Boolean) result) {
            Toast.makeText(activity, R.string.notification_settings_saved, Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            // The screen stays open on failure, so the user can try saving again.
            Toast.makeText(activity, R.string.could_not_send_check_connection_and_try_again_later, Toast.LENGTH_LONG).show();
        }
    }
}
