/*
 * Third step of the wizard. onCreate only finds the pickers and fills the part-of-day spinner.
 * onClick turns the radio choice into a type string, then formats the date, time and part of day,
 * sending only the ones that type uses. It also copies the earlier steps' extras unchanged into
 * the summary's intent. This activity handles both action-bar buttons itself and tells them apart
 * by view id.
 */
package com.mirizo.hillsidehonda.pro.ui.serviceguide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;

import java.util.Locale;

/**
 * Step 3 of the service guide: the next best time, a date (with a part of the day), or a date and
 * time. Next opens the summary with the earlier steps' extras. The drop-off screen opens it in
 * edit mode ("editMode", "vehicleDropOffId").
 */
public class ScheduleServiceGuideStep3 extends AppCompatActivity implements View.OnClickListener {
    RadioGroup typeGroup;
    DatePicker datePicker;
    TimePicker timePicker;
    Spinner timePeriodSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_service_guide_step3);
        AnalyticsTracker.trackScreenView(this, "Service Guide Date Time");

        View actionBarView = ((LayoutInflater) getSupportActionBar().getThemedContext().getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.actionbar_custom_view_next_cancel, null);
        actionBarView.findViewById(R.id.actionbar_cancel).setOnClickListener(this);
        actionBarView.findViewById(R.id.actionbar_next).setOnClickListener(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(actionBarView, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        typeGroup = findViewById(R.id.ScheduleServiceGuideStep3Type);
        datePicker = findViewById(R.id.ScheduleServiceGuideStep3Date);
        timePicker = findViewById(R.id.ScheduleServiceGuideStep3Time);
        timePeriodSpinner = findViewById(R.id.ScheduleServiceGuideStep3TimePeriod);
        // The two parts of the day offered with a specific date.
        timePeriodSpinner.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_item, new String[]{"Morning", "Afternoon"}));
    }

    /** Cancel goes back to step 2; Next opens the summary. */
    public final void onClick(View view) {
        if (view.getId() == R.id.actionbar_cancel) {
            finish();
            return;
        }
        // Returns -1 when no button is checked.
        int checked = typeGroup.getCheckedRadioButtonId();
        // Any id other than the two specific options, including -1, means "next_best".
        String dateTimeType = checked == R.id.ScheduleServiceGuideStep3SpecificDate ? "specific_date"
                : checked == R.id.ScheduleServiceGuideStep3SpecificDateTime ? "specific_date_time" : "next_best";
        // This is the picker's hour in 24-hour form, from 0 to 23.
        int hour = timePicker.getCurrentHour();
        Intent intent = new Intent(this, ScheduleServiceGuideSummary.class);
        intent.putExtra("dateTimeType", dateTimeType);
        intent.putExtra("date", dateTimeType.equals("next_best") ? "Next Best Date & Time"
                : String.format(Locale.US, "%02d/%02d/%04d", datePicker.getMonth() + 1, datePicker.getDayOfMonth(), datePicker.getYear()));
        intent.putExtra("time", dateTimeType.equals("specific_date_time")
                ? String.format(Locale.US, "%d:%02d %s", (hour + 11) % 12 + 1, timePicker.getCurrentMinute(), hour < 12 ? "AM" : "PM") : "");
        // The part of day is sent only with a specific date. The other types send "".
        intent.putExtra("timePeriod", dateTimeType.equals("specific_date") ? (String) timePeriodSpinner.getSelectedItem() : "");
        // These extras pass through unchanged. Missing ones arrive as null, and editMode as false.
        intent.putStringArrayListExtra("chosenServiceItems", getIntent().getStringArrayListExtra("chosenServiceItems"));
        intent.putExtra("vehicleName", getIntent().getStringExtra("vehicleName"));
        intent.putExtra("vehicleDropOffId", getIntent().getStringExtra("vehicleDropOffId"));
        intent.putExtra("editMode", getIntent().getBooleanExtra("editMode", false));
        intent.putExtra("couponCode", getIntent().getStringExtra("couponCode"));
        // The event label carries the chosen type, for example
        // "/date_time_selected/type=next_best".
        AnalyticsTracker.trackEvent(this, "schedule_service_guide", "action_result", "/date_time_selected/type=" + dateTimeType);
        startActivity(intent);
    }
}
