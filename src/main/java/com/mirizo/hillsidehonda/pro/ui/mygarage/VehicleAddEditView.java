/*
 * Lets the user add a new vehicle or edit a stored one, then saves it to the local VehicleDatabase
 * and, when ServerRequester reports a customer id other than "0", sends it there too. onCreate
 * binds the form, then initVehicleState reads the intent's chosenVehicleName and takes one of
 * three paths: fill the form from intent extras ("ymmActivity" or "fromVin"), start blank ("empty"
 * or "new"), or load the named vehicle from the database and fill the form from it. The field
 * vehicle holds that loaded or started vehicle, and saving builds a fresh Vehicle from the form
 * plus the notes, style, photo path and code carried on vehicle. Form values live in Vehicle
 * properties whose names differ from the fields (year in driveType, make in fuelType, model in
 * dealerCode, photo path in transmissionCode), so populateFields, buildVehicleFromFields and
 * updateExistingVehicle must all keep the same mapping.
 */
package com.mirizo.hillsidehonda.pro.ui.mygarage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.database.VehicleDatabase;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.logic.models.Dealer;
import com.mirizo.hillsidehonda.pro.logic.models.Vehicle;
import com.mirizo.hillsidehonda.pro.logic.image.ActionBarHelper;
import com.mirizo.hillsidehonda.pro.logic.image.AlertHelper;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.image.BitmapLoader;
import com.mirizo.hillsidehonda.pro.logic.image.ServerRequester;
import com.mirizo.hillsidehonda.pro.logic.image.VehicleMigration;
import com.mirizo.hillsidehonda.pro.ui.ActionBarTabs;
import com.mirizo.hillsidehonda.pro.ui.MailActivity;
import com.mirizo.hillsidehonda.pro.ui.serviceguide.ScheduleServiceGuideStep1;

import java.io.File;
import java.util.Calendar;

public class VehicleAddEditView extends AppCompatActivity {

	VehicleDatabase vehicleDatabase;
	/**
	 * The vehicle chosen in initVehicleState; it stays null when the screen opens on the
	 * vin_failure path, and updatePhotoPreview checks for that.
	 */
	Vehicle vehicle;
	EditText vehicleName;
	Button addImageButton;
	ToggleButton defaultToggle;
	Button notesButton;
	ProgressBar progressBar;
	/**
	 * Only assigned in loadVehicle, so it is null outside edit mode.
	 */
	VehicleMigration vehicleSyncHelper;
	/**
	 * Analytics screen name and path suffix, both set in initVehicleState and sent with save,
	 * cancel and photo events.
	 */
	String analyticsScreen;
	String analyticsSuffix;
	/**
	 * photoPath is the raw URI path of a picked image; chosenPhotoPath is the file path read from
	 * MediaStore and takes priority when found.
	 */
	String photoPath;
	String chosenPhotoPath;
	Context context;
	ActionBar actionBar;

	private EditText vin;
	private EditText year;
	private EditText make;
	private EditText model;
	private EditText trim;
	private EditText license;
	private EditText oilType;
	private EditText tireSize;
	private EditText radioCode;
	private EditText keyCode;
	private EditText datePurchased;
	private EditText pricePaid;
	private EditText initialMileage;
	private EditText insuranceCompany;
	private EditText policyNumber;
	/**
	 * Passed to BitmapLoader.loadScaledBitmap as the preview size for the photo button.
	 */
	private final int IMAGE_SIZE = 96;
	private EditText warrantyCompany;
	private EditText warrantyPolicyNumber;
	private EditText warrantyPhoneNumber;

	/**
	 * fromActivity and entryType default to "" and keep that when the intent lacks the extra, so
	 * the equals checks on them never meet null.
	 */
	String fromActivity = "";
	String entryType = "";
	String chosenVehicleName;
	/**
	 * Code from the intent on the prefill paths, saved into ownerEmail by buildVehicleFromFields.
	 */
	String aCode;
	String displayName = "";
	/**
	 * Name of a stored vehicle that saveVehicle deletes before inserting, but only on the
	 * "ymmActivity" path.
	 */
	String originalVehicleName = "";
	String TAG = "VehicleAddEditView";
	/**
	 * True only when initVehicleState loaded an existing vehicle; it picks the title, the
	 * analytics labels and the cancel event.
	 */
	boolean editMode = false;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Set before anything else because the database, the dealer lookup and the alerts below
		// all take this context.
		context = this;
		getWindow().setBackgroundDrawable(null);

