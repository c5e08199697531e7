package jp.co.solnevan.jalangolf.activity.clublist;
import android.view.View;
import android.widget.CompoundButton;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity;
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface;
import jp.co.solnevan.jalangolf.adapter.PlanListForMapRecyclerAdapter;
import jp.co.solnevan.jalangolf.dto.ClubSearchDto;
import jp.co.solnevan.jalangolf.dto.ClubSearchSaveResponseDto;
import jp.co.solnevan.jalangolf.listener.ClublistFragmentListener;
import jp.co.solnevan.jalangolf.task.ClubSearchSaveTask;
import jp.co.solnevan.jalangolf.util.NaviTimeApiUtils;
import jp.co.solnevan.jalangolf.ws.dto.request.GetShapeCarWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.ClubAccessInfoResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.ClubSearchResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.CouponCheckResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FloatingCouponResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.GetShapeCarResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.PlanListResponseType;
import jp.co.solnevan.jalangolf.ws.task.ClubAccessInfoRequestTask;
import jp.co.solnevan.jalangolf.ws.task.ClubSearchRequestTask;
import jp.co.solnevan.jalangolf.ws.task.CouponCheckRequestTask;
import jp.co.solnevan.jalangolf.ws.task.FloatingCouponRequestTask;
import jp.co.solnevan.jalangolf.ws.task.GetShapeCarRequestTask;
import jp.co.solnevan.jalangolf.ws.task.PlanListRequestTask;

/**
 * Screen that issues the club, plan, coupon, route-shape and access-info requests and receives
 * each result through the callback interfaces it implements. It also handles the map and list
 * interactions.
 */
