/*
 * Builds one dealer contact form, chosen by the launching intent's typeOfMessage extra, and posts
 * it to the app center server as form-encoded name/value pairs. onCreate binds every view, then
 * either sends the user to IdentityActivity when no first name is stored or fills the spinners and
 * hides the rows that type does not use. The Send action runs type-specific checks, then
 * submitForm checks date/time and location before starting SendMessageTask. sendMessage builds the
 * request from the edit texts, the spinners, UserPrefs and the address fields that
 * onActivityResult fills from AddressActivity. messageType and dateTimeButton are static, and the
 * static helpers at the end take the activity as an argument and work on its fields directly.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.CacheFileNames;
import com.mirizo.hillsidehonda.pro.data.UserPrefs;
import com.mirizo.hillsidehonda.pro.data.database.VehicleDatabase;
import com.mirizo.hillsidehonda.pro.data.xml.AppSettings;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.data.xml.DepartmentManager;
import com.mirizo.hillsidehonda.pro.logic.image.AlertHelper;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.image.AppUtils;
import com.mirizo.hillsidehonda.pro.logic.models.Dealer;
import com.mirizo.hillsidehonda.pro.logic.models.Inventory;
import com.mirizo.hillsidehonda.pro.logic.models.OfferLogixDeal;
import com.mirizo.hillsidehonda.pro.logic.models.Vehicle;
import com.mirizo.hillsidehonda.pro.ui.serviceguide.ScheduleServiceGuideServiceAdvisor;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Lint's new-API warnings are suppressed for the whole class. The one newer call in onCreate,
 * setAlpha, is also guarded by an SDK_INT check against HONEYCOMB, so older devices skip it
 * instead of failing.
 */
@SuppressLint("NewApi")
public class MailActivity extends AppCompatActivity {

	/**
	 * Row containers that onCreate shows or hides for each message type. GONE takes a row out of
	 * the layout entirely, so the visible rows close up with no gap where a hidden field would be.
	 */
	RelativeLayout identityLayout,firstNameLayout,lastNameLayout,userEmailLayout,userPhoneLayout,vehicleLayout,
	dateTimeLayout,serviceAdvisorLayout,serviceLayout,locationLayout,yearLayout,makeLayout,modelLayout,
	partLayout,damageLayout,sendingImageLayout,commentsLayout;
	
	/**
	 * Credit-application rows. hideDefaultFields hides the base group, and hideExtraFields hides
	 * the optional group that toggleMoreFields shows again. hideExtraFields and toggleMoreFields
	 * must list the same fourteen layouts, or a row would stay out of step with the "more fields"
	 * label.
	 */
	RelativeLayout addressLayout,birthDateLayout,residenceTypeLayout,yearsAtResidenceLayout,coApplicantLayout,
	tradeInLayout,downPaymentLayout,residenceMonthlyPaymentLayout,loanTermLayout,desiredPaymentLayout,
	tradeInStatusLayout,tradeInAmountLayout,employerLayout,occupationLayout,monthlySalaryLayout,
	timeOnJobLayout,businessPhoneLayout,otherIncomeSourceLayout,otherIncomeAmountLayout,
	businessAddressLayout,applicantInfoLayout,loanInfoLayout,employerInfoLayout,salesRepLayout,
	streetAddressLayout,cityLayout,stateLayout,zipCodeLayout;
	LinearLayout moreFieldsLayout;
	
	ImageView messageImage;

	/**
	 * sendMessage reads these inputs at send time and never caches them, so whatever is on screen
	 * when the request is built is what gets posted.
	 */
	EditText firstNameEditText,lastNameEditText,userEmailEditText,userPhoneEditText,yearEditText,
	makeEditText,modelEditText,
	partEditText,damageEditText,commentsEditText;
	EditText serviceEditText;

	EditText yearsAtResidenceEditText,monthsAtResidenceEditText,residenceMonthlyPaymentEditText,
	downPaymentEditText,desiredPaymentEditText,tradeInAmountEditText,employerEditText,
	occupationEditText,monthlySalaryEditText,timeOnJobYearsEditText,timeOnJobMonthsEditText,
	businessPhoneEditText,otherIncomeSourceEditText,otherIncomeAmountEditText,salesRepEditText,
	streetAddressEditText,cityEditText,zipCodeEditText;
	
	TextView moreFieldsText;
	/**
	 * Currency labels beside the amount fields. onCreate sets each one to the stored dealer's
	 * currency symbol before any redirect can happen.
	 */
	TextView residenceMonthlyPaymentSymbol,downPaymentSymbol,desiredPaymentSymbol,tradeInAmountSymbol,
	monthlySalarySymbol,otherIncomeAmountSymbol,privacyPolicyText;

	Button createVehicleButton;
	Button serviceSelectorButton;
	Button locationSelectorButton;
	
	Button createIdentityButton,addressButton,birthDateButton,businessAddressButton,serviceAdvisorButton;
	/**
	 * Static, so every MailActivity instance shares it. Each onCreate reassigns it from the
	 * layout. onActivityResult writes the formatted date into it, and validateDateTime and
	 * sendMessage read its text back.
	 */
	static Button dateTimeButton;
	
	Spinner vehicleSpinner;
	
	Spinner residenceTypeSpinner,loanTermSpinner,coApplicantSpinner,tradeInSpinner,tradeInStatusSpinner,stateSpinner;
	ListView serviceList;
	/**
	 * Static and reassigned from the intent in each onCreate. If the typeOfMessage extra is
	 * missing it is null, and the first equalsIgnoreCase call on it throws a NullPointerException.
	 */
	static String messageType;
	boolean isMainDept;
	Context context;
	String actionBarTitle;
	/**
	 * Sentinel label. The date/time checks treat the button as unset while its text equals this
	 * string exactly, and only a result under request code 42 replaces it.
	 */
	private final String defaultDateTimeText = "Set the Date/Time";
	/**
	 * Tracks whether the optional credit rows are showing. onCreate sets it to false and
	 * toggleMoreFields flips it.
	 */
	boolean showMoreFields;
	static boolean dateDialogShown = false;
	/**
	 * Set by showTimePickerDialog after its first call. While it stays true, later calls build a
	 * fragment but skip showing it.
	 */
	static boolean timePickerShown = false;
	static boolean sendInProgress = false;

	/**
	 * Home address parts. They start empty, onActivityResult overwrites them under request code
	 * 100, and sendMessage joins them into home_address.
	 */
	String address="",city="",state="",zip="";
	/**
	 * Business address parts. They are filled under request code 101, prefilled into
	 * AddressActivity by showBusinessAddress, and joined into business_address.
	 */
	String businessAddress="",businessCity="",businessState="",businessZip="";
	String CONTACT_METHODS[] = { "Phone", "Email", "Text" };
	/**
	 * Set as a side effect of getServiceTypes each time it splits a non-empty department string.
	 */
	String[] serviceTypes;
	/**
	 * Spinner option arrays. sendMessage indexes each one by its spinner's selected position, so
	 * each array must be the exact one given to that spinner's adapter. Index 0 is an empty
	 * string, so an untouched spinner sends "". yesNoOptions backs both the co-applicant and
	 * trade-in spinners.
	 */
	String[] residenceTypes,yesNoOptions,loanTermOptions,tradeInStatusOptions,stateNames;
	
	VehicleDatabase vehicleLoader;
	
	/**
	 * Seed date for the birth date picker. It is created lazily by showBirthDatePicker and then
	 * reused by later calls.
	 */
	Calendar datePickerCalendar;

	/**
	 * The user's saved vehicles, in the same order as the nicknames in the vehicle spinner.
	 * addVehicleParams picks entries by spinner position and depends on that order. It stays null
	 * if the first database read fails.
	 */
	ArrayList vehicles = null;
	/**
	 * Dialog that holds serviceList. It is built once in onCreate from the department's service
	 * types at that moment.
	 */
	Dialog serviceTypeDialog = null;

	/**
	 * Category name for analytics events. Each message-type branch of onCreate sets it. It stays
	 * null when messageType matches none of those branches or when onCreate returns early for the
	 * identity redirect.
	 */
	String formName;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// get this activity's context
		context = this;
		// Reset on every creation, so a recreated activity always starts with the optional credit
		// rows hidden.
		showMoreFields = false;

		// get the message type from the launching intent
		Intent currentIntent = getIntent();
		messageType = currentIntent.getStringExtra("typeOfMessage");
		isMainDept = currentIntent.getBooleanExtra("isMainDept", false);
		actionBarTitle = currentIntent.getStringExtra("actionBarTitle");
		
		// Screen name for analytics. The two credit forms use fixed names, and every other type
		// uses AppUtils.toTitleCase of the raw type followed by " Form".
		if(messageType.equalsIgnoreCase("credit_form"))
			AnalyticsTracker.trackScreenView(context, "Credit Form");
		else if(messageType.equalsIgnoreCase("simple_credit_form"))
			AnalyticsTracker.trackScreenView(context, "Simple Credit Form");
		else
			AnalyticsTracker.trackScreenView(context, AppUtils.toTitleCase(messageType)+" Form");
		
		// The content view must be set before the findViewById calls below, which would otherwise
		// return null and fail at the first setOnClickListener.
		setContentView(R.layout.pro_mail_activity);
		
		identityLayout = (RelativeLayout) findViewById(R.id.messageIdentityLayout);
		firstNameLayout = (RelativeLayout) findViewById(R.id.messageFirstNameLayout);
		lastNameLayout = (RelativeLayout) findViewById(R.id.messageLastNameLayout);
		userEmailLayout = (RelativeLayout) findViewById(R.id.messageUserEmailLayout);
		userPhoneLayout = (RelativeLayout) findViewById(R.id.messageUserPhoneLayout);
		vehicleLayout = (RelativeLayout) findViewById(R.id.messageVehicleLayout);
		dateTimeLayout = (RelativeLayout) findViewById(R.id.messageDateTimeLayout);
		serviceAdvisorLayout = (RelativeLayout) findViewById(R.id.messageServiceAdvisorLayout);
		serviceLayout = (RelativeLayout) findViewById(R.id.messageServiceLayout);
		locationLayout = (RelativeLayout) findViewById(R.id.messageLocationLayout);
		yearLayout = (RelativeLayout) findViewById(R.id.messageYearLayout);
		makeLayout = (RelativeLayout) findViewById(R.id.messageMakeLayout);
		modelLayout = (RelativeLayout) findViewById(R.id.messageModelLayout);
		partLayout = (RelativeLayout) findViewById(R.id.messagePartLayout);
		commentsLayout = (RelativeLayout) findViewById(R.id.messageCommentsLayout);
		damageLayout = (RelativeLayout) findViewById(R.id.messageDamageLayout);
		
