/*
 * Handles a tap on the empty-garage add-vehicle area, which MyGarageFragment wires up only when
 * the vehicle list is empty.
 */
package com.mirizo.hillsidehonda.pro.ui.mygarage;

import android.view.View;

import com.mirizo.hillsidehonda.pro.data.xml.AppSettings;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;

final class AddVehicleClickListener implements View.OnClickListener {
	
	final MyGarageFragment garageTab;
	
	AddVehicleClickListener(MyGarageFragment fragment) {
		super();
		garageTab = fragment;
	}
	
	@Override
	public final void onClick(View view) {
        // Adding a vehicle needs a valid preferred location or the default-location setting;
        // otherwise the location dialog is shown and no event is tracked.
        if (garageTab.locationHelper.isLocationValid()
                || AppSettings.isDefaultLocation(garageTab.context)) {
            AnalyticsTracker.trackEvent(
                    garageTab.context,
                    "my_garage_list",
                    "button_press",
                    "add_customer_vehicle/button_location=center_screen");
            garageTab.startAddVehicle();
        } else {
            garageTab.locationHelper.showLocationDialog();
        }
    }
}
