package jp.co.solnevan.jalangolf.activity.top;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.loader.app.LoaderManager;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity;
import jp.co.solnevan.jalangolf.activity.clublist.ClubListActivity;
import jp.co.solnevan.jalangolf.activity.debug.WsSettings;
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface;
import jp.co.solnevan.jalangolf.activity.multipleplacesearch.MultiplePlaceSearchActivity;
import jp.co.solnevan.jalangolf.activity.webpage.WebPageActivity;
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper;
import jp.co.solnevan.jalangolf.ds.dao.CampaignDao;
import jp.co.solnevan.jalangolf.ds.dao.ConsiderListDao;
import jp.co.solnevan.jalangolf.ds.dao.RatingHistoryDao;
import jp.co.solnevan.jalangolf.dto.AccountDto;
import jp.co.solnevan.jalangolf.dto.CampaignDto;
import jp.co.solnevan.jalangolf.dto.ClubSearchDto;
import jp.co.solnevan.jalangolf.dto.ImportantInformationDto;
import jp.co.solnevan.jalangolf.dto.MiddleInformationDto;
import jp.co.solnevan.jalangolf.dto.SettingDto;
import jp.co.solnevan.jalangolf.dto.UpdateVersionDto;
import jp.co.solnevan.jalangolf.fragment.pastreservation.PastreservationController;
import jp.co.solnevan.jalangolf.fragment.pastreservation.PastreservationFragment;
import jp.co.solnevan.jalangolf.fragment.requested.RequestedController;
import jp.co.solnevan.jalangolf.fragment.requested.RequestedFragment;
import jp.co.solnevan.jalangolf.fragment.reserved.ReservedController;
import jp.co.solnevan.jalangolf.fragment.reserved.ReservedFragment;
import jp.co.solnevan.jalangolf.fragment.top.BookingConfirmationFragment;
import jp.co.solnevan.jalangolf.fragment.top.ConsiderListFragment;
import jp.co.solnevan.jalangolf.fragment.top.ConsiderPlanListFragment;
import jp.co.solnevan.jalangolf.fragment.top.GolfCourseFragment;
import jp.co.solnevan.jalangolf.fragment.top.ScoreFragment;
import jp.co.solnevan.jalangolf.fragment.top.SettingFragment;
import jp.co.solnevan.jalangolf.task.CampaignTask;
import jp.co.solnevan.jalangolf.task.ReserveContentsTask;
import jp.co.solnevan.jalangolf.ui.NonSwipeableViewPager;
import jp.co.solnevan.jalangolf.util.CipherAccessTokenUtils;
import jp.co.solnevan.jalangolf.util.DisplayUtils;
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUpdateUtils;
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil;
import jp.co.solnevan.jalangolf.util.NotificationInfoUtils;
import jp.co.solnevan.jalangolf.ws.dto.request.OnetimeTokenWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.json.ConsiderListRegisterRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.json.RatingNewVoteCountRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.response.AccountWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.OnetimeTokenWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.ReserveSelectWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.ConsiderListRegisterResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.ConsiderListResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.CouponCheckResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FloatingCouponResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.NewPlanListResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RatingNewVoteCountResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RecommendListResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RoundAnalysisResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RoundSearchResponseType;
import jp.co.solnevan.jalangolf.ws.task.AccountRequestTask;
import jp.co.solnevan.jalangolf.ws.task.ConsiderListRegisterRequestTask;
import jp.co.solnevan.jalangolf.ws.task.ConsiderListRequestTask;
import jp.co.solnevan.jalangolf.ws.task.CouponCheckRequestTask;
import jp.co.solnevan.jalangolf.ws.task.FloatingCouponRequestTask;
import jp.co.solnevan.jalangolf.ws.task.NewPlanListRequestTask;
import jp.co.solnevan.jalangolf.ws.task.OnetimeTokenRequestTask;
import jp.co.solnevan.jalangolf.ws.task.PastReserveRequestTask;
import jp.co.solnevan.jalangolf.ws.task.RatingNewVoteCountRequestTask;
import jp.co.solnevan.jalangolf.ws.task.RecommendListRequestTask;
import jp.co.solnevan.jalangolf.ws.task.ReserveDetailRequestTask;
import jp.co.solnevan.jalangolf.ws.task.RoundAnalysisRequestTask;
import jp.co.solnevan.jalangolf.ws.task.RoundSearchRequestTask;
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil;
import calvizo.core.util.ApplicationUtil;
import calvizo.core.util.StringUtil;

