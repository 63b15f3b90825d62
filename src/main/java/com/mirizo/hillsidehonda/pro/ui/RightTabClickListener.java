/*
 * Mirror of the left tab listener: on click it highlights the right tab, hides the chat list,
 * shows the service items and scroll view, and logs an analytics event.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;

/**
 * The Right Tab's listener.
 *
 */
final class RightTabClickListener implements View.OnClickListener {

    final VehicleDropOffActivity activity;

    RightTabClickListener(VehicleDropOffActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Process right tab click. Within there, show right tab, hide left, change
     * tab focuses.
     */
    @Override
    public final void onClick(View view) {
        VehicleDropOffActivity.dimOtherButtons(activity, "right");
        activity.btnRightText.setTypeface(null, Typeface.BOLD);
        activity.btnRightText.setTextColor(Color.WHITE);
        activity.btnRight.setBackgroundColor(Color.BLACK);
        activity.chatList.setVisibility(View.INVISIBLE);
        activity.serviceItemsLayout.setVisibility(View.VISIBLE);
        activity.scrollView.setVisibility(View.VISIBLE);
        // Unlike the left tab, the message entry is hidden with GONE whatever messageEntryVisible
        // holds, so it takes no layout space.
        activity.messageEntryLayout.setVisibility(View.GONE);
        AnalyticsTracker.trackEvent(activity.context, "my_garage_virtual_service_manager", "button_press", "service_items" + activity.analyticsParams);
    }
    
}
