package com.mirizo.hillsidehonda.pro.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.mirizo.hillsidehonda.pro.logic.image.AppUtils;

// This task handles background downloading of the large image.
final class LargeImageDownloadTask extends AsyncTask {

    Bitmap bitmap;
    final ImageActivity activity;

    private LargeImageDownloadTask(ImageActivity imageActivity) {
        super();
        activity = imageActivity;
    }

    LargeImageDownloadTask(ImageActivity imageActivity, byte ignored) {
        this(imageActivity);
    }

    @Override
    protected final Object doInBackground(Object[] urls) {
        // The URL is the first parameter.
        String url = (String) urls[0];
        // Temporarily hold the larger image data in memory
        bitmap = AppUtils.downloadBitmap(url);
        return null;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Void result = (Void) obj;
        Thread.currentThread().setName("ImageActivity-DownloadLargeImage(AsyncTask)");
        activity.bitmap = bitmap;
        // The progress bar is hidden unconditionally, even when no bitmap came back.
        activity.progressBar.setVisibility(View.GONE);
        activity.imageView.setImageBitmap(activity.bitmap);
        super.onPostExecute(result);
    }
}
