package com.mirizo.hillsidehonda.pro.ui;

import android.os.AsyncTask;
import android.util.Log;

import com.mirizo.hillsidehonda.pro.data.CacheFileNames;
import com.mirizo.hillsidehonda.pro.data.ImageDownloader;
import com.mirizo.hillsidehonda.pro.data.xml.BackgroundImages;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;

/**
 * This class handles the background loading of relevant dealership images.
 */
final class LocationImageDownloadTask extends AsyncTask
{
    /**
     * Supplies the context for reading the current dealer and for starting navigation.
     */
    final LocationSelectorActivity activity;		// Calling Activity

    /**
	 * Construct the AsyncTask and acknowledge the calling activity.
	 * @param dc - the context calling this task
	 */
    private LocationImageDownloadTask(LocationSelectorActivity dc)
    {
        super();
        activity = dc;
    }
    
    /**
     * Task objects can only be run once.  [These constructors are just two variants of the same thing.]
     */
    LocationImageDownloadTask(LocationSelectorActivity ba, byte byte0)
    {
        // Only this constructor is visible outside the class; the byte argument is ignored.
        this(ba);
    }
    /**
     * Download the images of the selected dealership.
     * @param params unused
     */
    @Override
    protected final Object doInBackground(Object[] params)
    {
        // Set thread name for android log
        Thread.currentThread().setName("LocationSelectionActivity - DownloadLocationImage (AsyncTask)");
        // Download the dealer images
        return ImageDownloader.downloadImages(DealerData.getStoredDealer(activity.context), activity.context);
    }
    /**
     * Process the background image and start navigation to the dashboard.
     * @param result whether the images were retrieved
     */
    @Override
    protected final void onPostExecute(Object result)
    {
    	// Based on whether image was retrieved or not: 
        if(((Boolean) result).booleanValue())
        {
        	// Navigate to next screen
            new LocationNavigateTask(activity, (byte)0).execute(
                    new Object[] { 
            				activity.context, 1, BackgroundImages.getBackgroundBitmap(activity.context), CacheFileNames.getBackgroundFileName(activity.context)
            		});
        }
        else
        {
        	// Image not found
            Log.d("TEST", "Couldn't find images!");
        }
        // The result must be a Boolean. Only TRUE starts LocationNavigateTask, passing the
        // background bitmap and its cache file name; that task hides the progress layout and opens
        // the dashboard. On FALSE only a debug log is written and the progress layout stays shown.
        super.onPostExecute(result);
    }
}
