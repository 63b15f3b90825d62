/*
 * Fetches the notification settings on a background thread and parses the XML answer into a map of
 * tag name to trimmed text. That map then replaces the activity's settings map, which
 * NotificationCheckedListener updates and NotificationSettingsSaveTask sends. The static ids
 * builder supplies the same query string to both the load and the save requests.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.UserPrefs;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Loads this device's notification settings from the back end (GET /api/notification_settings,
 * answered as <notification_settings><sales>true</sales><service>..</service><general>..</general>
 * </notification_settings>) and shows them on the switches. Settings it can't get show as on.
 */
final class NotificationSettingsLoadTask extends AsyncTask {

    final NotificationSettingsActivity activity;

    NotificationSettingsLoadTask(NotificationSettingsActivity settingsActivity) {
        activity = settingsActivity;
    }

    // The ids every notification-settings request carries
    static String ids(Context context) throws java.io.UnsupportedEncodingException {
        // Only the device token and customer id are URL-encoded; the two resource strings are
        // appended as they are.
        return "api_key=" + context.getString(R.string.api_key) + "&bundle_id=" + context.getString(R.string.bundle_id)
                + "&device_token=" + URLEncoder.encode(UserPrefs.getDeviceToken(context), "UTF-8")
                + "&customer_id=" + URLEncoder.encode(UserPrefs.getCustomerId(context), "UTF-8");
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // A connection or parse failure leaves this map empty, or holding only the entries read
        // before the failure.
        HashMap map = new HashMap();
        try {
            InputStream in = new URL(activity.getString(R.string.appcenter) + "/api/notification_settings?" + ids(activity)).openStream();
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, "UTF-8");
            // The tag is cleared on every end tag, so whitespace between sibling elements is not
            // stored. Text directly inside the root element, before its first child, is stored
            // under the root's name.
            String tag = "";
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) tag = parser.getName();
                else if (event == XmlPullParser.END_TAG) tag = "";
                else if (event == XmlPullParser.TEXT && tag.length() > 0) map.put(tag, parser.getText().trim());
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The map is assigned before applySettings, so anything that writes activity.settings
        // afterwards, such as NotificationCheckedListener, writes into the loaded map.
        activity.settings = (HashMap) result;
        activity.applySettings(activity.settings);
        activity.loadingLayout.setVisibility(View.GONE);
    }
}
