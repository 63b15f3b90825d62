/*
 * Opens the shared witness list screen in witness mode for the record's accident, using the
 * "witness" value that screen matches case-insensitively, and waits for the accident id it returns
 * on Back.
 */
package com.mirizo.hillsidehonda.pro.ui.accidentguide;

import android.content.Intent;
import android.view.View;

final class RecordWitnessClickListener implements View.OnClickListener {
	final AccidentGuideRecordActivity	activity;

	RecordWitnessClickListener(AccidentGuideRecordActivity instance) {
		this.activity = instance;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity.context, AccidentGuideWitnessActivity.class);
		intent.putExtra("witnessType", "witness");
		intent.putExtra("accidentId", activity.accidentId);
		activity.startActivityForResult(intent, 100);
	}
}
