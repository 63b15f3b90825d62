package com.mirizo.hillsidehonda.pro.ui;

import android.os.AsyncTask;
import android.widget.RelativeLayout;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.logic.models.Dealer;
import com.mirizo.hillsidehonda.pro.logic.image.AppUtils;

import java.io.IOException;

/**
 * This class handles the background loading of relevant dealership menu data into main application
 * after location has been selected.
 */
final class LocationMenuDownloadTask extends AsyncTask
{
    final LocationSelectorActivity activity;			// Calling Activity

    /**
     * Set in onPreExecute; LocationNavigateTask hides the same layout when the chain ends.
     */
    RelativeLayout progressBarLayout;					// Progress bar layout

    	/**
    	 * Construct the AsyncTask and acknowledge the calling activity.
    	 * @param dc - the context calling this task
    	 */
        private LocationMenuDownloadTask(LocationSelectorActivity dc)
        {
            super();
        	activity = dc;
        }

        /**
         * Task objects can only be run once.  [These constructors are just two variants of the same thing.]
         */
        LocationMenuDownloadTask(LocationSelectorActivity ba, byte byte0)
        {
            // Only this constructor is visible outside the class; the byte argument is ignored.
            this(ba);
        }
        
        /**
         * Retrieve relevant menu data for selected dealership.
         * @param params unused
         */
        @Override
        protected final Object doInBackground(Object[] params)
        {
            return downloadMenuData();
        }
        
        /**
         * Start downloading the dealership images.
         * @param result of the menu data downloading process
         */
        @Override
        protected final void onPostExecute(Object result)
        {
			// Download the dealership images
            new LocationImageDownloadTask(activity, (byte)0).execute(new Void[0]);
            // The image download starts whatever happened here, because downloadMenuData always
            // returns TRUE.
            super.onPostExecute(result);
        }
        
        /**
         * Show loading progress.
         */
        @Override
    	protected final void onPreExecute()
        {
        	super.onPreExecute();
            progressBarLayout = (RelativeLayout)activity.findViewById(R.id.locationSelectorProgressBarLayout);
        	// 0 is View.VISIBLE. The layout stays shown through the image download and is hidden
        	// only by LocationNavigateTask.
        	progressBarLayout
        		.setVisibility(0);
        }
        
        /**
         * Download this dealership's menu file, if it has one.
         */
        private Boolean downloadMenuData()
        {
            Thread.currentThread().setName("LocationSelectionActivity - DownloadMenuData (AsyncTask)");
            // Check whether the dealership has a menu URL
            String menuURL = DealerData.getStoredDealer(activity.context).menuUrl;
            // A null or empty menu URL skips the download without error.
            if(menuURL != null && menuURL.length() > 0)
            {
                // Gather current dealership & menu data
                Dealer od = DealerData.getStoredDealer(activity.context);
                String menuURL2 = od.menuUrl;
                String dealerID = od.id;
                if(menuURL2 != null)
                {
                    try {
                        // The file name embeds the dealer id, so each dealership's menu is cached
                        // separately; for example, dealer id 12 is saved as MainMenuItems12.plist.
                        if(!menuURL2.equalsIgnoreCase("")) {
                            // Save new dealer menu data for later use
                            AppUtils.downloadFile(
                                    "MainMenuItems" +
                                    dealerID +
                                    ".plist",
                                    menuURL2, activity.context);
                        }
                    }
                    catch(IOException e)
                    {
                        // The exception is only printed, and the task still reports success.
                        e.printStackTrace();
                    }
                }
            }
            return Boolean.TRUE;
        }
    }
