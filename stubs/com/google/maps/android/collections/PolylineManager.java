// Stand-in for android-maps-utils' PolylineManager (its library needs the Maps SDK, which needs Play services,
// which Robolectric lacks): the map that a GeoJSON layer's lines go on.
package com.google.maps.android.collections;

import com.google.android.gms.maps.GoogleMap;

public class PolylineManager {

    private final GoogleMap mMap;

    public PolylineManager(GoogleMap map) {
        mMap = map;
    }

    public GoogleMap getMap() {
        return mMap;
    }
}
