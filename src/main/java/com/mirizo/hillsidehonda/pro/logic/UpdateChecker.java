/*
 * Limits update checks to one a day unless a check is forced, and owns the two dialogs a check can
 * end in. The context and force flag are kept in static fields that UpdateCheckTask and
 * RestartAppClickListener read later. Each new check replaces the values left by the one before.
 */
package com.mirizo.hillsidehonda.pro.logic;

import android.app.AlertDialog;
import android.content.Context;

import com.mirizo.hillsidehonda.pro.data.UserPrefs;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public final class UpdateChecker {
    static Context appContext;
    static boolean forceCheck;
    private static final long ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1);

    public static void checkForUpdates(Context context) {
        startUpdateCheck(context, false);
    }

    public static void startUpdateCheck(Context context, boolean force) {
        appContext = context;
        forceCheck = force;
        // Example: a last check 25 hours ago gives 90,000,000 ms, more than the 86,400,000 ms in
        // one day, so the task runs. A forced call skips the time test.
        if (millisSinceLastCheck() > ONE_DAY_MILLIS || forceCheck) {
            new UpdateCheckTask().execute(new String[0]);
        }
    }

    private static long millisSinceLastCheck() {
        long savedTime = UserPrefs.getUpdateCheckTime(appContext);
        long currentTime = Calendar.getInstance().getTimeInMillis();
        return currentTime - savedTime;
    }

    static void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
        builder.setTitle("Update Required");
        // Restart relaunches the app through RestartAppClickListener, and Not Now cancels the
        // dialog.
        builder.setMessage("There is an update available for this app. A restart is required to apply updates. Would you like to restart?").setPositiveButton("Restart", new RestartAppClickListener()).setNegativeButton("Not Now", new NotNowClickListener());
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    static void showNoUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
        builder.setTitle("No Update Found");
        builder.setMessage("There were no new updates found.").setNeutralButton("OK", new OkDismissClickListener());
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
