/*
 * Opens the camera screen to capture a VIN. It passes on the source screen tag and, when this
 * screen was opened for a migration, the migration flag and the vehicle.
 */
package com.mirizo.hillsidehonda.pro.ui.mygarage;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.mirizo.hillsidehonda.pro.ui.CameraActivity;

final class VinCameraClickListener implements View.OnClickListener
{
	final VehicleInputVinActivity activity;

	VinCameraClickListener(VehicleInputVinActivity vehicleInputVinActivity) {
		activity = vehicleInputVinActivity;
	}

	public final void onClick(View v)
	{
		// pass on the variables to the camera activity
		Intent cameraIntent = new Intent(activity.context, CameraActivity.class);
		// The camera screen gets the same source tag, so it can follow the same path afterwards.
		cameraIntent.putExtra("fromWhatActivity", activity.fromWhatActivity);
		// check if coming from migration
		if (activity.getIntent().getBooleanExtra("fromMigration",false)) {
			// This branch runs only when the flag is true, so the value stored here is always
			// true.
			cameraIntent.putExtra("fromMigration", activity.getIntent().getBooleanExtra("fromMigration", false) );
			// The vehicle is copied as a Parcelable only in migration mode; otherwise the camera
			// intent carries no vehicle.
			cameraIntent.putExtra("vehicle", (Parcelable) activity.getIntent().getParcelableExtra("vehicle"));
		}
		activity.context.startActivity(cameraIntent);
	}
}
