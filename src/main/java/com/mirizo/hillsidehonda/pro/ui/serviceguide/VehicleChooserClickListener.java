/*
 * Handles step 1's choose-vehicle button: it logs a choose_vehicle button_press under the fixed
 * page name schedule_service_guide, then calls the step's showVehicleChooser.
 */
package com.mirizo.hillsidehonda.pro.ui.serviceguide;

import android.view.View;

import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;

final class VehicleChooserClickListener implements View.OnClickListener {
    final ScheduleServiceGuideStep1 step;

    VehicleChooserClickListener(ScheduleServiceGuideStep1 step) {
        this.step = step;
    }

    public final void onClick(View paramView) {
        AnalyticsTracker.trackEvent(this.step.context, "schedule_service_guide", "button_press", "choose_vehicle");
        this.step.showVehicleChooser();
    }
}
