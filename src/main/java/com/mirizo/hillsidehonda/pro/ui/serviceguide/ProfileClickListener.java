/*
 * Opens IdentityActivity from step one. Before that it logs create_profile when no profile exists
 * and edit_profile otherwise.
 */
package com.mirizo.hillsidehonda.pro.ui.serviceguide;

import android.content.Intent;
import android.view.View;

import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.ui.IdentityActivity;

final class ProfileClickListener implements View.OnClickListener {
    final ScheduleServiceGuideStep1 step;

    ProfileClickListener(ScheduleServiceGuideStep1 step) {
        this.step = step;
    }

    public final void onClick(View paramView) {
        // "noProfileAvailable" is the default that VehicleNextClickListener stores in firstName
        // when UserData has no first name. A null firstName would make equals throw here.
        if (this.step.firstName.equals("noProfileAvailable")) {
            AnalyticsTracker.trackEvent(this.step.context, "schedule_service_guide", "button_press", "create_profile");
        } else {
            AnalyticsTracker.trackEvent(this.step.context, "schedule_service_guide", "button_press", "edit_profile");
        }
        Intent localIntent = new Intent(this.step, IdentityActivity.class);
        this.step.startActivity(localIntent);
    }
}
