/*
 * Click handler that logs a service-history analytics event and opens ServiceHistoryActivity for
 * the fragment's vehicle, passing the vehicle's last service time as the customerVehicleId extra
 * along with its nickname.
 */
package com.mirizo.hillsidehonda.pro.ui.mygarage;

import android.content.Intent;
import android.view.View;

import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;

final class ServiceHistoryClickListener implements View.OnClickListener {
	final MyGarageDetailFragment detailView;

	ServiceHistoryClickListener(MyGarageDetailFragment detailView) {
		this.detailView = detailView;
	}

	@Override
	public final void onClick(View v) {
		AnalyticsTracker.trackEvent( detailView.context, "my_garage_vehicle_detail", "button_press", "service_history" + detailView.analyticsParams );
		Intent intent = new Intent(detailView.getActivity(), ServiceHistoryActivity.class);
		intent.putExtra("customerVehicleId", detailView.vehicle.getLastServiceTime());
		intent.putExtra("vehicleName", detailView.vehicle.getNickname());
		detailView.getActivity().startActivity(intent);
	}
}
