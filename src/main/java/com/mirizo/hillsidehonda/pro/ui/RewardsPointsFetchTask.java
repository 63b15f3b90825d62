package com.mirizo.hillsidehonda.pro.ui;

import android.os.AsyncTask;

import com.mirizo.hillsidehonda.pro.data.remote.RewardPointsClient;
import com.mirizo.hillsidehonda.pro.logic.image.AlertHelper;
import com.mirizo.hillsidehonda.pro.logic.models.VehicleDetails;

/**
 * Fetches the rewards account of (card number, zip code). A "success" answer shows the balance;
 * otherwise the server's error message (or a connection message) is shown over the edit view.
 */
final class RewardsPointsFetchTask extends AsyncTask
{
    final NCompassTracActivity activity;

    RewardsPointsFetchTask(NCompassTracActivity activity)
    {
        this.activity = activity;
    }

    protected final void onPreExecute()
    {
        activity.showLoadingView();
    }

    protected final Object doInBackground(Object params[])
    {
        Thread.currentThread().setName("NCompassTracActivity - RewardsPointsFetch (AsyncTask)");
        return RewardPointsClient.fetchRewardPoints(activity.context, (String) params[0], (String) params[1]);
    }

    protected final void onPostExecute(Object result)
    {
        VehicleDetails details = (VehicleDetails) result;
        if (details != null && "success".equals(details.getVin())) {
            activity.rewardsInfo = details;
            activity.storeMemberInfo();
            activity.showReadonlyMode();
        } else {
            activity.showEditMode();
            AlertHelper.showAlert(activity, "Rewards Points", details == null
                    ? "Could not reach the rewards server. Please try again later." : details.getColor());
        }
    }
}
