/*
 * Moves from service selection to step three. When at least one service is chosen, it joins the
 * choices, logs them with the incoming vehicle path, and starts ScheduleServiceGuideStep3 with the
 * nickname, chosen items, coupon code and that path. When none are chosen, it shows the
 * selectionRequired toast and stays on the screen.
 */
package com.mirizo.hillsidehonda.pro.ui.serviceguide;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;

import java.util.Iterator;

final class ServiceItemsNextClickListener
        implements View.OnClickListener {

    ServiceItemsNextClickListener(ScheduleServiceGuideStep2 step) {
        this.step = step;
    }

    final ScheduleServiceGuideStep2 step;

    public final void onClick(View paramView) {
        String str = "";

        if(step.chosenServiceItems.size() != 0) {
            Iterator localIterator = this.step.chosenServiceItems.iterator();
            // Items are appended until the iterator runs out; then the tracking and the launch
            // happen once and the loop breaks.
            do {
                if (!localIterator.hasNext()) {
                    AnalyticsTracker.trackEvent(this.step.context, "schedule_service_guide", "action_result", "/service_types_selected/service_types=" + str + this.step.getIntent().getStringExtra("ganParams"));

                    Intent localIntent = new Intent(this.step, ScheduleServiceGuideStep3.class);
                    localIntent.putExtra("vehicleName", this.step.getIntent().getStringExtra("vehicleName"));
                    localIntent.putStringArrayListExtra("chosenServiceItems", this.step.chosenServiceItems);
                    localIntent.putExtra("couponCode", this.step.getIntent().getStringExtra("couponCode"));
                    localIntent.putExtra("ganParams", this.step.getIntent().getStringExtra("ganParams"));
                    this.step.startActivity(localIntent);
                    break;
                }
                // Each item gets a trailing comma, so ["Oil", "Brakes"] is logged as
                // "Oil,Brakes,", unlike the ", " join on the summary screen.
                str = str + localIterator.next() + ",";
            } while (true);
        } else {
            Toast.makeText(this.step.context, this.step.getString(R.string.selectionRequired), Toast.LENGTH_LONG).show();
        }
    }
}
