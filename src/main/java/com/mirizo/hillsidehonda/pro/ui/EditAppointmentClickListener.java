/*
 * Opens ScheduleServiceGuideStep3 in edit mode for the current drop off, passing its id, the names
 * of its chosen service options and the vehicle name as extras.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.content.Intent;
import android.view.View;

import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.ui.serviceguide.ScheduleServiceGuideStep3;

final class EditAppointmentClickListener
        implements View.OnClickListener
{
    EditAppointmentClickListener(VehicleDropOffActivity vehicledropoffactivity)
    {
        super();
        activity = vehicledropoffactivity;
    }

    public final void onClick(View view)
    {
        Intent intent = new Intent(activity, ScheduleServiceGuideStep3.class);
        intent.putExtra("vehicleDropOffId", activity.dropOffId);
        intent.putStringArrayListExtra("chosenServiceItems", activity.dropOffStatus.getServiceOptionNames());
        intent.putExtra("vehicleName", activity.vehicleName);
        intent.putExtra("editMode", true);
        // The analytics label is edit_appointment followed directly by the activity's
        // analyticsParams, and it is logged before the screen starts.
        AnalyticsTracker.trackEvent(activity.context, "my_garage_virtual_service_manager", "button_press", (new StringBuilder("edit_appointment")).append(activity.analyticsParams).toString());
        activity.startActivity(intent);
    }

    final VehicleDropOffActivity activity;
}