		addressLayout = (RelativeLayout) findViewById(R.id.messageAddressLayout);
		birthDateLayout = (RelativeLayout) findViewById(R.id.messageBirthDateLayout);
		residenceTypeLayout = (RelativeLayout) findViewById(R.id.messageResTypeLayout);
		yearsAtResidenceLayout = (RelativeLayout) findViewById(R.id.messageYearsAtResLayout);
		residenceMonthlyPaymentLayout = (RelativeLayout) findViewById(R.id.messageResMonthlyPaymentLayout);
		loanTermLayout = (RelativeLayout) findViewById(R.id.messageLoanTermLayout);
		desiredPaymentLayout = (RelativeLayout) findViewById(R.id.messageDesiredPaymentLayout);
		downPaymentLayout = (RelativeLayout) findViewById(R.id.messageDownPaymentLayout);
		coApplicantLayout = (RelativeLayout) findViewById(R.id.messageCoApplicantLayout);
		tradeInLayout = (RelativeLayout) findViewById(R.id.messageTradeInLayout);
		tradeInStatusLayout = (RelativeLayout) findViewById(R.id.messageTradeInStatusLayout);
		tradeInAmountLayout = (RelativeLayout) findViewById(R.id.messageTradeInAmountLayout);
		employerLayout = (RelativeLayout) findViewById(R.id.messageEmployerLayout);
		occupationLayout = (RelativeLayout) findViewById(R.id.messageOccupationLayout);
		monthlySalaryLayout = (RelativeLayout) findViewById(R.id.messageMonthlySalaryLayout);
		timeOnJobLayout = (RelativeLayout) findViewById(R.id.messageTimeOnJobLayout);
		businessPhoneLayout = (RelativeLayout) findViewById(R.id.messageBusinessPhoneLayout);
		businessAddressLayout = (RelativeLayout) findViewById(R.id.messageBusinessAddressLayout);
		otherIncomeSourceLayout = (RelativeLayout) findViewById(R.id.messageOtherIncomeSourceLayout);
		otherIncomeAmountLayout = (RelativeLayout) findViewById(R.id.messageOtherIncomeAmtLayout);
		applicantInfoLayout = (RelativeLayout) findViewById(R.id.messageApplicantInfoLayout);
		loanInfoLayout = (RelativeLayout) findViewById(R.id.messageLoanInfoLayout);
		employerInfoLayout = (RelativeLayout) findViewById(R.id.messageEmployerInfoLayout);
		moreFieldsLayout = (LinearLayout) findViewById(R.id.messageMoreFieldsLayout);
		salesRepLayout = (RelativeLayout) findViewById(R.id.messageSalesRepLayout);
		streetAddressLayout = (RelativeLayout) findViewById(R.id.messageStreetAddressLayout);
		cityLayout = (RelativeLayout) findViewById(R.id.messageCityLayout);
		stateLayout = (RelativeLayout) findViewById(R.id.messageStateLayout);
		zipCodeLayout = (RelativeLayout) findViewById(R.id.messageZipCodeLayout);
	
		sendingImageLayout = (RelativeLayout) findViewById(R.id.proMailSendingImage);		
		messageImage = (ImageView) findViewById(R.id.messageImage);
		
		// ui elements
		firstNameEditText = (EditText) findViewById(R.id.messageFirstNameEditText);
		lastNameEditText = (EditText) findViewById(R.id.messageLastNameEditText);
		userEmailEditText = (EditText) findViewById(R.id.messageUserEmailEditText);
		userPhoneEditText = (EditText) findViewById(R.id.messageUserPhoneEditText);
		yearEditText = (EditText) findViewById(R.id.messageYearEditText);
		makeEditText = (EditText) findViewById(R.id.messageMakeEditText);
		modelEditText = (EditText) findViewById(R.id.messageModelEditText);
		partEditText = (EditText) findViewById(R.id.messagePartEditText);
		damageEditText = (EditText) findViewById(R.id.messageDamageEditText);
		commentsEditText = (EditText) findViewById(R.id.messageCommentsEditText);
		serviceEditText = (EditText) findViewById(R.id.messageServiceEditText);
		
		yearsAtResidenceEditText = (EditText) findViewById(R.id.messageYearsAtResEditText);
		monthsAtResidenceEditText = (EditText) findViewById(R.id.messageMonthsAtResEditText);
		residenceMonthlyPaymentEditText = (EditText) findViewById(R.id.messageResMonthlyPaymentEditText);
		downPaymentEditText = (EditText) findViewById(R.id.messageDownPaymentEditText);
		desiredPaymentEditText = (EditText) findViewById(R.id.messageDesiredPaymentEditText);
		tradeInAmountEditText = (EditText) findViewById(R.id.messageTradeInAmountEditText);
		employerEditText = (EditText) findViewById(R.id.messageEmployerEditText);
		occupationEditText = (EditText) findViewById(R.id.messageOccupationEditText);
		monthlySalaryEditText = (EditText) findViewById(R.id.messageMonthlySalaryEditText);
		timeOnJobYearsEditText = (EditText) findViewById(R.id.messageTimeOnJobYearsEditText);
		timeOnJobMonthsEditText = (EditText) findViewById(R.id.messageTimeOnJobMonthsEditText);
		businessPhoneEditText = (EditText) findViewById(R.id.messageBusinessPhoneEditText);
		otherIncomeSourceEditText = (EditText) findViewById(R.id.messageOtherIncomeSourceEditText);
		otherIncomeAmountEditText = (EditText) findViewById(R.id.messageOtherIncomeAmtEditText);
		salesRepEditText = (EditText) findViewById(R.id.messageSalesRepEditText);
		streetAddressEditText = (EditText) findViewById(R.id.messageStreetAddressEditText);
		cityEditText = (EditText) findViewById(R.id.messageCityEditText);
		zipCodeEditText = (EditText) findViewById(R.id.messageZipCodeEditText);
		
		moreFieldsText = (TextView) findViewById(R.id.messageMoreFieldsText);
		residenceMonthlyPaymentSymbol = (TextView) findViewById(R.id.messageResMonthlyPaymentSymbol);
		downPaymentSymbol = (TextView) findViewById(R.id.messageDownPaymentSymbol);
		desiredPaymentSymbol = (TextView) findViewById(R.id.messageDesiredPaymentSymbol);
		tradeInAmountSymbol = (TextView) findViewById(R.id.messageTradeInAmountSymbol);
		monthlySalarySymbol = (TextView) findViewById(R.id.messageMonthlySalarySymbol);
		otherIncomeAmountSymbol = (TextView) findViewById(R.id.messageOtherIncomeAmtSymbol);
		
		// spinners
		vehicleSpinner = (Spinner) findViewById(R.id.messageVehicleSpinner);
		
		residenceTypeSpinner = (Spinner) findViewById(R.id.messageResTypeSpinner);
		loanTermSpinner = (Spinner) findViewById(R.id.messageLoanTermSpinner);
		coApplicantSpinner = (Spinner) findViewById(R.id.messageCoApplicantSpinner);
		tradeInSpinner = (Spinner) findViewById(R.id.messageTradeInSpinner);
		tradeInStatusSpinner = (Spinner) findViewById(R.id.messageTradeInStatusSpinner);
		stateSpinner = (Spinner) findViewById(R.id.messageStateSpinner);

		// buttons
		serviceSelectorButton = (Button) findViewById(R.id.messageServiceSelector);
		locationSelectorButton = (Button) findViewById(R.id.messageLocationSelectorBtn);
		locationSelectorButton.setOnClickListener(new MailPreferredLocationClickListener(this));
		createVehicleButton = (Button) findViewById(R.id.messageCreateVehicleButton);
		dateTimeButton = (Button) findViewById(R.id.messageDateTimeButton);
		serviceAdvisorButton = (Button) findViewById(R.id.messageServiceAdvisorButton);
		
		createIdentityButton = (Button) findViewById(R.id.messageCreateIdentityButton);
		businessAddressButton = (Button) findViewById(R.id.messageBusinessAddressButton);
		
		// add the create vehicle listener
		createVehicleButton.setOnClickListener(new MailHeaderClickListener(this));
		addressButton = (Button) findViewById(R.id.messageAddressButton);
		birthDateButton = (Button) findViewById(R.id.messageBirthDateButton);
		birthDateButton.setOnClickListener(new MailAttachClickListener(this));
		businessAddressButton.setOnClickListener(new MailSubmitClickListener(this));
		serviceAdvisorButton.setOnClickListener(new MailResetClickListener(this));
		moreFieldsLayout.setOnClickListener(new MailRefreshClickListener(this));
		
		// get the privacy policy
		privacyPolicyText = (TextView) this.findViewById(R.id.messageShowPrivacyPolicy);
		privacyPolicyText.setText(Html.fromHtml(getString(R.string.show_privacy_policy)));
		privacyPolicyText.setOnClickListener(new MailPrivacyPolicyClickListener(this));

		// The stored dealer is dereferenced directly, so this line assumes DealerData already
		// holds one.
		Dealer dealer = DealerData.getStoredDealer(context);
		String currencySymbol = dealer.getCurrencySymbol();
		residenceMonthlyPaymentSymbol.setText(currencySymbol);
		downPaymentSymbol.setText(currencySymbol);
		desiredPaymentSymbol.setText(currencySymbol);
		tradeInAmountSymbol.setText(currencySymbol);
		monthlySalarySymbol.setText(currencySymbol);
		otherIncomeAmountSymbol.setText(currencySymbol);
		
		//if no user data is stored yet, show the identity screen first
		String userFirstName = UserPrefs.getFirstName(context, "9999");
		// The simple credit form is exempt because it collects first and last name in its own edit
		// texts.
		if(userFirstName.equals("9999") && !messageType.equals("simple_credit_form"))
		{
			//create identity
			Intent identityIntent = new Intent(this, IdentityActivity.class);
			// For the test drive, the department, main-department flag and chosen vehicle are
			// forwarded so the identity screen gets this form's context.
			if(messageType.equals("test_drive"))
			{
				identityIntent.putExtra("typeOfMessage", "test_drive");
				identityIntent.putExtra("deptId", (Parcelable) getIntent().getParcelableExtra("deptId"));
				identityIntent.putExtra("isMainDept", (Parcelable) getIntent().getParcelableExtra("isMainDept"));
				identityIntent.putExtra("actionBarTitle", "Test Drive");				
				identityIntent.putExtra("nChosenVehicle", (Parcelable) getIntent().getParcelableExtra("nChosenVehicle"));
				startActivityForResult(identityIntent, 0);
				//end this activity
				finish();
			}
			else if(messageType.equals("credit_form"))
			{
				identityIntent.putExtra("typeOfMessage", "credit_form");
				identityIntent.putExtra("isMainDept", true);
				identityIntent.putExtra("nChosenVehicle", (Parcelable) getIntent().getParcelableExtra("nChosenVehicle"));
				identityIntent.putExtra("actionBarTitle", "Finance Request");				
				startActivityForResult(identityIntent, 0);
				//end this activity
				finish();
			}
			else if (messageType.equals("referral_form"))
			{
				identityIntent.putExtra("typeOfMessage", "referral_form");
				identityIntent.putExtra("isMainDept", true);
				identityIntent.putExtra("actionBarTitle", "Referral Program");
				startActivityForResult(identityIntent, 0);
				//end this activity
				finish();
			}
			else if (messageType.equals("express_pickup"))
			{
				identityIntent.putExtra("typeOfMessage", "express_pickup");
				identityIntent.putExtra("isMainDept", true);
				identityIntent.putExtra("actionBarTitle", "Express Pickup");
				startActivityForResult(identityIntent, 0);
				//end this activity
				finish();
			}			
			else
			{	
				// Unlike the four branches above, this one does not call finish, so this instance
				// stays open. It still returns before the spinners, dialog, vehicles and formName
				// are set up.
				identityIntent.putExtra("typeOfMessage", messageType);
				startActivityForResult(identityIntent, 0);
			}
			return;
		}
		
