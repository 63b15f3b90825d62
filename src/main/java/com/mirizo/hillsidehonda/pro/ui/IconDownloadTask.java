package com.mirizo.hillsidehonda.pro.ui;

import android.os.AsyncTask;

import com.mirizo.hillsidehonda.pro.logic.models.Dealer;
import com.mirizo.hillsidehonda.pro.logic.models.HomeScreenTile;

/**
 * Downloads the menu, toolkit, and home screen icons.
 *
 */
final class IconDownloadTask extends AsyncTask {

    /** Parent SplashScreen. */
    final SplashScreen splashScreen;
    
    private IconDownloadTask(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    /**
     * The byte argument is never read; it only selects this package-visible constructor.
     */
    IconDownloadTask(SplashScreen splashScreen, byte ignored) {
        this(splashScreen);
    }

    /**
     * Downloads the menu, toolkit, and home screen icons.
     */
    @Override
    protected Boolean doInBackground(Object... params) {
        Thread.currentThread().setName("SplashScreen - DownloadIcons (AsyncTask)");
        // Home, vehicle and misc icons are fetched in that order on this one background thread.
        if (!SplashScreen.refreshFlag) {
    		SplashScreen.downloadLogos(splashScreen);
    		SplashScreen.downloadRoadsideImages(splashScreen);
    		SplashScreen.downloadBackgrounds(splashScreen);
    		for (Object location : splashScreen.locations) {
    			for (Object tile : ((Dealer) location).homeTiles) ((HomeScreenTile) tile).downloadImages(splashScreen, ((Dealer) location).id);
    		}
        }
        return Boolean.TRUE;
    }
    
    /** Starts the link image download task which continues this chain. */
    @Override
    protected void onPostExecute(Object result) {
        // Started from onPostExecute, so the link task begins only after every icon download has
        // returned.
        new LinkImageDownloadTask(splashScreen, (byte) 0).execute();
        super.onPostExecute((Boolean) result);
    }
    
    /** Sets the status text label. */
    @Override
    protected void onPreExecute() {
        splashScreen.progressText.setText("Downloading Icons");
        super.onPreExecute();
    }

}
