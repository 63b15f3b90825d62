/*
 * Rebuilds the vehicle state on the add/edit screen when the confirming dialog button is pressed.
 */
package com.mirizo.hillsidehonda.pro.ui.mygarage;

import android.content.DialogInterface;

final class VehicleAddEditConfirmListener implements DialogInterface.OnClickListener {
	final VehicleAddEditView view;

	VehicleAddEditConfirmListener(VehicleAddEditView view) {
		this.view = view;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		view.initVehicleState();
	}
}
