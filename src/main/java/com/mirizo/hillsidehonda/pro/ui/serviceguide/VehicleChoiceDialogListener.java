/*
 * Handles a tap in step one's vehicle dialog. The last entry starts adding a vehicle; any other
 * index selects the vehicle at that position in step.vehicles.
 */
package com.mirizo.hillsidehonda.pro.ui.serviceguide;

import android.content.DialogInterface;

import com.mirizo.hillsidehonda.pro.logic.image.AlertHelper;
import com.mirizo.hillsidehonda.pro.logic.models.Vehicle;

final class VehicleChoiceDialogListener implements DialogInterface.OnClickListener {
    final String[] items;
    final ScheduleServiceGuideStep1 step;

    VehicleChoiceDialogListener(ScheduleServiceGuideStep1 step, String[] items) {
        this.step = step;
        this.items = items;
    }

    public final void onClick(DialogInterface paramDialogInterface, int index) {
        // the last entry is the "add vehicle" option
        if (index == this.items.length - 1) {
            AlertHelper.startAddVehicle(this.step, "service_guide");
        } else {
            ScheduleServiceGuideStep1 stepOne = this.step;
            // Dialog index i must match vehicles.get(i), because the same index is used on both
            // lists.
            stepOne.chosenVehicle = (Vehicle)this.step.vehicles.get(index);
            ScheduleServiceGuideStep1.selectVehicle(this.step,
                    ((Vehicle) this.step.vehicles.get(index)).getNickname());
        }
        // The dialog is cancelled after either branch.
        paramDialogInterface.cancel();
    }
}
