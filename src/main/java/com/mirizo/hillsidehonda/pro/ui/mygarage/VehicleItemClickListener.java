/*
 * Opens the vehicle pager when a garage list row is tapped, after logging an analytics event that
 * describes the chosen vehicle.
 */
package com.mirizo.hillsidehonda.pro.ui.mygarage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mirizo.hillsidehonda.pro.logic.models.Vehicle;
import com.mirizo.hillsidehonda.pro.logic.pagers.MyGaragePager;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;

final class VehicleItemClickListener implements AdapterView.OnItemClickListener {
	
	final MyGarageFragment garageTab;

	VehicleItemClickListener(MyGarageFragment fragment) {
		super();
		garageTab = fragment;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int position,
			long id) {
		// For example, year 2015, make A and model B give
		// "customer_vehicle/year=2015/make=A/model=B"; a nonzero getLastServiceTime value appends
		// "/customer_vehicle_id=" followed by that value.
		String googleEventLabel = "customer_vehicle/year="
				+ ((Vehicle) garageTab.vehicles.get(position)).getYear()
				+ "/make="
				+ ((Vehicle) garageTab.vehicles.get(position)).getMake()
				+ "/model="
				+ ((Vehicle) garageTab.vehicles.get(position)).getModel();
		if (((Vehicle) garageTab.vehicles.get(position)).getLastServiceTime() != 0L) {
			googleEventLabel += "/customer_vehicle_id="
					+ ((Vehicle) garageTab.vehicles.get(position)).getLastServiceTime();
		}
		AnalyticsTracker.trackEvent(garageTab.context, "my_garage_list", "button_press",
				googleEventLabel);

		Intent intent = new Intent(garageTab.getActivity(),
				MyGaragePager.class);
		// The pager receives the vehicle count and the chosen nickname rather than the position,
		// so the nickname identifies the vehicle there.
		intent.putExtra("numOfVehicles", garageTab.vehicles.size());
		intent.putExtra("chosenVehicleName",
				((Vehicle) garageTab.vehicles.get(position)).getNickname());
		garageTab.getActivity().startActivityForResult(intent, 0);
		return;
	}
}
