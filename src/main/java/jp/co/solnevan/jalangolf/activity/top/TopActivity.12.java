package jp.co.solnevan.jalangolf.activity.top;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import androidx.lifecycle.LifecycleObserver;
import androidx.loader.app.LoaderManager;
import androidx.viewpager.widget.ViewPager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity;
import jp.co.solnevan.jalangolf.activity.clublist.ClubListActivity;
import jp.co.solnevan.jalangolf.activity.coupon.CouponListActivity;
import jp.co.solnevan.jalangolf.activity.coursedetail.CourseDetailActivity;
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface;
import jp.co.solnevan.jalangolf.activity.history.SearchHistoryActivity;
import jp.co.solnevan.jalangolf.activity.searchcondition.SearchConditionFromBasicActivity;
import jp.co.solnevan.jalangolf.adapter.LayoutPagerAdapter;
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper;
import jp.co.solnevan.jalangolf.ds.dao.AreaDao;
import jp.co.solnevan.jalangolf.ds.dao.CampaignDao;
import jp.co.solnevan.jalangolf.ds.dao.MySearchConditionDao;
import jp.co.solnevan.jalangolf.ds.dao.OptionDao;
import jp.co.solnevan.jalangolf.ds.dao.SearchHistoryDao;
import jp.co.solnevan.jalangolf.dto.AreaDto;
import jp.co.solnevan.jalangolf.dto.ClubDto;
import jp.co.solnevan.jalangolf.dto.ClubSearchDto;
import jp.co.solnevan.jalangolf.dto.CodeEnumDto;
import jp.co.solnevan.jalangolf.dto.CourseListDto;
import jp.co.solnevan.jalangolf.dto.PushModalDto;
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
import jp.co.solnevan.jalangolf.util.AreaPrefectureUtils;
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil;
import jp.co.solnevan.jalangolf.util.JGFDateUtils;
import jp.co.solnevan.jalangolf.util.PlayDateUtils;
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
import calvizo.core.util.DateUtil;
import calvizo.core.util.StringUtil;

/**
 * Top screen that hosts the tabbed pager and routes fragment callbacks, web service responses and
 * push payloads to other screens.
 */
