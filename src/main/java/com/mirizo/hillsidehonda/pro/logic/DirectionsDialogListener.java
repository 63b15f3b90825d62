/*
 * Handles Yes on the directions confirmation. It takes the dealer's address in main mode, or the
 * selected department's address otherwise, records an analytics event carrying that address, and
 * opens it in a map app through a geo VIEW intent.
 */
package com.mirizo.hillsidehonda.pro.logic;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;

final class DirectionsDialogListener implements DialogInterface.OnClickListener {
    final ContactUsMenu menu;

    DirectionsDialogListener(ContactUsMenu contactUsMenu) {
        this.menu = contactUsMenu;
    }

    @Override
    public final void onClick(DialogInterface dialog, int arg1) {
        String address;
        String analyticsEvent;
        try {
            if (this.menu.isMainDept) {
                address = this.menu.mainDept.address;
                analyticsEvent = "directions_viewed/dept_type=main/address=".concat(String.valueOf(address));
            } else {
                address = this.menu.departmentData.getSelectedDepartment().address;
                analyticsEvent = "directions_viewed/dept_id=" + this.menu.departmentData.getDepartmentName() + "/dept_type=" + this.menu.departmentData.getSelectedDepartment().type + "/address=" + address;
            }
            AnalyticsTracker.trackEvent(this.menu.context, "contact_menu", "action_result", analyticsEvent);
            // A geo URI with 0,0 coordinates and a q parameter asks the map app to search for the
            // address text.
            Intent service = new Intent("android.intent.action.VIEW", Uri.parse("geo:0,0?q=".concat(String.valueOf(address))));
            service.addFlags(16777216);
            this.menu.context.startActivity(service);
        } catch (Exception e) {
            // Any failure, including no app to handle the intent, is logged and the dialog simply
            // closes.
            Log.e("AboutUsScrollWheel", "Failed to get directions", e);
        }
    }
}
