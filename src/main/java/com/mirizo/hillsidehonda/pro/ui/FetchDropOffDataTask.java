/*
 * Loads a drop off appointment from the server in the background and fills the
 * VehicleDropOffActivity views with it on the UI thread. onPreExecute captures the context and
 * seeds dropOffStatus with an empty ServiceAppointment. doInBackground replaces that object with
 * the result of ServiceDataLoader.loadAppointment, and onPostExecute reads it back through the
 * activity's shared field.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.UserPrefs;
import com.mirizo.hillsidehonda.pro.data.remote.ServiceDataLoader;
import com.mirizo.hillsidehonda.pro.logic.image.ConnectionHelper;
import com.mirizo.hillsidehonda.pro.logic.models.ServiceAppointment;

/**
 * Fetches data for the dropoff from the server.
 */
final class FetchDropOffDataTask
    extends AsyncTask
{

    private FetchDropOffDataTask(VehicleDropOffActivity vehicledropoffactivity)
    {
        super();
        activity = vehicledropoffactivity;
    }

    FetchDropOffDataTask(VehicleDropOffActivity vehicledropoffactivity, byte unused)
    {
        this(vehicledropoffactivity);
    }

    protected final Object doInBackground(Object params[])
    {
        Thread.currentThread().setName("VehicleDropOffActivity - fetchData (AsyncTask)");
        // This writes the activity's field from the worker thread, and the UI reads it only in
        // onPostExecute, after this method has returned.
        activity.dropOffStatus = ServiceDataLoader.loadAppointment(context, activity.dropOffId, activity.vehicle,
                activity.isHistory);
        return Boolean.TRUE;
    }

    protected final void onPostExecute(Object result)
    {
        // Always TRUE from doInBackground, so this branch runs after every load.
        if(((Boolean)result).booleanValue())
        {
            if(activity.dropOffStatus.isReviewed())
            {
                activity.dropOffStatus.setAppointmentId(VehicleDropOffActivity
                        .abbreviateMonths(activity.dropOffStatus.getAppointmentId()));
                activity.dateText.setText(activity.dropOffStatus.getAppointmentId());
                // A null or empty vehicle VIN falls back to the service date, so timeText shows
                // that value instead of a blank.
                if(activity.dropOffStatus.getVehicleVin() == null || activity.dropOffStatus.getVehicleVin()
                        .equalsIgnoreCase(""))
                    activity.dropOffStatus.setVehicleVin(activity.dropOffStatus.getServiceDate());
                activity.timeText.setText(activity.dropOffStatus.getVehicleVin());
                activity.loanerText.setText(activity.dropOffStatus.getAdvisorName());
                activity.notesText.setText(activity.dropOffStatus.getDropoffTime());
                VehicleDropOffActivity.updateDisplay(activity);
                VehicleDropOffActivity.showServiceItems(activity);
                VehicleDropOffActivity.showChatMessages(activity);
                // 8 is View.GONE. The loading overlay fades out only while it is still showing;
                // once it is hidden, later loads skip the animation.
                if(activity.loadingLayout.getVisibility() != 8)
                {
                    result = AnimationUtils.loadAnimation(activity, R.anim.fade_out_anim);
                    activity.loadingLayout.startAnimation(((Animation) (result)));
                    activity.loadingLayout.setVisibility(8);
                }
            } else
            if(!activity.isHistory)
            {
                ConnectionHelper.listener = (com.mirizo.hillsidehonda.pro.logic.image.MigrationCallback)activity.context;
                ConnectionHelper.showRetryDialog(activity.context, "There was an issue finding this appointment on the server.");
            }
            // Runs after every completed load, whether the appointment was reviewed or not.
            UserPrefs.clearDropOffUpdate(activity.context);
        }
    }

    protected final void onPreExecute()
    {
        // Captured on the UI thread so doInBackground can pass it to the loader.
        context = activity.context;
        activity.dropOffStatus = new ServiceAppointment();
    }

    final VehicleDropOffActivity activity;
    Context context;
}
