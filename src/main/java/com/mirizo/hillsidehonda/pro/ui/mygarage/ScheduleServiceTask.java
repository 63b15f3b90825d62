/*
 * Checks connectivity off the UI thread, then on the UI thread picks how to schedule service for
 * the fragment's vehicle. The first department item whose type is service supplies an external
 * URL. With a connection, that URL opens in a browser if it is usable and the scheduler flag is
 * on. Otherwise the built-in service guide or the drop-off screen opens, or a failed fetch is
 * retried. Each launch first needs a valid location from the access gate and falls back to its
 * location dialog.
 */
package com.mirizo.hillsidehonda.pro.ui.mygarage;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import com.mirizo.hillsidehonda.pro.data.xml.DepartmentManager;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.image.ConnectionHelper;
import com.mirizo.hillsidehonda.pro.logic.models.CatalogItem;
import com.mirizo.hillsidehonda.pro.ui.VehicleDropOffActivity;
import com.mirizo.hillsidehonda.pro.ui.serviceguide.ScheduleServiceGuideStep1;

import java.util.List;

/** AsyncTask checks the connection and opens the matching service scheduling screen. */
final class ScheduleServiceTask extends AsyncTask {
	final MyGarageDetailFragment detailView;
	/**
	 * Set in doInBackground from the connection check and read only in onPostExecute; when it is
	 * false, nothing is launched.
	 */
	boolean scheduleAllowed;

	private ScheduleServiceTask(MyGarageDetailFragment detailView) {
		this.detailView = detailView;
	}

	ScheduleServiceTask(MyGarageDetailFragment detailView, byte marker) {
		this(detailView);
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		Thread.currentThread().setName("MyGarageDetailView - ScheduleServiceBtnAction (AsyncTask)");
		scheduleAllowed = ConnectionHelper.checkConnectionWithAlert( detailView.context, true );
		return null;
	}

	@Override
	protected final void onPreExecute() {
		detailView.migrationProgress.setVisibility( View.VISIBLE );
		detailView.scheduleServiceLayout.setVisibility(View.GONE);
		super.onPreExecute();
	}

	@Override
	protected final void onPostExecute(Object result) {
		Void param = (Void) result;

		final List<CatalogItem> departmentItems = DepartmentManager.getDepartments( detailView.context );
		String externalScheduleUrl = null;

		// Only the first service department is used; with none, the URL stays null and the browser
		// branch is skipped.
		for(int id = 0; id < departmentItems.size(); id++){
			if(departmentItems.get(id).type.equalsIgnoreCase("service")){
				externalScheduleUrl = departmentItems.get(id).url;
				break;
			}
		}

		if ( scheduleAllowed ) {
			// A URL of length 0 or 1 counts as absent, so for example "" or "#" falls through to
			// the next branch.
			if ( externalScheduleUrl != null && externalScheduleUrl.length() > 1 && detailView.vsmSchedulerEnabled ) {      // Schedule URL exists
				if ( detailView.accessGate.isLocationValid() == true ) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(externalScheduleUrl));
					detailView.context.startActivity(intent);
				} else {
					detailView.accessGate.showLocationDialog();
					detailView.scheduleServiceLayout.setVisibility( View.VISIBLE );
				}
			} else if ( detailView.vsmSchedulerEnabled && detailView.vsmDropOffEnabled || detailView.vehicle.getModifiedTime() == 0 ) {
				if ( detailView.accessGate.isLocationValid() == true ) {
					AnalyticsTracker.trackEvent( detailView.context, "my_garage_vehicle_detail", "button_press", "schedule_service" );

					Intent intent = new Intent(detailView.getActivity(), ScheduleServiceGuideStep1.class);
					intent.putExtra("vehicleName", detailView.vehicle.getNickname());
					detailView.getActivity().startActivity(intent);
				} else {
					detailView.accessGate.showLocationDialog();
					detailView.scheduleServiceLayout.setVisibility( View.VISIBLE );
				}
			} else {

				// If fetching data has failed begin another fetch attempt
				if ( detailView.retryShown ) {
					// FetchVehicleDataTask clears retryShown only in its zero-id, reviewed or
					// closed branch, so each press retries until one of those states is reached.
					new FetchVehicleDataTask(detailView, (byte) 0).execute();
				} else if ( detailView.accessGate.isLocationValid() == true ) {
					AnalyticsTracker.trackEvent(detailView.context, "my_garage_vehicle_detail", "button_press", "virtual_service_manager" + detailView.analyticsParams);
					Intent intent = new Intent(detailView.getActivity(), VehicleDropOffActivity.class);
					// A trim code equal to pending, in any case, sets the isDropOffPending extra
					// for the drop-off screen.
					if ( detailView.vehicle.getTrimCode().equalsIgnoreCase( "pending" ) ) {
						intent.putExtra( "isDropOffPending", true );
					}
					intent.putExtra("vehicleName", detailView.vehicle.getNickname());
					// The modified time is passed as a long under the vehicleDropOffId key.
					intent.putExtra("vehicleDropOffId", detailView.vehicle.getModifiedTime());
					detailView.getActivity().startActivity(intent);
				} else {
					detailView.accessGate.showLocationDialog();
					detailView.scheduleServiceLayout.setVisibility( View.VISIBLE );
				}
			}
		}

		// Runs after every branch, including ones that already showed the layout, so progress is
		// always hidden and scheduling restored at the end.
		detailView.migrationProgress.setVisibility( View.GONE );
		detailView.scheduleServiceLayout.setVisibility(View.VISIBLE);
		super.onPostExecute(param);
	}
}
