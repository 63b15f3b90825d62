package com.mirizo.hillsidehonda.pro.ui;

import android.content.DialogInterface;

final class RetryDialogListener implements DialogInterface.OnClickListener
{
	final SplashScreen screen;

	RetryDialogListener(SplashScreen screen)
	{
		this.screen = screen;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The dialog is not dismissed here. The stored data is opened through SplashScreen.startDownloadTask.
		SplashScreen.startDownloadTask(screen);
	}
}
