/*
 * Second step of the wizard. It lists the service types of the first service department as a
 * multiple-choice list. chosenServiceItems starts empty, and both the item listener and the Next
 * listener receive this activity, so they share it. Cancel uses BackToTabsClickListener instead of
 * simply finishing the screen.
 */
package com.mirizo.hillsidehonda.pro.ui.serviceguide;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.xml.DepartmentManager;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.models.CatalogItem;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Step 2 of the service guide: the service items to choose, the service department's service
 * types. Next (ServiceItemsNextClickListener) needs at least one.
 */
public class ScheduleServiceGuideStep2 extends AppCompatActivity {
    Context context = this;
    /**
     * Starts empty on each creation of this screen.
     */
    ArrayList chosenServiceItems = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_service_guide_step2);
        AnalyticsTracker.trackScreenView(this, "Service Guide Service Items");

        View actionBarView = ((LayoutInflater) getSupportActionBar().getThemedContext().getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.actionbar_custom_view_next_cancel, null);
        actionBarView.findViewById(R.id.actionbar_cancel).setOnClickListener(new BackToTabsClickListener(this));
        actionBarView.findViewById(R.id.actionbar_next).setOnClickListener(new ServiceItemsNextClickListener(this));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(actionBarView, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ArrayList services = new ArrayList();
        // Takes the first department whose type is "service", ignoring case, and that has a
        // non-empty serviceTypes. The break skips all later departments.
        for (Object department : DepartmentManager.getDepartments(this)) {
            if (((CatalogItem) department).type.equalsIgnoreCase("service") && ((CatalogItem) department).serviceTypes.length() > 0) {
                // The split does no trimming. For example, "Oil Change, Tires" gives "Oil Change"
                // and " Tires". If no department qualifies, the list stays empty.
                services.addAll(Arrays.asList(((CatalogItem) department).serviceTypes.split(",")));
                break;
            }
        }
        ListView listView = findViewById(R.id.ScheduleServiceGuideStep2ListView);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice, services));
        // The listener gets the services list so it can map a tapped position to its name.
        listView.setOnItemClickListener(new ServiceItemClickListener(this, services));
    }
}
