/*
 * Turns a tap in the vehicle entry dialog into an analytics event and the next step. The tapped
 * label is read back from the same adapter the dialog shows and matched against fixed strings.
 * Each choice is logged as a button_press event. It then either hands off to the dialog's own VIN
 * entry or starts a screen with the caller's source attached.
 */
package com.mirizo.hillsidehonda.pro.logic.image;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ArrayAdapter;

import com.mirizo.hillsidehonda.pro.ui.CameraActivity;
import com.mirizo.hillsidehonda.pro.ui.mygarage.VehicleAddEditView;
import com.mirizo.hillsidehonda.pro.ui.mygarage.VehicleYMMActivity;

/**
 * Opens the entry screen the user picked in VehicleEntryDialog. Dispatches by label, because the
 * choices shown depend on the feature flags.
 */
final class VehicleEntryChoiceListener implements DialogInterface.OnClickListener {
	final VehicleEntryDialog dialog;
	final ArrayAdapter<String> choices;
	final String source;

	VehicleEntryChoiceListener(VehicleEntryDialog dialog, ArrayAdapter<String> choices, String source) {
		this.dialog = dialog;
		this.choices = choices;
		this.source = source;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		// which is the row index the dialog passes, so reading the label from the adapter maps the
		// tap to whichever subset of choices was shown.
		String choice = choices.getItem(which);
		Intent intent;
		if (choice.equals("Manually Enter VIN")) {
			AnalyticsTracker.trackEvent(dialog.context, dialog.getAnalyticsEvent(), "button_press", "manual_vin_entry");
			dialog.openVinEntry();
			// Manual VIN entry stays inside the dialog, so it returns before the shared source
			// extra and startActivity below.
			return;
		} else if (choice.equals("Scan Vin")) {
			AnalyticsTracker.trackEvent(dialog.context, dialog.getAnalyticsEvent(), "button_press", "scan_vin");
			intent = new Intent(dialog.context, CameraActivity.class);
		} else if (choice.equals("Enter Year, Make, Model")) {
			AnalyticsTracker.trackEvent(dialog.context, dialog.getAnalyticsEvent(), "button_press", "ymm_entry");
			intent = new Intent(dialog.context, VehicleYMMActivity.class);
		} else {
			AnalyticsTracker.trackEvent(dialog.context, dialog.getAnalyticsEvent(), "button_press", "full_manual_entry");
			intent = new Intent(dialog.context, VehicleAddEditView.class);
			intent.putExtra("chosenVehicleName", "new");
			intent.putExtra("entryType", "manualEntry");
		}
		// Each started screen receives the caller's source under fromWhatActivity.
		intent.putExtra("fromWhatActivity", source);
		dialog.context.startActivity(intent);
	}
}
