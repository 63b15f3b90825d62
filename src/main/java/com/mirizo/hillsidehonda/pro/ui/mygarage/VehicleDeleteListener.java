/*
 * Handles the delete confirmation on the add/edit screen. It logs the press, removes the vehicle,
 * shows a toast and returns to the tabbed main screen, opened on tab 3.
 */
package com.mirizo.hillsidehonda.pro.ui.mygarage;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.ui.ActionBarTabs;

final class VehicleDeleteListener implements DialogInterface.OnClickListener {
	final VehicleAddEditView view;

	VehicleDeleteListener(VehicleAddEditView view) {
		this.view = view;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AnalyticsTracker.trackEvent(view.context, view.analyticsScreen, "button_press", "/delete" + view.analyticsSuffix);
		// The vehicle is removed before navigating away, so the screen opened next no longer lists
		// it.
		VehicleAddEditView.removeVehicle(view, view.vehicle);
		Toast.makeText(view.context, R.string.your_vehicle_has_been_deleted_, Toast.LENGTH_LONG).show();

		Intent intent = new Intent(view.context, ActionBarTabs.class);
		intent.putExtra("tab", 3);
		view.startActivity(intent);
		// Finishing removes this editor from the back stack, so going back does not reopen the
		// vehicle that was just deleted.
		view.finish();
	}
}
