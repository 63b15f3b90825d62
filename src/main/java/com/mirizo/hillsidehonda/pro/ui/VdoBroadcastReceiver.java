/*
 * Reloads the drop off data when a broadcast of type vdo arrives, and stops that broadcast from
 * reaching other receivers.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class VdoBroadcastReceiver extends BroadcastReceiver
{
    VdoBroadcastReceiver(VehicleDropOffActivity vehicledropoffactivity)
    {
        super();
        activity = vehicledropoffactivity;
    }

    public final void onReceive(Context context, Intent intent)
    {
        // The type extra must be present, because a null value throws on this comparison.
        if(intent.getStringExtra("type").equals("vdo"))
        {
            (new FetchDropOffDataTask(activity, (byte)0)).execute(new Void[0]);
            // Has effect only for ordered broadcasts.
            abortBroadcast();
        }
    }

    final VehicleDropOffActivity activity;
}
