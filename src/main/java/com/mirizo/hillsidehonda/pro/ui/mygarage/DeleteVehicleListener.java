/*
 * Handles the delete confirmation button by removing the fragment's vehicle from the database,
 * telling the user with a toast, then opening the home tabs with the garage tab requested and
 * finishing the current activity.
 */
package com.mirizo.hillsidehonda.pro.ui.mygarage;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.database.VehicleDatabase;
import com.mirizo.hillsidehonda.pro.ui.ActionBarTabs;

final class DeleteVehicleListener implements DialogInterface.OnClickListener {
	final MyGarageDetailFragment detailView;
	final VehicleDatabase vehicleDb;

	DeleteVehicleListener(MyGarageDetailFragment detailView, VehicleDatabase vehicleDb) {
		this.detailView = detailView;
		this.vehicleDb = vehicleDb;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		// If the first delete throws IllegalStateException, it is logged and the delete is tried
		// once more, and a second failure propagates out of onClick.
		try {
			vehicleDb.deleteVehicle( detailView.vehicle ); // Delete vehicle from DB
		}catch(IllegalStateException e){
			Log.d("TEST", "Caught illegal state exeption");
			vehicleDb.deleteVehicle( detailView.vehicle ); // Delete vehicle from DB
		}

		Toast.makeText( detailView.context, R.string.your_vehicle_has_been_deleted_, Toast.LENGTH_LONG ).show(); // Show vehicle deleted toast

		Intent intent = new Intent( detailView.context, ActionBarTabs.class );  // Transition back to home screen
		intent.putExtra( "tab", "my_garage" );
		// The home screen is started before finish() is called, so the detail activity leaves the
		// back stack as the new screen opens.
		detailView.startActivity( intent );
		detailView.getActivity().finish();
	}
}
