// Stand-in for Google Play services analytics (Tracker): the real one sends hits to Google's
// servers, which can't be had here. It records nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    public void setAppId(String appId) {
    }

    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> hit) {
    }
}
