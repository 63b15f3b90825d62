package com.mirizo.hillsidehonda.pro.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.mirizo.hillsidehonda.pro.data.UserPrefs;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.logic.image.VehicleMigration;

/**
 * Downloads the "About Us" images and blurred thumbnails. Once done, starts the
 * next appropriate async task (user profile migration or transition to the
 * next screen).
 *
 */
final class AboutUsImageDownloadTask extends AsyncTask {
    
    /** Parent SplashScreen. */
    final SplashScreen splashScreen;
    
    private AboutUsImageDownloadTask(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    /**
     * The byte argument is never read; it only gives package code a constructor distinct from the
     * private one.
     */
    AboutUsImageDownloadTask(SplashScreen splashScreen, byte ignored) {
        this(splashScreen);
    }
    
    /**
     * Downloads the "About Us" images and the blurred "About Us" thumbnails.
     */
    @Override
    protected Boolean doInBackground(Object... arg0) {
        Thread.currentThread().setName("SplashScreen - DownloadAboutUsImages (AsyncTask)");
        // With skipDownloads set, nothing is fetched, but onPostExecute still runs, so the chain
        // continues as usual.
        if (!SplashScreen.refreshFlag) {
            SplashScreen.downloadBanners(splashScreen);
            SplashScreen.downloadCustomHeaders(splashScreen);
        }
        return Boolean.TRUE;
    }
    
    /**
     * Sets the status text label.
     */
    @Override
    protected void onPreExecute() {
        splashScreen.progressText.setText("Downloading Images...");
        super.onPreExecute();
    }
    
    /**
     * Starts the next appropriate async task (user profile migration or 
     * transition to the next screen).
     */
    @Override
    protected void onPostExecute(Object result) {
        // workerTask is assigned before the branch because UserProfileMigrationTask calls
        // syncUserData on it.
        splashScreen.workerTask = new VehicleMigration(SplashScreen.appContext);
        Context context = SplashScreen.appContext;
        // Migration needs both a stored migration status of exactly "0" and a non-empty stored
        // user id.
        boolean doMigration = UserPrefs.getMigrationStatus(context).equals("0") && !UserPrefs.getUserId(context).equalsIgnoreCase("");
        // A selected dealer index of 9999 always skips migration, even when the checks above pass.
        if (doMigration && DealerData.getSelectedDealerIndex(SplashScreen.appContext) != 9999) {
            // Migrate the user profile before moving on.
            new UserProfileMigrationTask(splashScreen, (byte) 0).execute();
        } else {
            // Proceed to next screen.
            SplashScreen.loadSelectedLocation(splashScreen);
        }
        super.onPostExecute((Boolean) result);
    }

}
