// Stand-in for android-maps-utils' MarkerManager (its library needs the Maps SDK, which needs Play services,
// which Robolectric lacks): the map that a GeoJSON layer's points go on.
package com.google.maps.android.collections;

import com.google.android.gms.maps.GoogleMap;

public class MarkerManager {

    private final GoogleMap mMap;

    public MarkerManager(GoogleMap map) {
        mMap = map;
    }

    public GoogleMap getMap() {
        return mMap;
    }
}
