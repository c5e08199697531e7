// Stand-in for the Maps SDK (it needs Play services, which Robolectric lacks): a circle on a map.
package com.google.android.gms.maps.model;

public final class Circle {

    private final Runnable mChanged;
    private final CircleOptions mOptions;
    private float mZIndex;

    public Circle(Runnable changed, CircleOptions options) {
        mChanged = changed;
        mOptions = options;
    }

    public LatLng getCenter() {
        return mOptions.center;
    }

    /** Radius in metres. */
    public double getRadius() {
        return mOptions.radius;
    }

    public int getStrokeColor() {
        return mOptions.strokeColor;
    }

    public int getFillColor() {
        return mOptions.fillColor;
    }

    public float getStrokeWidth() {
        return mOptions.strokeWidth;
    }

    public float getZIndex() {
        return mZIndex;
    }

    public void setZIndex(float zIndex) {
        mZIndex = zIndex;
        mChanged.run();
    }
}
