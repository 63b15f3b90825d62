package com.mirizo.hillsidehonda.pro.ui;

import android.os.AsyncTask;

/**
 * Shows the dealer's image on the referral form: downloads it once into the app's files, then
 * fades it in from there.
 */
final class LoadImageTask extends AsyncTask {

    final MailActivity activity;

    LoadImageTask(MailActivity mailActivity) {
        activity = mailActivity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        if (!MailActivity.imageFileExists(activity))
            MailActivity.downloadImage(activity);
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        MailActivity.showImage(activity);
    }
}
