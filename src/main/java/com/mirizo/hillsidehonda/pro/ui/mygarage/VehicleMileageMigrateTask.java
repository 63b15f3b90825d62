/*
 * Checks, off the main thread, whether the vehicle chosen on the mileage screen needs a migration.
 * If it does, it shows the update prompt with the migration intent. A loading overlay covers the
 * screen from onPreExecute until onPostExecute.
 */
package com.mirizo.hillsidehonda.pro.ui.mygarage;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.logic.models.Vehicle;

final class VehicleMileageMigrateTask extends AsyncTask
{
	final VehicleMileageActivity activity;
	Intent migrationIntent;
	/**
	 * This is a copy of the activity's chosen vehicle taken on the main thread, so doInBackground
	 * reads this field instead of the activity's.
	 */
	Vehicle vehicle;
	/**
	 * The overlay is looked up when the task starts. It is used to hide the loading view and is
	 * also handed to the update alert.
	 */
	RelativeLayout loadingLayout;

	protected final void onPostExecute(Object obj)
	{
		Boolean s = (Boolean)obj;
		if (s.booleanValue())
		{
			String prompt = activity.getString(R.string.we_need_you_to_update_some_of_your_vehicle_information_) + " \n\n" + activity.getString(R.string.notice_you_will_not_be_able_to_create_service_appointments_with_this_vehicle_until_you_perform_this_update_);
			// This runs only when doInBackground found a non-null migration intent; the overlay is
			// hidden after the branch in every case.
			activity.vehicleSyncHelper.showUpdateAlert(prompt, migrationIntent, loadingLayout);
		}
		loadingLayout.setVisibility(View.GONE);
		super.onPostExecute(s);
	}

  protected final void onPreExecute()
	{
    // findViewById has to run on the main thread, which is why the lookup sits in onPreExecute and
    // not in the constructor.
    loadingLayout = (RelativeLayout)activity.findViewById(R.id.proMyGarageMileageLoadingLayout);
		loadingLayout.setVisibility(View.VISIBLE);

		vehicle = activity.chosenVehicle;
  }

  protected final Object doInBackground(Object[] objArr)
  {
		Thread.currentThread().setName("VehicleMileageActivity - migrateVehicle (AsyncTask)");

		// The helper's result decides the outcome: non-null gives true and the prompt, null gives
		// false and no prompt.
		migrationIntent = activity.vehicleSyncHelper.getMigrationIntent(vehicle, "VehicleMileageActivity");
		if (migrationIntent != null)
		{
			return Boolean.valueOf(true);
		}
		else
		{
			return Boolean.valueOf(false);
		}
	}

  private VehicleMileageMigrateTask(VehicleMileageActivity vma)
  {
  	activity = vma;
  }

  VehicleMileageMigrateTask(VehicleMileageActivity vma, byte ignored)
  {
  	this(vma);
  }
}
