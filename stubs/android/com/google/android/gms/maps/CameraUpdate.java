// Stand-in for Google Maps' CameraUpdate: the Maps SDK needs Google's services app, which can't
// be had here. A move to a target, or a zoom (target null) when zoom is not NaN.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    public final LatLng target;
    public final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
