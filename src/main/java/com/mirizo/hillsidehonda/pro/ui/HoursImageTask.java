/*
 * Completes a BitmapSaveTask for the hours screen by reading the saved image back from the app's
 * private files and fading it into the background view.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.graphics.BitmapFactory;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.logic.BitmapSaveTask;

import java.io.File;

final class HoursImageTask extends BitmapSaveTask
{

    private HoursImageTask(HoursActivity hoursactivity)
    {
        super();
        activity = hoursactivity;
    }

    HoursImageTask(HoursActivity hoursactivity, byte unused)
    {
        this(hoursactivity);
    }

    protected final void onPostExecute(Object result)
    {
        // The file name comes from the hours_background_image string resource. The task's result
        // value is not read.
        File file = activity.context.getFileStreamPath(activity.getString(R.string.hours_background_image));
        Animation animation = AnimationUtils.loadAnimation(activity.context, R.anim.fade_in_anim);
        activity.backgroundView.startAnimation(animation);
        activity.backgroundView.setImageBitmap(BitmapFactory.decodeFile(file.toString()));
    }

    final HoursActivity activity;
}
