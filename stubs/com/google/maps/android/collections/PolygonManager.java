// Stand-in for android-maps-utils' PolygonManager (its library needs the Maps SDK, which needs Play services,
// which Robolectric lacks): taken by a GeoJSON layer, whose stand-in draws lines and points only.
package com.google.maps.android.collections;

import com.google.android.gms.maps.GoogleMap;

public class PolygonManager {

    public PolygonManager(GoogleMap map) {
    }
}
