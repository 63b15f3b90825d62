package com.mirizo.hillsidehonda.pro.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirizo.hillsidehonda.R;

/**
 * The Privacy Policy tab: the policy layout that PrivacyPolicyActivity shows, inside the tabs.
 */
public class PrivacyPolicyFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.privacy_policy_activity, container, false);
    }
}
