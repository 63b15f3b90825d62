/*
 * Handles long presses on garage list rows; each action is gated by the same location check used
 * for adding vehicles.
 */
package com.mirizo.hillsidehonda.pro.ui.mygarage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mirizo.hillsidehonda.pro.data.xml.AppSettings;
import com.mirizo.hillsidehonda.pro.logic.models.Vehicle;

final class VehicleItemLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final MyGarageFragment garageTab;
	
	VehicleItemLongClickListener(MyGarageFragment fragment) {
		super();
		garageTab = fragment;
	}
	
	@Override
	public final boolean onItemLongClick(AdapterView adapterView, View view,
			int position, long id) {
		// A position equal to the vehicle count, one past the last index, starts adding a vehicle;
		// any lower position opens VehicleAddEditView for that vehicle's nickname.
		if (position == garageTab.vehicles.size()) {
            // Fails only when the location is invalid and the default-location setting is off, in
            // which case the location dialog is shown instead.
            if (!garageTab.locationHelper.isLocationValid() &&
                    !AppSettings.isDefaultLocation(garageTab.context)) {
                garageTab.locationHelper.showLocationDialog();
            } else {
                garageTab.startAddVehicle();
            }
        } else if (!garageTab.locationHelper.isLocationValid() &&
        !AppSettings.isDefaultLocation(garageTab.context)) {
            garageTab.locationHelper.showLocationDialog();
        } else {
            Intent intent = new Intent(garageTab.getActivity(),
                    VehicleAddEditView.class);
            intent.putExtra("chosenVehicleName",
                    ((Vehicle) garageTab.vehicles.get(position)).getNickname());
            garageTab.getActivity().startActivityForResult(intent, 0);
		}
		// Returning false tells the list that the long press was not consumed.
		return false;
	}

}