		vehicleDatabase = new VehicleDatabase(context);
		// The action bar must exist before initVehicleState, which sets its title.
		this.actionBar = ActionBarHelper.setupActionBar(this, true, null);
		setContentView(R.layout.pro_vehicle_add_edit_view);
		addImageButton = (Button) findViewById(R.id.proVehicleAddImage);
		vehicleName = (EditText) findViewById(R.id.proVehicleVehicleName);
		vin = (EditText) findViewById(R.id.proVehicleVin);
		year = (EditText) findViewById(R.id.proVehicleYear);
		make = (EditText) findViewById(R.id.proVehicleMake);
		model = (EditText) findViewById(R.id.proVehicleModel);
		trim = (EditText) findViewById(R.id.proVehicleTrim);
		license = (EditText) findViewById(R.id.proVehicleLicense);
		oilType = (EditText) findViewById(R.id.proVehicleOilType);
		tireSize = (EditText) findViewById(R.id.proVehicleTireSize);
		radioCode = (EditText) findViewById(R.id.proVehicleRadioCode);
		keyCode = (EditText) findViewById(R.id.proVehicleKeyCode);
		datePurchased = (EditText) findViewById(R.id.proVehicleDatePurchased);
		pricePaid = (EditText) findViewById(R.id.proVehiclePricePaid);
		initialMileage = (EditText) findViewById(R.id.proVehicleInitialMileage);
		insuranceCompany = (EditText) findViewById(R.id.proVehicleInsuranceCompany);
		policyNumber = (EditText) findViewById(R.id.proVehiclePolicyNumber);
		warrantyCompany = (EditText) findViewById(R.id.proVehicleWarrantyCo);
		warrantyPolicyNumber = (EditText) findViewById(R.id.proVehicleWarrantyPolicyNumber);
		warrantyPhoneNumber = (EditText) findViewById(R.id.proVehicleWarrantyPhoneNumber);
		notesButton = (Button) findViewById(R.id.proVehicleNotesButton);
		defaultToggle = (ToggleButton) findViewById(R.id.proVehicleDefaultToggleButton);
		progressBar = (ProgressBar) findViewById(R.id.proVehicleAddEditProgress);

		Dealer storedDealer = DealerData.getStoredDealer(context);
		// Builds the price hint from the stored dealer's currency symbol, e.g. a symbol "$" gives
		// "e.g. $16,500".
		pricePaid.setHint("e.g. " + storedDealer.getCurrencySymbol() + "16,500");


