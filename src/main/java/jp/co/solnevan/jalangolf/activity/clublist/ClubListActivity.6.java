package jp.co.solnevan.jalangolf.activity.clublist;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.ui.IconGenerator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity;
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface;
import jp.co.solnevan.jalangolf.adapter.PlanListForMapRecyclerAdapter;
import jp.co.solnevan.jalangolf.ds.dao.ClipDao;
import jp.co.solnevan.jalangolf.dto.ClipDto;
import jp.co.solnevan.jalangolf.dto.ClubListDto;
import jp.co.solnevan.jalangolf.dto.ClubSearchDto;
import jp.co.solnevan.jalangolf.dto.ClubSearchSaveResponseDto;
import jp.co.solnevan.jalangolf.dto.CourseListDto;
import jp.co.solnevan.jalangolf.fragment.clublist.ClublistFragment;
import jp.co.solnevan.jalangolf.listener.ClublistFragmentListener;
import jp.co.solnevan.jalangolf.task.ClubSearchSaveTask;
import jp.co.solnevan.jalangolf.util.DisplayUtils;
import jp.co.solnevan.jalangolf.util.WebImageView;
import jp.co.solnevan.jalangolf.ws.dto.request.ClubSearchWsRequestDto;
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
import org.apache.commons.lang3.ObjectUtils;
import calvizo.core.util.DisplayUtil;
import calvizo.core.util.StringUtil;
import calvizo.core.view.EllipsizingTextView;

/**
 * クラブ一覧Activity
 */
