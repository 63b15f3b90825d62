/*
 * Handles the OK button of the update alert. If the migration intent carries a badVin or
 * yearOutOfRange flag, it builds a second dialog listing the recovery options that the feature
 * flags allow. Otherwise it starts the intent directly. BadVinOptionClickListener handles the
 * option the user picks, reading its label back from the same adapter.
 */
package com.mirizo.hillsidehonda.pro.logic.image;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.mirizo.hillsidehonda.R;

final class BadVinClickListener implements DialogInterface.OnClickListener {
    final VehicleMigration owner;
    final Intent intent;
    final View view;

    BadVinClickListener(VehicleMigration owner, Intent intent, View view) {
        this.owner = owner;
        this.intent = intent;
        this.view = view;
    }

    /**
     * The view is stored on the owner before the option dialog appears because the year, make,
     * model lookup later shows and hides that view.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Bad VIN or year out of range: offer other ways to identify the vehicle
        if (intent.getBooleanExtra("badVin", false) ||
                intent.getBooleanExtra("yearOutOfRange", false)) {
            // add the dialog options:
            // VIN
            owner.view = this.view;
            final ArrayAdapter<String> yearsAdapter = new ArrayAdapter<>(owner.context,
                    R.layout.shared_dropdown_item);
            // With vin_decoding disabled, neither VIN option is listed; Ignore is always added, so
            // the list is never empty.
            if (!FeatureFlags.isDisabled(owner.context, "vin_decoding")) {
                yearsAdapter.add("Scan Vin");
                yearsAdapter.add("Edit VIN");
            }
            // YMM
            if (!FeatureFlags.isDisabled(owner.context, "ymm_selection")) {
                yearsAdapter.add("Enter Year, Make, Model");
            }
            // or take no action
            yearsAdapter.add("Ignore");

            AlertDialog.Builder purchaseDateAlert = new AlertDialog.Builder(owner.context);
            // Set the adapter and on click
            purchaseDateAlert.setAdapter(yearsAdapter, new BadVinOptionClickListener(owner, yearsAdapter));
            purchaseDateAlert.setTitle("VIN Not Valid");
            AlertDialog userAlert = purchaseDateAlert.create();
            userAlert.show();
        } else {
            // With neither flag set, the intent already targets the next migration screen, so it
            // is started as is.
            owner.context.startActivity(intent);
        }
    }
}
