package com.mirizo.hillsidehonda.pro.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.UserPrefs;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.logic.models.Dealer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Registers this device's push token with the dealer app server. onPreExecute reads the base URL,
 * bundle id and stored ids into fields on the UI thread. registerDevice then posts them from the
 * worker thread, and onPostExecute records the token as registered only when the server sent back
 * a response body. The tabs activity supplies the context.
 */
final class RegisterDeviceTask extends AsyncTask {
    Context context;
    String baseUrl;
    String bundleId;
    String customerId;
    String deviceToken;
    String secondaryId;
    final ActionBarTabs tabs;

    private RegisterDeviceTask(ActionBarTabs actionbartabs) {
        super();
        tabs = actionbartabs;
    }

    /**
     * Constructs a new register device for push notifications task.
     *
     * @param actionbartabs The activity from which the task is spawned
     */
    RegisterDeviceTask(ActionBarTabs actionbartabs, byte unused) {
        this(actionbartabs);
    }

    private String registerDevice() {
        HttpClient httpclient = new DefaultHttpClient();
        // The URL ends in a question mark, but the parameters travel in the form-encoded body, not
        // in the query string.
        HttpPost httppost = new HttpPost(
                (new StringBuilder(String.valueOf(baseUrl))).append(
                        "/api/apn_devices/create_new_device?").toString());
        try {
            // The location id comes from the stored Dealer, which is read here on the worker
            // thread.
            Dealer dealer = DealerData.getStoredDealer(context);
            List parameters = new ArrayList();
            parameters.add(new BasicNameValuePair("bundle_identifier", bundleId));
            parameters.add(new BasicNameValuePair("device_token", deviceToken));
            parameters.add(new BasicNameValuePair("location_id", dealer.locationId));
            parameters.add(new BasicNameValuePair("platform", "android"));
            parameters.add(new BasicNameValuePair("gcm", "true"));
            parameters.add(new BasicNameValuePair("customer_id", customerId));
            httppost.setEntity(new UrlEncodedFormEntity(parameters));
            HttpEntity httpEntity = httpclient.execute(httppost).getEntity();
            // Any response body counts as success, whatever its status code; the body is only
            // logged.
            if (httpEntity != null) {
                Log.d("DevCenter", (new StringBuilder("FCM registration: "))
                        .append(EntityUtils.toString(httpEntity)).toString());
                return "OK";
            }
        } catch (ClientProtocolException clientProtocolException) {
            Log.d("TEST", "Protocol Exception");
        } catch (IOException ioException) {
            Log.d("TEST", "IO Exception");
        }
        // Reached on a protocol or I/O failure or when there is no response body. Other runtime
        // exceptions are not caught here.
        return "FAIL";
    }

    protected final Object doInBackground(Object params[]) {
        return registerDevice();
    }

    protected final void onPostExecute(Object result) {
        // Compares against the exact marker returned by registerDevice. On FAIL nothing is stored,
        // so UserPrefs keeps its previous registered token.
        if(((String)result).equals("OK"))
        {
            Log.d("DevCenter", "RegisteredOnServer");
            UserPrefs.setRegisteredToken(context, deviceToken);
        }
    }

    /**
     * Preferences and resources are read here, before the worker starts, so registerDevice works
     * only from these fields.
     */
    protected final void onPreExecute() {
        context = tabs.getBaseContext();
        bundleId = context.getString(R.string.bundle_id);
        baseUrl = context.getString(R.string.appcenter);
        customerId = UserPrefs.getCustomerId(context);
        deviceToken = UserPrefs.getDeviceToken(context);
        secondaryId= UserPrefs.getSecondaryId(context);
        super.onPreExecute();
    }
}
