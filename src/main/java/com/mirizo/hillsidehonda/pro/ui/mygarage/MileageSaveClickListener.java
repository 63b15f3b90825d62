/*
 * Handles the mileage save button: it checks that both mileage fields have text, then asks the
 * activity to validate, save and move to the next screen.
 */
package com.mirizo.hillsidehonda.pro.ui.mygarage;

import android.view.View;

import com.mirizo.hillsidehonda.R;

final class MileageSaveClickListener implements View.OnClickListener {
	final VehicleMileageActivity activity;

	MileageSaveClickListener(VehicleMileageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// make sure the fields are not empty
		if (activity.currentMileageInput.getText().toString().length() == 0 || activity.estimateInput.getText().toString().length() == 0) {
			String alertMessage = activity.getString(R.string.please_make_sure_the_mileage_fields_are_filled_out_);
			VehicleMileageActivity.displayMessage(activity, alertMessage);
		} else if (VehicleMileageActivity.isMileageValid(activity)) {
			// Saving comes before navigation, so the next screen is opened only after the mileage
			// has been written.
			VehicleMileageActivity.saveMileage(activity);
			VehicleMileageActivity.openNextScreen(activity);
		}
	}
}
