/*
 * Saves the service advisor picked from a list in UserPrefs and then finishes the picker screen.
 */
package com.mirizo.hillsidehonda.pro.ui.serviceguide;

import android.view.View;
import android.widget.AdapterView;

import com.mirizo.hillsidehonda.pro.data.UserPrefs;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.models.ServiceRecord;

import java.util.List;

final class ServiceAdvisorItemClickListener implements AdapterView.OnItemClickListener {
    final ScheduleServiceGuideServiceAdvisor advisor;
    final List advisorList;

    ServiceAdvisorItemClickListener(ScheduleServiceGuideServiceAdvisor advisor, List advisors) {
        this.advisor = advisor;
        advisorList = advisors;
    }

    public final void onItemClick(AdapterView paramAdapterView, View paramView, int position, long id) {
        // Position 0 is logged as "any" instead of an id. The id saved below, however, is read
        // from advisorList at the tapped position in every case, including 0.
        String advisorId = position == 0 ? "any" : ((ServiceRecord) this.advisorList.get(position)).getId();

        AnalyticsTracker.trackEvent(this.advisor.context, "my_garage_schedule_service_guide_service_advisor_selector",
                "button_press", "advisor_selected/advisor_id=" + advisorId);

        // The picker finishes only after the id has been stored.
        UserPrefs.saveServiceAdvisorId(this.advisor.context, ((ServiceRecord)this.advisorList.get(position)).getId());
        this.advisor.finish();
    }
}
