/*
 * Toggles the confirmed flag of the detail screen's service history record by deleting the stored
 * row, flipping the flag and reinserting the record. It then opens the service history list for
 * that vehicle.
 */
package com.mirizo.hillsidehonda.pro.ui.mygarage;

import android.content.Intent;
import android.view.View;

final class HistoryToggleListener implements View.OnClickListener {
	final ServiceHistoryDetailActivity activity;

	HistoryToggleListener(ServiceHistoryDetailActivity host) {
		activity = host;	
	}

	@Override
	public final void onClick(View v) {
		// Toggle the confirmed state of this record
		activity.dataSource.open();
		activity.dataSource.deleteByDate(activity.history);

		// The comparison ignores case, so "TRUE" becomes "false"; any other value is reinserted
		// unchanged.
		if (activity.history.getConfirmed().equalsIgnoreCase(
				"true")) {
			activity.history.setConfirmed("false");
		} else if (activity.history.getConfirmed()
				.equalsIgnoreCase("false")) {
			activity.history.setConfirmed("true");
		}

		// Update the record in the database
		activity.dataSource.insertServiceHistory(activity.history);
		activity.dataSource.close();

		// Go back to service history page
		Intent intent = new Intent(
				activity,
				ServiceHistoryActivity.class);
		intent.putExtra("customerVehicleId", activity.history
				.getCustomerVehicleId());
		activity.startActivityForResult(intent, 0);

	}
}
