package jp.co.solnevan.jalangolf.activity.clublist;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.maps.GoogleMap;
import java.util.ArrayList;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity;
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface;
import jp.co.solnevan.jalangolf.adapter.PlanListForMapRecyclerAdapter;
import jp.co.solnevan.jalangolf.dto.ClubSearchDto;
import jp.co.solnevan.jalangolf.dto.ClubSearchSaveResponseDto;
import jp.co.solnevan.jalangolf.dto.CourseListDto;
import jp.co.solnevan.jalangolf.listener.ClublistFragmentListener;
import jp.co.solnevan.jalangolf.task.ClubSearchSaveTask;
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil;
import jp.co.solnevan.jalangolf.ws.dto.request.PlanListWsRequestDto;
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
 * Club list screen. It handles the club search, plan list, coupon, shape-car and access-info
 * responses, the map callbacks and the sort and filter controls. Field and view setup depends on
 * the A/B pattern and mIsPointUp.
 */
public class ClubListActivity extends AbstractAuthActivity implements ClubSearchRequestTask.ClubSearchWsResponse<ClubSearchResponseType>, ClubSearchSaveTask.ClubSearchSaveResponse<ClubSearchSaveResponseDto>, View.OnClickListener, View.OnTouchListener, ClublistFragmentListener, DialogItemClickListenerInterface, CompoundButton.OnCheckedChangeListener, FloatingCouponRequestTask.FloatingCouponApiResponse<FloatingCouponResponseType>, CouponCheckRequestTask.CouponCheckResponse<CouponCheckResponseType>, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener, GoogleMap.OnMapLoadedCallback, PlanListForMapRecyclerAdapter.OnItemClickListener, PlanListRequestTask.PlanListWsResponse<PlanListResponseType>, GetShapeCarRequestTask.GetShapeCarRequestWsResponse<GetShapeCarResponseType>, ClubAccessInfoRequestTask.ClubAccessInfoWsResponse<ClubAccessInfoResponseType> {

    /**
     * 条件変更ボタン（表記変更）A 条件変更バー　Ａ
     */
    private RelativeLayout mConditionChangeBtnA;
    /**
     * 条件変更ボタン（表記変更） 見た目は同じ　変更できない　Ａ
     */
    private RelativeLayout mConditionChangeBtnAInactive;
    /**
     * 条件変更ボタン（表記変更）X 条件変更バー　X
     */
    private RelativeLayout mConditionChangeBtnX;
    /**
     * 条件変更ボタン（表記変更） 見た目は同じ　変更できない　X
     */
    private RelativeLayout mConditionChangeBtnXInactive;
    /**
     * 条件変更ボタン（表記変更）地図用A 条件変更バー　地図用　Ａ
     */
    private RelativeLayout mConditionChangeBtnForMapA;
    /**
     * 絞り込み・並び替えメニューレイアウト　地図用
     */
    private RelativeLayout mViewNarrowingMenu;
    /**
     * 絞り込み・並び替えメニューレイアウト　Ａ
     */
    private RelativeLayout mViewSortNarrowingMenu;
    /**
     * 絞り込み・並び替えメニューレイアウト　Ｘ
     */
    private RelativeLayout mViewSortNarrowingMenuX;
    /**
     * 常時表示部レイアウト　Ａ
     */
    private RelativeLayout layoutConditionA;
    /**
     * 常時表示部レイアウト　Ｘ
     */
    private RelativeLayout layoutConditionX;
    private RelativeLayout mSortMenuLayout;
    /**
     * 絞り込み＆並び替えのボトムシート
     */
    private View mSortNarrowingDownMenuBottomSheetView;
    /**
     * 人気順のラジオボタン
     */
    private ImageView mPopularOrderRadioImage;
    /**
     * IC近い順のラジオボタン
     */
    private ImageView mNearFromIcOrderRadioImage;
    /**
     * 料金が安い順のラジオボタン
     */
    private ImageView mCheapChargeOrderRadioImage;
    /**
     * 評価が高い順のラジオボタン
     */
    private ImageView mHighEvaluationOrderRadioImage;
    /**
     * 人気順のカセット
     */
    private LinearLayout mPopularOrderCassette;
    /**
     * IC近い順のカセット
     */
    private LinearLayout mNearFromIcOrderCassette;
    /**
     * 料金が安い順のカセット
     */
    private LinearLayout mCheapChargeOrderCassette;
    /**
     * 評価が高い順のカセット
     */
    private LinearLayout mHighEvaluationOrderCassette;
    /**
     * お気に入りチェックボックス(内部)
     */
    private CheckBox mCheckboxFavorite;
    /**
     * お気に入りチェックボックス(外部)
     */
    private CheckBox mFavoriteCheckBox;

