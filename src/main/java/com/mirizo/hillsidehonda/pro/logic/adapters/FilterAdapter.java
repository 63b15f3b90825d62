/*
 * Feeds a list of check-box rows for one level of the inventory search. setOptions rebuilds the
 * row list with "All" first; getView reuses each row's FilterViewHolder through the view tag, sets
 * the label, and works out the check from the search data that the constructor took from the
 * InventorySearchActivity. Each bind attaches a new FilterCheckListener tied to this adapter and
 * that row's holder.
 */
package com.mirizo.hillsidehonda.pro.logic.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.xml.InventorySearchData;
import com.mirizo.hillsidehonda.pro.ui.inventory.InventorySearchActivity;

import java.util.ArrayList;

/**
 * The choices of the current search level as check-box rows, headed by "All". A row is checked
 * when filters (the search activity's search data) holds its value; "All" when the level holds
 * none.
 */
public final class FilterAdapter extends BaseAdapter {
    final Activity activity;
    InventorySearchData filters;
    ArrayList options = new ArrayList();

    public FilterAdapter(Activity activity) {
        this.activity = activity;
        // The activity passed in must be an InventorySearchActivity, or this cast throws.
        this.filters = ((InventorySearchActivity) activity).searchData;
    }

    public final void setOptions(ArrayList choices) {
        // Builds a new list instead of editing the old one. "All" always stays at position 0, and
        // an empty choices list leaves only that row.
        options = new ArrayList();
        options.add("All");
        options.addAll(choices);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = activity.getLayoutInflater().inflate(R.layout.pro_inventory_filter_list_item, parent, false);
            FilterViewHolder holder = new FilterViewHolder();
            holder.filterLabel = (TextView) row.findViewById(R.id.filterLabel);
            holder.filterCheckBox = (CheckBox) row.findViewById(R.id.filterCheckBox);
            row.setTag(holder);
        }
        FilterViewHolder holder = (FilterViewHolder) row.getTag();
        String label = (String) options.get(position);
        holder.filterLabel.setText(label);
        // Removes the listener first, so that setChecked on a recycled row does not fire the
        // listener left over from the row it showed before.
        holder.filterCheckBox.setOnCheckedChangeListener(null);
        // With no values held at this level, row 0 ("All") is checked. Once "Red" is held, row 0
        // is unchecked and only the "Red" row is checked.
        holder.filterCheckBox.setChecked(position == 0 ? !filters.hasValues() : filters.containsValue(label));
        holder.filterCheckBox.setOnCheckedChangeListener(new FilterCheckListener(this, holder));
        return row;
    }
}
