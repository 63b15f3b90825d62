/*
 * Asks the service helper off the UI thread for a migration intent for the fragment's vehicle.
 * When one exists, it shows an alert telling the user to update the vehicle before booking
 * service. Progress is shown and the scheduling layout hidden while the task runs, and both are
 * restored at the end whether or not an alert appeared.
 */
package com.mirizo.hillsidehonda.pro.ui.mygarage;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.mirizo.hillsidehonda.R;

/** AsyncTask checks whether the vehicle has to be migrated and asks the user to update it. */
final class MigrateVehicleTask extends AsyncTask {
	final MyGarageDetailFragment detailView;
	/**
	 * Written in doInBackground and read in onPostExecute; AsyncTask runs those calls in order, so
	 * the alert receives the intent that was found.
	 */
	Intent migrateIntent;

	private MigrateVehicleTask(MyGarageDetailFragment detailView) {
		this.detailView = detailView;
	}

	MigrateVehicleTask(MyGarageDetailFragment detailView, byte marker) {
		this(detailView);
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		Thread.currentThread().setName("MyGarageDetailView - migrateVehicle (AsyncTask)");
		Log.d("TEST", "vehicle sending to migrate: " + detailView.vehicle.getDriveType() + " " + detailView.vehicle.getFuelType());
		migrateIntent = detailView.serviceHelper.getMigrationIntent( detailView.vehicle, "VehicleDropOff" );
		// A null intent means no migration is needed and gives false.
		return migrateIntent != null;
	}

	@Override
	protected final void onPreExecute() {
		detailView.migrationProgress.setVisibility(View.VISIBLE);
		detailView.scheduleServiceLayout.setVisibility(View.GONE);
		super.onPreExecute();
	}

	@Override
	protected final void onPostExecute(Object result) {
		Boolean success = (Boolean) result;

		// A migration intent means the vehicle information has to be updated.
		if (success) {
			String msg = detailView.getString(R.string.we_need_you_to_update_some_of_your_vehicle_information_) + " \n\n"
					+ detailView.getString( R.string.notice_you_will_not_be_able_to_create_service_appointments_with_this_vehicle_until_you_perform_this_update_);
			detailView.serviceHelper.showUpdateAlert(msg, migrateIntent, detailView.migrationProgress);
		}

		// Runs on both outcomes, so the scheduling layout returns even while the update alert is
		// showing.
		detailView.migrationProgress.setVisibility(View.GONE);
		detailView.scheduleServiceLayout.setVisibility(View.VISIBLE);
		super.onPostExecute(success);
	}
}
