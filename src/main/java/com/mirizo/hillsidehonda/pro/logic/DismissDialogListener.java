/*
 * Handles No on the directions confirmation by dismissing the dialog, leaving the menu unchanged.
 */
package com.mirizo.hillsidehonda.pro.logic;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final ContactUsMenu menu;

    DismissDialogListener(ContactUsMenu contactUsMenu) {
        this.menu = contactUsMenu;
    }

    @Override
    public final void onClick(DialogInterface dialog, int arg1) {
        dialog.dismiss();
    }
}
