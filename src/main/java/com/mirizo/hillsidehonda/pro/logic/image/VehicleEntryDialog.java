package com.mirizo.hillsidehonda.pro.logic.image;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ArrayAdapter;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.ui.mygarage.VehicleAddEditView;
import com.mirizo.hillsidehonda.pro.ui.mygarage.VehicleInputVinActivity;

// Displays a dialog with options to add a vehicle.
// Also directs the user to input screens when necessary.
// If the only option for inventory is manual VIN entry, the dialog will not be displayed.
public final class VehicleEntryDialog {
	// context used to show the dialog and start the input screens
	Context context;
	
	// a string is used to indicate where this dialog was instantiated from
	// this allows tailoring of the dialog to different sources
	String source;
	
	
	/**
	 * Constructing this shows a dialog or starts an activity right away, so creating one has
	 * visible side effects.
	 */
	public VehicleEntryDialog(Context context, String source) {
		this.context = context;
		this.source = source;
		
		// feature flags can force full manual entry only
		if (FeatureFlags.isDisabled(context, "vin_decoding") &&
			FeatureFlags.isDisabled(context, "ymm_selection") &&
			!source.equalsIgnoreCase("inventory")) {
			// With VIN decoding and year/make/model selection both off, full manual entry is the
			// only option outside inventory, so the editor opens directly.
			AnalyticsTracker.trackEvent(context, getAnalyticsEvent(), "action_result", "manual_entry_forced");
			Intent manual_add_vehicle = new Intent(context, VehicleAddEditView.class);
			manual_add_vehicle.putExtra("fromWhatActivity", source);
			manual_add_vehicle.putExtra("chosenVehicleName", "new");
			manual_add_vehicle.putExtra("entryType", "manualEntry");
			context.startActivity(manual_add_vehicle);
			 
		} else {
			// first, build the list of choices
			ArrayAdapter<String> choices = new ArrayAdapter<String>(this.context, R.layout.shared_dropdown_item);
			
			// Inventory always offers manual VIN entry, even with vin_decoding off, so its list is
			// never empty.
			if (!FeatureFlags.isDisabled(context, "vin_decoding") ||
				source.equalsIgnoreCase("inventory")) {
				choices.add("Manually Enter VIN");
			}
			if (!FeatureFlags.isDisabled(context, "vin_scanning")) {
				choices.add("Scan Vin");
			}
			if (!source.equalsIgnoreCase("inventory")) {
				if (!FeatureFlags.isDisabled(context, "ymm_selection")) {
					choices.add("Enter Year, Make, Model");
				}
				// Non-inventory sources always get this option, so their list is never empty
				// either.
				choices.add("Full Manual Entry");
			}
			
			// if manual vin entry is the only choice, just skip the dialog
			boolean displayDialog = true;
			// For inventory this happens when vin_scanning is off. VIN entry opens without any
			// dialog.
			if ((source.equalsIgnoreCase("inventory")) &&
				choices.getCount() == 1 && choices.getItem(0).equals("Manually Enter VIN")) {
				openVinEntry();
				AnalyticsTracker.trackEvent(context, getAnalyticsEvent(), "button_press", "manual_vin_entry");
				displayDialog = false;
			}
			
			if (displayDialog) {
				
				// draw the dialog
				AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
				// The listener gets the same adapter the dialog shows, along with the tapped
				// position.
				builder.setAdapter(choices, new VehicleEntryChoiceListener(this, choices, source));
				if(source.equalsIgnoreCase("inventory")) {
					builder.setTitle("Lookup VIN");
				} else {
					builder.setTitle("Add a new vehicle");	
				}
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		}
	}
	
	
	// opens the manual vin entry view
	final void openVinEntry() {
		Intent manual_vin_entry = new Intent(context, VehicleInputVinActivity.class);
		manual_vin_entry.putExtra("fromWhatActivity", source);
		manual_vin_entry.putExtra("entryType", "manualEntry");
		context.startActivity(manual_vin_entry);
	}
	
	
	// returns analytics event based on source
	final String getAnalyticsEvent() {
		// Source is compared case-insensitively here, as everywhere in this class.
		if (source.equalsIgnoreCase("inventory")) {
			return "inventory_vin_processing";
		} else {
			return "my_garage_vehicle_creation";
		}
	}
}
