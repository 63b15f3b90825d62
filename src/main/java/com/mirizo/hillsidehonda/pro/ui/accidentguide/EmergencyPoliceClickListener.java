/*
 * Handles the police button on the emergency personnel screen by opening the form for a police
 * officer entry with request code 100 or by delegating to the activity's edit method. The same
 * accident id check is used by the ambulance and fire department listeners.
 */
package com.mirizo.hillsidehonda.pro.ui.accidentguide;

import android.content.Intent;
import android.view.View;

final class EmergencyPoliceClickListener implements View.OnClickListener {
	final AccidentGuideEmergencyPersActivity	activity;

	EmergencyPoliceClickListener(AccidentGuideEmergencyPersActivity instance) {
		this.activity = instance;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity.context, AccidentGuideFormActivity.class);
		intent.putExtra("accidentId", activity.accidentId);
		// No saved accident yet: open a blank form, otherwise edit the existing entry
		if (activity.accidentId == -1) {
			intent.putExtra("witnessType", "policeOfficer");
			activity.startActivityForResult(intent, 100);
		}
		else {
			activity.editPoliceOfficer();
		}
	}
}
