package jp.co.solnevan.jalangolf.activity.clublist;
import android.annotation.SuppressLint;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.ui.IconGenerator;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity;
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface;
import jp.co.solnevan.jalangolf.adapter.PlanListForMapRecyclerAdapter;
import jp.co.solnevan.jalangolf.dto.ClubSearchSaveResponseDto;
import jp.co.solnevan.jalangolf.listener.ClublistFragmentListener;
import jp.co.solnevan.jalangolf.task.ClubSearchSaveTask;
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

public class ClubListActivity extends AbstractAuthActivity implements
        ClubSearchRequestTask.ClubSearchWsResponse<ClubSearchResponseType>,
        ClubSearchSaveTask.ClubSearchSaveResponse<ClubSearchSaveResponseDto>,
        View.OnClickListener, View.OnTouchListener, ClublistFragmentListener,
        DialogItemClickListenerInterface, CompoundButton.OnCheckedChangeListener,
        FloatingCouponRequestTask.FloatingCouponApiResponse<FloatingCouponResponseType>,
        CouponCheckRequestTask.CouponCheckResponse<CouponCheckResponseType>,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener, GoogleMap.OnMapLoadedCallback,
        PlanListForMapRecyclerAdapter.OnItemClickListener, PlanListRequestTask.PlanListWsResponse<PlanListResponseType>,
        GetShapeCarRequestTask.GetShapeCarRequestWsResponse<GetShapeCarResponseType>,
        ClubAccessInfoRequestTask.ClubAccessInfoWsResponse<ClubAccessInfoResponseType> {

    private GoogleMap mDetailRouteMap;
    /**
     * The first index is the route (0–3, one per color) and the second is the segment (0–2).
     */
    private final TextView[][] mBorderTime;
    private final RelativeLayout[][] mViaPointToDestTimeLayout;
    private final TextView[] mTextDestPlace;

    /**
     * Finds the three border views of one route and tints them with that route's color.
     */
    private void initBorderTime(int index) {
        mBorderTime[index][0] = mViaPointToDestTimeLayout[index][0].findViewById(R.id.border_time);
        mBorderTime[index][1] = mViaPointToDestTimeLayout[index][1].findViewById(R.id.border_time);
        mBorderTime[index][2] = mViaPointToDestTimeLayout[index][2].findViewById(R.id.border_time);
        // An index outside 0–3 leaves the borders with their layout color. The lookups above still
        // need mViaPointToDestTimeLayout[index][0..2] to be non-null.
        switch (index) {
            case 0:
                mBorderTime[index][0].setBackgroundColor(getResources().getColor(R.color.color_detail_route_orange, null));
                mBorderTime[index][1].setBackgroundColor(getResources().getColor(R.color.color_detail_route_orange, null));
                mBorderTime[index][2].setBackgroundColor(getResources().getColor(R.color.color_detail_route_orange, null));
                break;
            case 1:
                mBorderTime[index][0].setBackgroundColor(getResources().getColor(R.color.color_detail_route_blue, null));
                mBorderTime[index][1].setBackgroundColor(getResources().getColor(R.color.color_detail_route_blue, null));
                mBorderTime[index][2].setBackgroundColor(getResources().getColor(R.color.color_detail_route_blue, null));
                break;
            case 2:
                mBorderTime[index][0].setBackgroundColor(getResources().getColor(R.color.color_detail_route_brown, null));
                mBorderTime[index][1].setBackgroundColor(getResources().getColor(R.color.color_detail_route_brown, null));
                mBorderTime[index][2].setBackgroundColor(getResources().getColor(R.color.color_detail_route_brown, null));
                break;
            case 3:
                mBorderTime[index][0].setBackgroundColor(getResources().getColor(R.color.color_detail_route_purple, null));
                mBorderTime[index][1].setBackgroundColor(getResources().getColor(R.color.color_detail_route_purple, null));
                mBorderTime[index][2].setBackgroundColor(getResources().getColor(R.color.color_detail_route_purple, null));
                break;
        }
    }

    /**
     * The index must be within mTextDestPlace, and the layout must contain text_dest_place.
     */
    private void initTextDestPlace(RelativeLayout layoutViaPointToDest, int index) {
        mTextDestPlace[index] = layoutViaPointToDest.findViewById(R.id.text_dest_place);
    }

    // Formats a duration in minutes as "X時間Y分", or "Y分" when under an hour
    private String convertTime(long timeInMinutes) {
        // For example, 135 gives 2 hours, so the result is "2時間15分". An input of 60 gives "1時間0分",
        // and 45 gives "45分". A negative input never reaches the hours branch.
        long hours = TimeUnit.MINUTES.toHours(timeInMinutes);
        if (hours > 0) {
            return hours + "時間" + (timeInMinutes - hours * 60) + "分";
        }
        return timeInMinutes + "分";
    }

    /**
     * Adds a colored marker showing timeString at loc on mDetailRouteMap, which must already be
     * set.
     */
    private void setDetailRouteTimeOnMapView(int clubNo, String timeString, LatLng loc) {
        // create marker
        MarkerOptions markerOptions = new MarkerOptions().position(loc);

        final IconGenerator mIconGenerator = new IconGenerator(this);
        // Clearing the generator's default frame means only the inflated layout's own colored
        // bubble appears in the icon.
        mIconGenerator.setBackground(null);
        // There is no parent, so root layout params are dropped. This is fine because the view is
        // only rendered into a bitmap by the IconGenerator.
        @SuppressLint("InflateParams") final View detailRouteView = getLayoutInflater().inflate(R.layout.parts_info_window_for_detail_route, null);
        final RelativeLayout layoutRouteTimeView = detailRouteView.findViewById(R.id.route_time_view_layout);
        final LinearLayout layoutRouteTimeBubble = detailRouteView.findViewById(R.id.route_time_bubble);
        final TextView textRouteTimeView = layoutRouteTimeView.findViewById(R.id.text_route_time_view);
        // The palette order is 0 orange, 1 blue, 2 brown, 3 purple, the same as in initBorderTime.
        // Any other clubNo keeps the layout's own backgrounds.
        switch (clubNo) {
            case 0:
                layoutRouteTimeView.setBackgroundResource(R.drawable.shape_bg_orange_radius_4dp);
                layoutRouteTimeBubble.setBackgroundResource(R.color.color_detail_route_orange);
                break;
            case 1:
                layoutRouteTimeView.setBackgroundResource(R.drawable.shape_bg_blue_radius_4dp);
                layoutRouteTimeBubble.setBackgroundResource(R.color.color_detail_route_blue);
                break;
            case 2:
                layoutRouteTimeView.setBackgroundResource(R.drawable.shape_bg_brown_radius_4dp);
                layoutRouteTimeBubble.setBackgroundResource(R.color.color_detail_route_brown);
                break;
            case 3:
                layoutRouteTimeView.setBackgroundResource(R.drawable.shape_bg_purple_radius_4dp);
                layoutRouteTimeBubble.setBackgroundResource(R.color.color_detail_route_purple);
                break;
        }
        textRouteTimeView.setText(timeString);
        mIconGenerator.setContentView(detailRouteView);
        // makeIcon renders the view into a bitmap at this point, so later changes to
        // detailRouteView do not affect the marker.
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(mIconGenerator.makeIcon()));
        Marker marker = mDetailRouteMap.addMarker(markerOptions);
        // addMarker may return null, and requireNonNull turns that into an immediate
        // NullPointerException. A z-index of 3 draws this time label above markers with a lower
        // z-index, such as the default of 0.
        Objects.requireNonNull(marker).setZIndex(3);
    }
}
