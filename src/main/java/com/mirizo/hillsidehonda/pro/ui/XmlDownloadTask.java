package com.mirizo.hillsidehonda.pro.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.mirizo.hillsidehonda.pro.logic.image.AppUtils;

/**
 * Downloads the XML configuration file.
 *
 */
final class XmlDownloadTask extends AsyncTask {
    
    /** Parent SplashScreen. */
    final SplashScreen splashScreen;

    /** Local reference to the static application context. */
    Context context = SplashScreen.appContext;
    
    /** Copy of the skip downloads flag. */
    Boolean skipDownloads = SplashScreen.refreshFlag;
    
    private XmlDownloadTask(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    /**
     * The byte argument is never read; it only selects this package-visible constructor.
     */
    XmlDownloadTask(SplashScreen splashScreen, byte ignored) {
        this(splashScreen);
    }
    
    /**
     * Downloads the XML when downloads are not skipped.
     */
    @Override
    protected Boolean doInBackground(Object... params) {
        // params must be a String[] with the XML URL at index 0. Any further elements are ignored.
        String[] urls = (String[]) params;
        Thread.currentThread().setName("SplashScreen - DownloadXML (AsyncTask)");
        // Uses the copy of skipDownloads taken when this task was constructed, not the current
        // static value.
        if (!skipDownloads) {
            AppUtils.downloadAppsXml(urls[0], context);
        }
        return Boolean.TRUE;
    }
    
    /**
     * Loads the data from XML, then starts the icon download task.
     */
    @Override
    protected void onPostExecute(Object result) {
    	// Location, dealer and menu data load on the UI thread before icons. Later tasks read the
    	// dealer stored here.
    	SplashScreen.initTracking();
    	SplashScreen.initAnalyticsTrackers(splashScreen);
    	SplashScreen.loadLocations(splashScreen);
        new IconDownloadTask(splashScreen, (byte) 0).execute();
        super.onPostExecute((Boolean) result);
    }
    
    /**
     * Sets the status text label.
     */
    @Override
    protected void onPreExecute() {
        splashScreen.progressText.setText("Loading Location Data...");
        super.onPreExecute();
    }

}
