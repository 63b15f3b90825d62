/*
 * Builds the widget's view from the pro_widget layout on each update and makes a tap anywhere on
 * proWidgetLayout start VehicleDropOffActivity; the drop-off status text is not set here.
 */
package com.mirizo.hillsidehonda.pro.data;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.ui.VehicleDropOffActivity;

/**
 * The home-screen widget (layout pro_widget). VehicleDropOffActivity writes the drop-off status
 * into it; a tap opens the drop-off screen.
 */
public class MyWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.pro_widget);
        Intent intent = new Intent(context, VehicleDropOffActivity.class);
        // Request code 0 with no flags means each update gets back the same PendingIntent if one
        // already exists for this intent, and the one RemoteViews is applied to every id in
        // appWidgetIds.
        views.setOnClickPendingIntent(R.id.proWidgetLayout, PendingIntent.getActivity(context, 0, intent, 0));
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }
}
