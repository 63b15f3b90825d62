/*
 * Asks the vehicle sync helper, off the main thread, whether the add/edit screen's vehicle needs a
 * migration. If it does, it shows an update prompt carrying that migration intent. The progress
 * bar is shown before the lookup and hidden afterwards.
 */
package com.mirizo.hillsidehonda.pro.ui.mygarage;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.mirizo.hillsidehonda.R;

final class VehicleAddEditMigrateTask extends AsyncTask
{
	final VehicleAddEditView view;
	Intent migrationIntent;

	/**
	 * The Boolean comes from doInBackground. True means an intent was found and stored in
	 * migrationIntent, which AsyncTask makes visible here on the main thread.
	 */
	protected final void onPostExecute(Object obj)
	{
		Boolean s = (Boolean)obj;
		if (s.booleanValue())
		{
			String prompt = view.getString(R.string.we_need_you_to_update_some_of_your_vehicle_information_) + " \n\n" + view.getString(R.string.notice_you_will_not_be_able_to_create_service_appointments_with_this_vehicle_until_you_perform_this_update_);
			// The progress bar is passed to the alert helper as well; it is then set to GONE below
			// whichever way the check went.
			view.vehicleSyncHelper.showUpdateAlert(prompt, migrationIntent, view.progressBar);
		}
		view.progressBar.setVisibility(View.GONE);
		super.onPostExecute(s);
	}

	protected final void onPreExecute() {
     // show the progress bar so the user knows what's going on
    view.progressBar.setVisibility(View.VISIBLE);
	}

	protected final Object doInBackground(Object[] objArr)
	{
		Thread.currentThread().setName("VehicleAddEditView - migrateVehicle (AsyncTask)");

		// A null intent means no migration is needed, so false is returned and no prompt is shown.
		migrationIntent = view.vehicleSyncHelper.getMigrationIntent(view.vehicle, "VehicleAddEditView");
		if (migrationIntent != null)
		{
			return Boolean.valueOf(true);
		}
		else
		{
			return Boolean.valueOf(false);
		}
	}

  private VehicleAddEditMigrateTask(VehicleAddEditView vehicleAddEditView) {
  	view = vehicleAddEditView;
  }

  VehicleAddEditMigrateTask(VehicleAddEditView vehicleAddEditView, byte ignored) {
  	this(vehicleAddEditView);
  }

}
