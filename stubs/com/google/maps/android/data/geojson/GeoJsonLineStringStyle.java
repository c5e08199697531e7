// Stand-in for android-maps-utils' GeoJSON line style (its library needs the Maps SDK, which needs Play
// services, which Robolectric lacks): the colour and width a layer's lines are drawn in.
package com.google.maps.android.data.geojson;

public class GeoJsonLineStringStyle {

    int mColor = 0xff000000;
    float mWidth = 10f;

    public void setColor(int color) {
        mColor = color;
    }
}
