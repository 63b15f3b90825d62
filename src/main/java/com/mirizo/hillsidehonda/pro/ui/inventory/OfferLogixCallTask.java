/*
 * Requests payment quotes for the current vehicle with a given down payment and opens the list of
 * returned deals. onPreExecute runs on the UI thread: it picks the dealer's source id, builds the
 * query URL into a field and shows the progress bar. doInBackground creates a DealFetcher from
 * that URL on a worker thread. onPostExecute either starts OfferLogixListActivity with the deals
 * or shows an error alert. The three steps share state only through the url and fetcher fields.
 */
package com.mirizo.hillsidehonda.pro.ui.inventory;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.remote.DealFetcher;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.logic.image.AlertHelper;
import com.mirizo.hillsidehonda.pro.logic.models.Dealer;
import com.mirizo.hillsidehonda.pro.logic.models.Inventory;
import com.mirizo.hillsidehonda.pro.logic.models.OfferLogixDeal;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class OfferLogixCallTask extends AsyncTask {

    final String downPayment;
    final OfferLogixDetailActivity activity;
    
    String source;
    String url;
    DealFetcher fetcher;
    OfferLogixDeal[] deals;

    OfferLogixCallTask(OfferLogixDetailActivity activity, String downPayment) {
        this.activity = activity;
        this.downPayment = downPayment;
    }

    @Override
    protected void onPreExecute() {
        // Taken from the launching intent and read only for its newUsed value; the rest of the URL
        // uses activity.vehicle.
        final Inventory chosenVehicle = activity.getIntent().getParcelableExtra("chosenVehicle");

        activity.progressBar.setVisibility(View.VISIBLE);

        String dealerUrl = activity.vehicle.inventoryId;
        Dealer dealer = DealerData.findDealerByUrl(activity.context, dealerUrl);
        // sourceIds is comma-separated. With one entry, that entry serves every vehicle. With two
        // or more, the first serves "new" and the second "used". For any other newUsed value,
        // source stays null and is sent as the text "null".
        String[] allSourceIds = dealer.sourceIds.split(",");

        if (allSourceIds.length == 1) {
            source = allSourceIds[0];
        // If there are two sourceIds from the dealer specific data
        // Source Ids are seperated by a comma
        } else if (chosenVehicle.newUsed.equals("new") && allSourceIds.length > 1) {
            source = allSourceIds[0];
        } else if (chosenVehicle.newUsed.equals("used") && allSourceIds.length > 1) {
            source = allSourceIds[1];
        }

        // Thousands separators are removed, so a mileage of "12,345" is sent as 12345.
        String odometer = activity.vehicle.mileage.replace(",", "");

        // Each value goes through encodeParam, so spaces or ampersands inside a value cannot split
        // the query.
        url = "http://www.leaseasp.com/quote/vindecoderaj.php?&"
                + "Source=" + encodeParam(source)
                + "&VIN=" + encodeParam(activity.vehicle.vin)
                + "&DownPayment=" + encodeParam(downPayment)
                + "&Purchase=" + encodeParam(activity.deal.getPurchasePrice())
                + "&Odometer=" + encodeParam(odometer) + "&sxml=1&answerfrom=dom";

        Log.d("TEST", url);
    }

    /**
     * String.valueOf turns any value, null included, into text before UTF-8 URL encoding. Java
     * always supports UTF-8, so the checked exception is only rethrown unchecked.
     */
    private static String encodeParam(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // A missing fetcher is handled like a fetch error: both paths hide the progress bar.
        if (fetcher != null && !fetcher.getError()) {
            deals = fetcher.getDeals();

            Intent intent = new Intent(activity.context, OfferLogixListActivity.class);
            intent.putExtra("dealsArray", deals);
            // carType is the year and model joined by one space.
            intent.putExtra("carType", activity.vehicle.year + " " + activity.vehicle.model);
            intent.putExtra("chosenVehicle", activity.vehicle);
            activity.startActivity(intent);

            activity.progressBar.setVisibility(View.GONE);
        } else {
            String errorText = activity.getString(R.string.cannot_calculate_payments_with_value);
            AlertHelper.show(activity.context,
                             activity.getString(R.string.error),
                             errorText);
            activity.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {

        Thread.currentThread().setName("OfferLogixDetailActivity - callOfferLogixApi (AsyncTask)");

        // Built here, off the UI thread, from the url that onPreExecute stored. The task returns
        // null, and onPostExecute reads this field instead.
        fetcher = new DealFetcher(url, true);

        return null;
    }
}
