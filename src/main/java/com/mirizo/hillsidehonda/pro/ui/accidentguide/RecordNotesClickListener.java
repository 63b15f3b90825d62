/*
 * Opens the notes screen for the record's accident with request code 100; the notes save listener
 * replies with RESULT_OK and the id the notes were stored under.
 */
package com.mirizo.hillsidehonda.pro.ui.accidentguide;

import android.content.Intent;
import android.view.View;

final class RecordNotesClickListener implements View.OnClickListener {
	final AccidentGuideRecordActivity	activity;

	RecordNotesClickListener(AccidentGuideRecordActivity instance) {
		this.activity = instance;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity.context, AccidentGuideNotesActivity.class);
		intent.putExtra("accidentId", activity.accidentId);
		activity.startActivityForResult(intent, 100);
	}
}
