/*
 * Builds the form fields and URL from string resources on the calling thread, then posts them from
 * AsyncTask's shared thread pool; the response is never read.
 */
package com.mirizo.hillsidehonda.pro.data.api;

import android.content.Context;
import android.os.AsyncTask;

import com.mirizo.hillsidehonda.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Tells the back end that the user declines a payment request of the chat (posted off the main
 * thread to /api/vehicle_drop_offs/decline_payment).
 */
public final class PaymentDeclineRequest {
    private final Context context;

    public PaymentDeclineRequest(Context context) {
        this.context = context;
    }

    /**
     * Returns at once with no result; a failed post, such as one with no network, is only printed
     * to the log, so callers cannot tell whether the decline reached the server.
     */
    public void send(final String requestId) {
        final List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("api_key", context.getString(R.string.api_key)));
        params.add(new BasicNameValuePair("bundle_id", context.getString(R.string.bundle_id)));
        params.add(new BasicNameValuePair("request_id", requestId));
        final String url = context.getString(R.string.appcenter) + "/api/vehicle_drop_offs/decline_payment";
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpPost post = new HttpPost(url);
                    // UrlEncodedFormEntity sends api_key, bundle_id and request_id as an
                    // application/x-www-form-urlencoded body.
                    post.setEntity(new UrlEncodedFormEntity(params));
                    new DefaultHttpClient().execute(post);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
