/*
 * Logs a privacy-policy button press under the activity's profileMode category, then opens
 * PrivacyPolicyActivity from the identity activity.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.content.Intent;
import android.view.View;

import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;

final class PrivacyPolicyClickListener implements View.OnClickListener {

    final IdentityActivity activity;

    PrivacyPolicyClickListener(IdentityActivity identityActivity) {
        activity = identityActivity;
    }

    @Override
    public final void onClick(View view) {
        // The category comes from profileMode, so these events are grouped by the activity's
        // current profile mode.
        AnalyticsTracker.trackEvent(activity.context, activity.profileMode, "button_press", "view_privacy_policy");
        Intent intent = new Intent(activity.context, PrivacyPolicyActivity.class);
        activity.startActivity(intent);
    }
    
}
