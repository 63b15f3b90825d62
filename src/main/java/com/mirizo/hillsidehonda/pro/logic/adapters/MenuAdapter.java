/*
 * Drives the contact drawer. The constructor fixes the action keys once (six in main mode;
 * otherwise three plus extras chosen by the selected department's website, type and hours), and
 * the row layout follows from their count. For example, with six labels and three departments,
 * getCount is 10, rows 1–6 are actions and rows 7–9 are departments. Callers map a clicked
 * position back through isMainItem, isDepartmentItem, getDepartmentIndex and getLabels.
 */
package com.mirizo.hillsidehonda.pro.logic.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.data.xml.DepartmentManager;
import com.mirizo.hillsidehonda.pro.logic.models.CatalogItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Rows of the contact drawer (ContactUsMenu). Row 0 is the main dealer row; rows 1..n are the
 * actions of the main dealer or of the selected department, whose keys getLabels gives (row - 1);
 * the department rows follow.
 */
public final class MenuAdapter extends BaseAdapter {
    private final Context context;
    private final List departments;
    private final String[] labels;
    private final String mainName;

    public MenuAdapter(Context context, DepartmentManager departmentData, boolean mainMode) {
        this.context = context;
        this.departments = departmentData.getDepartments();
        // The dealer name is read only once, so a later change to the stored dealer shows only in
        // a new adapter.
        this.mainName = DealerData.getStoredDealer(context).name;
        ArrayList<String> keys = new ArrayList<>();
        if (mainMode) {
            keys.addAll(Arrays.asList("phone", "directions", "email", "website", "postboard", "roadside"));
        } else {
            CatalogItem department = departmentData.getSelectedDepartment();
            keys.addAll(Arrays.asList("phone", "directions", "email"));
            if (department.websiteUrl.length() > 0) keys.add("website");
            // Each type test adds at most one key. For a "sales" department that has a website and
            // hours, the labels are phone, directions, email, website, quote, hours.
            if (department.type.equalsIgnoreCase("service")) keys.add("schedule");
            if (department.type.equalsIgnoreCase("parts")) keys.add("order");
            if (department.type.equalsIgnoreCase("sales") || department.type.equalsIgnoreCase("used_sales")) keys.add("quote");
            if (department.type.equalsIgnoreCase("body_shop")) keys.add("estimate");
            if (department.hours.length() > 0) keys.add("hours");
        }
        // The labels stay fixed from here on, and every position calculation below depends on
        // their length.
        this.labels = keys.toArray(new String[keys.size()]);
    }

    public final String[] getLabels() {
        return labels;
    }

    public final boolean isMainItem(int position) {
        return position == 0;
    }

    public final boolean isDepartmentItem(int position) {
        return position > labels.length;
    }

    public final int getDepartmentIndex(int position) {
        // With six labels, row 7 gives department index 0.
        return position - labels.length - 1;
    }

    public final boolean hasCategory(String type) {
        // Uses > 0 so that "main" (row 0) and a type that is not found (-1) both give false. Any
        // department that is found sits at row labels.length + 1 or later.
        return indexOfCategory(type) > 0;
    }

    /** The row of the main dealer ("main") or of the first department of the type; -1 if none. */
    public final int indexOfCategory(String type) {
        if (type.equals("main")) return 0;
        for (int i = 0; i < departments.size(); i++) {
            if (((CatalogItem) departments.get(i)).type.equalsIgnoreCase(type)) return labels.length + 1 + i;
        }
        return -1;
    }

    @Override
    public int getCount() {
        return 1 + labels.length + departments.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object is given; what a row means comes only from its position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because the root of simple_list_item_1 is a TextView.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        if (isMainItem(position)) row.setText(mainName);
        else if (isDepartmentItem(position)) row.setText(((CatalogItem) departments.get(getDepartmentIndex(position))).name);
        else row.setText(labelText(labels[position - 1]));
        return row;
    }

    private static String labelText(String key) {
        switch (key) {
            case "phone": return "Call";
            case "directions": return "Directions";
            case "email": return "Send Feedback";
            case "website": return "Website";
            case "postboard": return "Messages";
            case "roadside": return "Roadside Assistance";
            case "schedule": return "Schedule Service";
            case "order": return "Order a Part";
            case "quote": return "Get a Quote";
            case "estimate": return "Schedule Estimate";
            // Among the keys the constructor builds, only "hours" reaches this default.
            default: return "Hours";
        }
    }
}
