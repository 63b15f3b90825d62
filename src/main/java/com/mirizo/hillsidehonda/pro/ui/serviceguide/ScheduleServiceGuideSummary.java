/*
 * Final review screen of the service-guide flow before an appointment request is sent. onCreate
 * reads the date/time fields, service items and vehicle nickname from the intent, loads the
 * vehicle from VehicleDatabase, builds the option rows and wires the listeners. onResume fills the
 * text views and rebuilds the static summaryItems values shown beside those rows. The static
 * helpers take the activity as an argument; sendAppointment starts the SendAppointmentTask whose
 * success dialog leads to ConfirmDialogOkListener.
 */
package com.mirizo.hillsidehonda.pro.ui.serviceguide;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.database.VehicleDatabase;
import com.mirizo.hillsidehonda.pro.data.xml.AppSettings;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.logic.adapters.ServiceSummaryAdapter;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.image.ConnectionHelper;
import com.mirizo.hillsidehonda.pro.logic.image.FeatureFlags;
import com.mirizo.hillsidehonda.pro.logic.image.MigrationCallback;
import com.mirizo.hillsidehonda.pro.logic.models.Vehicle;
import com.mirizo.hillsidehonda.pro.ui.ActionBarTabs;

import java.util.ArrayList;

public class ScheduleServiceGuideSummary extends AppCompatActivity implements MigrationCallback {

