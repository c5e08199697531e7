/*
 * Shows the club search results as a list whose rows come from a CursorLoader over the local club
 * list URI, with a footer for "load more" and result counts, point-up filter checkboxes and
 * favorite toggles. The host must call setClublistFragmentListener once the view exists, then pass
 * each search response to clubSearchWsResponse. The first response builds the adapter and starts
 * the loader, later responses restart it, and onLoadFinished swaps in the new cursor. A favorite
 * toggle stamps favoriteSyncType on the course, then takes one of three paths by login state: a
 * unit sync task, a notification registration task, or the local ClipDao alone. The callbacks of
 * both tasks update ClipDao and the FCM topics named by clubId, then refresh the adapter's
 * favorites.
 */
package jp.co.solnevan.jalangolf.fragment.clublist;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.List;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.adapter.AbstractPlanCassetteAdapter;
import jp.co.solnevan.jalangolf.adapter.CourseCassetteAdapter;
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper;
import jp.co.solnevan.jalangolf.ds.dao.ClipDao;
import jp.co.solnevan.jalangolf.ds.dao.ConsiderListDao;
import jp.co.solnevan.jalangolf.ds.dao.CourseCassetteDao;
import jp.co.solnevan.jalangolf.dto.AllSyncClubDto;
import jp.co.solnevan.jalangolf.dto.CalendarDto;
import jp.co.solnevan.jalangolf.dto.ClipDto;
import jp.co.solnevan.jalangolf.dto.ClubSearchDto;
import jp.co.solnevan.jalangolf.dto.CourseListDto;
import jp.co.solnevan.jalangolf.dto.request.NotificationRegisterRequestDto;
import jp.co.solnevan.jalangolf.fragment.AbstractLoaderFragment;
import jp.co.solnevan.jalangolf.listener.ClublistFragmentListener;
import jp.co.solnevan.jalangolf.util.AuthUtil;
import jp.co.solnevan.jalangolf.util.FavoriteSyncUtil;
import jp.co.solnevan.jalangolf.util.FirebaseAnalyticsUtils;
import jp.co.solnevan.jalangolf.util.LogoutUtils;
import jp.co.solnevan.jalangolf.ws.dto.request.json.UnitSyncRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.response.ErrorResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FavoriteUnitSyncResponseType;
import jp.co.solnevan.jalangolf.ws.task.FavoriteUnitSyncRequestTask;
import jp.co.solnevan.jalangolf.ws.task.NotificationRegisterRequestTask;
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil;

import calvizo.core.util.ApplicationUtil;
import calvizo.core.util.StringUtil;
import calvizo.core.util.ToastUtil;

/**
 * 検索結果(クラブリスト)画面のFragment.
 */
