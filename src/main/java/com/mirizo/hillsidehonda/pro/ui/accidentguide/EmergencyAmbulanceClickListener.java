/*
 * Handles the ambulance button on the emergency personnel screen: with no accident id (-1) it
 * opens a blank ambulance form for result with request code 100, otherwise it asks the activity to
 * edit the existing ambulance entry.
 */
package com.mirizo.hillsidehonda.pro.ui.accidentguide;

import android.content.Intent;
import android.view.View;

final class EmergencyAmbulanceClickListener implements View.OnClickListener {
	final AccidentGuideEmergencyPersActivity	activity;

	EmergencyAmbulanceClickListener(AccidentGuideEmergencyPersActivity instance) {
		this.activity = instance;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity.context, AccidentGuideFormActivity.class);
		intent.putExtra("accidentId", activity.accidentId);
		if (activity.accidentId == -1) {
			intent.putExtra("witnessType", "ambulance");
			activity.startActivityForResult(intent, 100);
		}
		else {
			activity.editAmbulance();
		}
	}
}
