package jp.co.solnevan.jalangolf.activity.clublist;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.preference.PreferenceManager;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity;
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface;
import jp.co.solnevan.jalangolf.adapter.PlanListForMapRecyclerAdapter;
import jp.co.solnevan.jalangolf.dto.ClubListDto;
import jp.co.solnevan.jalangolf.dto.ClubSearchDto;
import jp.co.solnevan.jalangolf.dto.ClubSearchSaveResponseDto;
import jp.co.solnevan.jalangolf.listener.ClublistFragmentListener;
import jp.co.solnevan.jalangolf.task.ClubSearchSaveTask;
import jp.co.solnevan.jalangolf.ws.dto.request.ClubAccessInfoWsRequestDto;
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
import calvizo.core.view.EllipsizingTextView;

/**
 * Club list screen with a detail-route map. It receives callbacks from club search, save, coupon,
 * plan list, shape and access-info tasks, and from map, list and button events.
 */
public class ClubListActivity extends AbstractAuthActivity
        implements ClubSearchRequestTask.ClubSearchWsResponse<ClubSearchResponseType>,
        ClubSearchSaveTask.ClubSearchSaveResponse<ClubSearchSaveResponseDto>,
        View.OnClickListener,
        View.OnTouchListener,
        ClublistFragmentListener,
        DialogItemClickListenerInterface,
        CompoundButton.OnCheckedChangeListener,
        FloatingCouponRequestTask.FloatingCouponApiResponse<FloatingCouponResponseType>,
        CouponCheckRequestTask.CouponCheckResponse<CouponCheckResponseType>,
        GoogleMap.OnMarkerClickListener,
        GoogleMap.OnMapClickListener,
        GoogleMap.OnMapLoadedCallback,
        PlanListForMapRecyclerAdapter.OnItemClickListener,
        PlanListRequestTask.PlanListWsResponse<PlanListResponseType>,
        GetShapeCarRequestTask.GetShapeCarRequestWsResponse<GetShapeCarResponseType>,
        ClubAccessInfoRequestTask.ClubAccessInfoWsResponse<ClubAccessInfoResponseType> {

    private ImageView mAccessImageForDetailRoute1;
    private ImageView mAccessImageForDetailRoute2;
    private EllipsizingTextView mAccessForDetailRoute1;
    private EllipsizingTextView mAccessForDetailRoute2;
    private LatLngBounds.Builder zoomOutLatLngBuilder;
    private String execMultiplePlaceSearch;
    private LatLng destPlaceLatLng;
    private String isPlaceWaypoint1;//経由地1
    private String isPlaceWaypoint2;//経由地2
    private String isPlaceWaypoint3;//経由地3
    private String isPlaceWaypoint4;//経由地4
    private GoogleMap mDetailRouteMap;
    private ClubListDto selectClubListDto;
    private View mConsiderListButton;

    /**
     * Maps a club id to its car access lines, as stored by clubAccessInfoWsResponse. A value may
     * be null.
     */
    private final HashMap<String, List<String>> cacheClubAccessInfo;


    private ClubAccessInfoRequestTask mClubAccessInfoRequestTask;

    /**
     * Default-preferences key that decides whether the consider-list first-visit layout is still
     * shown.
     */
    private static final String PREF_KEY_CLUB_LIST_CONSIDER_LIST = "is_club_list_consider_list";


    private RelativeLayout mLoadingLayout;
    private RelativeLayout mErrorLayout;
    private TextView mTextErrorTitle;
    private TextView mTextErrorDetail;

    private FrameLayout mClubListView;

    private ClubSearchDto mClubSearchDto;

    private void setMarkerForDetailRouteMap() {
        // With the multiple-place flag "1", each call draws only the first waypoint group whose
        // flag is "1", then sets that flag to "0". Repeated calls therefore step through groups 1
        // to 4 in order, and once all are "0" a call adds nothing.
        if ("1".equals(execMultiplePlaceSearch)) {
            if ("1".equals(isPlaceWaypoint1)) {
                // Waypoints of a group are drawn only when that group's start place exists. The
                // group's flag is still cleared when it does not.
                if (mClubSearchDto.startPlaceLatLng1 != null) {
                    if (mClubSearchDto.placeWaypointLatLng1_1 != null) {
                        MarkerOptions options = new MarkerOptions().position(mClubSearchDto.placeWaypointLatLng1_1);
                        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_via_point_1));
                        // The marker is required to be non-null, so a map that returns no marker
                        // throws NullPointerException here. Every marker uses z-index 3.
                        Objects.requireNonNull(mDetailRouteMap.addMarker(options)).setZIndex(3);
                        // Each drawn point is also added to the bounds used by the zoom-out
                        // button.
                        zoomOutLatLngBuilder.include(mClubSearchDto.placeWaypointLatLng1_1);
                    }
                    if (mClubSearchDto.placeWaypointLatLng1_2 != null) {
                        MarkerOptions options = new MarkerOptions().position(mClubSearchDto.placeWaypointLatLng1_2);
                        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_via_point_1));
                        Objects.requireNonNull(mDetailRouteMap.addMarker(options)).setZIndex(3);
                        zoomOutLatLngBuilder.include(mClubSearchDto.placeWaypointLatLng1_2);
                    }
                    if (mClubSearchDto.placeWaypointLatLng1_3 != null) {
                        MarkerOptions options = new MarkerOptions().position(mClubSearchDto.placeWaypointLatLng1_3);
                        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_via_point_1));
                        Objects.requireNonNull(mDetailRouteMap.addMarker(options)).setZIndex(3);
                        zoomOutLatLngBuilder.include(mClubSearchDto.placeWaypointLatLng1_3);
                    }
                }
                isPlaceWaypoint1 = "0";
            } else if ("1".equals(isPlaceWaypoint2)) {
                if (mClubSearchDto.startPlaceLatLng2 != null) {
                    if (mClubSearchDto.placeWaypointLatLng2_1 != null) {
                        MarkerOptions options = new MarkerOptions().position(mClubSearchDto.placeWaypointLatLng2_1);
                        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_via_point_2));
                        Objects.requireNonNull(mDetailRouteMap.addMarker(options)).setZIndex(3);
                        zoomOutLatLngBuilder.include(mClubSearchDto.placeWaypointLatLng2_1);
                    }
                    if (mClubSearchDto.placeWaypointLatLng2_2 != null) {
                        MarkerOptions options = new MarkerOptions().position(mClubSearchDto.placeWaypointLatLng2_2);
                        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_via_point_2));
                        Objects.requireNonNull(mDetailRouteMap.addMarker(options)).setZIndex(3);
                        zoomOutLatLngBuilder.include(mClubSearchDto.placeWaypointLatLng2_2);
                    }
                    if (mClubSearchDto.placeWaypointLatLng2_3 != null) {
                        MarkerOptions options = new MarkerOptions().position(mClubSearchDto.placeWaypointLatLng2_3);
                        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_via_point_2));
                        Objects.requireNonNull(mDetailRouteMap.addMarker(options)).setZIndex(3);
                        zoomOutLatLngBuilder.include(mClubSearchDto.placeWaypointLatLng2_3);
                    }
                }
                isPlaceWaypoint2 = "0";
            } else if ("1".equals(isPlaceWaypoint3)) {
                if (mClubSearchDto.startPlaceLatLng3 != null) {
                    if (mClubSearchDto.placeWaypointLatLng3_1 != null) {
                        MarkerOptions options = new MarkerOptions().position(mClubSearchDto.placeWaypointLatLng3_1);
                        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_via_point_3));
                        Objects.requireNonNull(mDetailRouteMap.addMarker(options)).setZIndex(3);
                        zoomOutLatLngBuilder.include(mClubSearchDto.placeWaypointLatLng3_1);
                    }
                    if (mClubSearchDto.placeWaypointLatLng3_2 != null) {
                        MarkerOptions options = new MarkerOptions().position(mClubSearchDto.placeWaypointLatLng3_2);
                        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_via_point_3));
                        Objects.requireNonNull(mDetailRouteMap.addMarker(options)).setZIndex(3);
                        zoomOutLatLngBuilder.include(mClubSearchDto.placeWaypointLatLng3_2);
                    }
                    if (mClubSearchDto.placeWaypointLatLng3_3 != null) {
                        MarkerOptions options = new MarkerOptions().position(mClubSearchDto.placeWaypointLatLng3_3);
                        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_via_point_3));
                        Objects.requireNonNull(mDetailRouteMap.addMarker(options)).setZIndex(3);
                        zoomOutLatLngBuilder.include(mClubSearchDto.placeWaypointLatLng3_3);
                    }
                }
                isPlaceWaypoint3 = "0";
            } else if ("1".equals(isPlaceWaypoint4)) {
                if (mClubSearchDto.startPlaceLatLng4 != null) {
                    if (mClubSearchDto.placeWaypointLatLng4_1 != null) {
                        MarkerOptions options = new MarkerOptions().position(mClubSearchDto.placeWaypointLatLng4_1);
                        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_via_point_4));
                        Objects.requireNonNull(mDetailRouteMap.addMarker(options)).setZIndex(3);
                        zoomOutLatLngBuilder.include(mClubSearchDto.placeWaypointLatLng4_1);
                    }
                    if (mClubSearchDto.placeWaypointLatLng4_2 != null) {
                        MarkerOptions options = new MarkerOptions().position(mClubSearchDto.placeWaypointLatLng4_2);
                        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_via_point_4));
                        Objects.requireNonNull(mDetailRouteMap.addMarker(options)).setZIndex(3);
                        zoomOutLatLngBuilder.include(mClubSearchDto.placeWaypointLatLng4_2);
                    }
                    if (mClubSearchDto.placeWaypointLatLng4_3 != null) {
                        MarkerOptions options = new MarkerOptions().position(mClubSearchDto.placeWaypointLatLng4_3);
                        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_via_point_4));
                        Objects.requireNonNull(mDetailRouteMap.addMarker(options)).setZIndex(3);
                        zoomOutLatLngBuilder.include(mClubSearchDto.placeWaypointLatLng4_3);
                    }
                }
                isPlaceWaypoint4 = "0";
            }
        } else {
            // Otherwise the start places A to D and the destination are pinned and included in the
            // zoom-out bounds. Null ones are skipped.
            if (mClubSearchDto.startPlaceLatLng1 != null) {
                zoomOutLatLngBuilder.include(mClubSearchDto.startPlaceLatLng1);
                MarkerOptions options = new MarkerOptions().position(mClubSearchDto.startPlaceLatLng1);
                options.icon(BitmapDescriptorFactory.fromResource(R.drawable.multiple_place_pin_map_a));
                Objects.requireNonNull(mDetailRouteMap.addMarker(options)).setZIndex(3);
            }
            if (mClubSearchDto.startPlaceLatLng2 != null) {
                zoomOutLatLngBuilder.include(mClubSearchDto.startPlaceLatLng2);
                MarkerOptions options = new MarkerOptions().position(mClubSearchDto.startPlaceLatLng2);
                options.icon(BitmapDescriptorFactory.fromResource(R.drawable.multiple_place_pin_map_b));
                Objects.requireNonNull(mDetailRouteMap.addMarker(options)).setZIndex(3);
            }
            if (mClubSearchDto.startPlaceLatLng3 != null) {
                zoomOutLatLngBuilder.include(mClubSearchDto.startPlaceLatLng3);
                MarkerOptions options = new MarkerOptions().position(mClubSearchDto.startPlaceLatLng3);
                options.icon(BitmapDescriptorFactory.fromResource(R.drawable.multiple_place_pin_map_c));
                Objects.requireNonNull(mDetailRouteMap.addMarker(options)).setZIndex(3);
            }
            if (mClubSearchDto.startPlaceLatLng4 != null) {
                zoomOutLatLngBuilder.include(mClubSearchDto.startPlaceLatLng4);
                MarkerOptions options = new MarkerOptions().position(mClubSearchDto.startPlaceLatLng4);
                options.icon(BitmapDescriptorFactory.fromResource(R.drawable.multiple_place_pin_map_d));
                Objects.requireNonNull(mDetailRouteMap.addMarker(options)).setZIndex(3);
            }
            if (destPlaceLatLng != null) {
                zoomOutLatLngBuilder.include(destPlaceLatLng);
                MarkerOptions options = new MarkerOptions().position(destPlaceLatLng);
                options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_dest_route_point));
                Objects.requireNonNull(mDetailRouteMap.addMarker(options)).setZIndex(3);
            }
        }
    }

    private void callClubAccessInfoApi(String club_id) {
        // Any earlier request is cancelled and dropped first, so the field only ever holds the
        // latest request.
        if (mClubAccessInfoRequestTask != null) {
            mClubAccessInfoRequestTask.cancel(true);
            mClubAccessInfoRequestTask = null;
        }
        ClubAccessInfoWsRequestDto ReqDto = new ClubAccessInfoWsRequestDto();
        ReqDto.clubId = club_id;
        mClubAccessInfoRequestTask = new ClubAccessInfoRequestTask(this, this);
        mClubAccessInfoRequestTask.execute(ReqDto);
    }


    @Override
    public void clubAccessInfoWsResponse(ClubAccessInfoResponseType responseType) {
        // A response that arrives while the activity is finishing is ignored, so no views are
        // touched.
        if (isFinishing()) {
            return;
        }
        // A missing response or a status of 400 or above shows the error layout and stops. The
        // cache and the shape request are then left untouched.
        if (responseType == null || responseType.statusCode >= 400) {
            mLoadingLayout.setVisibility(View.GONE);
            mErrorLayout.setVisibility(View.VISIBLE);
            mTextErrorTitle.setText("通信に失敗しました。");
            mTextErrorDetail.setText("再度アクセスし直してください。");
            return;
        }
        List<String> accessCar = responseType.accessCar;
        // The result is stored under the club selected when the response arrives. A null or empty
        // list is stored as is.
        cacheClubAccessInfo.put(selectClubListDto.clubId, accessCar);
        if (accessCar != null && !accessCar.isEmpty()) {
            // At most two car access lines are shown, and entries after the second are ignored.
            // Each text view and its icon are shown or hidden together.
            if (accessCar.size() > 1) {
                mAccessForDetailRoute1.setText(accessCar.get(0));
                mAccessForDetailRoute2.setText(accessCar.get(1));
                mAccessForDetailRoute1.setVisibility(View.VISIBLE);
                mAccessForDetailRoute2.setVisibility(View.VISIBLE);
                mAccessImageForDetailRoute1.setVisibility(View.VISIBLE);
                mAccessImageForDetailRoute2.setVisibility(View.VISIBLE);
            } else {
                mAccessForDetailRoute1.setText(accessCar.get(0));
                mAccessForDetailRoute2.setText("");
                mAccessForDetailRoute1.setVisibility(View.VISIBLE);
                mAccessForDetailRoute2.setVisibility(View.GONE);
                mAccessImageForDetailRoute1.setVisibility(View.VISIBLE);
                mAccessImageForDetailRoute2.setVisibility(View.GONE);
            }
        } else {
            mAccessForDetailRoute1.setText("");
            mAccessForDetailRoute2.setText("");
            mAccessForDetailRoute1.setVisibility(View.GONE);
            mAccessForDetailRoute2.setVisibility(View.GONE);
            mAccessImageForDetailRoute1.setVisibility(View.GONE);
            mAccessImageForDetailRoute2.setVisibility(View.GONE);
        }

        // The shape request starts only after a successful access-info response.
        callGetShapeCarApi(mClubSearchDto);
    }

    private void zoomOutButtonForDetailRoute() {
        if (mDetailRouteMap != null) {
            // LatLngBounds.Builder.build() throws IllegalStateException when no point was
            // included. At least one marker must have been added through
            // setMarkerForDetailRouteMap first. The 200 is padding in pixels around the bounds.
            mDetailRouteMap.moveCamera(CameraUpdateFactory.newLatLngBounds(zoomOutLatLngBuilder.build(), 200));
        }
        // Listeners are re-enabled even when the map is not yet available.
        setListener(true);
    }

    /**
     * True only when the pin lies on the given coordinate and both waypoint flags are "0".
     * latitude and longitude are unboxed for the comparisons, so a null there throws
     * NullPointerException once the pin is non-null.
     */
    private boolean checkRouteNumber(LatLng pinPoint, Double latitude, Double longitude,
                                     String isPlaceWaypoint, String placeWaypoint) {
        if (pinPoint != null) {
            BigDecimal decimalLatitude = BigDecimal.valueOf(pinPoint.latitude);
            BigDecimal decimalLongitude = BigDecimal.valueOf(pinPoint.longitude);
            // Matches if any rounding mode to 6 decimal places gives the given coordinate
            return (decimalLatitude.setScale(6, RoundingMode.HALF_DOWN).doubleValue() == latitude || decimalLatitude.setScale(6, RoundingMode.HALF_UP).doubleValue() == latitude ||
                    decimalLatitude.setScale(6, RoundingMode.DOWN).doubleValue() == latitude || decimalLatitude.setScale(6, RoundingMode.UP).doubleValue() == latitude) &&
                    (decimalLongitude.setScale(6, RoundingMode.HALF_DOWN).doubleValue() == longitude || decimalLongitude.setScale(6, RoundingMode.HALF_UP).doubleValue() == longitude ||
                            decimalLongitude.setScale(6, RoundingMode.DOWN).doubleValue() == longitude || decimalLongitude.setScale(6, RoundingMode.UP).doubleValue() == longitude) &&
                    "0".equals(isPlaceWaypoint) &&
                    "0".equals(placeWaypoint);
        }
        // A missing pin never matches.
        return false;
    }

    private void openConsiderListFirstVisit() {
        mConsiderListButton.post(new Runnable() {
            @Override
            public void run() {
                SharedPreferences mDefaultPrefs = PreferenceManager.getDefaultSharedPreferences(ClubListActivity.this);
                // The preference defaults to false, so a missing key counts as a first visit. The
                // layout is created only while the club list view is visible.
                if (!mDefaultPrefs.getBoolean(PREF_KEY_CLUB_LIST_CONSIDER_LIST, false) && mClubListView.getVisibility() == View.VISIBLE) {
                    createConsiderListFirstVisitLayout();
                }
            }
        });
    }

}
