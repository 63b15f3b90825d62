/*
 * Checks in the background whether step one's chosen vehicle needs a data update, and shows a
 * progress overlay while it works. onPreExecute finds the overlay and shows it. doInBackground
 * asks the step's migrationHelper for a migration intent and reports whether one came back.
 * onPostExecute shows the update alert when an intent exists and hides the overlay in both cases.
 */
package com.mirizo.hillsidehonda.pro.ui.serviceguide;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;

import com.mirizo.hillsidehonda.R;

final class MigrateVehicleTask extends AsyncTask {
    Intent migrateIntent;
    RelativeLayout progressView;
    final ScheduleServiceGuideStep1 step;

    MigrateVehicleTask(ScheduleServiceGuideStep1 step) {
        this.step = step;
    }

    protected final Object doInBackground(Object[] paramArrayOfVoid) {
        Thread.currentThread().setName("ScheduleServiceGuideStep1 - migrateVehicle (AsyncTask)");
        this.migrateIntent = this.step.migrationHelper.getMigrationIntent(this.step.chosenVehicle, "service_guide");
        // The Boolean result only says whether an intent was returned; the intent itself is kept
        // in migrateIntent for onPostExecute to use.
        return this.migrateIntent != null;
    }

    protected final void onPostExecute(Object paramObject) {
        Boolean result = (Boolean)paramObject;
        if (result) {
            String str = this.step.getString(R.string.we_need_you_to_update_some_of_your_vehicle_information_) + "\n\n" + this.step.getString(R.string.notice_you_will_not_be_able_to_create_service_appointments_with_this_vehicle_until_you_perform_this_update_);
            // progressView is handed to the alert before the next line sets it GONE.
            this.step.migrationHelper.showUpdateAlert(str, this.migrateIntent, this.progressView);
        }
        this.progressView.setVisibility(View.GONE);
        super.onPostExecute(result);
    }

    protected final void onPreExecute() {
        this.progressView = (RelativeLayout)this.step.findViewById(R.id.ScheduleServiceGuideVehicleProgressView);
        this.progressView.setVisibility(View.VISIBLE);
        this.progressView.bringToFront();
        super.onPreExecute();
    }
}
