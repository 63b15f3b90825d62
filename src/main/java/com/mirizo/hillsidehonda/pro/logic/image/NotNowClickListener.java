/*
 * Handles the Not Now button of the update alert by only cancelling the dialog; this handler saves
 * nothing.
 */
package com.mirizo.hillsidehonda.pro.logic.image;

import android.content.DialogInterface;

final class NotNowClickListener implements DialogInterface.OnClickListener {
    final VehicleMigration owner;

    NotNowClickListener(VehicleMigration owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
