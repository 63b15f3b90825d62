/*
 * Shows a full-screen, title-less list of dealers over a custom background image and routes item
 * taps to a LocationItemClickListener. The same list from DealerData feeds both the adapter and
 * the listener, so a tapped position indexes the same entry in each.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.xml.BackgroundImages;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.logic.adapters.LocationListAdapter;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;

import java.util.ArrayList;

public class LocationSelectorActivity extends Activity {

	Context context;

	@SuppressLint("CommitPrefEdits")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		// Window features must be requested before setContentView; requesting one after content is
		// added makes Android throw an AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.shared_main);

		AnalyticsTracker.trackScreenView(context, "Location Selector");

		ImageView backgroundImageView = (ImageView) findViewById(R.id.locationSelectorBg);
		backgroundImageView.setImageBitmap(BackgroundImages
				.getCustomBackgroundBitmap(context));

		// The cast to a raw ArrayList throws ClassCastException if getDealers returns any other
		// List type.
		ArrayList groups = (ArrayList) DealerData
				.getDealers(context);

		ListView locationListView = (ListView) findViewById(R.id.listViewLoc);
		locationListView.setAdapter(new LocationListAdapter(
				getApplicationContext(), groups));
		locationListView.setClickable(true);
		locationListView
				.setOnItemClickListener(new LocationItemClickListener(this,
						groups));
	}
}
