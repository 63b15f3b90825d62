// Stand-in for Google Play services' LocationServices: the real one needs Google's services app,
// which can't be had here. Hands out the location and geofencing stand-ins.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public class LocationServices {
    public static final Api API = new Api();
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
    public static final GeofencingApi GeofencingApi = new GeofencingApi();
}
