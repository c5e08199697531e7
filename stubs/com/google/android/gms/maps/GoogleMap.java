// Stand-in for the Maps SDK (it needs Play services, which Robolectric lacks): a map that keeps its camera,
// markers, circles and lines, draws them plainly in its fragment's view and answers taps and drags.
package com.google.android.gms.maps;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Projection mProjection = new Projection(this);
    private final UiSettings mUiSettings = new UiSettings(this::changed);
    final List<Marker> mMarkers = new ArrayList<>();
    final List<Circle> mCircles = new ArrayList<>();
    final List<Polyline> mPolylines = new ArrayList<>();
    private final int[] mPadding = new int[4];
    private final Marker.Owner mOwner = new Marker.Owner() {
        @Override
        public void changed() {
            GoogleMap.this.changed();
        }

        @Override
        public void remove(Marker marker) {
            mMarkers.remove(marker);
            if (marker == mInfoWindowMarker) {
                mInfoWindowMarker = null;
            }
            changed();
        }

        @Override
        public void showInfoWindow(Marker marker) {
            mInfoWindowMarker = marker;
            // In this stub the adapter's views are asked for and then dropped, so no window
            // appears and the marker is only drawn in another colour. The Maps SDK shows the
            // returned view as the marker's info window.
            if (mInfoWindowAdapter != null && mInfoWindowAdapter.getInfoWindow(marker) == null) {
                mInfoWindowAdapter.getInfoContents(marker);
            }
            changed();
        }
    };
    private final List<OnMapReadyCallback> mWaiting = new ArrayList<>();
    private MapSurface mSurface;
    private boolean mViewCreated;
    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), Projection.MIN_ZOOM);
    private int mMapType = MAP_TYPE_NORMAL;
    private boolean mLoaded;
    private Marker mInfoWindowMarker;
    private OnMarkerClickListener mMarkerClickListener;
    private OnMapClickListener mMapClickListener;
    private OnMapLoadedCallback mMapLoadedCallback;
    private OnCameraIdleListener mCameraIdleListener;
    private OnCameraMoveStartedListener mCameraMoveStartedListener;
    private InfoWindowAdapter mInfoWindowAdapter;

    GoogleMap() {
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public Projection getProjection() {
        return mProjection;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public int getMapType() {
        return mMapType;
    }

    /**
     * The type is only stored in this stub and never changes the drawing, while the Maps SDK draws
     * a different kind of map for each type.
     */
    public void setMapType(int type) {
        mMapType = type;
    }

    /** Moves at once; the move-started and idle listeners hear of it afterwards, as after an animation. */
    public void moveCamera(CameraUpdate update) {
        move(update.mMove.from(this), OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
        mHandler.post(this::idle);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(mOwner, options);
        mMarkers.add(marker);
        changed();
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(this::changed, options);
        mCircles.add(circle);
        changed();
        return circle;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        mPolylines.add(polyline);
        changed();
        return polyline;
    }

    /** Removes every marker, circle and line. */
    public void clear() {
        mMarkers.clear();
        mCircles.clear();
        mPolylines.clear();
        mInfoWindowMarker = null;
        changed();
    }

    public void setPadding(int left, int top, int right, int bottom) {
        mPadding[0] = left;
        mPadding[1] = top;
        mPadding[2] = right;
        mPadding[3] = bottom;
        changed();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mMapClickListener = listener;
    }

    /** Called once, when the map's view has first been laid out. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        // In this stub the map counts as loaded as soon as its view first has a non-zero size,
        // since there are no tiles to render; the Maps SDK waits until the map has finished
        // rendering.
        mMapLoadedCallback = callback;
        if (mLoaded) {
            mHandler.post(this::loaded);
        }
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        mCameraIdleListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        mCameraMoveStartedListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    // The stand-in's own plumbing, for its view.

    void attach(MapSurface surface) {
        mSurface = surface;
    }

    /** The map is handed over on the main thread once its fragment has its view. */
    void handOver(OnMapReadyCallback callback) {
        if (mViewCreated) {
            mHandler.post(() -> callback.onMapReady(this));
        } else {
            mWaiting.add(callback);
        }
    }

    void viewCreated() {
        mViewCreated = true;
        for (OnMapReadyCallback callback : mWaiting) {
            handOver(callback);
        }
        mWaiting.clear();
    }

    void laidOut() {
        if (!mLoaded) {
            mLoaded = true;
            mHandler.post(this::loaded);
        }
    }

    private void loaded() {
        OnMapLoadedCallback callback = mMapLoadedCallback;
        mMapLoadedCallback = null;
        if (callback != null) {
            callback.onMapLoaded();
        }
    }

    /** A reason of 0 is a drag going on, which the move-started listener has already heard of. */
    void move(CameraPosition camera, int reason) {
        mCamera = new CameraPosition(camera.target,
                Math.max(Projection.MIN_ZOOM, Math.min(Projection.MAX_ZOOM, camera.zoom)));
        if (reason != 0 && mCameraMoveStartedListener != null) {
            final OnCameraMoveStartedListener listener = mCameraMoveStartedListener;
            if (reason == OnCameraMoveStartedListener.REASON_GESTURE) {
                listener.onCameraMoveStarted(reason);
            } else {
                mHandler.post(() -> listener.onCameraMoveStarted(reason));
            }
        }
        changed();
    }

    void idle() {
        if (mCameraIdleListener != null) {
            mCameraIdleListener.onCameraIdle();
        }
    }

    /** A tap on the marker drawn on top there, else on the map. */
    void tap(Marker marker, LatLng latLng) {
        if (marker != null) {
            if (mMarkerClickListener == null || !mMarkerClickListener.onMarkerClick(marker)) {
                mOwner.showInfoWindow(marker);
                move(new CameraPosition(marker.getPosition(), mCamera.zoom),
                        OnCameraMoveStartedListener.REASON_API_ANIMATION);
                mHandler.post(this::idle);
            }
        } else if (mMapClickListener != null) {
            mMapClickListener.onMapClick(latLng);
        }
    }

    Marker infoWindowMarker() {
        return mInfoWindowMarker;
    }

    private void changed() {
        if (mSurface != null) {
            mSurface.changed();
        }
    }

    int width() {
        return mSurface != null && mSurface.getWidth() > 0 ? mSurface.getWidth()
                : Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    int height() {
        return mSurface != null && mSurface.getHeight() > 0 ? mSurface.getHeight()
                : Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    int[] padding() {
        return mPadding;
    }
}
