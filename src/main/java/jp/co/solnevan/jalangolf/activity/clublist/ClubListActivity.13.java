package jp.co.solnevan.jalangolf.activity.clublist;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.maps.android.ui.IconGenerator;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity;
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface;
import jp.co.solnevan.jalangolf.adapter.PlanListForMapRecyclerAdapter;
import jp.co.solnevan.jalangolf.ds.dao.ClipDao;
import jp.co.solnevan.jalangolf.ds.dao.PlanCassetteDao;
import jp.co.solnevan.jalangolf.dto.CalendarDto;
import jp.co.solnevan.jalangolf.dto.ClipDto;
import jp.co.solnevan.jalangolf.dto.ClubListDto;
import jp.co.solnevan.jalangolf.dto.ClubSearchDto;
import jp.co.solnevan.jalangolf.dto.ClubSearchSaveResponseDto;
import jp.co.solnevan.jalangolf.dto.CourseListDto;
import jp.co.solnevan.jalangolf.dto.PlanDto;
import jp.co.solnevan.jalangolf.listener.ClublistFragmentListener;
import jp.co.solnevan.jalangolf.task.ClubSearchSaveTask;
import jp.co.solnevan.jalangolf.util.JGFDateUtils;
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

import org.apache.commons.lang3.ArrayUtils;
import calvizo.core.util.DateUtil;
import calvizo.core.util.DisplayUtil;
import calvizo.core.util.StringUtil;

public class ClubListActivity extends AbstractAuthActivity implements ClubSearchRequestTask.ClubSearchWsResponse<ClubSearchResponseType>, ClubSearchSaveTask.ClubSearchSaveResponse<ClubSearchSaveResponseDto>, View.OnClickListener, View.OnTouchListener, ClublistFragmentListener, DialogItemClickListenerInterface, CompoundButton.OnCheckedChangeListener, FloatingCouponRequestTask.FloatingCouponApiResponse<FloatingCouponResponseType>, CouponCheckRequestTask.CouponCheckResponse<CouponCheckResponseType>, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener, GoogleMap.OnMapLoadedCallback, PlanListForMapRecyclerAdapter.OnItemClickListener, PlanListRequestTask.PlanListWsResponse<PlanListResponseType>, GetShapeCarRequestTask.GetShapeCarRequestWsResponse<GetShapeCarResponseType>, ClubAccessInfoRequestTask.ClubAccessInfoWsResponse<ClubAccessInfoResponseType> {
    private List<ClubListDto> mClubList;
    private ClubSearchDto mClubSearchDto;
    private TextView mNoPlanMessage;
    private RecyclerView mRecyclerViewPlanListForMap;
    private int mMaxSlot = 1;
    private String mRatingFormatForMarker;
    private String mViewMarkerMode;
    private PlanListForMapRecyclerAdapter planListForMapRecyclerAdapter;
    private RelativeLayout mViewAllPlan;
    private BottomSheetBehavior<View> mClubCassetteBehavior;
    private ClubListDto selectClubListDto;
    private CourseListDto selectCourseListDto;
    /** クリップ一覧 */
    private List<ClipDto> mClipDtoList;
    /** マップ */
    private GoogleMap mMap;
    /** クリップテーブルDao */
    private ClipDao mClipDao;
    /** コースリスト */
    private List<CourseListDto> mCourseList;
    /** マーカーリスト */
    private List<Marker> mMarkerList;

