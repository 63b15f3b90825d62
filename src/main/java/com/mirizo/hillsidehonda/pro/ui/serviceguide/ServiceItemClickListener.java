/*
 * Toggles a service in step two's chosenServiceItems on each list tap: a chosen service is
 * removed, otherwise it is added. This path therefore never adds the same entry twice.
 */
package com.mirizo.hillsidehonda.pro.ui.serviceguide;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

final class ServiceItemClickListener
        implements AdapterView.OnItemClickListener {

    ServiceItemClickListener(ScheduleServiceGuideStep2 step, ArrayList services) {
        this.step = step;
        this.services = services;
    }

    public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
        if (this.step.chosenServiceItems.contains(this.services.get(paramInt))) {
            this.step.chosenServiceItems.remove(this.services.get(paramInt));
        } else {
            this.step.chosenServiceItems.add(this.services.get(paramInt));
        }
    }
    final ScheduleServiceGuideStep2 step;

    final ArrayList services;
}