/**
 * トップ画面
 */
public class TopActivity 	extends AbstractAuthActivity
									implements View.OnClickListener,
												View.OnTouchListener,
												AccountRequestTask.AccountWsResponse<AccountWsResponseDto>,
												CampaignTask.SetViewCampaign<CampaignDao>,
												GolfCourseFragment.GolfCourseFragmentListener,
												ReservedFragment.ReservedFragmentListener,
												RequestedFragment.RequestedFragmentListener,
												ReserveContentsTask.SetReserveContentsList<java.lang.String,ReserveSelectWsResponseDto>,
												BookingConfirmationFragment.BookingConfirmationFragmentListener,
												PastReserveRequestTask.PastReserveWsResponse<RetroFitWsResponseDto>,
												PastreservationFragment.PastreservationFragmentListener,
												ScoreFragment.ScoreFragmentListener,
												RoundAnalysisRequestTask.RoundAnalysisWsResponse<RoundAnalysisResponseType>,
												LoaderManager.LoaderCallbacks<java.lang.String>, ViewPager.OnPageChangeListener,
												RoundSearchRequestTask.RoundSearchWsResponse<RoundSearchResponseType>,
												NewPlanListRequestTask.NewPlanListApiResponse<NewPlanListResponseType>,
												RecommendListRequestTask.RecommendListApiResponse<RecommendListResponseType>,
												FloatingCouponRequestTask.FloatingCouponApiResponse<FloatingCouponResponseType>,
												CouponCheckRequestTask.CouponCheckResponse<CouponCheckResponseType>,
												FirebaseRemoteConfigUtil.OnFirebaseRemoteConfigListener,
												LifecycleObserver,
												ConsiderListFragment.ConsiderListFragmentListener,
												OnetimeTokenRequestTask.OnetimeTokenRequest<OnetimeTokenWsResponseDto>,
												ConsiderListRegisterRequestTask.ConsiderListRegisterResponse<ConsiderListRegisterResponseType>,
												RatingNewVoteCountRequestTask.RatingNewVoteCountResponse<RatingNewVoteCountResponseType>,
												ReserveDetailRequestTask.ReserveDetailWsResponse<RetroFitWsResponseDto>,
												SettingFragment.SettingFragmentListener,
												ReservedController.ReservedControllerListener,
												RequestedController.RequestedControllerListener,
												PastreservationController.PastreservationControllerListener,
												ConsiderPlanListFragment.ConsiderPlanListListener,
												DialogItemClickListenerInterface,
												ConsiderListRequestTask.ConsiderListWsResponse<ConsiderListResponseType>
{

	private BottomNavigationView mBottomNavigationView;

	private NonSwipeableViewPager mViewPager;

	//第1回起動判定フラグ
	private boolean mFirstStart;

	/**
	 * アップデート通知チェック済みフラグ
	 */
	public boolean mNotificationUtilTimeOut;

	/**
	 *  考えたいプランリストDao
	 */
	private ConsiderListDao mConsiderListDao;
	/**
	 * アップデートダイアログ表示フラグ
	 */
	private boolean			mUpdateVersionDialogShow			= true;
	/**
	 * バックグラウンド開始時間
	 */
	private long 			backgroundStartTime = 0;
	/**
	 *  初めて考えたいプラン初回アクセスWindow
	 */
	private View mConsiderListFirstVisitLayout;
	private View mFirstVisitBubble;
	/**
	 *  初回アクセスWindowの背景
	 */
	private View mTransBackGround;
	/**
	 * ログインフラグ
	 */
	private boolean 		isLoginFlag 						= false;
	private AccountDto 		mRevocationDto;
	/**
	 * 考えたいプランタスク
	 */
	private ConsiderListRegisterRequestTask mConsiderListRegisterTask;
	private OnetimeTokenRequestTask mOnetimeTokenRequestTask;
	/**
	 * スコア登録バッジ
	 */
	private View mTodayScoreRegisterLabel;
	private View mTodayScoreRegisterLayout;

	/**
	 * 評価履歴Dao
	 */
	private RatingHistoryDao mRatingHistoryDao;

	/**
	 * 新着投票数取得タスク
	 */
	private RatingNewVoteCountRequestTask mRatingNewVoteCountRequestTask;

	/**
	 * 件数
	 */
	private java.lang.String mNewVoteCount;
	/**
	 * 検索条件
	 */
	private ClubSearchDto mClubSearchDto;

	@Override
	public void setPoint() {
		// ポイント画面をブラウザで開く
		SiteCatalystWrapper.getInstance(getApplication()).trackActionTopContentsPush(
				getString(R.string.top_siteCatalystWrapper_point_error_label));
		Uri relMgrUri = Uri.parse( WsSettings.getReqponFrontDomain(this) +"/member/relMgrPtSel" +"?siteCd=JGF");
		Intent intent = new Intent(Intent.ACTION_VIEW, relMgrUri );
		// Every screen launched from this activity uses request code 27, so returning results
		// cannot be told apart by code.
		startActivityForResult(intent, 27);
	}

	@Override
	public void clickImportantInformation(java.lang.String url, boolean browser) {
		// お知らせのURLが指定されている場合はブラウザまたはWebViewで表示
		if(StringUtil.isNotEmpty(url)) {
			// When browser is true the URL goes to an external viewer. Otherwise it opens in
			// WebPageActivity, passed as a Param under its canonical class name. A null or empty
			// URL does nothing.
			if(browser) {
				startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), 27);
			}
			else {
				WebPageActivity.Param param = new WebPageActivity.Param();
				param.url = url;
				startActivityForResult(new Intent(this, WebPageActivity.class).putExtra(WebPageActivity.Param.class.getCanonicalName(), param), 27);
			}
		}
	}

	private void reflectFetchData() {
		NotificationInfoUtils.saveMidoku(this);
		ImportantInformationDto importantInformation = FirebaseRemoteConfigUtil.getImportantInformation(FirebaseRemoteConfig.getInstance());
		MiddleInformationDto middleInformation = FirebaseRemoteConfigUtil.getMiddleInformation(FirebaseRemoteConfig.getInstance());
		UpdateVersionDto updateVersion = FirebaseRemoteConfigUtil.getUpdateVersion(FirebaseRemoteConfig.getInstance());
		ArrayList<CampaignDto> list = FirebaseRemoteConfigUtil.getCampaignInfo(FirebaseRemoteConfig.getInstance());
		//アップデートの通知チェック
		if(!mNotificationUtilTimeOut){
			mNotificationUtilTimeOut = true;
			if(!NotificationInfoUtils.check(updateVersion)){
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
				// 起動時まだ通知を設定していない場合だけ
				if (!mFirstStart && !preferences.getBoolean("FirstIntroductionNotify",false)){
					preferences.edit().putBoolean("FirstIntroductionNotify", true).apply();
				}
				// reviewApplicationFlag runs only when NotificationInfoUtils.check returns false.
				reviewApplicationFlag();
			}
		}
		// サーバから受け取ったデータを画面に反映
		golfCourseFragmentControl(10 ,importantInformation, null);
		golfCourseFragmentControl(4, middleInformation, null);
		// キャンペーン情報を反映
		if (list == null) {
			setViewCampaign(new CampaignDao(this));
		} else {
			SettingDto settingDto = new SettingDto();
			settingDto.campaignList = list;
			new CampaignTask(this, this).execute(settingDto);
		}
		// Runs on every call. Whether a dialog appears is left to FirebaseRemoteConfigUpdateUtils
		// and mUpdateVersionDialogShow.
		new FirebaseRemoteConfigUpdateUtils(this,mUpdateVersionDialogShow).showDialog();
		// お知らせ件数取得
		checkInformationCount();
	}

	private void checkNotificationPermission() {
		// 通知権限
		if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return;
		List<java.lang.String> permissionList = new ArrayList<>();
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
			permissionList.add(Manifest.permission.POST_NOTIFICATIONS);
		}
		// A request with code 101 is made only when the permission is missing.
		if (!permissionList.isEmpty()) {
			ActivityCompat.requestPermissions(this, permissionList.toArray(new java.lang.String[]{}), 101);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, java.lang.String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The result is matched by permission name, not by request code. The first grant result is
		// reported.
		if(Arrays.asList(permissions).contains(Manifest.permission.POST_NOTIFICATIONS)){
			SiteCatalystWrapper.getInstance(getApplication()).trackActionPushNotificationAnswer(grantResults[0] == PackageManager.PERMISSION_GRANTED);
		}
	}

	/**
	 * アプリケーションがバックグランドの時
	 */
	@OnLifecycleEvent(Lifecycle.Event.ON_STOP)
	public void onApplicationStop() {
		// Stores the time the app went to the background in whole seconds, with the fraction
		// dropped; for example 12,345 ms becomes 12.
		backgroundStartTime = System.currentTimeMillis() / 1000;
		// Only a logged-in user starts the chain: first a one-time token is fetched, then
		// onetimeTokenRequest uses it to upload the consider list.
		if (isLoginFlag) {
			callOnetimeTokenApi();
		}
	}
	/**
	 * ワンタイムトークン取得APIを呼び出します。
	 */
	public void callOnetimeTokenApi(){
		// Cancels any earlier token request first, so at most one is in flight. Because this
		// happens before the network check, going offline still drops the earlier request.
		if(mOnetimeTokenRequestTask != null) {
			mOnetimeTokenRequestTask.cancel(true);
			mOnetimeTokenRequestTask = null;
		}
		if(ApplicationUtil.isNetworkConnected(this) == false) {
			return;
		}
		OnetimeTokenWsRequestDto dto = new OnetimeTokenWsRequestDto();
		// The access token is read at call time, so a token changed since login is the one sent.
		dto.accessToken = CipherAccessTokenUtils.get(this);
		mOnetimeTokenRequestTask = new OnetimeTokenRequestTask(this, this);
		mOnetimeTokenRequestTask.execute(dto);
	}
	@Override
	public void onetimeTokenRequest(OnetimeTokenWsResponseDto result) {
		// Gives up when there is no response, the status code is 400 or above, or the status is
		// not "OK". In those cases the consider list is not uploaded.
		if(result == null || result.statusCode >= 400 || ! result.status.equals("OK") ){
			return;
		}
		callConsiderListRegisterApi(result.mOnetimeTokenDto.onetimeToken);
	}
	/**
	 * 考えたいプラン登録APIを呼び出します。
	 */
	private void callConsiderListRegisterApi(java.lang.String onetimeToken){
		// Cancels any earlier register request so only the newest upload runs. This also happens
		// before the network check.
		if(mConsiderListRegisterTask != null) {
			mConsiderListRegisterTask.cancel(true);
			mConsiderListRegisterTask = null;
		}
		if(ApplicationUtil.isNetworkConnected(this) == false) {
			return;
		}
		ConsiderListRegisterRequestDto dto = new ConsiderListRegisterRequestDto();
		// APIKEY
		dto.key = WsTaskUtil.getApiKey(this);
		// アクセストークン
		dto.accessToken = CipherAccessTokenUtils.get(this);
		//ワンタイムトークン
		dto.onetimeToken = onetimeToken;
		//考えたいプラン
		dto.considerList = mConsiderListDao.findAll();
		//考えたいプラン登録APIへリクエスト
		mConsiderListRegisterTask = new ConsiderListRegisterRequestTask(this,this);
		mConsiderListRegisterTask.execute(dto);
	}
	/**
	 * お近くで探すボタンタップ
	 */
	@Override
	public void searchMapButtonOnClick() {
		// お近くゴルフ場を探すボタンクリック時
		SiteCatalystWrapper.getInstance(getApplication()).trackActionTopContentsPush(
				getString(R.string.top_siteCatalystWrapper_search_map_button_label));
		SiteCatalystWrapper.getInstance(getApplication()).trackActionSearchMapBtnTopPatternA();
		setPassOverParameter(null);
		Intent intent = new Intent(this, ClubListActivity.class);
		// The current search conditions go along under ClubSearchDto's canonical class name, and
		// may be null.
		intent.putExtra(ClubSearchDto.class.getCanonicalName(), mClubSearchDto);
		// The flag is passed as the string "1", not a boolean, so the receiver must read it as a
		// string extra.
		intent.putExtra("isSearchMap", "1");
		startActivityForResult(intent, 27);
	}


	/**
	 * 複数場所での検索ボタンを押された
	 */
	@Override
	public void multiplePlaceSearchButtonOnClick(java.lang.String couponCheck, java.lang.String pointCheck) {
		SiteCatalystWrapper.getInstance(getApplication()).trackActionMultiplePlaceSearch();
		Intent intent = new Intent(this,MultiplePlaceSearchActivity.class);
		// Both checks are passed on unchanged as string extras.
		intent.putExtra("couponCheck", couponCheck);
		intent.putExtra("pointCheck",pointCheck);
		startActivityForResult(intent,27);
	}

	@Override
	public AccountDto checkRevocation() {
		// Returns the stored revocation account, which is null when none is set.
		return mRevocationDto != null ? mRevocationDto : null;
	}
	/**
	 * 初回アクセスウィンドウを開く
	 */
	private void openFirstVisit(){
		// Posting defers the work to the main queue, after pending layout passes. The measured
		// sizes and positions read in createFirstVisitLayout are then available.
		mBottomNavigationView.post(new Runnable() {
			@Override
			public void run() {
				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(TopActivity.this);
				// The window is shown only while this flag is false. createFirstVisitLayout sets
				// it, so the window appears once per install.
				boolean is_top_consider_list = sharedPreferences.getBoolean("is_top_consider_list", false);
				if (!is_top_consider_list) {
					createFirstVisitLayout();
				}
			}
		});
	}
	/**
	 * スコアバッジを開く
	 */
	private void openBadge(){
		mBottomNavigationView.post(new Runnable() {
			@Override
			public void run() {
				// The badge is skipped while the pager is on page index 2.
				if(mViewPager.getCurrentItem()!=2)createScoreBadgeLayout();
			}
		});
	}
	/**
	 * 初めて考えたいプランを初回アクセスWindow
	 */
	private void createFirstVisitLayout(){
		// 初回アクセスフラグを保存
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The flag is saved before the window is shown, so an interrupted display is not repeated.
		sharedPreferences.edit().putBoolean("is_top_consider_list", true).apply();
		final int[] location = new int[2];
		final int[] locationScreen = new int[2];
		View bottomNavigation = (View)findViewById(R.id.consider_list_bottom_navigation);
		bottomNavigation.getLocationInWindow(location);
		View toolar = (View)findViewById(R.id.tool_bar);
		toolar.getLocationOnScreen(locationScreen);
		// The bubble is a square of side w, and its half diagonal is sqrt(2)*w/2. The left margin
		// is the tab x plus half the tab width, less the half diagonal, less dipToPx(this, -2).
		// For example, x=300, tab width 120, w=40 gives 28 for the half diagonal and 300+60-28=332
		// before the dp term.
		int x = location[0];
		// The window's bottom margin equals the navigation height, so the window sits just above
		// the bottom bar.
		int bottomNavigationHeight = bottomNavigation.getMeasuredHeight();
		int bottomNavigationWidth = bottomNavigation.getMeasuredWidth();
		// レイアウトの現在のレイアウトパラメータ
		RelativeLayout.LayoutParams firstVisitLayoutparames = (RelativeLayout.LayoutParams)mConsiderListFirstVisitLayout.getLayoutParams();
		// 座標移動
		firstVisitLayoutparames.bottomMargin = bottomNavigationHeight;
		// レイアウトのレイアウトパラメータを変更する
		mConsiderListFirstVisitLayout.setLayoutParams(firstVisitLayoutparames);
		// 現在のレイアウトパラメータを放り込む
		RelativeLayout.LayoutParams firstVisitIconparames = (RelativeLayout.LayoutParams)mFirstVisitBubble.getLayoutParams();
		//  ルートポイントを計算
		int temp = (int) ((Math.sqrt(2d)*firstVisitIconparames.width/2d));

		// 座標移動
		firstVisitIconparames.leftMargin = x+bottomNavigationWidth/2-temp-DisplayUtils.dipToPx(this,-2);
		// レイアウトのレイアウトパラメータを変更する
		mFirstVisitBubble.setLayoutParams(firstVisitIconparames);
		// All three views are shown together, and closeFirstVisit hides the same three.
		mFirstVisitBubble.setVisibility(View.VISIBLE);
		mConsiderListFirstVisitLayout.setVisibility(View.VISIBLE);
		mTransBackGround.setVisibility(View.VISIBLE);
	}

	private void closeFirstVisit(){
		mFirstVisitBubble.setVisibility(View.GONE);
		mConsiderListFirstVisitLayout.setVisibility(View.GONE);
		mTransBackGround.setVisibility(View.GONE);
	}

	/**
	 * スコア登録バッジを表示
	 */
	private void createScoreBadgeLayout(){
		final int[] locationScore = new int[2];
		final int[] location = new int[2];

		View bottomNavigation = (View)findViewById(R.id.score_bottom_navigation);
		bottomNavigation.getLocationInWindow(locationScore);
		View toolar = (View)findViewById(R.id.tool_bar);
		toolar.getLocationOnScreen(location);
		// The badge's bottom margin is four fifths of the navigation height, using integer math;
		// for example 56 gives 44. The label's left edge goes 50 dp left of the tab's horizontal
		// centre.
		int x = locationScore[0];
		int bottomNavigationHeight = bottomNavigation.getMeasuredHeight();
		int bottomNavigationWidth = bottomNavigation.getMeasuredWidth();
		// スコアバッジのレイアウトの現在のレイアウトパラメータを取得する
		RelativeLayout.LayoutParams badgeParams = (RelativeLayout.LayoutParams) mTodayScoreRegisterLayout.getLayoutParams();
		// 座標移動
		badgeParams.bottomMargin = bottomNavigationHeight*4/5;
		// スコアバッジのレイアウトのレイアウトパラメータを変更する
		mTodayScoreRegisterLayout.setLayoutParams(badgeParams);

		// テキストの現在のレイアウトパラメータをとってくる
		RelativeLayout.LayoutParams todayScoreRegisterLayoutParame = (RelativeLayout.LayoutParams)mTodayScoreRegisterLabel.getLayoutParams();
		// 座標移動
		todayScoreRegisterLayoutParame.leftMargin=x+bottomNavigationWidth/2-DisplayUtils.dipToPx(this,50);
		// テキストのレイアウトのレイアウトパラメータを変更する
		mTodayScoreRegisterLabel.setLayoutParams(todayScoreRegisterLayoutParame);
		mTodayScoreRegisterLayout.setVisibility(View.VISIBLE);
	}
	/**
	 * 投票数を取得します
	 */
	public void callRatingNewVoteCountApi(){
		// Here the network check comes before the cancel, so when offline an earlier vote-count
		// request keeps running.
		if (!ApplicationUtil.isNetworkConnected(getApplicationContext())) { // ネット接続なし
			return;
		}
		if(mRatingNewVoteCountRequestTask != null) {
			mRatingNewVoteCountRequestTask.cancel(true);
			mRatingNewVoteCountRequestTask = null;
		}
		RatingNewVoteCountRequestDto dto = new RatingNewVoteCountRequestDto();
		// APIKEY
		dto.key= WsTaskUtil.getApiKey(this);
		// アクセストークン
		dto.accessToken = CipherAccessTokenUtils.get(this);
		//評価履歴
		dto.ratingHistory = mRatingHistoryDao.findAll();
		// 件数取得リクエスト
		mRatingNewVoteCountRequestTask = new RatingNewVoteCountRequestTask(this,this);
		mRatingNewVoteCountRequestTask.execute(dto);
	}
	@Override
	public void ratingNewVoteCountResponse(RatingNewVoteCountResponseType result) {
		// Drops the response when the activity is already finishing.
		if(isFinishing()){return;}
		// A failed or missing response keeps the previous count. "OK".equals also accepts a null
		// status.
		if(result != null && "OK".equals(result.status)){
			mNewVoteCount = result.newVoteCnt;
		}
	}
}
