/*
 * Collects and saves the user's contact profile (names, phone, email, rewards number, zip code,
 * contact preference and dealer location), prefilled from UserPrefs. onCreate loads the stored
 * values, picks create or edit mode, and wires two spinners whose listeners keep selectedLocation
 * and selectedContactPref current; feature flags hide the rewards and zip fields. The save menu
 * item validates input, writes changes back to UserPrefs and DealerData, starts a
 * ResponseCheckTask and logs analytics, then routes by intent extras to settings, MailActivity,
 * the service guide or the dashboard. onActivityResult copies in a rewards number returned under
 * request code 1.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.UserPrefs;
import com.mirizo.hillsidehonda.pro.data.database.VehicleDatabase;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.logic.image.ActionBarHelper;
import com.mirizo.hillsidehonda.pro.logic.image.AlertHelper;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.image.FeatureFlags;
import com.mirizo.hillsidehonda.pro.logic.image.ServerRequester;
import com.mirizo.hillsidehonda.pro.logic.models.Inventory;
import com.mirizo.hillsidehonda.pro.logic.models.Vehicle;
import com.mirizo.hillsidehonda.pro.ui.serviceguide.ScheduleServiceGuideStep1;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ParserError")
public class IdentityActivity extends AppCompatActivity {

    EditText firstNameField;
    EditText lastNameField;
    EditText phoneField;
    EditText emailField;
    EditText rewardsNumberField;
    EditText zipCodeField;
    TextView privacyPolicyLink;
    Spinner locationSpinner;
    Spinner contactPrefSpinner;
    /**
     * Set only by the location spinner's listener, which Android also calls for the initial
     * selection made in onCreate; on save it is compared with the stored dealer index and passed
     * to DealerData.storeDealerAt.
     */
    int selectedLocation;
    /**
     * Spinner position in the contact_pref array, kept by the contact spinner's listener and saved
     * as an int through UserPrefs.setContactPref.
     */
    int selectedContactPref;
    /**
     * True when the stored last name is "empty" (any case) or blank, or the profile state is
     * "false" or blank; it picks the dealer index source, whether saving needs a change, the
     * analytics labels, and whether the mail intent becomes this activity's result.
     */
    boolean isCreatingProfile = false;
    /**
     * Analytics category for every event here; paired with profileAction to build labels such as
     * "profile_creation_succeeded" or "profile_edit_failed".
     */
    String profileMode;
    String profileAction;
    String[] contactPrefOptions;
    LinearLayout rewardsSection;
    ImageView rewardsIcon;
    String[] unusedArray = new String[2];
    /**
     * Holds this activity so the anonymous listeners and the UserPrefs, DealerData and
     * AnalyticsTracker calls share one Context.
     */
    Context context = this;    // Get a handle to this activity in case we need to pass it to something

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBarHelper.setupActionBar(this, false, "User Profile");
        setContentView(R.layout.pro_identity_builder_activity);

        getWindow().setBackgroundDrawable(null);

        contactPrefOptions = getResources().getStringArray(R.array.contact_pref);

        firstNameField = (EditText) findViewById(R.id.proMailFirstName);
        lastNameField = (EditText) findViewById(R.id.proMailLastName);
        phoneField = (EditText) findViewById(R.id.proMailPhone);
        emailField = (EditText) findViewById(R.id.proMailEmail);
        rewardsNumberField = (EditText) findViewById(R.id.proMailRewardsNumber);
        rewardsSection = (LinearLayout) findViewById(R.id.proMailRewardsSection);
        rewardsIcon = (ImageView) findViewById(R.id.proMailRewardsIcon);
        zipCodeField = (EditText) findViewById(R.id.proMailZipCode);
        contactPrefSpinner = (Spinner) findViewById(R.id.proIdentityContactPrefSpinner);
        locationSpinner = (Spinner) findViewById(R.id.proIdentityLocationSpinner);
        privacyPolicyLink = (TextView) findViewById(R.id.proIdentityShowPrivacyPolicy);

        firstNameField.setText(UserPrefs.getFirstName(context));
        lastNameField.setText(UserPrefs.getLastName(context));
        phoneField.setText(UserPrefs.getPhone(context));
        emailField.setText(UserPrefs.getEmail(context));
        rewardsNumberField.setText(UserPrefs.getRewardsNumber(context));
        zipCodeField.setText(UserPrefs.getZipCode(context));

        // A non-empty dealer hint replaces the layout's hint, wrapped in HTML italics; a null or
        // empty hint leaves the layout hint as is.
        String rewardsHint = DealerData.getStoredDealer(context).getRewardsHint();
        if (rewardsHint != null && rewardsHint.length() > 0)
            rewardsNumberField.setHint(Html.fromHtml("<i>" + rewardsHint + "</i>"));

        // The stored last name and profile state are read again rather than taken from the fields,
        // so this reflects saved data, not what the user is typing.
        if (UserPrefs.getLastName(context).equalsIgnoreCase("empty") ||
                UserPrefs.getLastName(context).equalsIgnoreCase("") ||
                UserPrefs.getProfileState(context).equals("false") ||
                UserPrefs.getProfileState(context).equals("")){
            // Profile creation
            isCreatingProfile = true;
            profileMode = "create_profile";
            profileAction = "creation";
            AnalyticsTracker.trackScreenView(context, "Create Profile");
        } else{
            // Profile modification
            profileMode = "edit_profile";
            profileAction = "edit";
            AnalyticsTracker.trackScreenView(context, "Edit Profile");
        }

        privacyPolicyLink.setText(Html.fromHtml(getString(R.string.show_privacy_policy)));

        List<String> dealerNames = DealerData.getDealerNames(context);                // Get a list of all the dealer names
        int dealerIndex = DealerData.getStoredDealerIndex(context);                      // Use the index already stored

        // Keeps the stored index inside the adapter's range before setSelection, e.g. a stored
        // index of 5 with three dealer names falls back to 0.
        if (dealerIndex >= dealerNames.size())
            dealerIndex = 0;

        if (isCreatingProfile)
            dealerIndex = DealerData.getSelectedDealerIndex(context);                    // But if this is a new profile, we'll use the selected dealer index.

        // Built on the dealer name list, so a spinner position is the same index DealerData stores
        // and returns.
        ArrayAdapter<String> locationSpinnerAdapter = new ArrayAdapter<String>(this, R.layout.pro_settings_identity_spinner_item, dealerNames);
        locationSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        locationSpinner.setAdapter(locationSpinnerAdapter);
        locationSpinner.setSelection(dealerIndex);

        locationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                selectedLocation = position;
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

        ArrayAdapter<CharSequence> optionsSpinnerAdapter = ArrayAdapter.createFromResource(this, R.array.contact_pref, R.layout.pro_settings_identity_spinner_item);
        optionsSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        contactPrefSpinner.setAdapter(optionsSpinnerAdapter);
        // The stored contact preference is used directly as a position in the contact_pref array.
        contactPrefSpinner.setSelection(UserPrefs.getContactPref(context));
        contactPrefSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                selectedContactPref = position;
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

        // With rewards_program on, the rewards section and zip field are hidden; otherwise
        // rewards_barcode_scanner hides only the scan icon. Hidden fields keep their prefilled
        // text and are still saved.
        if (FeatureFlags.isEnabled(context, "rewards_program")){
            rewardsSection.setVisibility(View.GONE);
            zipCodeField.setVisibility(View.GONE);
        }
        else {
            if (FeatureFlags.isEnabled(context, "rewards_barcode_scanner"))
                rewardsIcon.setVisibility(View.GONE);
        }

        // This flag hides the zip field on its own, whatever the rewards flags say.
        if (FeatureFlags.isEnabled(context, "ncompasstrac"))
            zipCodeField.setVisibility(View.GONE);

        rewardsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scan is started by RewardsScanClickListener; a result arriving under request
                // code 1 with a rewardsNumber extra is written into the field by onActivityResult.
                new RewardsScanClickListener(IdentityActivity.this).onClick(v);
            }
        });

        // Display the Privacy Policy
        privacyPolicyLink.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(context, PrivacyPolicyActivity.class));
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu items for use in the action bar
        MenuInflater inflater = getMenuInflater();
        // The inflated menu supplies menu_identity_save, the only item handled in
        // onOptionsItemSelected.
        inflater.inflate(R.menu.identity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the save item is handled; it always returns true, and the screen stays open when
        // validation fails.
        switch (item.getItemId()) {
            case R.id.menu_identity_save:

                // Set once all fields are valid
                boolean shouldFinish = false;

                // Track the save button press
                AnalyticsTracker.trackEvent(
                        context,
                        profileMode,
                        "button_press",
                        "save"
                );

                // First check the fields, and if any are missing, let the user know.
                if (firstNameField.getText().toString().length() == 0) {
                    // Checks run in order first name, last name, phone-or-email, email format, and
                    // only the first failure is shown, e.g. empty phone and email gives
                    // blank_email_or_phone, while a phone with no email passes.
                    showErrorMessage(R.string.blank_name);
                } else if (lastNameField.getText().toString().length() == 0) {
                    showErrorMessage(R.string.blank_name);
                } else if (phoneField.getText().toString().length() == 0 && emailField.getText().toString().length() == 0) {
                    showErrorMessage(R.string.blank_email_or_phone);
                } else if (emailField.getText().toString().length() > 0 && !Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString()).matches()) {
                    showErrorMessage(R.string.emailInvalid);
                } else {
                    shouldFinish = true;
                }

                if (shouldFinish) {
                    // When editing, only save if something was changed
                    boolean missingData = false;
                    // In edit mode every field, the contact preference and the location are
                    // compared with stored values; any difference sets missingData, and with none
                    // nothing is written but routing below still runs.
                    if (!isCreatingProfile) {
                        // Read before any write so the comparison is against what was stored when
                        // save was pressed.
                        final int originalContactPref = UserPrefs.getContactPref(context);
                        final int originalLocation = DealerData.getStoredDealerIndex(context);
                        if (!firstNameField.getText().toString().equals(UserPrefs.getFirstName(context))) {
                            missingData = true;
                        }
                        if (!lastNameField.getText().toString().equals(UserPrefs.getLastName(context))) {
                            missingData = true;
                        }
                        if (!phoneField.getText().toString().equals(UserPrefs.getPhone(context))) {
                            missingData = true;
                        }
                        if (!emailField.getText().toString().equals(UserPrefs.getEmail(context))) {
                            missingData = true;
                        }
                        if (!rewardsNumberField.getText().toString().equals(UserPrefs.getRewardsNumber(context))) {
                            missingData = true;
                        }
                        if (!zipCodeField.getText().toString().equals(UserPrefs.getZipCode(context))) {
                            missingData = true;
                        }
                        if (originalContactPref != selectedContactPref) {
                            missingData = true;
                        }
                        if (originalLocation != selectedLocation) {
                            missingData = true;
                        }
                    }

                    // Creation always writes; the ResponseCheckTask starts only after every
                    // preference and the dealer index are written.
                    if (missingData || isCreatingProfile) {
                        UserPrefs.setFirstName(context, firstNameField.getText().toString());            // Save user input
                        UserPrefs.setLastName(context, lastNameField.getText().toString());
                        UserPrefs.setPhone(context, phoneField.getText().toString());
                        UserPrefs.setEmail(context, emailField.getText().toString());
                        UserPrefs.setRewardsNumber(context, rewardsNumberField.getText().toString());
                        UserPrefs.setZipCode(context, zipCodeField.getText().toString());
                        UserPrefs.setContactPref(context, selectedContactPref);
                        DealerData.storeDealerAt(context, selectedLocation);

                        new ResponseCheckTask(this, (byte) 0).execute();

                        // Both branches log the same event; the label differs only through
                        // profileMode and profileAction, e.g. "profile_edit_succeeded" when
                        // editing.
                        if (isCreatingProfile) {
                            // Track profile creation success
                            AnalyticsTracker.trackEvent(
                                    context,
                                    profileMode,
                                    "action_result",
                                    "profile_" + profileAction + "_succeeded"
                            );
                        } else{
                            // Track profile modification success
                            AnalyticsTracker.trackEvent(
                                    context,
                                    profileMode,
                                    "action_result",
                                    "profile_" + profileAction + "_succeeded"
                            );
                        }

                    }
                    // Routing runs after any valid save, changed or not; a "settings" caller gets
                    // RESULT_OK with an empty intent and this screen closes.
                    if(getIntent().getStringExtra("typeOfMessage") != null && getIntent().getStringExtra("typeOfMessage").equalsIgnoreCase("settings")){
                        Intent returnIntent = new Intent();
                        setResult(RESULT_OK, returnIntent);
                        finish();
                    }
                    else if(getIntent().getStringExtra("typeOfMessage") != null){
                        // Any other typeOfMessage value continues to MailActivity, copying the
                        // extras that message type needs.
                        Intent mailIntent = new Intent(this, MailActivity.class);                    // Now go to the Mail activity

                        // Test drive and credit form messages get fixed titles; credit_form is
                        // always sent as the main department.
                        if (getIntent().getStringExtra("typeOfMessage").equals("test_drive")) {
                            mailIntent.putExtra("typeOfMessage", "test_drive");
                            mailIntent.putExtra("deptId", (Parcelable) getIntent().getParcelableExtra("deptId"));
                            mailIntent.putExtra("isMainDept", (Parcelable) getIntent().getParcelableExtra("isMainDept"));
                            mailIntent.putExtra("actionBarTitle", "Test Drive");
                            mailIntent.putExtra("nChosenVehicle", (Parcelable) getIntent().getParcelableExtra("nChosenVehicle"));
                        } else if (getIntent().getStringExtra("typeOfMessage").equals("credit_form")) {
                            mailIntent.putExtra("typeOfMessage", "credit_form");
                            mailIntent.putExtra("isMainDept", true);
                            mailIntent.putExtra("nChosenVehicle", (Parcelable) getIntent().getParcelableExtra("nChosenVehicle"));
                            mailIntent.putExtra("actionBarTitle", "Finance Request");
                        } else {
                            // Other message types pass the type, department and isMainDept
                            // (default true) through, plus the vehicle from getChosenVehicle.
                            mailIntent.putExtra("typeOfMessage", getIntent().getStringExtra("typeOfMessage"));
                            mailIntent.putExtra("deptId", getIntent().getStringExtra("deptId"));        // Pass in the department that was chosen by user
                            mailIntent.putExtra("isMainDept", getIntent().getBooleanExtra("isMainDept", true));
                            mailIntent.putExtra("offerLogixDeal", (Parcelable) getIntent().getParcelableExtra("offerLogixDeal"));
                            mailIntent.putExtra("nChosenVehicle", getChosenVehicle());
                        }

                        // For a new profile the mail intent and its extras are also set as this
                        // activity's result for the caller.
                        if (isCreatingProfile) {
                            setResult(RESULT_OK, mailIntent);
                        }

                        startActivityForResult(mailIntent, 0);                                    // Launch the Mail Activity
                    }
                    else if(getIntent().getBooleanExtra("fromServiceGuide", false)){
                        Intent serviceGuideIntent = new Intent(this, ScheduleServiceGuideStep1.class);                    // Now go to the service guide
                        startActivityForResult(serviceGuideIntent, 0);
                    }
                    else if(getIntent().getBooleanExtra("fromDropOffButton", false)){
                        // Take the user to the dashboard first, then show them the dropoff tab
                        Intent intent = new Intent(this, ActionBarTabs.class);
                        // Opens the dashboard with tab 3 and loadDropOff set, per the comment
                        // above.
                        intent.putExtra("tab", 3);
                        intent.putExtra("loadDropOff", true);
                        startActivity(intent);
                    }
                    else {
                        finish();
                    }

                    // Runs after every route once validation passed, so this screen leaves the
                    // back stack even after starting another activity.
                    finish();
                }

                return true;

            default:

                // Other items, such as home, go to the default handling.
                return super.onOptionsItemSelected(item);

        }

    }

    /**
     * Returns the nChosenVehicle extra as an Inventory; a missing extra yields null, and only a
     * NullPointerException during the lookup yields a new empty Inventory.
     */
    private Inventory getChosenVehicle() {
        final Inventory madnesspleaseignore;

        try {
            madnesspleaseignore = getIntent().getParcelableExtra("nChosenVehicle");
        } catch (NullPointerException e) {
            return new Inventory();
        }

        return madnesspleaseignore;
    }

    private void showErrorMessage(int errorMsg) {
        final String errorMessage = getString(errorMsg);
        // Every validation error shares the blank_field1 title; only the message resource changes.
        AlertHelper.showAlert(context, getString(R.string.blank_field1), errorMessage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled; the returned number fills the field without saving, so
        // it counts as a change at the next save.
        if (requestCode == 1) {
            if (data != null && data.getStringExtra("rewardsNumber") != null) {
                rewardsNumberField.setText(data.getStringExtra("rewardsNumber"));
            }
        }
    }

    // Passes every stored vehicle to the uploader
    void syncVehicles() {
        // Opens the vehicle database and hands each stored vehicle to one ServerRequester, passing
        // this activity with each send.
        ServerRequester uploader = new ServerRequester(this);
        VehicleDatabase database = new VehicleDatabase(this);
        database.open();
        for (Vehicle vehicle : (ArrayList<Vehicle>) database.getAllVehicles()) {
            uploader.sendVehicle(vehicle, this);
        }
    }

    /**
     * Logs "profile_creation_failed" or "profile_edit_failed" under the current profile mode; it
     * is not called from this class.
     */
    void trackProfileSaveFailed() {
        AnalyticsTracker.trackEvent(
                context,
                profileMode,
                "action_result",
                "profile_" + profileAction + "_failed"
        );
    }

}
