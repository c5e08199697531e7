// Stand-in for android-maps-utils' GeoJsonLayer (its library needs the Maps SDK, which needs Play services,
// which Robolectric lacks): reads the LineString, MultiLineString and Point geometries of a GeoJSON object
// (a FeatureCollection, a Feature or a bare geometry) and puts them on the map as lines and markers.
package com.google.maps.android.data.geojson;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.collections.GroundOverlayManager;
import com.google.maps.android.collections.MarkerManager;
import com.google.maps.android.collections.PolygonManager;
import com.google.maps.android.collections.PolylineManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GeoJsonLayer {

    private final MarkerManager mMarkers;
    private final PolylineManager mPolylines;
    private final GeoJsonLineStringStyle mLineStringStyle = new GeoJsonLineStringStyle();
    private final List<List<LatLng>> mLines = new ArrayList<>();
    private final List<LatLng> mPoints = new ArrayList<>();

    /** Throws JSONException when a geometry's coordinates are not GeoJSON positions. */
    public GeoJsonLayer(com.google.android.gms.maps.GoogleMap map, JSONObject geoJsonFile, MarkerManager markerManager,
                        PolygonManager polygonManager, PolylineManager polylineManager,
                        GroundOverlayManager groundOverlayManager) throws JSONException {
        mMarkers = markerManager;
        mPolylines = polylineManager;
        read(geoJsonFile);
    }

    public GeoJsonLineStringStyle getDefaultLineStringStyle() {
        return mLineStringStyle;
    }

    public void addLayerToMap() {
        for (List<LatLng> line : mLines) {
            PolylineOptions options = new PolylineOptions().color(mLineStringStyle.mColor).width(mLineStringStyle.mWidth);
            for (LatLng point : line) {
                options.add(point);
            }
            mPolylines.getMap().addPolyline(options);
        }
        for (LatLng point : mPoints) {
            mMarkers.getMap().addMarker(new MarkerOptions().position(point));
        }
    }

    /**
     * In this stub only FeatureCollection, Feature, LineString, MultiLineString and Point are
     * read. Any other type, such as Polygon, MultiPoint, MultiPolygon or GeometryCollection, is
     * skipped without error. android-maps-utils draws those geometries too, with polygons going
     * through the polygon manager, which this stub never uses.
     */
    private void read(JSONObject object) throws JSONException {
        String type = object.optString("type");
        if ("FeatureCollection".equals(type)) {
            JSONArray features = object.getJSONArray("features");
            for (int i = 0; i < features.length(); i++) {
                read(features.getJSONObject(i));
            }
        } else if ("Feature".equals(type)) {
            if (!object.isNull("geometry")) {
                read(object.getJSONObject("geometry"));
            }
        } else if ("LineString".equals(type)) {
            mLines.add(line(object.getJSONArray("coordinates")));
        } else if ("MultiLineString".equals(type)) {
            JSONArray lines = object.getJSONArray("coordinates");
            for (int i = 0; i < lines.length(); i++) {
                mLines.add(line(lines.getJSONArray(i)));
            }
        } else if ("Point".equals(type)) {
            mPoints.add(position(object.getJSONArray("coordinates")));
        }
    }

    private static List<LatLng> line(JSONArray positions) throws JSONException {
        List<LatLng> line = new ArrayList<>();
        for (int i = 0; i < positions.length(); i++) {
            line.add(position(positions.getJSONArray(i)));
        }
        return line;
    }

    /** A GeoJSON position is longitude first. */
    private static LatLng position(JSONArray position) throws JSONException {
        return new LatLng(position.getDouble(1), position.getDouble(0));
    }
}