    /**
     * 即予約のチェックボックス(内部)
     */
    private CheckBox mCheckBoxInstantReserve;
    /**
     * 即予約のチェックボックス(外部)
     */
    private CheckBox mInstantCheckBox;
    /**
     * お気に入りチェックボックスのテキスト(外部) A
     */
    private TextView mFavoriteCheckBoxText;
    /**
     * 即予約のテキスト(外部) A
     */
    private TextView mInstantCheckBoxText;
    /**
     * フローティングボタン A
     */
    private LinearLayout mFloatingLayoutA;
    /**
     * フローティングボタン X
     */
    private LinearLayout mFloatingLayout;
    /**
     * 絞り込み・並び替えの設定ボタン
     */
    private Button mSortNarrowingDownSettingButton;
    /**
     * 並び替えテキスト
     */
    private TextView mSortText;

    /**
     * 検索範囲選択メニュー
     */
    private RelativeLayout mSearchRadiusLayout;

    /**
     * 絞り込みメニュー
     */
    private RelativeLayout mSearchNarrowDownLayout;
    /**
     * 50kmのラジオボタン
     */
    private ImageView mRadius50kmRadioImage;
    /**
     * 100kmのラジオボタン
     */
    private ImageView mRadius100kmRadioImage;
    /**
     * 150kmのラジオボタン
     */
    private ImageView mRadius150kmRadioImage;
    /**
     * 50kmのカセット
     */
    private LinearLayout mRadius50kmCassette;
    /**
     * 100kmのカセット
     */
    private LinearLayout mRadius100kmCassette;
    /**
     * 150kmのカセット
     */
    private LinearLayout mRadius150kmCassette;
    /**
     * 選択中の検索半径
     */
    private String mSelectRadius;
    /**
     * 並び順種類
     */
    private String sortOrder;
    /**
     * Source of the initial radius and sort. setLayoutForConditionSetting reads it without a null
     * check.
     */
    private ClubSearchDto mClubSearchDto;

    private PlanListWsRequestDto mPlanListWsRequestDto;

    private PlanListRequestTask mPlanListRequestTask;

    /**
     * When true, the X condition bar and floating button are shown even if the A pattern is
     * active.
     */
    private boolean mIsPointUp;

