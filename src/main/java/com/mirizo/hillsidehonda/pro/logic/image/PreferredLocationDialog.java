package com.mirizo.hillsidehonda.pro.logic.image;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.UserPrefs;
import com.mirizo.hillsidehonda.pro.data.xml.AppSettings;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;

/*
 * The chosen location is not the preferred location. Show the user a prompt
 * to switch back, open the profile, or ignore.
 */
public final class PreferredLocationDialog {

    /**
     * Package-private so the click listeners in this package can read the context and set ignored
     * on this instance.
     */
    Context context;
    boolean ignored;

    public PreferredLocationDialog(Context context) {
        this.context = context;
        this.ignored = false;
    }

    /**
     * True, meaning no prompt is needed, when on the default location or when no location was
     * saved. Otherwise true only when the chosen id equals the preferred id. 9876 is passed as the
     * default and compared back, so a saved id of 9876 counts as none saved.
     */
    public boolean isLocationValid() {
        // If we are on our default location no need to run this
        if (AppSettings.isDefaultLocation(context)) {
            return true;
        }
        // The default value comes back: no need to show it
        if (UserPrefs.getSavedLocationId(this.context, 9876) == 9876) {
            return true;
        }
        // Check if the chosen dealer is the preferred dealer.
        return UserPrefs.getChosenLocationId(this.context) == UserPrefs
                .getPreferredLocationId(this.context);
    }


    public void showLocationDialog() {
        showLocationDialog(false);
    }

    /*
     * show a dialog asking the user to switch back to the preferred location
     * or change it in the profile. Optionally move the user to the first tab.
     */
    public void showLocationDialog(boolean goToTabs) {
        // Dialog to show with options
        final Dialog dialog = new Dialog(this.context);
        // The layout must be set before the findViewById calls below, or they return null.
        dialog.setContentView(R.layout.pro_location_dialog);
        dialog.setTitle("Correct Location?");
        // Get controls from view
        TextView text = dialog.findViewById(R.id.proLocationDialogText);
        Button change = dialog
                .findViewById(R.id.proLocationDialogChangeLocation);
        Button navigateToProfile = dialog
                .findViewById(R.id.proLocationDialogOpenProfile);
        Button cancel = dialog.findViewById(R.id.proLocationDialogIgnore);
        // The preferred name also labels the change button and is captured by its listener for the
        // toast.
        String preferredDealerName = DealerData
                .getDealerOrDefault(this.context).name;
        String chosenDealerName = DealerData.getStoredDealer(this.context).name;
        // Set the text
        text.setText("Your \"Preferred Location\" is currently set to "
                + preferredDealerName + ".\n" + "Your currently selected"
                + " location is: " + "\"" + chosenDealerName + "\"" + "\n"
                + "In order to perform this action, you must either switch back to " + "\""
                + preferredDealerName + "\" or " + "change the \"Preferred Location\" in your \"Profile\"");
        // Set location Button
        change.setText("Go to " + preferredDealerName);
        // Change location button click listener
        change.setOnClickListener(new ChangeLocationClickListener(this, goToTabs, dialog, preferredDealerName));

        // Open profile button click listener
        navigateToProfile.setOnClickListener(new OpenProfileClickListener(this, dialog));

        // Ignore click listener
        cancel.setOnClickListener(new IgnoreLocationClickListener(this, dialog));

        // Returns at once. The choice is handled later by the three listeners, and only Ignore
        // sets ignored.
        dialog.show();
    }
}
