/*
 * Deletes the record screen's accident through a new data store, but only when its id is zero or
 * more, so -1 (no accident) is skipped; the screen itself stays open.
 */
package com.mirizo.hillsidehonda.pro.ui.accidentguide;

import android.view.View;

import com.mirizo.hillsidehonda.pro.logic.AccidentDataStore;

final class RecordDeleteClickListener implements View.OnClickListener {
	final AccidentGuideRecordActivity	activity;

	RecordDeleteClickListener(AccidentGuideRecordActivity instance) {
		this.activity = instance;
	}

	@Override
	public final void onClick(View view) {
		if (activity.accidentId > -1) {
			new AccidentDataStore(activity.context).deleteAccident(activity.accidentId);
		}
	}
}
