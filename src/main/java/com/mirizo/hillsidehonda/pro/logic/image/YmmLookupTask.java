package com.mirizo.hillsidehonda.pro.logic.image;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

/**
 * Looks up the year, make and model of the vehicle in the background
 * and opens the resulting screen.
 */
final class YmmLookupTask extends AsyncTask {
    /**
     * Runs the year, make and model lookup off the main thread, with the owner's view as a busy
     * indicator.
     */
    final VehicleMigration owner;
    Intent intent;

    YmmLookupTask(VehicleMigration owner) {
        this.owner = owner;
    }

    @Override
    protected void onPostExecute(Object result) {
        // The Boolean returned by doInBackground.
        boolean success = (Boolean) result;
        if (success) {
            owner.context.startActivity(intent);
            owner.view.setVisibility(View.GONE);
        }
        super.onPostExecute(success);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before the work starts. owner.view must already be set.
        owner.view.setVisibility(View.VISIBLE);
        owner.view.bringToFront();
        super.onPreExecute();
    }

    /*
     * Check with the API to see if we can migrate this chosenVehicle
     */
    @Override
    protected Object doInBackground(Object... vehicle) {
        // Names the worker thread so it can be identified in thread dumps.
        Thread.currentThread().setName("MigrationUtils - getYMMData (AsyncTask)");
        // With skipVinLookup true, this goes straight to the year check. It is null only when both
        // features are off, in which case the vehicle was already saved as entered.
        intent = owner.getMigrationIntent(owner.vehicle, owner.fromWhatActivity, true);
        if (intent != null)
            return true;
        else
            return false;
    }
}
