/*
 * Once the task finishes, this shows the blurred inventory detail background. On the main thread
 * it reads the image file named by the inventory_detail_background_image string from the
 * activity's private file directory, decodes it, and sets it on the background image view with a
 * fade-in. Nothing happens if the fragment has no view at that point.
 */
package com.mirizo.hillsidehonda.pro.ui.inventory;

import android.graphics.BitmapFactory;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.logic.BitmapSaveTask;

import java.io.File;

/**
 * Async task to blur the background on the inventory detail view and populate
 * the background image view
 */
final class BlurBackgroundTask extends BitmapSaveTask {
    final InventoryDetailFragment fragment;

    BlurBackgroundTask(InventoryDetailFragment inventoryDetailFragment) {
        fragment = inventoryDetailFragment;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Thread.currentThread().setName("InventoryDetailFragment - BlurImageAsync (AsyncTask)");
        // getView() is null before the fragment's view is created or after it is destroyed, so the
        // view lookup below is skipped then.
        if (fragment.getView() != null) {
            ImageView background = (ImageView) fragment.getView().findViewById(R.id.inventoryDetailBackground);
            File blurredBackground = fragment.activity.getFileStreamPath(fragment.getString(
                    R.string.inventory_detail_background_image));

            // Fade in the blurred background image
            Animation animation = AnimationUtils.loadAnimation(fragment.activity, R.anim.fade_in_anim);
            background.startAnimation(animation);
            // decodeFile returns null when the file is missing or cannot be decoded, which leaves
            // the image view empty.
            background.setImageBitmap(BitmapFactory.decodeFile(blurredBackground.toString()));
        }
    }
}
