/*
 * Stand-in for NaviTime's car route API (route_car), which can't be had: for each start point the
 * route through the via points to the goal, as straight legs timed at an average road speed, with
 * the summary, the sections and the shape as GeoJSON that the app draws.
 */
package stubserver.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import stubserver.api.ApiServer.Access;
import stubserver.api.ApiServer.Call;

import static stubserver.api.ApiServer.o;

final class RouteApi {

    private RouteApi() {
    }

    /** Roads run this much longer than the straight line. */
    private static final double DETOUR = 1.3;
    private static final double KM_PER_HOUR = 45.0;

    static void register(ApiServer s) {
        s.route("/r2300250/v1/route_car", Access.RAW, RouteApi::route);
        s.route("/p2300280/v1/route_car", Access.RAW, RouteApi::route);
    }

    /** Driving minutes for a straight-line distance. */
    static int minutes(double km) {
        return (int) Math.max(1, Math.round(km * DETOUR / KM_PER_HOUR * 60));
    }

    /** "lat,lon", {"lat":..,"lon":..} or a JSON array of those. */
    private static List<double[]> points(String text) {
        List<double[]> out = new ArrayList<>();
        if (text == null || text.isBlank()) {
            return out;
        }
        String t = text.trim();
        if (t.startsWith("[") || t.startsWith("{")) {
            JsonElement e = JsonParser.parseString(t);
            JsonArray a = e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
            if (e.isJsonObject()) {
                a.add(e);
            }
            for (JsonElement p : a) {
                JsonObject o = p.getAsJsonObject();
                out.add(new double[]{o.get("lat").getAsDouble(), o.get("lon").getAsDouble()});
            }
            return out;
        }
        String[] parts = t.split(",");
        if (parts.length != 2) {
            throw ApiServer.badRequest("a point is lat,lon");
        }
        out.add(new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])});
        return out;
    }

    private static JsonObject coord(double[] p) {
        return o("lat", Math.round(p[0] * 1e6) / 1e6, "lon", Math.round(p[1] * 1e6) / 1e6);
    }

    private static JsonObject route(Call call) {
        call.required("request_code");
        // The signature is only required to be present and is never checked against request_code
        // in this stub, whereas NaviTime's signature authentication rejects a request whose
        // signature does not match its request_code.
        call.required("signature");
        List<double[]> starts;
        List<double[]> goal;
        List<double[]> vias;
        try {
            starts = points(call.required("start"));
            goal = points(call.required("goal"));
            vias = points(call.s("via"));
        } catch (RuntimeException e) {
            throw ApiServer.badRequest("points must be lat,lon or JSON {lat, lon}");
        }
        if (starts.isEmpty() || goal.size() != 1) {
            throw ApiServer.badRequest("one goal and at least one start are required");
        }
        List<JsonObject> items = new ArrayList<>();
        int no = 1;
        for (double[] start : starts) {
            List<double[]> path = new ArrayList<>();
            path.add(start);
            path.addAll(vias);
            path.add(goal.get(0));
            List<JsonObject> sections = new ArrayList<>();
            List<JsonObject> viaSummary = new ArrayList<>();
            JsonArray line = new JsonArray();
            int total = 0;
            double km = 0;
            for (int i = 0; i < path.size(); i++) {
                double[] p = path.get(i);
                String name = i == 0 ? "start" : i == path.size() - 1 ? "goal" : "経由地";
                JsonObject point = o("type", "point", "name", name, "coord", coord(p));
                if (i > 0) {
                    double[] q = path.get(i - 1);
                    double legKm = Catalog.distanceKm(q[0], q[1], p[0], p[1]);
                    int minutes = minutes(legKm);
                    total += minutes;
                    km += legKm * DETOUR;
                    sections.add(o("type", "move", "name", "一般道路", "time", minutes));
                }
                sections.add(point);
                if (i > 0 && i < path.size() - 1) {
                    viaSummary.add(point);
                }
                JsonArray xy = new JsonArray();
                xy.add(p[1]);
                xy.add(p[0]);
                line.add(xy);
            }
            JsonObject feature = o("type", "Feature",
                    "geometry", o("type", "LineString", "coordinates", line),
                    "properties", o("section", "1", "ways", "car", "route_no", String.valueOf(no)));
            items.add(o("summary", o("no", String.valueOf(no), "start", o("type", "point", "name", "start",
                            "coord", coord(start)), "goal", o("type", "point", "name", "goal", "coord", coord(goal.get(0))),
                            "move", o("type", "move", "time", total, "distance", Math.round(km * 1000)),
                            "via", viaSummary),
                    "sections", sections,
                    "shapes", o("type", "FeatureCollection", "features", List.of(feature))));
            no++;
        }
        return o("items", items, "unit", o("time", "minute", "distance", "metre"));
    }
}
