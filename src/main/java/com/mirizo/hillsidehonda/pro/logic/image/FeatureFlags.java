package com.mirizo.hillsidehonda.pro.logic.image;

import android.content.Context;

import com.mirizo.hillsidehonda.pro.data.xml.DealerData;

import java.util.Arrays;

/**
 * Feature switches from the stored location's disabled_features list in apps.xml. A feature is
 * "set" when its name is listed; callers read that under each of these names (IdentityActivity
 * hides the rewards section when "rewards_program" is set, MyGarageDetailFragment hides the
 * drop-off button when "vsm_drop_off" is set).
 */
public final class FeatureFlags {

    public static boolean isDisabled(Context context, String feature) {
        return Arrays.asList(DealerData.getStoredDealer(context).disabledFeatures).contains(feature);
    }

    public static boolean isFeatureDisabled(Context context, String feature) {
        return isDisabled(context, feature);
    }

    public static boolean isEnabled(Context context, String feature) {
        return isDisabled(context, feature);
    }
}