    /**
     * Static, so it is shared across instances. onResume adds the rental/loaner answer, then the
     * advisor name, then the notes, in the same order as the optionList rows.
     */
    public static ArrayList summaryItems = new ArrayList();
    /**
     * Static, so notes outlive this screen until they are reassigned. sendAppointment and
     * ConfirmDialogOkListener read this field directly.
     */
    public static String notes = "";
    RelativeLayout sendingOverlay;
    TextView nameView;
    TextView locationView;
    LinearLayout locationLayout;
    TextView vehicleView;
    TextView odometerView;
    TextView serviceItemsView;
    TextView dateTimeView;
    ServiceSummaryAdapter adapter;
    View nextButton;
    View actionBarView;
    ScrollView scrollView;
    ArrayList serviceItems;
    ArrayList optionList;
    CompoundButton privacyToggle;
    Vehicle vehicle;
    boolean showAdvisorSelector;
    Context context = this;
    String vehicleName;
    String date;
    String time;
    String dateTimeType;
    String timePeriod;
    /**
     * Rental/loaner answer kept as text. Only "true", in any case, counts as yes in onResume and
     * sendAppointment.
     */
    String isProjectedDate = "false";
    String requestType;
    String vehicleParams;
    String vehicleDropOffId = "";
    boolean vsmScheduler;
    String pageName;
    int pageMode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_service_guide_summary);

        AnalyticsTracker.trackScreenView(this, "Service Guide Summary");

        actionBarView = ((LayoutInflater) getSupportActionBar().getThemedContext().getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.actionbar_custom_view_next_cancel,null);

        actionBarView.findViewById(R.id.actionbar_cancel).setOnClickListener(new SummaryCancelClickListener(this));

        this.nextButton = actionBarView.findViewById(R.id.actionbar_next);
        this.nextButton.setOnClickListener(new SummaryNextClickListener(this));

        ActionBar actionBar = getSupportActionBar();
        // The mask covers HOME, TITLE and CUSTOM but only CUSTOM is set, so the home icon and
        // title are hidden and the custom next/cancel view is shown.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(actionBarView, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        date = getIntent().getStringExtra("date");
        Log.d("TEST","Date now is: " + date);
        time = getIntent().getStringExtra("time");
        dateTimeType = getIntent().getStringExtra("dateTimeType");
        timePeriod = getIntent().getStringExtra("timePeriod");
        serviceItems = getIntent().getStringArrayListExtra("chosenServiceItems");
        vehicleName = getIntent().getStringExtra("vehicleName"); //vehicle nickname
        VehicleDatabase db = new VehicleDatabase(this);
        db.open();
        // The result is used without a null check below, so vehicleName must match a stored
        // vehicle.
        vehicle = db.getVehicle(vehicleName);

        vehicleDropOffId = getIntent().getStringExtra("vehicleDropOffId");
        if(vehicleDropOffId == null){
            vehicleDropOffId = "0";
        }

        // With values A, B, C this gives "/year=A/make=B/model=C". "/customer_vehicle_id=N" is
        // appended only when getLastServiceTime is positive.
        StringBuilder ganParams = new StringBuilder("/year=" + vehicle.getDriveType() + "/make=" + vehicle.getFuelType() + "/model=" + vehicle.getDealerCode());
        if( vehicle.getLastServiceTime() > 0 ){
            ganParams.append("/customer_vehicle_id=" + vehicle.getLastServiceTime());
        }
        vehicleParams = ganParams.toString();

        boolean editMode = getIntent().getBooleanExtra("editMode", false);
        pageName = editMode ? "my_garage_schedule_service_guide_edit" : "my_garage_schedule_service_guide" ;

        requestType = DealerData.getDealerOrDefault(this).transportType;

        // The advisor row is shown only when the dealer has more than one search option and the
        // screen is not editing an existing appointment.
        showAdvisorSelector = DealerData.getSearchOptions(context).size() > 1 && !editMode;

        optionList = new ArrayList();

        // These checks are case-sensitive, while onResume compares requestType with "none"
        // ignoring case.
        if (requestType.equals("rental")) {
            optionList.add(getString(R.string.request_a_rental));
        } else if (requestType.equals("loaner")) {
            optionList.add(getString(R.string.need_a_loaner_));
        }
        if(showAdvisorSelector){
            optionList.add(getString(R.string.service_advisor));
        }

        // The notes row always comes last, matching the notes entry that onResume always adds
        // last.
        optionList.add("Notes");

        nameView = findViewById(R.id.ScheduleServiceGuide4Name);
        locationView = findViewById(R.id.ScheduleServiceGuide4Location);
        locationLayout = findViewById(R.id.ScheduleServiceGuide4LocationLayout);
        vehicleView = findViewById(R.id.ScheduleServiceGuide4Vehicle);
        odometerView = findViewById(R.id.ScheduleServiceGuide4Odometer);
        serviceItemsView = findViewById(R.id.ScheduleServiceGuide4ServiceItems);
        dateTimeView = findViewById(R.id.ScheduleServiceGuide4DateTime);
        sendingOverlay = findViewById(R.id.ScheduleServiceGuide4SendingImage);
        scrollView = findViewById(R.id.ScheduleServiceGuide4ScrollView);

        ListView listView = findViewById(R.id.ScheduleServiceGuide4ListView);

        adapter = new ServiceSummaryAdapter(this, optionList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SummaryOptionClickListener(this));

        TextView privacyPolicyButton = findViewById(R.id.ScheduleServiceGuide4ShowPrivacyPolicy);
        privacyPolicyButton.setText(Html.fromHtml(getString(R.string.show_privacy_policy)));
        privacyPolicyButton.setOnClickListener(new PrivacyPolicyClickListener(this));

        vsmScheduler = FeatureFlags.isEnabled(context, "vsm_scheduler");

        // Sets this activity as the static ConnectionHelper.listener, typed as a
        // MigrationCallback.
        ConnectionHelper.listener = this;
    }

    @Override
    protected void onResume() {
        // Profile and vehicle text are read again on every resume, so values changed on other
        // screens show when the user comes back.
        SharedPreferences prefs = getSharedPreferences("UserData", 0);

        nameView.setText( prefs.getString("firstName", "notAvailable") + " " + prefs.getString("lastName", ""));
        vehicleView.setText(vehicleName);
        odometerView.setText(vehicle.getMileage());
        serviceItemsView.setText(getServiceItemsText());
        dateTimeView.setText(this.date);
        // Cleared before refilling so that repeated resumes don't pile up duplicate entries.
        summaryItems.clear();

        // Any transport type other than "none" (case-insensitive) gets the rental/loaner choice.
        if(!requestType.equalsIgnoreCase("none")){
            summaryItems.add(isProjectedDate.equalsIgnoreCase("true") ? "Yes" : "No");
        }

        if(showAdvisorSelector){
            summaryItems.add( DealerData.getSelectedOption(context).getName());
        }

        // A note of one character counts as empty: "A" shows the no_notes text, while "OK" is
        // shown as written.
        if(notes.length() > 1) {
            summaryItems.add(notes);
        } else {
            summaryItems.add(getString(R.string.no_notes));
        }

        // The location row is shown and made tappable only when AppSettings reports a default
        // location; otherwise its layout visibility is left unchanged.
        if(AppSettings.isDefaultLocation(context)){
            locationLayout.setVisibility(View.VISIBLE);
            locationView.setText(DealerData.getDealerOrDefault(context).name);
            locationLayout.setOnClickListener(new LocationClickListener(this));
        }

        adapter.notifyDataSetChanged();

        super.onResume();
    }

    @Override
    public final void onMigrationFinished() {
        // This passes the tab as the String "my_garage", while the other listeners pass the int 0.
        Intent localIntent = new Intent(this, ActionBarTabs.class);
        localIntent.putExtra("tab", "my_garage");
        localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(localIntent);
    }

    @Override
    public final void onMigrationStarted() {
        new SummaryMigrationTask(this).execute(new Void[0]);
    }

    /**
     * Joins serviceItems with ", " and no trailing separator. ["Oil", "Brakes"] gives "Oil,
     * Brakes", one item gives just that item, and an empty list gives "". serviceItems must be
     * non-null.
     */
    final String getServiceItemsText() {
        String str = "";
        int i = 0;
        while (true) {
            if (this.serviceItems.size() <= i) {
                return str;
            }
            int next = i + 1;
            // next equals the size only on the last item, which is why the last item gets no
            // separator.
            if (next != this.serviceItems.size()) {
                str = str + ((String)this.serviceItems.get(i)) + ", ";
            } else {
                str = str + ((String)this.serviceItems.get(i));
            }
            i = next;
        }
    }

    /**
     * Reads the selected advisor and the optional coupon, puts the sending overlay on top, then
     * starts the send task. Only SendAppointmentTask's failure branch hides the overlay again.
     */
    static void sendAppointment(ScheduleServiceGuideSummary summary) {
        String advisorId = DealerData.getSelectedOption(summary.context).getId();
        String couponCode = summary.getIntent().getStringExtra("couponCode") == null ? "" : summary.getIntent().getStringExtra("couponCode");
        // "0" means no specific advisor was chosen
        String selectedAdvisorId = advisorId.equalsIgnoreCase("0") ? "" : advisorId;
        summary.sendingOverlay.setVisibility(View.VISIBLE);
        summary.sendingOverlay.bringToFront();
        // The rental/loaner choice (SummaryOptionClickListener): only "true", in any letter case, asks for one.
        Boolean projectedDate = summary.isProjectedDate.equalsIgnoreCase("true") ? Boolean.TRUE : Boolean.FALSE;
        // Passed as a positional array in MessageSendTask's order (comment, ..., loaner, advisor, notes).
        Object[] params = {summary.context, summary.vehicle, couponCode, summary.getServiceItemsText(), summary.dateTimeType,
                summary.date, summary.time, summary.timePeriod, projectedDate, selectedAdvisorId, notes};
        new SendAppointmentTask(summary).execute(params);
    }

    static void runSummaryTask(ScheduleServiceGuideSummary summary) {
        new SummaryTask(summary).execute(new Void[0]);
    }

    static void trackAppointmentResult(ScheduleServiceGuideSummary summary) {
        // Produces "appointment_edited" or "appointment_created" followed directly by the vehicle
        // path, for example "appointment_created/year=A/make=B/model=C".
        String action = summary.getIntent().getBooleanExtra("editMode", false) ? "appointment_edited" + summary.vehicleParams
                : "appointment_created" + summary.vehicleParams;
        AnalyticsTracker.trackEvent(summary.context, summary.pageName, "action_result", action);
    }
}
