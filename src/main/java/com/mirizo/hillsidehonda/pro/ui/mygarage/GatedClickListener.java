/*
 * Click handler that runs the drop-off action only when the fragment's access gate reports a valid
 * location, and otherwise shows the gate's location dialog.
 */
package com.mirizo.hillsidehonda.pro.ui.mygarage;

import android.view.View;

final class GatedClickListener implements View.OnClickListener {
	final MyGarageDetailFragment detailView;

	GatedClickListener(MyGarageDetailFragment detailView) {
		this.detailView = detailView;
	}

	@Override
	public final void onClick(View v) {
		if (detailView.accessGate.isLocationValid() == true) {
			MyGarageDetailFragment.onDropOffClicked(detailView);
		} else {
			detailView.accessGate.showLocationDialog();
		}
	}
}
