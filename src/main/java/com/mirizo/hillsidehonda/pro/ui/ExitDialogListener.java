/*
 * Dialog button handler that cancels the dialog and then finishes the splash activity.
 * SplashScreen.appContext must hold an Activity for the cast to succeed.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.app.Activity;
import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener
{
	final SplashScreen screen;
	
	ExitDialogListener(SplashScreen screen)
	{
		this.screen = screen;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		((Activity) SplashScreen.appContext).finish();
	}
}
