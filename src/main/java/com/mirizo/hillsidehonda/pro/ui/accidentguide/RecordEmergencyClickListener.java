/*
 * Opens the emergency personnel screen for the record's current accident id with request code 100,
 * so that screen's result comes back to the record screen.
 */
package com.mirizo.hillsidehonda.pro.ui.accidentguide;

import android.content.Intent;
import android.view.View;

final class RecordEmergencyClickListener implements View.OnClickListener {
	final AccidentGuideRecordActivity	activity;

	RecordEmergencyClickListener(AccidentGuideRecordActivity instance) {
		this.activity = instance;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity.context, AccidentGuideEmergencyPersActivity.class);
		intent.putExtra("accidentId", activity.accidentId);
		activity.startActivityForResult(intent, 100);
	}
}
