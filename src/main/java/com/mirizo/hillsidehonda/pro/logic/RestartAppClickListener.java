/*
 * Restarts the app by starting its own launch intent from the context stored in UpdateChecker,
 * then finishes that context if it is an Activity. It relies on UpdateChecker.startUpdateCheck
 * having set that context first.
 */
package com.mirizo.hillsidehonda.pro.logic;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

final class RestartAppClickListener implements DialogInterface.OnClickListener {
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        PackageManager pm = UpdateChecker.appContext.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(UpdateChecker.appContext.getPackageName());
        intent.addFlags(67108864);
        UpdateChecker.appContext.startActivity(intent);
        if (UpdateChecker.appContext instanceof Activity) ((Activity) UpdateChecker.appContext).finish();
    }
}
