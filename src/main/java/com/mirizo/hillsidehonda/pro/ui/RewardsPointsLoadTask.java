/*
 * Checks for the stored rewards image and downloads it if it is missing, both off the UI thread.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.os.AsyncTask;

/**
 * Downloads the rewards image when it isn't stored yet, then shows it.
 */
final class RewardsPointsLoadTask extends AsyncTask
{
    final NCompassTracActivity activity;

    RewardsPointsLoadTask(NCompassTracActivity activity)
    {
        this.activity = activity;
    }

    protected final Object doInBackground(Object params[])
    {
        Thread.currentThread().setName("NCompassTracActivity - RewardsPointsLoad (AsyncTask)");
        if (!activity.rewardsImageExists()) {
            activity.downloadRewardsImage();
        }
        return null;
    }

    protected final void onPostExecute(Object result)
    {
        // This runs on the UI thread and always shows the image, whether or not a download
        // happened.
        activity.showRewardsImage();
    }
}
