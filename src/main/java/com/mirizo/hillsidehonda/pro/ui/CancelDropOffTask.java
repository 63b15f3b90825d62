/*
 * Posts a cancel request for the activity's drop off in the background, then refreshes the
 * vehicle's service data and closes the activity on the UI thread. doInBackground runs
 * cancelDropOff, whose Boolean goes to onPostExecute. The form body carries the api_key and
 * bundle_id string resources plus the activity's dropOffId, sent to the cancel path under the
 * appcenter base URL.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.os.AsyncTask;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.remote.ServiceDataLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * An asynchronous task to let the server know that the customer plans to cancel their vehicle drop off.
 */
final class CancelDropOffTask
    extends AsyncTask
{

    private CancelDropOffTask(VehicleDropOffActivity vehicledropoffactivity)
    {
        super();
        activity = vehicledropoffactivity;
    }

    CancelDropOffTask(VehicleDropOffActivity vehicledropoffactivity, byte unused)
    {
        this(vehicledropoffactivity);
    }

    private Boolean cancelDropOff()
    {
        Thread.currentThread().setName("VehicleDropOffActivity - cancelDropOff (AsyncTask)");
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(
                (new StringBuilder(String.valueOf(activity
                        .getString(R.string.appcenter)))).
                        append("/api/vehicle_drop_offs/cancel_vehicle_drop_off").toString());
        try
        {
            // The capacity of 3 matches the three form fields added below.
            List postParameters = new ArrayList(3);
            postParameters.add(new BasicNameValuePair("api_key",
                    activity.getString(R.string.api_key)));
            postParameters.add(new BasicNameValuePair("bundle_id",
                    activity.getString(R.string.bundle_id)));
            postParameters.add(new BasicNameValuePair("drop_off_id",
                    activity.dropOffId));
            httppost.setEntity(new UrlEncodedFormEntity(postParameters));
            // The response is neither read nor checked, so any status code is treated the same as
            // success.
            httpclient.execute(httppost);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        // TRUE is returned even when the request threw, so onPostExecute always refreshes the
        // vehicle and finishes the activity.
        return Boolean.TRUE;
    }

    protected final Object doInBackground(Object params[])
    {
        return cancelDropOff();
    }

    protected final void onPostExecute(Object result)
    {
        boolean success = ((Boolean)result).booleanValue();
        // This runs on the UI thread before finish(), while the activity's context and vehicle are
        // still the ones the cancel was sent for.
        ServiceDataLoader.refreshVehicle(activity.context, activity.vehicle);
        super.onPostExecute(Boolean.valueOf(success));
        activity.finish();
    }

    protected final void onPreExecute()
    {
    }

    final VehicleDropOffActivity activity;
}
