// Stand-in for Google Maps' GoogleMap: the Maps SDK needs Google's services app, which can't be
// had here. Draws nothing; keeps the map type, markers and camera moves it is given.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_HYBRID = 4;

    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private LocationSource locationSource;
    private final List<MarkerOptions> markers = new ArrayList<>();
    private final List<CameraUpdate> cameraMoves = new ArrayList<>();

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    public void moveCamera(CameraUpdate update) {
        cameraMoves.add(update);
    }

    public void animateCamera(CameraUpdate update) {
        cameraMoves.add(update);
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public List<MarkerOptions> getMarkers() {
        return markers;
    }

    public List<CameraUpdate> getCameraMoves() {
        return cameraMoves;
    }
}
