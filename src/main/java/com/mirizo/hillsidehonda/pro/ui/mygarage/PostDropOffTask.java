/*
 * Posts a vehicle drop-off request for the host fragment's vehicle off the UI thread. A progress
 * view replaces the schedule-service layout while it runs. When a connection is available, the
 * server response is parsed into a string array. onPostExecute passes that array to the fragment
 * to save before starting the drop-off.
 */
package com.mirizo.hillsidehonda.pro.ui.mygarage;

import android.os.AsyncTask;

import com.mirizo.hillsidehonda.pro.logic.util.DropOffClient;
import com.mirizo.hillsidehonda.pro.logic.image.ConnectionHelper;

import org.apache.http.HttpEntity;

final class PostDropOffTask extends AsyncTask {
    
    HttpEntity dropOffEntity;
    boolean succeeded;
    final MyGarageDetailFragment host;

    
    private PostDropOffTask(MyGarageDetailFragment fragment) {
        super();
        host = fragment;
    }

    PostDropOffTask(MyGarageDetailFragment fragment, byte ignored) {
        this(fragment);
    }
    
    @Override
    protected final void onPostExecute(Object result) {
        String results[];
        results = (String[])result;
        if (succeeded) {
            MyGarageDetailFragment.saveDropOffRequest(host, results);
            MyGarageDetailFragment.startDropOff(host);
        }
        // Runs on success and on failure: the progress view goes GONE and the schedule layout
        // returns to VISIBLE.
        host.migrationProgress.setVisibility(8);
        host.scheduleServiceLayout.setVisibility(0);
        super.onPostExecute(results);
        return;
    }

    @Override
    protected final void onPreExecute() {
        host.migrationProgress.setVisibility(0);
        host.scheduleServiceLayout.setVisibility(8);
        return;
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        String results[] = null;
        Thread.currentThread().setName("MyGarageDetailFragment - postVehicleDropOffOnly (AsyncTask)");
        // Also gates onPostExecute, since results stay null when there is no connection.
        succeeded = ConnectionHelper.checkConnectionWithAlert(host.context, true);
        if (succeeded) {
            dropOffEntity = DropOffClient.postDropOff(host.context, host.vehicle);
            results = DropOffClient.parseResponse(dropOffEntity);
        }
        return results;
    }

    
}
