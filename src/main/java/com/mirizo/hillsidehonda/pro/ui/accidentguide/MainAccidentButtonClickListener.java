/*
 * Opens the record screen for the accident that the tapped main-screen button stands for, turning
 * the button's index into an id through the activity's accidentStore. The view must be a Button
 * whose tag is an Integer, or the casts throw.
 */
package com.mirizo.hillsidehonda.pro.ui.accidentguide;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

final class MainAccidentButtonClickListener implements View.OnClickListener {
	final AccidentGuideMainActivity	activity;

	MainAccidentButtonClickListener(AccidentGuideMainActivity instance) {
		this.activity = instance;
	}

	@Override
	public final void onClick(View view) {
		Button btn = (Button) view;
		Intent intent = new Intent(activity.context, AccidentGuideRecordActivity.class);
		// The button's tag holds the index of the accident it stands for
		intent.putExtra("accidentId", activity.accidentStore.getAccidentId(((Integer) btn.getTag()).intValue()));
		activity.startActivity(intent);
	}
}
