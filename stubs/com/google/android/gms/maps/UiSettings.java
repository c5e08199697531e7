// Stand-in for the Maps SDK (it needs Play services, which Robolectric lacks): which gestures and controls a map allows.
package com.google.android.gms.maps;

/** Scrolling drags the stand-in map and the zoom controls show its two buttons; the rest are kept. */
public final class UiSettings {

    private final Runnable mChanged;
    private boolean mScrollGestures = true;
    private boolean mZoomGestures = true;
    private boolean mTiltGestures = true;
    private boolean mRotateGestures = true;
    private boolean mMyLocationButton = true;
    private boolean mMapToolbar = true;
    private boolean mCompass = true;
    private boolean mZoomControls;

    UiSettings(Runnable changed) {
        mChanged = changed;
    }

    public boolean isScrollGesturesEnabled() {
        return mScrollGestures;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        mScrollGestures = enabled;
    }

    public boolean isZoomGesturesEnabled() {
        return mZoomGestures;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        mZoomGestures = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        mTiltGestures = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        mRotateGestures = enabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return mMyLocationButton;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        mMyLocationButton = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mMapToolbar = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        mCompass = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return mZoomControls;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControls = enabled;
        mChanged.run();
    }
}
