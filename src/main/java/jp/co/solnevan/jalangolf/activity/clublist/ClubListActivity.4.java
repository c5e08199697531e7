package jp.co.solnevan.jalangolf.activity.clublist;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity;
import jp.co.solnevan.jalangolf.activity.considerlist.ConsiderListActivity;
import jp.co.solnevan.jalangolf.activity.considerlist.ConsiderPlanListActivity;
import jp.co.solnevan.jalangolf.activity.coursedetail.CourseDetailActivity;
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface;
import jp.co.solnevan.jalangolf.activity.searchcondition.SearchConditionActivity;
import jp.co.solnevan.jalangolf.adapter.PlanListForMapRecyclerAdapter;
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper;
import jp.co.solnevan.jalangolf.dto.ClubListDto;
import jp.co.solnevan.jalangolf.dto.ClubSearchDto;
import jp.co.solnevan.jalangolf.dto.ClubSearchSaveResponseDto;
import jp.co.solnevan.jalangolf.dto.CourseListDto;
import jp.co.solnevan.jalangolf.fragment.clublist.ClublistFragment;
import jp.co.solnevan.jalangolf.listener.ClublistFragmentListener;
import jp.co.solnevan.jalangolf.task.ClubSearchSaveTask;
import jp.co.solnevan.jalangolf.ui.ProgressButton;
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil;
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
import org.json.JSONException;
import calvizo.core.util.StringUtil;
import calvizo.core.view.EllipsizingTextView;

