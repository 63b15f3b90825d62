/*
 * Fetches a lease quote for the fragment's vehicle and, if it has a positive payment, reveals the
 * quote layout. onPreExecute builds the request URL on the main thread from the inventory's source
 * ids and the VIN. doInBackground hands that URL to DealFetcher off the main thread. onPostExecute
 * fades the layout in, sets the payment text and stores the deals on the fragment for
 * OfferLogixClickListener.
 */
package com.mirizo.hillsidehonda.pro.ui.inventory;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.remote.DealFetcher;

/**
 * Loads the lease quote for the chosen vehicle and shows the starting payment
 */
final class QuoteLoadTask extends AsyncTask {
    final InventoryDetailFragment fragment;
    DealFetcher quote;
    String source;
    String vin;
    String url;

    QuoteLoadTask(InventoryDetailFragment inventoryDetailFragment) {
        fragment = inventoryDetailFragment;
    }

    @Override
    protected final void onPreExecute() {
        // sourceIds holds comma-separated ids. A single id is used for every vehicle; with two or
        // more, "11,22" gives 11 for a new vehicle and 22 for a used one.
        String[] images = fragment.inventory.sourceIds.split(",");

        if (images.length == 1) {
            source = images[0];
        } else if (fragment.vehicle.newUsed.equals("new") && images.length > 1) {
            source = images[0];
        } else if (fragment.vehicle.newUsed.equals("used") && images.length > 1) {
            source = images[1];
        }

        vin = fragment.vehicle.vin;

        url = "http://www.leaseasp.com/quote/SVCQuoteInfo.php?Source="
                + source + "&VIN=" + vin + "&Type=xml";

        Log.d("TEST", url);
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Only a payment that parses above zero shows the layout; a payment of "0" leaves it
        // hidden and fragment.deals unchanged.
        if (quote != null && quote.getPayment() != null && Double.parseDouble(quote.getPayment()) > 0) {

            // Load the animation for the offer logix layout
            Animation animation = AnimationUtils.loadAnimation(fragment.activity,
                    R.anim.fade_in_anim);

            // Start the animation
            fragment.offerLogixLayout.startAnimation(animation);
            fragment.offerLogixLayout.setVisibility(View.VISIBLE);

            // Populate the text view with deal data
            fragment.offerLogixText.setText("Payments starting at $" + quote.getPayment() + "!");

            // Populate the deals
            fragment.deals = quote.getDeals();
        }
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        Thread.currentThread().setName("InventoryDetailFragment - setupOfferLogixView (AsyncTask)");
        quote = new DealFetcher(url);
        return null;
    }
}
