/*
 * Runs the saving work inherited from BitmapSaveTask and, once it completes on the UI thread,
 * reloads the background photo from the fragment's private file storage and shows it with a
 * fade-in animation.
 */
package com.mirizo.hillsidehonda.pro.ui.mygarage;

import android.graphics.BitmapFactory;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.logic.BitmapSaveTask;

import java.io.File;

/** Shows the stored background photo, fading it in, once the task has finished. */
final class BackgroundImageTask extends BitmapSaveTask {
    final MyGarageDetailFragment detailView;

    private BackgroundImageTask(MyGarageDetailFragment detailView) {
        this.detailView = detailView;
    }

    /**
     * The byte argument is ignored and only gives package code a constructor separate from the
     * private one.
     */
    BackgroundImageTask(MyGarageDetailFragment detailView, byte marker) {
        this(detailView);
    }

    @Override
    protected final void onPostExecute(Object result) {
        ImageView imageView = (ImageView) detailView.getView().findViewById(R.id.myGarageDetailBackground);
        File pictureFile = detailView.context.getFileStreamPath(detailView.getString(R.string.my_garage_background_image));
        imageView.startAnimation(AnimationUtils.loadAnimation(detailView.context, R.anim.fade_in_anim));
        // The bitmap is decoded again from the file path, and the task's result value is not read.
        imageView.setImageBitmap(BitmapFactory.decodeFile(pictureFile.toString()));
    }
}
