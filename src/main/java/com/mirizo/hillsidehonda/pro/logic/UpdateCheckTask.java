/*
 * Runs AppUtils.checkForUpdate in the background, then picks a dialog from the result on the UI
 * thread. It saves the check time whatever the outcome.
 */
package com.mirizo.hillsidehonda.pro.logic;

import android.content.Context;
import android.os.AsyncTask;

import com.mirizo.hillsidehonda.pro.data.UserPrefs;
import com.mirizo.hillsidehonda.pro.logic.image.AppUtils;

import java.util.Calendar;

final class UpdateCheckTask extends AsyncTask {
    Boolean updateAvailable;
    /**
     * Taken from UpdateChecker when the task is built, so startUpdateCheck must run first.
     */
    Context context = UpdateChecker.appContext;

    UpdateCheckTask() {}

    @Override // android.os.AsyncTask
    protected final void onPostExecute(Object obj) {
        Boolean result = (Boolean) obj;
        // A false result shows the restart dialog. A true result shows the no-update dialog only
        // on a forced check, and otherwise nothing.
        if (!this.updateAvailable) {
            UpdateChecker.showUpdateDialog();
        } else if (UpdateChecker.forceCheck) {
            UpdateChecker.showNoUpdateDialog();
        }
        UserPrefs.saveUpdateCheckTime(this.context, Calendar.getInstance().getTimeInMillis());
        super.onPostExecute(result);
    }

    @Override // android.os.AsyncTask
    protected final Object doInBackground(Object[] objArr) {
        this.updateAvailable = AppUtils.checkForUpdate(this.context, false);
        return true;
    }
}
