package com.mirizo.hillsidehonda.pro.ui;

import android.os.AsyncTask;

import com.mirizo.hillsidehonda.pro.data.xml.DealerData;

/**
 * Downloads the menu data.
 *
 */
final class MenuDataDownloadTask extends AsyncTask {
    
    /** Parent SplashScreen. */
    final SplashScreen splashScreen;

    private MenuDataDownloadTask(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    /**
     * The byte argument is never read; it only selects this package-visible constructor.
     */
    MenuDataDownloadTask(SplashScreen splashScreen, byte ignored) {
        this(splashScreen);
    }
    
    /**
     * Downloads the menu data when the dealer has a menu URL.
     */
    @Override
    protected Boolean doInBackground(Object... params) {
        Thread.currentThread().setName("SplashScreen - DownloadMenuData (AsyncTask)");
        if (!SplashScreen.refreshFlag) {
            // This reads the stored dealer, which XmlDownloadTask.onPostExecute loads earlier in
            // the chain.
            String menuUrl = DealerData.getStoredDealer(SplashScreen.appContext).menuUrl;
            // A null or empty menu URL skips the download quietly, and the chain still moves on to
            // backgrounds.
            if (menuUrl != null && menuUrl.length() > 0) {
        		SplashScreen.downloadMenuItems(splashScreen);
            }
        }
        return Boolean.TRUE;
    }
    
    /** Starts the background download task which continues this chain. */
    @Override
    protected void onPostExecute(Object result) {
        new BackgroundDownloadTask(splashScreen, (byte) 0).execute();
        super.onPostExecute((Boolean) result);
    }

    /** Sets the status text label. */
    @Override
    protected void onPreExecute() {
        splashScreen.progressText.setText("Configuring Menu");
        super.onPreExecute();
    }

}
