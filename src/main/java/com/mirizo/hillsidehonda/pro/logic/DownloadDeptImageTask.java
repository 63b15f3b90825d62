/*
 * Downloads the selected department's background off the UI thread through downloadDeptImage, then
 * shows it in the menu's view from onPostExecute; onMenuItemSelected starts it when no cached file
 * exists.
 */
package com.mirizo.hillsidehonda.pro.logic;

import android.os.AsyncTask;

final class DownloadDeptImageTask extends AsyncTask {
    final ContactUsMenu menu;

    private DownloadDeptImageTask(ContactUsMenu contactUsMenu) {
        this.menu = contactUsMenu;
    }

    DownloadDeptImageTask(ContactUsMenu x0, byte b) {
        this(x0);
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute((Void) result);
        // Runs even when the download wrote no file.
        this.menu.loadDeptImage();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        Thread.currentThread().setName("ContactUsMenuManger - DownloadDeptImage (AsyncTask)");
        this.menu.downloadDeptImage();
        return null;
    }
}
