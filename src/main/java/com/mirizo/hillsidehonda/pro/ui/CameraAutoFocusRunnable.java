/*
 * Starts an autofocus pass that reports to the activity's autoFocusCallback, but only while the
 * activity's previewing flag is set.
 */
package com.mirizo.hillsidehonda.pro.ui;

final class CameraAutoFocusRunnable
    implements Runnable
{

    CameraAutoFocusRunnable(CameraActivity cameraactivity)
    {
        super();
        activity = cameraactivity;
    }

    public final void run()
    {
        if(activity.previewing)
            activity.camera.autoFocus(activity.autoFocusCallback);
    }

    final CameraActivity activity;
}