public class ClubListActivity extends AbstractAuthActivity implements
    ClubSearchRequestTask.ClubSearchWsResponse<ClubSearchResponseType>,
    ClubSearchSaveTask.ClubSearchSaveResponse<ClubSearchSaveResponseDto>,
    View.OnClickListener, View.OnTouchListener, ClublistFragmentListener,
    DialogItemClickListenerInterface,
    CompoundButton.OnCheckedChangeListener,
    FloatingCouponRequestTask.FloatingCouponApiResponse<FloatingCouponResponseType>,
    CouponCheckRequestTask.CouponCheckResponse<CouponCheckResponseType>, GoogleMap.OnMarkerClickListener,
    GoogleMap.OnMapClickListener, GoogleMap.OnMapLoadedCallback, PlanListForMapRecyclerAdapter.OnItemClickListener,
    PlanListRequestTask.PlanListWsResponse<PlanListResponseType>,
    GetShapeCarRequestTask.GetShapeCarRequestWsResponse<GetShapeCarResponseType>,
    ClubAccessInfoRequestTask.ClubAccessInfoWsResponse<ClubAccessInfoResponseType> {

    private List<ClubListDto> mClubList;

    private List<CourseListDto> mCourseList;

    private ClublistFragment mPlanListLinearLayout;

    private ClublistFragment mClubListLinearLayout;

    private EllipsizingTextView mAccess;

    private ClipDao mClipDao;

    private List<ClipDto> mClipDtoList;

    private EllipsizingTextView mClubAddressForDetailRoute;

    private RelativeLayout mClubCassette;

    private EllipsizingTextView mClubName;

    private EllipsizingTextView mClubNameForDetailRoute;

    private WebImageView mClubPhoto;

    private ClubSearchDto mClubSearchDto;

    private ClubSearchSaveTask mClubSearchSaveTask;

    private Marker mFocusMarker;

    private View mIconList;

    private View mIconMap;

    private ImageView mImageRating;

    private GoogleMap mMap;

    private List<Marker> mMarkerList;

    private EllipsizingTextView mMoveTime;

    private View mProgressButtonLayout;

    private RatingBar mRatingClub;

    private String mRatingFormat;

    private TextView mTextRating;

    private ImageButton mZoomOutBtn;

    /**
     * -1 until a search response has set it; resetRequest puts it back to -1.
     */
    private int mResultsAvailable = -1;

    private int mResultsReturned = 0;

    private LatLngBounds zoomOutLatLngBounds;

    private ClubSearchRequestTask mClubSearchRequestTask;

    private int mOffset = 0;

    private int mRequestOffset = -1;

    private ClubSearchWsRequestDto mClubSearchWsRequestDto;

    private int mPriorFirst = -1;

    /**
     * Controls the one-time zoom in onMapLoaded; resetRequest sets it back to true.
     */
    private boolean isFirstZoom = true;

    private boolean isMultiplePlaceSearch;

    private LatLngBounds indexZoomLatLngBounds;

    // デフォルトzoomLatLngBounds
    private final LatLngBounds defaultLatLngBounds;

    // 西
    private double western;

    // 東
    private double eastern;

    // 北
    private double northern;

    // 南
    private double southern;


    @Override
    public boolean onMarkerClick(final Marker marker) {
        if (mMap == null)
            return false;

        // Tapping the marker that is already focused returns false, so the map's default click
        // handling runs and the highlighted marker is not rebuilt.
        if (marker.equals(mFocusMarker)) {
            return false;
        }

        mFocusMarker = marker;

        HashMap<String,Object> hashMap=null;
        LatLng focusPosition=null;
        if (mFocusMarker!=null) {
            hashMap = (HashMap<String, Object>) mFocusMarker.getTag();
            focusPosition = mFocusMarker.getPosition();
        }

        MarkerOptions options = setDefaultMarker();

        if (ObjectUtils.notEqual(hashMap, null) && focusPosition!=null) {

            // クリックされた位置の既存マーカーを削除
            if (!CollectionUtils.isEmpty(mMarkerList)) {
                // Removes only the first marker at the tapped position, so the highlighted copy
                // added below does not sit on top of the plain one.
                for (Marker mapMarker : mMarkerList) {
                    if (mapMarker.getPosition().equals(focusPosition)) {
                        mapMarker.remove();
                        break;
                    }
                }
            }

            ClubListDto clubListDto = null;
            CourseListDto courseListDto = null;
            if (hashMap!=null) {
                if (hashMap.get(ClubListDto.class.getCanonicalName())!=null){
                    clubListDto = (ClubListDto) hashMap.get(ClubListDto.class.getCanonicalName());
                }

                if (hashMap.get(CourseListDto.class.getCanonicalName())!=null){
                    courseListDto = (CourseListDto) hashMap.get(CourseListDto.class.getCanonicalName());
                }
            }

            // The bottom sheet is filled only when the tag holds both a club and a course.
            if (clubListDto != null && courseListDto !=null) {
                this.viewClubCassetteBottomSheet(clubListDto,courseListDto);
            }

            options.position(focusPosition);
            IconGenerator iconGenerator = new IconGenerator(ClubListActivity.this);
            // With no background, the icon is just the inflated parts_marker view.
            iconGenerator.setBackground(null);

            View markerView = getLayoutInflater().inflate(R.layout.parts_marker, null);
            FrameLayout frameLayout = (FrameLayout) markerView.findViewById(R.id.marker_image);
            frameLayout.setBackgroundResource(R.drawable.pin_current);

            TextView mTextMarkerName = (TextView) markerView.findViewById(R.id.marker_text);
            TextView mTextMarkerScore = (TextView) markerView.findViewById(R.id.marker_score);

            if (clubListDto != null) { // clicked marker
                mTextMarkerName.setText(setMarkerLabelText(clubListDto.planList, clubListDto.clubName));
                SpannableStringBuilder markerLabel = setMarkerScore(clubListDto.score);
                mTextMarkerScore.setText(markerLabel.subSequence(0, markerLabel.length()));
            }
            mTextMarkerName.setTextColor(ContextCompat.getColor(ClubListActivity.this, R.color.golf_main_green));
            mTextMarkerScore.setTextColor(ContextCompat.getColor(ClubListActivity.this, R.color.golf_main_green));

            //Set clip
            if(mClipDao == null){
                mClipDao = new ClipDao(ClubListActivity.this);
            }

            mClipDtoList = mClipDao.findAll();
            for (ClipDto clipDto : mClipDtoList) {
                if (clubListDto != null && StringUtil.isNotEmpty(clubListDto.clubId) && clubListDto.clubId.equals(clipDto.clubId)) {
                    mTextMarkerName.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(), R.drawable.okiniiri_grn_14, null), null, null, null);
                    mTextMarkerName.setCompoundDrawablePadding(DisplayUtil.dipToPx(ClubListActivity.this, 2));
                }
            }

            iconGenerator.setContentView(markerView);

            Bitmap icon = iconGenerator.makeIcon();
            options.icon(BitmapDescriptorFactory.fromBitmap(icon));

            // mFocusMarker now points to the new highlighted marker, not the tapped one. The tag
            // is copied onto it so a later tap still finds both DTOs.
            mFocusMarker = mMap.addMarker(options);
            mFocusMarker.setTag(hashMap);
            // Draws the focused marker above the others, which keep the default z-index of 0.
            mFocusMarker.setZIndex(1.0f);
            // The new marker is added to mMarkerList, so onMapLoaded makes it visible along with
            // the rest.
            mMarkerList.add(mFocusMarker);

            //Show info window
            mFocusMarker.showInfoWindow();

            //Set new content
            if (clubListDto != null && StringUtil.isNotEmpty(clubListDto.path)) {
                mClubPhoto.setUri(clubListDto.path);
                mClubPhoto.setDefaultImageId(R.drawable.image_failed_100_100);
                mClubPhoto.setAutoFit(true);
                mClubPhoto.show(false, false);
            }

            if (clubListDto != null && StringUtil.isNotEmpty(clubListDto.clubName)) {
                mClubName.setText(clubListDto.clubName);
                mClubNameForDetailRoute.setText(clubListDto.clubName);
            }

            if (clubListDto != null && StringUtil.isNotEmpty(clubListDto.address)) {
                mClubAddressForDetailRoute.setText(clubListDto.prefectureName + clubListDto.address);
            }

            if (clubListDto != null && StringUtil.isNotEmpty(clubListDto.score)) {
                // score must be a numeric string here; Float.parseFloat throws
                // NumberFormatException otherwise.
                mRatingClub.setRating(Float.parseFloat(clubListDto.score));
                mRatingClub.setVisibility(View.VISIBLE);
                mImageRating.setVisibility(View.GONE);
                mTextRating.setText(String.format(mRatingFormat, Float.parseFloat(clubListDto.score)));

            } else {
                mRatingClub.setVisibility(View.GONE);
                mImageRating.setVisibility(View.VISIBLE);
                mTextRating.setText("(-)");
            }
            if (clubListDto != null && StringUtil.isNotEmpty(clubListDto.moveTime)) {
                String strMoveTime = "移動時間：" + clubListDto.moveTime;
                mMoveTime.setText(strMoveTime);
            } else {
                mMoveTime.setVisibility(View.GONE);
            }
            if (clubListDto != null && StringUtil.isNotEmpty(clubListDto.accessCar)) {
                mAccess.setText(clubListDto.accessCar);
                mAccess.setVisibility(View.VISIBLE);
            } else {
                mAccess.setText("");
                mAccess.setVisibility(View.GONE);
            }

            mClubCassette.setVisibility(View.VISIBLE);
            int paddingSmall = DisplayUtils.dipToPx(this,10);
            int paddingTop = DisplayUtils.dipToPx(this,33);

            // The top padding clears the progress button while it is showing. Example: 33 dp
            // alone, or 33 + 40 = 73 dp when the button is visible.
            if (mProgressButtonLayout.getVisibility() == View.VISIBLE) {
                paddingTop= paddingTop+DisplayUtils.dipToPx(this,40);
            }
            int paddingBottom = DisplayUtils.dipToPx(this,121);
            // The bottom padding leaves room for the cassette: 121 dp, or 144 dp when the
            // move-time row is visible.
            if (mMoveTime.getVisibility() == View.VISIBLE) {
                paddingBottom = DisplayUtils.dipToPx(this,144);
            }
            mMap.setPadding(paddingSmall, paddingTop, paddingSmall, paddingBottom);
            // The camera centres the tapped position inside the padded area, so the marker is not
            // hidden under the cassette.
            mMap.moveCamera(CameraUpdateFactory.newLatLng(focusPosition));

        } else { //unclick marker
            mClubCassette.setVisibility(View.GONE);

            int paddingSmall = DisplayUtils.dipToPx(this,10);
            int paddingTop = DisplayUtils.dipToPx(this,33);

            if (mProgressButtonLayout.getVisibility() == View.VISIBLE) {
                paddingTop = paddingTop + DisplayUtils.dipToPx(this, 40);
            }
            // With the cassette hidden, no bottom padding is needed. The top padding uses the same
            // 33/73 dp rule as above.
            mMap.setPadding(paddingSmall, paddingTop, paddingSmall, 0);
        }

        return true;
    }

    @Override
    public void onMapLoaded() {

        int paddingSmall = DisplayUtils.dipToPx(this,10);
        int paddingTop = DisplayUtils.dipToPx(this,33);

        if (mProgressButtonLayout.getVisibility() == View.VISIBLE) {
            paddingTop= paddingTop+DisplayUtils.dipToPx(this,40);
        }

        int paddingBottom = 0;
        // 0 is View.VISIBLE, so bottom padding is reserved only while the cassette is shown.
        if (0== mClubCassette.getVisibility()){
            paddingBottom = DisplayUtils.dipToPx(this,121);
            if (mMoveTime.getVisibility() == View.VISIBLE){
                paddingBottom= DisplayUtils.dipToPx(this,144);
            }
        }
        mMap.setPadding(paddingSmall, paddingTop, paddingSmall, paddingBottom);

        // Markers are shown only after the map has loaded. The focused marker's info window is
        // reopened here.
        if (!CollectionUtils.isEmpty(mMarkerList)){
            for (Marker mapMarker: mMarkerList) {
                mapMarker.setVisible(true);
            }
            if (mFocusMarker!=null) {
                mFocusMarker.showInfoWindow();
            }
            // 初回のみ
            if (isFirstZoom && indexZoomLatLngBounds!=null && !defaultLatLngBounds.equals(indexZoomLatLngBounds)){
                mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(indexZoomLatLngBounds, 0));
                isFirstZoom = false;
            }
        }
    }

    /**
     * 検索リクエスト関連の各種フィールドの初期化
     */
    private void resetRequest() {
        // Restores the same starting values as the field declarations. -1 is used for the counts
        // and offsets that no response has set yet.
        mResultsAvailable = -1;

        mResultsReturned = 0;
        mOffset = 0;
        mRequestOffset = -1;
        mPriorFirst = -1;

        mClubListLinearLayout.clearAdapter();
        mPlanListLinearLayout.clearAdapter();

        if (mMap != null) {
            // Removes every marker from the map. mMap is still null before the map is ready.
            mMap.clear();
        }

        mClubList = new ArrayList<>();
        mCourseList = new ArrayList<>();

        //初期化
        indexZoomLatLngBounds = null;
        zoomOutLatLngBounds = null;

        // Clears the east/west/north/south edges together with both bounds, so the next search
        // starts its zoom from nothing.
        western = southern = eastern = northern = 0;
        // Re-arms the one-time zoom in onMapLoaded for the new results.
        isFirstZoom = true; //trueへ
        mFocusMarker = null;
        mClubCassette.setVisibility(View.GONE);
    }

    /**
     * Passing false detaches the click listeners from all five views, so taps on them do nothing
     * until true is passed again.
     */
    private void setListener(boolean enable) {
        if (enable) {
            mIconMap.setOnClickListener(this);
            mIconList.setOnClickListener(this);
            mProgressButtonLayout.setOnClickListener(this);
            mZoomOutBtn.setOnClickListener(this);
            mClubCassette.setOnClickListener(this);
        } else {
            mIconMap.setOnClickListener(null);
            mIconList.setOnClickListener(null);
            mProgressButtonLayout.setOnClickListener(null);
            mZoomOutBtn.setOnClickListener(null);
            mClubCassette.setOnClickListener(null);
        }
    }

    /**
     * WS Request作成.
     */
    private void clubSearchRequest(boolean flag) {
        mClubSearchWsRequestDto = null;
        // A fresh DTO is built on every search, so fields set only in one branch below (area, or
        // latitude/longitude/moveTime) never carry over from an earlier search.
        mClubSearchWsRequestDto = new ClubSearchWsRequestDto();
        mClubSearchWsRequestDto.clubName = mClubSearchDto.clubName;

        // Must run after the new DTO is created, because it writes searchDate into it.
        setSearchDateOfRequestParameter();

        mClubSearchWsRequestDto.playAroundDays = mClubSearchDto.playAroundDays;
        mClubSearchWsRequestDto.searchYmdType = mClubSearchDto.searchYmdType;
        // The search is either by area or by location and move time; only one set of fields is
        // filled.
        if (!mClubSearchDto.isMoveTime) {
            mClubSearchWsRequestDto.area = mClubSearchDto.area;
        }
        else {
            mClubSearchWsRequestDto.latitude =  mClubSearchDto.latitude ;
            mClubSearchWsRequestDto.longitude =  mClubSearchDto.longitude ;
            mClubSearchWsRequestDto.moveTime =  mClubSearchDto.moveTime ;
            mClubSearchWsRequestDto.moveTimeDescription =  mClubSearchDto.moveTimeDescription ;
        }
        mClubSearchWsRequestDto.isMoveTime = mClubSearchDto.isMoveTime;

        // Mode "3" takes its prefecture from setPrefectureForRequestParam instead of copying it
        // directly.
        if("3".equals(mClubSearchDto.mode)) {
            setPrefectureForRequestParam();
        }
        else {//default
            mClubSearchWsRequestDto.prefecture = mClubSearchDto.prefecture;
        }

        mClubSearchWsRequestDto.featureId = mClubSearchDto.featureId;
        mClubSearchWsRequestDto.minimumPrice = mClubSearchDto.minimumPrice;
        mClubSearchWsRequestDto.maxPrice = mClubSearchDto.maxPrice;
        mClubSearchWsRequestDto.startTime = mClubSearchDto.startTime;
        mClubSearchWsRequestDto.sequency = mClubSearchDto.sequency;

        mClubSearchWsRequestDto.highway = mClubSearchDto.highway;//ハイウェイ
        mClubSearchWsRequestDto.distance = mClubSearchDto.distance;

        // option stays null unless at least one source list exists. Included and excluded options
        // go into the same list.
        if (mClubSearchDto.option != null || mClubSearchDto.excludesOption != null) {
            mClubSearchWsRequestDto.option = new ArrayList<>();
            if (mClubSearchDto.option != null) {
                //オプション
                mClubSearchWsRequestDto.option.addAll(mClubSearchDto.option);
            }
            if (mClubSearchDto.excludesOption != null) {
                //次のオプションを除く
                mClubSearchWsRequestDto.option.addAll(mClubSearchDto.excludesOption);
            }
        }
        //プランを絞込
        mClubSearchWsRequestDto.planKbn = mClubSearchDto.planKbn;

        mClubSearchWsRequestDto.photoSize = mClubSearchDto.photoSize;
        mClubSearchWsRequestDto.sort = mClubSearchDto.sort;
        mClubSearchWsRequestDto.offset = mClubSearchDto.offset;
        mClubSearchWsRequestDto.calendarType = mClubSearchDto.calendarType;
        mClubSearchWsRequestDto.count = mClubSearchDto.count;

        mClubSearchWsRequestDto.startYmd = mClubSearchDto.startYmd;
        mClubSearchWsRequestDto.endYmd = mClubSearchDto.endYmd;

        mClubSearchWsRequestDto.favoriteClubIds = mClubSearchDto.favoriteClubIds;
        // This must stay after the isMoveTime branch. A false flag drops area even when it was
        // copied above.
        if(flag == false) {
            mClubSearchWsRequestDto.area = null;
        }

        mClubSearchWsRequestDto.discount = mClubSearchDto.discount;
        // The multi-point latitude, longitude and radius are sent only for a multiple-place
        // search; otherwise they are null.
        if (isMultiplePlaceSearch){
            mClubSearchWsRequestDto.multiplePointLat = mClubSearchDto.multiplePointLat;
            mClubSearchWsRequestDto.multiplePointLng = mClubSearchDto.multiplePointLng;
            mClubSearchWsRequestDto.radius = mClubSearchDto.radius;
        } else {
            mClubSearchWsRequestDto.multiplePointLat = null;
            mClubSearchWsRequestDto.multiplePointLng = null;
            mClubSearchWsRequestDto.radius =  null;
        }
        // Sends the request only after every field above has been filled in.
        wsRequest();
    }

    private void setSearchDateOfRequestParameter() {
        // 開始日・終了日の指定が無い場合のみ検索日を設定
        if (mClubSearchDto.startYmd == null && mClubSearchDto.endYmd == null) {
            mClubSearchWsRequestDto.searchDate = mClubSearchDto.searchDate;
        }
        else {
            mClubSearchWsRequestDto.searchDate = null;
        }
    }

    private void wsRequest() {
        // Clublist Fragment 関係
        mClubListLinearLayout.clubSearchWsRequest(mOffset);
        mPlanListLinearLayout.clubSearchWsRequest(mOffset);

        // Any running save task and earlier search task are cancelled and dropped before the new
        // search starts, so this activity holds at most one of each.
        if(mClubSearchSaveTask != null) {
            mClubSearchSaveTask.cancel(true);
            mClubSearchSaveTask = null;
        }
        if(mClubSearchRequestTask != null) {
            mClubSearchRequestTask.cancel(true);
            mClubSearchRequestTask = null;
        }
        clubSearchWsRequest();
    }

}
