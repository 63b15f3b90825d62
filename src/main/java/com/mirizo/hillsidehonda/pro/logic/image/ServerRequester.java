package com.mirizo.hillsidehonda.pro.logic.image;

import android.content.Context;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.UserPrefs;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.logic.models.Vehicle;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Requests to the app center about the customer and the vehicles: VIN decoding, sending a vehicle,
 * getting a customer id and registering the device for it. The customer id lives in the
 * "UserData" preferences under "customerId" ("0" = none yet).
 */
public final class ServerRequester {
	final Context context;

	public ServerRequester(Context context) {
		this.context = context;
	}

	public String getCustomerId() {
		return UserPrefs.getCustomerId(context);
	}

	/**
	 * Sends the vehicle's year, make, model, VIN, trim and style to the customer's record. Runs on
	 * its own thread; the answer is not read.
	 */
	public void sendVehicle(final Vehicle vehicle, final Context activity) {
		final List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("customer_id", getCustomerId()));
		params.add(new BasicNameValuePair("vin", vehicle.getEngine()));
		params.add(new BasicNameValuePair("year", vehicle.getDriveType()));
		params.add(new BasicNameValuePair("make", vehicle.getFuelType()));
		params.add(new BasicNameValuePair("model", vehicle.getDealerCode()));
		params.add(new BasicNameValuePair("trim", vehicle.getWarrantyMiles()));
		params.add(new BasicNameValuePair("style", vehicle.getWarrantyExpiry()));
		params.add(new BasicNameValuePair("style_id", vehicle.getOwnerEmail()));
		new Thread(new Runnable() {
			public void run() {
				try {
					post(activity, "/api/customer_vehicles", params);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Decodes a VIN: the answer of /api/vin_decoder is one <vehicle> per style, each with vin,
	 * year, make, model, trim, style, style_id and model_id. None when the VIN is unknown.
	 */
	public static ArrayList requestVehicleData(String url) throws IOException, XmlPullParserException {
		ArrayList vehicles = new ArrayList();
		XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		InputStream in = new URL(url).openStream();
		parser.setInput(in, "UTF-8");
		Vehicle vehicle = null;
		String tag = "";
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				tag = parser.getName();
				if (tag.equals("vehicle")) {
					vehicle = new Vehicle();
					vehicles.add(vehicle);
				}
			} else if (event == XmlPullParser.END_TAG) {
				tag = "";
			} else if (event == XmlPullParser.TEXT && vehicle != null) {
				String text = parser.getText().trim();
				if (tag.equals("vin")) vehicle.setEngine(text);
				else if (tag.equals("year")) vehicle.setDriveType(text);
				else if (tag.equals("make")) vehicle.setFuelType(text);
				else if (tag.equals("model")) vehicle.setDealerCode(text);
				else if (tag.equals("trim")) vehicle.setWarrantyMiles(text);
				else if (tag.equals("style")) vehicle.setWarrantyExpiry(text);
				else if (tag.equals("style_id")) vehicle.setOwnerEmail(text);
				else if (tag.equals("model_id")) vehicle.setPurchaseDate(text);
			}
		}
		in.close();
		return vehicles;
	}

	/** Asks for a new customer id (the answer's text) and stores it. Blocks: call off the main thread. */
	public static void requestCustomerId(Context context) {
		try {
			String id = post(context, "/api/customers", new ArrayList<BasicNameValuePair>()).trim();
			context.getSharedPreferences("UserData", 0).edit().putString("customerId", id).commit();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Sends the stored push token again with the customer id. Blocks: call off the main thread. */
	public static void registerDevice(Context context) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("bundle_identifier", context.getString(R.string.bundle_id)));
		params.add(new BasicNameValuePair("device_token", UserPrefs.getDeviceToken(context)));
		params.add(new BasicNameValuePair("location_id", DealerData.getStoredDealer(context).locationId));
		params.add(new BasicNameValuePair("platform", "android"));
		params.add(new BasicNameValuePair("gcm", "true"));
		params.add(new BasicNameValuePair("customer_id", UserPrefs.getCustomerId(context)));
		try {
			post(context, "/api/apn_devices/create_new_device", params);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Gets a customer id first when none is stored, for the profile to go to. Blocks. */
	public static void prepare(Context context) {
		if (UserPrefs.getCustomerId(context).equals("0"))
			requestCustomerId(context);
	}

	/**
	 * Sends the stored profile to the customer's record. The answer is "true" when it was saved,
	 * empty when the server could not be reached. Blocks: call off the main thread.
	 */
	public static HttpEntity fetchResponse(Context context) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("customer_id", UserPrefs.getCustomerId(context)));
		params.add(new BasicNameValuePair("first_name", UserPrefs.getFirstName(context)));
		params.add(new BasicNameValuePair("last_name", UserPrefs.getLastName(context)));
		params.add(new BasicNameValuePair("email_address", UserPrefs.getEmail(context)));
		params.add(new BasicNameValuePair("phone_number", UserPrefs.getPhone(context)));
		params.add(new BasicNameValuePair("rewards_number", UserPrefs.getRewardsNumber(context)));
		params.add(new BasicNameValuePair("zip_code", UserPrefs.getZipCode(context)));
		params.add(new BasicNameValuePair("preferred_contact_method", String.valueOf(UserPrefs.getContactPref(context))));
		params.add(new BasicNameValuePair("location_id", String.valueOf(UserPrefs.getProfileDealerId(context, UserPrefs.getDealerId(context)))));
		String answer = "";
		try {
			answer = post(context, "/api/customer_profile", params);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new ByteArrayEntity(answer.getBytes());
	}

	// Posts the form with api_key and bundle_id added and returns the answer's text
	private static String post(Context context, String path, List<BasicNameValuePair> params) throws IOException {
		params.add(new BasicNameValuePair("api_key", context.getString(R.string.api_key)));
		params.add(new BasicNameValuePair("bundle_id", context.getString(R.string.bundle_id)));
		HttpPost post = new HttpPost(context.getString(R.string.appcenter) + path);
		post.setEntity(new UrlEncodedFormEntity(params));
		return EntityUtils.toString(new DefaultHttpClient().execute(post).getEntity());
	}
}
