// Stand-in for Google Play services' GooglePlayServicesUtil: the real library needs Google's
// services app, which can't be had here. The stand-ins in this build are always there, so it
// answers 0 (SUCCESS).
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
    public static int isGooglePlayServicesAvailable(Context context) {
        return 0;
    }
}
