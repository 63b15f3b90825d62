package com.mirizo.hillsidehonda.pro.ui.mygarage;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.inventory.InventoryLoader;
import com.mirizo.hillsidehonda.pro.logic.image.AlertHelper;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.ui.inventory.InventoryFragmentStatePager;

import java.util.ArrayList;

/**
 * Looks a VIN up in inventory and opens the inventory pager when anything matches, otherwise shows
 * the not-found alert.
 */
final class InventoryVinDownloadTask extends AsyncTask
{
	final VehicleInputVinActivity activity;
	ArrayList vehicles;

  protected final Object doInBackground(Object[] objArr)
  {
		String[] inventoryCriteria = (String[])objArr;
  	Thread.currentThread().setName("VehicleInputVinActivity - DownloadInventoryData (AsyncTask)");

		// Always returns true, so success is judged only by the list size in onPostExecute.
		vehicles = InventoryLoader.loadVehicles(inventoryCriteria[0], 1, vehicles);
  	return Boolean.valueOf(true);
  }

	protected final void onPreExecute()
	{
		activity.progressBar.setVisibility(View.VISIBLE);
		// bring the progressBar to front
		activity.progressBar.bringToFront();

		// Seeded from the activity here and written back in onPostExecute, so the activity field
		// is only assigned on the main thread. The last lookup's matches are cleared first, since
		// the loader appends to the list.
		activity.decodedVehicles.clear();
		vehicles = activity.decodedVehicles;
		super.onPreExecute();
	}

	protected final void onPostExecute(Object obj)
	{
		activity.decodedVehicles = vehicles;

		activity.progressBar.setVisibility(View.GONE);
		// A null or empty list counts as not found.
		if ( activity.decodedVehicles != null && activity.decodedVehicles.size() > 0) {
			AnalyticsTracker.trackEvent(activity.context, VehicleInputVinActivity.getAnalyticsCategory(activity), "action_result", "vin_decode_succeeded");
			// navigate to inventory view -- pass the list of vehicle
			Intent intent = new Intent(activity.context, InventoryFragmentStatePager.class);
			// Only the count and start position 0 go in the intent, not the vehicles themselves.
			intent.putExtra("numOfVehicles", activity.decodedVehicles.size());
			intent.putExtra("position", 0);
			activity.startActivity(intent);
		}
		else {
		    // none was found at Inventory
		    String alertTitle = activity.getString(R.string.couldn_t_find_vin);
		    String alertMsg = activity.getString(R.string.this_vin_could_not_be_found_in_the_database_please_confirm_vin_is_correctly_entered_);
		    AlertHelper.showAlert(activity.context, alertTitle, alertMsg);
		}
	}

	private InventoryVinDownloadTask(VehicleInputVinActivity vehicleInputVinActivity)
	{
		activity = vehicleInputVinActivity;
	}

	InventoryVinDownloadTask(VehicleInputVinActivity vehicleInputVinActivity, byte ignored)
	{
		this(vehicleInputVinActivity);
	}
}
