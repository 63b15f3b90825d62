/*
 * Saves the notes text and closes the notes screen. saveNotes returns the accident id the notes
 * were stored under; that id replaces the activity's own and goes back with RESULT_OK so the
 * caller can adopt it.
 */
package com.mirizo.hillsidehonda.pro.ui.accidentguide;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class NotesSaveClickListener implements View.OnClickListener {
	final AccidentGuideNotesActivity	activity;

	NotesSaveClickListener(AccidentGuideNotesActivity instance) {
		this.activity = instance;
	}

	@Override
	public final void onClick(View view) {
		activity.accidentId = activity.dataStore.saveNotes(activity.notesEditText.getText().toString(), activity.accidentId);
		Intent intent = new Intent();
		intent.putExtra("accidentId", activity.accidentId);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
