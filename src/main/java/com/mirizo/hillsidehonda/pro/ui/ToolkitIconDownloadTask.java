package com.mirizo.hillsidehonda.pro.ui;

import android.os.AsyncTask;

/**
 * Downloads the toolkit icons.
 *
 */
final class ToolkitIconDownloadTask extends AsyncTask {
    
    /** Parent SplashScreen. */
    final SplashScreen splashScreen;

    private ToolkitIconDownloadTask(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    /**
     * The byte argument is never read; it only selects this package-visible constructor.
     */
    ToolkitIconDownloadTask(SplashScreen splashScreen, byte ignored) {
        this(splashScreen);
    }
    
    /**
     * Downloads the toolkit icons.
     */
    @Override
    protected Boolean doInBackground(Object... params) {
        Thread.currentThread().setName("SplashScreen - DownoadToolKitIcons (AsyncTask)");
        if (!SplashScreen.refreshFlag) {
            SplashScreen.downloadMenuItemIcons(splashScreen);
        }
        return Boolean.TRUE;
    }

    /**
     * Starts the menu data task which continues this chain.
     */
    @Override
    protected void onPostExecute(Object result) {
        // Reached only on the pro path from LinkImageDownloadTask. Menu data, then backgrounds,
        // follow.
        new MenuDataDownloadTask(splashScreen, (byte) 0).execute();
        super.onPostExecute((Boolean) result);
    }

    /** Sets the status text label. */
    @Override
    protected void onPreExecute() {
        splashScreen.progressText.setText("Configuring Toolkit");
        super.onPreExecute();
    }

}
