/*
 * An ArrayAdapter of Link objects that uses the platform's simple_list_item_1 row, whose view is a
 * TextView. getView lets the superclass inflate or recycle the row, then replaces the default
 * toString() text with the link's title.
 */
package com.mirizo.hillsidehonda.pro.logic.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mirizo.hillsidehonda.pro.logic.models.Link;

import java.util.ArrayList;

/**
 * Rows of the bank chooser dialog: one row per bank link, showing its name.
 */
public final class BankAdapter extends ArrayAdapter {
    public BankAdapter(Activity activity, ArrayList banks) {
        super(activity, android.R.layout.simple_list_item_1, banks);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(((Link) getItem(position)).title);
        return row;
    }
}
