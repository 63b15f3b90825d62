/*
 * Routes a click on one detail-view action button to its action. The clicked layout's id is used
 * as an index into the fragment's buttons array, and that entry's address string chooses the
 * branch. Keys are compared without regard to case, the first matching key wins and an unknown key
 * does nothing. Most branches log the key through trackEvent and then start an activity, show a
 * form through showForm, or open a web page through LinkHandler. The phone branch dials only after
 * checking for telephony hardware and the call permission.
 */
package com.mirizo.hillsidehonda.pro.ui.inventory;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.logic.image.AppUtils;
import com.mirizo.hillsidehonda.pro.logic.LinkHandler;
import com.mirizo.hillsidehonda.pro.ui.LoanCalculatorActivity;
import com.mirizo.hillsidehonda.pro.ui.MailActivity;

/**
 * Handles clicks on the action buttons of the inventory detail view
 */
final class InventoryButtonClickListener implements View.OnClickListener {
    /**
     * Supplies the buttons array, the vehicle and the helper methods that every branch uses.
     */
    final InventoryDetailFragment fragment;
    /**
     * The button's layout; its id must be a valid index into fragment.buttons, or the lookup in
     * onClick throws.
     */
    final LinearLayout layout;

    InventoryButtonClickListener(InventoryDetailFragment inventoryDetailFragment, LinearLayout linearLayout) {
        fragment = inventoryDetailFragment;
        layout = linearLayout;
    }

    @Override
    public final void onClick(View view) {
        // Each branch re-reads the entry at the same index. For the details, credit form and
        // simple credit form keys, the entry's phone field is passed on as the action bar title.
        if (fragment.buttons[layout.getId()].getAddress().equalsIgnoreCase("details")) {

            InventoryDetailFragment.trackEvent(fragment, "details");
            Intent moreDetails = new Intent(fragment.getActivity(), InventoryMoreDetailsActivity.class);
            moreDetails.putExtra("nChosenVehicle", fragment.vehicle);
            moreDetails.putExtra("actionBarTitle", fragment.buttons[layout.getId()].getPhone());

            fragment.startActivityForResult(moreDetails, 0);

        } else if (fragment.buttons[layout.getId()].getAddress().equalsIgnoreCase("phone")) {

            // Check if this device has a phone
            if (AppUtils.hasSystemFeature2(fragment.getActivity(), PackageManager.FEATURE_TELEPHONY)) {

                // Check that we have permission to call the dialer on marshmallow
                int result = ContextCompat.checkSelfPermission(fragment.activity, Manifest.permission.CALL_PHONE);
                // Runtime permission is only requested on API 23 and above. On older releases the
                // permission is granted at install, so the dial goes ahead there whatever the
                // check returned.
                if (result != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= 23) {

                    // Request permission to call
                    String[] permissions = {Manifest.permission.CALL_PHONE};
                    ActivityCompat.requestPermissions((Activity) fragment.activity, permissions,
                            1);
                    // Returning here means this click ends with the permission prompt and does not
                    // dial.
                    return;
                }

                InventoryDetailFragment.dialPhone(fragment);
            } else {
                // Devices without telephony hardware get a long toast instead of a dial attempt.
                Toast.makeText(fragment.getActivity(), fragment.getString(R.string.noPhoneMessage),
                        Toast.LENGTH_LONG).show();
            }
        } else if (fragment.buttons[layout.getId()].getAddress().equalsIgnoreCase("vehicle_question")) {
            InventoryDetailFragment.trackEvent(fragment, "vehicle_question");
            // Both form keys go through showForm with the same key that they log.
            InventoryDetailFragment.showForm(fragment, "vehicle_question");
        } else if (fragment.buttons[layout.getId()].getAddress().equalsIgnoreCase("quote")) {
            InventoryDetailFragment.trackEvent(fragment, "quote");
            InventoryDetailFragment.showForm(fragment, "quote");
        } else if (fragment.buttons[layout.getId()].getAddress().equalsIgnoreCase("carfax")) {
            InventoryDetailFragment.trackEvent(fragment, "carfax");
            // When a report is available, the fragment supplies both the URL and the title.
            // Otherwise a report page is opened for the vehicle's VIN with a fixed title.
            if (fragment.hasCarfaxReport()) {
                LinkHandler.openLink(fragment.activity, InventoryDetailFragment.getCarfaxUrl(fragment),
                        "WebView " + fragment.getCarfaxTitle());
            } else {
                LinkHandler.openLink(fragment.activity, "http://www.carfax.com/VehicleHistory/p/Report.cfx?vin="
                    + fragment.vehicle.vin, "WebView Carfax");
            }
        } else if (fragment.buttons[layout.getId()].getAddress().equalsIgnoreCase("loan_calculators")) {

            InventoryDetailFragment.trackEvent(fragment, "loan_calculators");

            // Create an intent to launch the loan calculator
            Intent loanCalculator = new Intent(fragment.getActivity(), LoanCalculatorActivity.class);
            // The calculator receives only the sale price; the vehicle itself is not passed.
            loanCalculator.putExtra("vehiclePrice", fragment.vehicle.salePrice);

            // Send the intent
            fragment.startActivity(loanCalculator);
        } else if (fragment.buttons[layout.getId()].getAddress().equalsIgnoreCase("credit_form")) {

            InventoryDetailFragment.trackEvent(fragment, "credit_form");

            // Declare and initialize an instance of Intent class to hold information
            // about which type of mail we are sending i.e. test drive, quote,...
            Intent i = new Intent(fragment.getActivity(), MailActivity.class);
            i.putExtra("typeOfMessage", "credit_form");
            // Credit forms always go to the main department. The test drive branch instead asks
            // the fragment for its department id and flag.
            i.putExtra("isMainDept", true);
            i.putExtra("nChosenVehicle", fragment.vehicle);
            i.putExtra("actionBarTitle", fragment.buttons[layout.getId()].getPhone());
            fragment.getActivity().startActivity(i);

        } else if (fragment.buttons[layout.getId()].getAddress().equalsIgnoreCase("simple_credit_form")) {

            InventoryDetailFragment.trackEvent(fragment, "simple_credit_form");

            // Declare and initialize an instance of Intent class to hold information
            // about which type of mail we are sending i.e. test drive, quote,...
            Intent i = new Intent(fragment.getActivity(), MailActivity.class);
            i.putExtra("typeOfMessage", "simple_credit_form");
            i.putExtra("isMainDept", true);
            i.putExtra("nChosenVehicle", fragment.vehicle);
            i.putExtra("actionBarTitle", fragment.buttons[layout.getId()].getPhone());
            fragment.getActivity().startActivity(i);

        } else if (fragment.buttons[layout.getId()].getAddress().equalsIgnoreCase("test_drive")) {

            InventoryDetailFragment.trackEvent(fragment, "test_drive");

            // Declare and initialize an instance of Intent class to hold information
            // about which type of mail we are sending i.e. test drive, quote,...
            Intent i = new Intent(fragment.getActivity(), MailActivity.class);
            i.putExtra("typeOfMessage", "test_drive");
            i.putExtra("deptId", fragment.getDeptId());
            i.putExtra("isMainDept", fragment.isMainDept());
            i.putExtra("nChosenVehicle", fragment.vehicle);
            // The title here is fixed text, not taken from the button entry.
            i.putExtra("actionBarTitle", "Test Drive");
            fragment.getActivity().startActivity(i);
        }
    }
}
