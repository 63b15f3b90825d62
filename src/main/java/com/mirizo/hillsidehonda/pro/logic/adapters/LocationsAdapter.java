/*
 * Lists the given names in the platform's one-line text row, in array order.
 */
package com.mirizo.hillsidehonda.pro.logic.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * One text row per location name.
 */
public final class LocationsAdapter extends ArrayAdapter {
    public LocationsAdapter(Context context, String[] names) {
        super(context, android.R.layout.simple_list_item_1, names);
    }
}
