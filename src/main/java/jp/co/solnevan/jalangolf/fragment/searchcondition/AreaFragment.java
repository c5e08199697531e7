/*
 * Lets the user narrow a golf-club search either by ticking areas and prefectures in a list or by
 * picking a departure point on a map with a travel time, drawn as a circle. onAttach gets the
 * ClubSearchDto from the intent extras or builds a new one, and onCreateView derives each row's
 * check state from it, wires the list and tabs, and starts the asynchronous map setup in
 * mapDrawing. After that, camera moves, place picks, location buttons and the travel-time dialog
 * all update the shared fields mSearchLat, mSearchLng and mMoveTime and then redraw through
 * setMoveTimeCircle. setMoveTimeCircle reads and then resets the one-shot flags isCurrentLocation
 * and isZoomOut. The host activity calls onSearch with a DTO, which gets the checked rows and the
 * map point written into it. mClubSearchDto must be set by onAttach or by saved state before
 * onCreateView runs, because onCreateView reads it without a null check.
 */
package jp.co.solnevan.jalangolf.fragment.searchcondition;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.maps.android.ui.IconGenerator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.dialogutil.AbstractDialogFragment;
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface;
import jp.co.solnevan.jalangolf.activity.searchcondition.SearchConditionFromBasicActivity;
import jp.co.solnevan.jalangolf.adapter.AreaAdapter;
import jp.co.solnevan.jalangolf.adapter.AutoCompleteAdapter;
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper;
import jp.co.solnevan.jalangolf.ds.dao.AreaDao;
import jp.co.solnevan.jalangolf.ds.dao.HighwayDao;
import jp.co.solnevan.jalangolf.dto.AreaDto;
import jp.co.solnevan.jalangolf.dto.ClubSearchDto;
import jp.co.solnevan.jalangolf.dto.HighwayDto;
import jp.co.solnevan.jalangolf.dto.HighwayIcDto;
import jp.co.solnevan.jalangolf.listener.AreaFragmentListener;
import jp.co.solnevan.jalangolf.ui.CustomEditText;
import jp.co.solnevan.jalangolf.util.AreaPrefectureUtils;
import jp.co.solnevan.jalangolf.util.DisplayUtils;
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil;

import calvizo.core.util.DisplayUtil;
import calvizo.core.util.StringUtil;

/**
 * クラブ検索条件設定 - エリアフラグメント
 */
