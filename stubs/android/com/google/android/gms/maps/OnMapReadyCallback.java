// Stand-in for Google Maps' OnMapReadyCallback: the Maps SDK needs Google's services app, which
// can't be had here.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
