// Stand-in for the Maps SDK (it needs Play services, which Robolectric lacks): the view of a stand-in map.
// It draws a plain ground, the circles, lines and markers; a drag moves the camera, a tap goes to a marker
// or the map, and the zoom buttons show when the map's settings ask for them.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class MapSurface extends FrameLayout {

    private static final int GROUND = 0xffe8eede;

    private final GoogleMap mMap;
    private final LinearLayout mZoomControls;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private float mLastY;
    private boolean mDragging;

    MapSurface(Context context, GoogleMap map) {
        super(context);
        mMap = map;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
        // The ground is one flat colour, with no map tiles, roads or labels, unlike the Maps SDK.
        setBackgroundColor(GROUND);
        mZoomControls = new LinearLayout(context);
        mZoomControls.setOrientation(LinearLayout.VERTICAL);
        mZoomControls.addView(zoomButton(context, "+", "GoogleMapZoomInButton", 1));
        mZoomControls.addView(zoomButton(context, "−", "GoogleMapZoomOutButton", -1));
        addView(mZoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
        map.attach(this);
        changed();
    }

    private Button zoomButton(Context context, String label, String tag, int step) {
        Button button = new Button(context);
        button.setText(label);
        button.setTag(tag);
        button.setOnClickListener(v -> {
            CameraPosition camera = mMap.getCameraPosition();
            mMap.move(new CameraPosition(camera.target, camera.zoom + step),
                    GoogleMap.OnCameraMoveStartedListener.REASON_API_ANIMATION);
            post(mMap::idle);
        });
        return button;
    }

    void changed() {
        mZoomControls.setVisibility(mMap.getUiSettings().isZoomControlsEnabled() ? VISIBLE : GONE);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            mMap.laidOut();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Projection projection = mMap.getProjection();
        for (Circle circle : new ArrayList<>(mMap.mCircles)) {
            PointF center = projection.toScreen(circle.getCenter());
            float radius = projection.metresToPixels(circle.getRadius(), circle.getCenter().latitude);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(circle.getFillColor());
            canvas.drawCircle(center.x, center.y, radius, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(circle.getStrokeWidth());
            mPaint.setColor(circle.getStrokeColor());
            canvas.drawCircle(center.x, center.y, radius, mPaint);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        for (Polyline line : new ArrayList<>(mMap.mPolylines)) {
            mPaint.setStrokeWidth(line.getWidth());
            mPaint.setColor(line.getColor());
            PointF last = null;
            for (LatLng point : line.getPoints()) {
                PointF p = projection.toScreen(point);
                if (last != null) {
                    canvas.drawLine(last.x, last.y, p.x, p.y, mPaint);
                }
                last = p;
            }
        }
        mPaint.setStyle(Paint.Style.FILL);
        for (Marker marker : markersBottomUp()) {
            RectF box = box(marker);
            if (marker.getIcon() != null) {
                canvas.drawBitmap(marker.getIcon().toBitmap(getContext()), null, box, mPaint);
            } else {
                // A marker without an icon is drawn as a plain oval, red, or blue while its info
                // window is open. The Maps SDK draws its default pin instead, with the info window
                // above it.
                mPaint.setColor(marker == mMap.infoWindowMarker() ? Color.BLUE : Color.RED);
                canvas.drawOval(box, mPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only one-finger drags and taps are handled in this stub. Pinch zoom, rotation, tilt,
        // double-tap zoom and long presses, all of which the Maps SDK supports, do nothing here.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = event.getX();
                mDownY = mLastY = event.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && mMap.getUiSettings().isScrollGesturesEnabled()
                        && Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                    drag(event, GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE);
                } else if (mDragging) {
                    drag(event, 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    drag(event, 0);
                    mDragging = false;
                    mMap.idle();
                } else {
                    performClick();
                    Marker hit = null;
                    List<Marker> markers = markersBottomUp();
                    Collections.reverse(markers);
                    for (Marker marker : markers) {
                        if (box(marker).contains(event.getX(), event.getY())) {
                            hit = marker;
                            break;
                        }
                    }
                    mMap.tap(hit, mMap.getProjection().fromScreenLocation(
                            new Point(Math.round(event.getX()), Math.round(event.getY()))));
                }
                return true;
            default:
                return true;
        }
    }

    /** Moves the camera by the finger's way since the last event, so the ground follows the finger. */
    private void drag(MotionEvent event, int startReason) {
        Projection projection = mMap.getProjection();
        PointF center = projection.toScreen(mMap.getCameraPosition().target);
        LatLng target = projection.fromScreen(center.x - (event.getX() - mLastX), center.y - (event.getY() - mLastY));
        mLastX = event.getX();
        mLastY = event.getY();
        mMap.move(new CameraPosition(target, mMap.getCameraPosition().zoom), startReason);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private List<Marker> markersBottomUp() {
        List<Marker> markers = new ArrayList<>();
        for (Marker marker : mMap.mMarkers) {
            if (marker.isVisible()) {
                markers.add(marker);
            }
        }
        markers.sort(Comparator.comparingDouble(Marker::getZIndex));
        return markers;
    }

    /** Where a marker is drawn: its image stands on its place, centred across it. */
    private RectF box(Marker marker) {
        PointF p = mMap.getProjection().toScreen(marker.getPosition());
        float width;
        float height;
        if (marker.getIcon() != null) {
            Bitmap image = marker.getIcon().toBitmap(getContext());
            width = image.getWidth();
            height = image.getHeight();
        } else {
            width = height = 24 * getResources().getDisplayMetrics().density;
        }
        return new RectF(p.x - width / 2, p.y - height, p.x + width / 2, p.y);
    }
}
