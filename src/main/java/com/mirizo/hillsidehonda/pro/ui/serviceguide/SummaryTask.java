package com.mirizo.hillsidehonda.pro.ui.serviceguide;

import android.os.AsyncTask;
import android.view.View;

import com.mirizo.hillsidehonda.pro.logic.image.ConnectionHelper;

/**
 * Checks that the server is online, then sends the appointment. When it is down the retry
 * dialog shows: Retry runs SummaryMigrationTask, Cancel leaves for the garage (the summary's
 * MigrationCallback).
 */
class SummaryTask extends AsyncTask {
    final ScheduleServiceGuideSummary summary;

    SummaryTask(ScheduleServiceGuideSummary summary) {
        this.summary = summary;
    }

    protected final void onPreExecute() {
        this.summary.sendingOverlay.setVisibility(View.VISIBLE);
        this.summary.sendingOverlay.bringToFront();
    }

    protected final Object doInBackground(Object[] params) {
        Thread.currentThread().setName("ScheduleServiceGuideSummary - SummaryTask (AsyncTask)");
        return ConnectionHelper.checkConnectionWithAlert(this.summary.context, false);
    }

    protected final void onPostExecute(Object result) {
        if ((Boolean) result) {
            ScheduleServiceGuideSummary.trackAppointmentResult(this.summary);
            ScheduleServiceGuideSummary.sendAppointment(this.summary);
        } else {
            this.summary.sendingOverlay.setVisibility(View.GONE);
            ConnectionHelper.listener = this.summary;
            ConnectionHelper.showRetryDialog(this.summary, "There was a problem connecting to the server. It may not be available right now. Please try again.");
        }
    }
}
