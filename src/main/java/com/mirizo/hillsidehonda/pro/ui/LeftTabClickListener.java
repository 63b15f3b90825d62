/*
 * Switches VehicleDropOffActivity to its message tab on click: dims the other buttons, highlights
 * the left tab, shows the chat list, hides the service items and scroll view, and logs an
 * analytics event.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;

/**
 * The Left Tab's listener.
 *
 */
final class LeftTabClickListener implements View.OnClickListener {

    final VehicleDropOffActivity activity;

    LeftTabClickListener(VehicleDropOffActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Process left tab click. Within there, show left tab, hide right, change
     * tab focuses.
     */
    @Override
    public final void onClick(View view) {
        VehicleDropOffActivity.dimOtherButtons(activity, "left");
        activity.btnLeftText.setTypeface(null, Typeface.BOLD);
        activity.btnLeftText.setTextColor(Color.WHITE);
        activity.btnLeft.setBackgroundColor(Color.BLACK);
        activity.chatList.setVisibility(View.VISIBLE);
        activity.serviceItemsLayout.setVisibility(View.INVISIBLE);
        activity.scrollView.setVisibility(View.INVISIBLE);
        // The entry box comes back only when messageEntryVisible is set; the right tab hides it
        // with GONE.
        if (activity.messageEntryVisible) {
            activity.messageEntryLayout.setVisibility(View.VISIBLE);
        }
        // The label is message_center plus analyticsParams, which sets this tab apart from
        // service_items in the right tab.
        AnalyticsTracker.trackEvent(activity.context, "my_garage_virtual_service_manager", "button_press", "message_center" + activity.analyticsParams);
    }
    
}
