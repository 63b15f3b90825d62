package com.mirizo.hillsidehonda.pro.logic.image;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.c;
import com.google.android.gms.analytics.d;
import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.UserPrefs;
import com.mirizo.hillsidehonda.pro.data.xml.AppSettings;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;

public final class AnalyticsTracker {

  /**
   * Sends the event once per tracking id; no ids sends nothing. Trackers are made anew on every
   * call.
   */
  public static void trackEvent(Context context, String category, String action, String label) {
    String[] trackingIds = AppSettings.getTrackingIds(context);
    Tracker[] trackers = new Tracker[trackingIds.length];

    for (int i = 0; i < trackingIds.length; i++) {
      trackers[i] = GoogleAnalytics.getInstance(context).newTracker(trackingIds[i]);
      trackers[i].send(new d().a(category).b(action).c(label).a());
    }
  }

  public static void trackScreenView(Context context, String screenName) {
    String[] trackingIds = AppSettings.getTrackingIds(context);
    Tracker[] trackers = new Tracker[trackingIds.length];

    // Every tracker gets the same hit: user id is left out when null or "0", email when null or
    // empty.
    for (int i = 0; i < trackingIds.length; i++){
      trackers[i] = GoogleAnalytics.getInstance(context).newTracker(trackingIds[i]);
      trackers[i].b(context.getString(R.string.bundle_id));
      c hitBuilder = new c();
      hitBuilder.a(1, DealerData.getStoredDealer(context).dealers);
      String uId = UserPrefs.getUserId(context);
      if (uId != null && !uId.equalsIgnoreCase("0")) {
        hitBuilder.a(2, uId);
      }
      String eId = UserPrefs.getEmailId(context);
      if (eId != null && !eId.equalsIgnoreCase("")) {
        hitBuilder.a(3, eId);
      }
      trackers[i].a(screenName);
      trackers[i].send(hitBuilder.a());
    }


  }

}
