/*
 * Opens a blank form for a new entry from the witness list screen, passing that screen's accident
 * id. Witness entries use request code 100 and other-driver entries 101, which the list screen
 * uses to restore its mode before reloading; in any other mode nothing starts.
 */
package com.mirizo.hillsidehonda.pro.ui.accidentguide;

import android.content.Intent;
import android.view.View;

final class WitnessAddClickListener implements View.OnClickListener {
	final AccidentGuideWitnessActivity	activity;

	WitnessAddClickListener(AccidentGuideWitnessActivity instance) {
		this.activity = instance;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity.context, AccidentGuideFormActivity.class);
		intent.putExtra("accidentId", activity.accidentId);
		if (activity.witnessType == WitnessType.WITNESS) {
			intent.putExtra("witnessType", "witness");
			activity.startActivityForResult(intent, 100);
		}
		else if (activity.witnessType == WitnessType.OTHER_DRIVER) {
			intent.putExtra("witnessType", "otherDriver");
			activity.startActivityForResult(intent, 101);
		}
	}
}
