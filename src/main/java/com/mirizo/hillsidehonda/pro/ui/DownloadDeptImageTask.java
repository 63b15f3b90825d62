/*
 * Saves the department background image off the UI thread through
 * HoursActivity.saveBackgroundImage, then calls loadBackground on the UI thread. Loading therefore
 * starts only after saving has returned.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.os.AsyncTask;

final class DownloadDeptImageTask
    extends AsyncTask
{

    private DownloadDeptImageTask(HoursActivity hoursactivity)
    {
        super();
        activity = hoursactivity;
    }

    DownloadDeptImageTask(HoursActivity hoursactivity, byte unused)
    {
        this(hoursactivity);
    }

    protected final Object doInBackground(Object params[])
    {
        // Names the worker thread so it can be told apart in thread dumps.
        Thread.currentThread().setName("HoursActivity - DownloadDeptImage (AsyncTask)");
        HoursActivity.saveBackgroundImage(activity);
        return null;
    }

    protected final void onPostExecute(Object result)
    {
        result = (Void)result;
        activity.loadBackground();
        super.onPostExecute(result);
    }

    protected final void onPreExecute()
    {
        super.onPreExecute();
    }

    final HoursActivity activity;
}
