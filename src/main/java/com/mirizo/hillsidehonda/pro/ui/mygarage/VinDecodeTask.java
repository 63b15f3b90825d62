/*
 * Decodes a VIN by requesting vehicle data from the given URL in the background. It then sends the
 * user one of three ways, based on how many vehicles came back: one vehicle opens the add/edit
 * screen or the migration, none shows a not-found message, and several open trim and style
 * selection. The progress bar is shown before the request and hidden afterwards.
 */
package com.mirizo.hillsidehonda.pro.ui.mygarage;

import android.os.AsyncTask;
import android.view.View;

import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.image.ServerRequester;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

final class VinDecodeTask extends AsyncTask
{
  final VehicleInputVinActivity activity;
	/**
	 * This is written in doInBackground and read in onPostExecute. It stays null if the request
	 * throws.
	 */
	ArrayList vehicles;

	protected final Object doInBackground(Object[] vinURL)
	{
		return downloadVehicleData((String[])vinURL);
	}

	protected final void onPostExecute(Object result)
	{
		// The returned flag is true on every path, so the branches below decide only from the
		// vehicles list.
		Boolean successful = (Boolean)result;
		activity.progressBar.setVisibility(View.GONE);
		// Exactly one match needs no further choice. In migration mode it goes to the migration
		// instead of the editor.
		if (vehicles != null && vehicles.size() == 1) {
			if (!activity.fromMigration) {
				AnalyticsTracker.trackEvent(activity.context, VehicleInputVinActivity.getAnalyticsCategory(activity), "action_result", "vin_decode_succeeded");
				// just open vehicle add edit view with the info from this vehicle
				VehicleInputVinActivity.openVehicleAddEdit(activity, vehicles);
			} else {
				// a single vehicle decoded in migration mode goes on to the migration
				VehicleInputVinActivity.openMigration(activity, vehicles);
			}
		} else if (vehicles == null || vehicles.size() == 0) {
			AnalyticsTracker.trackEvent(activity.context, VehicleInputVinActivity.getAnalyticsCategory(activity), "action_result", "vin_decode_failed");
			VehicleInputVinActivity.showVinNotFound(activity);
		} else {
			AnalyticsTracker.trackEvent(activity.context, VehicleInputVinActivity.getAnalyticsCategory(activity), "action_result", "trim_style_selection_needed");
			VehicleInputVinActivity.openTrimStyleSelection(activity, vehicles);
		}
		super.onPostExecute(successful);
	}

	protected final void onPreExecute()
	{
		super.onPreExecute();
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.progressBar.bringToFront();
	}

	private Boolean downloadVehicleData(String[] vinURL)
	{
		Thread.currentThread().setName("VehicleInputVinActivity - DownloadVehicleData (AsyncTask)");
		try {
			// Only the first element of the varargs is used as the request URL.
			vehicles = ServerRequester.requestVehicleData(vinURL[0]);
		} catch(IOException e) {
			e.printStackTrace();
		} catch(XmlPullParserException e2) {
			e2.printStackTrace();
		}
		// IOException and XmlPullParserException are only printed, so a failure leaves vehicles
		// null and falls through to the not-found branch.
		return Boolean.valueOf(true);
	}

	private VinDecodeTask(VehicleInputVinActivity vehicleInputVinActivity)
	{
		activity = vehicleInputVinActivity;
	}

	VinDecodeTask(VehicleInputVinActivity vehicleInputVinActivity, byte ignored)
	{
		this(vehicleInputVinActivity);
	}


}
