/*
 * Counts the stored service history records for the host fragment's vehicle on a background
 * thread. When at least one exists, it has the fragment show its service history button.
 */
package com.mirizo.hillsidehonda.pro.ui.mygarage;

import android.os.AsyncTask;

import com.mirizo.hillsidehonda.pro.data.database.ServiceHistoryStore;

/**
 * Determines if there are service history records associated with this vehicle
 * if so, reveals the service history button
 *
 */
final class HistoryCheckTask extends AsyncTask {
	
	/**
	 * Written in doInBackground and read in onPostExecute, which AsyncTask runs after it on the UI
	 * thread.
	 */
	long historyCount;
	final MyGarageDetailFragment host;

	private HistoryCheckTask(MyGarageDetailFragment fragment) {
		super();
		host = fragment;
	}

	HistoryCheckTask(MyGarageDetailFragment fragment, byte ignored) {
		this(fragment);
	}

	@Override
	protected final void onPreExecute() {
		// With no vehicle there is nothing to count, so another task loads the vehicles and this
		// one is cancelled; a cancelled AsyncTask does not reach onPostExecute.
		if (host.vehicle == null) {
            new LoadVehiclesTask(host, (byte) 0).execute(new Void[0]);
            cancel(true);
        }
	}

	@Override
	protected final void onPostExecute(Object result) {
		if (historyCount > 0L) {
			MyGarageDetailFragment.showServiceHistoryButton(host);
		}
	}

	@Override
	protected final Object doInBackground(Object params[]) {
		Thread.currentThread().setName(
				"MyGarageDetailView - setUpHistoryButton (AsyncTask)");
		ServiceHistoryStore dataSource = new ServiceHistoryStore(host.getActivity());
		dataSource.open();
		historyCount = dataSource.countByName(host.vehicle
				.getLastServiceTime());
		dataSource.close();

		return null;
	}	
}
