package com.mirizo.hillsidehonda.pro.ui;

import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;

import com.mirizo.hillsidehonda.R;

import java.util.List;

/**
 * Class Type: Activity
 * Extends: AppCompatActivity
 * Purpose: This activity handles the lifecycle for turning on the flashlight and turning
 *          off the flashlight
 */
public class FlashlightActivity extends AppCompatActivity {

    Camera camera = null;
    Camera.Parameters parameters;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // full screen the activity
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getSupportActionBar().hide();

        setContentView(R.layout.pro_flashlight_activity);

        // open a camera instance to use the flash
        try {
            camera = Camera.open();
            parameters = camera.getParameters();
            Log.d("TEST", parameters.getFlashMode());
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);

            List<String> modes = parameters.getSupportedFlashModes();

            for (int i = 0; modes.size() > i; i++) {
                Log.d("TEST", modes.get(i));
            }

            camera.setParameters(parameters);
            Log.d("TEST", parameters.getFlashMode());
            // Torch mode is applied before the preview starts; the light lasts only while the
            // camera is held, which onPause ends.
            camera.startPreview();
        } catch (Exception e) {
            // Any failure, such as no camera or no flash modes, is only logged; camera may then be
            // null, which onPause checks.
            e.printStackTrace();
        }

        WindowManager.LayoutParams layout = getWindow().getAttributes();
        // A value of 1F forces full window brightness while this activity shows, overriding the
        // system setting.
        layout.screenBrightness = 1F;
        getWindow().setAttributes(layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Turns off the flashlight, stops the camera preview, and releases the camera
     */
    @Override
    protected void onPause() {
        // The flash is switched off before release, and super.onPause runs last so the camera is
        // freed first.
        if (camera != null) {
            parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }
}
