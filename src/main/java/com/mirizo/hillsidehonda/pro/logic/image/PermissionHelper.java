/*
 * Handles a refused runtime permission. When the system would not show a rationale, it either
 * closes the activity or does nothing, depending on closeOnDeny. Otherwise it shows a dialog that
 * the user cannot dismiss, with Retry to ask again and Deny to give up. handleDenied and
 * showRationale call the same code.
 */
package com.mirizo.hillsidehonda.pro.logic.image;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

/**
 * Answers a refused runtime permission: while the system still allows asking, a dialog offers to
 * ask again. With closeOnDeny the activity closes when the user keeps refusing.
 */
public final class PermissionHelper {

    public static void handlePermissionResult(Context context, final int requestCode, final String permission, final boolean closeOnDeny) {
        final Activity activity = (Activity) context;
        // shouldShowRequestPermissionRationale is false after "don't ask again", so asking again
        // at that point would not show the system prompt.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            if (closeOnDeny) {
                activity.finish();
            }
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("This app needs the " + permission.substring(permission.lastIndexOf('.') + 1) + " permission for this.")
                .setPositiveButton("Retry", (dialog, which) ->
                        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode))
                .setNegativeButton("Deny", (dialog, which) -> {
                    // With closeOnDeny false, Deny just closes the dialog and leaves the activity
                    // open.
                    if (closeOnDeny) {
                        activity.finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    public static void handleDenied(Context context, int requestCode, String permission, boolean closeOnDeny) {
        handlePermissionResult(context, requestCode, permission, closeOnDeny);
    }

    public static void showRationale(Context context, int requestCode, String permission, boolean closeOnDeny) {
        handlePermissionResult(context, requestCode, permission, closeOnDeny);
    }
}