public class AreaFragment extends Fragment implements SearchConditionFromBasicActivity.SearchConditionFromBasicActivityListener,
		GoogleMap.OnMapLoadedCallback, GoogleMap.OnCameraIdleListener, View.OnClickListener,
        GoogleMap.OnCameraMoveStartedListener {

	// エリアデータ
	private ArrayList<AreaDto> areaList;
	// リストビュー
	private ListView mListView;
	// リストビューのフッタビュー
	private View mFooterView;
	// エリアアダプター
	private AreaAdapter adapter;
	// 親画面インターフェース
	private AreaFragmentListener mListener;
	// クラブ検索条件
	private ClubSearchDto mClubSearchDto;

    // コンテキスト
    private Context mContext;

	// 親画面
	private SearchConditionFromBasicActivity mSearchConditionFromBasicActivity;
	// ルートビュー
	private View mRootView;
	// クラブマップ
	private RelativeLayout mClubMapView;
	// タブ
	private LinearLayout mTopTab;
	// エリア名
	private TextView mTextAreaName;
	// 移動時間
	private TextView mTextMoveTime;
	// マップフラグメント
	private SupportMapFragment mMapFragment;
	// 移動時間
	private String mMoveTime;
	// 移動時間 説明
	private String mMoveTimeDescription;
    // マップ
    private GoogleMap mMap;
    // 検索緯度
    private double mSearchLat;
    // 検索経度
    private double mSearchLng;
    // 検索ズームレベル
    private float mSearchZoom;
    // 移動時間ダイアログ
    private boolean mShowDialog;
    // 移動時間条件
    private TextView mMoveTimeCondition;
	// 初回表示レイアウト
	private View mFirstVisitLayout;
	// 透過背景
	private View mTransBackGround;
	// 現在地ボタン
	private ImageButton mCurrentLocationBtn;
	// ダイアログ
	private AbstractDialogFragment dialogFragment;
	// 移動時間検索表示中フラグ
	private boolean isMoveTime;
	// ズームレベル変更フラグ
	private boolean isZoomOut;
	// 住所リスト
	private List<Address> mAddressList;
	// 位置指定済みフラグ
	private boolean isCurrentLocation;
	// ズーム
	private final float[] mZoomArray = {9.5f, 8.5f, 8.0f, 7.5f};
	// 所要時間エリア
	private LinearLayout mTravelTimeLayout;
	// 所要時間
	private TextView mTravelTimeText;
	// 所要時間エリア
	private RelativeLayout mMapSearchLayout;
	// 所要時間ボタン
	private RelativeLayout mMapSearchBtn;
	// 所要時間選択
	private RelativeLayout mConditionChangeLayout;
	// 所要時間時間
	private final String[] mMoveTimeArray = {"30", "60", "90", "120"};
	// 半径
	private final double[] mRadiusArray = {25000.0, 50000.0, 75000.0, 100000.0};
	// 出発地設定不可フラグ
	private boolean isDepartureNothing;
	// エリアレコード
	private AreaDto mAreaDto;
	// 半径 ( 初期値)
	private final double defaultRadius = 100000;
	// 緯度 ( 初期値)
	private final double defaultLat = 35.681236267089844;
	// 経度 ( 初期値)
	private final double defaultLng = 139.76712036132812;
	// ズーム ( 初期値)
	private final float defaultZoom = 9f;
	// 検索キー
    private EditText mSearchEdit;
	// 全エリア未選択フラグ
    private Boolean mAllAreaCheck;
	// 複数検索ボタン
	private RelativeLayout mToSearchMultipleBtn;

	// 出発地設定不可文言
	private static final String TEXT_DEPARTURE_NOTHING = "出発地設定できません";
	// Googleマップズームアウトボタン
	private static final String GOOGLE_MAP_ZOOM_OUT_BUTTON = "GoogleMapZoomOutButton";
	// Googleマップズームインボタン
	private static final String GOOGLE_MAP_ZOOM_IN_BUTTON = "GoogleMapZoomInButton";
	// 移動時間30分
	private static final String MOVE_TIME_30 = "30";
	// 移動時間60分
	private static final String MOVE_TIME_60 = "60";
	// 移動時間90分
	private static final String MOVE_TIME_90 = "90";
	// 移動時間120分
	private static final String MOVE_TIME_120 = "120";
	// サークルの塗りつぶし色
    private static final String COLOR_CIRCLE = "#1A488535";
	// 検索条件保存用キー
	private static final String SAVE_SEARCH_CONDITION = "SearchCondition";
	// リクエストコード
	private static final int REQUEST_CODE_IS_FIRST = 0;
	// リクエストコード
	private static final int REQUEST_CODE_IS_NOT_FIRST = 1;
	// から
    private final static String TEXT_FROM = "から";
	// 日本
	private static final String TEXT_JAPAN = "日本";
	// 付近
	private static final String TEXT_NEAR_BY = " 付近";
	// プレイス
	private PlacesClient placesClient;
	// プレイスリスト
	private List<AutocompletePrediction> mPredictionsList;
	// 候補リスト
	private RecyclerView mAutoCompleteRecyclerView;
	// オートコンプリート
	private AutoCompleteAdapter mAutocompleteAdapter;
	// レイアウト
	private LinearLayout mCurrentLocationLayout;
	// オートコンプリートトークン
	private AutocompleteSessionToken token;
    // 検索キー
    private CustomEditText mAutoCompleteSearchEdit;
	// キャンセルボタン
	private TextView mCancelText;
	// オートコンプリートボトムシート
	private BottomSheetDialog mAutoCompleteSearchBottomSheetDialog;

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		mContext = context;
		// The host context is cast to SearchConditionFromBasicActivity, so attaching to any other
		// activity throws ClassCastException. The same activity object serves as the listener and
		// as the source of the intent, the tracking application and the parent views that are
		// looked up later.
		mListener = (SearchConditionFromBasicActivity) context;
		mSearchConditionFromBasicActivity = (SearchConditionFromBasicActivity) getActivity();
		areaList = new ArrayList<>();
		// The DTO is read only when the field is still null. Because onCreate calls
		// setRetainInstance(true), a retained instance that attaches again keeps the DTO it
		// already holds instead of reading the intent again.
		if (null == mClubSearchDto) {
			Bundle bundle = mSearchConditionFromBasicActivity.getIntent().getExtras();
			if (bundle != null) {
				// The parcel is read under the DTO's canonical class name. If the extras exist but
				// hold nothing under that key, the field stays null.
				mClubSearchDto = bundle
						.getParcelable(ClubSearchDto.class.getCanonicalName());
			} else {
				// 検索条件
				mClubSearchDto = new ClubSearchDto();
				// 都道府県を取得
				AreaPrefectureUtils.get(mSearchConditionFromBasicActivity, mClubSearchDto);
			}
		}

		// 高速DAOを生成
		if (mClubSearchDto != null && mClubSearchDto.prefecture != null && !mClubSearchDto.prefecture.isEmpty()) {
			// The highway DAO is built from the prefectures known at attach time, not from the
			// ones the user ticks later. When the prefecture list is empty or null, no DAO is
			// made, and onSearch then skips its highway check.
			mHighwayDao = new HighwayDao(mSearchConditionFromBasicActivity, mClubSearchDto.prefecture);
		}

		if (mClubSearchDto != null) {
			// The saved mode of the DTO decides which of the two SiteCatalystWrapper actions is
			// tracked when the screen opens.
			if (mClubSearchDto.isMoveTime) {
				// 移動時間
				SiteCatalystWrapper.getInstance(
						mSearchConditionFromBasicActivity.getApplication()).trackActionMapMovieTime();
			} else {
				// エリア
				SiteCatalystWrapper.getInstance(
						mSearchConditionFromBasicActivity.getApplication()).trackActionSearchConditionArea();
			}
		}

        if(mSearchConditionFromBasicActivity.getIntent().getExtras() != null){
			// allAreaCheck defaults to false and is read only when extras exist. onCreateView uses
			// it to clear every check in the special-prefecture list.
			mAllAreaCheck = mSearchConditionFromBasicActivity.getIntent().getExtras().getBoolean("allAreaCheck",false);
        }
	}

	// 高速
	private HighwayDao mHighwayDao;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeping the instance across configuration changes preserves the list check states, the
		// map fields and the flags. Those states are not written to the bundle.
		setRetainInstance(true);
		if (savedInstanceState != null) {
			// onAttach runs before onCreate, so a DTO from saved state replaces the one that
			// onAttach read from the intent.
			mClubSearchDto = savedInstanceState.getParcelable(SAVE_SEARCH_CONDITION);
		}
	}

	/**
	 * Only the DTO goes into the bundle, under SAVE_SEARCH_CONDITION. Both onCreate and
	 * onCreateView read it back from there.
	 */
	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		// 検索条件を保存
		outState.putParcelable(SAVE_SEARCH_CONDITION, mClubSearchDto);
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// レイアウトを設定する
		mRootView = inflater.inflate(R.layout.parts_searchcondition_area_fragment_new, container, false);
		// 保存された検索条件を復元する
		if (savedInstanceState != null) {
			mClubSearchDto = savedInstanceState.getParcelable(SAVE_SEARCH_CONDITION);
		}

		mClubMapView = mRootView.findViewById(R.id.club_map_view);
		mTopTab = mRootView.findViewById(R.id.top_tab);
		mTextAreaName = mRootView.findViewById(R.id.text_area_name);
		mTextMoveTime = mRootView.findViewById(R.id.text_move_time);
		mTextAreaName.setOnClickListener(this);
		mTextMoveTime.setOnClickListener(this);
		mCurrentLocationBtn = mRootView.findViewById(R.id.current_location_btn);
		mCurrentLocationBtn.setOnClickListener(this);

		// 位置情報クライアントを取得
		fusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext);

		mTransBackGround = mRootView.findViewById(R.id.trans_background);
		mFirstVisitLayout = mRootView.findViewById(R.id.first_visit);
		mTransBackGround.setOnClickListener(this);
		mFirstVisitLayout.setOnClickListener(this);

		// 所要時間エリア
		mMapSearchLayout = mRootView.findViewById(R.id.search_map_btn_layout);
		mMapSearchBtn = mRootView.findViewById(R.id.search_map_btn);
		mMapSearchBtn.setOnClickListener(this);

		// 所要時間条件エリア
		mTravelTimeText = mRootView.findViewById(R.id.travel_time_text);
		mTravelTimeLayout = mRootView.findViewById(R.id.travel_time_layout);
		mTravelTimeLayout.setOnClickListener(this);

		// 所要時間条件変更
		mConditionChangeLayout = mRootView.findViewById(R.id.condition_change_layout);

		// The field cannot take focus, so a tap never opens the keyboard on it. The tap reaches
		// onClick instead, which opens the autocomplete bottom sheet.
		mSearchEdit = (EditText) mRootView.findViewById(R.id.search_edit);
		// キーボードを表示させない
		mSearchEdit.setFocusable(false);
		// タップ時にボトムシートを表示させる
		mSearchEdit.setOnClickListener(this);

		mToSearchMultipleBtn = mRootView.findViewById(R.id.to_search_multiple_btn);
		mToSearchMultipleBtn.setOnClickListener(this);

		// 複数検索ボタン表示制御
		if (FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_109_0_2.getTestCase(), "A")) {
			mToSearchMultipleBtn.setVisibility(View.VISIBLE);
		} else {
			mToSearchMultipleBtn.setVisibility(View.GONE);
		}

		// When fromActionName equals "12", only the header views are wired up, and no list, map or
		// Places setup happens. areaList then stays the empty list made in onAttach, so onSearch
		// writes empty area and prefecture lists.
		if (StringUtil.isNotBlank(mClubSearchDto.fromActionName) && mClubSearchDto.fromActionName.equals("12")){
			return mRootView;
		}

		// エリアDAOから取得したエリアリスト
		areaList = new AreaDao(mRootView.getContext()).findAll();

		// 選択済みの都道府県・エリアにチェックを付ける
		for (AreaDto areaDto : areaList) {
			// A prefecture row is checked when its prefectureId is in the DTO's prefecture list.
			// An area row is checked only when the DTO lists its id and also lists every
			// prefecture that shares that id. For example, area K with prefectures 13 and 14,
			// area=[K] and prefecture=[13] leaves K unchecked and 13 checked.
			if (mClubSearchDto.prefecture != null && StringUtil.isNotEmpty(areaDto.id)) {
				if (mClubSearchDto.prefecture.contains(areaDto.prefectureId)) {
					areaDto.isChecked = true;
				} else {
					if (mClubSearchDto.area != null && mClubSearchDto.area.contains(areaDto.id) && StringUtil.isEmpty(areaDto.prefectureId)) {
						areaDto.isChecked = true;
						for (AreaDto subAreaDto : areaList) {
							// エリア内に未選択の都道府県が存在する場合はエリアを未選択とする
							if (StringUtil.isNotEmpty(subAreaDto.id) && subAreaDto.id.equals(areaDto.id)
									&& !mClubSearchDto.prefecture.contains(subAreaDto.prefectureId)
									&& !StringUtil.isEmpty(subAreaDto.prefectureId)) {
								areaDto.isChecked = false;
								break;
							}
						}
					}
				}
			}
		}

		// 都道府県サブリストに適応する
		if (mClubSearchDto.featureId != null && mClubSearchDto.specialPrefectureList != null && mClubSearchDto.specialPrefectureList.size() != 0) {
			ArrayList<AreaDto> subPrefectureList = new ArrayList<>();
			String mName = "name";
			for (AreaDto areaDto : areaList) {
				for (String prefectureId : mClubSearchDto.specialPrefectureList) {
					if (prefectureId.equals(areaDto.prefectureId)) {
						if (!mName.equals(areaDto.name)) {
							AreaDto tempDto = new AreaDto();
							tempDto.createDate = areaDto.createDate;
							tempDto.id = areaDto.id;
							tempDto.isChecked = false;
							tempDto.name = areaDto.name;
							tempDto.prefectureId = null;
							tempDto.prefectureName = null;
							subPrefectureList.add(tempDto);
							mName = tempDto.name;
						}
						// The original prefecture objects are added, not copies, so the check
						// states set in the loop above carry over into the new list.
						subPrefectureList.add(areaDto);
						break;
					}
				}
			}
			// A synthetic header is checked exactly when every prefecture row with its name is
			// checked. For example, three rows with two of them checked gives 3 != 2, so the
			// header stays unchecked. Each header is followed by at least one row of its group, so
			// the count is never zero.
			for (AreaDto subDto : subPrefectureList) {
				if (subDto.prefectureId == null) {
					int all = 0;
					int matchName = 0;
					for (AreaDto matchDto : subPrefectureList) {
						if (matchDto.prefectureId != null && matchDto.name.equals(subDto.name)) {
							all++;
							if (matchDto.isChecked) {
								matchName++;
							}
						}
					}
					subDto.isChecked = all == matchName;
				}
			}
			// When the activity was opened with allAreaCheck, every row in the rebuilt list starts
			// unchecked, whatever the DTO held.
			if (mAllAreaCheck) {
				for (AreaDto subDto : subPrefectureList) {
					subDto.isChecked = false;
				}
			}
			// clear() empties the DAO's list object before the field is pointed at the rebuilt
			// list. From here on, only subPrefectureList backs the adapter.
			areaList.clear();
			areaList = subPrefectureList;
		}

		// エリア内の都道府県がすべて選択済みの場合、エリアを選択状態にする
		for (int areaCount = 0; areaCount < areaList.size(); areaCount++) {
			boolean hasUnchecked = false;
			for (AreaDto areaDto : areaList) {
				if (!StringUtil.isNotEmpty(areaDto.id)) {
					continue;
				}
				if (areaDto.id.equals(areaList.get(areaCount).id) && StringUtil.isEmpty(areaDto.prefectureId)) {
					mAreaDto = areaDto;
				}
				if (areaDto.id.equals(areaList.get(areaCount).id) && StringUtil.isNotEmpty(areaDto.prefectureId) && !areaDto.isChecked) {
					hasUnchecked = true;
					break;
				}
			}
			if (!hasUnchecked && mAreaDto != null) {
				mAreaDto.isChecked = true;
			}
		}

		// リストビューを取得
		mListView = (ListView) mRootView.findViewById(R.id.fragment_search_area_listview);

		// フッタビューを生成
		mFooterView = inflater.inflate(R.layout.parts_footerview, null, false);
		mListView.addFooterView(mFooterView);

		// アダプタ―を生成
		adapter = new AreaAdapter(mRootView.getContext(), R.layout.parts_search_area_item, areaList,
				ContextCompat.getColor(mContext, R.color.golf_dark_gray),
				ContextCompat.getColor(mContext, R.color.golf_black));

		// リストビューにアダプタ―を設定
		mListView.setAdapter(adapter);

		// 選択データを設定
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 項目数と不整合がある場合は何もしない
				if (areaList.size() <= (position)) {
					return;
				}
				// 選択状態を判定
				if (areaList.get(position).isChecked) {
					// When the tapped row is checked and has an empty id, it acts as select-all
					// and clears every check in the list.
					if (StringUtil.isEmpty(areaList.get(position).id)) {
						// 全項目を未選択状態に設定
						for (AreaDto checkedAreaDto : areaList) {
							checkedAreaDto.isChecked = false;
						}
					} else {
						// Unchecking a prefecture also unchecks its checked area row, because the
						// area counts as selected only while all of its prefectures are.
						if (!StringUtil.isEmpty(areaList.get(position).prefectureId)) {
							// 都道府県を未選択状態に設定
							areaList.get(position).isChecked = false;

							// 所属エリアを未選択状態に設定
							for (AreaDto checkedAreaDto : areaList) {
								if (!StringUtil.isNotEmpty(checkedAreaDto.id)) {
									continue;
								}
								// 選択済みの所属エリアの場合
								if (checkedAreaDto.id.equals(areaList.get(position).id)
										&& StringUtil.isEmpty(checkedAreaDto.prefectureId) && checkedAreaDto.isChecked) {
									checkedAreaDto.isChecked = false;
									break;
								}
							}
						} else {
							// エリアを未選択状態に設定
							for (AreaDto checkedAreaDto : areaList) {
								if (!StringUtil.isNotEmpty(checkedAreaDto.id)) {
									continue;
								}
								if (checkedAreaDto.id.equals(areaList.get(position).id)) {
									checkedAreaDto.isChecked = false;
								}
							}
						}
					}
				} else {
					// Checking a prefecture checks its area row too, but only once every
					// prefecture of that area is checked. For example, ticking the last unchecked
					// one of three prefectures also ticks the area.
					if (!StringUtil.isEmpty(areaList.get(position).prefectureId)) {
						// 都道府県を選択状態に設定
						areaList.get(position).isChecked = true;

						for (AreaDto checkedAreaDto : areaList) {
							if (!StringUtil.isNotEmpty(checkedAreaDto.id)) {
								continue;
							}
							// 所属エリアの場合
							if (checkedAreaDto.id.equals(areaList.get(position).id)
									&& StringUtil.isEmpty(checkedAreaDto.prefectureId)) {
								mAreaDto = checkedAreaDto;
							}
							// 未選択の都道府県が存在する場合は処理をスキップ
							if (checkedAreaDto.id.equals(areaList.get(position).id)
									&& StringUtil.isNotEmpty(checkedAreaDto.prefectureId)
									&& !checkedAreaDto.isChecked) {
								// 都道府県の選択状態を変更
								adapter.notifyDataSetChanged();
								// The refresh is needed here because the early return skips the
								// notifyDataSetChanged call at the end of the handler.
								return;
							}
						}

						// 所属エリアを選択状態に設定
						if (mAreaDto != null) {
							mAreaDto.isChecked = true;
						}
					} else {
						// エリアを選択状態に設定
						for (AreaDto checkedAreaDto : areaList) {
							if (!StringUtil.isNotEmpty(checkedAreaDto.id)) {
								continue;
							}
							if (checkedAreaDto.id.equals(areaList.get(position).id)) {
								checkedAreaDto.isChecked = true;
							}
						}
					}
				}
				// リストビューのデータに変更があったことを通知
				adapter.notifyDataSetChanged();
			}
		});

		// 移動時間条件エリアの表示制御
		if (mClubSearchDto.isMoveTime) {
			// showMoveTimeSearch also asks for the fine-location permission when it is missing, so
			// opening in map mode can show the permission prompt at once.
			showMoveTimeSearch();
		} else {
			showAreaNameSearch();
		}

		// 移動時間の設定
		setMoveTime();

		// 移動時間の設定
		setMoveTimeCondition();

		// 初回訪問チェック
		// エリア名を取得してからSPを取得するようにするため、コールバックで初回訪問チェックを行う
		if (mClubSearchDto.featureId != null) {
			// With more than one special prefecture, the tabs and the map-search button are
			// hidden, so only the list can be used and no help overlay is scheduled.
			if (mClubSearchDto.specialPrefectureList != null && mClubSearchDto.specialPrefectureList.size() > 1) {
				mTopTab.setVisibility(View.GONE);
				mMapSearchLayout.setVisibility(View.GONE);
			} else {
				ViewTreeObserver viewTreeObserver = mTextMoveTime.getViewTreeObserver();
				// The listener is never removed, so this check runs on every global layout pass.
				// Each help overlay is kept from showing again only by the preference flags it
				// writes.
				viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// 初回訪問時はヘルプを出す
						if (!PreferenceManager.getDefaultSharedPreferences(mContext)
								.getBoolean("is_first_visit_move_time", false)) {
							// 遷移元が"15"の場合はヘルプを出さない
							if (!"15".equals(mClubSearchDto.fromActionName)) {
								createFirstVisitLayout();
								SharedPreferences preferences = mContext.getSharedPreferences("oJ6d169EO1", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = preferences.edit();
								editor.putInt("H7cfDr3S4", 0).apply();
							}
						}
						// 2回目以降の訪問時はヘルプを出す
						if (!isMoveTime) {
							SharedPreferences preferences = mContext.getSharedPreferences("oJ6d169EO1", Context.MODE_PRIVATE);
							if (preferences.getInt("H7cfDr3S4", 0) >= 5 && PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("is_second_visit_move_time", true)) {
								createFirstVisitLayout();
								PreferenceManager.getDefaultSharedPreferences(mContext)
										.edit().putBoolean("is_second_visit_move_time", false).apply();
								preferences = mContext.getSharedPreferences("oJ6d169EO1", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = preferences.edit();
								editor.putInt("H7cfDr3S4", 0).apply();
							}
						}
					}
				});
			}
		} else {
			// Same help logic as the branch above, used when the DTO has no featureId.
			ViewTreeObserver viewTreeObserver = mTextMoveTime.getViewTreeObserver();
			viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// 初回訪問時はヘルプを出す
					if (!PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("is_first_visit_move_time", false)) {
						// 遷移元が"15"の場合はヘルプを出さない
						if (!"15".equals(mClubSearchDto.fromActionName)) {
							createFirstVisitLayout();
							SharedPreferences preferences = mContext.getSharedPreferences("oJ6d169EO1", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = preferences.edit();
							editor.putInt("H7cfDr3S4", 0).apply();
						}
					}
					// 2回目以降の訪問時はヘルプを出す
					if (!isMoveTime) {
						SharedPreferences preferences = mContext.getSharedPreferences("oJ6d169EO1", Context.MODE_PRIVATE);
						if (preferences.getInt("H7cfDr3S4", 0) >= 5 && PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("is_second_visit_move_time", true)) {
							createFirstVisitLayout();
							PreferenceManager.getDefaultSharedPreferences(mContext)
									.edit().putBoolean("is_second_visit_move_time", false).apply();
							preferences = mContext.getSharedPreferences("oJ6d169EO1", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = preferences.edit();
							editor.putInt("H7cfDr3S4", 0).apply();
						}
					}
				}
			});
		}

		// The map fragment is declared in the layout, so the child manager already holds it.
		mMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);

		// The child map fragment is retained as well, matching this fragment's retention across
		// configuration changes.
		mMapFragment.setRetainInstance(true);
		// マップを描画
		mapDrawing();

		// アプリ情報を取得
		ApplicationInfo applicationInfo = null;
		try {
			applicationInfo = mSearchConditionFromBasicActivity.getPackageManager().getApplicationInfo(
					mSearchConditionFromBasicActivity.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The maps API key is read from the manifest meta-data and reused for Places.
		// isInitialized stops a second initialize call when the view is rebuilt.
		String AUTOCOMPLETE_BASIC_API_KEY = applicationInfo.metaData.getString("com.google.android.maps.v2.API_KEY");

		if (!Places.isInitialized()) {
            Places.initialize(mSearchConditionFromBasicActivity.getApplication(), AUTOCOMPLETE_BASIC_API_KEY, Locale.JAPAN);
		}

        // The autocomplete fragment from the layout is limited to Japan and restyled. Its search
        // icon becomes 18 by 20 dp with a 5 dp end margin. Its input is set to wrap its content
        // with weight 0, so the field no longer stretches across the row.
        AutocompleteSupportFragment autocompleteFragment = (AutocompleteSupportFragment)
                getChildFragmentManager().findFragmentById(R.id.autocomplete_fragment);
        if (autocompleteFragment != null) {
			autocompleteFragment.setCountry("JP");
			View view = autocompleteFragment.getView();
			if (view != null) {
				// layout
				view.setBackgroundResource(R.drawable.normal_button_small_style);

				// search button
				ImageButton searchButton = view.findViewById(R.id.places_autocomplete_search_button);
				ViewGroup.LayoutParams layoutParam = searchButton.getLayoutParams();
				layoutParam.width = DisplayUtil.dipToPx(mContext, 18);
				layoutParam.height = DisplayUtil.dipToPx(mContext, 20);
				searchButton.setLayoutParams(layoutParam);
				searchButton.setPadding(0, 0, 0, 0);
				ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParam;
				marginLayoutParams.setMarginEnd(DisplayUtil.dipToPx(mContext, 5));
				searchButton.setLayoutParams(marginLayoutParams);

				// edit
				EditText edit = view.findViewById(R.id.places_autocomplete_search_input);
				edit.setTextSize(14);
				edit.setHint("郵便番号・住所で場所を指定");
				edit.setHintTextColor(ContextCompat.getColor(mContext, R.color.golf_gray));
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) edit.getLayoutParams();
				layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
				layoutParams.weight = 0;
				edit.setLayoutParams(layoutParams);
				edit.setPadding(0, 0, 0, 0);
			}
			// Only LAT_LNG is requested, so the selected place carries just coordinates.
			autocompleteFragment.setPlaceFields(Collections.singletonList(Place.Field.LAT_LNG));
            autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
                @Override
                public void onPlaceSelected(@NonNull Place place) {
					// 設定した緯度と経度からカメラを移動する
					if (place.getLatLng() != null) {
						mSearchLat = place.getLatLng().latitude;
						mSearchLng = place.getLatLng().longitude;

						// Setting isCurrentLocation makes the next setMoveTimeCircle keep these
						// coordinates instead of the camera target. The moveCamera call after it
						// fires the camera listeners, whose redraw then uses the camera target,
						// which is now this same point.
						isCurrentLocation = true;
						setMoveTimeCircle();
						mMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(mSearchLat, mSearchLng)));
					}
                }
                @Override
                public void onError(@NonNull Status status) {
                    // 未処理
                }
            });
        }

		// エリア選択回数をカウント
		if(!isMoveTime){
			SharedPreferences preferences = mContext.getSharedPreferences("oJ6d169EO1", Context.MODE_PRIVATE);
			int areaColCount = preferences.getInt("H7cfDr3S4", 0);
			preferences = mContext.getSharedPreferences("oJ6d169EO1", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("H7cfDr3S4",areaColCount + 1).apply();
		}

		return mRootView;
	}

	/**
	 * The activity passes in the DTO to fill. The area and prefecture lists are rebuilt from
	 * scratch, so choices made on an earlier call do not linger.
	 */
	@Override
	public boolean onSearch(ClubSearchDto clubSearchDto) {
		// エリアを再作成
		clubSearchDto.area = new ArrayList<>();
		clubSearchDto.areaNameList = new ArrayList<>();
		// 都道府県を再作成
		clubSearchDto.prefecture = new ArrayList<>();
		clubSearchDto.prefectureNameList = new ArrayList<>();

		for (AreaDto areaDto : areaList) {
			if (areaDto.isChecked) {
				// Once an area id is in the area list, later checked rows with that id are
				// skipped. When an area row comes before its prefecture rows, this keeps them from
				// being added twice. For example, area K checked with prefectures 1 and 2 gives
				// area=[K], prefecture=[1, 2] and K's name in both name lists.
				if (!clubSearchDto.area.contains(areaDto.id) && StringUtil.isNotEmpty(areaDto.id)) {
					// 都道府県
					if (StringUtil.isNotEmpty(areaDto.prefectureId)) {
						clubSearchDto.prefecture.add(areaDto.prefectureId);
						clubSearchDto.prefectureNameList.add(areaDto.prefectureName);
					} else {
						// エリア
						clubSearchDto.area.add(areaDto.id);
						clubSearchDto.areaNameList.add(areaDto.name);
						clubSearchDto.prefectureNameList.add(areaDto.name);
						for (AreaDto subAreaDto : areaList) {
							// エリアが選択された場合、エリアに含まれる都道府県をリストに保持する
							if (StringUtil.isNotEmpty(subAreaDto.prefectureId) && areaDto.id.equals(subAreaDto.id)) {
								clubSearchDto.prefecture.add(subAreaDto.prefectureId);
							}
              			}
					}
				}
			}
		}

		// The check starts by assuming the chosen highway must be cleared. It clears the flag only
		// when the highway is among those returned by findByArea and one of its interchanges lies
		// in a prefecture of the new selection.
		boolean isResetHighWay = false;

		// エリア変更時、エリア内に選択済高速のICを含むかチェック
		if (StringUtil.isNotEmpty(clubSearchDto.highway) && mHighwayDao != null) {
			isResetHighWay = true;
			List<HighwayDto> highwayList = this.mHighwayDao.findByArea();
			for (HighwayDto highwayDto : highwayList) {
				// 設定済みの高速があるか
				if (clubSearchDto.highway.equals(highwayDto.id)) {
					// 設定済みの高速ICがエリアに含まれているか
					for (HighwayIcDto highwayIcDto : highwayDto.icList) {
						for (String strPrefectureId : clubSearchDto.prefecture) {
							if (highwayIcDto.prefectureId != null && strPrefectureId.equals(highwayIcDto.prefectureId)) {
								isResetHighWay = false;
								break;
							}
						}
					}
				}
			}
		}

		// 含まれない場合、未選択とする
		if (isResetHighWay) {
			// When the highway is outside the new selection, its id and name are cleared, and the
			// true return value tells the caller that this happened.
			clubSearchDto.highway = null;
			clubSearchDto.highwayName = null;
		}

		// 検索緯度
		clubSearchDto.latitude = String.valueOf(mSearchLat);
		// 検索経度
		clubSearchDto.longitude = String.valueOf(mSearchLng);
		// 移動時間
		clubSearchDto.moveTime = mMoveTime;
		// 移動時間 説明
		clubSearchDto.moveTimeDescription = mMoveTimeDescription;
		// 移動時間区分
		clubSearchDto.isMoveTime = isMoveTime;

		return isResetHighWay;
	}

	@Override
	public void onClick(View v) {
		// Switching from the map tab to the area tab is tracked and increases the same preference
		// counter that onCreateView increases. Staying on the area tab only records the segment
		// action.
		if (v.equals(mTextAreaName)) {
			if (isMoveTime) {
				// エリア
				SiteCatalystWrapper.getInstance(
						mSearchConditionFromBasicActivity.getApplication()).trackActionSearchConditionArea();
				SharedPreferences preferences = mContext.getSharedPreferences("oJ6d169EO1", Context.MODE_PRIVATE);
				int areaColCount = preferences.getInt("H7cfDr3S4", 0);
				preferences = mContext.getSharedPreferences("oJ6d169EO1", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("H7cfDr3S4",areaColCount + 1).apply();
			}
			// エリアセグメント
			SiteCatalystWrapper.getInstance(
					mSearchConditionFromBasicActivity.getApplication()).trackActionSegmentSearchConditionArea();
      		showAreaNameSearch();
		} else if(v.equals(mTextMoveTime)) {
			if (!isMoveTime) {
				// 移動時間
				SiteCatalystWrapper.getInstance(
						mSearchConditionFromBasicActivity.getApplication()).trackActionMapMovieTime();
			}
			// 移動時間セグメント
			SiteCatalystWrapper.getInstance(
					mSearchConditionFromBasicActivity.getApplication()).trackActionSegmentMapMovieTime();
      		showMoveTimeSearch();
		} else if(v.equals(mMapSearchBtn)) {
      		// The map-search button first switches to map mode and then centres on the device, as
      		// the location button does.
      		showMoveTimeSearch();
			// 所要時間ボタン
			SiteCatalystWrapper.getInstance(
					mSearchConditionFromBasicActivity.getApplication()).trackActionAccessTimeButton();
			if (ContextCompat.checkSelfPermission(mContext, ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				// 検索キー
				mSearchEdit.setText("現在地");

				LocationManager locationManager = (LocationManager) mContext
						.getSystemService(Context.LOCATION_SERVICE);
				// Among the enabled providers' last known fixes, the one with the smallest
				// accuracy radius is kept. For example, fixes with 10 m and 30 m accuracy give the
				// 10 m one. When no provider has a fix, the previous search point is still pinned.
				List<String> providers = locationManager.getProviders(true);
				Location location = null;
				for (String provider : providers) {
					Location l = locationManager.getLastKnownLocation(provider);

					if (l == null) {
						continue;
					}
					if (location == null || l.getAccuracy() < location.getAccuracy()) {
						location = l;
					}
				}

				if (location != null) {
					mSearchLat = location.getLatitude();
					mSearchLng = location.getLongitude();
				}

				// isCurrentLocation makes the redraw use these coordinates instead of the camera
				// target, and the camera is then moved to match them.
				isCurrentLocation = true;
				setMoveTimeCircle();
				mMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(mSearchLat,mSearchLng)));
			} else {
				// アクセスファイングパーミッション対応
				requestAccessFineLocation(REQUEST_CODE_IS_NOT_FIRST);
			}
      		// 移動時間
			SiteCatalystWrapper.getInstance(
					mSearchConditionFromBasicActivity.getApplication()).trackActionMapMovieTime();
		} else if (v.equals(mCurrentLocationBtn)) {
			// Same lookup as the map-search button, but without switching modes or adding
			// tracking.
			if (ContextCompat.checkSelfPermission(mContext, ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				// 検索キー
				mSearchEdit.setText("現在地");

				LocationManager locationManager = (LocationManager) mContext
						.getSystemService(Context.LOCATION_SERVICE);
				List<String> providers = locationManager.getProviders(true);
				Location location = null;
				for (String provider : providers) {
					Location l = locationManager.getLastKnownLocation(provider);

					if (l == null) {
						continue;
					}
					if (location == null || l.getAccuracy() < location.getAccuracy()) {
						location = l;
					}
				}

				if (location != null) {
					mSearchLat = location.getLatitude();
					mSearchLng = location.getLongitude();
				}

				isCurrentLocation = true;
				setMoveTimeCircle();
				mMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(mSearchLat,mSearchLng)));
			} else {
				// アクセスファイングパーミッション対応
				requestAccessFineLocation(REQUEST_CODE_IS_NOT_FIRST);
            }
		} else if (v.equals(mConditionChangeLayout) || v.equals(mTravelTimeLayout)) {
			// Both the condition area and the travel-time row open the travel-time choice dialog.
			changeCondition();
		} else if (v.equals(mTransBackGround)) {
			// 初回訪問レイアウトを閉じる
			closeFirstVisit();
		}else if (v.equals(mSearchEdit)) {
			// A new bottom sheet is built on each tap. editAutoCompleteSearchInit must run before
			// the content is set, because it assigns mCancelText and mCurrentLocationLayout, which
			// the branches below compare against.
			mAutoCompleteSearchBottomSheetDialog = new BottomSheetDialog(mContext, R.style.BottomSheetDialogTheme);

			View bottomSheetSummary = LayoutInflater.from(mContext)
					.inflate(R.layout.parts_bottom_sheet_auto_complete_search,
							(ViewGroup) mRootView.findViewById(R.id.bottom_sheet_auto_complete_search));
			mAutoCompleteSearchBottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);

			// エディットの初期化
			editAutoCompleteSearchInit(bottomSheetSummary);

			mAutoCompleteSearchBottomSheetDialog.setContentView(bottomSheetSummary);
			mAutoCompleteSearchBottomSheetDialog.show();
		} else if (v.equals(mCancelText)) {
			mAutoCompleteSearchBottomSheetDialog.dismiss();
		} else if (v.equals(mCurrentLocationLayout)) {
			// The current-location row in the sheet centres the map on the device as the button
			// does and then closes the sheet. Without the permission, it only asks for it, and the
			// sheet stays open.
			if (ContextCompat.checkSelfPermission(mContext, ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				// 検索キー
				mSearchEdit.setText("現在地");

				LocationManager locationManager = (LocationManager) mContext
						.getSystemService(Context.LOCATION_SERVICE);
				List<String> providers = locationManager.getProviders(true);
				Location location = null;
				for (String provider : providers) {
					Location l = locationManager.getLastKnownLocation(provider);

					if (l == null) {
						continue;
					}
					if (location == null || l.getAccuracy() < location.getAccuracy()) {
						location = l;
					}
				}

				if (location != null) {
					mSearchLat = location.getLatitude();
					mSearchLng = location.getLongitude();
				}

				isCurrentLocation = true;
				setMoveTimeCircle();
				mMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(mSearchLat,mSearchLng)));

				mAutoCompleteSearchBottomSheetDialog.dismiss();
			} else {
				// アクセスファイングパーミッション対応
				requestAccessFineLocation(REQUEST_CODE_IS_NOT_FIRST);
            }
		}else if (v.equals(mToSearchMultipleBtn)) {
			// 複数検索
			if (null != mListener) {
				mListener.toSearchMultiple();
			}
		} else if (v.equals(mFirstVisitLayout)) {
		}
	}

	@Override
	public void onCameraMoveStarted(int reason) {
        // Any camera move clears every marker and circle at once. onCameraIdle draws a fresh pin
        // and circle at the new position, so only one set is on the map at a time.
        if (mMap == null) {
            return;
        }
        mMap.clear();
    }

	@Override
	public void onCameraIdle() {
        // Each time the camera stops, the pin, the address label and the circle are redrawn for
        // the new centre.
        setMoveTimeCircle();
    }

	/**
	 * Registered in mapDrawing, but it takes no action when the map finishes loading.
	 */
	@Override
	public void onMapLoaded() {
	}

	/**
	 * 地域リストをクリアします。
	 */
	public void clearArea() {
		// Clearing needs the adapter that onCreateView creates, and the list refreshes only
		// through notifyDataSetChanged.
		for (AreaDto areaDto : areaList) {
			areaDto.isChecked = false;
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 現在地を検索位置に設定します。<br />
	 */
	public void setCurrentLocation() {
		// Unlike the click handlers, this method changes the search point and redraws only when a
		// fix is found. It neither moves the camera nor sets the search text, and without the
		// permission it does nothing.
		if (ContextCompat.checkSelfPermission(mContext, ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

			LocationManager locationManager = (LocationManager) mContext
					.getSystemService(Context.LOCATION_SERVICE);
			List<String> providers = locationManager.getProviders(true);
			Location location = null;
			for (String provider : providers) {
				Location l = locationManager.getLastKnownLocation(provider);

				if (l == null) {
					continue;
				}
				if (location == null || l.getAccuracy() < location.getAccuracy()) {
					location = l;
				}
			}

			if (location != null) {
				mSearchLat = location.getLatitude();
				mSearchLng = location.getLongitude();

				isCurrentLocation = true;
				//ピン表示
				setMoveTimeCircle();
			}
		}

	}

	/**
	 * エリア名条件を表示します。
	 */
	private void showAreaNameSearch() {
    	// Area mode shows the list and the clear button. It enables the parent's decision button,
    	// because the area choice does not depend on a geocoded departure point.
    	isMoveTime = false;
    	// ボタンエリアを適正化
		mTextAreaName.setBackgroundResource(R.drawable.shape_selected_search_condition_area_left);
		mTextAreaName.setTextColor(ContextCompat.getColor(mContext, R.color.golf_white));
		mTextAreaName.setTypeface(Typeface.DEFAULT_BOLD);
		mTextMoveTime.setBackgroundResource(R.drawable.shape_unselected_search_condition_area_right);
		mTextMoveTime.setTextColor(ContextCompat.getColor(mContext, R.color.golf_black));
		mTextMoveTime.setTypeface(Typeface.DEFAULT);

		mListView.setVisibility(View.VISIBLE);
        mFooterView.setVisibility(View.VISIBLE);
        mClubMapView.setVisibility(View.GONE);
        mMapSearchLayout.setVisibility(View.VISIBLE);
        mConditionChangeLayout.setVisibility(View.GONE);

		if (mSearchConditionFromBasicActivity != null) {
			View viewClearEdit = mSearchConditionFromBasicActivity.findViewById(R.id.include_clear);
			if (viewClearEdit != null) {
				viewClearEdit.setVisibility(View.VISIBLE);
			}
			View searchConditionFromBasicLayout = mSearchConditionFromBasicActivity.findViewById(R.id.search_condition_from_basic_layout);
			View searchConditionDecision = mSearchConditionFromBasicActivity.findViewById(R.id.search_condition_decision);
			if (searchConditionFromBasicLayout != null && searchConditionDecision != null) {
				searchConditionFromBasicLayout.setEnabled(true);
				searchConditionDecision.setBackgroundResource(R.drawable.action_button1_style);
			}
		}
	}

	/**
	 * 移動時間条件を表示します。
	 */
	private void showMoveTimeSearch() {
		// アクセスファイングパーミッション対応
		requestAccessFineLocation(REQUEST_CODE_IS_FIRST);
    	isMoveTime = true;
    	// ボタンエリアを適正化
		mTextAreaName.setBackgroundResource(R.drawable.shape_unselected_search_condition_area_left);
		mTextAreaName.setTextColor(ContextCompat.getColor(mContext, R.color.golf_black));
		mTextAreaName.setTypeface(Typeface.DEFAULT);
		mTextMoveTime.setBackgroundResource(R.drawable.shape_selected_search_condition_area_right);
		mTextMoveTime.setTextColor(ContextCompat.getColor(mContext, R.color.golf_white));
		mTextMoveTime.setTypeface(Typeface.DEFAULT_BOLD);

        mListView.setVisibility(View.GONE);
        mFooterView.setVisibility(View.GONE);
        mClubMapView.setVisibility(View.VISIBLE);
        mMapSearchLayout.setVisibility(View.GONE);
        mConditionChangeLayout.setVisibility(View.VISIBLE);

		if (mSearchConditionFromBasicActivity != null) {
			View viewClearEdit = mSearchConditionFromBasicActivity.findViewById(R.id.include_clear);
			if (viewClearEdit != null) {
				viewClearEdit.setVisibility(View.GONE);
			}
			View searchConditionFromBasicLayout = mSearchConditionFromBasicActivity.findViewById(R.id.search_condition_from_basic_layout);
			View searchConditionDecision = mSearchConditionFromBasicActivity.findViewById(R.id.search_condition_decision);
			// The decision button is disabled only when the last draw could not name a departure
			// point. Otherwise it keeps the state that setMoveTimeCircle gave it.
			if (isDepartureNothing && searchConditionFromBasicLayout != null && searchConditionDecision != null) {
				searchConditionFromBasicLayout.setEnabled(false);
				searchConditionDecision.setBackgroundResource(R.drawable.action_button1_inactive_style);
			}
		}
	}

	/**
	 * アクセスファインロケーションパーミッションリクエスト
	 * @param requestCode リクエストコード
	 */
	private void requestAccessFineLocation(int requestCode) {
		if (ContextCompat.checkSelfPermission(mContext, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			// The request is made through the activity, so the grant result with this request code
			// goes to the activity's callback.
			ActivityCompat.requestPermissions(mSearchConditionFromBasicActivity,
					new String[]{ACCESS_FINE_LOCATION}, requestCode);
		}
	}

	/**
	 * アクセスファイングパーミッションが承認されているかチェックします。<br />
	 */
	public void AccessFineLocationIsGranted(){
		// Same device lookup as the location button. When the permission is still missing, it does
		// nothing.
		if (ContextCompat.checkSelfPermission(mContext, ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			// 検索キー
			mSearchEdit.setText("現在地");

			LocationManager locationManager = (LocationManager) mContext
					.getSystemService(Context.LOCATION_SERVICE);
			List<String> providers = locationManager.getProviders(true);
			Location location = null;
			for (String provider : providers) {
				Location l = locationManager.getLastKnownLocation(provider);

				if (l == null) {
					continue;
				}
				if (location == null || l.getAccuracy() < location.getAccuracy()) {
					location = l;
				}
			}

			if (location != null) {
				mSearchLat = location.getLatitude();
				mSearchLng = location.getLongitude();
			}

			isCurrentLocation = true;
			setMoveTimeCircle();
			mMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(mSearchLat, mSearchLng)));
		}
	}

	/**
	 * 移動時間条件を変更します。
	 */
	private void changeCondition() {
		doSelectDialog();
	}

	/**
	 *  選択肢ダイアログを出力します。
	 */
	private void doSelectDialog() {
		// 毎回新しくインスタンスを生成する
		if(!mShowDialog) {
			ArrayList<String> selectStrings = new ArrayList<>();
			dialogFragment = AbstractDialogFragment.newInstance(mContext);
			dialogFragment.setTitleColor(R.color.golf_02_main_green)
					.setDialogSelect(2)
					.setCanceledOnTouchOutside(true);
			dialogFragment.setTitle("移動時間");
			int selectItem = 0;
			// 移動時間設定項目を保持する
			for (int i = 0; i < mMoveTimeArray.length; i++) {
				selectStrings.add(i, getMoveTime(mMoveTimeArray[i]));
				if (mMoveTimeArray[i].equals(mMoveTime)) {
					selectItem = i;
				}
			}

			dialogFragment.setContents(selectStrings, selectItem)
					.setItemClickListener(0,
							new DialogItemClickListenerInterface() {
								@Override
								public void onDialogItemClick(int which, int buttonType) {
									dialogFragment.dismiss();
									// The dialog is closed before the choice is applied. The index
									// it reports is passed as the position in mMoveTimeArray.
									checkedButton(buttonType);
								}
							}).showDialog(getParentFragmentManager());
			mShowDialog = false;
		}
	}

	/**
	 * 移動時間の表示文言を取得します。
	 */
	private String getMoveTime(String strMoveTime) {
		String moveTime = null;
		// Values other than the four known times give null. A null argument throws, because
		// switching on a null String does.
		switch (strMoveTime) {
			case MOVE_TIME_30:
				moveTime = "30分以内";
				break;
			case MOVE_TIME_60:
				moveTime = "1時間以内";
				break;
			case MOVE_TIME_90:
				moveTime = "1時間30分以内";
				break;
			case MOVE_TIME_120:
				moveTime = "2時間以内";
				break;
			default:
				break;
		}
		return moveTime;
	}

	/**
	 * 選択された移動時間を設定します。
	 * @param buttonType ボタンのインデックス
	 */
	private void checkedButton(int buttonType) {
		// 移動時間を選択時間に設定する
		mMoveTime = mMoveTimeArray[buttonType];

		setMoveTimeCondition();
	}

	/**
	 * 移動時間条件を設定します。
	 */
	private void setMoveTimeCondition() {
		// isZoomOut makes the next draw zoom to the level that fits the new time, and the label
		// and the circle are refreshed in the same pass.
		isZoomOut = true;
		mTravelTimeText.setText(getMoveTime(mMoveTime));
		setMoveTimeCircle();
	}

	/**
	 * 半径を返します。
	 */
	private double getRadius(){
		// The radius is in metres, as CircleOptions takes it, at 25 km per 30 minutes. For
		// example, "30" gives 25000 and "120" gives 100000. Unknown values fall back to
		// defaultRadius.
		double radius = defaultRadius;

		switch (mMoveTime) {
			case MOVE_TIME_30:
				radius = mRadiusArray[0];
				break;
			case MOVE_TIME_60:
				radius = mRadiusArray[1];
				break;
			case MOVE_TIME_90:
				radius = mRadiusArray[2];
				break;
			case MOVE_TIME_120:
				radius = mRadiusArray[3];
				break;
			default:
				break;
		}
		return radius;
	}

	/**
	 * ズームレベルを返します。
	 */
	private float getZoomLevel(){
		// Longer times get lower zoom levels so the larger circle stays in view: "30" gives 9.5
		// and "120" gives 7.5. Unknown values fall back to defaultZoom, 9.
		float zoom = defaultZoom;

		// ズームレベル変更
		switch (mMoveTime) {
			case MOVE_TIME_30:
				zoom = mZoomArray[0];
				break;
			case MOVE_TIME_60:
				zoom = mZoomArray[1];
				break;
			case MOVE_TIME_90:
				zoom = mZoomArray[2];
				break;
			case MOVE_TIME_120:
				zoom = mZoomArray[3];
				break;
			default:
				break;
		}
		return zoom;
	}

	/**
	 * 移動時間範囲を入れるサークルを設定します。<br />
	 * サークルの設定、ズームの調整し、マーカーを設置します。<br />
	 */
	private void setMoveTimeCircle() {
		MarkerOptions options;
		try {
			if (mMap == null || mMap.getCameraPosition() == null) {
				return;
			}

			LatLng latLng = mMap.getCameraPosition().target;
			if (latLng == null) {
				return;
			}

			// Markers and circles are cleared before drawing. When a return happens after this
			// point, for example when Geocoder is missing, the map is left empty.
			mMap.clear();
			// Without the one-shot isCurrentLocation flag, the departure point follows the camera
			// centre, so dragging the map moves the search point.
			if (!isCurrentLocation) {
				mSearchLat = latLng.latitude;
				mSearchLng = latLng.longitude;
			}
			// ズームレベル変更
			if (isZoomOut) {
				mSearchZoom = getZoomLevel();
				mMap.moveCamera(CameraUpdateFactory.zoomTo(mSearchZoom));
			}
			// 地図上にピン表示
			//マーカーオプションを作成
			options = new MarkerOptions();
			options.position(new LatLng(mSearchLat, mSearchLng));

			IconGenerator factory = new IconGenerator(mContext);
			factory.setBackground(null);

			if (!Geocoder.isPresent()) {
				return;
			}

			// 地名を取得して配置する
			Geocoder geocoder = new Geocoder(mContext, Locale.JAPAN);
			// Reverse geocoding is synchronous, so the pin appears only after the single address
			// lookup returns.
			mAddressList = geocoder.getFromLocation(mSearchLat, mSearchLng, 1);

			View customView = getLayoutInflater().inflate(R.layout.parts_pin, null);
			FrameLayout markerImage = customView.findViewById(R.id.marker_image);
			markerImage.setBackgroundResource(R.drawable.ic_mappin);
			TextView markerText = customView.findViewById(R.id.marker_text);
			markerText.setTextColor(ContextCompat.getColor(mContext, R.color.golf_blue));

			if (!CollectionUtils.isEmpty(mAddressList) && mAddressList.get(0) != null) {
				isDepartureNothing = false;
				Address address = mAddressList.get(0);

				StringBuilder stringBuilder = new StringBuilder();

				// A label is built only for addresses whose country name is "日本", from the
				// non-empty admin area, sub-admin area, locality and sub-locality. For example,
				// "東京都" plus "千代田区" with mMoveTime "120" shows "東京都千代田区 付近" and stores "東京都千代田区
				// 付近から2時間以内" as the description.
				if (TEXT_JAPAN.equals(address.getCountryName())) {
					if (StringUtil.isNotEmpty(address.getAdminArea())){
						stringBuilder.append(address.getAdminArea());
					}
					if (StringUtil.isNotEmpty(address.getSubAdminArea())){
						stringBuilder.append(address.getSubAdminArea());
					}
					if (StringUtil.isNotEmpty(address.getLocality())){
						stringBuilder.append(address.getLocality());
					}
					if (StringUtil.isNotEmpty(address.getSubLocality())){
						stringBuilder.append(address.getSubLocality());
					}
					if (StringUtil.isNotBlank(stringBuilder.toString())) {
						stringBuilder.append(TEXT_NEAR_BY);

						// マーカーに表示
						markerText.setText(stringBuilder.toString());

						//移動時間を返す
						mMoveTimeDescription = stringBuilder.append(TEXT_FROM)
								.append(getMoveTime(mMoveTime)).toString();

						// 決定ボタン
						if (isMoveTime && mSearchConditionFromBasicActivity != null) {
							View searchConditionFromBasicLayout = mSearchConditionFromBasicActivity.findViewById(R.id.search_condition_from_basic_layout);
							View searchConditionDecision = mSearchConditionFromBasicActivity.findViewById(R.id.search_condition_decision);
							if (searchConditionFromBasicLayout != null && searchConditionDecision != null) {
								searchConditionFromBasicLayout.setEnabled(true);
								searchConditionDecision.setBackgroundResource(R.drawable.action_button1_style);
							}
						}

						// The circle is drawn only when a label was built, so a point that cannot
						// be named gets a grey pin with no circle.
						CircleOptions circleOptions = new CircleOptions();
						circleOptions.center(new LatLng(mSearchLat, mSearchLng));
						circleOptions.radius(getRadius());
						circleOptions.strokeColor(ContextCompat.getColor(mContext, R.color.golf_main_green));
						circleOptions.strokeWidth(2);
						circleOptions.fillColor(Color.parseColor(COLOR_CIRCLE));
						mMap.addCircle(circleOptions);
					} else {
						// An address in Japan with no usable parts counts as an unusable departure
						// point. The pin turns grey, and in map mode the decision button is
						// disabled.
						isDepartureNothing = true;
						markerText.setText(TEXT_DEPARTURE_NOTHING);
						markerImage.setBackgroundResource(R.drawable.ic_mappin_inact);
						markerText.setTextColor(ContextCompat.getColor(mContext, R.color.golf_gray));
						// 決定ボタン
						if (isMoveTime && mSearchConditionFromBasicActivity != null) {
							View searchConditionFromBasicLayout = mSearchConditionFromBasicActivity.findViewById(R.id.search_condition_from_basic_layout);
							View searchConditionDecision = mSearchConditionFromBasicActivity.findViewById(R.id.search_condition_decision);
							if (searchConditionFromBasicLayout != null && searchConditionDecision != null) {
								searchConditionFromBasicLayout.setEnabled(false);
								searchConditionDecision.setBackgroundResource(R.drawable.action_button1_inactive_style);
							}
						}
					}
				} else {
					// The same unusable-point handling applies to addresses outside Japan.
					isDepartureNothing = true;
					markerText.setText(TEXT_DEPARTURE_NOTHING);
					markerImage.setBackgroundResource(R.drawable.ic_mappin_inact);
					markerText.setTextColor(ContextCompat.getColor(mContext, R.color.golf_gray));
					// 決定ボタン
					if (isMoveTime && mSearchConditionFromBasicActivity != null) {
						View searchConditionFromBasicLayout = mSearchConditionFromBasicActivity.findViewById(R.id.search_condition_from_basic_layout);
						View searchConditionDecision = mSearchConditionFromBasicActivity.findViewById(R.id.search_condition_decision);
						if (searchConditionFromBasicLayout != null && searchConditionDecision != null) {
							searchConditionFromBasicLayout.setEnabled(false);
							searchConditionDecision.setBackgroundResource(R.drawable.action_button1_inactive_style);
						}
					}
				}
			} else {
				// The same unusable-point handling applies when the lookup returns no address.
				isDepartureNothing = true;
				markerText.setText(TEXT_DEPARTURE_NOTHING);
				markerImage.setBackgroundResource(R.drawable.ic_mappin_inact);
				markerText.setTextColor(ContextCompat.getColor(mContext, R.color.golf_gray));
				// 決定ボタン
				if (isMoveTime && mSearchConditionFromBasicActivity != null) {
					View searchConditionFromBasicLayout = mSearchConditionFromBasicActivity.findViewById(R.id.search_condition_from_basic_layout);
					View searchConditionDecision = mSearchConditionFromBasicActivity.findViewById(R.id.search_condition_decision);
					if (searchConditionFromBasicLayout != null && searchConditionDecision != null) {
						searchConditionFromBasicLayout.setEnabled(false);
						searchConditionDecision.setBackgroundResource(R.drawable.action_button1_inactive_style);
					}
				}
			}

			factory.setContentView(customView);
			// IconGenerator renders the inflated pin layout into a bitmap, which becomes the
			// marker icon.
			Bitmap bitmap = factory.makeIcon();
			options.icon(BitmapDescriptorFactory.fromBitmap(bitmap));

			mMap.addMarker(options);
		} catch (IOException ex) {
			FirebaseCrashlytics.getInstance().recordException(ex);
			String msg = ex.getMessage();
			// Only an IOException whose message is exactly "grpc failed" draws a grey pin and
			// marks the point unusable. Every other IOException is only recorded, and the map
			// stays cleared.
			if ("grpc failed".equals(msg)) {
				isDepartureNothing = true;

				//マーカーオプションを作成
				options = new MarkerOptions();
				options.position(new LatLng(mSearchLat, mSearchLng));

				IconGenerator factory = new IconGenerator(mContext);
				factory.setBackground(null);

				View customView = getLayoutInflater().inflate(R.layout.parts_pin, null);
				FrameLayout markerImage = customView.findViewById(R.id.marker_image);
				markerImage.setBackgroundResource(R.drawable.ic_mappin_inact);
				TextView markerText = customView.findViewById(R.id.marker_text);
				markerText.setText(TEXT_DEPARTURE_NOTHING);
				markerText.setTextColor(ContextCompat.getColor(mContext, R.color.golf_gray));
				// 決定ボタン
				if (isMoveTime && mSearchConditionFromBasicActivity != null) {
					View searchConditionFromBasicLayout = mSearchConditionFromBasicActivity.findViewById(R.id.search_condition_from_basic_layout);
					View searchConditionDecision = mSearchConditionFromBasicActivity.findViewById(R.id.search_condition_decision);
					if (searchConditionFromBasicLayout != null && searchConditionDecision != null) {
						searchConditionFromBasicLayout.setEnabled(false);
						searchConditionDecision.setBackgroundResource(R.drawable.action_button1_inactive_style);
					}
				}
				factory.setContentView(customView);
				Bitmap bitmap = factory.makeIcon();
				options.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
				mMap.addMarker(options);
			}
		} finally {
			// Both one-shot flags are reset on every exit, including the early returns, so each
			// one affects only a single draw.
			isZoomOut = false;
			isCurrentLocation = false;
		}
	}

	/**
	 * マップを描画します。<br />
	 * サークルの範囲で検索位置を設定します。<br />
	 */
	private void mapDrawing() {
        try {
            // The map is delivered asynchronously. Until onMapReady runs, mMap is null, and
            // setMoveTimeCircle draws nothing.
            mMapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap map) {
                    try {
                        mMap = map;
                        mMap.setOnMapLoadedCallback(AreaFragment.this);
                        mMap.setOnCameraMoveStartedListener(AreaFragment.this);
                        mMap.setOnCameraIdleListener(AreaFragment.this);
                        // 通常の地図を表示
                        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                        // 緯度経度が存在する場合、設定する
                        if (StringUtil.isNotEmpty(mClubSearchDto.latitude) && StringUtil.isNotEmpty(mClubSearchDto.longitude)) {
                            mSearchLat = Double.parseDouble(mClubSearchDto.latitude);
                            mSearchLng = Double.parseDouble(mClubSearchDto.longitude);
                        } else {
                            // 初期位置を設定
							if (ContextCompat.checkSelfPermission(mContext, ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
								LocationManager locationManager = (LocationManager) mContext
										.getSystemService(Context.LOCATION_SERVICE);
								List<String> providers = locationManager.getProviders(true);
								Location location = null;
								for (String provider : providers) {
									Location l = locationManager.getLastKnownLocation(provider);

									if (l == null) {
										continue;
									}
									if (location == null || l.getAccuracy() < location.getAccuracy()) {
										location = l;
									}
								}

								if (location != null) {
									mSearchLat = location.getLatitude();
									mSearchLng = location.getLongitude();
								}
                            } else {
                                mSearchLat = defaultLat;
                                mSearchLng = defaultLng;
                            }
                        }

                        mSearchZoom = getZoomLevel();
                        // The camera listeners are already registered, so this move is followed by
                        // the clear-and-redraw cycle of onCameraMoveStarted and onCameraIdle.
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                                new LatLng(mSearchLat, mSearchLng), mSearchZoom));

                        MarkerOptions options = new MarkerOptions();
                        options.position(new LatLng(mSearchLat, mSearchLng));

                        IconGenerator factory = new IconGenerator(mContext);
                        factory.setBackground(null);

                        // Without a Geocoder, this return also skips the gesture settings and the
                        // zoom-control layout below.
                        if (!Geocoder.isPresent()) {
                            return;
                        }

                        // 地名を取得して配置する
                        Geocoder geocoder = new Geocoder(mContext, Locale.JAPAN);
                        mAddressList = geocoder.getFromLocation(mSearchLat, mSearchLng, 1);

                        View customView = getLayoutInflater().inflate(R.layout.parts_pin, null);
                        FrameLayout layout = customView.findViewById(R.id.marker_image);
                        layout.setBackgroundResource(R.drawable.ic_mappin);
                        TextView markerText = customView.findViewById(R.id.marker_text);
                        markerText.setTextColor(ContextCompat.getColor(mContext, R.color.golf_blue));

                        // The labelling and the enabling of the decision button mirror
                        // setMoveTimeCircle. The difference is that this success path sets the
                        // decision button's background colour instead of a drawable.
                        if (!CollectionUtils.isEmpty(mAddressList) && mAddressList.get(0) != null) {
							isDepartureNothing = false;
							Address address = mAddressList.get(0);
							StringBuilder stringBuilder = new StringBuilder();

                            if (TEXT_JAPAN.equals(address.getCountryName())) {
								if (StringUtil.isNotEmpty(address.getAdminArea())){
									stringBuilder.append(address.getAdminArea());
								}
								if (StringUtil.isNotEmpty(address.getSubAdminArea())){
									stringBuilder.append(address.getSubAdminArea());
								}
								if (StringUtil.isNotEmpty(address.getLocality())){
									stringBuilder.append(address.getLocality());
								}
								if (StringUtil.isNotEmpty(address.getSubLocality())){
									stringBuilder.append(address.getSubLocality());
								}
								if (StringUtil.isNotBlank(stringBuilder.toString())){
									stringBuilder.append(TEXT_NEAR_BY);
									// マーカーに表示
									markerText.setText(stringBuilder.toString());
									//移動時間を返す
									mMoveTimeDescription = stringBuilder.append(TEXT_FROM).append(getMoveTime(mMoveTime)).toString();
									// 決定ボタン
									if (isMoveTime && mSearchConditionFromBasicActivity != null) {
										View searchBasicLayout = mSearchConditionFromBasicActivity.findViewById(R.id.search_condition_from_basic_layout);
										View decisionButton = mSearchConditionFromBasicActivity.findViewById(R.id.search_condition_decision);
										if (searchBasicLayout != null && decisionButton != null) {
											searchBasicLayout.setEnabled(true);
											decisionButton.setBackgroundColor(ContextCompat.getColor(mContext, R.color.golf_action_button_background));
										}
									}
									CircleOptions circleOptions = new CircleOptions();
									circleOptions.center(new LatLng(mSearchLat, mSearchLng));
									circleOptions.radius(getRadius());
									circleOptions.strokeColor(ContextCompat.getColor(mContext, R.color.golf_main_green));
									circleOptions.strokeWidth(2);
									circleOptions.fillColor(Color.parseColor(COLOR_CIRCLE));
									mMap.addCircle(circleOptions);
								} else {
                                	isDepartureNothing = true;
									markerText.setText(TEXT_DEPARTURE_NOTHING);
									layout.setBackgroundResource(R.drawable.ic_mappin_inact);
									markerText.setTextColor(ContextCompat.getColor(mContext, R.color.golf_gray));
									// 決定ボタン
									if (isMoveTime && mSearchConditionFromBasicActivity != null) {
										View searchBasicLayout = mSearchConditionFromBasicActivity.findViewById(R.id.search_condition_from_basic_layout);
										View decisionButton = mSearchConditionFromBasicActivity.findViewById(R.id.search_condition_decision);
										if (searchBasicLayout != null && decisionButton != null) {
											searchBasicLayout.setEnabled(false);
											decisionButton.setBackgroundResource(R.drawable.action_button1_inactive_style);
										}
									}
								}
                            } else {
                            	isDepartureNothing = true;
								markerText.setText(TEXT_DEPARTURE_NOTHING);
								layout.setBackgroundResource(R.drawable.ic_mappin_inact);
								markerText.setTextColor(ContextCompat.getColor(mContext, R.color.golf_gray));
								// 決定ボタン
								if (isMoveTime && mSearchConditionFromBasicActivity != null) {
									View searchBasicLayout = mSearchConditionFromBasicActivity.findViewById(R.id.search_condition_from_basic_layout);
									View decisionButton = mSearchConditionFromBasicActivity.findViewById(R.id.search_condition_decision);
									if (searchBasicLayout != null && decisionButton != null) {
										searchBasicLayout.setEnabled(false);
										decisionButton.setBackgroundResource(R.drawable.action_button1_inactive_style);
									}
								}
							}
                        } else {
                            isDepartureNothing = true;
							markerText.setText(TEXT_DEPARTURE_NOTHING);
							layout.setBackgroundResource(R.drawable.ic_mappin_inact);
							markerText.setTextColor(ContextCompat.getColor(mContext, R.color.golf_gray));
							// 決定ボタン
							if (isMoveTime && mSearchConditionFromBasicActivity != null) {
								View searchBasicLayout = mSearchConditionFromBasicActivity.findViewById(R.id.search_condition_from_basic_layout);
								View decisionButton = mSearchConditionFromBasicActivity.findViewById(R.id.search_condition_decision);
								if (searchBasicLayout != null && decisionButton != null) {
									searchBasicLayout.setEnabled(false);
									decisionButton.setBackgroundResource(R.drawable.action_button1_inactive_style);
								}
							}
						}

                        factory.setContentView(customView);
                        Bitmap bitmap = factory.makeIcon();
                        options.icon(BitmapDescriptorFactory.fromBitmap(bitmap));

                        mMap.addMarker(options);

						// Scroll and zoom gestures and the zoom buttons stay on, while tilt,
						// rotation, the compass, the toolbar and the my-location button are off.
						UiSettings uiSettings = mMap.getUiSettings();
						uiSettings.setScrollGesturesEnabled(true);
						uiSettings.setTiltGesturesEnabled(false);
						uiSettings.setRotateGesturesEnabled(false);
						uiSettings.setMyLocationButtonEnabled(false);
						uiSettings.setMapToolbarEnabled(false);
						uiSettings.setCompassEnabled(false);

						uiSettings.setZoomControlsEnabled(true);
						uiSettings.setZoomGesturesEnabled(true);

						View mapView = mMapFragment.getView();

						if (mapView != null) {
							moveZoomControls(mapView);
						}

                    } catch (Exception ex) {
                        // As in setMoveTimeCircle, only the "grpc failed" message leads to a grey
                        // pin. Other exceptions are just recorded, and the UI settings below the
                        // failing step are not applied.
                        FirebaseCrashlytics.getInstance().recordException(ex);
						String msg = ex.getMessage();
						if ("grpc failed".equals(msg)) {
							isDepartureNothing = true;
							MarkerOptions options = new MarkerOptions();
							options.position(new LatLng(mSearchLat, mSearchLng));

							IconGenerator factory = new IconGenerator(mContext);
							factory.setBackground(null);

							View customView = getLayoutInflater().inflate(R.layout.parts_pin, null);
							FrameLayout layout = customView.findViewById(R.id.marker_image);
							layout.setBackgroundResource(R.drawable.ic_mappin_inact);
							TextView markerText = customView.findViewById(R.id.marker_text);
							markerText.setText(TEXT_DEPARTURE_NOTHING);
							markerText.setTextColor(ContextCompat.getColor(mContext, R.color.golf_gray));
							// 決定ボタン
							if (isMoveTime && mSearchConditionFromBasicActivity != null) {
								View searchBasicLayout = mSearchConditionFromBasicActivity.findViewById(R.id.search_condition_from_basic_layout);
								View decisionButton = mSearchConditionFromBasicActivity.findViewById(R.id.search_condition_decision);
								if (searchBasicLayout != null && decisionButton != null) {
									searchBasicLayout.setEnabled(false);
									decisionButton.setBackgroundResource(R.drawable.action_button1_inactive_style);
								}
							}
							factory.setContentView(customView);
							Bitmap bitmap = factory.makeIcon();
							options.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
							mMap.addMarker(options);
						}
                    }
                }
            });
        } catch (Exception e) {
            // This catches exceptions raised by the getMapAsync call itself, not those raised
            // later in onMapReady.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
	}

	private void moveZoomControls(View rootView) {
		// MapViewからViewを見つける
		View zoomIn = rootView.findViewWithTag(GOOGLE_MAP_ZOOM_IN_BUTTON);
		View zoomOut = rootView.findViewWithTag(GOOGLE_MAP_ZOOM_OUT_BUTTON);
		// ズームインボタンの位置を調整
		if (zoomIn != null) {
			zoomIn.setBackgroundColor(ContextCompat.getColor(mContext, R.color.golf_white));
			LinearLayout.LayoutParams paramsForZoomInButton = new LinearLayout.LayoutParams(
					DisplayUtil.dipToPx(mContext, 40),
					DisplayUtil.dipToPx(mContext, 40)
			);
			paramsForZoomInButton.setMargins(0, 0, 0,
					0);
			zoomIn.setLayoutParams(paramsForZoomInButton);
		}
		// ズームアウトボタンの位置を調整
		if (zoomOut != null) {
			zoomOut.setBackgroundColor(ContextCompat.getColor(mContext, R.color.golf_white));
			LinearLayout.LayoutParams paramsForZoomInButton = new LinearLayout.LayoutParams(
					DisplayUtil.dipToPx(mContext, 40),
					DisplayUtil.dipToPx(mContext, 40)
			);
			// Both buttons get a white 40 by 40 dp background. Only the zoom-out button gets a 65
			// dp bottom margin.
			paramsForZoomInButton.setMargins(0, 0, 0,
					DisplayUtils.dipToPx(mContext,65));
			zoomOut.setLayoutParams(paramsForZoomInButton);
		}
	}

	/**
	 * 移動時間を設定します。
	 */
	private void setMoveTime() {
		// A moveTime saved in the DTO wins. Otherwise the longest time, "120", is the default.
		if (StringUtil.isNotEmpty(mClubSearchDto.moveTime)) {
			mMoveTime = mClubSearchDto.moveTime;
		} else {
			mMoveTime = MOVE_TIME_120;
		}
	}

	/**
	 * 初回訪問時のポップアップを表示します。
	 */
	private void createFirstVisitLayout() {
		// The first-visit flag is written before the panel is shown. This stops the layout
		// listener from showing the first-visit help again.
		PreferenceManager.getDefaultSharedPreferences(mContext).
				edit().putBoolean("is_first_visit_move_time", true).apply();
		mFirstVisitLayout.setVisibility(View.VISIBLE);
		mTransBackGround.setVisibility(View.VISIBLE);
	}

	/**
	 * 初回訪問時のポップアップを非表示にします。
	 */
	private void closeFirstVisit() {
		// Both the panel and its translucent background are hidden together. A tap on the
		// background is the only path here.
		mFirstVisitLayout.setVisibility(View.GONE);
		mTransBackGround.setVisibility(View.GONE);
	}

	private FusedLocationProviderClient fusedLocationClient;

	/**
	 * Each time the sheet opens, it gets a new Places client, a new session token and an empty
	 * prediction list. A tapped prediction fetches its place by id through getPlaceDetails.
	 */
	private void editAutoCompleteSearchInit(View view) {
		mAutoCompleteSearchEdit = view.findViewById(R.id.test_edit);
		mCancelText = view.findViewById(R.id.text_cancel);
		mCancelText.setOnClickListener(this);
		mAutoCompleteRecyclerView = view.findViewById(R.id.test_recycle);
		mCurrentLocationLayout = view.findViewById(R.id.layout_current_location);
		mCurrentLocationLayout.setOnClickListener(this);

		// API
		placesClient = Places.createClient(mContext);
		// トークンを作成
		token = AutocompleteSessionToken.newInstance();
		mPredictionsList = new ArrayList<>();
		mAutocompleteAdapter = new AutoCompleteAdapter(mContext, mPredictionsList,
				prediction -> {
					getPlaceDetails(prediction.getPlaceId());
				});
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
		mAutoCompleteRecyclerView.setLayoutManager(linearLayoutManager);
		mAutoCompleteRecyclerView.setAdapter(mAutocompleteAdapter);

		mAutoCompleteSearchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s != null) {
					String value = s.toString();
					// Non-empty text hides the current-location row and sends a query for each
					// change. Empty text shows the row again and clears the predictions.
					if (!value.isEmpty()) {
						mCurrentLocationLayout.setVisibility(View.GONE);
						findAutocompletePredictions(value);
					} else {
						mCurrentLocationLayout.setVisibility(View.VISIBLE);
						mAutocompleteAdapter.clearList();
						mAutocompleteAdapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void findAutocompletePredictions(String value) {
		FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
				.setCountry("JP")
				.setSessionToken(token)
				.setQuery(value)
				.build();

		// Only answers for the current text are shown; a failure empties the list.
		placesClient.findAutocompletePredictions(request)
				.addOnSuccessListener(new OnSuccessListener<FindAutocompletePredictionsResponse>() {
					@Override
					public void onSuccess(FindAutocompletePredictionsResponse response) {
						// Each keystroke sends its own request, and answers may come back in any
						// order. Comparing the query with the current text drops stale answers:
						// when "東" is answered after "東京" was typed, that answer is discarded.
						if (!value.equals(String.valueOf(mAutoCompleteSearchEdit.getText()))) {
							return;
						}
						mAutocompleteAdapter.setList(response.getAutocompletePredictions());
						mAutocompleteAdapter.notifyDataSetChanged();
					}
				})
				.addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(@NonNull Exception exception) {
						if (value.equals(String.valueOf(mAutoCompleteSearchEdit.getText()))) {
							mAutocompleteAdapter.clearList();
							mAutocompleteAdapter.notifyDataSetChanged();
						}
					}
				});
	}

	private void getPlaceDetails(String id) {
		// Coordinates, name and id are requested under the session token, so the chosen place can
		// set both the text and the search point.
		FetchPlaceRequest request = FetchPlaceRequest.builder(id, Arrays.asList(Place.Field.LAT_LNG, Place.Field.NAME, Place.Field.ID))
				.setSessionToken(token)
				.build();
		placesClient.fetchPlace(request)
				.addOnSuccessListener(new OnSuccessListener<FetchPlaceResponse>() {
					@Override
					public void onSuccess(FetchPlaceResponse response) {

						Place place = response.getPlace();
						// The place name replaces the text in the search field. The search point,
						// the redraw and the camera move follow the same path as a place picked in
						// the autocomplete fragment.
						mSearchEdit.setText(place.getName());
						// 設定した緯度と経度からカメラを移動する
						if (place.getLatLng() != null) {
							mSearchLat = place.getLatLng().latitude;
							mSearchLng = place.getLatLng().longitude;

							isCurrentLocation = true;
							setMoveTimeCircle();
							mMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(mSearchLat, mSearchLng)));
						}

						// The sheet closes after any successful fetch, even one without
						// coordinates. On failure, nothing happens and the sheet stays open.
						mAutoCompleteSearchBottomSheetDialog.dismiss();
					}
				})
				.addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(@NonNull Exception exception) {
					}
				});
	}
}
