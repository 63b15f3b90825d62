/*
 * Builds one list of phone entries: the stored dealer's own numbers first, then each dealer
 * group's numbers in OptionList order. Row positions index this list both for the adapter and for
 * dialing. With two dealer numbers and groups holding one and three, there are six rows, and rows
 * 0 to 1 belong to the dealer.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.data.xml.OptionList;
import com.mirizo.hillsidehonda.pro.logic.image.ActionBarHelper;
import com.mirizo.hillsidehonda.pro.logic.image.AlertHelper;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.models.AddressInfo;
import com.mirizo.hillsidehonda.pro.logic.models.Dealer;
import com.mirizo.hillsidehonda.pro.logic.models.DealerGroup;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the stored dealer's roadside numbers, then its manufacturers' unless the dealer overrides
 * them. A tap goes to RoadsideItemClickListener, which dials.
 */
public class RoadsideAssistanceActivity extends AppCompatActivity {
    Context context;
    Context appContext;
    ArrayList items;
    /**
     * This holds the row to dial once the phone permission is granted.
     */
    int selectedIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.generic_list_view);
        context = this;
        appContext = getApplicationContext();
        AnalyticsTracker.trackScreenView(this, "Roadside Assistance");
        ActionBarHelper.setUp(this, true, "Roadside Assistance");

        Dealer dealer = DealerData.getStoredDealer(context);
        // The copy into a new ArrayList is needed because Arrays.asList is fixed-size, and addAll
        // on it would throw UnsupportedOperationException.
        items = new ArrayList(Arrays.asList(dealer.roadsideNumbers));
        if (!dealer.overrideManufacturerRoadsideNumbers) {
            for (Object group : OptionList.getItems(context)) {
                items.addAll(Arrays.asList(((DealerGroup) group).roadsideNumbers));
            }
        }
        ListView listView = (ListView) findViewById(R.id.genericListView);
        listView.setAdapter(new RoadsideAssistanceAdapter(this, context, items));
        listView.setOnItemClickListener(new RoadsideItemClickListener(this));
    }

    // The CALL_PHONE answer to RoadsideItemClickListener's request 1: dials the row tapped then.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is empty when the permission request is cancelled, so its length is checked
        // before index 0 is read.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            dialNumber(this, selectedIndex);
        }
    }

    static void dialNumber(RoadsideAssistanceActivity activity, int index) {
        // The index must match the adapter's row order, and each item is cast to AddressInfo to
        // get its number.
        AlertHelper.callNumber(activity.context, ((AddressInfo) activity.items.get(index)).getNumber());
    }
}
