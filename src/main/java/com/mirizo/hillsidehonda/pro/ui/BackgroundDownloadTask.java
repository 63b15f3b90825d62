package com.mirizo.hillsidehonda.pro.ui;

import android.os.AsyncTask;

/**
 * Downloads the background images, then continues with the "About Us" images.
 *
 */
final class BackgroundDownloadTask extends AsyncTask {

    /** Parent SplashScreen. */
    final SplashScreen splashScreen;
    
    private BackgroundDownloadTask(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    /**
     * The byte argument is never read; it only selects this package-visible constructor.
     */
    BackgroundDownloadTask(SplashScreen splashScreen, byte ignored) {
        this(splashScreen);
    }
    
    /**
     * Downloads the background images.
     */
    @Override
    protected Void doInBackground(Object... params) {
        Thread.currentThread().setName("SplashScreen - DownloadBackGroundImages (AsyncTask)");
        // skipDownloads suppresses only the network work; onPostExecute still starts the About Us
        // task.
        if (!SplashScreen.refreshFlag) {
            SplashScreen.downloadLocationImages();
        }
        return null;
    }
    
    /**
     * Starts the "About Us" image download task which continues this chain.
     */
    @Override
    protected void onPostExecute(Object result) {
        // Next step after backgrounds. It is started here on the UI thread, so the tasks run
        // strictly one after another.
        new AboutUsImageDownloadTask(splashScreen, (byte) 0).execute();
        super.onPostExecute((Void) result);
    }
    
    /** Sets the status text label. */
    @Override
    protected void onPreExecute() {
        splashScreen.progressText.setText("Downloading Backgrounds...");
        super.onPreExecute();
    }

}
