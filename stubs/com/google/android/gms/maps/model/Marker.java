// Stand-in for the Maps SDK (it needs Play services, which Robolectric lacks): a marker on a map.
package com.google.android.gms.maps.model;

/** A marker keeps a copy of its options; the map that made it is told of each change. */
public final class Marker {

    /** The map side of a marker: redraws, removal and the info window. */
    public interface Owner {
        void changed();

        void remove(Marker marker);

        void showInfoWindow(Marker marker);
    }

    private final Owner mOwner;
    private final LatLng mPosition;
    private final BitmapDescriptor mIcon;
    private float mZIndex;
    private boolean mVisible = true;
    private Object mTag;

    public Marker(Owner owner, MarkerOptions options) {
        mOwner = owner;
        mPosition = options.position;
        mIcon = options.icon;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public float getZIndex() {
        return mZIndex;
    }

    public void setZIndex(float zIndex) {
        mZIndex = zIndex;
        mOwner.changed();
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
        mOwner.changed();
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public void remove() {
        mOwner.remove(this);
    }

    public void showInfoWindow() {
        mOwner.showInfoWindow(this);
    }
}
