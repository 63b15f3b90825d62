/*
 * On each click, hands the activity it was built with to VehicleDropOffActivity's static
 * cancelDropOff.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.view.View;

/**
 * The drop-off screen's cancel button: cancels the drop-off.
 */
final class CancelButtonClickListener implements View.OnClickListener {
    final VehicleDropOffActivity activity;

    CancelButtonClickListener(VehicleDropOffActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        VehicleDropOffActivity.cancelDropOff(activity);
    }
}