		// When the VIN lookup failed, only the dialog is shown and initVehicleState is skipped, so
		// vehicle stays null and the intent's vehicle name is not read here.
		boolean vinRetrievalFailure = getIntent().getBooleanExtra("vin_failure", false);
		if (vinRetrievalFailure)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(R.string.no_vehicle_found);
			builder.setMessage(R.string.we_couldn_t_find_a_vehicle_with_that_vin_in_our_database_please_enter_your_data_manually)
			       .setCancelable(true)
			       .setNegativeButton(R.string.ok, new VehicleAddEditConfirmListener(this));
			AlertDialog alert = builder.create();
			alert.show();
		}
		else
		{
			// Must run before updatePhotoPreview, since that preview reads the photo path from the
			// vehicle set here.
			initVehicleState();
			if (editMode)
			{
				AnalyticsTracker.trackScreenView(this, "Edit Vehicle");
			}
			else
			{
				AnalyticsTracker.trackScreenView(this, "Add Vehicle");
			}
		}
		updatePhotoPreview();
		// Both listeners receive the activity itself.
		addImageButton.setOnClickListener(new PhotoPickListener(this));
		notesButton.setOnClickListener(new VehicleNotesClickListener(this));
	}

	//Helper methods for onCreate()

	final void initVehicleState()
	{
		// Fills chosenVehicleName, which every branch below compares against, so it must come
		// first.
		readIntentExtras();
		// The prefill path: the vehicle comes from intent extras and the user is told which data
		// will be sent.
		if(chosenVehicleName.equals("ymmActivity") || chosenVehicleName.equals("fromVin"))
		{
			showLimitedDataAlert();
			this.actionBar.setTitle(R.string.add_new_vehicle);
			vehicle = newVehicleFromIntent();
			analyticsScreen = "my_garage_add_vehicle";
			// Suffix made from the vehicle's driveType, fuelType and dealerCode, the properties
			// that hold year, make and model.
			analyticsSuffix = "/year=" + vehicle.getDriveType() + "/make=" + vehicle.getFuelType() + "/model=" + vehicle.getDealerCode();
			return;
		}
		// Blank add path; no analytics screen or suffix is set here.
		if(chosenVehicleName.equals("empty") || chosenVehicleName.equals("new"))
		{
			showLimitedDataAlert();
			vehicle = new Vehicle();
			this.actionBar.setTitle(R.string.add_new_vehicle);
			return;
		}
		// Any other value is taken as the nickname of a stored vehicle to edit.
		editMode = true;
		this.actionBar.setTitle(R.string.edit_your_vehicle);
		vehicle = loadVehicle();
		populateFields(vehicle);
		analyticsScreen = "my_garage_edit_vehicle";
		// For year "2015", make "X", model "Y" this gives "/year=2015/make=X/model=Y".
		analyticsSuffix = "/year=" + vehicle.getDriveType() + "/make=" + vehicle.getFuelType() + "/model=" + vehicle.getDealerCode();
		// lastServiceTime serves as the vehicle's id here and in updateExistingVehicle; an id of
		// 42 adds "/customer_vehicle_id=42", and zero or less adds nothing.
		long neviId = vehicle.getLastServiceTime();
		if(neviId > 0)
			analyticsSuffix += "/customer_vehicle_id=" + neviId;

	}

	private Vehicle newVehicleFromIntent()
	{
		Vehicle v = new Vehicle();
		// Only the returned object gets this drivetrainCode; the saved copy takes entryType
		// instead in buildVehicleFromFields.
		v.setDrivetrainCode("ymmActivity");

		String setVin = "";

		// Only the "fromVin" path fills the VIN field; "ymmActivity" leaves it empty.
		if (chosenVehicleName.equals("fromVin"))
		{
			setVin = getIntent().getStringExtra("vin");
			vin.setText(setVin);
		}
		// Kept for saveVehicle, which deletes the vehicle with this name before inserting the new
		// one.
		originalVehicleName = getIntent().getStringExtra("originalVehicleName");
		vehicleName.setText(getIntent().getStringExtra("originalVehicleName"));
		year.setText(getIntent().getStringExtra("year"));
		make.setText(getIntent().getStringExtra("make"));
		model.setText(getIntent().getStringExtra("model"));
		trim.setText(getIntent().getStringExtra("trim"));
		aCode = getIntent().getStringExtra("aCode");
		// The style extra is carried in warrantyExpiry, which buildVehicleFromFields copies to the
		// saved vehicle.
		v.setWarrantyExpiry(getIntent().getStringExtra("style"));

		return v;
	}

	private Vehicle loadVehicle()
	{
		// The database is opened before the lookup; the result is stored in the field as well as
		// returned.
		vehicleDatabase.open();
		vehicle = vehicleDatabase.getVehicle(chosenVehicleName);
		vehicleSyncHelper = new VehicleMigration(context);
		// When VehicleMigration reports no VIN for the loaded vehicle, a background migrate task
		// is started for this screen.
		if (VehicleMigration.isVinMissing(vehicle))
		{
			new VehicleAddEditMigrateTask(this, (byte) 0).execute();
		}

		updateRequiredLabels();
		return vehicle;
	}

	private void updateRequiredLabels()
	{
		TextView proVehicleYearRequired = (TextView) findViewById(R.id.proVehicleYearRequired);
		TextView proVehicleMakeRequired = (TextView) findViewById(R.id.proVehicleMakeRequired);
		TextView proVehicleModelRequired = (TextView) findViewById(R.id.proVehicleModelRequired);

		// Each marker is only hidden, never shown again, and only for fields that already hold
		// text when this runs.
		if (year.getText().toString().length() != 0)
			proVehicleYearRequired.setVisibility(View.INVISIBLE);
		if (make.getText().toString().length() != 0)
			proVehicleMakeRequired.setVisibility(View.INVISIBLE);
		if (model.getText().toString().length() != 0)
			proVehicleModelRequired.setVisibility(View.INVISIBLE);

	}

	private void readIntentExtras()
	{
		fromActivity = getSourceActivity();
		chosenVehicleName = getChosenVehicleName();
		entryType = getEntryType();
	}

	private String getSourceActivity()
	{
		// A missing extra gives "" so later comparisons with fixed names simply fail.
		String fromWhat = getIntent().getStringExtra("fromWhatActivity");
		return fromWhat == null ? "" : fromWhat;
	}

	private String getChosenVehicleName()
	{
		Log.d(TAG, "Vehicle Name is " + getIntent().getStringExtra("chosenVehicleName"));
		// Returned as is, with no default for a missing extra.
		return getIntent().getStringExtra("chosenVehicleName");
	}

	private String getEntryType()
	{
		return getIntent().getStringExtra("entryType") != null ? getIntent().getStringExtra("entryType") : "";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent resultData)
	{
		super.onActivityResult(requestCode, resultCode, resultData);
		// A cancelled pick returns here, leaving the vehicle and preview unchanged.
		if (resultCode != Activity.RESULT_OK)
			return;
		AnalyticsTracker.trackEvent(context, analyticsScreen, "action_result", "photo_chosen" + analyticsSuffix);
		// Only request code 1 is handled.
		if (requestCode == 1)
		{
			Uri uri = resultData.getData();
			// The URI path is kept as a fallback for when MediaStore gives no file path.
			photoPath = uri.getPath();

			String[] projection = {MediaStore.Images.Media.DATA};
			// Asks MediaStore for the DATA column to get a file path BitmapLoader can open; a null
			// cursor leaves path null.
			Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
			String path = null;
			if (cursor != null)
			{
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();

				path = cursor.getString(column_index);
			}
			this.chosenPhotoPath = path;
			if (this.chosenPhotoPath != null)
			{
				// The path is stored on vehicle's transmissionCode, from which
				// buildVehicleFromFields copies it on save.
				vehicle.setTransmissionCode(this.chosenPhotoPath);

			}
			else
			{
				vehicle.setTransmissionCode(photoPath);

			}
			updatePhotoPreview();
		}
	}

	private void updatePhotoPreview()
	{
		addImageButton.invalidate();
		// With no vehicle or no photo path the button keeps its current background and text.
		if (vehicle == null || vehicle.getTransmissionCode() == null || vehicle.getTransmissionCode().length() == 0)
		{
			return;
		}
		try
		{
			File file = new File(vehicle.getTransmissionCode());
			Bitmap bitmap = BitmapLoader.loadScaledBitmap(file, IMAGE_SIZE);
			// A null bitmap means the file could not be turned into an image, so the default
			// add-photo background is restored.
			if (bitmap != null)
			{
				BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
				addImageButton.setBackground(drawable);
				// The label is cleared so it does not draw over the photo.
				addImageButton.setText("");
				return;
			}
			addImageButton.setBackground(getResources().getDrawable(R.drawable.add_photo_button_bg));
		} catch (Exception ignored)
		{
			addImageButton.setBackground(getResources().getDrawable(R.drawable.add_photo_button_bg));
			ignored.printStackTrace();
			return;
		}

	}

	private void populateFields(Vehicle vehicle)
	{

		// A nickname equal to the auto-built "year make model" text, e.g. "2015 X Y", shows as an
		// empty name field; buildVehicleFromFields rebuilds that same text when the field is
		// empty, so a default name stays default.
		if (vehicle.getNickname().equals(vehicle.getDriveType() + " " + vehicle.getFuelType() + " " + vehicle.getDealerCode()))
		{
			vehicleName.setText("");
		}
		else
		{
			vehicleName.setText(vehicle.getNickname());
		}
		vin.setText(vehicle.getEngine());
		year.setText(vehicle.getDriveType());
		make.setText(vehicle.getFuelType());
		model.setText(vehicle.getDealerCode());
		trim.setText(vehicle.getWarrantyMiles());
		license.setText(vehicle.getOwnerPhone());
		oilType.setText(vehicle.getColor());
		tireSize.setText(vehicle.getInteriorColor());
		radioCode.setText(vehicle.getVin());
		keyCode.setText(vehicle.getOdometer());
		datePurchased.setText(vehicle.getOwnerName());
		pricePaid.setText(vehicle.getRegistrationState());
		initialMileage.setText(vehicle.getModel());
		insuranceCompany.setText(vehicle.getPlateNumber());
		policyNumber.setText(vehicle.getMake());
		warrantyCompany.setText(vehicle.getWarrantyStart());
		warrantyPolicyNumber.setText(vehicle.getColorCode());
		warrantyPhoneNumber.setText(vehicle.getBodyCode());
		// Notes have no edit field on this screen; the button shows them from licensePlate.
		notesButton.setText("Notes: " + vehicle.getLicensePlate());

		// The default flag is stored as the string "true" or "" by buildVehicleFromFields;
		// anything but "true" shows unchecked.
		if (vehicle.getTransmission().equals("true"))
		{
			defaultToggle.setChecked(true);
		}
		else
		{
			defaultToggle.setChecked(false);
		}

		// Runs after the fields are filled, so locked fields still show their values.
		lockYmmFields();
	}

	private void lockYmmFields()
	{
		// ownerEmail holds the code saved from aCode; with two or more characters, year, make,
		// model and trim lose their key listener and input type and can no longer be typed into.
		if (vehicle.getOwnerEmail() != null && vehicle.getOwnerEmail().length() > 1)
		{
			year.setKeyListener(null);
			year.setInputType(InputType.TYPE_NULL);
			make.setKeyListener(null);
			make.setInputType(InputType.TYPE_NULL);
			model.setKeyListener(null);
			model.setInputType(InputType.TYPE_NULL);
			trim.setKeyListener(null);
			trim.setInputType(InputType.TYPE_NULL);
		}

	}

	final boolean validateInputs()
	{
		// Year is optional; it is only range-checked when not empty.
		if (year.getText().toString().length() != 0)
		{
			int yearCheck = Integer.parseInt(year.getText().toString());
			int maxYear = Calendar.getInstance().get(Calendar.YEAR) + 2;
			Log.d("TEST", "This is the max year: " + maxYear);
			Log.d("TEST", "This is the year entered: " + yearCheck);

			// The test is strict on both ends, so with current year C the accepted years run from
			// 1909 to C+1.
			boolean yearValid = yearCheck > 1908 && yearCheck < maxYear ? true : false;

			if (!yearValid)
			{
				String message = getString(R.string.please_provide_a_valid_year_) + "e.g. " + Calendar.getInstance().get(Calendar.YEAR);
				AlertHelper.showAlert(context, null, message);
				return false;
			}

		}

		// Make and model are required; only the first missing one is reported.
		if (make.getText().length() == 0)
		{
			String message = getString(R.string.please_provide_your_vehicle_s_make);
			AlertHelper.showAlert(context, null, message);
			return false;
		}
		else if (model.getText().length() == 0)
		{
			String message = getString(R.string.please_provide_your_vehicle_s_model);
			AlertHelper.showAlert(context, null, message);
			return false;
		}
		return true;
	}

	private void showLimitedDataAlert()
	{
		String s = getString(R.string.only_the_year_make_model_vin_style_trim_will_be_sent);
		AlertHelper.showAlert(context
				, getString(R.string.attention)
				, s
		);
	}

	//region Menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater inflater = getMenuInflater();
		// Adds the save and delete items handled in onOptionsItemSelected.
		inflater.inflate(R.menu.save_and_delete_menu, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle item selection
		int itemId = item.getItemId();
		if (itemId == R.id.menu_save)
		{
			// On a failed check the alert from validateInputs is shown and the user stays on the
			// form.
			if (validateInputs())
			{
				saveVehicle();
				if (editMode)
				{
					AnalyticsTracker.trackEvent(context, "my_garage_vehicle_detail", "action_result", "editVehicle/success");
				}
				// Return to the Activity that sent us here
				if (fromActivity.equals("mail_activity"))
				{
					Intent intent = new Intent(context, MailActivity.class);
					intent.putExtra("typeOfMessage", "schedule_service");
					startActivity(intent);
					finish();
				}
				else if (fromActivity.equals("service_guide"))
				{
					Intent intent = new Intent(context, ScheduleServiceGuideStep1.class);
					// The success flag received by this screen is passed on unchanged.
					intent.putExtra("displaySuccessMessage", getIntent().getBooleanExtra("displaySuccessMessage", false));
					// displayName was set by buildVehicleFromFields during saveVehicle, so this
					// must come after the save.
					intent.putExtra("vehicleName", displayName);
					startActivity(intent);
					finish();
				}
				else if (fromActivity.equals("VehicleMileageActivity"))
				{
					Intent intent = new Intent(context, VehicleMileageActivity.class);
					intent.putExtra("vehicleName", vehicle.getNickname());
					// Passes the vehicle field chosen in initVehicleState, not the object just
					// built and saved.
					intent.putExtra("chosenVehicle", vehicle);
					intent.putExtra("displaySuccessMessage", getIntent().getBooleanExtra("displaySuccessMessage", false));

					startActivity(intent);
				}
				else
				{
					Intent intent = new Intent(context, ActionBarTabs.class);
					// Any other source opens the tab screen with tab index 3.
					intent.putExtra("tab", 3);
					startActivity(intent);
				}
			}
			// The item counts as handled whether or not the save ran.
			return true;
		}
		else if (itemId == R.id.menu_delete)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Not cancelable, so the user must pick Yes, which runs VehicleDeleteListener, or No,
			// which runs DialogCancelListener.
			builder.setMessage(R.string.are_you_sure_you_want_to_delete_this_vehicle_)
			       .setCancelable(false)
			       .setPositiveButton("Yes", new VehicleDeleteListener(this))
			       .setNegativeButton("No", new DialogCancelListener(this));
			AlertDialog alert = builder.create();
			alert.show();

			return true;
		}
		else if (itemId == android.R.id.home)
		{
			// The up button closes the screen without the cancel analytics sent by onBackPressed.
			finish();
			return true;
		}
		else
		{
			return super.onOptionsItemSelected(item);
		}
	}
	//endregion

	//region Saving and Finishing
	final void saveVehicle()
	{
		// Brought to the front so the spinner draws above the form; onStop hides it again.
		progressBar.bringToFront();
		progressBar.setVisibility(View.VISIBLE);
		// Built first, which also sets displayName for the navigation that follows.
		Vehicle vehicleObj = buildVehicleFromFields();
		Vehicle saveObj;

		// The same four names initVehicleState treats as add paths; any other name means the
		// vehicle already exists and is updated in place.
		if ((!chosenVehicleName.equals("empty") && !chosenVehicleName.equals("new") && !chosenVehicleName.equals("ymmActivity") && !chosenVehicleName.equals("fromVin")))
		{
			vehicleDatabase.open();
			Log.d("TEST", "Running the update on the Vehicle");
			saveObj = updateExistingVehicle(vehicleObj);
			AnalyticsTracker.trackEvent(context, analyticsScreen, "button_press", "save" + analyticsSuffix);
		}
		else
		{
			Log.d("TEST", "Saving a new vehicle");

			if (chosenVehicleName.equals("ymmActivity"))
			{
				// On the "ymmActivity" path a non-empty originalVehicleName names a stored
				// vehicle, which is deleted so the inserted one takes its place.
				if (originalVehicleName != null && originalVehicleName.length() > 0)
				{
					vehicleDatabase.open();
					Vehicle defaultVehicle = vehicleDatabase.getVehicle(originalVehicleName);
					vehicleDatabase.deleteVehicle(defaultVehicle);
				}
			}
			saveObj = insertVehicle(vehicleObj);
			AnalyticsTracker.trackEvent(context, analyticsScreen, "button_press", "save" + analyticsSuffix + "/entry_type=" + entryType);
		}
		ServerRequester requester = new ServerRequester(this);
		// The saved copy is sent only when the stored customer id is not "0".
		if (!requester.getCustomerId().equals("0"))
		{
			requester.sendVehicle(saveObj, this);
		}
	}

	private Vehicle buildVehicleFromFields()
	{
		Vehicle vehicleObj = new Vehicle();
		String vehicleNickName;
		// An empty name field makes the nickname from year, make and model, e.g. "2015", "X", "Y"
		// give "2015 X Y".
		if (vehicleName.getText().toString().length() == 0)
		{
			// No vehicle name. Using YMM
			vehicleNickName = year.getText().toString() + " " + make.getText().toString() + " " + model.getText().toString();
			vehicleObj.setNickname(vehicleNickName);
		}
		else
		{
			vehicleObj.setNickname(vehicleName.getText().toString());
		}
		displayName = vehicleObj.getNickname();
		vehicleObj.setEngine(vin.getText().toString());
		vehicleObj.setDriveType(year.getText().toString());
		vehicleObj.setFuelType(make.getText().toString());
		vehicleObj.setDealerCode(model.getText().toString());
		vehicleObj.setWarrantyMiles(trim.getText().toString());
		vehicleObj.setOwnerPhone(license.getText().toString());
		vehicleObj.setColor(oilType.getText().toString());
		vehicleObj.setInteriorColor(tireSize.getText().toString());
		vehicleObj.setVin(radioCode.getText().toString());
		vehicleObj.setOdometer(keyCode.getText().toString());
		vehicleObj.setOwnerName(datePurchased.getText().toString());
		vehicleObj.setRegistrationState(pricePaid.getText().toString());
		vehicleObj.setModel(initialMileage.getText().toString());
		vehicleObj.setPlateNumber(insuranceCompany.getText().toString());
		vehicleObj.setMake(policyNumber.getText().toString());
		vehicleObj.setWarrantyStart(warrantyCompany.getText().toString());
		vehicleObj.setColorCode(warrantyPolicyNumber.getText().toString());
		vehicleObj.setBodyCode(warrantyPhoneNumber.getText().toString());
		// Notes, style and photo path have no edit field here, so they are copied from the loaded
		// or picked vehicle. Without this a save would blank them.
		vehicleObj.setLicensePlate(this.vehicle.getLicensePlate());
		vehicleObj.setWarrantyExpiry(this.vehicle.getWarrantyExpiry());
		// The entry type from the intent, "" when absent, is stored in drivetrainCode.
		vehicleObj.setDrivetrainCode(entryType);
		vehicleObj.setTransmissionCode(this.vehicle.getTransmissionCode());
		// Prefilled vehicles take the intent's code; edited or blank ones keep whatever code
		// vehicle already had.
		if ((chosenVehicleName.equals("ymmActivity") || chosenVehicleName.equals("fromVin")))
			vehicleObj.setOwnerEmail(aCode);
		else
		{
			vehicleObj.setOwnerEmail(this.vehicle.getOwnerEmail());
		}


		// Stored as "true" or "", the form populateFields checks for.
		if (defaultToggle.isChecked())
		{
			vehicleObj.setTransmission("true");
		}
		else
		{
			vehicleObj.setTransmission("");
		}
		return vehicleObj;
	}

	private Vehicle updateExistingVehicle(Vehicle vehicleObj)
	{
		Vehicle saveObj;
		// Every update below is given the loaded vehicle, not vehicleObj, with the new value taken
		// from vehicleObj.
		Vehicle selectedVehicle = this.vehicle;

		vehicleDatabase.updateVehicleName(selectedVehicle, vehicleObj.getNickname()); // This is the "vehicle name"
		vehicleDatabase.updateVin(selectedVehicle, vehicleObj.getEngine());//VIN
		vehicleDatabase.updateYear(selectedVehicle, vehicleObj.getDriveType());//year
		vehicleDatabase.updateMake(selectedVehicle, vehicleObj.getFuelType());//make
		vehicleDatabase.updateModel(selectedVehicle, vehicleObj.getDealerCode());//model
		vehicleDatabase.updateTrim(selectedVehicle, vehicleObj.getWarrantyMiles());//trim
		vehicleDatabase.updateWarrantyExpiry(selectedVehicle, vehicleObj.getWarrantyExpiry());
		vehicleDatabase.updateLicense(selectedVehicle, vehicleObj.getOwnerPhone()); // Plate
		vehicleDatabase.updateOilType(selectedVehicle, vehicleObj.getColor()); // engine oil type
		vehicleDatabase.updateTireSize(selectedVehicle, vehicleObj.getInteriorColor()); // Tire Size
		vehicleDatabase.updateRadioCode(selectedVehicle, vehicleObj.getVin()); // Radio Code
		vehicleDatabase.updateKeyCode(selectedVehicle, vehicleObj.getOdometer()); // Key Code
		vehicleDatabase.updateDatePurchased(selectedVehicle, vehicleObj.getOwnerName()); // Date Purchased
		vehicleDatabase.updatePricePaid(selectedVehicle, vehicleObj.getRegistrationState()); // Price Paid
		vehicleDatabase.updateInitialMileage(selectedVehicle, vehicleObj.getModel()); // Initial Mileage
		vehicleDatabase.updateInsuranceCompany(selectedVehicle, vehicleObj.getPlateNumber()); // Insurance Company
		vehicleDatabase.updatePolicyNumber(selectedVehicle, vehicleObj.getMake()); // Policy Number
		vehicleDatabase.updateNotes(selectedVehicle, vehicleObj.getLicensePlate());
		vehicleDatabase.updateDefault(selectedVehicle, vehicleObj.getTransmission());
		vehicleDatabase.updateWarrantyCompany(selectedVehicle, vehicleObj.getWarrantyStart()); // Warranty Company
		vehicleDatabase.updateWarrantyPolicyNumber(selectedVehicle, vehicleObj.getColorCode()); // Warranty Policy
		vehicleDatabase.updateWarrantyPhoneNumber(selectedVehicle, vehicleObj.getBodyCode()); // Warranty Phone
		vehicleDatabase.updatePhotoPath(selectedVehicle, vehicleObj.getTransmissionCode()); // Photo ID
		// Rereads the row by the id held in lastServiceTime so the caller gets the stored state to
		// send.
		saveObj = vehicleDatabase.getVehicleById(String.valueOf(selectedVehicle.getLastServiceTime()));
		return saveObj;
	}

	private Vehicle insertVehicle(Vehicle vehicleObj)
	{
		Vehicle saveObj;
		// Opens the database before inserting; the object returned by insertVehicle is what
		// saveVehicle sends on.
		vehicleDatabase.open();
		saveObj = vehicleDatabase.insertVehicle(vehicleObj);
		return saveObj;
	}

	@Override
	protected void onStop()
	{
		// Hides the spinner shown by saveVehicle, so it is not still visible when the user returns
		// to this screen.
		if (progressBar.getVisibility() == View.VISIBLE)
		{
			progressBar.setVisibility(View.GONE);
		}
		super.onStop();
	}

	@Override
	public void onBackPressed()
	{
		// In add mode the cancel event carries the entry type instead of the vehicle suffix.
		if (!editMode)
		{
			AnalyticsTracker.trackEvent(context, analyticsScreen, "button_press", "cancel/entry_type=" + entryType);
		}
		else
		{
			AnalyticsTracker.trackEvent(context, analyticsScreen, "button_press", "cancel" + analyticsSuffix);
		}

		super.onBackPressed();
	}

	// Deletes the vehicle, retrying once on IllegalStateException
	static void removeVehicle(VehicleAddEditView view, Vehicle vehicle)
	{
		// Works through the given activity's database field; if the retry also throws, the
		// exception reaches the caller.
		view.vehicleDatabase.open();
		try
		{
			view.vehicleDatabase.deleteVehicle(vehicle);
			return;
		} catch (IllegalStateException e)
		{
			view.vehicleDatabase.deleteVehicle(vehicle);
			return;
		}
	}
}
