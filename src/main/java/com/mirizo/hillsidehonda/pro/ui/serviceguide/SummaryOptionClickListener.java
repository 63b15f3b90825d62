/*
 * Handles clicks on the summary's option list. The label at the clicked position picks the action:
 * the rental or loaner rows flip a flag in place, the advisor row opens
 * ScheduleServiceGuideServiceAdvisor, and any other label opens Notes.
 */
package com.mirizo.hillsidehonda.pro.ui.serviceguide;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.ui.Notes;

/**
 * The summary's option rows: the rental or loaner row toggles No/Yes, the advisor row opens the
 * advisor selector, Notes opens the notes screen.
 */
final class SummaryOptionClickListener implements AdapterView.OnItemClickListener {
    final ScheduleServiceGuideSummary summary;

    SummaryOptionClickListener(ScheduleServiceGuideSummary summary) {
        this.summary = summary;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // optionList and summaryItems are both read by the same position, so the two lists must
        // stay in step row for row.
        String option = (String) this.summary.optionList.get(position);
        AnalyticsTracker.trackEvent(this.summary.context, this.summary.pageName, "button_press", option);
        if (option.equals(this.summary.getString(R.string.request_a_rental)) || option.equals(this.summary.getString(R.string.need_a_loaner_))) {
            // isProjectedDate holds the text "true" or "false"; any value not equal to "true"
            // (case ignored) becomes "true", and "true" becomes "false".
            this.summary.isProjectedDate = this.summary.isProjectedDate.equalsIgnoreCase("true") ? "false" : "true";
            // The row's shown value is rewritten as Yes or No from the new flag, and
            // notifyDataSetChanged redraws the list.
            ScheduleServiceGuideSummary.summaryItems.set(position, this.summary.isProjectedDate.equals("true") ? "Yes" : "No");
            this.summary.adapter.notifyDataSetChanged();
        } else if (option.equals(this.summary.getString(R.string.service_advisor))) {
            this.summary.startActivity(new Intent(this.summary, ScheduleServiceGuideServiceAdvisor.class));
        } else {
            this.summary.startActivity(new Intent(this.summary, Notes.class));
        }
    }
}
