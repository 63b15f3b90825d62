/*
 * Dialog button handler that cancels the dialog and then finishes the activity held in
 * SplashScreen.appContext. That context must be an Activity for the cast to work.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.app.Activity;
import android.content.DialogInterface;

final class CancelExitDialogListener implements DialogInterface.OnClickListener
{
	final SplashScreen screen;
	
	CancelExitDialogListener(SplashScreen screen)
	{
		this.screen = screen;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
		((Activity) SplashScreen.appContext).finish();
	}
}
