// Stand-in for the Maps SDK (it needs Play services, which Robolectric lacks): told when a map fragment's map is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
