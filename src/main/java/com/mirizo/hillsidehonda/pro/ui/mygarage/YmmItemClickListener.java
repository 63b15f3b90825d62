/*
 * Handles a tap in VehicleYMMActivity's year, make, model and style list. For modes 0 to 2 it
 * stores the tapped text as year, make or model. At mode 3 it stores the style text and its
 * matching style id, then finishes the flow according to the source activity: it migrates the
 * vehicle or opens VehicleAddEditView for the service guide, writes the picks into the named
 * vehicle for VehicleAddEditView, or opens VehicleAddEditView for any other source. Every tap then
 * advances mode and starts a new YmmInventoryTask to load the next level.
 */
package com.mirizo.hillsidehonda.pro.ui.mygarage;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.mirizo.hillsidehonda.pro.data.database.VehicleDatabase;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.image.VehicleMigration;
import com.mirizo.hillsidehonda.pro.logic.models.Vehicle;

final class YmmItemClickListener implements AdapterView.OnItemClickListener {
	final VehicleYMMActivity activity;

	YmmItemClickListener(VehicleYMMActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(activity.mode == 0){
			// position indexes listItems, which YmmInventoryTask filled for the current mode, so
			// the tap and the list refer to the same level.
			activity.year = activity.listItems.get(position);
		}
		if(activity.mode == 1){
			activity.make = activity.listItems.get(position);
		}
		if(activity.mode == 2){
			activity.model = activity.listItems.get(position);
		}
		if(activity.mode == 3){
			activity.selectedYmm = activity.listItems.get(position);
			// styleIds is read at the same position, so it must stay index-aligned with listItems,
			// and a shorter list throws IndexOutOfBoundsException.
			activity.pendingYmm = activity.styleIds.get(position);

			VehicleDatabase database = new VehicleDatabase(activity.context);
			database.open();

			// sourceActivity is compared case-sensitively here and case-insensitively in the next
			// test.
			if(activity.sourceActivity.equals("service_guide")){
				if ( activity.getIntent().getBooleanExtra( "fromMigration", false ) ) {
					// Handle migrating a vehicle (named intent extra is that of the original vehicle)
					Vehicle originalVehicle = activity.getIntent().getParcelableExtra( "vehicle" );

					// The picks go onto Vehicle through its setters: style id to owner email,
					// style text to warranty miles, year to drive type, make to fuel type, model
					// to dealer code.
					Vehicle newVehicle = new Vehicle();
					newVehicle.setNickname(originalVehicle.getNickname());
					newVehicle.setOwnerEmail(activity.pendingYmm);
					newVehicle.setWarrantyMiles(activity.selectedYmm);
					newVehicle.setDriveType(activity.year);
					newVehicle.setFuelType(activity.make);
					newVehicle.setDealerCode(activity.model);

					// Only the original's nickname is copied over, and the migration call receives
					// both vehicles plus the source string.
					VehicleMigration.migrateVehicle( activity.context, originalVehicle, newVehicle, activity.sourceActivity );
				} else {
					// Handle adding a new vehicle
					AnalyticsTracker.trackEvent(activity.context, "my_garage_vehicle_detail", "action_result", "ymm/success");

					Intent intent = new Intent(activity.context,VehicleAddEditView.class);
					intent.putExtra("fromWhatActivity", activity.sourceActivity);
					intent.putExtra("typeOfMessage", activity.getIntent().getStringExtra("typeOfMessage"));
					// chosenVehicleName carries the literal ymmActivity, while the incoming chosen
					// name travels on as originalVehicleName.
					intent.putExtra("chosenVehicleName", "ymmActivity");
					intent.putExtra("originalVehicleName", activity.getIntent().getStringExtra("chosenVehicleName"));
					intent.putExtra("year", activity.year);
					intent.putExtra("make", activity.make);
					intent.putExtra("model", activity.model);
					intent.putExtra("trim", activity.selectedYmm);
					intent.putExtra("aCode", activity.pendingYmm);
					intent.putExtra("displaySuccessMessage", activity.getIntent().getBooleanExtra("displaySuccessMessage", false));
					activity.startActivity(intent);
				}
			}
			else if(activity.sourceActivity.equalsIgnoreCase("VehicleAddEditView")){

				Vehicle vehicle = database.getVehicleByName(activity.getIntent().getStringExtra("chosenVehicleName"));

				vehicle.setOwnerEmail(activity.pendingYmm);
				vehicle.setWarrantyMiles(activity.selectedYmm);
				vehicle.setDriveType(activity.year);
				vehicle.setFuelType(activity.make);
				vehicle.setDealerCode(activity.model);

				// The whole vehicle is updated first, then the same four fields are written again,
				// one by one, through their own update calls.
				database.updateVehicle(vehicle);

				database.updateDriveType(vehicle,vehicle.getDriveType());
				database.updateFuelType(vehicle,vehicle.getFuelType());
				database.updateDealerCode(vehicle,vehicle.getDealerCode());
				database.updateWarrantyMiles(vehicle,vehicle.getWarrantyMiles());

				AnalyticsTracker.trackEvent(activity.context, "my_garage_vehicle_detail", "action_result", "ymm/success");

				// Only the vehicle name and the success flag go back, so the picks reach that
				// screen through the database and not through extras.
				Intent intent = new Intent(activity.context,VehicleAddEditView.class);
				intent.putExtra("chosenVehicleName", activity.getIntent().getStringExtra("chosenVehicleName"));
				Log.d("TEST","From YMMActvity name being passed is : " + activity.getIntent().getStringExtra("chosenVehicleName"));
				intent.putExtra("displaySuccessMessage", activity.getIntent().getBooleanExtra("displaySuccessMessage", false));
				activity.startActivity(intent);
			}
			else{
				AnalyticsTracker.trackEvent(activity.context, "my_garage_vehicle_detail", "action_result", "ymm/success");

				// Uses the same extras as the service-guide add path, so VehicleAddEditView
				// receives both sources in the same form.
				Intent intent = new Intent(activity.context,VehicleAddEditView.class);
				intent.putExtra("fromWhatActivity", activity.sourceActivity);
				intent.putExtra("typeOfMessage", activity.getIntent().getStringExtra("typeOfMessage"));
				intent.putExtra("chosenVehicleName", "ymmActivity");
				intent.putExtra("originalVehicleName", activity.getIntent().getStringExtra("chosenVehicleName"));
				intent.putExtra("year", activity.year);
				intent.putExtra("make", activity.make);
				intent.putExtra("model", activity.model);
				intent.putExtra("trim", activity.selectedYmm);
				intent.putExtra("aCode", activity.pendingYmm);
				intent.putExtra("displaySuccessMessage", activity.getIntent().getBooleanExtra("displaySuccessMessage", false));
				activity.startActivity(intent);

			}
		}
		// Runs after every tap, including style picks that already launched another screen, so
		// mode moves past 3, for example to 4, and the task reloads for that value.
		activity.mode++;
		new YmmInventoryTask(activity, (byte) 0).execute();
	}
}
