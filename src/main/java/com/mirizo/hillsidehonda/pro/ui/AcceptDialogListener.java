/*
 * Handles the positive button of the splash screen's terms dialog. It records the acceptance in
 * UserPrefs, continues startup through SplashScreen.initialize, then dismisses the dialog.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.content.DialogInterface;

import com.mirizo.hillsidehonda.pro.data.UserPrefs;

final class AcceptDialogListener implements DialogInterface.OnClickListener
{
	final SplashScreen screen;

	AcceptDialogListener(SplashScreen screen)
	{
		this.screen = screen;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		UserPrefs.setTermsAccepted(SplashScreen.appContext, true);
		screen.initialize();
		dialog.dismiss();
	}
}
