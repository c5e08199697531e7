package jp.co.solnevan.jalangolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import jp.co.solnevan.jalangolf.activity.clublist.ClubListActivity;
import jp.co.solnevan.jalangolf.dto.ClubListDto;

/**
 * The club list's map and the route by car, reached from the launcher as a user reaches them,
 * against the API stand-in and the Maps stand-in: markers are tapped where the map draws them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ClubListMapJobsTest {

    private static final String ROUTE_CAR = "/r2300250/v1/route_car";
    private static final String SHONAN = "湘南シーサイドカントリークラブ";
    private static final String ROKKO = "六甲北ゴルフクラブ";
    private static final LatLng SHONAN_AT = new LatLng(35.405, 139.341);
    private static final LatLng YOKOHAMA = new LatLng(35.4657, 139.6223);
    private static final LatLng OMIYA = new LatLng(35.9064, 139.6239);
    private static final LatLng TOKYO = new LatLng(35.6812, 139.7671);

    private StandIns standIns;
    private AppDriver app;

    @Before
    public void setUp() {
        standIns = StandIns.start();
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    @Test
    public void clubMapShowsEveryClubAndTheTappedClubsCassette() {
        standIns.logIn();
        app.toTop();
        app.click("top_search_button").waitFor(500);
        ClubListActivity list = app.current(ClubListActivity.class);
        assertTrue(app.shows("検索結果 12件"));
        app.click("trans_background").click("trans_background"); // the list's two first-visit guides, a tap each

        app.click("parts_icon_map").waitFor(500);
        GoogleMap map = map(list, R.id.map);
        View surface = surface(list, R.id.map);
        // A marker per club, each within the map as the camera shows it.
        TreeSet<String> clubs = new TreeSet<>();
        for (Marker marker : markers(map)) {
            if (marker.isVisible() && club(marker) != null) {
                Point p = map.getProjection().toScreenLocation(marker.getPosition());
                assertTrue(club(marker).clubName + " at " + p, p.x >= 0 && p.x <= surface.getWidth()
                        && p.y >= 0 && p.y <= surface.getHeight());
                clubs.add(club(marker).clubName);
            }
        }
        assertEquals(12, clubs.size());

        tapMarker(map, surface, ROKKO);
        View cassette = list.findViewById(R.id.club_cassette);
        assertEquals(View.VISIBLE, cassette.getVisibility());
        assertEquals(ROKKO, ((TextView) cassette.findViewById(R.id.club_name)).getText().toString());
        assertEquals(List.of("102801"), standIns.api.lastSent("/planList/", "club"));

        // The sea west of Honshu: no club there.
        tapAt(surface, map.getProjection().toScreenLocation(new LatLng(40.0, 132.0)));
        assertEquals(View.GONE, cassette.getVisibility());
    }

    @Test
    public void routeByCarFromBothStartPlacesShowsEachTimeAndLine() {
        ClubListActivity list = toMultiplePlaceMap(false);
        tapMarker(map(list, R.id.map), surface(list, R.id.map), SHONAN);
        app.click("view_detail_route_button").waitFor(1500);

        // Both start places in one request, to the club.
        assertEquals("[{\"lat\":35.4657,\"lon\":139.6223},{\"lat\":35.9064,\"lon\":139.6239}]",
                String.join(",", standIns.api.lastSent(ROUTE_CAR, "start")));
        assertEquals(List.of("35.405", "139.341"), standIns.api.lastSent(ROUTE_CAR, "goal"));

        // A line per start place, in its slot's colour, from the start place to the club.
        List<Polyline> lines = new ArrayList<>();
        for (Polyline line : polylines(map(list, R.id.map_detail_route))) {
            if (!line.getPoints().isEmpty()) {
                lines.add(line);
            }
        }
        assertEquals(2, lines.size());
        assertEquals(List.of(YOKOHAMA, SHONAN_AT), lines.get(0).getPoints());
        assertEquals(list.getColor(R.color.color_detail_route_orange), lines.get(0).getColor());
        assertEquals(List.of(OMIYA, SHONAN_AT), lines.get(1).getPoints());
        assertEquals(list.getColor(R.color.color_detail_route_blue), lines.get(1).getColor());

        // The stand-in's road times: 26 km and 61 km as the crow flies.
        app.click("btn_route_time");
        assertEquals("約46分", totalTime(list, R.id.route_info_1));
        assertEquals("約1時間46分", totalTime(list, R.id.route_info_2));
    }

    // ---- rules -----------------------------------------------------------------------------

    /**
     * A start place with a via point is routed on its own, through the via point, after the
     * others: it keeps its slot's colour, and each leg's time is shown besides the total.
     */
    @Test
    public void startPlaceWithAViaPointIsRoutedAloneAndShowsEachLeg() {
        ClubListActivity list = toMultiplePlaceMap(true);
        tapMarker(map(list, R.id.map), surface(list, R.id.map), SHONAN);
        app.click("view_detail_route_button").waitFor(2000);

        assertEquals(List.of("35.4657", "139.6223"), standIns.api.lastSent(ROUTE_CAR, "start"));
        assertEquals("[{\"lat\":35.6812,\"lon\":139.7671}]",
                String.join(",", standIns.api.lastSent(ROUTE_CAR, "via")));
        Polyline fromYokohama = null;
        for (Polyline line : polylines(map(list, R.id.map_detail_route))) {
            if (!line.getPoints().isEmpty() && line.getPoints().get(0).equals(YOKOHAMA)) {
                fromYokohama = line;
            }
        }
        assertEquals(List.of(YOKOHAMA, TOKYO, SHONAN_AT), fromYokohama.getPoints());
        assertEquals(list.getColor(R.color.color_detail_route_orange), fromYokohama.getColor());

        // 47 minutes to Tokyo, 1 hour 25 to the club.
        app.click("btn_route_time");
        assertEquals("約2時間12分", totalTime(list, R.id.route_info_1));
        View form = list.findViewById(R.id.route_info_1);
        assertEquals("47分", shownText(form.findViewById(R.id.start_to_dest_time), R.id.route_time));
        assertEquals("東京駅", shownText(form.findViewById(R.id.via_point_1), R.id.route_address));
        assertEquals("1時間25分", shownText(form.findViewById(R.id.via_point_1_to_dest_time), R.id.route_time));
        assertEquals("約1時間46分", totalTime(list, R.id.route_info_2));
    }

    // ---- steps -----------------------------------------------------------------------------

    /** Top's multiple-place search from Yokohama (through Tokyo, if asked) and Omiya: its map. */
    private ClubListActivity toMultiplePlaceMap(boolean viaTokyo) {
        standIns.logIn();
        app.toTop();
        app.scroll("main_panel"); // 地点検索 stands under the floating coupon until the panel is swiped up
        app.click("button_multiple_place_search");
        app.back(); // closes the first visit's guide
        tapIn("input_multiple_place_form_1", "edit_start_place");
        app.type("test_edit", "横浜").waitFor(500);
        app.click("横浜駅").waitFor(500);
        if (viaTokyo) {
            app.click("＋ 経由地を追加");
            tapIn("input_multiple_place_form_1", "edit_waypoint_1");
            app.type("test_edit", "東京").waitFor(500);
            app.click("東京駅").waitFor(500);
        }
        tapIn("input_multiple_place_form_2", "edit_start_place");
        app.type("test_edit", "大宮").waitFor(500);
        app.click("大宮駅").waitFor(500);
        app.click("multiple_place_search_button").waitFor(1000);
        // A multiple-place search opens on the map.
        return app.current(ClubListActivity.class);
    }

    private static String shownText(View row, int textId) {
        assertTrue(row.isShown());
        return ((TextView) row.findViewById(textId)).getText().toString();
    }

    private static String totalTime(ClubListActivity list, int routeInfo) {
        View form = list.findViewById(routeInfo);
        assertEquals(View.VISIBLE, form.getVisibility());
        return ((TextView) form.findViewById(R.id.text_total_time)).getText().toString();
    }

    private GoogleMap map(ClubListActivity list, int container) {
        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) list.getFragmentManager().findFragmentById(container)).getMapAsync(m -> map[0] = m);
        app.settle();
        return map[0];
    }

    private static View surface(ClubListActivity list, int container) {
        return list.getFragmentManager().findFragmentById(container).getView();
    }

    /** Taps the named club's marker where the map draws it: just above its place. */
    private void tapMarker(GoogleMap map, View surface, String clubName) {
        for (Marker marker : markers(map)) {
            if (marker.isVisible() && club(marker) != null && clubName.equals(club(marker).clubName)) {
                Point p = map.getProjection().toScreenLocation(marker.getPosition());
                tapAt(surface, new Point(p.x, p.y - 2));
                return;
            }
        }
        throw new AssertionError("no marker for " + clubName);
    }

    private void tapAt(View surface, Point p) {
        app.touch(surface, p.x, p.y).waitFor(500);
    }

    private void tapIn(String parentId, String idName) {
        tapAt(app.findIn(parentId, idName), new Point(5, 5));
    }

    /** The club a marker stands for, as the club list tags it. */
    private static ClubListDto club(Marker marker) {
        Object tag = marker.getTag();
        return tag instanceof Map ? (ClubListDto) ((Map<?, ?>) tag).get(ClubListDto.class.getCanonicalName()) : null;
    }

    /** What is on a stand-in map; the Maps SDK gives no list of it. */
    private static List<Marker> markers(GoogleMap map) {
        return onMap(map, "mMarkers");
    }

    private static List<Polyline> polylines(GoogleMap map) {
        return onMap(map, "mPolylines");
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> onMap(GoogleMap map, String field) {
        try {
            Field f = GoogleMap.class.getDeclaredField(field);
            f.setAccessible(true);
            return new ArrayList<>((List<T>) f.get(map));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