public class ClubListActivity extends AbstractAuthActivity
    implements ClubSearchRequestTask.ClubSearchWsResponse<ClubSearchResponseType>,
    ClubSearchSaveTask.ClubSearchSaveResponse<ClubSearchSaveResponseDto>, View.OnClickListener,
    View.OnTouchListener, ClublistFragmentListener,
    DialogItemClickListenerInterface, CompoundButton.OnCheckedChangeListener,
    FloatingCouponRequestTask.FloatingCouponApiResponse<FloatingCouponResponseType>,
    CouponCheckRequestTask.CouponCheckResponse<CouponCheckResponseType>,
    GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener,
    GoogleMap.OnMapLoadedCallback, PlanListForMapRecyclerAdapter.OnItemClickListener,
    PlanListRequestTask.PlanListWsResponse<PlanListResponseType>,
    GetShapeCarRequestTask.GetShapeCarRequestWsResponse<GetShapeCarResponseType>,
    ClubAccessInfoRequestTask.ClubAccessInfoWsResponse<ClubAccessInfoResponseType> {

    /** 選択中のゴルフ場の情報. */
    private ClubListDto selectClubListDto;

    private ImageButton mZoomOutBtnForDetailRoute;
    private RadioButton mDetailRouteBtn;
    private RadioButton mRouteTimeBtn;
    private RelativeLayout mMapDetailRouteLayout;
    private RelativeLayout mErrorLayout;
    private RelativeLayout mLoadingLayout;
    private LinearLayout mLinearRouteTimeLayout;
    private ImageView mCloseDetailRoute;
    private TextView mDetailRouteTitle;

    /** list表示からmap表示へ切り替えするUI要素. */
    private View mIconMap;

    /** map表示からlist表示へ切り替えするUI要素. */
    private View mIconList;

    /** カルーセルを表示しているかどうか. */
    private boolean mClublistMenuStatus;

    /** 半透明の背景. */
    private View mTransBackGround;

    private View mErrorMessagePanel;

    /** ランディング画面. */
    private View mFirstVisitLayout;

    /** プログレスボタン画面. */
    private View mProgressButtonLayout;

    /** 検索条件に近い順ゴルフ場リスト用レイアウト. */
    private ClublistFragment mClubListLinearLayout;

    /** 検索条件に近い順プランリスト用レイアウト. */
    private ClublistFragment mPlanListLinearLayout;

    /** ゴルフ場一覧のx軸カルーセルの領域. */
    private RelativeLayout mClubCassette;

    /** フォーカスされているマーカー. */
    private Marker mFocusMarker;

    private Button mSortNarrowingDownSettingButton;

    private ImageButton mChangeViewMarkerBtn;

    /** ズームアウトボタン. */
    private ImageButton mZoomOutBtn;

    /** 検索条件変更ボタン(検コンアイコンが三本線). */
    private RelativeLayout mConditionChangeBtnA;

    /** 検索条件変更ボタン(検コンアイコンがxのだったとき). */
    private RelativeLayout mConditionChangeBtnX;

    /** 地図上では検索条件変更ボタン(検コンアイコンが三本線). */
    private RelativeLayout mConditionChangeBtnForMapA;

    /** 絞込みメニューのボタン. */
    private RelativeLayout mViewNarrowingMenu;

    /** ソート&絞込みが三本線の場合のボタン. */
    private RelativeLayout mViewSortNarrowingMenu;

    /** ソート&絞込みがクローズxの場合のボタン. */
    private RelativeLayout mViewSortNarrowingMenuX;

    /** ソート&絞込みがクローズxの場合に表示する人気順ボタン. */
    private LinearLayout mPopularOrderCassette;

    /** ソート&絞込みがクローズxの場合に表示する評価順ボタン. */
    private LinearLayout mHighEvaluationOrderCassette;

    /** ソート&絞込みがクローズxの場合に表示する安い順ボタン. */
    private LinearLayout mCheapChargeOrderCassette;

    /** ソート&絞込みがクローズxの場合に表示する近い順ボタン. */
    private LinearLayout mNearFromIcOrderCassette;

    /** 人気順モーダルの塗りつぶし. */
    private ImageView mPopularOrderRadioImage;

    /** 評価順モーダルの塗りつぶし. */
    private ImageView mHighEvaluationOrderRadioImage;

    /** 安い順モーダルの塗りつぶし. */
    private ImageView mCheapChargeOrderRadioImage;

    /** 近い順モーダルの塗りつぶし. */
    private ImageView mNearFromIcOrderRadioImage;

    /** 50kmモーダルの塗りつぶし. */
    private ImageView mRadius50kmRadioImage;

    /** 100kmモーダルの塗りつぶし. */
    private ImageView mRadius100kmRadioImage;

    /** 150kmモーダルの塗りつぶし. */
    private ImageView mRadius150kmRadioImage;

    /** 50km選択時のボタン. */
    private LinearLayout mRadius50kmCassette;

    /** 100km選択時のボタン. */
    private LinearLayout mRadius100kmCassette;

    /** 150km選択時のボタン. */
    private LinearLayout mRadius150kmCassette;

    /** 選択されているソートタイプ. */
    private String sortOrder;

    /** 選択されている距離範囲. */
    private String mSelectRadius;

    /** プッシュモーダルの閉じるボタン. */
    private TextView mPushModalButton;

    /** 再読込プログレスボタン. */
    private ProgressButton mProgressButton;

    private RelativeLayout mSearchNarrowDownLayout;

    private CheckBox mCheckBoxInstantReserve;
    private CheckBox mCheckboxFavorite;

    /** ゴルフ場一覧 Dto. */
    private ClubSearchDto mClubSearchDto;

    /** リクエストDto. */
    private ClubSearchWsRequestDto mClubSearchWsRequestDto;

    /** マップとリスト表示切り替えを使用するかのフラグ. */
    private boolean isMap = false;

    /** クラブ取得件数. */
    private int mResultsAvailable = -1;

    private LinearLayout mLinearCouponText;

    private ImageView mImageRFloatingCouponClose;

    private ImageView mImageIcRCouponClose;

    private FloatingCouponResponseType mFloatingCouponResponseType;

    private boolean mIsAutoClose;

    private View mConsiderListButton;

    /** 詳細経路に表示するアクセス情報のTextView. */
    private EllipsizingTextView mAccessForDetailRoute1, mAccessForDetailRoute2;

    /** 詳細経路に表示するアクセス情報のImageView. */
    private ImageView mAccessImageForDetailRoute1, mAccessImageForDetailRoute2;

    private View mConsiderListFirstVisitLayout;

    /** 即予約チェックボックス. */
    private CheckBox mInstantCheckBox;

    /** 即予約をチェックするテキスト.*/
    private TextView mInstantCheckBoxText;

    /** お気に入りチェックボックス. */
    private CheckBox mFavoriteCheckBox;

    /** お気に入りをチェックするテキスト.*/
    private TextView mFavoriteCheckBoxText;

    /** マーカー表示モード(マーカーにクラブ名を表示モード、プランの最安値を表示する場合に使う).*/
    private String mViewMarkerMode;

    private BottomSheetDialog mSortNarrowingDownMenuBottomSheetDialog;

    private GoogleMap mDetailRouteMap;

    private RelativeLayout mViewDetailRoute;
    private RelativeLayout mViewAllPlan;

    private String execStartPlace1Search;
    private String execStartPlace2Search;
    private String execStartPlace3Search;
    private String execStartPlace4Search;
    private String execMultiplePlaceSearch;

    /** 複数地点のFlgをセットする. */
    private boolean isMultiplePlaceSearch;

    /** 経由地に時間をセットする */
    private String[] mWaypointTimeList;

    private String isPlaceWaypoint1;
    private String isPlaceWaypoint2;
    private String isPlaceWaypoint3;
    private String isPlaceWaypoint4;

    private LatLng destPlaceLatLng;

    private RelativeLayout inputRouteInfoForm1;
    private RelativeLayout inputRouteInfoForm2;
    private RelativeLayout inputRouteInfoForm3;
    private RelativeLayout inputRouteInfoForm4;

    /** コースリスト. */
    private CourseListDto selectCourseListDto;

    private final TextView[][] mViaPoint;
    private final HashMap<String, List<GetShapeCarResponseType>> cacheDetailRoute;
    private final HashMap<String, List<String>> cacheClubAccessInfo;
    private LatLngBounds.Builder zoomOutLatLngBuilder;

    private BottomSheetBehavior<View> mDetailRouteBehavior;

    /** ポイントUP中かどうかを判別するフラグ. */
    private boolean mIsPointUp;

    @Override
    public void onClick(View view) {
        // Every view in this chain only responds while mClublistMenuStatus is true. The blocks
        // after it (retry, map/list switch, detail route, consider list, checkboxes) run whatever
        // that flag is.
        if (mClublistMenuStatus) {
            // 半透明の背景をタップした場合、初回案内を閉じる
            if (view.equals(mTransBackGround)) {
                if (mFirstVisitLayout.getVisibility() == View.VISIBLE) {
                    closeFirstVisit();
                    // 検討リストの初回案内を表示
                    openConsiderListFirstVisit();
                }
                // This check runs after the block above in the same tap. It sees whatever
                // visibility openConsiderListFirstVisit has just left.
                if (mConsiderListFirstVisitLayout.getVisibility() == View.VISIBLE) {
                    closeConsiderListFirstVisit();
                }
            } else if (view.equals(mFirstVisitLayout)) {
                // Returning here skips every later block and super.onClick. A tap on the landing
                // layout itself does nothing, so it does not fall through to the background
                // handler.
                return;
            } else if (view.equals(mProgressButtonLayout)) {
                // 追加読込
                SiteCatalystWrapper.getInstance(this.getApplication()).trackActionMapAdditionalLoad(isMultiplePlaceSearch);
                setListener(false);
                mProgressButton.buttonActivated(getString(R.string.ClubList_Map_now_load_label));
                mErrorMessagePanel.setVisibility(View.GONE);
                mClubListLinearLayout.showProgressReading();
                mPlanListLinearLayout.showProgressReading();
                // Unlike the retry and filter paths, there is no resetRequest here, so the current
                // request state carries over to the additional load.
                clubSearchWsRequest();
            } else if (view.equals(mZoomOutBtn)) {
                setListener(false);
                zoomOutButton();
            } else if (view.equals(mClubCassette)) {
                // フォーカスされているゴルフ場を選択したことにする
                setListener(false);
                if (isMultiplePlaceSearch) {
                    SiteCatalystWrapper.getInstance(this.getApplication()).trackActionTapGolfClubInfo();
                }
                if (mFocusMarker != null) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> tag = (HashMap<String, Object>) mFocusMarker.getTag();
                    CourseListDto selectCourseListDto = null;
                    if (tag != null && tag.get(CourseListDto.class.getCanonicalName()) != null) {
                        selectCourseListDto = (CourseListDto) tag.get(CourseListDto.class.getCanonicalName());
                    }
                    if (selectCourseListDto != null) {
                        // This writes into the DTO held by the marker tag, so the value stays on
                        // that object after this tap.
                        selectCourseListDto.kindOfCassette = 26;
                        this.onListCourseItemClickListener(selectCourseListDto);
                    }
                }
            } else if (view.equals(mConditionChangeBtnA) || view.equals(mConditionChangeBtnX)) {
                //検索条件設定画面を表示
                SiteCatalystWrapper.getInstance(this.getApplication()).trackActionSearchConditionChangePatternA();
                SiteCatalystWrapper.getInstance(this.getApplication()).trackActionClickCondition();
                actionOrder(SearchConditionActivity.class, "6", 7);
            } else if (view.equals(mConditionChangeBtnForMapA)) {
                SiteCatalystWrapper.getInstance(this.getApplication()).trackActionSearchConditionChangePatternA();
                if (isMultiplePlaceSearch) {
                    // Multi-place search passes "19" where the single-place path passes "6".
                    actionOrder(SearchConditionActivity.class, "19", 7);
                } else {
                    actionOrder(SearchConditionActivity.class, "6", 7);
                }
            } else if (view.equals(mImageRFloatingCouponClose)) {
                // クーポン展開設定
                couponOpenAnimation();
            } else if (view.equals(mImageIcRCouponClose)) {
                // クーポン閉じる設定
                mIsAutoClose = false;
                // A manual close turns off mIsAutoClose. Taking the coupon below closes it without
                // touching that flag.
                couponCloseAnimation();
            } else if (view.equals(mLinearCouponText)) {
                // クーポン取得
                onFloatingCoupon(mFloatingCouponResponseType.floatingCoupon.rCoupon);
                couponCloseAnimation();
            }
            else if (view.equals(mViewNarrowingMenu)) {
                // ソート&絞込みのトラッキング
                SiteCatalystWrapper.getInstance(this.getApplication()).trackActionSortAndNarrowDownPatternA();
                viewSortNarrowingDownMenuBottomSheetDialog(false);
            } else if (view.equals(mViewSortNarrowingMenu) ||
                view.equals(mViewSortNarrowingMenuX)) {
                // ソート&絞込みのトラッキング
                SiteCatalystWrapper.getInstance(this.getApplication()).trackActionSortAndNarrowDownPatternA();
                SiteCatalystWrapper.getInstance(this.getApplication()).trackActionClickSort();
                // The sort buttons pass true and send an extra sort tracking event. The narrowing
                // button passes false.
                viewSortNarrowingDownMenuBottomSheetDialog(true);
            } else if (view.equals(mPopularOrderCassette)) {
                //人気順ボタンを選択した場合
                mPopularOrderRadioImage.setImageResource(R.drawable.bt_radio_on);
                mHighEvaluationOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                mCheapChargeOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                mNearFromIcOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                // Sort codes are not in button order: popular "1", evaluation "2", near "3", cheap
                // "4". The value is only stored here. Exactly one radio image is left on.
                sortOrder = "1";
            } else if (view.equals(mHighEvaluationOrderCassette)) {
                //評価順ボタンを選択した場合
                mPopularOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                mHighEvaluationOrderRadioImage.setImageResource(R.drawable.bt_radio_on);
                mCheapChargeOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                mNearFromIcOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                sortOrder = "2";
            } else if (view.equals(mCheapChargeOrderCassette)) {
                //安い順ボタンを選択した場合
                mPopularOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                mHighEvaluationOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                mCheapChargeOrderRadioImage.setImageResource(R.drawable.bt_radio_on);
                mNearFromIcOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                sortOrder = "4";
            } else if (view.equals(mNearFromIcOrderCassette)) {
                //近い順ボタンを選択した場合
                mPopularOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                mHighEvaluationOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                mCheapChargeOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                mNearFromIcOrderRadioImage.setImageResource(R.drawable.bt_radio_on);
                sortOrder = "3";
            } else if (view.equals(mSortNarrowingDownSettingButton)) {
                // 設定ボタン選択時の動作
                SiteCatalystWrapper.getInstance(this.getApplication()).trackActionChangeSort();
                // Settings are applied before the dialog is dismissed.
                sortNarrowingDownSetting();
                mSortNarrowingDownMenuBottomSheetDialog.dismiss();
            } else if (view.equals(mChangeViewMarkerBtn)) {
                // Toggles between "1" and "2". Any other value, null included, leaves the mode and
                // icon as they are, but the markers are still redrawn.
                if ("1".equals(mViewMarkerMode)) {
                    mViewMarkerMode = "2";
                    mChangeViewMarkerBtn.setImageResource(R.drawable.ic_view_price);
                } else if ("2".equals(mViewMarkerMode)) {
                    mViewMarkerMode = "1";
                    mChangeViewMarkerBtn.setImageResource(R.drawable.ic_view_club_name);
                }

                setDefaultMarker();
            }
            //検索範囲50kmを選択した時
            else if (view.equals(mRadius50kmCassette)) {
                mRadius50kmRadioImage.setImageResource(R.drawable.bt_radio_on);
                mRadius100kmRadioImage.setImageResource(R.drawable.bt_radio_off);
                mRadius150kmRadioImage.setImageResource(R.drawable.bt_radio_off);
                // Like sortOrder, the radius is only recorded here as a string in km.
                mSelectRadius = "50";
            }
            //検索範囲100kmを選択した時
            else if (view.equals(mRadius100kmCassette)) {
                mRadius50kmRadioImage.setImageResource(R.drawable.bt_radio_off);
                mRadius100kmRadioImage.setImageResource(R.drawable.bt_radio_on);
                mRadius150kmRadioImage.setImageResource(R.drawable.bt_radio_off);
                mSelectRadius = "100";
            }
            //検索範囲150kmを選択した時
            else if (view.equals(mRadius150kmCassette)) {
                mRadius50kmRadioImage.setImageResource(R.drawable.bt_radio_off);
                mRadius100kmRadioImage.setImageResource(R.drawable.bt_radio_off);
                mRadius150kmRadioImage.setImageResource(R.drawable.bt_radio_on);
                mSelectRadius = "150";
            }
        }

        // 通信エラー
        if (view.getId() == R.id.ReadErrorButton) {
            mErrorMessagePanel.setVisibility(View.GONE);
            mClubListLinearLayout.showProgressReading();
            mPlanListLinearLayout.showProgressReading();
            resetRequest();
            wsRequest();
        } else if (view.equals(mPushModalButton)) {
            // プッシュモーダルクローズ
            closePushModal();
        } else if (view.equals(mIconMap)) {
            //検索モード切り替えボタンを押した時
            //Map切り替えが選択されたTrackingを送る
            SiteCatalystWrapper.getInstance(this.getApplication()).trackActionMapChange();

            boolean isPatternA = FirebaseRemoteConfigUtil.abPatternCheck(
                FirebaseRemoteConfigUtil.ABTestCase.AB3_109_0_1.getTestCase(), "A");
            // Runs only for A/B pattern A without point-up. The map view shows the narrowing panel
            // and syncs its own pair of checkboxes from mClubSearchDto. planKbn "2" means instant
            // reserve, and a non-empty favoriteClubIds means favourites.
            if (isPatternA && !mIsPointUp) {
                mSearchNarrowDownLayout.setVisibility(View.VISIBLE);
                mCheckBoxInstantReserve.setChecked("2".equals(mClubSearchDto.planKbn));
                mCheckboxFavorite.setChecked(!mClubSearchDto.favoriteClubIds.isEmpty());
            }
            setListener(false);
            mapButton();

            // Tracked after mapButton, so isMap carries the value mapButton leaves.
            SiteCatalystWrapper.getInstance(this.getApplication()).trackGA040(
                mClubSearchWsRequestDto, mResultsAvailable, isMap, isMultiplePlaceSearch, mClubSearchDto.startPlaceAddress);
        } else if (view.equals(mIconList)) {
            //List切り替えが選択されたTrackingを送る
            SiteCatalystWrapper.getInstance(this.getApplication()).trackActionMapBack();

            boolean isPatternA = FirebaseRemoteConfigUtil.abPatternCheck(
                FirebaseRemoteConfigUtil.ABTestCase.AB3_109_0_1.getTestCase(), "A");
            // The list view hides the panel and syncs the other checkbox pair, so both pairs
            // reflect the same mClubSearchDto state. favoriteClubIds must not be null.
            if (isPatternA && !mIsPointUp) {
                mSearchNarrowDownLayout.setVisibility(View.GONE);
                mInstantCheckBox.setChecked("2".equals(mClubSearchDto.planKbn));
                mFavoriteCheckBox.setChecked(!mClubSearchDto.favoriteClubIds.isEmpty());
            }
            setListener(false);
            listButton();

            // Tracked after listButton, so isMap carries the value listButton leaves.
            SiteCatalystWrapper.getInstance(this.getApplication()).trackGA040(
                mClubSearchWsRequestDto, mResultsAvailable, isMap, isMultiplePlaceSearch, mClubSearchDto.startPlaceAddress);
        }

        if (view.equals(mViewAllPlan)) {
            // コース詳細画面へ遷移
            Intent intent = new Intent(this, CourseDetailActivity.class);
            // Extras are keyed by canonical class name. startTab 1 is passed to
            // CourseDetailActivity.
            intent.putExtra(ClubSearchDto.class.getCanonicalName(), mClubSearchDto);
            intent.putExtra(CourseListDto.class.getCanonicalName(), selectCourseListDto);
            intent.putExtra("startTab", 1);
            this.goToCourseDetail(intent);
        }

        if (view.equals(mViewDetailRoute)) {
            // 経路の詳細を表示するカスタムマップを表示する

            mDetailRouteBtn.setChecked(true);
            mDetailRouteBtn.setTypeface(Typeface.DEFAULT_BOLD);
            mDetailRouteBtn.setTextColor(getColor(R.color.golf_white));
            mRouteTimeBtn.setTypeface(Typeface.DEFAULT);
            mRouteTimeBtn.setTextColor(getColor(R.color.golf_black));
            mDetailRouteTitle.setText(R.string.text_detail_route);
            mMapDetailRouteLayout.setVisibility(View.VISIBLE);
            mLinearRouteTimeLayout.setVisibility(View.GONE);
            mRouteTimeBtn.setChecked(false);

            mErrorLayout.setVisibility(View.GONE);
            mLoadingLayout.setVisibility(View.VISIBLE);
            // ボトムシートを展開する
            mDetailRouteBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            // A new builder per open, so the camera fits only this club's route.
            zoomOutLatLngBuilder = new LatLngBounds.Builder();

            // 目的地の座標
            destPlaceLatLng =
                new LatLng(Double.parseDouble(selectClubListDto.lat), Double.parseDouble(selectClubListDto.lng));

            // 経由地の存在有無をセット
            isPlaceWaypoint1 = "0";
            isPlaceWaypoint2 = "0";
            isPlaceWaypoint3 = "0";
            isPlaceWaypoint4 = "0";

            // 経路検索有無フラグ
            execMultiplePlaceSearch = "0";
            execStartPlace1Search = "0";
            execStartPlace2Search = "0";
            execStartPlace3Search = "0";
            execStartPlace4Search = "0";

            // 経由地有り無しフラグ
            if (mClubSearchDto.placeWaypointLatLng1_1 != null
                || mClubSearchDto.placeWaypointLatLng1_2 != null
                || mClubSearchDto.placeWaypointLatLng1_3 != null) {
                isPlaceWaypoint1 = "1";
            }

            if (mClubSearchDto.placeWaypointLatLng2_1 != null
                || mClubSearchDto.placeWaypointLatLng2_2 != null
                || mClubSearchDto.placeWaypointLatLng2_3 != null) {
                isPlaceWaypoint2 = "1";
            }

            if (mClubSearchDto.placeWaypointLatLng3_1 != null
                || mClubSearchDto.placeWaypointLatLng3_2 != null
                || mClubSearchDto.placeWaypointLatLng3_3 != null) {
                isPlaceWaypoint3 = "1";
            }

            if (mClubSearchDto.placeWaypointLatLng4_1 != null
                || mClubSearchDto.placeWaypointLatLng4_2 != null
                || mClubSearchDto.placeWaypointLatLng4_3 != null) {
                isPlaceWaypoint4 = "1";
            }

            inputRouteInfoForm1.setVisibility(View.GONE);
            inputRouteInfoForm2.setVisibility(View.GONE);
            inputRouteInfoForm3.setVisibility(View.GONE);
            inputRouteInfoForm4.setVisibility(View.GONE);

            // A fresh array of four null slots on every open, so times from a previously viewed
            // club cannot leak into the tracking string. The four rows of three via-point labels
            // are cleared for the same reason.
            mWaypointTimeList = new String[4];
            for (int i = 0; i < 4; i++) {
                mViaPoint[i][0].setText("");
                mViaPoint[i][1].setText("");
                mViaPoint[i][2].setText("");
            }

            // キャッシュが存在する場合、キャッシュから取得
            if (cacheDetailRoute.containsKey(selectClubListDto.clubId)) {
                try {
                    // アクセス情報をキャッシュから取得
                    List<String> clubAccessInfo =
                        cacheClubAccessInfo.get(selectClubListDto.clubId);
                    cacheClubAccessInfo.put(selectClubListDto.clubId, clubAccessInfo);

                    if (clubAccessInfo != null) {
                        // Only the first two access entries are ever shown. The else branch reads
                        // index 0, so a cached list must not be empty.
                        if (clubAccessInfo.size() > 1) {
                            mAccessForDetailRoute1.setText(clubAccessInfo.get(0));
                            mAccessForDetailRoute2.setText(clubAccessInfo.get(1));
                            mAccessForDetailRoute1.setVisibility(View.VISIBLE);
                            mAccessForDetailRoute2.setVisibility(View.VISIBLE);

                            mAccessImageForDetailRoute1.setVisibility(View.VISIBLE);
                            mAccessImageForDetailRoute2.setVisibility(View.VISIBLE);
                        } else {
                            mAccessForDetailRoute1.setText(clubAccessInfo.get(0));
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

                    // isStartStation is settled on the first element only. It starts at "1". If
                    // any start place is set without waypoints in its slot, it becomes "0" and
                    // stays "0". Otherwise the block below runs once and sets it to null, after
                    // which isEmpty skips these checks.
                    String isStartStation = "1";
                    for (GetShapeCarResponseType element
                        : Objects.requireNonNull(cacheDetailRoute.get(selectClubListDto.clubId))) {
                        setMarkerForDetailRouteMap();

                        if (!StringUtil.isEmpty(isStartStation)) {
                            if (mClubSearchDto.startPlaceLatLng1 != null && "0".equals(isPlaceWaypoint1)) {
                                isStartStation = "0";
                            }

                            if (mClubSearchDto.startPlaceLatLng2 != null && "0".equals(isPlaceWaypoint2)) {
                                isStartStation = "0";
                            }

                            if (mClubSearchDto.startPlaceLatLng3 != null && "0".equals(isPlaceWaypoint3)) {
                                isStartStation = "0";
                            }

                            if (mClubSearchDto.startPlaceLatLng4 != null && "0".equals(isPlaceWaypoint4)) {
                                isStartStation = "0";
                            }
                        }

                        // This runs at most once, on the first cached element. It adds one extra
                        // setMarkerForDetailRouteMap call and sets execMultiplePlaceSearch to "1"
                        // before the first setDetailRouteMapInfo call.
                        if ("1".equals(isStartStation)) {
                            execMultiplePlaceSearch = "1";

                            setMarkerForDetailRouteMap();

                            isStartStation = null;
                        }

                        setDetailRouteMapInfo(element);
                        // From the second element on, setDetailRouteMapInfo always sees "1". Only
                        // the first call can see "0", and only when the start-station block above
                        // did not run.
                        execMultiplePlaceSearch = "1";
                    }
                    // Joins the non-empty waypoint times with "_". For example, slots {"10", null,
                    // "25", ""} give "10_25". On this path the result is tracked even when it is
                    // empty.
                    String multipleRoute = "";
                    for (int i = 0; i < 4; i++) {
                        if (!StringUtil.isEmpty(mWaypointTimeList[i])) {
                            if (!StringUtil.isEmpty(multipleRoute)) {
                                multipleRoute = multipleRoute + "_";
                            }
                            multipleRoute = multipleRoute + mWaypointTimeList[i];
                        }
                    }
                    SiteCatalystWrapper.getInstance(this.getApplication()).trackMultipleRoute(multipleRoute);

                    // zoomOutLatLngBuilder was recreated for this open. The marker and route calls
                    // above must include at least one point, because LatLngBounds.Builder.build()
                    // throws IllegalStateException when empty. The 200 is padding in pixels around
                    // the bounds.
                    mDetailRouteMap.moveCamera(CameraUpdateFactory.newLatLngBounds(zoomOutLatLngBuilder.build(), 200));
                    // レイアウトの表示制御
                    mLoadingLayout.setVisibility(View.GONE);
                } catch (JSONException e) {
                    // A JSON failure while drawing from the cache is rethrown unchecked instead of
                    // being shown in mErrorLayout.
                    throw new RuntimeException(e);
                }
            } else {
                // サーバから取得
                callClubAccessInfoApi(selectClubListDto.clubId);
            }
        }

        if (view.equals(mCloseDetailRoute)) {
            //ボトムシートを下にスライドさせる
            mDetailRouteBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }

        // 経路表示
        if (view.equals(mDetailRouteBtn)) {
            // Both tabs are reset to the normal weight, then only the selected one is made bold.
            mDetailRouteBtn.setTypeface(Typeface.DEFAULT);
            mRouteTimeBtn.setTypeface(Typeface.DEFAULT);

            String multipleRoute = "";
            // Reads mWaypointTimeList, which is allocated only when the detail route is opened.
            // The tab buttons depend on that having happened first.
            for (int i = 0; i < 4; i++) {
                if (!StringUtil.isEmpty(mWaypointTimeList[i])) {
                    if (!StringUtil.isEmpty(multipleRoute)) {
                        multipleRoute = multipleRoute + "_";
                    }
                    multipleRoute = multipleRoute + mWaypointTimeList[i];
                }
            }
            // Unlike the cache path above, an empty route string is not tracked here.
            if (!StringUtil.isEmpty(multipleRoute)) {
                SiteCatalystWrapper.getInstance(this.getApplication())
                    .trackMultipleRoute(multipleRoute);
            }

            mDetailRouteBtn.setTypeface(Typeface.DEFAULT_BOLD);
            mDetailRouteBtn.setTextColor(getColor(R.color.golf_white));
            mRouteTimeBtn.setTextColor(getColor(R.color.golf_black));
            mDetailRouteTitle.setText(R.string.text_detail_route);
            mMapDetailRouteLayout.setVisibility(View.VISIBLE);
            mLinearRouteTimeLayout.setVisibility(View.GONE);
        } else if (view.equals(mRouteTimeBtn)) {
            mDetailRouteBtn.setTypeface(Typeface.DEFAULT);
            mRouteTimeBtn.setTypeface(Typeface.DEFAULT);
            SiteCatalystWrapper.getInstance(this.getApplication()).trackMultipleTime();
            mRouteTimeBtn.setTypeface(Typeface.DEFAULT_BOLD);
            mRouteTimeBtn.setTextColor(getColor(R.color.golf_white));
            mDetailRouteBtn.setTextColor(getColor(R.color.golf_black));
            mDetailRouteTitle.setText(R.string.text_route_time);
            mMapDetailRouteLayout.setVisibility(View.GONE);
            mLinearRouteTimeLayout.setVisibility(View.VISIBLE);
        } else if (view.equals(mZoomOutBtnForDetailRoute)) {
            // ズームアウトが押された場合
            zoomOutButtonForDetailRoute();
        }
        // 検討リストボタンが押された場合
        if (view.equals(mConsiderListButton)) {
            // 検討リストフローティングボタンのタップ
            SiteCatalystWrapper.getInstance(this.getApplication())
                .trackActionConsiderListFloating();
            SiteCatalystWrapper.getInstance(this.getApplication())
                .trackConsiderList();

            Intent intent;
            // Pattern A opens the plan list with no extras. Otherwise the search DTO is passed
            // under ConsiderListActivity's getName key.
            if (FirebaseRemoteConfigUtil.abPatternCheck(
                FirebaseRemoteConfigUtil.ABTestCase.AB3_104_0_3.getTestCase(),
                "A")) {
                intent = new Intent(this, ConsiderPlanListActivity.class);
            } else {
                intent = new Intent(this, ConsiderListActivity.class);
                intent.putExtra(ConsiderListActivity.class.getName(), mClubSearchDto);
            }
            startActivity(intent);
        }
        // A CheckBox has already toggled itself when onClick runs, so isChecked is the new state.
        // "2" means checked and "1" means unchecked.
        if (view.equals(mInstantCheckBox)) {
            SiteCatalystWrapper.getInstance(this.getApplication()).trackActionChangeNarrowDown();

            if (mInstantCheckBox.isChecked()) {
                mClubSearchWsRequestDto.planKbn = "2";
            } else {
                mClubSearchWsRequestDto.planKbn = "1";
            }

            // Copied back into mClubSearchDto so the checkbox sync on the next map/list switch
            // matches the request.
            mClubSearchDto.planKbn = mClubSearchWsRequestDto.planKbn;

            resetRequest();
            wsRequest();
        } else if (view.equals(mFavoriteCheckBox)) {
            if (mFavoriteCheckBox.isChecked()) {
                setFavoriteClubIdsOfRequestParameter();
                // If no favourite ids are found, the box is reverted and neither tracking nor a
                // request happens.
                if (mClubSearchWsRequestDto.favoriteClubIds.isEmpty()) {
                    mFavoriteCheckBox.setChecked(false);
                } else {
                    SiteCatalystWrapper.getInstance(this.getApplication()).trackActionChangeNarrowDown();
                    resetRequest();
                    wsRequest();
                }
            } else {
                SiteCatalystWrapper.getInstance(this.getApplication()).trackActionChangeNarrowDown();

                // Unchecking clears the ids in place and always re-runs the search.
                mClubSearchWsRequestDto.favoriteClubIds.clear();

                resetRequest();
                wsRequest();
            }
        } else if (view.equals(mInstantCheckBoxText)) {
            // The label is not the checkbox, so it toggles the box itself before applying the same
            // rule as the box.
            mInstantCheckBox.setChecked(!mInstantCheckBox.isChecked());
            SiteCatalystWrapper.getInstance(this.getApplication()).trackActionChangeNarrowDown();

            if (mInstantCheckBox.isChecked()) {
                mClubSearchWsRequestDto.planKbn = "2";
            } else {
                mClubSearchWsRequestDto.planKbn = "1";
            }

            mClubSearchDto.planKbn = mClubSearchWsRequestDto.planKbn;

            resetRequest();
            wsRequest();
        } else if (view.equals(mFavoriteCheckBoxText)) {
            mFavoriteCheckBox.setChecked(!mFavoriteCheckBox.isChecked());
            // Same rule as tapping the box: an empty favourite list reverts the tick without a
            // request.
            if (mFavoriteCheckBox.isChecked()) {
                setFavoriteClubIdsOfRequestParameter();
                if (mClubSearchWsRequestDto.favoriteClubIds.isEmpty()) {
                    mFavoriteCheckBox.setChecked(false);
                } else {
                    SiteCatalystWrapper.getInstance(this.getApplication())
                        .trackActionChangeNarrowDown();
                    resetRequest();
                    wsRequest();
                }
            } else {
                SiteCatalystWrapper.getInstance(this.getApplication())
                    .trackActionChangeNarrowDown();

                mClubSearchWsRequestDto.favoriteClubIds.clear();

                resetRequest();
                wsRequest();
            }
        }
        // Always reached except through the early return for the landing layout.
        super.onClick(view);
    }

}
