/*
 * Fills a plain list with dealer names from DealerData and hands item taps to a listener built
 * with this activity. The visible dealers are also kept in the package-visible locations field,
 * next to the names shown in the list.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.logic.image.ActionBarHelper;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;

import java.util.ArrayList;

/**
 * Lists the visible dealers by name. Taps go to PreferredLocationClickListener.
 */
public class PreferredLocationSelectorActivity extends AppCompatActivity {
    RelativeLayout progressLayout;
    ListView listView;
    Context context;
    ArrayList locations;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.generic_list_view);
        context = this;
        AnalyticsTracker.trackScreenView(this, "Preferred Location Selector");


        listView = (ListView) findViewById(R.id.genericListView);
        progressLayout = (RelativeLayout) findViewById(R.id.genericListViewProgressBarLayout);

        ActionBarHelper.setUp(this, false, null);

        // The raw cast keeps locations as an untyped list, and the adapter's names come from a
        // separate getDealerNames call rather than from this list.
        locations = (ArrayList) DealerData.getVisibleDealers(context);

        // Fill the list with the dealer names.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, DealerData.getDealerNames(context));
        listView.setAdapter(adapter);

        // The listener is given the activity itself, so it can reach the fields set above.
        PreferredLocationClickListener listener = new PreferredLocationClickListener(this);
        listView.setOnItemClickListener(listener);
    }

}
