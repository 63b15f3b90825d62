package com.mirizo.hillsidehonda.pro.ui;

import android.os.AsyncTask;

/**
 * Performs inter-version user profile migration to current data structure
 * (virtual vehicles).
 *
 */
final class UserProfileMigrationTask extends AsyncTask {
    
    /** Parent SplashScreen. */
    final SplashScreen splashScreen;

    private UserProfileMigrationTask(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    UserProfileMigrationTask(SplashScreen splashScreen, byte ignored) {
        this(splashScreen);
    }
    
    /**
     * Migrates the user profile.
     */
    @Override
    protected Boolean doInBackground(Object... params) {
        Thread.currentThread().setName("SplashScreen - MigrateUserProfile (AsyncTask)");
    	// workerTask was set in AboutUsImageDownloadTask.onPostExecute before this task was
    	// started. The sync runs off the UI thread.
    	splashScreen.workerTask.syncUserData();
        return Boolean.TRUE;
    }
    
    /**
     * Starts the next screen.
     */
    @Override
    protected void onPostExecute(Object result) {
        // Always moves on to the next screen once syncUserData returns. The result is not
        // examined.
        SplashScreen.loadSelectedLocation(splashScreen);
        super.onPostExecute((Boolean) result);
    }

    /**
     * Sets the status text label.
     */
    @Override
    protected void onPreExecute() {
        splashScreen.progressText.setText("Migrating user profile...");
        super.onPreExecute();
    }

}
