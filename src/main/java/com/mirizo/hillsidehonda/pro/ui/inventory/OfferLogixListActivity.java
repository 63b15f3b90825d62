/*
 * Builds a sectioned list of financing deals from a parcelable array. A first pass collects the
 * distinct loan types in the order they first appear. A second pass emits, for each type, a
 * divider row followed by that type's deals. The resulting array, dividers included, goes to both
 * the adapter and the click listener, so a list position means the same row to both.
 */
package com.mirizo.hillsidehonda.pro.ui.inventory;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ListView;

import com.mirizo.hillsidehonda.pro.logic.adapters.OfferLogixAdapter;
import com.mirizo.hillsidehonda.pro.logic.image.ActionBarHelper;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.models.Inventory;
import com.mirizo.hillsidehonda.pro.logic.models.OfferLogixDeal;

import java.util.ArrayList;

/**
 * The deals of the "dealsArray" extra, grouped by loan type, each group headed by a divider row.
 */
public class OfferLogixListActivity extends AppCompatActivity {
    Context context;
    Inventory vehicle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        vehicle = getIntent().getParcelableExtra("chosenVehicle");
        AnalyticsTracker.trackScreenView(this, "Inventory OfferLogix List");
        ActionBarHelper.setup(this, true, getIntent().getStringExtra("carType"));

        // The elements arrive as Parcelable and are cast to OfferLogixDeal wherever they are read.
        Parcelable[] received = getIntent().getParcelableArrayExtra("dealsArray");
        ArrayList<OfferLogixDeal> rows = new ArrayList<OfferLogixDeal>();
        ArrayList<String> types = new ArrayList<String>();
        // contains on a list keeps the first-seen order and drops repeated types.
        for (Parcelable deal : received) {
            if (!types.contains(((OfferLogixDeal) deal).getLoanType())) {
                types.add(((OfferLogixDeal) deal).getLoanType());
            }
        }
        // For example, deals of types A, B, A become [divider A, deal 1, deal 3, divider B, deal
        // 2]. Every deal is scanned once per type.
        for (String type : types) {
            // A divider is an empty deal that carries only the type text and the divider flag.
            OfferLogixDeal divider = new OfferLogixDeal();
            divider.setTypeDescription(type);
            divider.setDivider(true);
            rows.add(divider);
            for (Parcelable deal : received) {
                if (type.equals(((OfferLogixDeal) deal).getLoanType())) {
                    rows.add((OfferLogixDeal) deal);
                }
            }
        }
        // Dividers stay in the array so the listener's positions line up with the adapter's rows.
        OfferLogixDeal[] deals = rows.toArray(new OfferLogixDeal[rows.size()]);

        // The list is created in code and used as the whole content view; no layout resource is
        // involved.
        ListView list = new ListView(this);
        list.setAdapter(new OfferLogixAdapter(this, deals));
        list.setOnItemClickListener(new OfferLogixListClickListener(this, deals));
        setContentView(list);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
