/*
 * Downloads a bitmap off the UI thread for PushMessageDetailActivity. Only the background step is
 * defined here, so the downloaded bitmap is the task result.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.mirizo.hillsidehonda.pro.logic.image.AppUtils;

final class ThumbnailTask extends AsyncTask
{
    final PushMessageDetailActivity activity;

    private ThumbnailTask(PushMessageDetailActivity pushMessageDetailActivity)
    {
        super();
        activity = pushMessageDetailActivity;
    }

    ThumbnailTask(PushMessageDetailActivity pushMessageDetailActivity, byte ignored)
    {
        this(pushMessageDetailActivity);
    }

    /**
     * Expects the image URL as the first parameter. The downloaded bitmap is the task
     * result.
     */
    protected final Object doInBackground(Object aobj[])
    {
        // Only the first parameter is used; any others are ignored.
        String as[] = {(String) aobj[0]};
        Thread.currentThread().setName("PushMessageDetailActivity - GetThumbNail (AsyncTask)");
        Bitmap bitmap = AppUtils.downloadBitmap(as[0]);
        return bitmap;
    }
}