public class TopActivity extends AbstractAuthActivity implements
		View.OnClickListener,
		View.OnTouchListener,
		AccountRequestTask.AccountWsResponse<AccountWsResponseDto>,
		CampaignTask.SetViewCampaign<CampaignDao>,
		GolfCourseFragment.GolfCourseFragmentListener,
		ReservedFragment.ReservedFragmentListener,
		RequestedFragment.RequestedFragmentListener,
		ReserveContentsTask.SetReserveContentsList<String, ReserveSelectWsResponseDto>,
		BookingConfirmationFragment.BookingConfirmationFragmentListener,
		PastReserveRequestTask.PastReserveWsResponse<RetroFitWsResponseDto>,
		PastreservationFragment.PastreservationFragmentListener,
		ScoreFragment.ScoreFragmentListener,
		RoundAnalysisRequestTask.RoundAnalysisWsResponse<RoundAnalysisResponseType>,
		LoaderManager.LoaderCallbacks<String>,
		ViewPager.OnPageChangeListener,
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
		ConsiderListRequestTask.ConsiderListWsResponse<ConsiderListResponseType> {

	// バージョン更新ダイアログを表示するか
	private boolean mUpdateVersionDialogShow = true;

	// TOP画面からかどうかを見る
	private boolean mIsTopPush;

	// Current search condition used by the top screen's search actions. It is rebuilt by
	// setPassOverParameter from search history, defaults and push data.
	private ClubSearchDto mClubSearchDto;

	// Push追加アクション
	private String mPushAdditional;

	// Swiping between pages is disabled, so page changes come only from setCurrentItem calls.
	private NonSwipeableViewPager mViewPager;
	private LayoutPagerAdapter mLayoutPagerAdapter;

	/**
	 * 検索履歴とPushの内容から検索条件を組み立てる
	 */
	private void setPassOverParameter(PushModalDto inPushModalDto) {
		// typeが5,6,8の場合は現在のプレイ日を保存
		if ((inPushModalDto != null) && ("6".equals(inPushModalDto.type)
				|| "8".equals(inPushModalDto.type) || "5".equals(inPushModalDto.type))){
			// This must run before mClubSearchDto is cleared below, because it reads the condition
			// that is about to be discarded. It only runs for push types 5, 6 and 8.
			PlayDateUtils.set(this, mClubSearchDto);
		}
		// クラブ検索dto初期化
		mClubSearchDto = null;

		// クラブ検索の初期設定条件
		ClubSearchDto defaultSearchDto = new ClubSearchDto();
		AreaPrefectureUtils.get(this, defaultSearchDto);

		MySearchConditionDao mySearchConditionDao = new MySearchConditionDao(this);
		SearchHistoryDao mSearchHistoryDao = new SearchHistoryDao(this);
		// 検索履歴を取得
		List<ClubSearchDto> searchHistoryList = mSearchHistoryDao.findByAll();
		// With no history the default condition is used unchanged, including its prefecture and
		// play date.
		if (searchHistoryList.isEmpty()) {// 無い場合
			mClubSearchDto = defaultSearchDto;
		} else {// 履歴からさがす
			// Takes the first history entry that differs from a saved search condition. The break
			// at the end of the loop stops after one match, so later entries are never used.
			for (ClubSearchDto searchHistoryDto : searchHistoryList) {
				if (mySearchConditionDao.isSame(searchHistoryDto)) {
					// 保存済みの条件と同じ場合はスキップ
					continue;
				}
				// 新しく作成
				mClubSearchDto = new ClubSearchDto();
				// 時間、記述、座標が入っている場合は移動時間検索の条件を引き継ぐ
				if (searchHistoryDto.isMoveTime
						&& StringUtil.isNotEmpty(searchHistoryDto.latitude)
						&& StringUtil.isNotEmpty(searchHistoryDto.longitude)
						&& StringUtil.isNotEmpty(searchHistoryDto.moveTime)
						&& StringUtil.isNotEmpty(searchHistoryDto.moveTimeDescription)) {
					mClubSearchDto.latitude = searchHistoryDto.latitude;
					mClubSearchDto.longitude = searchHistoryDto.longitude;
					mClubSearchDto.moveTime = searchHistoryDto.moveTime;
					mClubSearchDto.moveTimeDescription = searchHistoryDto.moveTimeDescription;
					mClubSearchDto.isMoveTime = searchHistoryDto.isMoveTime;
				} else { // それ以外は都道府県
					AreaPrefectureUtils.get(this, mClubSearchDto);
				}
				// プレイ日が空か過去の場合はデフォルト条件のプレイ日に
				if (StringUtil.isEmpty(mClubSearchDto.searchDate)) {
					mClubSearchDto.searchDate = defaultSearchDto.searchDate;
				} else {
					// 日付チェックを行う
					Calendar searchDate = JGFDateUtils.getCalendar(JGFDateUtils.parse(mClubSearchDto.searchDate, "yyyyMMdd"));
					// 過去日の場合はデフォルト条件のプレイ日を設定
					if (JGFDateUtils.getCalendar(new Date()).compareTo(searchDate) > 0) {
						mClubSearchDto.searchDate = defaultSearchDto.searchDate;
					} else {
						// 履歴のプレイ日を使う
						mClubSearchDto.searchDate = searchHistoryDto.searchDate;
					}
				}
				// プレイ日選択用ラジオボタンtypeを引き継ぐ
				mClubSearchDto.searchYmdType = searchHistoryDto.searchYmdType;
				// プレイ日周辺N日間を引き継ぐ
				mClubSearchDto.playAroundDays = searchHistoryDto.playAroundDays;
				break;
			}
		}

		// Pushで渡された検索条件を反映
		if ((inPushModalDto != null) && (inPushModalDto.searchCondition != null)) {
			if (StringUtil.isNotBlank(inPushModalDto.searchCondition.prefecture)) {
				if ("6".equals(inPushModalDto.type)) { // typeが6の場合
					// For type 6 the pushed prefectures go into the special lists, and the regular
					// prefecture lists are replaced with empty ones.
					mClubSearchDto.specialPrefectureList = new ArrayList<>();
					// A pushed value such as "a,b" becomes the two codes "a" and "b". Blank values
					// never reach this point because of the isNotBlank check.
					String[] prefectureArray = inPushModalDto.searchCondition.prefecture.split(",");
					Collections.addAll(mClubSearchDto.specialPrefectureList, prefectureArray);
					AreaDao areaDao = new AreaDao(this);
					ArrayList<AreaDto> areaList = areaDao.findPrefecture(prefectureArray);
					mClubSearchDto.specialPrefectureNameList = new ArrayList<>();
					// The name list is filled from what findPrefecture returns, not from
					// prefectureArray, so its size follows the DAO result.
					for (AreaDto addDto : areaList) {
						mClubSearchDto.specialPrefectureNameList.add(addDto.prefectureName);
					}
					mClubSearchDto.prefecture = new ArrayList<>();
					mClubSearchDto.prefectureNameList = new ArrayList<>();
				} else { // それ以外
					mClubSearchDto.prefecture = new ArrayList<>();
					String[] prefectureArray = inPushModalDto.searchCondition.prefecture.split(",");
					Collections.addAll(mClubSearchDto.prefecture, prefectureArray);
					AreaDao areaDao = new AreaDao(this);
					ArrayList<AreaDto> areaList = areaDao.findPrefecture(prefectureArray);
					mClubSearchDto.prefectureNameList = new ArrayList<>();
					for (AreaDto addDto : areaList) {
						mClubSearchDto.prefectureNameList.add(addDto.prefectureName);
					}
				}
			}
			// 条件が空でなければupdate
			if (StringUtil.isNotBlank(inPushModalDto.searchCondition.option)) {
				mClubSearchDto.option = new ArrayList<>();
				String[] optionArray = inPushModalDto.searchCondition.option.split(",");
				Collections.addAll(mClubSearchDto.option, optionArray);
				OptionDao optionDao = new OptionDao(this);
				ArrayList<CodeEnumDto> optionList = optionDao.findOption(optionArray);
				mClubSearchDto.optionNameList = new ArrayList<>();
				for (CodeEnumDto codeEnumDto : optionList) {
					mClubSearchDto.optionNameList.add(codeEnumDto.name);
				}
			}
			// 日付をpush上書き
			if (StringUtil.isNotBlank(inPushModalDto.searchCondition.searchDate)) {
				// A pushed play date clears the radio type and the around-days value inherited
				// from history. The playAroundDays check below runs after this, so it can set
				// around-days again.
				mClubSearchDto.searchDate = inPushModalDto.searchCondition.searchDate;
				mClubSearchDto.searchYmdType = "";
				mClubSearchDto.playAroundDays = "";
			}
			// プレイ日周辺
			if (StringUtil.isNotBlank(inPushModalDto.searchCondition.playAroundDays)) {
				mClubSearchDto.playAroundDays = inPushModalDto.searchCondition.playAroundDays;
			}
			// 特集
			if (StringUtil.isNotBlank(inPushModalDto.searchCondition.featureId)) {
				mClubSearchDto.featureId = inPushModalDto.searchCondition.featureId;
			}
			if (StringUtil.isNotBlank(inPushModalDto.searchCondition.startYmd)) {
				mClubSearchDto.startYmd = inPushModalDto.searchCondition.startYmd;
			}
			if (StringUtil.isNotBlank(inPushModalDto.searchCondition.endYmd)) {
				mClubSearchDto.endYmd = inPushModalDto.searchCondition.endYmd;
			}
			// For type 6 without a start or end date, the play date becomes tomorrow (today
			// truncated to midnight plus one day, formatted yyyyMMdd) with 15 days around it.
			if ("6".equals(inPushModalDto.type)) {
				mClubSearchDto.mode = "3";
				if (StringUtil.isBlank(inPushModalDto.searchCondition.startYmd)
						&& StringUtil.isBlank(inPushModalDto.searchCondition.endYmd)) {
					// プレイ日を明日に変更
					Date nextDay = JGFDateUtils.getNextDay(DateUtil.truncateTime(new Date()));
					String playDateStr = JGFDateUtils.format(nextDay, "yyyyMMdd");

					mClubSearchDto.searchDate = playDateStr;
					mClubSearchDto.searchYmdType = "";
				}
				if (StringUtil.isBlank(inPushModalDto.searchCondition.startYmd)
						&& StringUtil.isBlank(inPushModalDto.searchCondition.endYmd)) {
					mClubSearchDto.playAroundDays = "15";
				}
			}
			// 金額の設定
			setPriceForSearchCondition(inPushModalDto);
			// Push通知で渡されたisPointUpをセット、渡されなかった場合はfalse
			if (inPushModalDto.isPointUp == null) {
				// A push without isPointUp gives false rather than carrying the previous value
				// over.
				mClubSearchDto.isPointUp = false;
			} else {
				mClubSearchDto.isPointUp = inPushModalDto.isPointUp;
			}
		}
	}

	// Precondition: inPushModalDto.searchCondition and mClubSearchDto are non-null. Empty price
	// strings leave the current price unchanged.
	private void setPriceForSearchCondition(PushModalDto inPushModalDto) {
		if (StringUtil.isNotEmpty(inPushModalDto.searchCondition.minimumPrice)) {
			mClubSearchDto.minimumPrice = inPushModalDto.searchCondition.minimumPrice;
		}
		if (StringUtil.isNotEmpty(inPushModalDto.searchCondition.maxPrice)) {
			mClubSearchDto.maxPrice = inPushModalDto.searchCondition.maxPrice;
		}
	}

	@Override
	public void searchHistoryButtonOnClick() {
		// Every click handler returns early while the activity is finishing, so no tracking is
		// sent and no new screen is started.
		if (isFinishing()) {
			return;
		}
		SiteCatalystWrapper.getInstance(getApplication()).trackActionTopContentsPush(
				getString(R.string.top_siteCatalystWrapper_search_history_button_label)
		);
		Intent intent = new Intent(this, SearchHistoryActivity.class);
		// Both history buttons open the same screen with request code 20. Page 0 is the history
		// list, and the saved-conditions button opens page 1.
		intent.putExtra("view_pager_position", 0);
		startActivityForResult(intent, 20);
	}

	@Override
	public void searchHistoryContentsOnClick(ClubSearchDto searchHistoryDto) {
		if (isFinishing()) {
			return;
		}
		SiteCatalystWrapper.getInstance(getApplication()).trackActionTopContentsPush(
				getString(R.string.top_siteCatalystWrapper_search_history_contents_label)
		);
		// プレイ日をseparatedに設定
		PlayDateUtils.set(this, searchHistoryDto);
		Intent intent = new Intent(this, ClubListActivity.class);
		// The history entry is passed as is, after PlayDateUtils has set its play date.
		intent.putExtra(ClubSearchDto.class.getCanonicalName(), searchHistoryDto);
		// 複数地点検索の場合
		if (searchHistoryDto.startPlaceNameList != null) {
			// Any non-null startPlaceNameList marks a multiple-place search, even when the list is
			// empty.
			intent.putExtra("isMultiplePlaceSearchMap", "1");
		}
		startActivityForResult(intent, 27);
	}

	@Override
	public void saveSearchConditionsButtonOnClick() {
		if (isFinishing()) {
			return;
		}
		SiteCatalystWrapper.getInstance(getApplication()).trackActionTopContentsPush(
				getString(R.string.top_siteCatalystWrapper_saved_search_conditions_button_label)
		);
		Intent intent = new Intent(this, SearchHistoryActivity.class);
		intent.putExtra("view_pager_position", 1);
		startActivityForResult(intent, 20);
	}

	@Override
	public void moveTimeSearchButtonOnClick() {
		if (isFinishing()) {
			return;
		}
		SiteCatalystWrapper.getInstance(getApplication())
				.trackActionTopContentsPush(getString(R.string.top_siteCatalystWrapper_move_time_search));
		// These changes are made to the shared mClubSearchDto itself, so the move-time flag and
		// the 120-minute default stay set after returning.
		mClubSearchDto.fromActionName = "15";
		// Captured before isMoveTime is forced to true, so the next screen receives the state as
		// it was before this click.
		boolean isTopMoveTime = mClubSearchDto.isMoveTime;
		mClubSearchDto.isMoveTime = true;
		// 未設定の場合は120分
		if (StringUtil.isEmpty(mClubSearchDto.moveTime)) {
			mClubSearchDto.moveTime = "120";
		}
		Bundle bundle = new Bundle();
		bundle.putParcelable(ClubSearchDto.class.getName(), mClubSearchDto);

		Intent intent = new Intent(this, SearchConditionFromBasicActivity.class);
		intent.putExtra(ClubSearchDto.class.getCanonicalName(),
				mClubSearchDto);
		intent.putExtra("isTopMoveTime", isTopMoveTime);
		startActivityForResult(intent, 21);
	}

	@Override
	public void onClickClubCassette(ClubDto clubDto, boolean isBrowsingHistory, boolean isPastReserve) {

		if (isFinishing()) {
			return;
		}
		String clickLabel;
		if (isBrowsingHistory) {
			clickLabel = getString(R.string.sc_top_browsing_history_club_cassette);
		} else if (isPastReserve) {
			clickLabel = getString(R.string.sc_top_past_reserve_history_club_cassette);
		} else {
			clickLabel = getString(R.string.sc_top_clip_club_cassette);
		}

		SiteCatalystWrapper.getInstance(getApplication())
				.trackActionTopContentsPush(clickLabel);

		// Assumes page 0 of the pager holds a GolfCourseFragment. The cast fails if the page order
		// changes.
		GolfCourseFragment f = (GolfCourseFragment) mLayoutPagerAdapter.getNowFragmentPosition(mViewPager, 0);
		Intent intent = new Intent(this, CourseDetailActivity.class);
		CourseListDto courseListDto = new CourseListDto();
		courseListDto.clubId = clubDto.clubId;
		courseListDto.urlCd = clubDto.urlCd;
		courseListDto.clubName = clubDto.clubName;
		courseListDto.path = clubDto.path;
		courseListDto.score = clubDto.score;
		intent.putExtra(CourseListDto.class.getCanonicalName(), courseListDto);
		intent.putExtra("startTab", 1);
		// The coupon and point flags are read from the golf course fragment at click time.
		intent.putExtra("couponCheck", f.checkCouponUse());
		intent.putExtra("pointCheck", f.checkPointUse());

		startActivityForResult(intent, 27);
	}

	/**
	 * Pushの追加情報のtypeに応じて遷移する
	 */
	private void fcmProcess() {
		// mIsTopPush stays true when there is no push payload and for types 3, 9, 10 and unknown
		// types. Types that leave the top screen set it to false.
		mIsTopPush = true;
		if (!StringUtil.isEmpty(mPushAdditional)) {
			Gson gson = new Gson();
			try {
				// A malformed payload, a null result or a null type (switching on a null String
				// throws NullPointerException) is recorded to Crashlytics and otherwise ignored.
				final PushModalDto pushModalDto = gson.fromJson(mPushAdditional, PushModalDto.class);
				switch (pushModalDto.type) {
					case "6":
					case "5":
						mIsTopPush = false;
						transitClubList(pushModalDto, "0", "0");
						break;
					case "2":
						mIsTopPush = false;
						transitTicket();
						break;
					case "7":
						mIsTopPush = false;
						startNewPlanList(false);
						break;
					case "3":
						pushModal(pushModalDto);
						break;
					case "4":
						mIsTopPush = false;
						transitWebView(pushModalDto.webViewUrl);
						break;
					case "8":
						mIsTopPush = false;
						transitClubDetail(pushModalDto);
						break;
					case "9":
						// Types 9 and 10 switch to pages 1 and 2 directly, without the
						// smooth-scroll animation.
						mViewPager.setCurrentItem(1, false);
						break;
					case "10":
						mViewPager.setCurrentItem(2, false);
						break;
				}
			} catch (Exception e) {
				FirebaseCrashlytics.getInstance().recordException(e);
			}
		}
	}

	private void goToCouponList() {
		// Suppresses the version update dialog while the coupon list is shown. The data URI of the
		// intent that opened this screen is passed on.
		mUpdateVersionDialogShow = false;
		Intent intent = new Intent(this, CouponListActivity.class)
				.setData(getIntent().getData());
		startActivityForResult(intent, 27);
	}
}
