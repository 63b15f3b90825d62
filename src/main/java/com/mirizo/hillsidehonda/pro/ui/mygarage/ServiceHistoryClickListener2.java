/*
 * Opens the right screen for a tapped service history row, whose view id is its index into the
 * activity's histories list.
 */
package com.mirizo.hillsidehonda.pro.ui.mygarage;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.mirizo.hillsidehonda.pro.logic.models.ServiceHistory;
import com.mirizo.hillsidehonda.pro.ui.VehicleDropOffActivity;

final class ServiceHistoryClickListener2 implements View.OnClickListener {

	final ServiceHistoryActivity activity;
	final LinearLayout row;
	
	ServiceHistoryClickListener2(ServiceHistoryActivity host, LinearLayout layout) {
		activity = host;
		row = layout;        
	}
	
	@Override
	public final void onClick(View view) {
		String dropOffID = null;

		dropOffID = String.valueOf(((ServiceHistory) activity.histories.get(row
						.getId())).getVehicleDropOffId());
		Log.d("TEST", "Drop off ID: " + String.valueOf(dropOffID));

		// A drop-off id of "0" marks a plain history record, which opens in the detail screen; any
		// other id opens the drop-off screen in history mode with the vehicle name.
		if (dropOffID.equalsIgnoreCase("0")) {
			// Kept in the static ServiceHistoryActivity.selectedHistory as well as sent in the
			// intent.
			ServiceHistoryActivity.selectedHistory = (ServiceHistory) activity.histories
					.get(row.getId());
			Intent i = new Intent(activity.context,
					ServiceHistoryDetailActivity.class);
			i.putExtra("serviceHistory",
					ServiceHistoryActivity.selectedHistory);
			activity.startActivity(i);
		} else {
			Intent i = new Intent(activity.context,
					VehicleDropOffActivity.class);
			i.putExtra("vehicleDropOffId", dropOffID);
			i.putExtra("vehicleName",
					activity.vehicleName);
			i.putExtra("isHistory", true);
			activity.startActivity(i);
		}
	}

}
