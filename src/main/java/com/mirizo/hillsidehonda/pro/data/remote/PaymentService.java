/*
 * Sends a card payment as a form-encoded POST and turns the server's text reply into a yes or no.
 * The form holds the app's api_key and bundle_id string resources plus the card and request fields
 * of a PaymentInfo, and it goes to the appcenter resource URL with the payments path appended. The
 * Context kept at construction is used only to read those string resources.
 */
package com.mirizo.hillsidehonda.pro.data.remote;

import android.content.Context;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.logic.models.PaymentInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Posts a card payment to the app center's /api/vehicle_drop_offs/payments, which charges it
 * through the gateway and answers "approved" or "declined".
 */
public final class PaymentService {
    /**
     * Read only through getString for the api_key, bundle_id and appcenter resources.
     */
    private final Context context;

    public PaymentService(Context context) {
        this.context = context;
    }

    /** Whether the payment was approved. Blocks: call off the main thread. */
    public Boolean submitPayment(PaymentInfo info) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // These getString calls run before the try, so a missing resource throws to the caller
        // instead of returning false.
        params.add(new BasicNameValuePair("api_key", context.getString(R.string.api_key)));
        params.add(new BasicNameValuePair("bundle_id", context.getString(R.string.bundle_id)));
        params.add(new BasicNameValuePair("request_id", info.requestId));
        params.add(new BasicNameValuePair("gateway", info.gateway));
        params.add(new BasicNameValuePair("card_name", info.cardName));
        params.add(new BasicNameValuePair("card_address", info.cardAddress));
        params.add(new BasicNameValuePair("card_city", info.cardCity));
        params.add(new BasicNameValuePair("card_state", info.cardState));
        params.add(new BasicNameValuePair("card_zip", info.cardZip));
        params.add(new BasicNameValuePair("card_number", info.cardNumber));
        params.add(new BasicNameValuePair("expire", info.expire));
        params.add(new BasicNameValuePair("cvv", info.cvv));
        try {
            HttpPost post = new HttpPost(context.getString(R.string.appcenter) + "/api/vehicle_drop_offs/payments");
            post.setEntity(new UrlEncodedFormEntity(params));
            HttpResponse response = new DefaultHttpClient().execute(post);
            // The body is trimmed before the comparison, so "approved\n" counts as approved; any
            // other body, such as "declined" or an error page, gives false, and the HTTP status
            // code is not checked.
            return EntityUtils.toString(response.getEntity()).trim().equals("approved");
        } catch (Exception e) {
            // A network, encoding or parse failure is printed and reported as false, so the caller
            // cannot tell a failure from a declined card.
            e.printStackTrace();
            return false;
        }
    }
}