public class ClubListActivity extends AbstractAuthActivity
        implements ClubSearchRequestTask.ClubSearchWsResponse<ClubSearchResponseType>,
        ClubSearchSaveTask.ClubSearchSaveResponse<ClubSearchSaveResponseDto>,
        View.OnClickListener, View.OnTouchListener,
        ClublistFragmentListener,
        DialogItemClickListenerInterface, CompoundButton.OnCheckedChangeListener,
        FloatingCouponRequestTask.FloatingCouponApiResponse<FloatingCouponResponseType>,
        CouponCheckRequestTask.CouponCheckResponse<CouponCheckResponseType>,
        GoogleMap.OnMarkerClickListener,
        GoogleMap.OnMapClickListener,
        GoogleMap.OnMapLoadedCallback,
        PlanListForMapRecyclerAdapter.OnItemClickListener,
        PlanListRequestTask.PlanListWsResponse<PlanListResponseType>,
        GetShapeCarRequestTask.GetShapeCarRequestWsResponse<GetShapeCarResponseType>,
        ClubAccessInfoRequestTask.ClubAccessInfoWsResponse<ClubAccessInfoResponseType> {

    private ClubSearchDto mClubSearchDto;

    /**
     * Route mode flag. "1" routes from one start point through its via points. "0" routes from all
     * eligible start points at once and draws their pins. Any other value builds the multi-start
     * array but draws no pins and never takes the empty-array fallback.
     */
    private String execMultiplePlaceSearch;
    /**
     * Per-start-point flags. "1" marks a point still waiting for its own single-start route. "0"
     * makes the point eligible for the multi-start array. The single-start branch resets a flag to
     * "0" after using it.
     */
    private String isPlaceWaypoint1;
    private String isPlaceWaypoint2;
    private String isPlaceWaypoint3;
    private String isPlaceWaypoint4;

    /**
     * Route destination. It must be non-null before callGetShapeCarApi runs, because the
     * destination string is built from it without a null check.
     */
    private LatLng destPlaceLatLng;

    private GoogleMap mDetailRouteMap;
    /**
     * Collects every point given a marker so the map can be zoomed to fit them. It must be
     * non-null before callGetShapeCarApi runs.
     */
    private LatLngBounds.Builder zoomOutLatLngBuilder;

    private GetShapeCarRequestTask mGetShapeCarRequestTask;

    /**
     * Builds and sends one car-route shape request for the current mode and flags, and adds the
     * matching markers to mDetailRouteMap. It may call itself once: when multi-start mode yields
     * no start points, it switches to single-start mode and retries.
     */
    private void callGetShapeCarApi(ClubSearchDto clubSearchDto) {
        // Only one shape request is kept. Any earlier task is cancelled before a new request is
        // built, so the field always refers to the latest one.
        if (mGetShapeCarRequestTask != null) {
            mGetShapeCarRequestTask.cancel(true);
            mGetShapeCarRequestTask = null;
        }
        GetShapeCarWsRequestDto requestDto = new GetShapeCarWsRequestDto();
        // リクエストコードを作成
        String requestCode = NaviTimeApiUtils.getRandomString(20);
        requestDto.mRequestCode = requestCode;

        // シグネチャー取得
        String signature = NaviTimeApiUtils.getSignature(requestCode);
        // The signature is derived from the request code just generated. Both must be set from the
        // same value, so these two steps stay together and in this order.
        requestDto.mSignature = signature;
        StringBuilder startPlaceBuilder = new StringBuilder();
        // Via places are sent only by the single-start branch. Every other path leaves this field
        // null.
        requestDto.mViaPlace = null;

        // Only the first start point whose flag is "1" is used, checked in the order A, B, C, D.
        // Only one branch runs per call.
        if ("1".equals(execMultiplePlaceSearch)) {// 複数地点検索

            // 地点A始点の場合
            if ("1".equals(isPlaceWaypoint1)) {
                if (clubSearchDto.startPlaceLatLng1 != null) {
                    // The single start point is sent as plain "lat,lon", for example
                    // "35.68,139.76". This differs from the JSON array used in multi-start mode.
                    startPlaceBuilder.append(clubSearchDto.startPlaceLatLng1.latitude);
                    startPlaceBuilder.append(",");
                    startPlaceBuilder.append(clubSearchDto.startPlaceLatLng1.longitude);

                    StringBuilder viaPlaceBuilder = new StringBuilder();
                    // The via places become a JSON array of up to three objects. Example:
                    // [{"lat":35.1,"lon":139.2},{"lat":35.3,"lon":139.4}]. If all three via points
                    // are null, the result is "[]".
                    viaPlaceBuilder.append("[");

                    if (clubSearchDto.placeWaypointLatLng1_1 != null) {
                        viaPlaceBuilder.append("{\"lat\":");
                        viaPlaceBuilder.append(clubSearchDto.placeWaypointLatLng1_1.latitude);
                        viaPlaceBuilder.append(",\"lon\":");
                        viaPlaceBuilder.append(clubSearchDto.placeWaypointLatLng1_1.longitude);
                        viaPlaceBuilder.append("}");

                        // Via-point markers use the icon numbered after their start point (1 for A
                        // through 4 for D). They are drawn at z-index 3.0, above map content with
                        // a lower z-index.
                        MarkerOptions markerOptions = new MarkerOptions().position(clubSearchDto.placeWaypointLatLng1_1);
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_via_point_1));
                        Marker pointMarker = mDetailRouteMap.addMarker(markerOptions);
                        pointMarker.setZIndex(3.0F);

                        zoomOutLatLngBuilder.include(mClubSearchDto.placeWaypointLatLng1_1);
                    }

                    if (clubSearchDto.placeWaypointLatLng1_2 != null) {
                        // The builder starts with "[", so any "}" sits at index 1 or later. The
                        // check therefore means "an object is already present" and adds a
                        // separator only between objects. If 1_1 is null, 1_2 is written with no
                        // leading comma.
                        if (viaPlaceBuilder.lastIndexOf("}") > 0) {
                            viaPlaceBuilder.append(",");
                        }
                        viaPlaceBuilder.append("{\"lat\":");
                        viaPlaceBuilder.append(clubSearchDto.placeWaypointLatLng1_2.latitude);
                        viaPlaceBuilder.append(",\"lon\":");
                        viaPlaceBuilder.append(clubSearchDto.placeWaypointLatLng1_2.longitude);
                        viaPlaceBuilder.append("}");

                        MarkerOptions markerOptions = new MarkerOptions().position(clubSearchDto.placeWaypointLatLng1_2);
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_via_point_1));
                        Marker pointMarker = mDetailRouteMap.addMarker(markerOptions);
                        pointMarker.setZIndex(3.0F);

                        zoomOutLatLngBuilder.include(mClubSearchDto.placeWaypointLatLng1_2);
                    }
                    if (clubSearchDto.placeWaypointLatLng1_3 != null) {
                        if (viaPlaceBuilder.lastIndexOf("}") > 0) {
                            viaPlaceBuilder.append(",");
                        }
                        viaPlaceBuilder.append("{\"lat\":");
                        viaPlaceBuilder.append(clubSearchDto.placeWaypointLatLng1_3.latitude);
                        viaPlaceBuilder.append(",\"lon\":");
                        viaPlaceBuilder.append(clubSearchDto.placeWaypointLatLng1_3.longitude);
                        viaPlaceBuilder.append("}");

                        MarkerOptions markerOptions = new MarkerOptions().position(clubSearchDto.placeWaypointLatLng1_3);
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_via_point_1));
                        Marker pointMarker = mDetailRouteMap.addMarker(markerOptions);
                        pointMarker.setZIndex(3.0F);

                        zoomOutLatLngBuilder.include(mClubSearchDto.placeWaypointLatLng1_3);
                    }
                    viaPlaceBuilder.append("]");
                    requestDto.mViaPlace = viaPlaceBuilder.toString();
                }
                // The flag is reset even when the start point is null. In that case the request
                // goes out with an empty start place and no via places. After the reset, the next
                // single-start call moves on to the next point flagged "1", and multi-start mode
                // will include this point.
                isPlaceWaypoint1 = "0";
            }
            // 地点B始点の場合
            else if ("1".equals(isPlaceWaypoint2)) {
                if (clubSearchDto.startPlaceLatLng2 != null) {
                    startPlaceBuilder.append(clubSearchDto.startPlaceLatLng2.latitude);
                    startPlaceBuilder.append(",");
                    startPlaceBuilder.append(clubSearchDto.startPlaceLatLng2.longitude);

                    StringBuilder viaPlaceBuilder = new StringBuilder();
                    viaPlaceBuilder.append("[");

                    if (clubSearchDto.placeWaypointLatLng2_1 != null) {
                        viaPlaceBuilder.append("{\"lat\":");
                        viaPlaceBuilder.append(clubSearchDto.placeWaypointLatLng2_1.latitude);
                        viaPlaceBuilder.append(",\"lon\":");
                        viaPlaceBuilder.append(clubSearchDto.placeWaypointLatLng2_1.longitude);
                        viaPlaceBuilder.append("}");

                        MarkerOptions markerOptions = new MarkerOptions().position(clubSearchDto.placeWaypointLatLng2_1);
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_via_point_2));
                        Marker pointMarker = mDetailRouteMap.addMarker(markerOptions);
                        pointMarker.setZIndex(3.0F);

                        zoomOutLatLngBuilder.include(mClubSearchDto.placeWaypointLatLng2_1);
                    }
                    if (clubSearchDto.placeWaypointLatLng2_2 != null) {
                        if (viaPlaceBuilder.lastIndexOf("}") > 0) {
                            viaPlaceBuilder.append(",");
                        }
                        viaPlaceBuilder.append("{\"lat\":");
                        viaPlaceBuilder.append(clubSearchDto.placeWaypointLatLng2_2.latitude);
                        viaPlaceBuilder.append(",\"lon\":");
                        viaPlaceBuilder.append(clubSearchDto.placeWaypointLatLng2_2.longitude);
                        viaPlaceBuilder.append("}");

                        MarkerOptions markerOptions = new MarkerOptions().position(clubSearchDto.placeWaypointLatLng2_2);
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_via_point_2));
                        Marker pointMarker = mDetailRouteMap.addMarker(markerOptions);
                        pointMarker.setZIndex(3.0F);

                        zoomOutLatLngBuilder.include(mClubSearchDto.placeWaypointLatLng2_2);
                    }
                    if (clubSearchDto.placeWaypointLatLng2_3 != null) {
                        if (viaPlaceBuilder.lastIndexOf("}") > 0) {
                            viaPlaceBuilder.append(",");
                        }
                        viaPlaceBuilder.append("{\"lat\":");
                        viaPlaceBuilder.append(clubSearchDto.placeWaypointLatLng2_3.latitude);
                        viaPlaceBuilder.append(",\"lon\":");
                        viaPlaceBuilder.append(clubSearchDto.placeWaypointLatLng2_3.longitude);
                        viaPlaceBuilder.append("}");

                        MarkerOptions markerOptions = new MarkerOptions().position(clubSearchDto.placeWaypointLatLng2_3);
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_via_point_2));
                        Marker pointMarker = mDetailRouteMap.addMarker(markerOptions);
                        pointMarker.setZIndex(3.0F);

                        zoomOutLatLngBuilder.include(mClubSearchDto.placeWaypointLatLng2_3);
                    }
                    viaPlaceBuilder.append("]");
                    requestDto.mViaPlace = viaPlaceBuilder.toString();
                }
                isPlaceWaypoint2 = "0";
            }
            // 地点C始点の場合
            else if ("1".equals(isPlaceWaypoint3)) {
                if (clubSearchDto.startPlaceLatLng3 != null) {
                    startPlaceBuilder.append(clubSearchDto.startPlaceLatLng3.latitude);
                    startPlaceBuilder.append(",");
                    startPlaceBuilder.append(clubSearchDto.startPlaceLatLng3.longitude);

                    StringBuilder viaPlaceBuilder = new StringBuilder();
                    viaPlaceBuilder.append("[");

                    if (clubSearchDto.placeWaypointLatLng3_1 != null) {
                        viaPlaceBuilder.append("{\"lat\":");
                        viaPlaceBuilder.append(clubSearchDto.placeWaypointLatLng3_1.latitude);
                        viaPlaceBuilder.append(",\"lon\":");
                        viaPlaceBuilder.append(clubSearchDto.placeWaypointLatLng3_1.longitude);
                        viaPlaceBuilder.append("}");

                        MarkerOptions markerOptions = new MarkerOptions().position(clubSearchDto.placeWaypointLatLng3_1);
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_via_point_3));
                        Marker pointMarker = mDetailRouteMap.addMarker(markerOptions);
                        pointMarker.setZIndex(3.0F);

                        zoomOutLatLngBuilder.include(mClubSearchDto.placeWaypointLatLng3_1);
                    }
                    if (clubSearchDto.placeWaypointLatLng3_2 != null) {
                        if (viaPlaceBuilder.lastIndexOf("}") > 0) {
                            viaPlaceBuilder.append(",");
                        }
                        viaPlaceBuilder.append("{\"lat\":");
                        viaPlaceBuilder.append(clubSearchDto.placeWaypointLatLng3_2.latitude);
                        viaPlaceBuilder.append(",\"lon\":");
                        viaPlaceBuilder.append(clubSearchDto.placeWaypointLatLng3_2.longitude);
                        viaPlaceBuilder.append("}");

                        MarkerOptions markerOptions = new MarkerOptions().position(clubSearchDto.placeWaypointLatLng3_2);
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_via_point_3));
                        Marker pointMarker = mDetailRouteMap.addMarker(markerOptions);
                        pointMarker.setZIndex(3.0F);

                        zoomOutLatLngBuilder.include(mClubSearchDto.placeWaypointLatLng3_2);
                    }
                    if (clubSearchDto.placeWaypointLatLng3_3 != null) {
                        if (viaPlaceBuilder.lastIndexOf("}") > 0) {
                            viaPlaceBuilder.append(",");
                        }
                        viaPlaceBuilder.append("{\"lat\":");
                        viaPlaceBuilder.append(clubSearchDto.placeWaypointLatLng3_3.latitude);
                        viaPlaceBuilder.append(",\"lon\":");
                        viaPlaceBuilder.append(clubSearchDto.placeWaypointLatLng3_3.longitude);
                        viaPlaceBuilder.append("}");

                        MarkerOptions markerOptions = new MarkerOptions().position(clubSearchDto.placeWaypointLatLng3_3);
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_via_point_3));
                        Marker pointMarker = mDetailRouteMap.addMarker(markerOptions);
                        pointMarker.setZIndex(3.0F);

                        zoomOutLatLngBuilder.include(mClubSearchDto.placeWaypointLatLng3_3);
                    }
                    viaPlaceBuilder.append("]");
                    requestDto.mViaPlace = viaPlaceBuilder.toString();
                }
                isPlaceWaypoint3 = "0";
            }
            // 地点D始点の場合
            else if ("1".equals(isPlaceWaypoint4)) {
                if (clubSearchDto.startPlaceLatLng4 != null) {
                    startPlaceBuilder.append(clubSearchDto.startPlaceLatLng4.latitude);
                    startPlaceBuilder.append(",");
                    startPlaceBuilder.append(clubSearchDto.startPlaceLatLng4.longitude);

                    StringBuilder viaPlaceBuilder = new StringBuilder();
                    viaPlaceBuilder.append("[");

                    if (clubSearchDto.placeWaypointLatLng4_1 != null) {
                        viaPlaceBuilder.append("{\"lat\":");
                        viaPlaceBuilder.append(clubSearchDto.placeWaypointLatLng4_1.latitude);
                        viaPlaceBuilder.append(",\"lon\":");
                        viaPlaceBuilder.append(clubSearchDto.placeWaypointLatLng4_1.longitude);
                        viaPlaceBuilder.append("}");

                        MarkerOptions markerOptions = new MarkerOptions().position(clubSearchDto.placeWaypointLatLng4_1);
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_via_point_4));
                        Marker pointMarker = mDetailRouteMap.addMarker(markerOptions);
                        pointMarker.setZIndex(3.0F);

                        zoomOutLatLngBuilder.include(mClubSearchDto.placeWaypointLatLng4_1);
                    }
                    if (clubSearchDto.placeWaypointLatLng4_2 != null) {
                        if (viaPlaceBuilder.lastIndexOf("}") > 0) {
                            viaPlaceBuilder.append(",");
                        }
                        viaPlaceBuilder.append("{\"lat\":");
                        viaPlaceBuilder.append(clubSearchDto.placeWaypointLatLng4_2.latitude);
                        viaPlaceBuilder.append(",\"lon\":");
                        viaPlaceBuilder.append(clubSearchDto.placeWaypointLatLng4_2.longitude);
                        viaPlaceBuilder.append("}");

                        MarkerOptions markerOptions = new MarkerOptions().position(clubSearchDto.placeWaypointLatLng4_2);
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_via_point_4));
                        Marker pointMarker = mDetailRouteMap.addMarker(markerOptions);
                        pointMarker.setZIndex(3.0F);

                        zoomOutLatLngBuilder.include(mClubSearchDto.placeWaypointLatLng4_2);
                    }
                    if (clubSearchDto.placeWaypointLatLng4_3 != null) {
                        if (viaPlaceBuilder.lastIndexOf("}") > 0) {
                            viaPlaceBuilder.append(",");
                        }
                        viaPlaceBuilder.append("{\"lat\":");
                        viaPlaceBuilder.append(clubSearchDto.placeWaypointLatLng4_3.latitude);
                        viaPlaceBuilder.append(",\"lon\":");
                        viaPlaceBuilder.append(clubSearchDto.placeWaypointLatLng4_3.longitude);
                        viaPlaceBuilder.append("}");

                        MarkerOptions markerOptions = new MarkerOptions().position(clubSearchDto.placeWaypointLatLng4_3);
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_via_point_4));
                        Marker pointMarker = mDetailRouteMap.addMarker(markerOptions);
                        pointMarker.setZIndex(3.0F);

                        zoomOutLatLngBuilder.include(mClubSearchDto.placeWaypointLatLng4_3);
                    }
                    viaPlaceBuilder.append("]");
                    requestDto.mViaPlace = viaPlaceBuilder.toString();
                }
                isPlaceWaypoint4 = "0";
            }
        }
        else {
            // Multi-start mode sends every start point whose flag is "0" as a JSON array. Example:
            // with A and C at "0" and B at "1", the result is
            // [{"lat":…,"lon":…},{"lat":…,"lon":…}] for A then C, and B is left out.
            startPlaceBuilder.append("[");
            if ("0".equals(isPlaceWaypoint1)) {
                if (clubSearchDto.startPlaceLatLng1 != null) {
                    startPlaceBuilder.append("{\"lat\":");
                    startPlaceBuilder.append(clubSearchDto.startPlaceLatLng1.latitude);
                    startPlaceBuilder.append(",\"lon\":");
                    startPlaceBuilder.append(clubSearchDto.startPlaceLatLng1.longitude);
                    startPlaceBuilder.append("}");
                }
            }

            if ("0".equals(isPlaceWaypoint2)) {
                if (clubSearchDto.startPlaceLatLng2 != null) {
                    // Same separator rule as for via places. The leading "[" keeps any "}" at
                    // index 1 or later, so a comma is written only after an earlier object.
                    if (startPlaceBuilder.lastIndexOf("}") > 0) {
                        startPlaceBuilder.append(",");
                    }
                    startPlaceBuilder.append("{\"lat\":");
                    startPlaceBuilder.append(clubSearchDto.startPlaceLatLng2.latitude);
                    startPlaceBuilder.append(",\"lon\":");
                    startPlaceBuilder.append(clubSearchDto.startPlaceLatLng2.longitude);
                    startPlaceBuilder.append("}");
                }
            }

            if ("0".equals(isPlaceWaypoint3)) {
                if (clubSearchDto.startPlaceLatLng3 != null) {
                    if (startPlaceBuilder.lastIndexOf("}") > 0) {
                        startPlaceBuilder.append(",");
                    }
                    startPlaceBuilder.append("{\"lat\":");
                    startPlaceBuilder.append(clubSearchDto.startPlaceLatLng3.latitude);
                    startPlaceBuilder.append(",\"lon\":");
                    startPlaceBuilder.append(clubSearchDto.startPlaceLatLng3.longitude);
                    startPlaceBuilder.append("}");
                }
            }

            if ("0".equals(isPlaceWaypoint4)) {
                if (clubSearchDto.startPlaceLatLng4 != null) {
                    if (startPlaceBuilder.lastIndexOf("}") > 0) {
                        startPlaceBuilder.append(",");
                    }
                    startPlaceBuilder.append("{\"lat\":");
                    startPlaceBuilder.append(clubSearchDto.startPlaceLatLng4.latitude);
                    startPlaceBuilder.append(",\"lon\":");
                    startPlaceBuilder.append(clubSearchDto.startPlaceLatLng4.longitude);
                    startPlaceBuilder.append("}");
                }
            }
            // In mode "0", pins are drawn for every non-null start point whatever its flag, so
            // points left out of the request still appear on the map. The destination pin is drawn
            // only in this branch.
            if ("0".equals(execMultiplePlaceSearch)) {// 複数(出発地点)場合
                // 地点Aのマーカー
                if (mClubSearchDto.startPlaceLatLng1 != null) {
                    zoomOutLatLngBuilder.include(mClubSearchDto.startPlaceLatLng1);
                    MarkerOptions markerOptions = new MarkerOptions().position(mClubSearchDto.startPlaceLatLng1);
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.multiple_place_pin_map_a));
                    Marker pointMarker = mDetailRouteMap.addMarker(markerOptions);
                    pointMarker.setZIndex(3.0F);
                }

                // 地点Bのマーカー
                if (mClubSearchDto.startPlaceLatLng2 != null) {
                    zoomOutLatLngBuilder.include(mClubSearchDto.startPlaceLatLng2);
                    MarkerOptions markerOptions = new MarkerOptions().position(mClubSearchDto.startPlaceLatLng2);
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.multiple_place_pin_map_b));
                    Marker pointMarker = mDetailRouteMap.addMarker(markerOptions);
                    pointMarker.setZIndex(3.0F);
                }

                // 地点Cのマーカー
                if (mClubSearchDto.startPlaceLatLng3 != null) {
                    zoomOutLatLngBuilder.include(mClubSearchDto.startPlaceLatLng3);
                    MarkerOptions markerOptions = new MarkerOptions().position(mClubSearchDto.startPlaceLatLng3);
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.multiple_place_pin_map_c));
                    Marker pointMarker = mDetailRouteMap.addMarker(markerOptions);
                    pointMarker.setZIndex(3.0F);
                }

                // 地点Dのマーカー
                if (mClubSearchDto.startPlaceLatLng4 != null) {
                    zoomOutLatLngBuilder.include(mClubSearchDto.startPlaceLatLng4);
                    MarkerOptions markerOptions = new MarkerOptions().position(mClubSearchDto.startPlaceLatLng4);
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.multiple_place_pin_map_d));
                    Marker pointMarker = mDetailRouteMap.addMarker(markerOptions);
                    pointMarker.setZIndex(3.0F);
                }
                if (destPlaceLatLng != null) {
                    zoomOutLatLngBuilder.include(destPlaceLatLng);
                    MarkerOptions markerOptions = new MarkerOptions().position(destPlaceLatLng);
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_dest_route_point));// 目的地のマーカー画像
                    Marker pointMarker = mDetailRouteMap.addMarker(markerOptions);
                    pointMarker.setZIndex(3.0F);
                }
            }
            startPlaceBuilder.append("]");
        }

        // 出発地の情報をセット
        if ("[]".equals(startPlaceBuilder.toString()) && "0".equals(execMultiplePlaceSearch)) {
            execMultiplePlaceSearch = "1";
            callGetShapeCarApi(clubSearchDto);
            return;
        }

        requestDto.mStartPlace = startPlaceBuilder.toString();

        // 目的地の位置をセット
        String destLandmark = destPlaceLatLng.latitude + "," + destPlaceLatLng.longitude;
        requestDto.mDestPlace = destLandmark;
        requestDto.mShape = "true";
        requestDto.mFormat = "geojson";
        // The task is stored so the next call can cancel it before sending a new request.
        mGetShapeCarRequestTask = new GetShapeCarRequestTask(this, this);
        mGetShapeCarRequestTask.execute(requestDto);
    }

}
