package com.mirizo.hillsidehonda.pro.ui;

import android.graphics.BitmapFactory;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.logic.BitmapSaveTask;

import java.io.File;

/**
 * The task is designed to visually display and interact with the background image
 */
final class AboutUsBlurImageTask extends BitmapSaveTask {
    // Fragment which this class is called from
    final AboutUsFragment fragment;
    // Create new AboutUsBlurImageTask and hold reference to relevant fragment
    AboutUsBlurImageTask(AboutUsFragment f, byte b)
    {
        // The byte argument is ignored. The fragment reference supplies the context, the activity
        // and the string resources used when the task finishes.
        this.fragment = f;
    }
    /*
     * Once the task completes, show the blurred image
     * as the background image
     */
    @Override
    protected final void onPostExecute(Object paramResult)
    {
        // Set thread name for logger
        Thread.currentThread().setName("AboutUsFragment - BlurImageAsync (AsyncTask)");
        // Define background image view
        ImageView aboutUsFragmentBg = (ImageView) fragment.getActivity().findViewById(R.id.aboutUsFragmentBg);
        // Obtain relevant fragment image file from device memory
        File imageFile = fragment.context.getFileStreamPath(fragment.getString(R.string.about_us_background_image));
        // Initialize fade-in-animation
        Animation animation = AnimationUtils.loadAnimation(fragment.context, R.anim.fade_in_anim);
        // Set fade-in animation on background image view and set the blurred image as the image resource
        aboutUsFragmentBg.startAnimation(animation);
        // Reads the file named by about_us_background_image, the same name AboutUsFragment passes
        // to execute, so both must stay in step. This runs on the UI thread after the background
        // work.
        aboutUsFragmentBg.setImageBitmap(BitmapFactory.decodeFile(imageFile.toString()));
    }
}
