/*
 * Shows three switches for sales, service and general notifications and wires each to its own
 * NotificationCheckedListener. onCreate shows the loading layout and starts
 * NotificationSettingsLoadTask, and the save menu item starts NotificationSettingsSaveTask.
 * applySettings sets the switches from a map of string values keyed sales, service and general.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.logic.image.ActionBarHelper;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;

import java.util.HashMap;

public class NotificationSettingsActivity extends AppCompatActivity {

    HashMap settings;

    LinearLayout loadingLayout;

    CompoundButton salesSwitch;
    CompoundButton serviceSwitch;
    CompoundButton generalSwitch;

    /**
     * Set as view tags in onCreate: 0 for sales, 1 for service, 2 for general.
     */
    final String tagSales = "0";
    final String tagService = "1";
    final String tagGeneral = "2";

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_settings);

        context = this;

        AnalyticsTracker.trackScreenView(this, "Notification Settings");

        loadingLayout = (LinearLayout) findViewById(R.id.notification_settings_loading_layout);
        loadingLayout.setVisibility(View.VISIBLE);

        salesSwitch = (CompoundButton) findViewById(R.id.notification_settings_sales_switch);
        salesSwitch.setTag(tagSales);
        serviceSwitch = (CompoundButton) findViewById(R.id.notification_settings_service_switch);
        serviceSwitch.setTag(tagService);
        generalSwitch = (CompoundButton) findViewById(R.id.notification_settings_general_switch);
        generalSwitch.setTag(tagGeneral);

        // Listeners are attached before the load task starts, and CompoundButton.setChecked
        // notifies the listener whenever it changes the state, so applySettings triggers them for
        // any switch it flips.
        salesSwitch.setOnCheckedChangeListener(createCheckedListener());
        serviceSwitch.setOnCheckedChangeListener(createCheckedListener());
        generalSwitch.setOnCheckedChangeListener(createCheckedListener());

        new NotificationSettingsLoadTask(this).execute();

        ActionBarHelper.setupActionBar(this, false, "Notification Settings");
    }

    private CompoundButton.OnCheckedChangeListener createCheckedListener() {

        // Each call builds a new listener, so the three switches never share one instance.
        CompoundButton.OnCheckedChangeListener listener = new NotificationCheckedListener(this);

        return listener;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.identity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.menu_identity_save) {
            AnalyticsTracker.trackEvent(context, "notification_settings", "button_press", "save");
            new NotificationSettingsSaveTask(this).execute();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    // Settings missing from the map are shown as enabled
    void applySettings(HashMap map) {
        if (map.containsKey("sales")) {
            // Boolean.parseBoolean returns true only for "true" in any letter case, so "TRUE"
            // checks the switch while "yes" or a null value unchecks it. A non-String value would
            // throw ClassCastException at the cast.
            salesSwitch.setChecked(Boolean.parseBoolean((String) map.get("sales")));
        } else {
            salesSwitch.setChecked(true);
        }
        if (map.containsKey("service")) {
            serviceSwitch.setChecked(Boolean.parseBoolean((String) map.get("service")));
        } else {
            serviceSwitch.setChecked(true);
        }
        if (map.containsKey("general")) {
            generalSwitch.setChecked(Boolean.parseBoolean((String) map.get("general")));
            // The early return stands in for an else. With the key present, general keeps its
            // mapped value; without the key, control falls through and the switch is enabled.
            return;
        }
        generalSwitch.setChecked(true);
    }


}
