/*
 * When the BitmapSaveTask work finishes, moves on from the splash screen with showPrivacyPolicy
 * set to false.
 */
package com.mirizo.hillsidehonda.pro.ui;

import com.mirizo.hillsidehonda.pro.logic.BitmapSaveTask;

final class PostSplashTask extends BitmapSaveTask
{
	final SplashScreen screen;

	PostSplashTask(SplashScreen screen)
	{
		this.screen = screen;
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		SplashScreen.openNextActivity(screen, false);
	}
}
