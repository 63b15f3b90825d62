/*
 * Startup step of the splash screen. On a worker thread it checks connectivity and then checks for
 * updates. Back on the UI thread it sets the shared SplashScreen startup and refresh flags, saves
 * them to UserPrefs, and starts the XmlDownloadTask that fetches the app configuration. When there
 * is no connection, only startupFlag is set and no download starts.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.os.AsyncTask;
import android.os.Looper;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.UserPrefs;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.logic.image.AppUtils;
import com.mirizo.hillsidehonda.pro.logic.image.ConnectionHelper;
import com.mirizo.hillsidehonda.pro.logic.image.MigrationCallback;

final class CheckDevCenterDateTask extends AsyncTask
{
	final SplashScreen screen;
	/**
	 * Boxed result of AppUtils.checkForUpdate. It stays null when there is no connection and is
	 * read only on the connected path.
	 */
	Boolean locationsLoaded;
	boolean connected;

	CheckDevCenterDateTask(SplashScreen screen)
	{
		this.screen = screen;
	}
	
	@Override
	protected final void onPostExecute(Object result)
	{
		if(connected)
		{
			SplashScreen.startupFlag = false;
			// refreshFlag starts from the update result. It is then cleared if the version
			// differs, or if the apps file exists but the stored dealer's background image does
			// not (dealer id 7 needs Background7.png).
			SplashScreen.refreshFlag = locationsLoaded;
			
			if(!SplashScreen.sameVersion)
				SplashScreen.refreshFlag = false;
			
			if(!screen.appsFileMissing())
			{
				if(!SplashScreen.appContext.getFileStreamPath("Background" + DealerData.getStoredDealer(SplashScreen.appContext).id + ".png").exists())
				{
					SplashScreen.refreshFlag = false;
				}
			}
			
			UserPrefs.setPendingFlagC(SplashScreen.appContext, SplashScreen.refreshFlag);
			if(!SplashScreen.refreshFlag)
				screen.progressText.setText("Loading");
			
			// The request URL is made from string resources, appended to the api path as query
			// parameters.
			String url = screen.getString(R.string.appcenter)
					+ screen.getString(R.string.api_path)
					+ "api_key=" + screen.getString(R.string.api_key)
					+ "&app_type=" + screen.getString(R.string.liteOrPro)
					+ "&bundle_id=" + screen.getString(R.string.bundle_id)
					+ "&testing=" + screen.getString(R.string.testing)
					+ "&version=" + screen.getString(R.string.version);
			new XmlDownloadTask(screen, (byte) 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{url});
		}
		else
			SplashScreen.startupFlag = true;
		
		UserPrefs.setPendingFlagE(SplashScreen.appContext, SplashScreen.startupFlag);
		super.onPostExecute(result);
	}
	
	@Override
	protected final void onPreExecute()
	{
		screen.progressText.setText("Loading Location Data...");
		super.onPreExecute();
	}

	@Override
	protected final Object doInBackground(Object[] params)
	{
		Thread.currentThread().setName("SplashScreen - CheckDevCenterDate (AsyncTask)");
		// Gives this worker thread a message queue, which Android requires before a Handler can be
		// created on it. Pool threads are reused, so a later check may find one already there.
		if (Looper.myLooper() == null)
			Looper.prepare();
		
		// appContext must implement MigrationCallback, or this cast throws ClassCastException.
		ConnectionHelper.listener = (MigrationCallback)SplashScreen.appContext;
		connected = ConnectionHelper.checkConnectionWithDialog(SplashScreen.appContext, "The Device doesn't seem to be connected to the internet.");
		
		if(connected)
		{
			locationsLoaded = AppUtils.checkForUpdate(SplashScreen.appContext, true);
		}
		
		return true;
	}

}