		//set action bar args
		ActionBar ab = getSupportActionBar();
		boolean isPickup = false;
		if(messageType.equals("schedule_service") || messageType.equals("express_pickup"))
			isPickup = true;
		// Everything from here on runs only once a first name is stored or the form is the simple
		// credit form.
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setTitle(actionBarTitle);
		// The trade-in amount row starts dimmed to 60% opacity and its edit text starts disabled.
		if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
			tradeInAmountLayout.setAlpha(0.60f);
		tradeInAmountEditText.setEnabled(false);

		residenceTypes = new String[]{
				"",
				getString(R.string.own),
				getString(R.string.rent)
		};
		ArrayAdapter<String> residenceTypeAdapter = new ArrayAdapter<String>(this, R.layout.shared_spinner_center_view, residenceTypes);
		residenceTypeAdapter.setDropDownViewResource(R.layout.shared_dropdown_item);
		residenceTypeSpinner.setAdapter(residenceTypeAdapter);
		yesNoOptions = new String[]{
				"",
				getString(R.string.yes),
				getString(R.string.no)
		};
		ArrayAdapter<String> yesNoAdapter = new ArrayAdapter<String>(this, R.layout.shared_spinner_center_view, yesNoOptions);
		yesNoAdapter.setDropDownViewResource(R.layout.shared_dropdown_item);
		coApplicantSpinner.setAdapter(yesNoAdapter);
		tradeInSpinner.setAdapter(yesNoAdapter);
		// Term labels are a number plus the localized word for months, for example position 3
		// gives "36 " plus that word. sendMessage sends the label itself, not a number.
		loanTermOptions = new String[]{
				"",
				"12 "+getString(R.string.months),
				"24 "+getString(R.string.months),
				"36 "+getString(R.string.months),
				"48 "+getString(R.string.months),
				"60 "+getString(R.string.months),
				"72 "+getString(R.string.months),
				"84 "+getString(R.string.months),
				"96 "+getString(R.string.months)
		};
		ArrayAdapter<String> loanTermOptionsAdapter = new ArrayAdapter<String>(this, R.layout.shared_spinner_center_view, loanTermOptions);
		loanTermOptionsAdapter.setDropDownViewResource(R.layout.shared_dropdown_item);
		loanTermSpinner.setAdapter(loanTermOptionsAdapter);
		tradeInStatusOptions = new String[]{
				"",
				getString(R.string.own),
				getString(R.string.owe)
		};
		ArrayAdapter<String> tradeStatusAdapter = new ArrayAdapter<String>(this, R.layout.shared_spinner_center_view, tradeInStatusOptions);
		tradeStatusAdapter.setDropDownViewResource(R.layout.shared_dropdown_item);
		tradeInStatusSpinner.setAdapter(tradeStatusAdapter);
		// The simple credit form treats state position 0 as "not chosen", so the first entry of
		// this resource array acts as the placeholder.
		stateNames = getResources().getStringArray(R.array.states);
		ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(this,R.layout.shared_spinner_center_view, stateNames);
		stateAdapter.setDropDownViewResource(R.layout.shared_dropdown_item);
		stateSpinner.setAdapter(stateAdapter);
		tradeInStatusSpinner.setOnItemSelectedListener(new MailOwedItemSelectedListener(this));

