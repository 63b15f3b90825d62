/*
 * Answers WebView geolocation requests by asking the user in a dialog that names the requesting
 * origin, then passing the choice back to the WebView's callback.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

final class GeolocationChromeClient extends WebChromeClient
{

    GeolocationChromeClient(WebViewActivity webviewactivity)
    {
        super();
        activity = webviewactivity;
    }

    public final void onGeolocationPermissionsShowPrompt(final String s, final GeolocationPermissions.Callback callback)
    {
        new AlertDialog.Builder(activity)
                .setMessage(s + " would like to use your location.")
                .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The third argument, false, means the choice is not retained, so the same
                        // origin is asked again on its next request.
                        callback.invoke(s, true, false);
                    }
                })
                .setNegativeButton("Deny", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        callback.invoke(s, false, false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    // Dismissing the dialog counts as a denial, so the callback is answered
                    // whether the user allows, denies or cancels.
                    public void onCancel(DialogInterface dialog)
                    {
                        callback.invoke(s, false, false);
                    }
                })
                .show();
    }

    final WebViewActivity activity;
}
