/*
 * Loads the first cached image of a vehicle in the background and hands the decoded bitmap to a
 * blur task for the detail screen's backdrop. onPreExecute runs first on the UI thread: it copies
 * the fragment's context and a title string into fields and shows the progress bar. doInBackground
 * then reads those fields on a worker thread. onPostExecute starts BlurBackgroundTask only while
 * the fragment still has a view and is attached.
 */
package com.mirizo.hillsidehonda.pro.ui.inventory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.logic.loader.ImageLoaderImpl;

import java.io.File;

final class BigImageLoadTask extends AsyncTask {

    /**
     * Filled in onPreExecute and passed to the blur task as its last argument.
     */
    String title;
    Context context;
    final InventoryDetailFragment fragment;
    final ProgressBar progressBar;
    BigImageLoadTask(InventoryDetailFragment fragment, ProgressBar progressBar) {
        this.fragment = fragment;
        this.progressBar = progressBar;
    }
    @Override
    protected void onPostExecute(Object result) {

        Bitmap image = (Bitmap) result;

        if (fragment.getView() != null && !fragment.isDetached()) { // ...and
                                                                      // we're
                                                                      // still
                                                                      // alive...
                        if (image != null) {
                            // toggle all views
                            progressBar.setVisibility(View.GONE);
                            // The new task is kept on the fragment, so the fragment holds a
                            // reference to the running blur.
                            fragment.blurTask = (BlurBackgroundTask) new BlurBackgroundTask(fragment)
                            .execute(fragment.context, Integer.valueOf(0), image, title);
                        }
                    }
        // Reached on every path, including when the fragment has lost its view or no image was
        // decoded.
        fragment.cancelTask();
    }
    @Override
    protected void onPreExecute() {
        // Copied here on the UI thread because doInBackground reads this field on a worker thread.
        context        = fragment.context;
        title          = fragment.getString(R.string.inventory_detail_background_image);

        progressBar.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }
    @Override
    protected Object doInBackground(Object[] arg0) {
        Thread.currentThread().setName("InventoryDetail bigImageTask (AsyncTask)");

        // loads only first image in horizontal scroller, large for background
        File thumbFile = ImageLoaderImpl.getCachedFile(context, fragment.imageUrls[0]);

        // When nothing is cached for the first URL, no decode happens and null reaches
        // onPostExecute, which then skips the blur.
        if (thumbFile != null) {
            return BitmapFactory.decodeFile(thumbFile.getPath());
        }

        return null;
    }
}
