/*
 * Shows a live camera preview on a SurfaceView that registers itself as its own surface callback.
 * The camera and both callbacks come from the caller. Once the surface exists it becomes the
 * preview display, and each size or format change restarts the preview, reattaches the display and
 * preview callback, and asks for autofocus. Nothing in this view releases the camera.
 */
package com.mirizo.hillsidehonda.pro.logic.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public final class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	private SurfaceHolder holder;
	private Camera camera;
	private Camera.PreviewCallback previewCallback;
	private Camera.AutoFocusCallback autoFocusCallback;

	public CameraPreview(Context context, Camera camera, Camera.PreviewCallback previewCallback, Camera.AutoFocusCallback autoFocusCallback) {
		super(context);
		this.camera = camera;
		this.previewCallback = previewCallback;
		this.autoFocusCallback = autoFocusCallback;
		this.holder = getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}
	
	
	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			Log.d("DBG", "Error setting camera preview: " + e.getMessage());
		}
	}

	
	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		// empty. Take care of releasing the Camera preview in your activity.
	}

	
	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		// make sure to stop the preview before resizing or reformatting it.
		if (this.holder.getSurface() == null){
			// preview surface does not exist
			return;
		}
		// Any error from stopPreview is swallowed, because on the first change the preview may not
		// be running yet.
		try {
			camera.stopPreview();
		} catch (Exception e) {}
		try {
			camera.setPreviewDisplay(this.holder);
			camera.setPreviewCallback(previewCallback);
			camera.startPreview();
			// Autofocus is requested only after startPreview, since the camera accepts autofocus
			// only while a preview is active.
			camera.autoFocus(autoFocusCallback);
		} catch (Exception e) {
			Log.d("DBG", "Error starting camera preview: " + e.getMessage());
		}
	}
}
