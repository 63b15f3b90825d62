/*
 * Opens the vehicle database off the UI thread and loads every vehicle into the fragment. Then, on
 * the UI thread, it chooses the selected vehicle and drives the rest of the detail screen setup.
 * The database it creates stays on the fragment, which is the instance FetchVehicleDataTask later
 * reopens and queries.
 */
package com.mirizo.hillsidehonda.pro.ui.mygarage;

import android.os.AsyncTask;
import android.util.Log;

import com.mirizo.hillsidehonda.pro.data.database.VehicleDatabase;
import com.mirizo.hillsidehonda.pro.data.xml.DepartmentManager;
import com.mirizo.hillsidehonda.pro.logic.models.Vehicle;

import java.util.ArrayList;

final class LoadVehiclesTask extends AsyncTask {
	final MyGarageDetailFragment detailView;

	private LoadVehiclesTask(MyGarageDetailFragment detailView) {
		this.detailView = detailView;
	}

	LoadVehiclesTask(MyGarageDetailFragment detailView, byte marker) {
		this(detailView);
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		Thread.currentThread().setName("MyGarageDetailView - loadVehicleFromDb (AsyncTask)");
		detailView.database = new VehicleDatabase( detailView.context );
		detailView.database.open();
		// The cast requires getAllVehicles to return an ArrayList at runtime, and any other List
		// type throws ClassCastException.
		detailView.vehicles = (ArrayList<Vehicle>) detailView.database.getAllVehicles();
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		Void param = (Void) result;

		Log.d( "TEST", "There are " + detailView.vehicles.size() + " vehicles in the db");
		// The selected name is taken before the vehicle itself, and both come from the list that
		// was just loaded.
		detailView.selectedVehicleName = MyGarageDetailFragment.getChosenVehicleName(detailView, detailView.vehicles );
		detailView.vehicle = MyGarageDetailFragment.findChosenVehicle( detailView, detailView.vehicles );

		MyGarageDetailFragment.buildAnalyticsParams(detailView);
		MyGarageDetailFragment.showVehicleMake(detailView);
		detailView.populateDetails();

		// Service status is fetched only when a service department exists; otherwise the service
		// buttons are hidden.
		if (DepartmentManager.hasDepartment(detailView.context, "service")) {
			new FetchVehicleDataTask(detailView, (byte) 0).execute();
		} else {
			MyGarageDetailFragment.hideServiceButtons(detailView);
		}

		detailView.loadPhoto();
		MyGarageDetailFragment.updateDropOffState(detailView);

		// A loadDropOff extra set to true opens the drop-off flow right away, after the screen has
		// been filled.
		if ( detailView.getActivity().getIntent().getBooleanExtra( "loadDropOff", false ) ) {
			MyGarageDetailFragment.onDropOffClicked( detailView );
		}
		super.onPostExecute(param);
	}
}
