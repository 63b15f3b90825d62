package com.mirizo.hillsidehonda.pro.ui.mygarage;

import android.view.View;

/**
 * Calendar button handler that passes its fragment to addAppointmentToCalendar.
 */
final class RetryClickListener implements View.OnClickListener {
	final MyGarageDetailFragment detailView;

	RetryClickListener(MyGarageDetailFragment detailView) {
		this.detailView = detailView;
	}

	@Override
	public final void onClick(View v) {
		MyGarageDetailFragment.addAppointmentToCalendar(detailView);
	}
}