    @Override
    public void planListWsResponse(PlanListResponseType wsResponseType) {
        // A response that arrives after the activity starts finishing is dropped, so finishing
        // screens are not touched.
        if (isFinishing()) { return; }
        // On an error status this returns before the list and selection are touched, and the
        // bottom sheet is not collapsed.
        if (wsResponseType != null && wsResponseType.statusCode >= 400) {
            // エラー
            showDialogStatusCode(wsResponseType.statusCode);
            return;
        }
        // Stays false for a null response or an empty cassette table, which sends both cases to
        // the no-plan branch below.
        boolean locker = false;
        if (wsResponseType != null){
            mMaxSlot = wsResponseType.maxSlot;
            PlanCassetteDao planCassetteDao = new PlanCassetteDao(this);
            ArrayList<CourseListDto> planCassetteList = planCassetteDao.findAll();
            // 先頭のプラン詳細IDを更新する処理
            if (planCassetteList != null && planCassetteList.size() > 0){
                CourseListDto courseListDto = planCassetteList.get(0);
                // The first cassette row is rewritten under id 1 with its own planDetailId.
                int id = 1;
                planCassetteDao.update(courseListDto, id, courseListDto.plan.planDetailId);
            }

            // プランの有無
            if (!CollectionUtils.isEmpty(planCassetteList)) {
                locker = true;

                // プラン一覧を全て表示ボタン
                mRecyclerViewPlanListForMap.setVisibility(View.VISIBLE);
                mNoPlanMessage.setVisibility(View.GONE);
                mViewAllPlan.setVisibility(View.VISIBLE);
                mViewAllPlan.setOnClickListener(this);

                // RecyclerViewのLayout設定
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                mRecyclerViewPlanListForMap.setLayoutManager(layoutManager);

                // データを扱うクラスのインスタンスを作成
                List<PlanDto> planDtoList = new ArrayList<>();
                for (CourseListDto courseListDto : planCassetteList) {
                    planDtoList.add(courseListDto.plan);
                    // selectCourseListDto must be non-null here. viewClubCassetteBottomSheet sets
                    // it before sending the request.
                    courseListDto.clubId = selectCourseListDto.clubId;
                }

                // コースリストを渡す
                planListForMapRecyclerAdapter = new PlanListForMapRecyclerAdapter(this, planDtoList, planCassetteList, mClubSearchDto);
                planListForMapRecyclerAdapter.setOnItemClickListener(this);
                // アダプターにRecyclerViewをセット
                mRecyclerViewPlanListForMap.setAdapter(planListForMapRecyclerAdapter);
            }
        }

        // プラン無し
        if (!locker) {
            mRecyclerViewPlanListForMap.setVisibility(View.GONE);
            mNoPlanMessage.setVisibility(View.VISIBLE);
            mViewAllPlan.setVisibility(View.GONE);
            mViewAllPlan.setOnClickListener(null);
            // Clearing the selection means later calendar slot taps get no clubId.
            selectCourseListDto = null;
            selectClubListDto = null;
        }

        // The sheet is collapsed whether or not plans were found.
        mClubCassetteBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * クリックされたクラブカセットボトムシートを表示
     *
     * @param clubListDto クラブリストレスポンスDTO
     * @param courseListDto コースリストDTO
     */
    private void viewClubCassetteBottomSheet(ClubListDto clubListDto, CourseListDto courseListDto) {
        // WS プランリスト RequestDTO　セット
        setPlanListWsRequestDto(mClubSearchDto, courseListDto, accessToken());
        // The selection is stored before the request so that planListWsResponse can read it.
        selectClubListDto = clubListDto;
        selectCourseListDto = courseListDto;
        // WS プランリスト リクエスト
        requestPlanListRequestTask();
    }

    @Override
    public void selectPlan(CourseListDto courseListDto, PlanDto planDto) {
        // The calendar request is used only when a feature is set and at least one date bound
        // exists. Otherwise the chosen plan is put on the course and opened as a one-day cassette.
        if (mClubSearchDto.featureId != null && (mClubSearchDto.startYmd != null || mClubSearchDto.endYmd != null)) {
            // プラン詳細 WS リクエスト (カレンダー用)
            requestPlanCalendar(planDto.planDetailId, courseListDto.urlCd);
        } else {
            courseListDto.plan = planDto;
            // 一日分のカセットタッチイベント
            onClickOneDayCassette(courseListDto);
        }
    }

    @Override
    public void onItemClickCalendarSlot(CalendarDto calendarDto) {
        if (selectCourseListDto != null) {
            calendarDto.clubId = selectCourseListDto.clubId;
        }
        setListener(false);

        String yearmmdd = calendarDto.ymd;
        // 年を含まない場合は翌日の年を補う
        if (calendarDto.ymd.matches(".*月.*")) {
            yearmmdd = JGFDateUtils.format(
                    JGFDateUtils.getNextDay(DateUtil.truncateTime(new Date())), "yyyy")
                    + calendarDto.ymd.replace("月", "").replace("日", "");
        }
        // A null or unlisted reserveFlg does nothing. Flags "1" and "2" share the same reservation
        // path.
        if (calendarDto.reserveFlg != null) {
            switch (calendarDto.reserveFlg) {
                case "1":
                case "2":
                    reservation(calendarDto, yearmmdd);
                    break;
                case "3":
                    requestReservation(calendarDto, yearmmdd);
                    break;
                case "4":
                    cancelReservation(calendarDto, yearmmdd);
                default:
                    break;
            }
        }
    }

    /**
     * マーカーをセットする
     */
    private MarkerOptions setDefaultMarker() {
        // Markers from an earlier call are taken off the map first, so redrawing never stacks
        // duplicate pins.
        if (!CollectionUtils.isEmpty(mMarkerList)) {
            for (Marker marker : mMarkerList) {
                marker.remove();
            }
        }
        mMarkerList = new ArrayList<>();
        // A single MarkerOptions is reused for every club. addMarker reads its current position
        // and icon, so the returned options hold the last plotted club's values.
        final MarkerOptions markerOptions = new MarkerOptions();
        if (!CollectionUtils.isEmpty(mClubList)) {
            for (int i = 0; i < mClubList.size(); i++) {
                if (StringUtil.isNotEmpty(mClubList.get(i).lat) && StringUtil.isNotEmpty(mClubList.get(i).lng)) {
                    // Clubs with an empty lat or lng are skipped and get no marker. Non-numeric
                    // coordinates make parseDouble throw.
                    markerOptions.position(new LatLng(Double.parseDouble(mClubList.get(i).lat), Double.parseDouble(mClubList.get(i).lng)));
                    IconGenerator factory = new IconGenerator(this);
                    factory.setBackground(null);
                    View marker = getLayoutInflater().inflate(R.layout.parts_marker, null);
                    FrameLayout markerImage = marker.findViewById(R.id.marker_image);
                    markerImage.setBackgroundResource(R.drawable.pin);
                    // モード 1 : 最安価格表示 (プランが無ければプラン無し表示)   2 : クラブ名表示
                    TextView markerText = marker.findViewById(R.id.marker_text);
                    // Mode "1" shows the first plan's lowest price or a no-plan label, and mode
                    // "2" shows the club name.
                    markerText.setText(setMarkerLabelText(mClubList.get(i).planList, mClubList.get(i).clubName));
                    markerText.setTextColor(ContextCompat.getColor(this, R.color.golf_white));
                    // マーカーに評価提示
                    TextView markerScoreText = marker.findViewById(R.id.marker_score);
                    SpannableStringBuilder score  = setMarkerScore(mClubList.get(i).score);
                    markerScoreText.setTextColor(ContextCompat.getColor(this, R.color.golf_white));
                    // subSequence of the whole builder keeps the star's color span.
                    markerScoreText.setText(score.subSequence(0, score.length()));
                    // クリップ済みのクラブにはお気に入りアイコンを表示
                    if (mClipDao == null) {
                        mClipDao = new ClipDao(this);
                    }
                    // The clip table is read again for each club that gets a marker, so the
                    // favorite icon follows the stored clips at drawing time.
                    mClipDtoList = mClipDao.findAll();
                    for (ClipDto clipDto : mClipDtoList) {
                        if (StringUtil.isNotEmpty(mClubList.get(i).clubId) && mClubList.get(i).clubId.equals(clipDto.clubId)) {
                            markerText.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(), R.drawable.okiniiri_wht_14, null), null, null, null);
                            markerText.setCompoundDrawablePadding(DisplayUtil.dipToPx(this, 2));
                        }
                    }

                    // マーカー表示設定
                    factory.setContentView(marker);
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(factory.makeIcon()));
                    // マップにマーカーセット
                    Marker addMarker = mMap.addMarker(markerOptions);
                    // A z-index of 1 draws these club markers above map items with the default
                    // z-index of 0.
                    Objects.requireNonNull(addMarker).setZIndex(1f);
                    // マーカーの詳細情報セット
                    Map<String, Object> tags = new HashMap<>();
                    if (mClubList.get(i) != null) {
                        tags.put(ClubListDto.class.getCanonicalName(), mClubList.get(i));
                    }
                    // mCourseList is read with the index of mClubList, so it must be non-null and
                    // at least as long as mClubList. Otherwise this throws.
                    if (mCourseList.get(i) != null) {
                        tags.put(CourseListDto.class.getCanonicalName(), mCourseList.get(i));
                    }
                    Objects.requireNonNull(addMarker).setTag(tags);
                    // リストにMarkerをセット
                    mMarkerList.add(addMarker);
                }
            }
        }
        return markerOptions;
    }

    /**
     * マーカーの文言を決める
     *
     * @param planList  プラン
     * @param clubName  クラブ名
     * @return          表示文言
     */
    private String setMarkerLabelText (PlanDto[] planList, String clubName) {

        // The label stays null when mViewMarkerMode is neither "1" nor "2", so the marker text is
        // empty.
        String labelText = null;
        if (ArrayUtils.isNotEmpty(planList) && planList[0] != null) {
            if ("1".equals(mViewMarkerMode)) {
                if (StringUtil.isNotEmpty(planList[0].price)) {
                    // A non-numeric price throws here. Locale.JAPAN grouping turns "12500" into
                    // "12,500", so the label reads "12,500円〜".
                    String text = String.format(Locale.JAPAN, "%,d", Integer.parseInt(planList[0].price));
                    labelText = text + "円〜";
                } else {
                    labelText = "該当プランなし";
                }

            } else if ("2".equals(mViewMarkerMode)) {
                // クラブ名を表示
                labelText = clubName;
            }
        } else {
            if ("2".equals(mViewMarkerMode)) {
                // クラブ名を表示
                labelText = clubName;
            } else if ("1".equals(mViewMarkerMode)) {
                labelText = "該当プランなし";
            }
        }
        return labelText;
    }

    /**
     * マーカーの評価欄を決める
     *
     * @param score 評価値
     * @return      評価の表示文言
     */
    private SpannableStringBuilder setMarkerScore (String score) {
        String markerScore;
        if (!StringUtil.isEmpty(score)) {
            // Float.parseFloat throws NumberFormatException on a non-numeric score; only null or
            // empty scores reach the fallback.
            markerScore = String.format(mRatingFormatForMarker, Float.parseFloat(score));
        } else {
            markerScore = "(\u2605-)";
        }
        int color = Color.parseColor("#FFB600");
        SpannableStringBuilder builder = new SpannableStringBuilder(markerScore);
        // Only the character at index 1 is colored, which is the star in the fallback "(★-)".
        // mRatingFormatForMarker must also put its star at index 1, or the wrong character turns
        // orange.
        builder.setSpan(new ForegroundColorSpan(color), 1, 2, 0);
        return builder;
    }
}
