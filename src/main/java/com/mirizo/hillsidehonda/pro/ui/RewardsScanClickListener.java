/*
 * Opens CameraActivity to scan a rewards barcode, tagged from_identity so that the scanner returns
 * the number to IdentityActivity.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.content.Intent;
import android.view.View;

import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;

final class RewardsScanClickListener
    implements View.OnClickListener
{

    RewardsScanClickListener(IdentityActivity identityactivity)
    {
        super();
        activity = identityactivity;
    }

    public final void onClick(View view)
    {
        AnalyticsTracker.trackEvent(activity.context, activity.profileMode, "button_press", "rewards_barcode_scanner");
        Intent intent = new Intent(activity.context, CameraActivity.class);
        intent.putExtra("fromWhatActivity", "from_identity");
        // Request code 1. VinPreviewCallback answers it with RESULT_OK and a rewardsNumber extra.
        activity.startActivityForResult(intent, 1);
    }

    final IdentityActivity activity;
}