public class ClublistFragment extends AbstractLoaderFragment<CourseCassetteAdapter, ClublistFragmentListener> implements CourseCassetteAdapter.OnItemClickListener, AbstractPlanCassetteAdapter.OnTouchListener,
		CompoundButton.OnCheckedChangeListener,
		FavoriteUnitSyncRequestTask.FavoriteUnitSyncResponse<FavoriteUnitSyncResponseType, CourseListDto>, NotificationRegisterRequestTask.NotificationRegisterResponse<RetroFitWsResponseDto, CourseListDto>  {
    /**
	 * Cursorから必要な項目を抜き出す際に使用するColumn名の配列を定義。
	 */
	private static final String[] COLUMNS = {
		"_id",
		"CODE",
		"KIND",
		"CLUB",
		"CREATE_DATE"
	};

    /**
     * Ids given to the three point-up checkboxes in setClublistFragmentListener, replacing their
     * layout ids, so onCheckedChanged can tell them apart. They must stay distinct from each
     * other.
     */
    private static final int ID_ALL_POINT_BUTTON = 121;
    private static final int ID_500_POINT_UP_BUTTON = 122;
    private static final int ID_1000_POINT_UP_BUTTON = 123;

/**
 * Latest notification registration request. Starting a new one cancels this one first, and
 * onDestroy cancels it.
 */
private NotificationRegisterRequestTask mNotificationRegisterRequestTask;
	/**
	 * Latest favorite sync request. While it is RUNNING, syncFavoriteClub refuses to start
	 * another, and onDestroy cancels it.
	 */
	private FavoriteUnitSyncRequestTask mFavoriteUnitSyncRequestTask;

	/** クラブIDをローカルDBに一時保存 */
	private ClipDao mClipDao;

	/** 検索画面から連れてきた値(ポイントアップ絞り込み) */
	private boolean mIsPointUp = false;

	/**
	 * Coupon filter flag from the search screen. It is read only when the adapter is first built
	 * in clubSearchWsResponseUpdate.
	 */
	private boolean mCouponCheck = false;

	/**
     * ClublistFragment画面のやらなきゃいけない色々です。
	 * @param listener イベントを伝播してくれるリスナー
	 * @param inflater レイアウト生成などのためのファクトリー
	 * @param isPointUp ポイントアップ絞り込みの有無
	 * @param couponCheckFlag クーポン絞り込みの有無
	 */
	public void setClublistFragmentListener(ClublistFragmentListener listener, LayoutInflater inflater, boolean isPointUp, boolean couponCheckFlag) {
		// The listener is stored before the click handlers are wired, because the notice link's
		// handler calls mFragmentListener without a null check.
		super.setFragmentListener(listener);
		mIsPointUp = isPointUp;
		mCouponCheck = couponCheckFlag;

		// The header is added only if mListView already exists. The checkbox and link fields below
		// are used without null checks, so this must run after the view hierarchy is built.
		addListHeader(inflater.inflate(R.layout.parts_header_item, null, false));

		// Each checkbox gets this fragment as its listener and a fixed id that onCheckedChanged
		// switches on.
		mCheckAllPlan.setOnCheckedChangeListener(this);
		mCheckAllPlan.setId(ID_ALL_POINT_BUTTON);

		mCheck500PointUp.setOnCheckedChangeListener(this);
		mCheck500PointUp.setId(ID_500_POINT_UP_BUTTON);

		mCheck1000PointUp.setOnCheckedChangeListener(this);
		mCheck1000PointUp.setId(ID_1000_POINT_UP_BUTTON);

		//ポイントアップ条件表示のクリックイベントを捕まえる
		mLinearPointUpNoticeLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mFragmentListener.onClickPointUpNoticeLink();
			}
		});
	}

    /**
	 * ListHeaderを追加する。
	 * @param view ListHeaderとして追加するView
	 */
	public void addListHeader(View view) {
		//HeaderViewを追加
		if (mListView != null) {
			// With no list view yet, the header is dropped silently.
			mListView.addHeaderView(view);
		}
	}

	/**
	 * クラブ検索WSをリクエストする
	 * @param page 現在のページ(次のページを要求する)
	 */
	public void clubSearchWsRequest(int page) {
		// Asks for the page after the given one. For example, passing 2 requests page 3 through
		// the inherited request method.
		request(page + 1, R.color.golf_app_background);
	}

	/**
	 * WSのレスポンスを受け取る
	 * @param context　親Activityのマスターコンテキスト・クラブリスト表示に不要かも
	 * @param resultsAvailable 検索結果トータル
	 * @param searchWord 引きずってくるヘッダーに表示させたい検索ワード
	 * @param clubSearchDto WSのレスポンスそのもの(レスポンス処理後から使っていると思う　色々)
	 */
	public void clubSearchWsResponseUpdate(int defaultListMaxValue, Context context, int resultsAvailable, String searchWord, ClubSearchDto clubSearchDto) {
		// A response that arrives after the fragment has left its activity is ignored, so neither
		// the adapter nor the loader manager is touched.
		if (!isAdded()) {
			return;
		}
		// Kept so that onLoadFinished can decide whether to show the "shown count" footer label.
		mResultsAvailable = resultsAvailable;

		// The loading indicator is hidden before the adapter exists, so a first response hides it
		// too.
		goneProgressReading();

		// Only the first response builds the adapter, with a snapshot of the stored favorites and
		// the search flags. Later responses just re-query the cursor, so the search word, DTO and
		// total given later do not reach the adapter.
		if (mCursorAdapter == null) {

			mCursorAdapter = new CourseCassetteAdapter(context, null, false, defaultListMaxValue, mClipDao.findAll(), mIsPointUp, searchWord, clubSearchDto, mResultsAvailable, mCouponCheck);
			mCursorAdapter.setOnItemClickListener(ClublistFragment.this);
			mCursorAdapter.setOnTouchListener(ClublistFragment.this);
			if (mListView != null) {
				mListView.setAdapter(mCursorAdapter);
				// The loader starts only when a list view exists. If mListView was null on the
				// first call, the adapter exists but no loader starts, and the next call restarts
				// one instead.
				getLoaderManager().initLoader(0, null, this);
			}
		} else {
			getLoaderManager().restartLoader(0, null, this);
		}
	}

	/**
	 * WSのレスポンスを受け取って処理する
	 * @param context　親Activityのマスターコンテキスト・クラブリスト表示に不要かも
	 * @param resultsAvailable 検索結果トータル
	 * @param resultsReturned 前回の検索数
	 * @param searchWord 引きずってくるヘッダーに表示させたい検索ワード
	 * @param clubSearchDto WSのレスポンスそのもの(レスポンス処理後から使っていると思う　色々)
	 */
	public void clubSearchWsResponse(int defaultListMaxValue, Context context, int resultsAvailable, int resultsReturned, String searchWord, final ClubSearchDto clubSearchDto) {

		// The adapter and cursor are updated first, then the footer is set from the counts.
		clubSearchWsResponseUpdate(defaultListMaxValue, context, resultsAvailable, searchWord, clubSearchDto);

		if (mFooterView != null) {
			// WEBガイダンス非表示
			mFooterView.setWebGuideVisibility(View.GONE);

			// The remaining count is shown with a cap of 40 right after the first page of 10, and
			// a cap of 10 otherwise. For example, 120 available with 10 returned shows 40; with 50
			// returned it shows min(70,10)=10; 55 available with 50 returned shows 5.
			if (resultsReturned < resultsAvailable) {
				if(resultsReturned == 10){
					mFooterView.setLoadMoreText(context.getString(R.string.club_list_click_more, Math.min(resultsAvailable - resultsReturned, 40)));
				}else {
					mFooterView.setLoadMoreText(context.getString(R.string.club_list_click_more, Math.min(resultsAvailable - resultsReturned, 10)));
				}
				mFooterView.setLoadMoreVisibility(View.VISIBLE);
				mFooterView.setLoading(false);
				mFooterView.setVisibility(View.VISIBLE);
			} else {
				mFooterView.setLoadMoreVisibility(View.GONE);
				// When everything is loaded and nothing was returned, the footer is hidden. When
				// everything is loaded and rows exist, the footer visibility is left for
				// onLoadFinished to set.
				if(resultsReturned == 0){
					mFooterView.setDescriptionLabelVisibility(View.GONE,true);
					mFooterView.setVisibility(View.GONE);
				}
			}
		}
	}

	///////////////////////////////////////////////////////////////////////////////////
	// 画面独自のライフサイクル
	///////////////////////////////////////////////////////////////////////////////////
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The DAO is created on attach, because clubSearchWsResponseUpdate and the favorite
		// handlers read it and could otherwise meet a null.
		mClipDao = new ClipDao(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// Cancels any in-flight favorite and notification requests and drops the references before
		// the fragment is destroyed.
		if (mFavoriteUnitSyncRequestTask != null) {
			mFavoriteUnitSyncRequestTask.cancel(true);
			mFavoriteUnitSyncRequestTask	 = null;
		}

		if (mNotificationRegisterRequestTask != null) {
			mNotificationRegisterRequestTask.cancel(true);
			mNotificationRegisterRequestTask = null;
		}

		super.onDestroy();
	}


	///////////////////////////////////////////////////////////////////////////////////
	// イベントを伝播
	///////////////////////////////////////////////////////////////////////////////////
	@Override
	public void scroll(AbsListView view, int firstVisibleItem, int visibleItemCount) {
		// Scroll and toolbar events are passed on only when a listener is set; with none, they are
		// dropped.
		if (mFragmentListener != null) {
			mFragmentListener.onListScroll(view, firstVisibleItem, visibleItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mFragmentListener != null) {
			mFragmentListener.onListChangeToolBar(view, scrollState);
		}
	}

	@Override
	public void onCourseItemClickListener(CourseListDto location) {
		if (mFragmentListener != null) {
			mFragmentListener.onListCourseItemClickListener(location);
		}
	}

	@Override
	public void onItemClickCalendarSlot(CalendarDto data) {
		if (mFragmentListener != null) {
			mFragmentListener.onListItemClickCalendarSlot(data);
		}
	}

	@Override
	public void onClickPointUpConditionButton(String val) {
		if (mFragmentListener != null) {
			mFragmentListener.onClickPointUpConditionButton(val);
		}
	}

    @Override
	public void onClickPointUpNoticeLink() {
		if (mFragmentListener != null) {
			mFragmentListener.onClickPointUpNoticeLink();
		}
	}

	@Override
	public void onClickPointUpPlanButton(CourseListDto location) {
		if (mFragmentListener != null) {
			mFragmentListener.onClickPointUpPlanButton(location);
		}
	}

	@Override
	public void onSiteCatalyst(String url) {
		if (mFragmentListener != null) {
			mFragmentListener.onSiteCatalyst(url);
		}
	}

	///////////////////////////////////////////////////////////////////////////////////
	// ListView.loaderManagerのイベントを受け取る
	///////////////////////////////////////////////////////////////////////////////////
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Rows are the COLUMNS of the club list URI, oldest CREATE_DATE first, with no selection
		// filter.
		return new CursorLoader(getActivity(), CourseCassetteDao.CLUB_LIST_URI, COLUMNS, null, null, "CREATE_DATE ASC");
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// mCursorAdapter is used without a null check, which relies on the loader being started
		// only after the adapter is created.
		mCursorAdapter.swapCursor(data);
		mCursorAdapter.notifyDataSetChanged();

		// The count label is shown only when the last search reported results. mFooterView is not
		// null-checked here.
		if (mResultsAvailable > 0) {
			// 「表示件数: 50/50」表示
			mFooterView.setDescriptionLabelVisibility(View.VISIBLE, true);
			mFooterView.setVisibility(View.VISIBLE);
		}
	}

	///////////////////////////////////////////////////////////////////////////////////
	// お気に入りへの追加処理
	///////////////////////////////////////////////////////////////////////////////////
	@Override
	public void onTouchFavoriteClubIcon(CourseListDto course, boolean isAddFavorite) {
		// Adding is refused before any request or DB change when ClipDao reports its maximum.
		if (isAddFavorite) {
			if (mClipDao.isMax()) {
				// MAX
				ToastUtil.showToast(getActivity(), R.string.msg_detail_bookmark_is_max);
			} else {
				SiteCatalystWrapper.getInstance(getActivity().getApplication()).trackActionFavoriteClubOnSearchResult(course);

				// The action is stamped on the course ("1" for add, "2" for remove) because the
				// async callbacks and apiErrorToastVisible read it to know what was attempted.
				course.favoriteSyncType = "1";
				//通信可能な場合は常にWS連携する
                if (AuthUtil.isLogined(getActivity())) {
					//①会員かつログイン中(追加)
					syncFavoriteClub(course,"1");
					//Push通知確認
					mFragmentListener.checkNotification();
				} else if (StringUtil.isNotEmpty(FirebaseAnalyticsUtils.getUuid(getActivity()))){
					//②会員だが非ログイン
					//非登録 もしくはfast login中でdeviceIdが保有している状態
					callNotificationRegisterApi(course, "1");
					//Push通知確認
					mFragmentListener.checkNotification();
				} else {
					//③非会員
					insertLocalDb(course, false);
				}
			}
		} else {
			// Removal has no limit check. A logged-in user sends sync type "2", but the
			// notification API gets "0" for removal.
			course.favoriteSyncType = "2";
			//通信可能な場合は常にWS連携する
            if (AuthUtil.isLogined(getActivity())) {
				//①会員かつログイン中(削除)
				syncFavoriteClub(course,"2");
			} else if (StringUtil.isNotEmpty(FirebaseAnalyticsUtils.getUuid(getActivity()))){
				//②会員だが非ログイン
				//非登録 もしくはfast login中でdeviceIdが保有している状態
				callNotificationRegisterApi(course, "0");
			} else {
				//③非会員
				deleteLocalDb(course);
			}
		}
		// Refreshes favorites at once, but on the two network paths ClipDao changes only in a
		// later callback, which calls updateAdapter again.
		updateAdapter();

	}

	/**
	 * Reloads the favorites list into the adapter. It is guarded because it also runs from async
	 * callbacks, when the fragment may be detached or the adapter not yet built.
	 */
	public void updateAdapter() {
		if(isAdded() && mCursorAdapter != null) {
			mCursorAdapter.setClipDtoList(mClipDao.findAll());
			mCursorAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * お気に入りクラブWS叩く　※ログイン済の場合
	 * @param coursedto 対象コース
	 * @param executeType 実行タイプ
	 */
	private void syncFavoriteClub(CourseListDto coursedto, String executeType) {
		// When offline, nothing is sent and nothing is stored locally; only a toast is shown.
		if (!ApplicationUtil.isNetworkConnected(getActivity())) {
			ToastUtil.showToast(getActivity(), R.string.label_network_not_available);
			return ;
		}

		// Only one sync runs at a time. A tap during a running sync shows a toast and is dropped,
		// whereas notification registration cancels the older request instead.
		if (mFavoriteUnitSyncRequestTask != null && mFavoriteUnitSyncRequestTask.getStatus() == AsyncTask.Status.RUNNING) {
			// 同期中は何もしない
			ToastUtil.showToast(getActivity(), R.string.club_search_result_syncing);

			return;
		}

		UnitSyncRequestDto dto = new UnitSyncRequestDto();
		dto.accessToken = AuthUtil.getToken(getActivity()).accessToken;
		dto.key = WsTaskUtil.getApiKey(getActivity());
		dto.executeType = executeType;
		// The unit sync always carries exactly one club id.
		dto.clubId = new String[1];
		dto.clubId[0] = coursedto.clubId;

		//単発お気に入りWS実行
		mFavoriteUnitSyncRequestTask = new FavoriteUnitSyncRequestTask(getActivity(), this, coursedto);
		mFavoriteUnitSyncRequestTask.execute(dto);
	}

	/**
	 * FavoriteUnitSyncRequestTask#FavoriteUnitSyncResponseによる通信後に呼ばれるコールバックメソッド。
	 *
	 * @param type FavoriteUnitSyncResponseType FavoriteUnitSyncResponseを実装した派生クラスのレスポンス情報
	 */
	@Override
	public void favoriteUnitSyncResponse(FavoriteUnitSyncResponseType type, CourseListDto course) {

		// Returns when the fragment is detached or has no activity, because the toasts and DB
		// calls below need an activity.
		if (isFragmentDisabled()) {
			// 通信中に画面を離れた場合、何処から呼ばれているか判断できない。
			return;
		}

		// A null type is treated as a failed request, and the toast wording follows
		// favoriteSyncType.
		if (type == null) {
			apiErrorToastVisible(course);

		} else if (type.status.equals("OK")) {
			// 成功の場合

			//データベースの更新処理を行いイベント終了
			executeLocalDbProcess(course, true);
			// Topic subscription is keyed by clubId and follows the stored favorite.
			if ("2".equals(course.favoriteSyncType)) {
				// The topic follows the stored favorite: it is unsubscribed on removal ("2") and
				// subscribed on add.
				unsubscribeTopic(course);
			} else {
				subscribeTopic(course);
			}

			// If any synced clubs remain, the response's before and after info is saved; otherwise
			// the saved sync info is cleared with nulls.
			List<AllSyncClubDto> list = mClipDao.findSyncedClub();
			if (list != null && !list.isEmpty()) {
				FavoriteSyncUtil.saveSyncInfo(getActivity(), type.afterProcessInfo, type.beforeProcessInfo, false);
			} else {
				FavoriteSyncUtil.saveSyncInfo(getActivity(), null, null, false);
			}
			FavoriteSyncUtil.debugSyncInfo(getActivity());

		} else if (type.status.equals("AUTH_FAILED")) {
			// 認証エラーの場合
			LogoutUtils.logout(getActivity());

			//②非会員に切り替わるがdeviceはもっている状態
			if ("2".equals(course.favoriteSyncType)) {
				// After a forced logout, the same action is retried as a device registration:
				// favoriteSyncType "2" maps to "0" and anything else to "1".
				callNotificationRegisterApi(course, "0");
			} else {
				callNotificationRegisterApi(course, "1");
			}
		} else if (type.status.equals("NETWORK_ERROR")) {
			// ネットワークが利用できない場合
			ToastUtil.showToast(getActivity(), R.string.label_error);
		} else if (type.status.equals("MAINTENANCE")) {
			// メンテナンス中の場合
			ToastUtil.showToast(getActivity(), R.string.label_maintenance);
		} else {
			// Any other status is examined for a limit error before falling back to the generic
			// failure toast.
			showApiErrorToast(type, course);
		}

		// Runs for every outcome that passed the detach check, including errors, so the icons
		// match ClipDao.
		updateAdapter();
	}

	@Override
	public void notificationRegisterResponse(RetroFitWsResponseDto response, CourseListDto course) {

		// Unlike favoriteUnitSyncResponse, there is no detach check here. A null response means
		// the request failed.
		if (response == null) {

			apiErrorToastVisible(course);

		} else if (response.statusCode == 200) {
			//データベースの更新処理を行いイベント終了
			if(course.favoriteSyncType.equals("2")){
				//お気に入り解除の場合は削除
				deleteLocalDb(course);
				// Only an HTTP 200 changes local data. The row is stored with its sync flag false,
				// and the topic is changed along with it.
				unsubscribeTopic(course);
			} else {
				//それ以外
				insertLocalDb(course, false);
				subscribeTopic(course);
			}
			updateAdapter();

		} else if ("NETWORK_ERROR".equals(response.status)) {

			// ネットワークが利用できない場合
			ToastUtil.showToast(getActivity(), R.string.label_error);

		} else if (response.statusCode == 503 ) {

			// メンテナンス中の場合
			ToastUtil.showToast(getActivity(), R.string.label_maintenance);

		} else {
			apiErrorToastVisible(course);
		}
	}

	/**
	 * APIエラーの対応をするための分岐
	 * @param type APIのレスポンス
	 * @param course お気に入り対象のコースdto
	 */
	private void showApiErrorToast(FavoriteUnitSyncResponseType type, CourseListDto course) {
		// type.error is iterated without a null check. The first LIMIT_OVER code shows the
		// "favorites full" toast and ends the search.
		for (ErrorResponseDto errorDto : type.error) {
			if (errorDto.code.equals("LIMIT_OVER")) {
				ToastUtil.showToast(getActivity(), R.string.msg_detail_bookmark_is_max);
				return;
			}
		}
		apiErrorToastVisible(course);
	}

	/**
	 * Shared by the success path of the logged-in sync; isSyncFlag is passed through to the
	 * insert.
	 */
	private void executeLocalDbProcess(CourseListDto course, boolean isSyncFlag) {
		// 追加 or 削除
		if (course.favoriteSyncType.equals("2")) {
			deleteLocalDb(course);
		} else {
			insertLocalDb(course, isSyncFlag);
		}
		updateAdapter();
	}

	/**お気に入りDB追加処理
	 *
	 * @param course
	 * @param isSyncFlag
	 */
	private void insertLocalDb(CourseListDto course, boolean isSyncFlag) {
		// Each local insert also shows the success snack bar, so every path that stores a favorite
		// shows it once.
		mClipDao.insert(course, isSyncFlag);
		//SnackBar表示
		showSnackBar("SUCCESS", getString(R.string.msg_detail_bookmark_on), null);
	}

	/** お気に入りDB削除処理
	 *
	 * @param course
	 */
	private void deleteLocalDb(CourseListDto course) {
		// Removes by the course's club, then shows the "removed" snack bar.
		mClipDao.deleteByClubId(course);
		//SnackBar表示
		showSnackBar("SUCCESS", getString(R.string.msg_detail_bookmark_off), null);
	}

	/**
	 * お気に入り登録時にエラーの場合
	 * @param course
	 */
	private void apiErrorToastVisible(CourseListDto course) {
		// favoriteSyncType must be set, which onTouchFavoriteClubIcon does before any request; any
		// value other than "2" is treated as an add.
		if (course.favoriteSyncType.equals("2")) {
			ToastUtil.showToast(getActivity(), R.string.toast_failed_delete_favorite);
		} else {
			ToastUtil.showToast(getActivity(), R.string.toast_failed_insert_favorite);
		}
	}

	/**
	 * Fragmentが破棄されているかを判断する。
	 *
	 * @return true:破棄されている。
	 */
	private boolean isFragmentDisabled() {
		// True when the fragment is detached or no longer has an activity.
		return isDetached() || getActivity() == null;
	}

	/**
	 * 通知サービス登録OR削除
	 * @param coursedto 対象のコース情報
	 * @param isAdd 追加か削除か？（0：削除、1：追加）
	 */
	private void callNotificationRegisterApi(CourseListDto coursedto, String isAdd) {
		// When offline, the request is skipped with a toast and ClipDao is not touched.
		if (!ApplicationUtil.isNetworkConnected(getActivity())) {
			ToastUtil.showToast(getActivity(), R.string.label_network_not_available);
			return ;
		}

		//リクエストDTO作成
		NotificationRegisterRequestDto notificationDto = new NotificationRegisterRequestDto();

		notificationDto.key = WsTaskUtil.getApiKey(getActivity());
		// The device is identified by the analytics UUID, which onTouchFavoriteClubIcon checked
		// was not empty before choosing this path.
		notificationDto.deviceId = FirebaseAnalyticsUtils.getUuid(getActivity());

		// Fixed values sent as they are on every request.
		notificationDto.os = "2";
		notificationDto.isClubListOnly = "1";
		notificationDto.isAdd = isAdd;

        ClipDto clipDto = new ClipDto();
        clipDto.clubId = coursedto.clubId;
        // One club entry whose isNotify mirrors isAdd ("0" or "1").
        clipDto.isNotify = isAdd;
		notificationDto.clubList.add(clipDto);

		// Any earlier registration request is cancelled, so only the latest is outstanding.
		if (mNotificationRegisterRequestTask != null) {
			mNotificationRegisterRequestTask.cancel(true);
			mNotificationRegisterRequestTask = null;
		}

		//通知サービス登録・解除WS実行
		mNotificationRegisterRequestTask = new NotificationRegisterRequestTask(getActivity(), this, coursedto);
		mNotificationRegisterRequestTask.execute(notificationDto);
	}

	/**
	 * FCMトピックを登録する(subscribe)
	 * @param courseListDto
	 */
	private void subscribeTopic(final CourseListDto courseListDto) {
		// The topic name is the club id. The result is only logged, and a failure does not undo
		// the DB change.
		FirebaseMessaging.getInstance().subscribeToTopic(courseListDto.clubId)
				.addOnCompleteListener(new OnCompleteListener<Void>() {
					@Override
					public void onComplete(Task<Void> task) {
						String msg =  courseListDto.clubId + " Subscribed";
						if (!task.isSuccessful()) {
							msg =  courseListDto.clubId + " Subscribe failed";
						}
						Log.d("tag1", msg);
					}
				});

	}

	/**
	 * FCMトピックを解除する(unsubscribe)
	 * @param courseListDto
	 */
	private void unsubscribeTopic(final CourseListDto courseListDto) {
		// The unsubscribe result is only logged and does not roll back the local removal.
		FirebaseMessaging.getInstance().unsubscribeFromTopic(courseListDto.clubId)
				.addOnCompleteListener(new OnCompleteListener<Void>() {
					@Override
					public void onComplete(Task<Void> task) {
						String msg =  courseListDto.clubId + " Unsubscribed";
						if (!task.isSuccessful()) {
							msg =  courseListDto.clubId + " Unsubscribed failed";
						}
						Log.d("tag1", msg);
					}
				});

	}


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean val) {
		// Only a box becoming checked acts: all, 500 and 1000 send null, "1" and "2" to the
		// listener and hide both condition panels, while unchecking does nothing.
		switch (buttonView.getId()){
			case ID_ALL_POINT_BUTTON:
				if(val){
					mFragmentListener.onClickPointUpConditionButton(null);
					mLinearPointUpConditionParent.setVisibility(View.GONE);
					mLinearPointUpCondition.setVisibility(View.GONE);
				}
				break;
			case ID_500_POINT_UP_BUTTON:
				if(val){
					mFragmentListener.onClickPointUpConditionButton("1");
					mLinearPointUpConditionParent.setVisibility(View.GONE);
					mLinearPointUpCondition.setVisibility(View.GONE);
				}
				break;
			case ID_1000_POINT_UP_BUTTON:
				if(val){
					mFragmentListener.onClickPointUpConditionButton("2");
					mLinearPointUpConditionParent.setVisibility(View.GONE);
					mLinearPointUpCondition.setVisibility(View.GONE);
				}
				break;
		}
	}

	@Override
	public void onItemClickConsiderListButton(String type, ConsiderListDao considerListDao) {
		if (mFragmentListener != null) {
			mFragmentListener.onClickConsiderListButton(type, considerListDao);
		}
	}

	@Override
	public void onItemClickMaxConsiderListButton(String type, ConsiderListDao considerListDao) {
		if (mFragmentListener != null) {
			mFragmentListener.onClickConsiderListButton(type, considerListDao);
			// Same forwarding as onItemClickConsiderListButton, plus an adapter refresh.
			mCursorAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClickClubCassettePastPlay(String monthWithoutPlay) {
		// This forwarder and the three after it call mFragmentListener directly, so they require
		// the listener to be set.
		mFragmentListener.onClickClubCassettePastPlay(monthWithoutPlay);
	}

	@Override
	public void onClickPlanCassettePastPlay(String monthWithoutPlay) {
		mFragmentListener.onClickPlanCassettePastPlay(monthWithoutPlay);
	}

	@Override
	public void onClickConsiderListRemove(String code, String kind) {
		mFragmentListener.onClickConsiderListRemove(code, kind);
	}

	@Override
	public void onClickClubCoupon(String couponKind, String courseCode, String clubId) {
		mFragmentListener.onClickClubCoupon(couponKind, courseCode, clubId);
	}
}
