/*
 * Handles the button that switches back to the preferred location. It copies the preferred
 * location id into the chosen one and stores that dealer's code. It optionally returns to the
 * first tab, then dismisses the dialog and confirms with a toast naming the preferred dealer.
 */
package com.mirizo.hillsidehonda.pro.logic.image;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.mirizo.hillsidehonda.pro.data.UserPrefs;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.ui.ActionBarTabs;

final class ChangeLocationClickListener implements View.OnClickListener {
    final PreferredLocationDialog owner;
    /**
     * Comes from showLocationDialog's goToTabs; the no-argument overload passes false.
     */
    final boolean openTabs;
    final Dialog dialog;
    final String location;

    ChangeLocationClickListener(PreferredLocationDialog owner, boolean goToTabs, Dialog dialog, String preferredDealerName) {
        this.owner = owner;
        this.openTabs = goToTabs;
        this.dialog = dialog;
        this.location = preferredDealerName;
    }

    @Override
    public void onClick(View v) {
        // Reset the chosen location to the preferred location
        UserPrefs.setChosenLocationId(owner.context, UserPrefs.getPreferredLocationId(owner.context));
        // Store the code of the chosen location
        UserPrefs.setLocationCode(owner.context,
                DealerData.getStoredDealer(owner.context).code);
        if (openTabs) {
            Intent backToTabs = new Intent(owner.context, ActionBarTabs.class);
            // Specify which tab to move to
            backToTabs.putExtra("tab", 0);
            // CLEAR_TOP brings back an existing tabs activity and closes the screens above it,
            // instead of stacking another copy.
            backToTabs.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            owner.context.startActivity(backToTabs);
        }
        dialog.dismiss();
        Toast.makeText(owner.context,
                "Location set to " + location, Toast.LENGTH_LONG)
                .show();
    }
}
