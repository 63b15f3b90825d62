/*
 * Click handler that records a schedule-service analytics event with the fragment's analytics
 * parameters, then starts a new ScheduleServiceTask, which decides which scheduling screen to
 * open.
 */
package com.mirizo.hillsidehonda.pro.ui.mygarage;

import android.view.View;

import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;

final class ScheduleServiceClickListener implements View.OnClickListener {
	final MyGarageDetailFragment detailView;

	ScheduleServiceClickListener(MyGarageDetailFragment detailView) {
		this.detailView = detailView;
	}

	@Override
	public final void onClick(View v) {
		AnalyticsTracker.trackEvent( detailView.context, "my_garage_vehicle_detail", "button_press", "schedule_service" + detailView.analyticsParams );
		new ScheduleServiceTask(detailView, (byte) 0).execute();
	}
}
