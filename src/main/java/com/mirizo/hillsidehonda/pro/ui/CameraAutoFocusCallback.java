/*
 * Reacts to a finished camera autofocus pass by posting the activity's scanTask on its handler one
 * second later.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.hardware.Camera;

final class CameraAutoFocusCallback
    implements Camera.AutoFocusCallback
{

    CameraAutoFocusCallback(CameraActivity cameraactivity)
    {
        super();
        activity = cameraactivity;
    }

    public final void onAutoFocus(boolean success, Camera camera)
    {
        // The focus result is ignored, so a failed focus still schedules the next scan.
        activity.handler.postDelayed(activity.scanTask, 1000L);
    }

    final CameraActivity activity;
}
