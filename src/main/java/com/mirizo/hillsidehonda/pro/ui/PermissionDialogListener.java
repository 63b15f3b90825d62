/*
 * Dialog button handler that asks the system for one permission on behalf of the splash activity,
 * then dismisses the dialog. The user's answer comes back to that activity's permission callback
 * under the stored request code.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class PermissionDialogListener implements DialogInterface.OnClickListener
{
	final SplashScreen screen;
	final String permission;
	final int requestCode;

	PermissionDialogListener(SplashScreen screen, String permission, int requestCode)
	{
		this.screen = screen;
		this.permission = permission;
		this.requestCode = requestCode;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		String[] perm = { permission };
		ActivityCompat.requestPermissions((Activity) SplashScreen.appContext, perm, requestCode);
		dialog.dismiss();
	}
}
