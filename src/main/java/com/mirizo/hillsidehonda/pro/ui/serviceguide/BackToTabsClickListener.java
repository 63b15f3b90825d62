/*
 * Returns from the second service-guide step to ActionBarTabs with tab index 0.
 * FLAG_ACTIVITY_CLEAR_TOP brings an ActionBarTabs instance already on the back stack to the front
 * and finishes the activities above it, including this step.
 */
package com.mirizo.hillsidehonda.pro.ui.serviceguide;

import android.content.Intent;
import android.view.View;

import com.mirizo.hillsidehonda.pro.ui.ActionBarTabs;

final class BackToTabsClickListener implements View.OnClickListener {
    BackToTabsClickListener(ScheduleServiceGuideStep2 step) {
        this.step = step;
    }

    final ScheduleServiceGuideStep2 step;

    public final void onClick(View paramView) {
        Intent localIntent = new Intent(this.step, ActionBarTabs.class);
        localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        localIntent.putExtra("tab", 0);
        this.step.startActivityForResult(localIntent, 0);
    }
}
