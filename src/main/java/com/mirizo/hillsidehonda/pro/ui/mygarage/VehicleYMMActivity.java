/*
 * Screen that walks through year, make and model lists fetched from the app center API and shows
 * the entries in a list. onCreate sets the query mode from the intent, binds listItems to the list
 * adapter and starts a YmmInventoryTask. buildYmmUrl and parseYmmItems are the static helpers for
 * one request: the first writes the URL into the url field, the second fills values and styleIds
 * from the XML at that URL.
 */
package com.mirizo.hillsidehonda.pro.ui.mygarage;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.logic.image.ActionBarHelper;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class VehicleYMMActivity extends AppCompatActivity {

	RelativeLayout                  progressLayout;
	/**
	 * This selects how many filters buildYmmUrl adds, from 0 (none) to 3 (year, make and model).
	 * It comes from the "ymmNeeded" extra, or is 0 when no confirmation is needed.
	 */
	int                             mode;
	final int                       modeTrimSelect = 4;
	final int                       modeStyleSelect = 5;
	String                          selectedYmm;
	String                          url;
	/**
	 * These are raw text entries from the last parse. The list itself shows listItems, which is a
	 * separate list.
	 */
	ArrayList<String>               values;
	/**
	 * parseYmmItems replaces this with a new list on each call, so references kept from an earlier
	 * parse are not touched.
	 */
	ArrayList<String>               styleIds;
	ArrayList<String>               listItems;
	ListView                        vehicleListView;
	ArrayAdapter<String>            vehicleAdapter;
	ActionBar                       actionBar;
	String                          year;
	String                          make;
	String                          model;
	String                          pendingYmm;
	boolean                         yearConfirmationNeeded;
	String                          sourceActivity;
	Context                         context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pro_ymm_listview);
		AnalyticsTracker.trackScreenView(this, "YMM Vehicle Entry");
		actionBar = ActionBarHelper.createActionBar(this, false, null);

		// The source tag decides whether the screen starts fresh or confirms a year for a vehicle
		// that has a known year, make and model.
		sourceActivity = getIntent().getStringExtra("fromWhatActivity");

		// initialize the mode of ymm request
		if (sourceActivity.equalsIgnoreCase("service_guide") || sourceActivity.equalsIgnoreCase("VehicleAddEditView") ||
				sourceActivity.equalsIgnoreCase("VehicleDropOff")) {
			// Only for these three sources are the year, make and model taken from the intent,
			// together with the start mode.
			actionBar.setTitle(R.string.please_confirm_your_year);
			yearConfirmationNeeded = true;
			mode = getIntent().getIntExtra("ymmNeeded",0);
			year = getIntent().getStringExtra("year");
			make = getIntent().getStringExtra("make");
			model = getIntent().getStringExtra("model");
		} else {
			mode = 0;
		}

		progressLayout = (RelativeLayout) findViewById(R.id.ymmProgressBarLayout);
		progressLayout.setVisibility(View.GONE);
		values = new ArrayList<String>();
		listItems = new ArrayList<String>();
		vehicleListView = (ListView) findViewById(R.id.ymmListView);
		// The adapter shows listItems, so the list changes on screen only when that list is
		// changed and the adapter is notified.
		vehicleAdapter = new ArrayAdapter<String>(this, R.layout.basic_list_item, listItems);
		vehicleListView.setAdapter(vehicleAdapter);
		// The download is started before the click listener is attached. Taps can only reach
		// entries once the task has filled the list.
		new YmmInventoryTask(this, (byte) 0).execute(new Void[0]);
		vehicleListView.setOnItemClickListener(new YmmItemClickListener(this));

	}

	/**
	 * If the encoding is not supported, the raw string is returned unchanged. Otherwise spaces
	 * become "+", so "Land Rover" becomes "Land+Rover".
	 */
	private static String urlEncode(String s) {
		String output = s;
		try {
			output = URLEncoder.encode(s, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return output;
	}

	// the query gets one more ymm parameter for each level of the selection
	static String buildYmmUrl(VehicleYMMActivity activity) {
		// Each mode adds one more parameter. For example, mode 2 with year "2015" and make "Honda"
		// gives ".../api/ymm_items.xml?year=2015&make=Honda", and mode 3 also adds the model and
		// "&type=chrome".
		if (activity.mode == 0) {
			activity.url = activity.getString(R.string.appcenter) + "/api/ymm_items.xml?";
		}
		if (activity.mode == 1) {
			activity.url = activity.getString(R.string.appcenter) + "/api/ymm_items.xml?year=" + activity.year;
		}
		if (activity.mode == 2) {
			activity.url = activity.getString(R.string.appcenter) + "/api/ymm_items.xml?year=" + activity.year + "&make="
					+ urlEncode(activity.make);
		}
		if (activity.mode == 3) {
			activity.url = activity.getString(R.string.appcenter) + "/api/ymm_items.xml?year=" + activity.year + "&make="
					+ urlEncode(activity.make) + "&model=" + urlEncode(activity.model) + "&type=chrome";
		}
		// A mode outside 0 to 3 matches no branch, so the URL from the previous call is logged and
		// returned.
		Log.d("TEST", activity.url);
		return activity.url;
	}

	// reads the <value> and <style_id> entries of the ymm xml
	static void parseYmmItems(VehicleYMMActivity activity, String ymmUrl) throws IOException, XmlPullParserException {
		Log.d("TEST", "YMM url: " + ymmUrl);
		// values is cleared in place and styleIds is replaced, so each call holds only the entries
		// from this response.
		activity.values.clear();
		activity.styleIds = new ArrayList<String>();
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		InputStream content = (InputStream) new URL(ymmUrl).getContent();
		parser.setInput(new InputStreamReader(content));
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				String tagName = parser.getName();
				if (tagName.equals("value")) {
					// This steps from the start tag to its content. An empty element lands on the
					// end tag, whose text is null, so nothing is added.
					parser.next();
					if (parser.getText() != null) {
						activity.values.add(parser.getText());
					}
				} else if (tagName.equals("style_id")) {
					parser.next();
					if (parser.getText() != null) {
						activity.styleIds.add(parser.getText());
					}
				}
			}
			// This advances after every event, including just after a value was read. The loop
			// ends at the end of the document.
			eventType = parser.next();
		}
	}

}
