/*
 * Click listener for the summary's location row. It logs the press under the summary's page name,
 * then starts the location selector with the summary as the launching context.
 */
package com.mirizo.hillsidehonda.pro.ui.serviceguide;

import android.content.Intent;
import android.view.View;

import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.ui.PreferredLocationSelectorActivity;

/** The summary's location row: opens the preferred location selector. */
final class LocationClickListener implements View.OnClickListener {
    final ScheduleServiceGuideSummary summary;

    LocationClickListener(ScheduleServiceGuideSummary summary) {
        this.summary = summary;
    }

    public final void onClick(View paramView) {
        // The event is recorded before the selector screen opens.
        AnalyticsTracker.trackEvent(this.summary.context, this.summary.pageName, "button_press", "select_location");
        this.summary.startActivity(new Intent(this.summary, PreferredLocationSelectorActivity.class));
    }
}
