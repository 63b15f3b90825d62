/*
 * Sends Google Analytics hits to every tracking id that AppSettings returns for the context:
 * trackEvent sends one event hit per id, and trackScreenView sends one screen-view hit per id
 * tagged with dealer, user and email custom dimensions. Neither method keeps state between calls,
 * and a new Tracker is obtained for each id on every call.
 */
package com.mirizo.hillsidehonda.pro.logic.image;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;
import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.UserPrefs;
import com.mirizo.hillsidehonda.pro.data.xml.AppSettings;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;

public final class AnalyticsTracker {

  /**
   * If getTrackingIds returns an empty array, the loop never runs and no hit is sent.
   */
  public static void trackEvent(Context context, String category, String action, String label) {
    String[] trackingIds = AppSettings.getTrackingIds(context);
    Tracker[] trackers = new Tracker[trackingIds.length];

    for (int i = 0; i < trackingIds.length; i++) {
      trackers[i] = GoogleAnalytics.getInstance(context).newTracker(trackingIds[i]);
      trackers[i].send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
    }
  }

  public static void trackScreenView(Context context, String screenName) {
    String[] trackingIds = AppSettings.getTrackingIds(context);
    Tracker[] trackers = new Tracker[trackingIds.length];

    for (int i = 0; i < trackingIds.length; i++){
      trackers[i] = GoogleAnalytics.getInstance(context).newTracker(trackingIds[i]);
      trackers[i].setAppId(context.getString(R.string.bundle_id));
      HitBuilders.ScreenViewBuilder hitBuilder = new HitBuilders.ScreenViewBuilder();
      // Dimension 1 is always set from the stored dealer. Dimensions 2 and 3 are added only when
      // the user id is not "0" (any case) and the email id is non-empty, so anonymous hits carry
      // only the dealer.
      hitBuilder.setCustomDimension(1, DealerData.getStoredDealer(context).id);
      String uId = UserPrefs.getUserId(context);
      if (uId != null && !uId.equalsIgnoreCase("0")) {
        hitBuilder.setCustomDimension(2, uId);
      }
      String eId = UserPrefs.getEmailId(context);
      if (eId != null && !eId.equalsIgnoreCase("")) {
        hitBuilder.setCustomDimension(3, eId);
      }
      // The screen name is set on the tracker before send so that the screen-view hit carries it.
      trackers[i].setScreenName(screenName);
      trackers[i].send(hitBuilder.build());
    }


  }

}
