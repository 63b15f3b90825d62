// Stand-in for Google Maps' LocationSource: the Maps SDK needs Google's services app, which
// can't be had here. Only the type the app hands to GoogleMap.setLocationSource.
package com.google.android.gms.maps;

public interface LocationSource {
}
