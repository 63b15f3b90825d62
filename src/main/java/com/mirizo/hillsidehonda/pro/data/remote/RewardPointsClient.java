/*
 * Posts a reward-points lookup for the stored dealer's location, reads the whole response as UTF-8
 * text and parses the JSON into a VehicleDetails whose setters carry the lookup results. A network
 * failure leaves the result null, and a JSON error is caught, so both paths return null and
 * callers must handle a null result.
 */
package com.mirizo.hillsidehonda.pro.data.remote;

import android.content.Context;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.logic.models.Dealer;
import com.mirizo.hillsidehonda.pro.logic.models.VehicleDetails;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RewardPointsClient
{
	
    public static VehicleDetails fetchRewardPoints(Context context, String cardNumber, String lastName)
    {
    	String result = null;
    	BasicHttpParams params = new BasicHttpParams();
        DefaultHttpClient httpClient = new DefaultHttpClient(params);
        Dealer storedDealer = DealerData.getStoredDealer(context);
        String locationId = storedDealer.locationId;
        // Parameters travel in the query string of a POST without URL encoding, and lastName is
        // sent under the key zip_code.
        String url = context.getString(R.string.appcenter)+"/api/reward_points?location_id="+locationId+"&card_number="+cardNumber+"&zip_code="+lastName;
        HttpPost httppost = new HttpPost(url);
        InputStream inputStream = null;
        try {
            HttpResponse response = httpClient.execute(httppost);           
            HttpEntity entity = response.getEntity();

            // If the response has no entity, this throws; the exception is caught below and the
            // method returns null.
            inputStream = entity.getContent();
             // json is UTF-8 by default
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
            StringBuilder sb = new StringBuilder();

            String line = null;
            while ((line = reader.readLine()) != null)
            {
                // Each line is given back a newline, so the JSON text keeps its line breaks.
                sb.append(line + "\n");
            }
            result = sb.toString();
        } catch (Exception e)
        {
           e.printStackTrace();
        }
        finally {
            // Errors while closing the stream are ignored.
            try{if(inputStream != null)inputStream.close();
            }catch(Exception squish){}
        }
		return parseRewardPoints( result );
            
    }

	private static VehicleDetails parseRewardPoints( String result )
	{
		// nothing was read from the server
		if (result == null)
		{
			return null;
		}
		VehicleDetails details = new VehicleDetails();
        try {
			JSONObject jObject = new JSONObject(result);
			JSONArray jDisplayArray = jObject.getJSONArray("displayItems");
			JSONObject jDetailsObject;
			// getString throws JSONException when status is missing, which makes the method return
			// null.
			String status = jObject.getString("status");
			// The status string is stored through setVin in both outcomes.
			details.setVin(status);
			// On success, the first and last name come from actionItems[0].saveToProfile,
			// displayItems[0].balance.value goes to setTrim, and displayItems[1].fullName.value
			// goes to setYear.
			if(status.equals("success")){
				JSONArray jActionArray = jObject.getJSONArray("actionItems");
				jDetailsObject = jActionArray.getJSONObject(0);
				jDetailsObject = jDetailsObject.getJSONObject("saveToProfile");
				details.setMake(jDetailsObject.getString("firstName"));
				details.setModel(jDetailsObject.getString("lastName"));
				
				JSONObject jBalanceDetailsObject;
				jBalanceDetailsObject = jDisplayArray.getJSONObject(0);
				JSONObject jMemberDetailsObject = jDisplayArray.getJSONObject(1);
				jBalanceDetailsObject = jBalanceDetailsObject.getJSONObject("balance");
				jMemberDetailsObject = jMemberDetailsObject.getJSONObject("fullName");
				details.setTrim(jBalanceDetailsObject.getString("value"));
				details.setYear(jMemberDetailsObject.getString("value"));
			}
			else{
				// Otherwise displayItems[0].errorMessage.value is stored through setColor.
				jDetailsObject = jDisplayArray.getJSONObject(0);
				jDetailsObject = jDetailsObject.getJSONObject("errorMessage");
				details.setColor(jDetailsObject.getString("value"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Any missing key or index discards the partial details and returns null.
			return null;
		}
        
		return details;
	}
}
