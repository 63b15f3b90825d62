/*
 * Routes a link string to an Android action. App links launch another installed app or offer to
 * install it, and mailto and sms links go to system intents. Everything else opens in
 * WebViewActivity with an optional screen title. The prefix checks run in order, so the first
 * matching prefix wins.
 */
package com.mirizo.hillsidehonda.pro.logic;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.ui.WebViewActivity;

public final class LinkHandler {
    public static void openLink(Context context, String link) {
        // Passes an empty title through to the web view screen.
        openLink(context, link, "");
    }

    public static void openLink(Context context, String link, String screenTitle) {
        // The package name is the third comma-separated field, e.g.
        // "APP_LINK,label,com.example.app" launches com.example.app. A link with fewer than three
        // fields throws ArrayIndexOutOfBoundsException.
        if (link.startsWith("APP_LINK")) launchApp(context, link.split(",")[2]);
        else if (link.startsWith("mailto:")) {
            // substring(7) strips the seven characters of "mailto:", leaving only the address for
            // Uri.fromParts.
            Intent intent = new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", link.substring(7), null));
            intent.putExtra("android.intent.extra.SUBJECT", "Subject");
            intent.putExtra("android.intent.extra.TEXT", "Body");
            context.startActivity(Intent.createChooser(intent, "Send email..."));
        } else if (link.startsWith("sms:")) {
            Intent textIntent = new Intent("android.intent.action.VIEW");
            textIntent.setData(Uri.parse(link));
            context.startActivity(textIntent);
        } else {
            String url = link;
            // A link containing ".pdf" anywhere, not only at the end, is wrapped in the Google
            // Docs viewer URL so the web view can display it.
            if (link.contains(".pdf")) url = "https://docs.google.com/gview?embedded=true&url=" + link;

            Intent navigate = new Intent(context, WebViewActivity.class);
            navigate.putExtra("url", url);
            navigate.putExtra("ganScreenTitle", screenTitle);
            context.startActivity(navigate);
        }
    }

    private static void launchApp(Context context, String componentName) {
        PackageManager manager = context.getPackageManager();
        Intent intent = manager.getLaunchIntentForPackage(componentName);
        if (intent != null) {
            intent.addFlags(268435456);
            intent.setData(Uri.parse("lra://com.lexus.roadsideassistance"));
            context.startActivity(intent);
        } else {
            // If no launchable app exists for that package, a dialog offers install through
            // InstallAppClickListener.
            showInstallAppDialog(context, componentName);
        }
    }

    private static void showInstallAppDialog(Context context, String appPackage) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(context.getString(R.string.app_needed_dialog_title));
        dialog.setMessage(context.getString(R.string.app_needed_dialog_content));
        dialog.setPositiveButton(context.getString(R.string.app_needed_dialog_positive), new InstallAppClickListener(appPackage, context));
        dialog.setNegativeButton(context.getString(R.string.app_needed_dialog_negative), new CancelDialogClickListener());
        dialog.show();
    }
}
