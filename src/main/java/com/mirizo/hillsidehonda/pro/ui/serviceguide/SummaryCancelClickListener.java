/*
 * Handles the summary screen's cancel button. It logs a "cancel" button_press event under the
 * summary's pageName, then starts ActionBarTabs with the "tab" extra set to 0.
 */
package com.mirizo.hillsidehonda.pro.ui.serviceguide;

import android.content.Intent;
import android.view.View;

import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.ui.ActionBarTabs;

/** Leaves the guide for the tabs screen, as step 1's cancel does. */
final class SummaryCancelClickListener implements View.OnClickListener {
    final ScheduleServiceGuideSummary summary;

    SummaryCancelClickListener(ScheduleServiceGuideSummary summary) {
        this.summary = summary;
    }

    public final void onClick(View paramView) {
        AnalyticsTracker.trackEvent(this.summary.context, this.summary.pageName, "button_press", "cancel");
        Intent localIntent = new Intent(this.summary, ActionBarTabs.class);
        localIntent.putExtra("tab", 0);
        // CLEAR_TOP makes an ActionBarTabs that is already in the task come forward with the
        // activities above it finished, instead of stacking another copy on top of the guide.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.summary.startActivity(localIntent);
    }
}
