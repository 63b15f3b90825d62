/*
 * Binds AddressInfo entries into the platform's two-line row, with getName on the top line and
 * getNumber below. Recycled rows are reused as they are, and the views are looked up on each bind.
 */
package com.mirizo.hillsidehonda.pro.logic.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirizo.hillsidehonda.pro.logic.models.AddressInfo;

import java.util.ArrayList;

/**
 * Rows of roadside numbers (AddressInfo): the name over the number.
 */
public class RoadsideListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The caller's list is kept by reference, not copied.
     */
    private final ArrayList items;

    public RoadsideListAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // simple_list_item_2 provides the text1 and text2 views used below.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        AddressInfo number = (AddressInfo) items.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(number.getName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(number.getNumber());
        return convertView;
    }
}
