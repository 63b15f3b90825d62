/*
 * Opens the roadside assistance screen from the accident guide's main screen; it passes no extras
 * and awaits no result, so that screen starts without any accident context.
 */
package com.mirizo.hillsidehonda.pro.ui.accidentguide;

import android.content.Intent;
import android.view.View;

import com.mirizo.hillsidehonda.pro.ui.RoadsideAssistanceActivity;

final class MainRoadsideClickListener implements View.OnClickListener {
	final AccidentGuideMainActivity	activity;

	MainRoadsideClickListener(AccidentGuideMainActivity instance) {
		this.activity = instance;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity.context, RoadsideAssistanceActivity.class);
		activity.startActivity(intent);
	}
}
