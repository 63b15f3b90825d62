/*
 * Opens the notes screen for the vehicle being edited, after the inputs pass validation and the
 * vehicle has been saved.
 */
package com.mirizo.hillsidehonda.pro.ui.mygarage;

import android.content.Intent;
import android.view.View;

final class VehicleNotesClickListener implements View.OnClickListener {
	final VehicleAddEditView view;

	VehicleNotesClickListener(VehicleAddEditView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		// check required field before proceeding
		if (view.validateInputs()) {
			// The vehicle is saved first so the notes screen finds it under the name passed below.
			view.saveVehicle();
			Intent intent = new Intent(view.context, VehicleNotesActivity.class);
			// For a vehicle marked "empty" or "new" there is no stored name yet, so the name typed
			// into the form is passed on.
			if (view.chosenVehicleName.equals("empty") || view.chosenVehicleName.equals("new")) {
				intent.putExtra("vehicleName", view.vehicleName.getText().toString());
			} else {
				intent.putExtra("vehicleName", view.chosenVehicleName);
			}
			view.startActivity(intent);
		}
	}
}
