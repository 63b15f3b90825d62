/*
 * Starts a new accident record: asks the main activity's accidentStore for a fresh accident id and
 * opens the record screen with it, without waiting for a result.
 */
package com.mirizo.hillsidehonda.pro.ui.accidentguide;

import android.content.Intent;
import android.view.View;

final class MainRecordClickListener implements View.OnClickListener {
	final AccidentGuideMainActivity	activity;

	MainRecordClickListener(AccidentGuideMainActivity instance) {
		this.activity = instance;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity.context, AccidentGuideRecordActivity.class);
		intent.putExtra("accidentId", activity.accidentStore.getNewAccidentId());
		activity.startActivity(intent);
	}
}
