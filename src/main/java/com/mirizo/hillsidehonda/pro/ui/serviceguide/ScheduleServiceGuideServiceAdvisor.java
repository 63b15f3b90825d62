/*
 * Shows the service advisors from DealerData as a single-choice list and checks the stored option.
 * The names list is built parallel to the advisor list, so row i shows advisor i. The item
 * listener receives the advisor list to map a tapped row back to its record.
 */
package com.mirizo.hillsidehonda.pro.ui.serviceguide;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.logic.image.ActionBarHelper;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.models.ServiceRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The dealer's service advisors ("Any" first), the stored choice checked. A tap stores the choice
 * and closes (ServiceAdvisorItemClickListener).
 */
public class ScheduleServiceGuideServiceAdvisor extends AppCompatActivity {
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_service_guide_service_advisor);
        AnalyticsTracker.trackScreenView(this, "Service Advisor Selector");
        ActionBarHelper.setupActionBar(this, false, getString(R.string.service_advisor));

        // Each element is cast to ServiceRecord below.
        List advisors = DealerData.getSearchOptions(this);
        ArrayList names = new ArrayList();
        for (Object advisor : advisors) {
            names.add(((ServiceRecord) advisor).getName());
        }
        ListView listView = findViewById(R.id.ScheduleServiceGuideServiceAdvisorListView);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The adapter shows only the names; the ServiceRecord objects stay in advisors.
        listView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, names));
        // Checks the row whose index in advisors matches the stored option. This relies on how
        // ServiceRecord implements equals.
        listView.setItemChecked(advisors.indexOf(DealerData.getSelectedOption(this)), true);
        listView.setOnItemClickListener(new ServiceAdvisorItemClickListener(this, advisors));
    }
}