    /**
     * Looks up and wires the condition bar, the floating buttons and the sort/narrowing bottom
     * sheet. The content view, mClubSearchDto and mIsPointUp must all be set before calling this,
     * since the method reads mClubSearchDto.radius and .sort and branches on mIsPointUp.
     */
    private void setLayoutForConditionSetting() {

        mViewNarrowingMenu = (RelativeLayout) findViewById(R.id.view_narrowing_menu_for_map);
        mViewNarrowingMenu.setOnClickListener(this);

        mViewSortNarrowingMenuX = (RelativeLayout) findViewById(R.id.view_sort_narrowing_menu_X);
        mViewSortNarrowingMenuX.setOnClickListener(this);

        mViewSortNarrowingMenu = (RelativeLayout) findViewById(R.id.view_sort_narrowing_menu);
        mViewSortNarrowingMenu.setOnClickListener(this);

        layoutConditionX = (RelativeLayout) findViewById(R.id.layout_condition_X);
        layoutConditionA = (RelativeLayout) findViewById(R.id.layout_condition_A);
        mSortText = (TextView) findViewById(R.id.sort_text);

        RelativeLayout mConditionA = (RelativeLayout) findViewById(R.id.layout_condition_for_map_A);


        mConditionChangeBtnX = (RelativeLayout) findViewById(R.id.condition_change_btn_X);
        mConditionChangeBtnX.setOnClickListener(this);

        mConditionChangeBtnA = (RelativeLayout) findViewById(R.id.condition_change_btn_A);
        mConditionChangeBtnA.setOnClickListener(this);

        mConditionChangeBtnXInactive = (RelativeLayout) findViewById(R.id.condition_change_btn_A_inactive_X);
        mConditionChangeBtnAInactive = (RelativeLayout) findViewById(R.id.condition_change_btn_A_inactive);
        mConditionChangeBtnForMapA = (RelativeLayout) findViewById(R.id.condition_change_btn_for_map_A);
        mConditionChangeBtnForMapA.setOnClickListener(this);

        mFloatingLayout = (LinearLayout) findViewById(R.id.floating_button);
        mFloatingLayoutA = (LinearLayout) findViewById(R.id.floating_button_a);

        // ボトムシートのレイアウトを読み込む
        mSortNarrowingDownMenuBottomSheetView = LayoutInflater.from(this).inflate(R.layout.parts_bottom_sheet_sort_narrowing_down_menu, (RelativeLayout) findViewById(R.id.bottom_sheet_sort_narrowing_menu_container));
        mSortMenuLayout = (RelativeLayout) mSortNarrowingDownMenuBottomSheetView.findViewById(R.id.sort_menu_layout);
        mPopularOrderRadioImage = (ImageView) mSortNarrowingDownMenuBottomSheetView.findViewById(R.id.popular_order_radio_image);
        mHighEvaluationOrderRadioImage = (ImageView) mSortNarrowingDownMenuBottomSheetView.findViewById(R.id.high_evaluation_order_radio_image);
        mCheapChargeOrderRadioImage = (ImageView) mSortNarrowingDownMenuBottomSheetView.findViewById(R.id.cheap_charge_order_radio_image);
        mNearFromIcOrderRadioImage = (ImageView) mSortNarrowingDownMenuBottomSheetView.findViewById(R.id.near_from_ic_order_radio_image);

        mPopularOrderCassette = (LinearLayout) mSortNarrowingDownMenuBottomSheetView.findViewById(R.id.popular_order_cassette);
        mPopularOrderCassette.setOnClickListener(this);
        mHighEvaluationOrderCassette = (LinearLayout) mSortNarrowingDownMenuBottomSheetView.findViewById(R.id.high_evaluation_order_cassette);
        mHighEvaluationOrderCassette.setOnClickListener(this);
        mCheapChargeOrderCassette = (LinearLayout) mSortNarrowingDownMenuBottomSheetView.findViewById(R.id.cheap_charge_order_cassette);
        mCheapChargeOrderCassette.setOnClickListener(this);
        mNearFromIcOrderCassette = (LinearLayout) mSortNarrowingDownMenuBottomSheetView.findViewById(R.id.near_from_ic_order_cassette);
        mNearFromIcOrderCassette.setOnClickListener(this);

        mCheckboxFavorite = (CheckBox) mSortNarrowingDownMenuBottomSheetView.findViewById(R.id.checkbox_favorite);
        mCheckboxFavorite.setOnClickListener(this);
        mCheckboxFavorite.setOnCheckedChangeListener(this);
        mCheckBoxInstantReserve = (CheckBox) mSortNarrowingDownMenuBottomSheetView.findViewById(R.id.checkbox_instant_reserve);
        mCheckBoxInstantReserve.setOnClickListener(this);
        mCheckBoxInstantReserve.setOnCheckedChangeListener(this);

        // 絞り込み検索の設定ボタン
        mSortNarrowingDownSettingButton = (Button) mSortNarrowingDownMenuBottomSheetView.findViewById(R.id.sort_narrowing_down_setting_button);
        mSortNarrowingDownSettingButton.setOnClickListener(this);

        mSearchRadiusLayout = (RelativeLayout) mSortNarrowingDownMenuBottomSheetView.findViewById(R.id.search_radius_layout);

        mSearchNarrowDownLayout = (RelativeLayout) mSortNarrowingDownMenuBottomSheetView.findViewById(R.id.narrowing_down_menu_layout);


        mRadius50kmRadioImage = (ImageView) mSortNarrowingDownMenuBottomSheetView.findViewById(R.id.radius_50km_radio_image);

        mRadius100kmRadioImage = (ImageView) mSortNarrowingDownMenuBottomSheetView.findViewById(R.id.radius_100km_radio_image);

        mRadius150kmRadioImage = (ImageView) mSortNarrowingDownMenuBottomSheetView.findViewById(R.id.radius_150km_radio_image);

        mRadius50kmCassette = (LinearLayout) mSortNarrowingDownMenuBottomSheetView.findViewById(R.id.radius_50km_cassette);
        mRadius50kmCassette.setOnClickListener(this);
        mRadius100kmCassette = (LinearLayout) mSortNarrowingDownMenuBottomSheetView.findViewById(R.id.radius_100km_cassette);
        mRadius100kmCassette.setOnClickListener(this);
        mRadius150kmCassette = (LinearLayout) mSortNarrowingDownMenuBottomSheetView.findViewById(R.id.radius_150km_cassette);
        mRadius150kmCassette.setOnClickListener(this);


        // 検索半径と並び順の初期表示
        mRadius50kmRadioImage.setImageResource(R.drawable.bt_radio_off);
        mRadius100kmRadioImage.setImageResource(R.drawable.bt_radio_on);
        mRadius150kmRadioImage.setImageResource(R.drawable.bt_radio_off);
        mSelectRadius = mClubSearchDto.radius;

        // The same value drives both the radio selection here and the sort label text in the A
        // layout.
        sortOrder = mClubSearchDto.sort;
        // Java's switch on a String throws NullPointerException when the value is null, so
        // mClubSearchDto.sort must be set before this runs. Any value other than "1" to "4" leaves
        // the sort radio images as the layout defines them. Note that "3" turns on the
        // near-from-IC radio and "4" the cheap-charge radio, which matches the labels set further
        // down.
        switch (sortOrder) {
            case "1":
                mPopularOrderRadioImage.setImageResource(R.drawable.bt_radio_on);
                mHighEvaluationOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                mCheapChargeOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                mNearFromIcOrderRadioImage.setImageResource(R.drawable.bt_radio_off);

                break;
            case "2":
                mPopularOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                mHighEvaluationOrderRadioImage.setImageResource(R.drawable.bt_radio_on);
                mCheapChargeOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                mNearFromIcOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                break;
            case "3":
                mPopularOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                mHighEvaluationOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                mCheapChargeOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                mNearFromIcOrderRadioImage.setImageResource(R.drawable.bt_radio_on);
                break;
            case "4":
                mPopularOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                mHighEvaluationOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                mCheapChargeOrderRadioImage.setImageResource(R.drawable.bt_radio_on);
                mNearFromIcOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                break;
            default:
        }

        // A/Bテストによるレイアウト切り替え
        if (FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_109_0_1.getTestCase(), "A")) {

            // X
            if (mIsPointUp) {
                layoutConditionX.setVisibility(View.VISIBLE);
                layoutConditionA.setVisibility(View.GONE);
                mFloatingLayout.setVisibility(View.VISIBLE);
                mFloatingLayoutA.setVisibility(View.GONE);

            } else {

                // An unknown sort value leaves the sort label as the layout defines it.
                switch (sortOrder) {
                    case "1":
                        mSortText.setText("人気順");
                        break;
                    case "2":
                        mSortText.setText("総合評価順");
                        break;
                    case "3":
                        mSortText.setText("ICから近い順");
                        break;
                    case "4":
                        mSortText.setText("料金が安い順");
                        break;
                    default:

                        break;
                }
                // A
                layoutConditionX.setVisibility(View.GONE);
                layoutConditionA.setVisibility(View.VISIBLE);
                mFloatingLayout.setVisibility(View.GONE);
                mFloatingLayoutA.setVisibility(View.VISIBLE);

                // The outer instant and favorite checkboxes and their labels are looked up only in
                // this branch. In the X layout these fields stay null, so any code that touches
                // them must check for null first.
                mInstantCheckBox = (CheckBox) findViewById(R.id.instant_check);
                mInstantCheckBox.setOnClickListener(this);
                mFavoriteCheckBox = (CheckBox) findViewById(R.id.favorite_check);
                mFavoriteCheckBox.setOnClickListener(this);

                mInstantCheckBoxText = (TextView) findViewById(R.id.instant_check_text);
                mInstantCheckBoxText.setOnClickListener(this);
                mFavoriteCheckBoxText = (TextView) findViewById(R.id.favorite_check_text);
                mFavoriteCheckBoxText.setOnClickListener(this);
            }

        } else {
            // X
            layoutConditionX.setVisibility(View.VISIBLE);
            layoutConditionA.setVisibility(View.GONE);
            mFloatingLayout.setVisibility(View.VISIBLE);
            mFloatingLayoutA.setVisibility(View.GONE);

        }

