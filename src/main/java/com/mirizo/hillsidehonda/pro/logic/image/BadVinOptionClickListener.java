/*
 * Acts on the option picked in the bad-VIN dialog by matching its label, ignoring case, against
 * the strings BadVinClickListener put in the adapter, so the labels in both files must stay
 * identical. Scan and Edit start a screen carrying the migrating vehicle and fromMigration set to
 * true. The YMM choice runs YmmLookupTask, and Ignore saves the vehicle as entered. A label
 * matching none of the four does nothing.
 */
package com.mirizo.hillsidehonda.pro.logic.image;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ArrayAdapter;

import com.mirizo.hillsidehonda.pro.ui.CameraActivity;
import com.mirizo.hillsidehonda.pro.ui.mygarage.VehicleInputVinActivity;

final class BadVinOptionClickListener implements DialogInterface.OnClickListener {
    final VehicleMigration owner;
    final ArrayAdapter<String> adapter;


    BadVinOptionClickListener(VehicleMigration owner, ArrayAdapter<String> yearsAdapter) {
        this.owner = owner;
        adapter = yearsAdapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // If they selected scan vin
        if (adapter.getItem(which).equalsIgnoreCase("Scan Vin")) {
            // Each choice is logged under its own badVINAlert event name before it acts.
            AnalyticsTracker.trackEvent(owner.context, "vehicle_migration",
                    "button_press", "badVINAlert/choseScanVIN");

            // Launch into the scanner, sending Chosen Vehicle
            Intent scanActivity = new Intent(owner.context, CameraActivity.class);
            scanActivity.putExtra("fromWhatActivity", owner.fromWhatActivity);
            scanActivity.putExtra("fromMigration", true);
            scanActivity.putExtra("vehicle", owner.vehicle);
            owner.context.startActivity(scanActivity);
        }
        // If they selected input VIN
        else if (adapter.getItem(which).equalsIgnoreCase("Edit VIN")) {
            AnalyticsTracker.trackEvent(owner.context, "vehicle_migration",
                    "button_press", "badVINAlert/choseEditVIN");
            // launch into the VIN edit, sending Chosen Vehicle
            Intent editActivity = new Intent(owner.context, VehicleInputVinActivity.class);
            editActivity.putExtra("fromWhatActivity", owner.fromWhatActivity);
            editActivity.putExtra("fromMigration", true);
            editActivity.putExtra("vehicle", owner.vehicle);
            // Only the edit screen receives entryType, set to manualEntry; the scan screen gets
            // the other three extras alone.
            editActivity.putExtra("entryType", "manualEntry");
            owner.context.startActivity(editActivity);
        } // If they selected YMM
        else if (adapter.getItem(which).equalsIgnoreCase("Enter Year, Make, Model")) {
            // YmmLookupTask calls getMigrationIntent with skipVinLookup true, so it goes straight
            // to the year check and shows the stored view while the lookup runs.
            AnalyticsTracker.trackEvent(owner.context, "vehicle_migration",
                    "button_press", "badVINAlert/choseEnterYMM");
            // get the YMM data, sending Chosen Vehicle
            new YmmLookupTask(owner).execute();
        }
        // If they ignored it
        else if (adapter.getItem(which).equalsIgnoreCase("Ignore")) {
            // Marks the vehicle with the manual entry type and sends it to the server; it moves to
            // another screen only when the migration began from VehicleDropOff.
            owner.saveManualVehicle();
        }
    }
}
