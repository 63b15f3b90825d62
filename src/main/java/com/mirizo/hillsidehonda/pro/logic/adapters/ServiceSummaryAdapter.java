/*
 * Binds option names from the list given to the constructor. The value for each row comes from the
 * static ScheduleServiceGuideSummary.summaryItems, read at the moment the row is drawn. The two
 * lists line up only by position.
 */
package com.mirizo.hillsidehonda.pro.logic.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.ui.serviceguide.ScheduleServiceGuideSummary;

import java.util.ArrayList;

/**
 * The service summary's option rows: the option's name, and its value from the summary's
 * summaryItems at the same position.
 */
public final class ServiceSummaryAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList optionList;

    public ServiceSummaryAdapter(Context context, ArrayList optionList) {
        this.context = context;
        this.optionList = optionList;
    }

    /**
     * These methods override BaseAdapter even though they have no annotation.
     */
    public final int getCount() {
        return optionList.size();
    }

    public final Object getItem(int position) {
        return optionList.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.service_summary_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.serviceSummaryItemName)).setText((String) optionList.get(position));
        ((TextView) convertView.findViewById(R.id.serviceSummaryItemValue)).setText(
                position < ScheduleServiceGuideSummary.summaryItems.size() ? (String) ScheduleServiceGuideSummary.summaryItems.get(position) : "");
        return convertView;
    }
}
