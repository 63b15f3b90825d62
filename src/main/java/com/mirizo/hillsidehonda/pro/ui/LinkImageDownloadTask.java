package com.mirizo.hillsidehonda.pro.ui;

import android.os.AsyncTask;

import com.mirizo.hillsidehonda.R;

/**
 * Downloads the website links icons.
 *
 */
final class LinkImageDownloadTask extends AsyncTask {
    
    /** Parent SplashScreen. */
    final SplashScreen splashScreen;

    private LinkImageDownloadTask(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    /**
     * The byte argument is never read; it only selects this package-visible constructor.
     */
    LinkImageDownloadTask(SplashScreen splashScreen, byte ignored) {
        this(splashScreen);
    }
    
    /**
     * Downloads the website links icons.
     */
    @Override
    protected Boolean doInBackground(Object... params) {
        Thread.currentThread().setName("SplashScreen - DownloadLinkImages (AsyncTask)");
        if (!SplashScreen.refreshFlag) {
            SplashScreen.downloadLinkIcons(splashScreen);
        }
        return Boolean.TRUE;
    }
    
    /**
     * Continues with the toolkit icons in the pro version, otherwise starts
     * the next screen.
     */
    @Override
    protected void onPostExecute(Object result) {
    	// Only a liteOrPro resource equal to "pro", ignoring case, continues to toolkit icons. Any
    	// other value skips toolkit, menu data, background and About Us downloads.
    	if (splashScreen.getResources().getString(R.string.liteOrPro).equalsIgnoreCase("pro")) {
    		new ToolkitIconDownloadTask(splashScreen, (byte) 0).execute();
    	} else {
    		SplashScreen.loadSelectedLocation(splashScreen);
    	}
        super.onPostExecute((Boolean) result);
    }
    
    /** Sets the status text label. */
    @Override
    protected void onPreExecute() {
        splashScreen.progressText.setText("Configuring Links...");
        super.onPreExecute();
    }

}
