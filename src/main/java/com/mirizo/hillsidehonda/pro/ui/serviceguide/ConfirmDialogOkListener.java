/*
 * Runs when the user taps OK on the dialog that SendAppointmentTask shows after a successful
 * request. It builds a readable requested-time label from the summary screen's fields. It then
 * opens ServiceHistoryActivity with that label, the joined service items, the vehicle's
 * getLastServiceTime value and the shared notes as extras.
 */
package com.mirizo.hillsidehonda.pro.ui.serviceguide;

import android.content.DialogInterface;
import android.content.Intent;

import com.mirizo.hillsidehonda.pro.ui.mygarage.ServiceHistoryActivity;

final class ConfirmDialogOkListener implements DialogInterface.OnClickListener {
    ConfirmDialogOkListener(SendAppointmentTask task) {
        sendTask = task;
    }

    final SendAppointmentTask sendTask;

    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        String whichTimeForStat;

        if (this.sendTask.summary.dateTimeType != null && this.sendTask.summary.dateTimeType.equalsIgnoreCase("next_best")) {
            whichTimeForStat = "Next Best Date/Time";
        } else if(this.sendTask.summary.time != null && !this.sendTask.summary.time.equalsIgnoreCase("")) {
            whichTimeForStat = this.sendTask.summary.date + " - " + this.sendTask.summary.time;
        } else {
            whichTimeForStat = this.sendTask.summary.date + " - " + this.sendTask.summary.timePeriod;
        }

        Intent mailActivityIntent = new Intent(this.sendTask.summary, ServiceHistoryActivity.class);
        mailActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mailActivityIntent.putExtra("fromMailActivity", true);
        mailActivityIntent.putExtra("service_type", this.sendTask.summary.getServiceItemsText());
        mailActivityIntent.putExtra("requested_datetime",  whichTimeForStat);
        mailActivityIntent.putExtra("customerVehicleId", this.sendTask.summary.vehicle.getLastServiceTime());

        // notes is the static field on ScheduleServiceGuideSummary, so this reads whatever value
        // was last stored there.
        mailActivityIntent.putExtra("comments", ScheduleServiceGuideSummary.notes);
        this.sendTask.summary.startActivity(mailActivityIntent);
    }
}
