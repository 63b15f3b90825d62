/*
 * Shows the policy text and, only when the launching intent asks for it, reveals Accept and
 * Decline buttons that either route onward or close this screen.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.ui.serviceguide.ScheduleServiceGuideStep1;

/**
 * Shows the privacy policy layout. Opened by the splash screen with displayAcceptDeclineButtons,
 * Accept opens the screen named by nextActivity and Decline closes the app.
 */
public class PrivacyPolicyActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy_activity);
        // A missing extra defaults to false, so the buttons stay hidden and the screen is
        // read-only.
        if (getIntent().getBooleanExtra("displayAcceptDeclineButtons", false)) {
            findViewById(R.id.privacyPolicyButtons).setVisibility(View.VISIBLE);
            findViewById(R.id.privacyPolicyAccept).setOnClickListener(v -> openNextActivity());
            findViewById(R.id.privacyPolicyDecline).setOnClickListener(v -> finish());
        }
    }

    /** The names are the ones SplashScreen.openNextActivity sends. */
    private void openNextActivity() {
        // String.valueOf turns a missing extra into the text "null", so the equals checks below
        // never throw; any unmatched name falls back to ActionBarTabs.
        String next = String.valueOf(getIntent().getStringExtra("nextActivity"));
        Intent intent = new Intent(this, ActionBarTabs.class);
        if (next.equals("vehicleDropOff")) {
            intent = new Intent(this, VehicleDropOffActivity.class);
        } else if (next.equals("scheduleServiceGuide")) {
            intent = new Intent(this, ScheduleServiceGuideStep1.class);
        } else if (next.equals("locationSelector")) {
            intent = new Intent(this, LocationSelectorActivity.class);
        } else if (next.equals("message")) {
            // "message" keeps ActionBarTabs and only adds the tab extra.
            intent.putExtra("tab", "messages");
        }
        startActivity(intent);
        // Finishing removes the policy from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }
}
