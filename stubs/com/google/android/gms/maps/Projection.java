// Stand-in for the Maps SDK (it needs Play services, which Robolectric lacks): between places and the map's pixels, in Web Mercator.
package com.google.android.gms.maps;

import android.graphics.Point;
import android.graphics.PointF;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** One world is 256 dp wide at zoom 0 and doubles with each zoom level. */
public final class Projection {

    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;

    private final GoogleMap mMap;

    Projection(GoogleMap map) {
        mMap = map;
    }

    public Point toScreenLocation(LatLng location) {
        PointF p = toScreen(location);
        return new Point(Math.round(p.x), Math.round(p.y));
    }

    public LatLng fromScreenLocation(Point point) {
        return fromScreen(point.x, point.y);
    }

    /**
     * fromScreen, toScreen, metresToPixels and fit are helpers of this stub only; the Maps SDK's
     * Projection has none of them, and it offers getVisibleRegion, which this stub lacks.
     */
    LatLng fromScreen(double screenX, double screenY) {
        CameraPosition camera = mMap.getCameraPosition();
        double scale = scale(camera.zoom);
        double y = worldY(camera.target) + (screenY - centerY()) / scale;
        return fromWorld(worldX(camera.target) + (screenX - centerX()) / scale, Math.max(0, Math.min(1, y)));
    }

    PointF toScreen(LatLng location) {
        CameraPosition camera = mMap.getCameraPosition();
        double scale = scale(camera.zoom);
        double dx = worldX(location) - worldX(camera.target);
        // The shorter way round the world.
        dx -= Math.rint(dx);
        return new PointF((float) (centerX() + dx * scale),
                (float) (centerY() + (worldY(location) - worldY(camera.target)) * scale));
    }

    /** Pixels for a number of metres at a latitude. */
    float metresToPixels(double metres, double latitude) {
        double earthCircumference = 40075016.686;
        double worldMetres = earthCircumference * Math.cos(Math.toRadians(latitude));
        return (float) (metres / worldMetres * scale(mMap.getCameraPosition().zoom));
    }

    CameraPosition fit(LatLngBounds bounds, int padding) {
        int[] pad = mMap.padding();
        double width = mMap.width() - pad[0] - pad[2] - 2.0 * padding;
        double height = mMap.height() - pad[1] - pad[3] - 2.0 * padding;
        double west = worldX(bounds.southwest);
        double east = worldX(bounds.northeast);
        if (east < west) {
            east += 1;
        }
        double north = worldY(bounds.northeast);
        double south = worldY(bounds.southwest);
        double unit = 256 * mMap.density();
        double zoom = MAX_ZOOM;
        if (east > west) {
            zoom = Math.min(zoom, log2(width / ((east - west) * unit)));
        }
        if (south > north) {
            zoom = Math.min(zoom, log2(height / ((south - north) * unit)));
        }
        return new CameraPosition(fromWorld((west + east) / 2, (north + south) / 2),
                (float) Math.max(MIN_ZOOM, zoom));
    }

    private double scale(float zoom) {
        return 256 * mMap.density() * Math.pow(2, zoom);
    }

    private double centerX() {
        int[] pad = mMap.padding();
        return pad[0] + (mMap.width() - pad[0] - pad[2]) / 2.0;
    }

    private double centerY() {
        int[] pad = mMap.padding();
        return pad[1] + (mMap.height() - pad[1] - pad[3]) / 2.0;
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }

    private static double worldX(LatLng location) {
        return (location.longitude + 180) / 360;
    }

    private static double worldY(LatLng location) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, location.latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static LatLng fromWorld(double x, double y) {
        double latitude = 90 - 360 * Math.atan(Math.exp((y - 0.5) * 2 * Math.PI)) / Math.PI;
        return new LatLng(latitude, x * 360 - 180);
    }
}
