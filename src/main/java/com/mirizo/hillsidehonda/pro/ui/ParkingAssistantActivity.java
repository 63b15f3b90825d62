/*
 * Runs the parking screen: a map with the user's position and a marker for the parked car, a meter
 * countdown, and an optional alarm a chosen number of minutes before the meter ends. onCreate
 * wires the views, the map fragment and the location client. onMapReady and onConnected then place
 * the saved car marker and center the camera on the last known fix. The meter end time, the
 * reminder lead in minutes and the car coordinates live in the parkingPrefs preferences. That lets
 * onStart resume a running countdown, and onStop saves the lead and the car position for the next
 * run.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.logic.ParkingMeterTimer;
import com.mirizo.hillsidehonda.pro.logic.TimeSpinnerDialog;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.models.Dealer;
import com.mirizo.hillsidehonda.pro.logic.recievers.AlarmReceiver;

import java.util.Calendar;

public class ParkingAssistantActivity extends AppCompatActivity
		implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, OnMapReadyCallback {

	/**
	 * Both fields point at this activity; context is reassigned in onCreate, and activity is the
	 * one onConnected passes to the permission helpers.
	 */
	Context context = this;
	Activity activity = this;

	Button setMeterButton, setReminderButton, toggleMapButton, zoomButton,
	resetButton;
	ParkingMeterTimer meterCountDown;
	SupportMapFragment mapFragment;
	GoogleApiClient apiClient;
	GoogleMap map;
	boolean isHybridMap = false;
	LatLng carLocation;
	SharedPreferences preferences;
	SharedPreferences.Editor preferencesEditor;
	Calendar meterTime;
	/**
	 * minutesBefore is the reminder lead in minutes, 0 meaning the alarm fires at the meter's end;
	 * meterHour and meterMinute are read together as a total in minutes that bounds that lead in
	 * setReminderAlarm.
	 */
	int minutesBefore = 0, meterHour = 0, meterMinute = 0;
	long meterTimeMillis;
	/**
	 * Zero-state label for the meter button, restored whenever a countdown is replaced or the
	 * meter is reset.
	 */
	String meterTimeLeftHtml = "<big>0:00:00</big><br/><small>Meter Time Left</small>";
	private MapCallbackListener mapCallback;
	Dealer dealer;

	static int maxRetries = 5;

	/**
	 * Handed to the picker dialog built in onCreateDialog.
	 */
	private TimePickerDialog.OnTimeSetListener timeSetListener = new MeterTimeSetListener(this);

	@Override
	@SuppressLint("NewApi")
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		AnalyticsTracker.trackScreenView(context, "Parking Assistant");

		dealer = DealerData.getStoredDealer(this);

		getWindow().setBackgroundDrawable(null);

		// Create the MapCallbackListener object
		this.mapCallback = new MapCallbackListener(this);

		setContentView(R.layout.pro_parking_assistant);

		// Establish the link to the map so we can work with it later
		mapFragment = (SupportMapFragment)this.getSupportFragmentManager().findFragmentById(R.id.map);
		// The map arrives later in onMapReady; until then map stays null.
		mapFragment.getMapAsync(this);

		// Register of the APIClient
		apiClient = new GoogleApiClient.Builder(context)
		.addApi(LocationServices.API)
		.addConnectionCallbacks(this)
		.addOnConnectionFailedListener(this)
		.build();

		// Mode 0 is MODE_PRIVATE. The editor is kept for the activity's whole life and committed
		// in onStop.
		preferences = getSharedPreferences("parkingPrefs", 0);
		preferencesEditor = preferences.edit();
		setMeterButton = (Button) findViewById(R.id.btnSetMeter);
		setMeterButton.setText(Html.fromHtml(meterTimeLeftHtml));
		setReminderButton = (Button) findViewById(R.id.btnSetReminder);
		// The reminder stays disabled until a countdown exists; onStart and startCountdown enable
		// it.
		setReminderButton.setEnabled(false);
		if (Build.VERSION.SDK_INT >= 11) {
			setReminderButton.setAlpha(.6f);
		}
		setReminderButton.setText(reminderLabel());
		toggleMapButton = (Button) findViewById(R.id.btnToggleMapView);
		zoomButton = (Button) findViewById(R.id.btnZoomToLocation);
		resetButton = (Button) findViewById(R.id.btnResetLocation);

		// define Parking Assistant background
		final FrameLayout layout = (FrameLayout) findViewById(R.id.bgParkingAssistant);

		layout.setBackgroundColor(Color.WHITE);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("Parking Assistant");

		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	@SuppressLint("NewApi")
	@Override
	public void onStart() {
		super.onStart();
		// With onStart, checks to see if the meter was set since the last run
		// and resumes the countdown.
		if (preferences.contains("meterTime")) {
			// The stored value is the meter's end as epoch milliseconds.
			meterTimeMillis = preferences.getLong("meterTime", 0);
			Calendar cal = Calendar.getInstance();

			// only restart if it's really in the future
			if (meterTimeMillis > cal.getTimeInMillis()) {
				// Restores the saved lead and shows it on the button label.
				if (preferences.contains("minsBefore")) {
					minutesBefore = preferences.getInt("minsBefore", 0);
					if (minutesBefore > 0) {
						setReminderButton.setText((reminderLabel()));
						setReminderButton.setEnabled(true);
						if (Build.VERSION.SDK_INT >= 11) {
							setReminderButton.setAlpha(1.0f);
						}
					}
				}
				meterTime = Calendar.getInstance();
				meterTime.setTimeInMillis(meterTimeMillis);
				int secs = meterTime.get(Calendar.SECOND);
				int mins = meterTime.get(Calendar.MINUTE);
				int hours = meterTime.get(Calendar.HOUR_OF_DAY);
				// The time left is the meter's end time less now, so a meter running past
				// midnight restores too.
				int currentHours = cal.get(Calendar.HOUR_OF_DAY)*3600000;
				int currentMins = cal.get(Calendar.MINUTE)*60000;
				int currentSecs = cal.get(Calendar.SECOND)*1000;
				// Example: the meter ends at 18:30:00 and it is now 18:00:00, so the timer starts
				// with 1,800,000 ms.
				startCountdown(meterTimeMillis - cal.getTimeInMillis());
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mapCallback.onResume();

		// Request the map again if it is not set
		if (map == null) {
			mapFragment = (SupportMapFragment)this.getSupportFragmentManager().findFragmentById(R.id.map);
			mapFragment.getMapAsync(this);
			if (map != null) {
				map.setLocationSource(mapCallback);
				map.moveCamera(CameraUpdateFactory.zoomTo(15));
			}
		}

		// Runtime permission exists only from API 23; on older releases the install-time grant
		// sends control to the else branch, which enables the my-location layer. Every request in
		// this class uses request code 1.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED 
				&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 
					1);
		}
		else
			if(map != null)
				map.setMyLocationEnabled(true);

		// Connecting leads to onConnected, which centers the camera; onPause disconnects, so this
		// happens on each resume.
		apiClient.connect();
	}

	@Override
	public void onPause() {
		super.onPause();

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED 
				&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 
					1);
		}
		else
			if(map != null)
				map.setMyLocationEnabled(false);

		// Pairs with the connect in onResume.
		apiClient.disconnect();
	}

	@Override
	public void onStop() {
		super.onStop();
		preferencesEditor.putInt("minsBefore", minutesBefore);
		if (carLocation != null) {
			// Coordinates are stored as integer micro-degrees: 43.6532 becomes 43653200, and
			// onMapReady divides by 1E06 to restore them. The cast truncates, so digits past the
			// sixth decimal are lost; ±180 degrees fits easily in an int.
			preferencesEditor.putInt("carLat", (int) (carLocation.latitude * 1E06));
			preferencesEditor.putInt("carLng", (int) (carLocation.longitude * 1E06));
		}
		// commit writes synchronously and returns whether the write succeeded.
		preferencesEditor.commit();

	}


	/**
	 * Shows a spinner of lead times from the minutespinner_options array in a dialog; OK hands the
	 * spinner to ReminderMinutesClickListener, and Cancel only dismisses.
	 */
	public void setReminder(final View view) {
		AnalyticsTracker.trackEvent(context, "parking_assistant", "button_press", "reminder");
		View inflatedView = getLayoutInflater().inflate(R.layout.pro_minutespinner, null);
		Spinner minutespinner = (Spinner) inflatedView.findViewById(R.id.minutespinner);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context,
				R.array.minutespinner_options, android.R.layout.simple_dropdown_item_1line);
		minutespinner.setAdapter(adapter);

		new AlertDialog.Builder(context).setTitle("Number of minutes").setView(inflatedView)
		.setPositiveButton("OK", new ReminderMinutesClickListener(this, minutespinner))
		.setNegativeButton("Cancel", null).show();
	}

	/**
	 * The id 999 must match the case in onCreateDialog; the platform builds that dialog on the
	 * first call and reuses it afterwards.
	 */
	public void setMeter(final View view) {
		AnalyticsTracker.trackEvent(context, "parking_assistant", "button_press", "meter_time");
		//Launch time picker dialog
		showDialog(999);
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog d = null;
		// Any id other than 999 yields null, so no dialog is built for it.
		switch (id) {
			case 999:
				TimeSpinnerDialog tpd = new TimeSpinnerDialog(context, timeSetListener);
				tpd.setTitle(getString(R.string.time_picker));
				d = tpd;
				break;
		}
		return d;
	}

	@SuppressLint("NewApi")
	public final void startCountdown(final long counterTimeInMillis) {
		// Only one timer runs: a previous one is cancelled and its label reset before the new one
		// replaces it.
		if (meterCountDown != null) {
			meterCountDown.cancel();
			setMeterButton.setText(Html.fromHtml(meterTimeLeftHtml));
		}
		meterCountDown = new ParkingMeterTimer(context, counterTimeInMillis, setMeterButton, setReminderButton);
		meterCountDown.start();
		// A running meter is what makes a reminder possible, so the button is enabled here.
		setReminderButton.setEnabled(true);
		if (Build.VERSION.SDK_INT >= 11) {
			setReminderButton.setAlpha(1.0f);
		}
	}

	@SuppressLint("NewApi")
	public final void resetMeter() {
		// Returns both buttons to their idle labels, disables the reminder and clears the lead to
		// 0.
		setMeterButton.setText(Html.fromHtml(meterTimeLeftHtml));
		setReminderButton.setText(reminderLabel());
		setReminderButton.setEnabled(false);
		if (Build.VERSION.SDK_INT >= 11) {
			setReminderButton.setAlpha(1.0f);
		}
		minutesBefore = 0;
	}

	/**
	 * Flips between hybrid and normal map types; the button names the type the next tap switches
	 * to. Needs map, which is set in onMapReady.
	 */
	public void toggleMapView(final View view) {
		if (!isHybridMap) {
			map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
			AnalyticsTracker.trackEvent(context, "parking_assistant", "button_press", "hybrid_map");
			toggleMapButton.setText("Standard");
			isHybridMap = true;
		} else {
			map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			AnalyticsTracker.trackEvent(context, "parking_assistant", "button_press", "standard_map");
			toggleMapButton.setText("Hybrid");
			isHybridMap = false;
		}
	}

	/**
	 * Built from the current minutesBefore, so it must be called after the lead changes; with 15
	 * it reads "15 minutes before" above the small caption.
	 */
	final Spanned reminderLabel() {
		return Html.fromHtml("<big>" + minutesBefore + " minutes before</big><br/><small>"
				+ "Remind Me with an Alarm</small>");
	}

	@Override
	public final void onConnected(final Bundle bundle) {

		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 
					1);

			return;
		}

		// With no fix yet this is null, and the camera stays where it is.
		Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
		if (lastLocation == null) {
			return;
		}

		CameraUpdate update = CameraUpdateFactory.newLatLng(
				new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));

		// Jumps to the position at once, then animates the zoom to level 17.
		CameraUpdate zoom = CameraUpdateFactory.zoomTo(17);

		map.moveCamera(update);
		map.animateCamera(zoom);
	}

	@Override
	public final void onConnectionSuspended(final int i) {
	}

	@Override
	public final void onConnectionFailed(final ConnectionResult connectionResult) {
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.parking_assistant_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Whatever the item, this method returns true, so the menu event counts as handled.
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
			case android.R.id.home:
				Intent parkingIntent = new Intent(this, ActionBarTabs.class);
				// Home starts ActionBarTabs as a new activity rather than finishing this one.
				startActivityForResult(parkingIntent, 0);
				break;
			case R.id.menu_zoom_to_location:
				AnalyticsTracker.trackEvent(context, "parking_assistant", "button_press", "zoom_to_parked_location");
				// Does nothing until a car location has been set or restored.
				if (carLocation != null) {
					CameraUpdate cameraPos = CameraUpdateFactory
							.newLatLng(new LatLng(carLocation.latitude, carLocation.longitude));
					CameraUpdate zoom = CameraUpdateFactory.zoomTo(17);
					map.moveCamera(cameraPos);
					map.animateCamera(zoom);
				}
				break;

			case R.id.menu_reset_parked_location:
				AnalyticsTracker.trackEvent(context, "parking_assistant", "button_press", "reset_parked_location");

				if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
						&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

					ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 
							1);

					return true;
				}

				// Marks the current fix as the car; it lives only in memory until onStop saves it.
				if (apiClient.isConnected()) {
					Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
					if (lastLocation != null) {
						double latitude = lastLocation.getLatitude();
						double longitude = lastLocation.getLongitude();
						carLocation = new LatLng(latitude, longitude);
						map.addMarker(new MarkerOptions().title("Your Car").position(carLocation));
					}
				}
				break;

			default:
				break;
		}
		return true;
	}

	@Override
	public final void onMapReady(final GoogleMap googleMap) {
		// From here on the other methods may use map.
		map = googleMap;

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 
					1);

		}
		else
			map.setMyLocationEnabled(true);

		// Reverses the micro-degree storage from onStop: 43653200 becomes 43.6532.
		if (preferences.contains("carLat")) {
			double latitude = preferences.getInt("carLat", 0) / 1E06;
			double longitude = preferences.getInt("carLng", 0) / 1E06;
			carLocation = new LatLng(latitude, longitude);
			map.addMarker(new MarkerOptions().title("Your Car").position(carLocation));
		}

		// These keys supply the duration that later bounds the reminder lead in setReminderAlarm.
		if (preferences.contains("meterHour")) {
			meterHour = preferences.getInt("meterHour", 0);
			meterMinute = preferences.getInt("meterMin", 0);
		}

		Drawable drawable = getResources().getDrawable(R.drawable.google_maps_marker);
		Rect rect = new Rect(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		drawable.setBounds( rect );

	}

	// Schedules the meter alarm minutesBefore minutes ahead of the meter time.
	void setReminderAlarm() {
		// minutesBefore minutes ahead of the meter's end (meterTimeMillis), whatever was chosen
		// before. meterTime must already be set.
		meterTime.setTimeInMillis(meterTimeMillis - minutesBefore * 60000L);
		// The lead must be shorter than the duration in meterHour and meterMinute. Example: 1 h 30
		// gives 90 minutes, so a 15-minute lead passes and the alarm fires 15 minutes before the
		// end, while a lead of 90 or more is reset to 0 and an error toast is shown.
		if (minutesBefore < meterMinute + (60 * meterHour)) {
			String alarmMessage;
			// A lead of 0 means the alarm fires at the end itself, hence the expired message.
			if (minutesBefore > 0) {
				setReminderButton.setText(reminderLabel());
				alarmMessage = "Feed the meter.";
			} else {
				alarmMessage = "The meter has expired.";
			}
			Intent alarmIntent = new Intent(context, AlarmReceiver.class);
			alarmIntent.putExtra("alarm_message", alarmMessage);
			// A fixed request code with FLAG_UPDATE_CURRENT yields the same PendingIntent each
			// time, so setting again replaces the earlier alarm and its message.
			PendingIntent sender = PendingIntent.getBroadcast(getApplicationContext(),
					12345, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
			AlarmManager alarmManager = (AlarmManager)context.getSystemService(ALARM_SERVICE);
			// RTC_WAKEUP fires at that wall-clock time even if the device is asleep.
			alarmManager.set(AlarmManager.RTC_WAKEUP, meterTime.getTimeInMillis(), sender);
			String minutes;
			// Pads single-digit minutes: 7 gives :07, 42 gives :42. The hour comes from
			// Calendar.HOUR, the 12-hour field.
			if (meterTime.get(Calendar.MINUTE) >= 10) {
				minutes = ":" + meterTime.get(Calendar.MINUTE);
			} else {
				minutes = ":0" + meterTime.get(Calendar.MINUTE);
			}
			// No toast is shown for a lead of 0.
			if (minutesBefore > 0) {
				Toast.makeText(context, "Reminder set for " + meterTime.get(Calendar.HOUR) + minutes, Toast.LENGTH_LONG).show();
			}
		} else {
			minutesBefore = 0;
			Toast.makeText(context, "Cannot set reminder in the past.", Toast.LENGTH_LONG).show();
		}
	}

}
