package com.mirizo.hillsidehonda.pro.ui;

import android.content.Intent;
import android.widget.RelativeLayout;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.logic.BitmapSaveTask;

/**
 * After data has been retrieved, this AsyncTask navigates to the dashboard.
 *
 */
final class LocationNavigateTask extends BitmapSaveTask
{
    final LocationSelectorActivity activity;		// Calling Activity
    RelativeLayout progressBarLayout;				// Progress bar layout
	
/**
 * Construct the AsyncTask and acknowledge its calling activity.
 * @param km - the context calling this task
 */
    private LocationNavigateTask(LocationSelectorActivity km)
    {
        activity = km;
    }
/**
 * Task objects can only be run once.  [These constructors are just two variants of the same thing.]
 */
    LocationNavigateTask(LocationSelectorActivity ba, byte byte0)
    {
        // Only this constructor is visible outside the class; the byte argument is ignored.
        this(ba);
    }
/**
 * Find the progress bar layout.
 */
    @Override
	protected final void onPreExecute()
    {
        // Looked up before the background work so onPostExecute can hide it.
        // LocationMenuDownloadTask made this same layout visible.
        progressBarLayout = (RelativeLayout)activity.findViewById(R.id.locationSelectorProgressBarLayout);
    }
/**
 * Hide the progress layout and navigate to the dashboard.
 * @param paramResult the results from the image operation
 */
    @Override
	protected final void onPostExecute(Object paramResult)
    {
        // Hide the progress bar before navigation
    	progressBarLayout.setVisibility(8);
    	// Move to action bar menu
        Intent intent = new Intent(activity, ActionBarTabs.class);
        // The visibility value 8 above is View.GONE.
        activity.startActivity(intent);
    }
}
