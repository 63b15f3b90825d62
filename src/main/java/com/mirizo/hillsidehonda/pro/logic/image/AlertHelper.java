package com.mirizo.hillsidehonda.pro.logic.image;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Plain alerts, phone calls and the add-vehicle / VIN-scan entry.
 */
public final class AlertHelper {

    // A null title shows the message alone.
    public static void showAlert(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public static void show(Context context, String title, String message) {
        showAlert(context, title, message);
    }

    // Callers check telephony and CALL_PHONE before calling.
    public static void callNumber(Context context, String number) {
        context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
    }

    // Calls the number and records the analytics event.
    public static void dial(Context context, String number, String category, String action, String label) {
        callNumber(context, number);
        AnalyticsTracker.trackEvent(context, category, action, label);
    }

    public static void dialNumber(Context context, String number, String category, String action, String label) {
        dial(context, number, category, action, label);
    }

    public static void dialPhoneNumber(Context context, String number, String category, String action, String label) {
        dial(context, number, category, action, label);
    }

    public static void trackActionResult(Context context, String number, String category, String action, String label) {
        dial(context, number, category, action, label);
    }

    // The source names the screen asking ("inventory" opens the VIN lookup choices).
    public static void openAddVehicle(Context context, String source) {
        new VehicleEntryDialog(context, source);
    }

    public static void startAddVehicle(Context context, String source) {
        openAddVehicle(context, source);
    }

    public static void startCreateVehicle(Context context, String source) {
        openAddVehicle(context, source);
    }

    public static void openVinScanner(Context context, String source) {
        openAddVehicle(context, source);
    }
}
