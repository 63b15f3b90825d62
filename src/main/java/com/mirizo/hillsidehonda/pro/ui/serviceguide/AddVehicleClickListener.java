/*
 * Handles the add-vehicle button on the first service-guide step. It records a button_press
 * analytics event under the schedule_service_guide category, then passes the step to
 * AlertHelper.startAddVehicle with the "service_guide" origin tag.
 */
package com.mirizo.hillsidehonda.pro.ui.serviceguide;

import android.view.View;

import com.mirizo.hillsidehonda.pro.logic.image.AlertHelper;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;

final class AddVehicleClickListener implements View.OnClickListener {
    AddVehicleClickListener(ScheduleServiceGuideStep1 step) {
        this.step = step;
    }

    final ScheduleServiceGuideStep1 step;

    public final void onClick(View paramView) {
        AnalyticsTracker.trackEvent(this.step.context, "schedule_service_guide", "button_press", "add_vehicle");
        AlertHelper.startAddVehicle(this.step, "service_guide");
    }
}
