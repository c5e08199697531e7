// Stand-in for the Maps SDK (it needs Play services, which Robolectric lacks): what a marker is made from.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    LatLng position;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng latLng) {
        position = latLng;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor descriptor) {
        icon = descriptor;
        return this;
    }

    /** The stand-in draws no info window, so the snippet is not kept. */
    public MarkerOptions snippet(String text) {
        return this;
    }
}
