/*
 * Click listener that starts the privacy policy screen from the summary, passing the flag in the
 * intent.
 */
package com.mirizo.hillsidehonda.pro.ui.serviceguide;

import android.content.Intent;
import android.view.View;

import com.mirizo.hillsidehonda.pro.ui.PrivacyPolicyActivity;

/** Shows the privacy policy for reading, without accept or decline buttons. */
final class PrivacyPolicyClickListener implements View.OnClickListener {
    final ScheduleServiceGuideSummary summary;

    PrivacyPolicyClickListener(ScheduleServiceGuideSummary summary) {
        this.summary = summary;
    }

    public final void onClick(View paramView) {
        Intent intent = new Intent(this.summary, PrivacyPolicyActivity.class);
        // false asks the policy screen for its read-only form.
        intent.putExtra("displayAcceptDeclineButtons", false);
        this.summary.startActivity(intent);
    }
}
