package com.mirizo.hillsidehonda.pro.ui;

import com.google.android.gms.maps.LocationSource;

/**
 * The parking map's location source. The map arrives asynchronously (onMapReady), after the
 * first onResume, so each later resume attaches this source to it.
 */
final class MapCallbackListener implements LocationSource
{
    final ParkingAssistantActivity activity;

    MapCallbackListener(ParkingAssistantActivity activity)
    {
        this.activity = activity;
    }

    final void onResume()
    {
        if (activity.map != null) {
            activity.map.setLocationSource(this);
        }
    }
}
