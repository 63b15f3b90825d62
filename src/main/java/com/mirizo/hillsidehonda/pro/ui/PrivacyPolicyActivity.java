package com.mirizo.hillsidehonda.pro.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.mirizo.hillsidehonda.R;

/**
 * Only shows the privacy policy layout; it has no logic of its own.
 */
public class PrivacyPolicyActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy_activity);
    }
}
