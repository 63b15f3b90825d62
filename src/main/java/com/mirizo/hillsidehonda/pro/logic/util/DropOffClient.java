package com.mirizo.hillsidehonda.pro.logic.util;

import android.content.Context;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.UserPrefs;
import com.mirizo.hillsidehonda.pro.logic.models.Vehicle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Posts a drop-off-only request for a vehicle to /api/vehicle_drop_offs. The answer is
 * "result,drop_off_id", e.g. "true,1234".
 */
public final class DropOffClient {

    private DropOffClient() {
    }

    /** The answer's entity, or null when the post fails. Blocks: call off the main thread. */
    public static HttpEntity postDropOff(Context context, Vehicle vehicle) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("api_key", context.getString(R.string.api_key)));
        params.add(new BasicNameValuePair("bundle_id", context.getString(R.string.bundle_id)));
        params.add(new BasicNameValuePair("customer_id", UserPrefs.getCustomerId(context)));
        params.add(new BasicNameValuePair("customer_vehicle_id", String.valueOf(vehicle.getLastServiceTime())));
        params.add(new BasicNameValuePair("vin", vehicle.getEngine()));
        try {
            HttpPost post = new HttpPost(context.getString(R.string.appcenter) + "/api/vehicle_drop_offs");
            post.setEntity(new UrlEncodedFormEntity(params));
            return new DefaultHttpClient().execute(post).getEntity();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The answer split at its commas, or null when there is none. */
    public static String[] parseResponse(HttpEntity entity) {
        try {
            return EntityUtils.toString(entity).trim().split(",");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