		// serviceList
		serviceList = new ListView(context);
		AlertDialog.Builder serviceDialog = new AlertDialog.Builder(context);
		serviceDialog.setTitle("Choose Service Type");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				R.layout.shared_dropdown_item, getServiceTypes());
		serviceList.setAdapter(adapter);
		serviceDialog.setView(serviceList);
		serviceTypeDialog = serviceDialog.create();

		// Only non-main departments get a listener on the service selector, so on the main
		// department the button does nothing when tapped.
		if (!isMainDept)
			serviceSelectorButton.setOnClickListener(new MailShowDialogClickListener(this));

		serviceList.setOnItemClickListener(new MailSuggestionItemClickListener(this));

		// get the user's vehicles from the database
		loadVehicles();
		
		createIdentityButton.setOnClickListener(new MailIdentityClickListener(this));
		
		//set user name on buttons
		String userFirstName2 = UserPrefs.getFirstName(context, "9999");
		String userLastName = UserPrefs.getLastName(context, "9999");
		if(userFirstName2 != "9999")
			createIdentityButton.setText(userFirstName2 + " " + userLastName);
		
		//set default advisor name
		serviceAdvisorButton.setText(DealerData.getSelectedOption(context).getName());

		// Each branch below sets formName, may show the location row, hides the rows its type does
		// not use, and calls hideDefaultFields. Rows a branch needs back must be made visible
		// after that call.
		if (messageType.equalsIgnoreCase("feedback")) {
			formName = "feedback_form";
			showLocationIfEnabled();
			vehicleLayout.setVisibility(View.GONE);
			serviceLayout.setVisibility(View.GONE);
			dateTimeLayout.setVisibility(View.GONE);
			serviceAdvisorLayout.setVisibility(View.GONE);
			yearLayout.setVisibility(View.GONE);
			makeLayout.setVisibility(View.GONE);
			modelLayout.setVisibility(View.GONE);
			partLayout.setVisibility(View.GONE);
			damageLayout.setVisibility(View.GONE);
			hideDefaultFields();
		} else if (messageType.equalsIgnoreCase("quote") || messageType.equalsIgnoreCase("vehicle_question")) {
			
			if(messageType.equalsIgnoreCase("vehicle_question"))
				formName = "vehicle_question_form";
			else if (messageType.equalsIgnoreCase("quote"))
				formName = "quote_form";
			
			locationLayout.setVisibility(View.GONE);
			serviceLayout.setVisibility(View.GONE);
			dateTimeLayout.setVisibility(View.GONE);
			serviceAdvisorLayout.setVisibility(View.GONE);
			yearLayout.setVisibility(View.GONE);
			makeLayout.setVisibility(View.GONE);
			modelLayout.setVisibility(View.GONE);
			partLayout.setVisibility(View.GONE);
			damageLayout.setVisibility(View.GONE);
			hideDefaultFields();
			if (messageType.equalsIgnoreCase("vehicle_question") || messageType.equalsIgnoreCase("quote")) {
				// Both types expect the nChosenVehicle extra. When its make is null, the vehicle
				// spinner and create button stay and no vehicle text is shown.
				Inventory vehicle = getIntent().getParcelableExtra("nChosenVehicle");
				EditText comments = (EditText)findViewById(R.id.messageCommentsEditText);
				if(messageType.equalsIgnoreCase("vehicle_question"))
				{
					comments.setText(R.string.i_have_a_question_about_this_vehicle);
					// Puts the cursor after the prefilled question text so the user types on after
					// it.
					comments.setSelection(comments.getText().length());
				}
				if (vehicle.make != null) {
					vehicleSpinner.setVisibility(View.GONE);
					createVehicleButton.setVisibility(View.GONE);
					TextView vehicleText = (TextView) findViewById(R.id.messageVehicleText);
					vehicleText.setVisibility(View.VISIBLE);
					vehicleText.setText(vehicle.year + " " + vehicle.make + " " + vehicle.model);
				}
			}
		} else if (messageType.equalsIgnoreCase("schedule_service")) {
			formName = "schedule_service_guide";
			showLocationIfEnabled();
			serviceAdvisorLayout.setVisibility(View.GONE);
			yearLayout.setVisibility(View.GONE);
			makeLayout.setVisibility(View.GONE);
			modelLayout.setVisibility(View.GONE);
			partLayout.setVisibility(View.GONE);
			damageLayout.setVisibility(View.GONE);
			serviceLayout.setVisibility(View.GONE);
			hideDefaultFields();
			// The service type row appears only for a non-main department whose serviceTypes
			// string holds a comma, meaning at least two types, for example "Oil,Tires".
			if (isMainDept == false) {
				// show the service type field when the department offers several
				if (DepartmentManager.readSelectedDepartment(context).serviceTypes.contains(","))
					serviceLayout.setVisibility(View.VISIBLE);
			}
		} else if (messageType.equalsIgnoreCase("simple_quote")) {
			formName = "simple_quote_form";
			showLocationIfEnabled();
			vehicleLayout.setVisibility(View.GONE);
			serviceLayout.setVisibility(View.GONE);
			dateTimeLayout.setVisibility(View.GONE);
			serviceAdvisorLayout.setVisibility(View.GONE);
			partLayout.setVisibility(View.GONE);
			damageLayout.setVisibility(View.GONE);
			hideDefaultFields();
		} else if (messageType.equalsIgnoreCase("order_part")) {
			formName = "order_part_form";
			vehicleLayout.setVisibility(View.GONE);
			serviceLayout.setVisibility(View.GONE);
			dateTimeLayout.setVisibility(View.GONE);
			serviceAdvisorLayout.setVisibility(View.GONE);
			yearLayout.setVisibility(View.GONE);
			makeLayout.setVisibility(View.GONE);
			modelLayout.setVisibility(View.GONE);
			damageLayout.setVisibility(View.GONE);
			hideDefaultFields();
			showLocationIfEnabled();
		} else if (messageType.equalsIgnoreCase("schedule_estimate")) {
			formName = "schedule_estimate_form";
			showLocationIfEnabled();
			serviceLayout.setVisibility(View.GONE);
			serviceAdvisorLayout.setVisibility(View.GONE);
			yearLayout.setVisibility(View.GONE);
			makeLayout.setVisibility(View.GONE);
			modelLayout.setVisibility(View.GONE);
			partLayout.setVisibility(View.GONE);
			hideDefaultFields();
		} else if (messageType.equalsIgnoreCase("express_pickup")) {
			formName = "express_pickup_form";
			//only show if multiple advisors
			if(DealerData.getMakeOptions(context).size() <= 1)
				serviceAdvisorLayout.setVisibility(View.GONE);
			else
				serviceAdvisorButton.setText(DealerData.getSelectedOption(context).getName());
			showLocationIfEnabled();
			vehicleLayout.setVisibility(View.GONE);
			serviceLayout.setVisibility(View.GONE);
			yearLayout.setVisibility(View.GONE);
			makeLayout.setVisibility(View.GONE);
			modelLayout.setVisibility(View.GONE);
			partLayout.setVisibility(View.GONE);
			damageLayout.setVisibility(View.GONE);
			hideDefaultFields();
		} else if (messageType.equalsIgnoreCase("credit_form")) {
			formName = "credit_form";
			showLocationIfEnabled();
			// The identity row is hidden because this form edits name, email and phone in place.
			// They are prefilled from UserPrefs with "" as the default.
			identityLayout.setVisibility(View.GONE);
			vehicleLayout.setVisibility(View.GONE);
			serviceLayout.setVisibility(View.GONE);
			serviceAdvisorLayout.setVisibility(View.GONE);
			yearLayout.setVisibility(View.GONE);
			makeLayout.setVisibility(View.GONE);
			modelLayout.setVisibility(View.GONE);
			partLayout.setVisibility(View.GONE);
			damageLayout.setVisibility(View.GONE);
			commentsLayout.setVisibility(View.GONE);
			dateTimeLayout.setVisibility(View.GONE);
			
			firstNameEditText.setText(UserPrefs.getFirstName(context,""));
			lastNameEditText.setText(UserPrefs.getLastName(context,""));
			userEmailEditText.setText(UserPrefs.getEmail(context,""));
			userPhoneEditText.setText(UserPrefs.getPhoneNumber(context,""));
			
			// showMoreFields was reset to false at the top, so the optional credit rows always
			// start hidden here.
			if(!showMoreFields)
				hideExtraFields();
		} else if (messageType.equalsIgnoreCase("test_drive")) {
			formName = "test_drive_form";
			// The vehicle comes only from the intent. This branch reads its year, make and model
			// without a null check, so a test drive must be launched with nChosenVehicle.
			Inventory vehicle = getIntent().getParcelableExtra("nChosenVehicle");
			vehicleSpinner.setVisibility(View.GONE);
			createVehicleButton.setVisibility(View.GONE);
			identityLayout.setVisibility(View.VISIBLE);
			TextView vehicleText = (TextView) findViewById(R.id.messageVehicleText);
			vehicleText.setVisibility(View.VISIBLE);
			vehicleText.setText(vehicle.year + " " + vehicle.make + " " + vehicle.model);
			serviceLayout.setVisibility(View.GONE);
			serviceAdvisorLayout.setVisibility(View.GONE);
			yearLayout.setVisibility(View.GONE);
			makeLayout.setVisibility(View.GONE);
			modelLayout.setVisibility(View.GONE);
			partLayout.setVisibility(View.GONE);
			damageLayout.setVisibility(View.GONE);
			hideDefaultFields();
		} else if (messageType.equalsIgnoreCase("referral_form")) {
			formName = "referral_form";
			showLocationIfEnabled();
			vehicleLayout.setVisibility(View.GONE);
			serviceLayout.setVisibility(View.GONE);
			dateTimeLayout.setVisibility(View.GONE);
			serviceAdvisorLayout.setVisibility(View.GONE);
			yearLayout.setVisibility(View.GONE);
			makeLayout.setVisibility(View.GONE);
			modelLayout.setVisibility(View.GONE);
			partLayout.setVisibility(View.GONE);
			damageLayout.setVisibility(View.GONE);
			hideDefaultFields();
			
			// hideDefaultFields hid these rows a moment ago. The referral form brings back name,
			// phone and sales rep, and the sender's own identity comes from the identity row.
			firstNameLayout.setVisibility(View.VISIBLE);
			lastNameLayout.setVisibility(View.VISIBLE);
			userPhoneLayout.setVisibility(View.VISIBLE);
			salesRepLayout.setVisibility(View.VISIBLE);
			
			Dealer dealer2 = DealerData.getStoredDealer(context);
			// The image row is shown only when the dealer has a non-empty image URL.
			if (dealer2.getImageUrl() != null && !dealer2.getImageUrl().equals("")) {
				messageImage.setVisibility(View.VISIBLE);
				new LoadImageTask(this).execute();
			}
		} else if (messageType.equalsIgnoreCase("simple_credit_form")) {
			formName = "simple_credit_form";
			identityLayout.setVisibility(View.GONE);
			vehicleLayout.setVisibility(View.GONE);
			serviceLayout.setVisibility(View.GONE);
			dateTimeLayout.setVisibility(View.GONE);
			serviceAdvisorLayout.setVisibility(View.GONE);
			yearLayout.setVisibility(View.GONE);
			makeLayout.setVisibility(View.GONE);
			modelLayout.setVisibility(View.GONE);
			partLayout.setVisibility(View.GONE);
			damageLayout.setVisibility(View.GONE);
			commentsLayout.setVisibility(View.GONE);
			hideDefaultFields();
			
			// Shows name, email and the four address rows that sendMessage reads for this type.
			// Phone stays hidden and is not sent for it.
			firstNameLayout.setVisibility(View.VISIBLE);
			lastNameLayout.setVisibility(View.VISIBLE);
			userEmailLayout.setVisibility(View.VISIBLE);
			streetAddressLayout.setVisibility(View.VISIBLE);
			cityLayout.setVisibility(View.VISIBLE);
			stateLayout.setVisibility(View.VISIBLE);
			zipCodeLayout.setVisibility(View.VISIBLE);
			
			firstNameEditText.setText(UserPrefs.getFirstName(context,""));
			lastNameEditText.setText(UserPrefs.getLastName(context,""));
			userEmailEditText.setText(UserPrefs.getEmail(context,""));			
		}
	}

	/* onResume()
	 * 
	 * Refreshes the identity, advisor and location labels,
	 * e.g. when returning from the identity screen.
	 */
	@Override
	protected void onResume()
	{
		// Relabels the identity button once a name exists, for example after returning from
		// IdentityActivity. It also refreshes the advisor name, which changes after
		// ScheduleServiceGuideServiceAdvisor closes.
		String userFirstName = UserPrefs.getFirstName(context, "9999");
		String userLastName = UserPrefs.getLastName(context, "9999");
		String defaultServiceAdvisor = DealerData.getSelectedOption(context).getName();
		if(userFirstName != "9999")
		{
			createIdentityButton.setText(userFirstName + " " + userLastName);
			serviceAdvisorButton.setText(defaultServiceAdvisor);
		}	
		if(DealerData.getMakeOptions(context).size() > 1)
			serviceAdvisorButton.setText(defaultServiceAdvisor);
		//if default location, make sure the location label is current
		if(AppSettings.getPrimaryColor(context).equals("default_location"))
			locationSelectorButton.setText(DealerData.getDealerOrDefault(context).name);		
		super.onResume();
	}
	
	/**
	 * Opens the vehicle database and reads the saved vehicles. If that fails, the stack trace is
	 * printed and vehicles keeps its earlier value, null on the first call, which hides the
	 * spinner. Otherwise the spinner gets a fresh nickname adapter and a selection listener.
	 * Calling it again after a vehicle is created replaces the adapter.
	 */
	private void loadVehicles() {
		// get the vehicles from the database
		vehicleLoader = new VehicleDatabase(this);
		try {
			vehicleLoader.open();

			// add all vehicles to the spinner
			vehicles = (ArrayList) vehicleLoader.getVehicles();

		} // end try
		catch (Exception e) {
			e.printStackTrace();
		} // end catch

		// display the spinner if the user has vehicles
		// saved, otherwise
		// the help button to create a vehicle
		if (vehicles == null || vehicles.size() == 0) {
			vehicleSpinner.setVisibility(View.GONE);
		} // end if
		else {
			ArrayList<String> vehicleNicknames = new ArrayList<String>();
			// Nicknames are added in list order, so spinner position i always refers to
			// vehicles.get(i).
			for (Vehicle vehicle : (ArrayList<Vehicle>) vehicles) {
				vehicleNicknames.add(vehicle.getNickname());
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.shared_spinner_center_view, vehicleNicknames);
			adapter.setDropDownViewResource(R.layout.shared_dropdown_item);
			vehicleSpinner.setAdapter(adapter);
			VehicleSelectedListener vehicleListener = new VehicleSelectedListener(this);
			vehicleSpinner.setOnItemSelectedListener(vehicleListener);
			
			//hide the create vehicle button if a vehicle exists
			createVehicleButton.setVisibility(View.GONE);
		} // end else

	}
	
	// add the menu to the Action Bar
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.action_bar_email, menu);
		return true;
	}

	/**
	 * Up goes back to the ActionBarTabs tab that matches the form type, or finishes the activity.
	 * Send validates according to type before calling submitForm. Both cases fall through to the
	 * super call, so its return value is the result.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handle item selection
		switch (item.getItemId()) {

		case android.R.id.home:

			// user selected Up button in the Action Bar,
			// return to ActionBarTabs depending
			// on the type of message
			Intent upIntent = new Intent(this, ActionBarTabs.class);
			// Feedback opens tab 0, and quote, vehicle question and express pickup open tab 1.
			// Every other type just finishes back to whatever launched it.
			if (messageType.equals("feedback")) {
				upIntent.putExtra("tab", 0);
				startActivityForResult(upIntent, 0);
			} else if (messageType.equals("quote") == true || messageType.equals("vehicle_question") == true) {
				upIntent.putExtra("tab", 1);
				startActivityForResult(upIntent, 0);
			} else if (messageType.equals("quote") || messageType.equals("express_pickup") == true) {
				upIntent.putExtra("tab", 1);
				startActivityForResult(upIntent, 0);
			} else {
				finish();
			}
			break;

		case R.id.menu_send:
			// user selected Send Message button in the Action Bar,
			// if schedule service screen, check if user has vehicle and if saving history or
			// submitting form
			if (messageType.equalsIgnoreCase("schedule_service")) {
				// Schedule service checks the date first, then that a vehicle exists. The spinner
				// being GONE means loadVehicles found none.
				if (dateTimeButton.getText().toString().equals(defaultDateTimeText)) {
					CharSequence text = getString(R.string.please_choose_a_date_time_for_the_service);
					int duration = Toast.LENGTH_LONG;
					Toast toast = Toast.makeText(this.getApplicationContext(),text, duration);
					toast.show();
					break;
				} else {
					if(vehicleSpinner.getVisibility() == View.GONE)
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setMessage(R.string.please_create_a_vehicle)
						.setNegativeButton(R.string.ok, new MailDialogCancelListener(this));

						// Create the dialog window and show it
						builder.create().show();			
						break;
					}
					else
					{
						// Both choices are handled by the dialog's listeners. This path never
						// calls submitForm itself.
						AlertDialog.Builder dialogCreator = new AlertDialog.Builder(this);
						dialogCreator.setMessage(R.string.send_this_to_the_dealer_and_save_select_no_to_only_save_this_as_a_service_history_)
						.setCancelable(true)
						.setNegativeButton("No, save only as history",
								new MailServiceHistoryListener(this))
						.setPositiveButton(R.string.yes_send_to_dealer,
								new MailSubmitServiceListener(this));
						dialogCreator.create().show();
						break;
					}
				}

			}	
			else if (messageType.equalsIgnoreCase("credit_form"))
			{
				// Checks run in a fixed order and stop at the first failure, which alerts and
				// focuses that field. The birth date counts as unset while the button still shows
				// the setDateOfBirth label.
				if(birthDateButton.getText().toString().equalsIgnoreCase(getResources().getString(R.string.setDateOfBirth)))
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("Need More Information");
					builder.setMessage("Please fill in your date of birth.")
					.setCancelable(true)
					.setNegativeButton(R.string.ok, new MailDateCancelListener(this));
					builder.create().show();
				}	
				else if(firstNameEditText.getText().toString().equalsIgnoreCase(""))
				{
					AlertHelper.showAlert(this,getString(R.string.missing_required_field),getString(R.string.first_name_cannot_be_blank));
					firstNameEditText.requestFocus();
				}	
				else if(lastNameEditText.getText().toString().equalsIgnoreCase(""))
				{
					AlertHelper.showAlert(this,getString(R.string.missing_required_field),getString(R.string.last_name_cannot_be_blank));
					lastNameEditText.requestFocus();
				}	
				else if(userEmailEditText.getText().toString().equalsIgnoreCase(""))
				{
					AlertHelper.showAlert(this,getString(R.string.missing_required_field),getString(R.string.email_cannot_be_blank));
					userEmailEditText.requestFocus();
				}	
				else if(userPhoneEditText.getText().toString().equalsIgnoreCase(""))
				{
					AlertHelper.showAlert(this,getString(R.string.missing_required_field),getString(R.string.phone_number_cannot_be_blank));
					userPhoneEditText.requestFocus();
				}	
				else
				{
					submitForm();
				}
			}
			else if (messageType.equalsIgnoreCase("simple_credit_form"))
			{
				// Same one-at-a-time pattern. The state spinner at position 0 counts as blank, and
				// email is not checked for this form.
				if(firstNameEditText.getText().toString().equalsIgnoreCase(""))
				{
					AlertHelper.showAlert(this,getString(R.string.missing_required_field),getString(R.string.first_name_cannot_be_blank));
					firstNameEditText.requestFocus();
				}	
				else if(lastNameEditText.getText().toString().equalsIgnoreCase(""))
				{
					AlertHelper.showAlert(this,getString(R.string.missing_required_field),getString(R.string.last_name_cannot_be_blank));
					lastNameEditText.requestFocus();
				}	
				else if(streetAddressEditText.getText().toString().equalsIgnoreCase(""))
				{
					AlertHelper.showAlert(this,getString(R.string.missing_required_field),getString(R.string.address_cannot_be_blank));
					streetAddressEditText.requestFocus();
				}	
				else if(cityEditText.getText().toString().equalsIgnoreCase(""))
				{
					AlertHelper.showAlert(this,getString(R.string.missing_required_field),getString(R.string.city_cannot_be_blank));
					cityEditText.requestFocus();
				}	
				else if(stateSpinner.getSelectedItemPosition() == 0)
				{
					AlertHelper.showAlert(this,getString(R.string.missing_required_field),getString(R.string.state_cannot_be_blank));
					stateSpinner.requestFocus();
				}	
				else if(zipCodeEditText.getText().toString().equalsIgnoreCase(""))
				{
					AlertHelper.showAlert(this,getString(R.string.missing_required_field),getString(R.string.zip_code_cannot_be_blank));
					zipCodeEditText.requestFocus();
				}	
				else
				{
					submitForm();
				}
			}			
			else
			{
				// Other types do no field checks here, and submitForm still applies the date/time
				// and location checks.
				submitForm();
			}

		}

		return super.onOptionsItemSelected(item);

	}

	/**
	 * Splits the department's comma list with no trimming, so "Oil, Tires" gives "Oil" and "
	 * Tires". A null or empty string returns an empty list and leaves the serviceTypes field
	 * unchanged.
	 */
	final ArrayList getServiceTypes() {
		String tServiceTypes = DepartmentManager
				.readSelectedDepartment(context).serviceTypes;
		if (tServiceTypes == null || tServiceTypes.equalsIgnoreCase(""))
			return new ArrayList();
		serviceTypes = tServiceTypes.split("[,]");
		ArrayList returnList = new ArrayList(serviceTypes.length);
		for (String str : serviceTypes)
			returnList.add(str);
		return returnList;
	}
	
	/**
	 * The location row is shown only when the default-location setting is on. Otherwise it keeps
	 * its layout visibility, unless a branch hid it.
	 */
	private void showLocationIfEnabled()
	{
		if(AppSettings.isDefaultLocation(context))
			locationLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Hides the identity contact rows, the base credit rows and the "more fields" toggle, then the
	 * optional rows through hideExtraFields.
	 */
	private void hideDefaultFields()
	{
		firstNameLayout.setVisibility(View.GONE);
		lastNameLayout.setVisibility(View.GONE);
		userEmailLayout.setVisibility(View.GONE);
		userPhoneLayout.setVisibility(View.GONE);
		
		addressLayout.setVisibility(View.GONE);
		birthDateLayout.setVisibility(View.GONE);
		residenceTypeLayout.setVisibility(View.GONE);
		yearsAtResidenceLayout.setVisibility(View.GONE);
		downPaymentLayout.setVisibility(View.GONE);
		coApplicantLayout.setVisibility(View.GONE);
		tradeInLayout.setVisibility(View.GONE);
		applicantInfoLayout.setVisibility(View.GONE);
		loanInfoLayout.setVisibility(View.GONE);
		moreFieldsLayout.setVisibility(View.GONE);
		
		hideExtraFields();
	}
	
	/**
	 * Also called when the credit form starts and when the toggle collapses. toggleMoreFields
	 * shows exactly these fourteen layouts again.
	 */
	final void hideExtraFields()
	{
		residenceMonthlyPaymentLayout.setVisibility(View.GONE);
		loanTermLayout.setVisibility(View.GONE);
		desiredPaymentLayout.setVisibility(View.GONE);
		tradeInStatusLayout.setVisibility(View.GONE);
		tradeInAmountLayout.setVisibility(View.GONE);
		employerLayout.setVisibility(View.GONE);
		occupationLayout.setVisibility(View.GONE);
		monthlySalaryLayout.setVisibility(View.GONE);
		timeOnJobLayout.setVisibility(View.GONE);
		businessPhoneLayout.setVisibility(View.GONE);
		businessAddressLayout.setVisibility(View.GONE);
		otherIncomeSourceLayout.setVisibility(View.GONE);
		otherIncomeAmountLayout.setVisibility(View.GONE);
		employerInfoLayout.setVisibility(View.GONE);
	}
	
	/**
	 * The && short-circuits, so when the date check fails, only its alert appears and the location
	 * check is not run.
	 */
	final void submitForm()
	{
		// check if the date and time have been
		// entered successfully
		if(validateDateTime() && checkLocation())
			//asycTask to make email request
			new SendMessageTask(this).execute();
	}

	private boolean validateDateTime()
	{
		// A hidden date/time row is never required, so types that hide it pass even with the
		// default label.
		if(dateTimeLayout.getVisibility() == View.VISIBLE && dateTimeButton.getText().toString().equalsIgnoreCase(defaultDateTimeText)) {

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(R.string.need_additional_data);
			builder.setMessage(
					R.string.please_enter_a_date)
					.setCancelable(true)
					.setNegativeButton(R.string.ok,
							new MailConfirmClickListener(this));
			builder.create().show();

			return false;
		}
		return true;
	}

	private boolean checkLocation()
	{
		// With the default-location setting on, a stored dealer is required. With it off, the
		// check always passes.
		if(AppSettings.isDefaultLocation(context))
		{
			//if user is using default location, make sure they set a location
			//check for saved location
			if(DealerData.hasStoredDealer(context) == true)
			{
				return true;
			}

			AlertHelper.showAlert(context, "Location Error", "Please select a Location");
			return false;		
		}
		return true;
	}

	// for network io, run this method from a separate thread
	final boolean isServerOnline() {

		// create an http client
		HttpClient client = new DefaultHttpClient();

		// create an http post
		HttpPost post = null;

		// assign it to the string URL
		post = new HttpPost(getString(R.string.appcenter) + "/is_server_online");

		// get the 'response'
		HttpResponse getResponse;
		try {
			getResponse = client.execute(post);
			// get the response from the http post
			final HttpEntity responseEntity = getResponse.getEntity();
			// convert the response content to string and compare
			InputStream is = null;
			if (responseEntity != null) {
				is = responseEntity.getContent();
			}
			// The body lines are joined with no separators, and the result is true only if that
			// text equals "yes" in any case. Protocol or I/O errors are logged and give false.
			if (readStream(is).toString().equalsIgnoreCase("yes"))
				return true;
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return false;
	}

	/**
	 * Posts the form and returns the response body stream, or null when there is no entity or the
	 * HttpClient throws a protocol or I/O exception. Pairs are added in a fixed order: bundle id,
	 * location, type, contact details, contact method, comment, then the vehicle, department and
	 * type-specific fields, and finally platform_type. It runs blocking network I/O, so it must
	 * not be called on the main thread.
	 */
	public final InputStream sendMessage() {

		// a string to append any vehicle information
		String vehicleInfoString = "";

		// create an http client
		HttpClient client = new DefaultHttpClient();

		// create an http post
		HttpPost post = null;

		String url = getString(R.string.appcenter)
				+ "/api/received_messages/create_new_message";

		// assign it to the string URL
		post = new HttpPost(url);

		// add parameters as form-encoded name/value pairs
		InputStream is = null;
		try {
			List nameValuePairs = new ArrayList();
			// bundle identifier
			String bundleId = getString(R.string.bundle_id);
			nameValuePairs.add(new BasicNameValuePair("bundle_identifier",
					bundleId));

			// location/dept id
			String dealerId = "";
			// use selected dealer from preference if enabled
			if(AppSettings.isDefaultLocation(context) && UserPrefs.getSelectedLocationId(context) != 9999)
				dealerId = String.valueOf(UserPrefs.getSelectedLocationId(context));
			else
				dealerId = String.valueOf(UserPrefs.getLocationId(context));
			// The selected location id is used only when the default-location setting is on and
			// the stored id is not the 9999 sentinel. Otherwise the profile's location id is used.
			// Either id is turned into a dealer name before it is sent.
			String dealerSubdomain = DealerData.getDealerNameById(context, dealerId);			
			nameValuePairs.add(new BasicNameValuePair("location_id",
					dealerSubdomain));

			// message type
			String type = messageType;
			nameValuePairs.add(new BasicNameValuePair("message_type",type));
			
			// contact details
			if (messageType.equalsIgnoreCase("credit_form"))
			{
				String fname = firstNameEditText.getText().toString();
				nameValuePairs.add(new BasicNameValuePair("first_name", fname));
				String lname = lastNameEditText.getText().toString();
				nameValuePairs.add(new BasicNameValuePair("last_name", lname));
				String email = userEmailEditText.getText().toString();
				nameValuePairs.add(new BasicNameValuePair("email_address",email));
				String phone = userPhoneEditText.getText().toString();
				nameValuePairs.add(new BasicNameValuePair("phone_number", phone));
			}
			else if (messageType.equalsIgnoreCase("simple_credit_form"))
			{
				String fname = firstNameEditText.getText().toString();
				nameValuePairs.add(new BasicNameValuePair("first_name", fname));
				String lname = lastNameEditText.getText().toString();
				nameValuePairs.add(new BasicNameValuePair("last_name", lname));
				String email = userEmailEditText.getText().toString();
				nameValuePairs.add(new BasicNameValuePair("email_address",email));
				String address = streetAddressEditText.getText().toString();
				nameValuePairs.add(new BasicNameValuePair("address", address));
				String cityName = cityEditText.getText().toString();
				nameValuePairs.add(new BasicNameValuePair("city", cityName));
				// The state is sent as the entry at the spinner position. Validation has already
				// ruled out position 0.
				String stateName = stateNames[stateSpinner.getSelectedItemPosition()];
				nameValuePairs.add(new BasicNameValuePair("state", stateName));
				
				String zipCode = zipCodeEditText.getText().toString();
				nameValuePairs.add(new BasicNameValuePair("zip_code", zipCode));
			}		
			else
			{
				String fname = UserPrefs.readFirstName(context);
				nameValuePairs.add(new BasicNameValuePair("first_name", fname));
				String lname = UserPrefs.readLastName(context);
				nameValuePairs.add(new BasicNameValuePair("last_name", lname));
				String email = UserPrefs.getEmail(context,"n/a");
				nameValuePairs.add(new BasicNameValuePair("email_address",email));
				String phone = UserPrefs.getPhoneNumber(context,"n/a");
				nameValuePairs.add(new BasicNameValuePair("phone_number", phone));
			}
			
			// The stored contact method is an index into CONTACT_METHODS: 0 is "Phone", 1 is
			// "Email" and 2 is "Text". Any other value throws ArrayIndexOutOfBoundsException,
			// which is not caught here.
			String contactMethod = CONTACT_METHODS[UserPrefs.getContactMethod(context)];
			nameValuePairs.add(new BasicNameValuePair("preferred_contact_method", contactMethod));

			String comment = "";
			// For a quote with a deal attached, the deal summary is appended after two newlines. A
			// purchase price of "25000" is formatted as "$25,000.00". A price or payment that is
			// not numeric throws NumberFormatException, which nothing here catches.
			if(messageType.equalsIgnoreCase("quote"))
			{
				comment = commentsEditText.getText().toString();
				OfferLogixDeal quoteDeal = getIntent().getParcelableExtra("offerLogixDeal");
				if(quoteDeal != null)
				{
					NumberFormat formatter = NumberFormat.getCurrencyInstance(Locale.US);
					comment += "\n\nProgram: " + quoteDeal.getProgramName() + "\nPurchase Price: " + formatter.format(Double.parseDouble(quoteDeal.getPurchasePrice())) + "\nMonthly Payment: " + formatter.format(Double.parseDouble(quoteDeal.getMonthlyPayment())) + "\nTerm: " + quoteDeal.getLoanTerm() + " months";
				}
			}
			else		
				comment = commentsEditText.getText().toString();
			
			nameValuePairs.add(new BasicNameValuePair("comment", comment));

			// Quote and vehicle question always enter this block. Credit, simple credit and test
			// drive enter only when the intent carries a vehicle.
			if ((messageType.equalsIgnoreCase("quote") == true || messageType.equalsIgnoreCase("vehicle_question") == true) ||
					((messageType.equalsIgnoreCase("credit_form") || messageType.equalsIgnoreCase("test_drive") || messageType.equalsIgnoreCase("simple_credit_form")) && getIntent().getParcelableExtra("nChosenVehicle") != null)) {
				Inventory vehicle = getIntent().getParcelableExtra("nChosenVehicle");
				String selectedVehicleLocationKey = vehicle.inventoryId;
				List dealers = DealerData.getDealers(context);
				// If no dealer's url (inventory id) matches the vehicle's, index stays 0 and the first
				// dealer is used. An empty dealer list makes the get(index) below throw.
				int index = 0;
				for (int i = 0; dealers.size() > i; i++) {
					if(((Dealer) dealers.get(i)).url.equalsIgnoreCase(selectedVehicleLocationKey))
					{
						index = i;
						break;
					}
				}

				// Builds a path-like label used only in the analytics event. Stock "A12" and year
				// "2020" with the other fields blank give "/stock_no=A12/year=2020".
				if (vehicle.stock != null && vehicle.stock.length() > 0) {
					vehicleInfoString += "/stock_no=" + vehicle.stock;
				}
				if (vehicle.vin != null && vehicle.vin.length() > 0) {
					vehicleInfoString += "/vin_no=" + vehicle.vin;
				}
				if (vehicle.year != null && vehicle.year.length() > 0) {
					vehicleInfoString += "/year=" + vehicle.year;
				}
				if (vehicle.make != null && vehicle.make.length() > 0) {
					vehicleInfoString += "/make=" + vehicle.make;
				}
				if (vehicle.model != null && vehicle.model.length() > 0) {
					vehicleInfoString += "/model=" + vehicle.model;
				}

				// send the location of the dealer that holds the vehicle
				String vehicleDealerSubdomain = DealerData.getDealerNameById(context, ((Dealer) dealers.get(index)).id);
				// This location_id is appended after the first one, so the request carries both
				// values in that order.
				nameValuePairs.add(new BasicNameValuePair("location_id", vehicleDealerSubdomain));
				nameValuePairs.add(new BasicNameValuePair("vehicle_stock", vehicle.stock));
				nameValuePairs.add(new BasicNameValuePair("vehicle_vin", vehicle.vin));
				nameValuePairs.add(new BasicNameValuePair("vehicle_year", vehicle.year));
				nameValuePairs.add(new BasicNameValuePair("vehicle_make", vehicle.make));
				nameValuePairs.add(new BasicNameValuePair("vehicle_model", vehicle.model));
				nameValuePairs.add(new BasicNameValuePair("vehicle_mileage", vehicle.mileage));
				nameValuePairs.add(new BasicNameValuePair("vehicle_price", vehicle.salePrice));
			}

			// Non-main departments send a department id. The intent's deptId is used first, and
			// when it is null or empty, the stored selected department's id is used instead.
			if (!isMainDept) {
				String deptId = getIntent().getStringExtra("deptId");
				if (deptId == null || deptId.equalsIgnoreCase("")) {
					deptId = DepartmentManager
							.readSelectedDepartment(getBaseContext()).id;
				}
				// send the id of the current department
				nameValuePairs.add(new BasicNameValuePair("department_id",
						deptId));
			}

			// Only one of the following type branches runs. Date values are the button's display
			// text, for example "3/14/2024 2:05 PM".
			if (messageType.equalsIgnoreCase("schedule_service")) {

				// add the selected vehicle
				addVehicleParams(nameValuePairs);

				// the requested service type
				String more = serviceEditText.getText().toString();
				nameValuePairs
						.add(new BasicNameValuePair("service_type", more));

				// get the date and time they want the service
				String dateTime = dateTimeButton.getText().toString();
				nameValuePairs.add(new BasicNameValuePair("requested_datetime",
						dateTime));
			} else if (messageType.equals("simple_quote")) {

				// get needed information
				String year = yearEditText.getText().toString();
				nameValuePairs.add(new BasicNameValuePair("vehicle_year", year));

				String make = makeEditText.getText().toString();
				nameValuePairs.add(new BasicNameValuePair("vehicle_make", make));

				String model = modelEditText.getText().toString();
				nameValuePairs
						.add(new BasicNameValuePair("vehicle_model", model));
			} else if (messageType.equals("order_part")) {

				// get the part number
				String partNumber = partEditText.getText().toString();
				nameValuePairs
						.add(new BasicNameValuePair("partNumber", partNumber));

			} else if (messageType.equals("schedule_estimate")) {

				// add the selected vehicle
				addVehicleParams(nameValuePairs);

				// get the damage description
				String damageDescription = damageEditText.getText().toString();
				nameValuePairs.add(new BasicNameValuePair("damage_description",
						damageDescription));

				// get the date and time they want the appointment
				String dateTime = dateTimeButton.getText().toString();
				nameValuePairs.add(new BasicNameValuePair("requested_datetime",
						dateTime));
			} else if (messageType.equals("express_pickup")) {

				// get the pick-up date and time
				String dateTime = dateTimeButton.getText().toString();
				nameValuePairs.add(new BasicNameValuePair("requested_datetime",
						dateTime));

				// see if a specific advisor was requested
				String advisor = DealerData.getSelectedOption(context).getId();
				if(advisor.equalsIgnoreCase("0")) advisor = "";
				nameValuePairs.add(new BasicNameValuePair("advisor_id", advisor));
				
			} else if (messageType.equals("test_drive")) {

				// the vehicle's year, make and model went with the vehicle block above
				String request_date = dateTimeButton.getText().toString();
				nameValuePairs.add(new BasicNameValuePair("requested_datetime", request_date));
			}
			else if (messageType.equals("credit_form"))
			{
				// Joins only the non-empty parts with matching separators. "12 Main St",
				// "Springfield", "IL" and "62701" give "12 Main St, Springfield, IL 62701". With
				// only the street and zip set, the result is "12 Main St 62701".
				String addressInfo = "";
				if(!address.equalsIgnoreCase(""))
				{
					addressInfo+=""+address;
					if(city.equalsIgnoreCase("") && state.equalsIgnoreCase(""))
						addressInfo+=" ";
					else
						addressInfo+=", ";
				}
				if(!city.equalsIgnoreCase(""))
				{
					addressInfo+=city;
					if(!state.equalsIgnoreCase(""))
						addressInfo+=", ";
					else
						addressInfo+=" ";
				}
				if(!state.equalsIgnoreCase(""))
				{
					addressInfo+=state;
					if(!zip.equalsIgnoreCase(""))
						addressInfo+=" ";
				}
				if(!zip.equalsIgnoreCase(""))
				{
					addressInfo+=zip;
				}			
				nameValuePairs.add(new BasicNameValuePair("home_address", addressInfo));
				
				String birthdate = birthDateButton.getText().toString();
				// Reformats the button text when it parses as MM/dd/yyyy. Otherwise
				// formatBirthDate returns the text unchanged.
				birthdate = formatBirthDate(birthdate);
				nameValuePairs.add(new BasicNameValuePair("birth_date", birthdate));
								
				String residenceType = residenceTypes[residenceTypeSpinner.getSelectedItemPosition()];
				nameValuePairs.add(new BasicNameValuePair("residence_type", residenceType));
				
				// Years "3" and months "4" give "3 years, 4 months". Only months "4" gives "4
				// months", and both blank give "".
				String yearsAtResidence = "";
				if(!yearsAtResidenceEditText.getText().toString().equalsIgnoreCase(""))
				{
					yearsAtResidence+=yearsAtResidenceEditText.getText().toString()+" years";
					if(!monthsAtResidenceEditText.getText().toString().equalsIgnoreCase(""))
						yearsAtResidence+=", ";
				}
				if(!monthsAtResidenceEditText.getText().toString().equalsIgnoreCase(""))
				{
					yearsAtResidence+=monthsAtResidenceEditText.getText().toString()+" months";
				}
				nameValuePairs.add(new BasicNameValuePair("years_at_residence", yearsAtResidence));
				
				String downPayment = downPaymentEditText.getText().toString();
				nameValuePairs.add(new BasicNameValuePair("down_payment", downPayment));
								
				String coApplicant = yesNoOptions[coApplicantSpinner.getSelectedItemPosition()];
				nameValuePairs.add(new BasicNameValuePair("co_applicant", coApplicant));
								
				String tradeIn = yesNoOptions[tradeInSpinner.getSelectedItemPosition()];
				nameValuePairs.add(new BasicNameValuePair("trade_in", tradeIn));
				
				String residenceMonthlyPayment = residenceMonthlyPaymentEditText.getText().toString();
				nameValuePairs.add(new BasicNameValuePair("residence_payment", residenceMonthlyPayment));
				
				String loanTerm = loanTermOptions[loanTermSpinner.getSelectedItemPosition()];
				nameValuePairs.add(new BasicNameValuePair("loan_term", loanTerm));
				
				String desiredPayment = desiredPaymentEditText.getText().toString();
				nameValuePairs.add(new BasicNameValuePair("desired_payment", desiredPayment));
				
				String ownedOwed = tradeInStatusOptions[tradeInStatusSpinner.getSelectedItemPosition()];
				nameValuePairs.add(new BasicNameValuePair("trade_in_status", ownedOwed));
				
				String tradeInAmount = tradeInAmountEditText.getText().toString();
				nameValuePairs.add(new BasicNameValuePair("trade_in_amount", tradeInAmount));
				
			 	String employer = employerEditText.getText().toString();
				nameValuePairs.add(new BasicNameValuePair("employer", employer));
				
				String occupation = occupationEditText.getText().toString();
				nameValuePairs.add(new BasicNameValuePair("occupation", occupation));
				
				String monthlySalary = monthlySalaryEditText.getText().toString();
				nameValuePairs.add(new BasicNameValuePair("monthly_salary", monthlySalary));
				
				// Same joining as the residence duration, for example years "2" and no months
				// gives "2 years".
				String timeOnJob = "";
				if(!timeOnJobYearsEditText.getText().toString().equalsIgnoreCase(""))
				{
					timeOnJob+=timeOnJobYearsEditText.getText().toString()+" years";
					if(!timeOnJobMonthsEditText.getText().toString().equalsIgnoreCase(""))
						timeOnJob+=", ";
				}
				if(!timeOnJobMonthsEditText.getText().toString().equalsIgnoreCase(""))
				{
					timeOnJob+=timeOnJobMonthsEditText.getText().toString()+" months";
				}
				nameValuePairs.add(new BasicNameValuePair("time_on_job", timeOnJob));
				
				String businessPhone = businessPhoneEditText.getText().toString();
				nameValuePairs.add(new BasicNameValuePair("business_phone", businessPhone));
				
				// Business address parts are joined with the same rules as the home address.
				String businessAddressInfo = "";
				if(!businessAddress.equalsIgnoreCase(""))
				{
					businessAddressInfo+=""+businessAddress;
					if(businessCity.equalsIgnoreCase("") && businessState.equalsIgnoreCase(""))
						businessAddressInfo+=" ";
					else
						businessAddressInfo+=", ";
				}
				if(!businessCity.equalsIgnoreCase(""))
				{
					businessAddressInfo+=businessCity;
					if(!businessState.equalsIgnoreCase(""))
						businessAddressInfo+=", ";
					else
						businessAddressInfo+=" ";
				}
				if(!businessState.equalsIgnoreCase(""))
				{
					businessAddressInfo+=businessState;
					if(!businessZip.equalsIgnoreCase(""))
						businessAddressInfo+=" ";
				}
				if(!businessZip.equalsIgnoreCase(""))
				{
					businessAddressInfo+=businessZip;
				}			
				nameValuePairs.add(new BasicNameValuePair("business_address", businessAddressInfo));
				
				String otherIncomeSource = otherIncomeSourceEditText.getText().toString();
				nameValuePairs.add(new BasicNameValuePair("other_income_source", otherIncomeSource));
				
				String otherIncomeAmount = otherIncomeAmountEditText.getText().toString();
				nameValuePairs.add(new BasicNameValuePair("other_income_amount", otherIncomeAmount));
			}
			else if (messageType.equals("referral_form"))
			{
				// First and last name joined by one space, so two blanks still send " ".
				String referralName = firstNameEditText.getText().toString() + " " + lastNameEditText.getText().toString();
				nameValuePairs.add(new BasicNameValuePair("referral_name", referralName ));
				
				String referralNumber = userPhoneEditText.getText().toString();
				nameValuePairs.add(new BasicNameValuePair("referral_phone_number", referralNumber));
				
				String salesRep = salesRepEditText.getText().toString();
				nameValuePairs.add(new BasicNameValuePair("sales_representative", salesRep));
				
			}
			// Added for every type, as the last pair.
			nameValuePairs.add(new BasicNameValuePair("platform_type", "Android"));
			
			// The send event tracked right after this line is logged before the request executes,
			// so it is recorded even when the request then fails.
			post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			//add analytics event
			AnalyticsTracker.trackEvent(context, formName, "button_press", "send"+vehicleInfoString);
			// get the 'response'
			HttpResponse httpResponse = client.execute(post);

			// get the response from the http post
			final HttpEntity responseEntity = httpResponse.getEntity();

			// return the response content

			if (responseEntity != null) {
				is = responseEntity.getContent();
			}
			// The caller gets the live entity stream and is responsible for reading and closing
			// it.
			return is;
		} catch (ClientProtocolException e) {
			return null;
		} catch (IOException e) {
			return null;
		} // end catch

	}

	/**
	 * Reads the stream line by line and appends each line without its terminator, so "ye" and "s"
	 * on two lines give "yes". An I/O error mid-read is printed and the partial text is returned.
	 */
	static StringBuilder readStream(InputStream stream) {
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				stream));
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb;
	}

	/**
	 * Uses the vehicle at the spinner's selected position. Its getEngine value is sent as
	 * vehicle_vin, or "N/A" when empty, and getDriveType, getFuelType and getDealerCode are sent
	 * as year, make and model. vehicles must be non-null and hold that position. Schedule service
	 * checks this through spinner visibility before sending, but schedule estimate does not check
	 * it here.
	 */
	private void addVehicleParams(List nameValuePairs) {
		if (!((Vehicle) vehicles.get(vehicleSpinner.getSelectedItemPosition()))
				.getEngine().matches(""))
		{
			// vehicle vin
			nameValuePairs.add(new BasicNameValuePair("vehicle_vin",
					((Vehicle) vehicles.get(vehicleSpinner
							.getSelectedItemPosition())).getEngine()));
		} else
			nameValuePairs.add(new BasicNameValuePair("vehicle_vin", "N/A"));

		// vehicle year
		nameValuePairs.add(new BasicNameValuePair("vehicle_year",
				((Vehicle) vehicles.get(vehicleSpinner
						.getSelectedItemPosition())).getDriveType()));

		// vehicle make
		nameValuePairs.add(new BasicNameValuePair("vehicle_make",
				((Vehicle) vehicles.get(vehicleSpinner
						.getSelectedItemPosition())).getFuelType()));

		// vehicle model
		nameValuePairs.add(new BasicNameValuePair("vehicle_model",
				((Vehicle) vehicles.get(vehicleSpinner
						.getSelectedItemPosition())).getDealerCode()));
	}
	
	public void setDateTime(View view)
	{
		showDatePickerDialog(view);
	}
	
	/**
	 * Request code 100 opens AddressActivity prefilled with the current home address, and the
	 * result comes back through onActivityResult.
	 */
	public void setAddress(View view)
	{
		Intent app = new Intent(this, AddressActivity.class);
		app.putExtra("address",address);
		app.putExtra("city",city);
		app.putExtra("state",state);
		app.putExtra("zip",zip);
		startActivityForResult(app, 100);
	}
	
	/**
	 * Request codes: 42 is a date and time, 75 a created vehicle, 100 the home address, 101 the
	 * business address and 102 an analytics-only result. Results other than RESULT_OK change
	 * nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch(requestCode)
		{
		case 42:
			// date and time picked
			if(resultCode == RESULT_OK)
			{
				StringBuilder dateTime = new StringBuilder();
				int year = data.getIntExtra("year", 0);
				int month= data.getIntExtra("month", 0);
				int day = data.getIntExtra("day", 0);
				int hour = data.getIntExtra("hour", 0);
				int minute = data.getIntExtra("minute", 0);
				// The date is written as month/day/year with the month exactly as received,
				// followed by a 12-hour time.
				dateTime.append(month).append("/").append(day).append("/").append(year).append(" ");
				String amOrPm;
				// get the time of day
				if (hour > 12) {
					hour -= 12;
					amOrPm = "PM";
				} else if (hour == 12) {
					amOrPm = "PM";
				} else if (hour == 0) {
					hour = 12;
					amOrPm = "AM";
				} else
					amOrPm = "AM";
				String sMinute;
				if (minute < 10) {
					sMinute = "0" + String.valueOf(minute);
				} else {
					sMinute = String.valueOf(minute);
				}
				dateTime.append(String.valueOf(hour)).append(":").append(sMinute).append(" ").append(amOrPm);
				dateTimeButton.setText(dateTime.toString());
			}
			break;
		case 75:
			// vehicle created
			if(resultCode == RESULT_OK)
			{
				// Reloads from the database and shows the spinner once at least one vehicle
				// exists.
				loadVehicles();
				if(vehicles.size() != 0) {
					vehicleSpinner.setVisibility(View.VISIBLE);
					createVehicleButton.setVisibility(View.GONE);
				}
			}
			break;
		case 100:
			if(resultCode == RESULT_OK)
			{
				address = data.getStringExtra("address");
				city = data.getStringExtra("city");
				state = data.getStringExtra("state");
				zip = data.getStringExtra("zip");
				// The button shows only "city, state", while the full four parts are kept for
				// sendMessage.
				addressButton.setText(city+", "+state);
			}
			break;
		// After storing the business address, control falls through to case 102, so a successful
		// address result also logs the profile_created event.
		case 101:
			if(resultCode == RESULT_OK)
			{
				businessAddress = data.getStringExtra("address");
				businessCity = data.getStringExtra("city");
				businessState = data.getStringExtra("state");
				businessZip = data.getStringExtra("zip");
				businessAddressButton.setText(businessCity+", "+businessState);
			}
			// falls through
		case 102:
			if(resultCode == RESULT_OK)
			{
				AnalyticsTracker.trackEvent(context, formName, "action_result", "profile_created");
			}
			break;
		default:
			break;
		}	
	}
	
	//Date format conversion
	//Old String format is "MM/dd/yyyy"
	//New String format is "MMMM dd, yyyy"
	private static String formatBirthDate(String bDate)
	{
		// "03/07/1990" becomes "March 07, 1990". Both formats are fixed to Locale.US, so month
		// names stay in English whatever the device language.
		SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);      //Get past format String
		SimpleDateFormat outputFormat = new SimpleDateFormat("MMMM dd, yyyy", Locale.US);
		Calendar cal = Calendar.getInstance();
		String date;
		try 
		{
			cal.setTime(format.parse(bDate));
			date = outputFormat.format(cal.getTime()); //Format date to a new string
		} 
		catch (ParseException e) 
		{
			e.printStackTrace();
			// On a parse failure the input is returned unchanged, for example a button label that
			// was never replaced.
			date = bDate; 
		}

		return date;
	}
	
	public void showDatePickerDialog(View v) {
		// The cast holds because AppCompatActivity extends FragmentActivity and context is this
		// activity.
		DatePickerFragment df = new DatePickerFragment(context);
		df.show(((FragmentActivity)context).getSupportFragmentManager(), "datePicker");	
	}
	
    public void showTimePickerDialog(View v) {
    	DialogFragment df = new TimePickerFragment(context);
    	if(!timePickerShown)
    		df.show(((FragmentActivity)context).getSupportFragmentManager(), "timePicker");
    	// The flag is set whether or not the picker was shown, and nothing in this class resets
    	// it.
    	timePickerShown = true;
    }
	
    /**
     * Raw screen density in dpi, which downloadImage uses to pick an image URL.
     */
    final int getDensityDpi()
    {	
		return getResources().getDisplayMetrics().densityDpi;
    }
    
    @Override
    public void onBackPressed()
    {
		// Logs the cancel under formName before the normal back navigation.
		AnalyticsTracker.trackEvent(context, formName, "button_press", "cancel");
    	super.onBackPressed();
    }

    static void addVehicle(MailActivity activity)
    {
		// Logs the add_vehicle event, then hands off to AlertHelper with the "mail_activity" tag.
		AnalyticsTracker.trackEvent(activity.context, activity.formName, "button_press", "add_vehicle");
		AlertHelper.startCreateVehicle(activity, "mail_activity");
    }

    /**
     * The first call creates the calendar at January 1 of the current year. Later calls reuse the
     * same instance, so the picker opens at whatever date it then holds.
     */
    static void showBirthDatePicker(MailActivity activity)
    {
		// default the picker to January 1st of the current year
		if (activity.datePickerCalendar == null) {
			activity.datePickerCalendar = Calendar.getInstance();
			activity.datePickerCalendar.set(Calendar.MONTH, 0);
			activity.datePickerCalendar.set(Calendar.DAY_OF_MONTH, 1);
		}
		new DatePickerDialog(activity.context, new MailDateSetListener(activity),
				activity.datePickerCalendar.get(Calendar.YEAR),
				activity.datePickerCalendar.get(Calendar.MONTH),
				activity.datePickerCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Request code 101 opens AddressActivity prefilled with the stored business address, so
     * editing starts from the last result.
     */
    static void showBusinessAddress(MailActivity activity)
    {
		Intent app = new Intent(activity, AddressActivity.class);
		app.putExtra("address", activity.businessAddress);
		app.putExtra("city", activity.businessCity);
		app.putExtra("state", activity.businessState);
		app.putExtra("zip", activity.businessZip);
		activity.startActivityForResult(app, 101);
    }

    /**
     * Started without a request code. The chosen advisor's name is picked up by onResume when this
     * activity returns to the front.
     */
    static void showServiceAdvisors(MailActivity activity)
    {
		AnalyticsTracker.trackEvent(activity.context, activity.formName, "button_press", "service_advisor");
		activity.startActivity(new Intent(activity, ScheduleServiceGuideServiceAdvisor.class));
    }

    /**
     * Shows the fourteen layouts that hideExtraFields hides and sets the label to "show less". A
     * second call hides them again and restores the label. Each direction logs its own analytics
     * event.
     */
    static void toggleMoreFields(MailActivity activity)
    {
		if (!activity.showMoreFields) {
			AnalyticsTracker.trackEvent(activity.context, activity.formName, "button_press", "show_more_fields");
			activity.residenceMonthlyPaymentLayout.setVisibility(View.VISIBLE);
			activity.loanTermLayout.setVisibility(View.VISIBLE);
			activity.desiredPaymentLayout.setVisibility(View.VISIBLE);
			activity.tradeInStatusLayout.setVisibility(View.VISIBLE);
			activity.tradeInAmountLayout.setVisibility(View.VISIBLE);
			activity.employerLayout.setVisibility(View.VISIBLE);
			activity.occupationLayout.setVisibility(View.VISIBLE);
			activity.monthlySalaryLayout.setVisibility(View.VISIBLE);
			activity.timeOnJobLayout.setVisibility(View.VISIBLE);
			activity.businessPhoneLayout.setVisibility(View.VISIBLE);
			activity.businessAddressLayout.setVisibility(View.VISIBLE);
			activity.otherIncomeSourceLayout.setVisibility(View.VISIBLE);
			activity.otherIncomeAmountLayout.setVisibility(View.VISIBLE);
			activity.employerInfoLayout.setVisibility(View.VISIBLE);
			activity.moreFieldsText.setText(R.string.show_less_fields);
			activity.showMoreFields = true;
			return;
		}
		AnalyticsTracker.trackEvent(activity.context, activity.formName, "button_press", "show_less_fields");
		activity.hideExtraFields();
		activity.moreFieldsText.setText(R.string.show_more_fields);
		activity.showMoreFields = false;
    }

    // formats a 24 hour time as "h:mm AM/PM"
    static String formatTime(int hour, int minute)
    {
		String amOrPm;
		// Hour 0 and minute 7 give "12:07 AM", hour 12 gives "12:.. PM", and hour 23 with minute
		// 45 gives "11:45 PM".
		if (hour > 12) {
			hour -= 12;
			amOrPm = "PM";
		} else if (hour == 12) {
			amOrPm = "PM";
		} else {
			if (hour == 0) {
				hour = 12;
			}
			amOrPm = "AM";
		}
		String sMinute = minute < 10 ? "0" + String.valueOf(minute) : String.valueOf(minute);
		return String.valueOf(hour) + ":" + sMinute + " " + amOrPm;
    }

    /**
     * Checks for the cached image in app-private storage, under the file name derived from the
     * stored dealer's id.
     */
    static boolean imageFileExists(MailActivity activity)
    {
		String fileName = CacheFileNames.getImageFileName(DealerData.getStoredDealer(activity.context).id);
		if (activity.context.getFileStreamPath(fileName).exists()) {
			Log.d("TEST", "File Exists");
			return true;
		}
		Log.d("TEST", "File doesn't exist");
		return false;
    }

    /**
     * Picks the URL by density: 120 and 160 dpi use the base image, 240 uses the high one, and
     * every other value uses the extra-high one. It downloads the image and saves it as a PNG in
     * app-private storage under the dealer's cache name. It does network I/O, so it must run off
     * the main thread.
     */
    static void downloadImage(MailActivity activity)
    {
		Dealer dealer = DealerData.getStoredDealer(activity.context);
		String imageUrl;
		// pick the image size that matches the screen density
		if (activity.getDensityDpi() == 120) {
			imageUrl = dealer.getImageUrl();
		} else if (activity.getDensityDpi() == 160) {
			imageUrl = dealer.getImageUrl();
		} else if (activity.getDensityDpi() == 240) {
			imageUrl = dealer.getHighImageUrl();
		} else {
			activity.getDensityDpi();
			imageUrl = dealer.getExtraHighImageUrl();
		}
		// URLs containing "missing.png" are skipped, so nothing is downloaded or written.
		if (!imageUrl.contains("missing.png")) {
			Bitmap bitmap = AppUtils.downloadBitmap(imageUrl);
			String fileName = CacheFileNames.getImageFileName(DealerData.getStoredDealer(activity.context).id);
			try {
				// MODE_PRIVATE overwrites any earlier file of the same name. Any exception while
				// writing is only printed.
				FileOutputStream stream = activity.context.openFileOutput(fileName, Context.MODE_PRIVATE);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
				stream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }

    /**
     * Builds the drawable from the cached file and fades the image view in while setting it. Call
     * it only after the file exists, because the path is read without checking.
     */
    static void showImage(MailActivity activity)
    {
		String fileName = CacheFileNames.getImageFileName(DealerData.getStoredDealer(activity.context).id);
		Drawable drawable = Drawable.createFromPath(activity.context.getFileStreamPath(fileName).toString());
		Animation fadeIn = AnimationUtils.loadAnimation(activity.context, R.anim.fade_in_anim);
		activity.messageImage.startAnimation(fadeIn);
		activity.messageImage.setImageDrawable(drawable);
    }
}
