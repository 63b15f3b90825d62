package com.mirizo.hillsidehonda.pro.logic;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The install prompt's positive button: opens the store page of the app a link needs.
 */
final class InstallAppClickListener implements DialogInterface.OnClickListener {
    final String appPackage;
    final Context context;

    InstallAppClickListener(String appPackage, Context context) {
        this.appPackage = appPackage;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage)));
    }
}
