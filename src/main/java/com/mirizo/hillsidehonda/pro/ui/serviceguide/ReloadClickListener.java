/*
 * Forwards a tap to the static ScheduleServiceGuideStep1.reload, passing the step it was built
 * with.
 */
package com.mirizo.hillsidehonda.pro.ui.serviceguide;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
    ReloadClickListener(ScheduleServiceGuideStep1 step) {
        this.step = step;
    }

    final ScheduleServiceGuideStep1 step;

    public final void onClick(View paramView) {
        ScheduleServiceGuideStep1.reload(this.step);
    }
}
