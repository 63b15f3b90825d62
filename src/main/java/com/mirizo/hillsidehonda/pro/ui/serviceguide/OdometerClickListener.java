/*
 * Opens VehicleMileageActivity for the vehicle chosen on step one, after logging an
 * update_odometer button press. The intent carries the origin tag "service_guide", the vehicle's
 * nickname and the vehicle object itself, and the activity is started for a result with request
 * code 0.
 */
package com.mirizo.hillsidehonda.pro.ui.serviceguide;

import android.content.Intent;
import android.view.View;

import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.ui.mygarage.VehicleMileageActivity;

final class OdometerClickListener implements View.OnClickListener {
    OdometerClickListener(ScheduleServiceGuideStep1 step) {
        this.step = step;
    }

    final ScheduleServiceGuideStep1 step;

    public final void onClick(View paramView) {
        AnalyticsTracker.trackEvent(this.step.context, "schedule_service_guide", "button_press", "update_odometer");
        Intent localIntent = new Intent(this.step, VehicleMileageActivity.class);
        localIntent.putExtra("fromWhatActivity", "service_guide");
        // chosenVehicle must be non-null here, because getNickname is called on it without a
        // check.
        localIntent.putExtra("vehicleName", step.chosenVehicle.getNickname());
        localIntent.putExtra("chosenVehicle", this.step.chosenVehicle);
        step.startActivityForResult(localIntent, 0);
    }
}
