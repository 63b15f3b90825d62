/*
 * Handles the ignore button: it flags the owning PreferredLocationDialog as ignored and cancels
 * the dialog, leaving both location ids unchanged.
 */
package com.mirizo.hillsidehonda.pro.logic.image;

import android.app.Dialog;
import android.view.View;

final class IgnoreLocationClickListener implements View.OnClickListener {
    final PreferredLocationDialog owner;
    final Dialog dialog;

    IgnoreLocationClickListener(PreferredLocationDialog owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        owner.ignored = true;
        dialog.cancel();
    }
}
