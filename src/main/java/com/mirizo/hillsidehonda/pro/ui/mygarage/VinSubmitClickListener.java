/*
 * Handles the VIN submit button. It stores the typed VIN on the activity, rejects any length other
 * than 17 with an alert, and starts either an inventory lookup or a VIN decode for it.
 */
package com.mirizo.hillsidehonda.pro.ui.mygarage;

import android.view.View;
import android.widget.EditText;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.logic.image.AlertHelper;

final class VinSubmitClickListener implements View.OnClickListener
{
	final VehicleInputVinActivity activity;
	final EditText vinField;

	VinSubmitClickListener(VehicleInputVinActivity vehicleInputVinActivity, EditText editText)
	{
		activity = vehicleInputVinActivity;
		vinField = editText;
	}

	public final void onClick(View v)
	{
		// The VIN is kept on the activity before the check, so later steps read the same value.
		activity.vin = vinField.getText().toString();
		// Length is the only check here. For example, a 16-character entry shows the alert and
		// starts no task.
		if ( activity.vin.length() != 17 || activity.vin == null)
		{
			String alertMsg = activity.getString(R.string.the_vin_number_needs_to_be_17_characters_in_length_);
			AlertHelper.showAlert(activity.context, null, alertMsg);
			return;
		} 
		// check if activity called by "inventory"
		if (activity.fromWhatActivity.equalsIgnoreCase("inventory") || activity.originalActivity.equalsIgnoreCase("inventory")){
			new InventoryVinDownloadTask(activity, (byte) 0).execute(new String[] { VehicleInputVinActivity.buildInventoryUrl(activity, activity.vin) });
		} else {
			new VinDecodeTask(activity, (byte) 0).execute(new String[] { VehicleInputVinActivity.buildVinDecodeUrl(activity, activity.vin) });
		}
	}

}
