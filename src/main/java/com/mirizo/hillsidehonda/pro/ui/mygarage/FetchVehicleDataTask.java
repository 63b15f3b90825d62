/*
 * Loads the current service appointment for the fragment's vehicle off the UI thread and then
 * refreshes the service status display. onPreExecute shows the progress view, hides the scheduling
 * layout and puts an empty ServiceAppointment in place, so the fragment holds a non-null
 * appointment while loading. doInBackground replaces it from ServiceDataLoader only for a nonzero
 * modified time. onPostExecute then either reloads the vehicle and normalizes the appointment
 * before calling updateServiceStatus with false, or calls it with true.
 */
package com.mirizo.hillsidehonda.pro.ui.mygarage;

import android.os.AsyncTask;
import android.view.View;

import com.mirizo.hillsidehonda.pro.data.remote.ServiceDataLoader;
import com.mirizo.hillsidehonda.pro.logic.models.ServiceStatus;
import com.mirizo.hillsidehonda.pro.logic.models.ServiceAppointment;

/** AsyncTask fetch details of vehicle service. */
final class FetchVehicleDataTask extends AsyncTask {
	final MyGarageDetailFragment detailView;

	private FetchVehicleDataTask(MyGarageDetailFragment detailView) {
		this.detailView = detailView;
	}

	FetchVehicleDataTask(MyGarageDetailFragment detailView, byte marker) {
		this(detailView);
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// Names the worker thread so it can be recognized in thread dumps and logs.
		Thread.currentThread().setName("MyGarageDetailView - fetchData (AsyncTask)");

		// Only fetch when the vehicle has a drop-off id
		if ( detailView.vehicle.getModifiedTime() != 0 ) {
			detailView.appointment = ServiceDataLoader.loadAppointment( detailView.context, String.valueOf( detailView.vehicle.getModifiedTime() ), detailView.vehicle, false);
		}
		// Returns true on every path, so the branch in onPostExecute runs whenever the task
		// finishes.
		return true;
	}

	@Override
	protected final void onPreExecute() {
		detailView.migrationProgress.setVisibility( View.VISIBLE );
		detailView.scheduleServiceLayout.setVisibility( View.GONE );
		detailView.appointment = new ServiceAppointment();
	}

	@Override
	protected final void onPostExecute(Object result) {
		Boolean success = (Boolean) result;
		if ( success ) {
			// This branch covers a zero modified time, a reviewed appointment or a CLOSED one; it
			// clears retryShown, reopens the database and reloads the vehicle by the selected
			// name.
			if ((detailView.vehicle.getModifiedTime() == 0) || detailView.appointment.isReviewed() || detailView.appointment.getStatus() == ServiceStatus.CLOSED) {
				detailView.retryShown = false;
				detailView.database.open();
				detailView.vehicle = detailView.database.getVehicleByName( detailView.selectedVehicleName );
				detailView.appointment.setAppointmentId( MyGarageDetailFragment.abbreviateMonths(detailView.appointment.getAppointmentId()) );

				// A null or empty VIN is filled from the appointment's service date.
				if ( detailView.appointment.getVehicleVin() == null || detailView.appointment.getVehicleVin().equalsIgnoreCase( "" )) {
					detailView.appointment.setVehicleVin( detailView.appointment.getServiceDate() );
				}
				MyGarageDetailFragment.updateServiceStatus( detailView, false );
			} else {
				// Any other appointment state, such as one still open and not reviewed, passes
				// true to updateServiceStatus.
				detailView.getUserVisibleHint();
				MyGarageDetailFragment.updateServiceStatus( detailView, true );
			}
		}
	}
}
