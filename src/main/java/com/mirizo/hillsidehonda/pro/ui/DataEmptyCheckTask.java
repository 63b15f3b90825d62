package com.mirizo.hillsidehonda.pro.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.mirizo.hillsidehonda.pro.data.UserPrefs;

final class DataEmptyCheckTask extends AsyncTask
{
	final SplashScreen screen;
	/**
	 * Captured from the static appContext when the task is constructed.
	 */
	Context context = SplashScreen.appContext;

	DataEmptyCheckTask(SplashScreen screen)
	{
		this.screen = screen;
	}
	
    @Override
    protected final void onPostExecute(Object result)
    {
    	SplashScreen.openNextActivity(screen, (Boolean) result);
    }

	@Override
	protected final Object doInBackground(Object[] params)
	{
		String data = UserPrefs.getLocationData(context);
		// Null and zero-length location data both count as empty. The Boolean goes to
		// openNextActivity as showPrivacyPolicy.
		return data == null || data.length() == 0;
	}
}
