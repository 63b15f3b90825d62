/*
 * Scans each camera preview frame for barcodes with the activity's ZBar scanner. On the first
 * frame with a hit, it stops the preview and hands each decoded symbol on. The fromWhatActivity
 * extra that started the camera decides where: either back to IdentityActivity as a rewards number
 * or forward to VehicleInputVinActivity as a VIN.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Parcelable;

import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.ui.mygarage.VehicleInputVinActivity;

import java.util.Iterator;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.Symbol;

final class VinPreviewCallback
        implements Camera.PreviewCallback {
    VinPreviewCallback(CameraActivity cameraactivity) {
        activity = cameraactivity;
    }

    public final void onPreviewFrame(byte data[], Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Y800 is 8-bit grayscale, so the scanner reads the frame's leading luminance bytes at the
        // preview size.
        Image barcode = new Image(size.width, size.height, "Y800");
        barcode.setData(data);
        if (activity.scanner.scanImage(barcode) != 0) {
            CameraActivity.onScanSucceeded(activity);
            // Clearing the callback and stopping the preview keep further frames from being
            // scanned while the results are handled.
            activity.camera.setPreviewCallback(null);
            activity.camera.stopPreview();
            Iterator iterator = activity.scanner.getResults().iterator();
            do {
                if (!iterator.hasNext())
                    break;
                Symbol symbol = (Symbol) iterator.next();
                CameraActivity.logScannedSymbol(activity);
                String code = symbol.getData();
                if (code.startsWith("I"))
                    code = code.substring(1);
                // The starting intent must carry fromWhatActivity, or this comparison throws.
                if (activity.getIntent().getStringExtra("fromWhatActivity").equalsIgnoreCase("from_identity")) {
                    Intent intent = new Intent(activity.context, IdentityActivity.class);
                    intent.putExtra("rewardsNumber", code);
                    // -1 is RESULT_OK, the result that RewardsScanClickListener's request code 1
                    // waits for.
                    activity.setResult(-1, intent);
                    activity.finish();
                } else {
                    AnalyticsTracker.trackEvent(activity.context, activity.getVinProcessingAction(), "action_result", "vin_scan_succeeded");
                    Intent intent = new Intent(activity.context, VehicleInputVinActivity.class);
                    intent.putExtra("originalActivity", activity.getIntent().getStringExtra("fromWhatActivity"));
                    intent.putExtra("fromWhatActivity", "vinReader");
                    // The migration flag and vehicle are forwarded only when the camera was opened
                    // with fromMigration set to true.
                    if (activity.getIntent().getBooleanExtra("fromMigration", false)) {
                        intent.putExtra("fromMigration", activity.getIntent().getBooleanExtra("fromMigration", false));
                        intent.putExtra("vehicle", (Parcelable) activity.getIntent().getParcelableExtra("vehicle"));
                    }
                    intent.putExtra("vin", code);
                    // Every symbol in the results repeats this branch, so each one starts its own
                    // VIN screen with request code 0.
                    activity.startActivityForResult(intent, 0);
                }
            } while (true);
        }
    }

    final CameraActivity activity;
}
