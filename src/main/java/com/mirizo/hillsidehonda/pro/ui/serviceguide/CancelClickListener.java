/*
 * Cancels the service guide from its first step. It builds an intent back to ActionBarTabs on tab
 * 0 with FLAG_ACTIVITY_CLEAR_TOP, logs a "cancel" button_press event, then starts the tab host for
 * a result with request code 0.
 */
package com.mirizo.hillsidehonda.pro.ui.serviceguide;

import android.content.Intent;
import android.view.View;

import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.ui.ActionBarTabs;

final class CancelClickListener implements View.OnClickListener {
    final ScheduleServiceGuideStep1 step;

    CancelClickListener(ScheduleServiceGuideStep1 step) {
        this.step = step;
    }

    public final void onClick(View paramView) {
        Intent localIntent = new Intent(this.step, ActionBarTabs.class);
        // The tab goes in as the int 0, the same key and type that BackToTabsClickListener uses.
        localIntent.putExtra("tab", 0);
        localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        AnalyticsTracker.trackEvent(this.step.context, "schedule_service_guide", "button_press", "cancel");
        this.step.startActivityForResult(localIntent, 0);
    }
}