        // 地図用の条件表示部を表示
        mConditionA.setVisibility(View.VISIBLE);
    }

    /**
     * プランリスト検索のリクエストを作成する
     *
     * @param clubSearchDto 検索条件
     */
    private void setPlanListWsRequestDto(ClubSearchDto clubSearchDto, CourseListDto courseListDto, String accessToken) {

        // The request is rebuilt from scratch on each call, so no value from an earlier search
        // carries over. courseListDto must not be null because clubId is read from it.
        mPlanListWsRequestDto = new PlanListWsRequestDto();
        mPlanListWsRequestDto.club = courseListDto.clubId;
        mPlanListWsRequestDto.date = clubSearchDto.searchDate;
        mPlanListWsRequestDto.playAroundDays = clubSearchDto.playAroundDays;
        mPlanListWsRequestDto.searchYmdType = clubSearchDto.searchYmdType;
        mPlanListWsRequestDto.minimumPrice = clubSearchDto.minimumPrice;
        mPlanListWsRequestDto.maxPrice = clubSearchDto.maxPrice;
        mPlanListWsRequestDto.startTime = clubSearchDto.startTime;
        mPlanListWsRequestDto.option = new ArrayList<>();

        // Included and excluded options go into a single option list, with included options first.
        // If both are null, the list is sent empty rather than null.
        if (clubSearchDto.option != null || clubSearchDto.excludesOption != null) {

            if (clubSearchDto.option != null) {
                mPlanListWsRequestDto.option.addAll(clubSearchDto.option);
            }
            if (clubSearchDto.excludesOption != null) {
                mPlanListWsRequestDto.option.addAll(clubSearchDto.excludesOption);
            }
        }
        mPlanListWsRequestDto.discount = clubSearchDto.discount;
        mPlanListWsRequestDto.featureId = clubSearchDto.featureId;
        mPlanListWsRequestDto.startYmd = clubSearchDto.startYmd;
        mPlanListWsRequestDto.endYmd = clubSearchDto.endYmd;
        // The sort choice is sent as searchSortType using the same "1" to "4" codes that drive the
        // radios.
        mPlanListWsRequestDto.searchSortType = clubSearchDto.sort;
        mPlanListWsRequestDto.afterPoint = clubSearchDto.afterPoint;

        // An explicit date range takes priority over a single date. If either startYmd or endYmd
        // is non-null, date, playAroundDays and searchYmdType are all cleared, so only the range
        // is sent.
        if (clubSearchDto.startYmd != null || clubSearchDto.endYmd != null) {
            mPlanListWsRequestDto.date = null;
            mPlanListWsRequestDto.playAroundDays = null;
            mPlanListWsRequestDto.searchYmdType = null;
        }

        // A null token leaves accessToken at its default, so the request is built without one.
        if (accessToken != null) {
            mPlanListWsRequestDto.accessToken = accessToken;
        }
    }

    /**
     * プランリストを取得する
     */
    private void requestPlanListRequestTask() {

        // 既にタスクが実行中の場合はキャンセルしてnullを入れておく
        if (mPlanListRequestTask != null) {
            // Only one plan list request is kept at a time. The earlier task is cancelled and
            // dropped before a new one starts.
            mPlanListRequestTask.cancel(true);
            mPlanListRequestTask = null;
        }

        // These fields are overwritten on every call, so each request asks for page 1 with 15
        // items, whatever paging state the request object held before.
        mPlanListWsRequestDto.calendarType = "1";
        mPlanListWsRequestDto.page = String.valueOf(1);
        mPlanListWsRequestDto.count = "15";
        mPlanListWsRequestDto.apiVersion = "1.57.0";

        // 取得開始
        mPlanListRequestTask = new PlanListRequestTask(this, this);
        // This activity receives the result through PlanListWsResponse.
        mPlanListRequestTask.execute(mPlanListWsRequestDto);
    }
}
