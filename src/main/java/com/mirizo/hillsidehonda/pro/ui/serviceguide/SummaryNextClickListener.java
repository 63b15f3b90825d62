/*
 * Handles the summary's send button: it logs a "send" button_press event under the summary's
 * pageName and passes the work to ScheduleServiceGuideSummary.runSummaryTask.
 */
package com.mirizo.hillsidehonda.pro.ui.serviceguide;

import android.view.View;

import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;

/** Send: checks the server (SummaryTask), which then sends the appointment. */
final class SummaryNextClickListener implements View.OnClickListener {
    /**
     * The owning summary screen; its context and pageName label the event.
     */
    final ScheduleServiceGuideSummary summary;

    SummaryNextClickListener(ScheduleServiceGuideSummary summary) {
        this.summary = summary;
    }

    public final void onClick(View paramView) {
        AnalyticsTracker.trackEvent(this.summary.context, this.summary.pageName, "button_press", "send");
        ScheduleServiceGuideSummary.runSummaryTask(this.summary);
    }
}
