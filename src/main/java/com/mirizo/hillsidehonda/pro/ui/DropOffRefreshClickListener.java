/*
 * Click listener that sends every click, whatever the view, to
 * VehicleDropOffActivity.refreshDropOffs for the activity it was built with.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.view.View;

/**
 * Refresh button click listener.
 *
 */
final class DropOffRefreshClickListener implements View.OnClickListener {

    final VehicleDropOffActivity activity;

    DropOffRefreshClickListener(VehicleDropOffActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Reloads the current vehicle's data.
     */
    @Override
    public final void onClick(View view) {
        VehicleDropOffActivity.refreshDropOffs(activity);
    }
    
}
