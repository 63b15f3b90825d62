/*
 * Handles the profile button of the location dialog: it starts IdentityActivity from the owner's
 * context, then dismisses the dialog, leaving the location settings untouched.
 */
package com.mirizo.hillsidehonda.pro.logic.image;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.mirizo.hillsidehonda.pro.ui.IdentityActivity;

final class OpenProfileClickListener implements View.OnClickListener {
    final PreferredLocationDialog owner;
    final Dialog dialog;

    OpenProfileClickListener(PreferredLocationDialog owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Create the intent
        Intent profile = new Intent(owner.context, IdentityActivity.class);
        // Open the profile
        owner.context.startActivity(profile);
        dialog.dismiss();

    }
}
