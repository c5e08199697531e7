// Stand-in for the Maps SDK (it needs Play services, which Robolectric lacks): a line on a map.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final PolylineOptions mOptions;

    public Polyline(PolylineOptions options) {
        mOptions = options;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(mOptions.points);
    }

    public int getColor() {
        return mOptions.color;
    }

    public float getWidth() {
        return mOptions.width;
    }
}
