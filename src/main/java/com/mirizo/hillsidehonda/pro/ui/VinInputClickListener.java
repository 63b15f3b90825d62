/*
 * Opens VehicleInputVinActivity with no extras, so the user can type a VIN instead of scanning it.
 * The camera activity stays beneath it on the back stack.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.content.Intent;
import android.view.View;

import com.mirizo.hillsidehonda.pro.ui.mygarage.VehicleInputVinActivity;

final class VinInputClickListener
        implements View.OnClickListener {
    VinInputClickListener(CameraActivity cameraactivity) {
        activity = cameraactivity;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(activity.context, VehicleInputVinActivity.class);
        activity.startActivity(intent);
    }

    final CameraActivity activity;
}
