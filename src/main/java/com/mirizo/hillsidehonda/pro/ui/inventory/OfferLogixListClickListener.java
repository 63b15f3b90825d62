/*
 * Item click handler for the deal list: it logs the chosen deal together with the vehicle's
 * details and opens the detail screen for that deal. The deals array passed in backs the list, so
 * position indexes straight into it. carType and chosenVehicle are forwarded from the list
 * activity's own intent.
 */
package com.mirizo.hillsidehonda.pro.ui.inventory;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.models.OfferLogixDeal;

final class OfferLogixListClickListener implements AdapterView.OnItemClickListener {

    final OfferLogixListActivity activity;
    final OfferLogixDeal[] deals; 
    
    OfferLogixListClickListener(OfferLogixListActivity activity, OfferLogixDeal[] deals) {
        this.activity = activity;
        this.deals = deals;
    }
    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // The label joins key=value pairs with slashes, in the form
        // deal/stock_no=…/vin_no=…/year=… and so on up to loan_term.
        AnalyticsTracker.trackEvent(activity.context, 
                "inventory_offerlogix_list", 
                "button_press", 
                "deal/stock_no=" + activity.vehicle.stock + 
                "/vin_no=" + activity.vehicle.vin + 
                "/year=" + activity.vehicle.year + 
                "/make=" + activity.vehicle.make + 
                "/model=" + activity.vehicle.model + 
                "/program_name=" + deals[position].getProgramName() + 
                "/purchase_price=" + deals[position].getPurchasePrice() + 
                "/monthly_payment=" + deals[position].getMonthlyPayment() + 
                "/loan_term=" + deals[position].getLoanTerm());

        Intent intent = new Intent(activity.context, OfferLogixDetailActivity.class);
        intent.putExtra("offerLogixDeal", deals[position]);
        intent.putExtra("carType", activity.getIntent().getStringExtra("carType"));
        // The cast picks the Parcelable overload of putExtra for the generic result of
        // getParcelableExtra.
        intent.putExtra("chosenVehicle", (Parcelable) activity.getIntent().getParcelableExtra("chosenVehicle"));
        activity.startActivity(intent);
    }
}
