/*
 * Splash screen connectivity retry. It counts the attempt on the UI thread and checks the
 * connection on a worker thread. Then it either shows the no-network dialog or moves on to
 * fetchAppConfig.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.os.AsyncTask;

import com.mirizo.hillsidehonda.pro.logic.image.ConnectionHelper;

final class NetworkAccessTask extends AsyncTask
{
	final SplashScreen screen;
	boolean accessible;

	NetworkAccessTask(SplashScreen screen)
	{
		this.screen = screen;
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		// A failed check shows the dialog only when retryCount, already incremented in
		// onPreExecute, is above zero. In every other case the config fetch goes ahead.
		if(screen.retryCount > 0 && !accessible)
			SplashScreen.showNoNetworkDialog(screen);
		else
			screen.fetchAppConfig();
		
		super.onPostExecute(result);
	}

	@Override
	protected final void onPreExecute() 
	{
		screen.retryCount++;
		super.onPreExecute();
	}

	@Override
	protected final Object doInBackground(Object[] params)
	{
		Thread.currentThread().setName("SplashScreen - AccessNetworkAttempt (AsyncTask)");
		
		accessible = ConnectionHelper.checkConnectionWithAlert(SplashScreen.appContext, false);
		
		return null;
	}
}
