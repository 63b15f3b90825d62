package com.mirizo.hillsidehonda.pro.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.logic.camera.CameraPreview;
import com.mirizo.hillsidehonda.pro.logic.image.ActionBarHelper;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.ImageScanner;

/**
 * Type: Activity
 * Extends: AppCompatActivity
 * Purpose: Provides a camera view to allow the user to scan their VIN number
 * Public Methods: onCreate, onPause, onOptionsItemSelected, onBackPressed
 * Private Methods: openCamera()
 */

public class  CameraActivity extends AppCompatActivity {

    // camera
    Camera camera;
    Handler handler;
    ImageScanner scanner;
    Context context;

    boolean pendingPreview = false;
    boolean previewing = true;

    Runnable scanTask = new CameraAutoFocusRunnable(this);


    // Receives the preview frames from the camera for the scanner
    Camera.PreviewCallback previewCallback = new VinPreviewCallback(this);

    // Called when the camera finishes auto focusing
    Camera.AutoFocusCallback autoFocusCallback = new CameraAutoFocusCallback(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // removes the status bar to provide more visible space
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.pro_vinreader_camera);

        Button enterVinButton = findViewById(R.id.proVinReaderEnterVinButton);

        ActionBarHelper.setupActionBar(this, true, null);
        enterVinButton.setOnClickListener(new VinInputClickListener(this));
        context = this;

        // instantiate camera
        camera = openCamera();
        handler = new Handler();

        // Checks to see if the user is from the account screen or the inventory screen.
        if (getIntent().getStringExtra("fromWhatActivity")
                    .equalsIgnoreCase("from_identity")) {
            // Coming from the account screen, the scan is a rewards number, so manual VIN entry is
            // hidden and the screen is tracked under the dealer's rewards label.
            enterVinButton.setVisibility(View.GONE);

            String rewardsLabel = DealerData.getStoredDealer(context).getRewardsLabel();

            if (rewardsLabel != null && rewardsLabel.length() > 0) {
                AnalyticsTracker.trackScreenView(this, rewardsLabel + " Scanner");
            }
            else {
                // if no rewards label, default to 'Rewards Number' as the screen name.
                AnalyticsTracker.trackScreenView(this, getString(R.string.rewardsNumber) + " Scanner");
            }
        }
        else {
            AnalyticsTracker.trackScreenView(this, "VIN Scanner");
        }

        // turn the camera flash off
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            // Flash parameters are only touched when the device reports a flash.
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }

        scanner = new ImageScanner();
        // Symbol type 0 applies the setting to every symbology; a density of 3 scans every third
        // column and row, trading some accuracy for speed.
        scanner.setConfig(0, Config.X_DENSITY, 3);
        scanner.setConfig(0, Config.Y_DENSITY, 3);

        CameraPreview preview = new CameraPreview(this, camera, previewCallback, autoFocusCallback);
        RelativeLayout cameraPreview = findViewById(R.id.cameraPreview);
        cameraPreview.addView(preview, new RelativeLayout.LayoutParams(
                                       RelativeLayout.LayoutParams.MATCH_PARENT,
                                       RelativeLayout.LayoutParams.MATCH_PARENT));

        if (pendingPreview) {
            pendingPreview = false;
            camera.setPreviewCallback(previewCallback);
            camera.startPreview();
            previewing = true;
            camera.autoFocus(autoFocusCallback);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (camera != null) {
            // The callback is cleared before release so no preview frame reaches previewCallback
            // once the camera is gone; nulling the field makes a second pause skip this block.
            previewing = false;
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    private static Camera openCamera() {
        Camera c = null;

        try {
            c = Camera.open();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return c; // returns null if camera is unavailable
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // This is the case for the back button on the action bar
            case android.R.id.home:
                // Up navigation opens the tab host instead of finishing; the item is still passed
                // on to the superclass.
                Intent upIntent = new Intent(this, ActionBarTabs.class);
                startActivityForResult(upIntent, 0);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    // A scan was found: the refocus loop stops with the preview
    static void onScanSucceeded(CameraActivity activity) {
        activity.previewing = false;
    }

    static void logScannedSymbol(CameraActivity activity) {
        Log.d("CameraActivity", "Barcode scanned");
    }

    final String getVinProcessingAction() {
        // This matches "inventory" exactly and case-sensitively; every other origin, including
        // "from_identity", is reported as my-garage. The launching intent must carry
        // "fromWhatActivity", which onCreate also reads.
        if (getIntent().getStringExtra("fromWhatActivity").equals("inventory")) {
            return "inventory_vin_processing";
        }
        else {
            return "my_garage_vin_processing";
        }
    }

    @Override
    public void onBackPressed() {
        // A back press counts as cancelling the scan and is logged under the action for the screen
        // the user came from.
        AnalyticsTracker.trackEvent(context, getVinProcessingAction(), "action_result", "vin_scan_cancelled");
        super.onBackPressed();
    }
}
