package jp.co.solnevan.jalangolf.activity.top;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleObserver;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import com.google.firebase.messaging.FirebaseMessaging;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity;
import jp.co.solnevan.jalangolf.activity.coursedetail.CourseDetailActivity;
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface;
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper;
import jp.co.solnevan.jalangolf.ds.dao.CampaignDao;
import jp.co.solnevan.jalangolf.ds.dao.ConsiderListDao;
import jp.co.solnevan.jalangolf.dto.ComparisonInfoDto;
import jp.co.solnevan.jalangolf.dto.ConsiderListDto;
import jp.co.solnevan.jalangolf.dto.ConsiderListPageDto;
import jp.co.solnevan.jalangolf.dto.CourseListDto;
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
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil;
import jp.co.solnevan.jalangolf.ws.dto.request.ConsiderListWsRequestDto;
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
import calvizo.core.util.ApplicationUtil;
import calvizo.core.util.StringUtil;

public class TopActivity extends AbstractAuthActivity implements View.OnClickListener, View.OnTouchListener,
		AccountRequestTask.AccountWsResponse<AccountWsResponseDto>, CampaignTask.SetViewCampaign<CampaignDao>,
		GolfCourseFragment.GolfCourseFragmentListener, ReservedFragment.ReservedFragmentListener,
		RequestedFragment.RequestedFragmentListener,
		ReserveContentsTask.SetReserveContentsList<String, ReserveSelectWsResponseDto>,
		BookingConfirmationFragment.BookingConfirmationFragmentListener,
		PastReserveRequestTask.PastReserveWsResponse<RetroFitWsResponseDto>,
		PastreservationFragment.PastreservationFragmentListener, ScoreFragment.ScoreFragmentListener,
		RoundAnalysisRequestTask.RoundAnalysisWsResponse<RoundAnalysisResponseType>,
		LoaderManager.LoaderCallbacks<String>, ViewPager.OnPageChangeListener,
		RoundSearchRequestTask.RoundSearchWsResponse<RoundSearchResponseType>,
		NewPlanListRequestTask.NewPlanListApiResponse<NewPlanListResponseType>,
		RecommendListRequestTask.RecommendListApiResponse<RecommendListResponseType>,
		FloatingCouponRequestTask.FloatingCouponApiResponse<FloatingCouponResponseType>,
		CouponCheckRequestTask.CouponCheckResponse<CouponCheckResponseType>,
		FirebaseRemoteConfigUtil.OnFirebaseRemoteConfigListener, LifecycleObserver,
		ConsiderListFragment.ConsiderListFragmentListener,
		OnetimeTokenRequestTask.OnetimeTokenRequest<OnetimeTokenWsResponseDto>,
		ConsiderListRegisterRequestTask.ConsiderListRegisterResponse<ConsiderListRegisterResponseType>,
		RatingNewVoteCountRequestTask.RatingNewVoteCountResponse<RatingNewVoteCountResponseType>,
		ReserveDetailRequestTask.ReserveDetailWsResponse<RetroFitWsResponseDto>,
		SettingFragment.SettingFragmentListener, ReservedController.ReservedControllerListener,
		RequestedController.RequestedControllerListener, PastreservationController.PastreservationControllerListener,
		ConsiderPlanListFragment.ConsiderPlanListListener, DialogItemClickListenerInterface,
		ConsiderListRequestTask.ConsiderListWsResponse<ConsiderListResponseType> {

	private ArrayList<ConsiderListPageDto> considerList;
	private boolean mAllCheck;
	private ConsiderListResponseType mAllConsiderListResponseType;
	private String mConsiderAllAddYmd;
	private ConsiderListDao mConsiderListDao;
	private ConsiderListResponseType mConsiderListResponseType;
	private ConsiderListRequestTask mConsiderListTask;
	private ConsiderPlanListFragment mConsiderPlanListFragment;
	private String mConsiderYmd;
	private List<Integer> mMeasureList;
	private List<String> mPlanDetailIdList;

	@Override
	public  void pushAddress( String address ,  String comment){
		// The two values form both the coordinates and the query. For example "35.68" and "139.76"
		// give "geo:35.68,139.76?q=35.68,139.76".
		String geoStr = "geo:" + address + "," + comment + "?q="+ address + "," + comment;
		Uri geo = Uri.parse(geoStr);

		Intent intent = new Intent(Intent.ACTION_VIEW, geo);
		// With no app able to handle the geo URI, nothing happens instead of startActivity
		// throwing ActivityNotFoundException.
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivity(intent);
		}
	}


	////////  コース詳細画面に遷移する際に必要な情報を渡してから画面遷移する  ///////
	///////////  評価欄を選択した状態で開く ////////////////////
	@Override
	public void confirmRating(String CampCode, String CampName, int position, String imagePath, String golfScoreSummaryTotalEvaluation, String comment) {

		Intent intent = new Intent(TopActivity.this, CourseDetailActivity.class);

		CourseListDto courseListDto = new CourseListDto();

		// The comment parameter is stored as urlCd.
		courseListDto.urlCd = comment;
		courseListDto.clubId = CampCode;
		courseListDto.clubName = CampName;
		courseListDto.path = imagePath;
		courseListDto.score = golfScoreSummaryTotalEvaluation;

		// The extra key is the canonical class name. CourseDetailActivity has to read it with the
		// same key.
		intent.putExtra(CourseListDto.class.getCanonicalName(), courseListDto);
		// Tab 3 is the rating tab, per the heading comment above.
		intent.putExtra("startTab", 3);
		startActivity(intent);
	}

	@Override
	public void confirmClub(String CampCode, String CampName, int position, String imagePath, String golfScoreSummaryTotalEvaluation, String url) {
		Intent intent = new Intent(TopActivity.this, CourseDetailActivity.class);

		CourseListDto courseListDto = new CourseListDto();

		courseListDto.urlCd = url;
		courseListDto.clubId = CampCode;
		courseListDto.clubName = CampName;
		courseListDto.path = imagePath;
		courseListDto.score = golfScoreSummaryTotalEvaluation;

		intent.putExtra(CourseListDto.class.getCanonicalName(), courseListDto);
		intent.putExtra("startTab", 0);
		// Opens tab 0 and expects a result back under request code 20.
		startActivityForResult(intent, 20);
	}

	@Override
	@SuppressWarnings("unused")
	public void allShareSiteCatalyst() {
		SiteCatalystWrapper.getInstance(getApplication()).trackShareAllPlanFromConsider();
	}


	@Override
	@SuppressWarnings("unused")
	public void saveResponse(ConsiderListResponseType responseType, List<String> planDetailIdList, boolean allCheck, List<Integer> measureList, String searchYmd) {
		// Replaces all five saved values at once. The single-field setters below change only their
		// own field.
		mConsiderListResponseType = responseType;
		mPlanDetailIdList = planDetailIdList;
		mAllCheck = allCheck;
		mMeasureList = measureList;
		mConsiderYmd = searchYmd;
	}

	@Override
	@SuppressWarnings("unused")
	public void saveConsiderList(ConsiderListResponseType considerListResponseType) {
		mConsiderListResponseType = considerListResponseType;
	}

	@Override
	@SuppressWarnings("unused")
	public void saveAllConsiderList(ConsiderListResponseType considerListResponseType) {
		mAllConsiderListResponseType = considerListResponseType;
	}

	@Override
	@SuppressWarnings("unused")
	public void savePlanDetailIdList(List<String> planDetailIdList) {
		mPlanDetailIdList = planDetailIdList;
	}

	@Override
	@Nullable
	@SuppressWarnings("unused")
	public ConsiderListResponseType getSaveResponse() {
		return mConsiderListResponseType;
	}

	@Override
	@Nullable
	@SuppressWarnings("unused")
	public List<String> getSavePlanDetailIdList() {
		return mPlanDetailIdList;
	}

	@Override
	@SuppressWarnings("unused")
	public boolean getSaveAllCheck() {
		return mAllCheck;
	}

	@Override
	@Nullable
	@SuppressWarnings("unused")
	public List<Integer> getSaveMeasureList() {
		return mMeasureList;
	}

	@Override
	@Nullable
	@SuppressWarnings("unused")
	public String getSaveSearchYmd() {
		return mConsiderYmd;
	}

	/**
	 * 検討リストのプラン削除はローカルデータから削除します。
	 *
	 * @param playDate     プレー年月日。
	 * @param planDetailId プラン詳細ID。
	 */
	@Override
	@SuppressWarnings("unused")
	public void deleteConsiderListPlan(String playDate, String planDetailId) {
		// Drops every entry with this id, whatever its date. The two lists below drop only entries
		// matching both plan and play date. All three lists must be non-null.
		mPlanDetailIdList.removeIf(planDetail -> planDetail.equals(planDetailId));
		mConsiderListResponseType.mComparisonInfoDtoList.removeIf(info -> planDetailId.equals(info.plan.planDetailId) && playDate.equals(info.playDate));
		// When both response fields point to the same object, this second pass finds nothing left
		// to remove.
		mAllConsiderListResponseType.mComparisonInfoDtoList.removeIf(info -> planDetailId.equals(info.plan.planDetailId) && playDate.equals(info.playDate));
	}

	@Override
	public boolean allConsiderPlanSizeCheck() {
		// Requires mAllConsiderListResponseType to be set. Returns true when it holds at least one
		// plan.
		return !mAllConsiderListResponseType.mComparisonInfoDtoList.isEmpty();
	}

	// <editor-fold defaultstate="collapsed" desc="検討リストイベント">

	/**
	 * 検討リストイベントを登録します。
	 */
	@SuppressWarnings("unused")
	public void considerListEvent() {
		LocalBroadcastManager.getInstance(this).registerReceiver(mConsiderAddPlanReceiver, new IntentFilter("CONSIDER_PLAN_ADD_EVENT"));
		LocalBroadcastManager.getInstance(this).registerReceiver(mConsiderDeletePlanReceiver, new IntentFilter("CONSIDER_PLAN_DELETE_EVENT"));
	}

	/**
	 * 検討リスト日別データを受け取ります。
	 */
	private void receiveConsiderListDate() {
		ConsiderListDto considerListDto = new ConsiderListDto();

		// クラブIDを探す
		ArrayList<String> clubIdList = new ArrayList<>();
		ArrayList<String> clubIdSearch = mConsiderListDao.findClubIdBySearchDate(mConsiderYmd);

		// プランIDを探す
		ArrayList<String> planDetailIdList = mConsiderListDao.findPlanDetailIdBySearchDate(mConsiderYmd);

		// クラブID:プランIDに成形
		for (int i = 0; i < clubIdSearch.size(); i++) {
			// Pairs are built by position. Both lookups must return rows in the same order, and
			// planDetailIdList must be at least as long as clubIdSearch. For example, clubs
			// [C1,C2] and plans [P1,P2] give "C1:P1" and "C2:P2".
			clubIdList.add(clubIdSearch.get(i) + ":" + planDetailIdList.get(i));
		}

		// クラブIDとプランIDの成形をカンマ区切りで文字列化
		String clubIdAndPlanDetailId = StringUtil.join(clubIdList, ",");

		considerListDto.searchDate = mConsiderYmd;
		considerListDto.clubIdAndPlanDetailIdPair = clubIdAndPlanDetailId;
		considerListDto.planDetailIdList = planDetailIdList;
		mConsiderPlanListFragment.callConsiderPlanApiCoroutines(considerListDto, false);
	}

	private void allConsiderListChange() {
		List<ComparisonInfoDto> temp = new ArrayList<>();

		// 検討リストのミュータブルなコピーを作成する
		List<ComparisonInfoDto> currentList = new ArrayList<>(mConsiderListResponseType.mComparisonInfoDtoList);

		// 全検討リストに存在する当日のプランを探す
		for (ComparisonInfoDto response : mAllConsiderListResponseType.mComparisonInfoDtoList) {
			// mConsiderYmd must be set, through saveResponse, before this runs, or this throws.
			if (mConsiderYmd.equals(response.playDate)) {
				for (ComparisonInfoDto considerResponse : currentList) {
					// プラン詳細IDが一致した場合、削除リストに追加する
					if (Objects.requireNonNull(response.plan.planDetailId).equals(considerResponse.plan.planDetailId)) {
						temp.add(considerResponse);
					}
				}
			}
		}

		// 削除リストのプランをコピーから消す
		for (ComparisonInfoDto response : temp) {
			// Removal is by identity, not equals(). temp holds the very objects taken from
			// currentList, so only those elements go, even if ComparisonInfoDto defines its own
			// equality.
			currentList.removeIf(s -> s == response);
		}

		// 残ったプランのうち全検討リストに無いものを追加する
		for (ComparisonInfoDto response : currentList) {
			// contains() uses equals(), so an entry equal to one already in the full list is not
			// added twice.
			if (!mAllConsiderListResponseType.mComparisonInfoDtoList.contains(response)) {
				mAllConsiderListResponseType.mComparisonInfoDtoList.add(response);
			}
		}

		// プレー日の降順に並べ替える
		mAllConsiderListResponseType.mComparisonInfoDtoList.sort((o1, o2) -> Objects.requireNonNull(o2.playDate).compareTo(Objects.requireNonNull(o1.playDate)));
	}

	// </editor-fold>

	/**
	 * 検討リストが空の表示を計測します。
	 */
	@Override
	@SuppressWarnings("unused")
	public void setEmptyLayoutSiteCatalyst() {
		SiteCatalystWrapper.getInstance(getApplication()).trackActionShowConsiderEmpty();
	}

	/**
	 * 最終検索が空の表示を計測します。
	 */
	@Override
	@SuppressWarnings("unused")
	public void lastSearchEmptySiteCatalyst() {
		SiteCatalystWrapper.getInstance(getApplication()).trackActionConsiderLastSearchEmpty();
	}

	/**
	 * 最終検索の表示を計測します。
	 */
	@Override
	@SuppressWarnings("unused")
	public void lastSearchSiteCatalyst() {
		SiteCatalystWrapper.getInstance(getApplication()).trackActionConsiderLastSearch();
	}

	/**
	 * 別プランの追加を計測します。
	 */
	@Override
	@SuppressWarnings("unused")
	public void addAnotherPlanSiteCatalyst() {
		SiteCatalystWrapper.getInstance(getApplication()).trackActionConsiderAddAnotherPlan();
	}

	/**
	 * エラーダイアログを表示します。
	 */
	@Override
	@SuppressWarnings("unused")
	public void showErrorDialog() {
		showDialogFragment(82);
	}

	@SuppressWarnings("unused")
	public void callConsiderListApi(ConsiderListDto considerListDto) {
		// Discards any earlier task before a new one starts, so this field holds at most one
		// request.
		if (mConsiderListTask != null) {
			mConsiderListTask.cancel(true);
			mConsiderListTask = null;
		}

		// When offline, shows the same error dialog as showErrorDialog and starts no request.
		// mConsiderListTask stays null.
		if (!ApplicationUtil.isNetworkConnected(this)) {
			showDialogFragment(82);
			return;
		}

		ConsiderListWsRequestDto considerListRequestDto = new ConsiderListWsRequestDto();
		considerListRequestDto.clubIdAndPlanDetailIdPair = considerListDto.clubIdAndPlanDetailIdPair;
		considerListRequestDto.date = considerListDto.searchDate;

		mConsiderListTask = new ConsiderListRequestTask(this, this);
		mConsiderListTask.execute(considerListRequestDto);
	}

	@SuppressWarnings("unused")
	@Override
	public void considerListWsResponse(ConsiderListResponseType responseType) {
		// A null response leaves every saved list and field unchanged.
		if (responseType == null) {
			return;
		}

		// Runs before the loop below, which reads considerList.
		createConsiderList();

		// 再度リストの初期化をします。
		if (mPlanDetailIdList != null) {
			// Cleared in place rather than replaced, so anyone holding this list object sees the
			// rebuilt contents.
			mPlanDetailIdList.clear();
		}

		// 各ページの検索日ごとにプラン詳細IDを集めます。
		if (considerList != null) {
			for (ConsiderListPageDto considerListPageDto : considerList) {
				if (considerListPageDto == null) {
					continue;
				}
				List<String> clubId = mConsiderListDao.findClubIdBySearchDate(considerListPageDto.searchDate);
				List<String> planDetailId = mConsiderListDao.findPlanDetailIdBySearchDate(considerListPageDto.searchDate);
				List<String> clubIdAndPlanDetailIdList = new ArrayList<>();

				// クラブIDとプラン詳細IDがNullの場合リストに加えないようにします。
				for (int i = 0; i < clubId.size(); i++) {
					// Indices past the end of the plan id list are skipped, and so are pairs with
					// a null on either side.
					if (i < planDetailId.size()) {
						String itemClubId = clubId.get(i);
						String itemPlanDetailId = planDetailId.get(i);

						if ((itemClubId != null) && (itemPlanDetailId != null)) {
							clubIdAndPlanDetailIdList.add(itemClubId + ":" + itemPlanDetailId);
						}
					}
				}
				// Adds every id from the lookup, including ones the pair filter above left out.
				mPlanDetailIdList.addAll(planDetailId);
			}
		}

		// 検討リストに存在する追加日のプランを探す
		List<ComparisonInfoDto> temp = new ArrayList<>();

		for (ComparisonInfoDto response : mConsiderListResponseType.mComparisonInfoDtoList) {
			// mConsiderAllAddYmd must be non-null. Only saved plans on that date are matched
			// against the response.
			if (mConsiderAllAddYmd.equals(response.playDate)) {
				for (ComparisonInfoDto considerResponse : responseType.mComparisonInfoDtoList) {
					// プラン詳細IDが一致した場合、削除リストに追加する
					if (Objects.requireNonNull(response.plan.planDetailId).equals(considerResponse.plan.planDetailId)) {
						temp.add(considerResponse);
					}
				}
			}
		}

		// 削除リストのプランをレスポンスから消す
		for (ComparisonInfoDto response : temp) {
			// Removal is by identity. temp holds objects taken from responseType's own list, so
			// exactly those entries leave the response.
			responseType.mComparisonInfoDtoList.removeIf(s -> s == response);
		}

		// 残ったプランのうち検討リストに無いものを追加する
		for (ComparisonInfoDto response : responseType.mComparisonInfoDtoList) {
			if (!mConsiderListResponseType.mComparisonInfoDtoList.contains(response)) {
				mConsiderListResponseType.mComparisonInfoDtoList.add(response);
			}
		}

		// プレー日の降順に並べ替える
		mConsiderListResponseType.mComparisonInfoDtoList.sort((o1, o2) -> Objects.requireNonNull(o2.playDate).compareTo(Objects.requireNonNull(o1.playDate)));

		// 全検討リストとして保持します。
		mAllConsiderListResponseType = mConsiderListResponseType;
	}

	/// TOPIC作成
	private void subscribeTopic(final String topicName) {

		// For example, topicName "abc" subscribes to "PUSH_INFO_abc".
		String TOPIC = "PUSH_INFO_" + topicName;
		FirebaseMessaging.getInstance().subscribeToTopic(TOPIC)
				.addOnCompleteListener(task -> {
					// The listener runs on both success and failure. The outcome is only logged
					// and never retried.
					String msg = " Subscribed";
					if (!task.isSuccessful()) {
						msg = " Subscribe failed";
					}
					Log.d("tag1", TOPIC + msg);
				});
	}

	private void subscribeWebTopic() {

		String TOPIC = "pushWeb";
		// A fixed topic, independent of any argument. Its result is likewise only logged.
		FirebaseMessaging.getInstance().subscribeToTopic(TOPIC)
				.addOnCompleteListener(task -> {
					String msg = " Subscribed";
					if (!task.isSuccessful()) {
						msg = " Subscribe failed";
					}
					Log.d("pushWeb", TOPIC + msg);
				});


	}

	@SuppressWarnings("unused")
	@Override
	public void considerListRegisterResponse(ConsiderListRegisterResponseType responseType) {
	}

	@Override
	public void onLoaderReset(@NonNull Loader<String> loader) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
}
