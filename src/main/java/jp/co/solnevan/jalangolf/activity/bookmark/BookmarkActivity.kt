/*
 * Shows the clubs saved as favourites, lets the user delete some or all of them, and opens a
 * club's detail screen when a row is tapped. Loading runs as a chain: bookmarkFromDb reads the
 * local clip DB in a coroutine, then setClipCassette asks the directory API about those clubs.
 * clubSearchWsResponse and fillLackElementOfClub copy prefecture and price fields into
 * mClubDtoList, and newPlanCheckApi sets new-plan flags before buildClubList creates the adapter.
 * Deletion is confirmed through dialogs, and onNegativeClick picks the path: the sync API when
 * logged in, the notification-register API when a UUID exists, or an immediate local delete. Every
 * successful path ends in localFavoriteDelete, which updates the DB through dao and the screen.
 * Each request's Job is kept in a field and cancelled before a new launch, so a stale response
 * cannot overwrite a newer one.
 */
package jp.co.solnevan.jalangolf.activity.bookmark

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope

import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging

import jp.co.solnevan.jalangolf.JalanGolfConstants
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractCommonDialogSetActivity
import jp.co.solnevan.jalangolf.activity.coursedetail.CourseDetailActivity
import jp.co.solnevan.jalangolf.adapter.ClipAdapter
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.ds.dao.ClipDao
import jp.co.solnevan.jalangolf.dto.AllSyncClubDto
import jp.co.solnevan.jalangolf.dto.ClipDto
import jp.co.solnevan.jalangolf.dto.ClubDto
import jp.co.solnevan.jalangolf.dto.CourseListDto
import jp.co.solnevan.jalangolf.dto.NewPlanCheckDto
import jp.co.solnevan.jalangolf.dto.request.NotificationRegisterRequestDto
import jp.co.solnevan.jalangolf.service.FavoriteClubSyncService
import jp.co.solnevan.jalangolf.task.ClipTaskCoroutines
import jp.co.solnevan.jalangolf.util.AuthUtil
import jp.co.solnevan.jalangolf.util.FavoriteSyncUtil
import jp.co.solnevan.jalangolf.util.FirebaseAnalyticsUtils
import jp.co.solnevan.jalangolf.util.JGFDateUtils
import jp.co.solnevan.jalangolf.util.LogoutUtils
import jp.co.solnevan.jalangolf.util.SystemUtils
import jp.co.solnevan.jalangolf.ws.dto.request.DirectoryClubWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.json.NewPlanCheckRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.json.UnitSyncRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.DirectoryClubWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FavoriteUnitSyncResponseType
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.NewPlanCheckResponseType
import jp.co.solnevan.jalangolf.ws.dto.response.results.element.DirectoryClubWsDto
import jp.co.solnevan.jalangolf.ws.task.DirectoryClubRequestTaskCoroutines
import jp.co.solnevan.jalangolf.ws.task.FavoriteUnitSyncRequestTaskCoroutines
import jp.co.solnevan.jalangolf.ws.task.NewPlanCheckRequestTask
import jp.co.solnevan.jalangolf.ws.task.NotificationRegisterRequestTaskCoroutines
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import calvizo.core.util.ApplicationUtil
import calvizo.core.util.DateUtil
import calvizo.core.util.StringUtil
import calvizo.core.util.ToastUtil

import java.util.Date

// ブックマーク画面
class BookmarkActivity : AbstractCommonDialogSetActivity(), View.OnClickListener, View.OnTouchListener, ClipAdapter.OnCheckedChangeListener, ClipAdapter.OnItemClickListener {
	/**
	 * START_TAB is also the extra key for the detail screen. ALL_DELETE and UNIT_DELETE are stored
	 * in CourseListDto.favoriteSyncType, and localFavoriteDelete compares against them to choose
	 * between clearing every clip and removing only the checked ones.
	 */
	companion object {
		// 起動するタブ
		const val START_TAB = "startTab"

		// 一括削除
		const val ALL_DELETE = "0";

		// 削除
		const val UNIT_DELETE = "1"
	}

	/**
	 * Registered in onCreate. Any return from the detail screen started in onItemClickListener
	 * runs handleActivityResult, whatever the result code.
	 */
	private lateinit var resultLauncher: ActivityResultLauncher<Intent>

	private lateinit var mListView: ListView
	private lateinit var mFooterView: View
	private lateinit var mTextFooterLogout: TextView
	private lateinit var mLinearFooterLogin: LinearLayout
	private lateinit var adapter: ClipAdapter
	private lateinit var mTextEmptyFavoriteLogout: TextView
	private lateinit var mDeleteButton: View
	private lateinit var mCancelButton: View
	/**
	 * Holds the delete and cancel buttons and is visible only in checkbox selection mode;
	 * onKeyDown reads its visibility to decide whether Back leaves that mode.
	 */
	private lateinit var mButtonLayout: View
	/**
	 * A panel shown together with mActionButtonLayout while the delete menu is open; with this
	 * activity as its touch listener, touching it closes the menu through onTouch.
	 */
	private lateinit var mOverFlowPanel: View
	private lateinit var mActionButtonLayout: View
	private lateinit var mProgressReading: LinearLayout
	private lateinit var mSelectedDeleteTextView: View
	private lateinit var mAllDeleteTextView: View
	private lateinit var mLinearEmptyFavorite: LinearLayout
	/**
	 * Toggles the delete menu. It is disabled while a load or delete is pending, and
	 * enabledDustIcon turns it back on after a failure so the user can retry.
	 */
	private lateinit var mDustButton: View


	// 表示位置
	private var mPosition: Int = 0
	/**
	 * mPosition and mY are saved before the detail screen opens, and buildClubList passes them to
	 * setSelectionFromTop so the list comes back at the same scroll offset.
	 */
	private var mY: Int = 0

	// 削除チェックされたクラブのリスト
	private val checkedByDeleteArray: MutableMap<String, String> = HashMap()
	// お気に入りDB
	private lateinit var dao: ClipDao

	//施設リスト DBからの情報
	private var mClubDtoList: MutableList<ClubDto> = ArrayList() // クラブリスト情報


	// WebServiceからのクラブリスト情報
	private var mClubListFromApi: MutableList<DirectoryClubWsDto> = ArrayList() //	 DirectoryClubWsDto

	// 新規プランあり or 確認
	private var mNewPlanCheckDtoList: MutableList<NewPlanCheckDto> = ArrayList()
	// 新規プラン確認用タスク
	private lateinit var mNewPlanCheckRequestTask: NewPlanCheckRequestTask
	/**
	 * Rebuilt in setClipCassette for every directory request.
	 */
	private lateinit var mDirectoryClubRequestTask: DirectoryClubRequestTaskCoroutines

	// 通知登録用タスク
	private lateinit var mNotificationRegisterRequestTask: NotificationRegisterRequestTaskCoroutines

	// お気に入り情報同期
	private lateinit var mFavoriteUnitSyncRequestTask: FavoriteUnitSyncRequestTaskCoroutines

	/**
	 * Recreated by each bookmarkFromDb call and used to read the stored clubs.
	 */
	private lateinit var mClipTask: ClipTaskCoroutines

	/**
	 * These jobs run in lifecycleScope, so they end when the activity is destroyed; each field
	 * keeps only the latest launch so it can be cancelled before the next one.
	 */
	private var mClipJob: Job? = null
	private var mNewPlanCheckRequestJob: Job? = null
	private var mDirectoryClubRequestJob: Job? = null
	private var mNotificationRegisterRequestJob: Job? = null
	private var mFavoriteUnitSyncRequestJob: Job? = null

	// 施設詳細画面へ引き継ぐ呼び出し元情報
	private var mCouponCheck: String? = null
	/**
	 * Both values are copied from the launching intent and forwarded unchanged to
	 * CourseDetailActivity; either may be null.
	 */
	private var mPointCheck: String? = null

	/**
	 * Set when the detail screen is launched and cleared in onResume. While it is true, onClick
	 * and row taps are ignored, so repeated taps cannot open a second detail screen.
	 */
	private var mCallCourseDetailActivity = false

	/**
	 * Wires the views and starts the asynchronous DB load. The dust button stays disabled until
	 * one of the load paths finishes building the list or shows the empty state.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val bundle = intent.extras
		// 呼び出し元判定用情報
		if (bundle != null) {
			// Missing extras leave these null, and null is then passed on as the extra value.
			mCouponCheck = bundle.getString("couponCheck")
			mPointCheck = bundle.getString("pointCheck")
		}
		setContentView(R.layout.activity_bookmark)
		setToolbar(R.id.tool_bar, R.string.title_bookmark, R.drawable.ic_back)
		mDustButton = findViewById(R.id.parts_delete_button)
		mDustButton.setOnClickListener(this)
		mDustButton.isEnabled = false
		mListView = findViewById<View>(android.R.id.list) as ListView
		// フッターの追加
		val layoutInflater: LayoutInflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
		mFooterView = layoutInflater.inflate(R.layout.parts_favorite_footerview, null, false)
		// ログアウトの場合
		mTextFooterLogout = mFooterView.findViewById(R.id.text_footer_logout)
		// ログインの場合
		mLinearFooterLogin = mFooterView.findViewById(R.id.linear_footer_login)
		// The footer is attached here, before buildClubList sets any adapter; on older platform
		// versions ListView only accepts footers before an adapter exists.
		mListView.addFooterView(mFooterView)
		// フッターの変更
		changeFooter()

		mSelectedDeleteTextView = findViewById(R.id.selected_delete)
		mSelectedDeleteTextView.setOnClickListener(this)
		mAllDeleteTextView = findViewById(R.id.all_delete)
		mAllDeleteTextView.setOnClickListener(this)
		mDeleteButton = findViewById(R.id.parts_button_delete)
		mDeleteButton.setOnClickListener(this)
		mCancelButton = findViewById(R.id.parts_button_cancel)
		mCancelButton.setOnClickListener(this)
		mOverFlowPanel = findViewById(R.id.OverFlowPanel)
		mActionButtonLayout = findViewById(R.id.OverFlowLayout)
		mButtonLayout = findViewById(R.id.button_layout)
		mButtonLayout.visibility = View.GONE
		mLinearEmptyFavorite = findViewById(R.id.linear_empty_favorite)
		mLinearEmptyFavorite.visibility = View.GONE
		mTextEmptyFavoriteLogout = findViewById(R.id.text_empty_favorite_logout)
		mProgressReading = findViewById(R.id.progress_reading)


		// Returns at once; the loaded rows arrive later through setClipCassette.
		bookmarkFromDb()
		// The callback ignores the result code and data, because every return reloads the list
		// from the DB.
		resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
			handleActivityResult()
		}
		// お気に入り同期サービスが動いていなければ起動する
		if (!SystemUtils.isServieceRunning(this,  FavoriteClubSyncService::class.java)) {
			val intent: Intent =
				FavoriteClubSyncService.createIntent(this, FavoriteClubSyncService::class.java, false)
			startService(intent)
		}
		// システムバー分のパディングを設定
		ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.bookmark_parent)) { v, insets ->
			val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
			// The padding goes on the root view, and the insets are returned unchanged so child
			// views can still read them.
			v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
			insets
		}
	}

	override fun onResume() {
		super.onResume()
		// Created once and reused. onResume always runs before the user can tap, so the click and
		// dialog handlers that use dao find it set.
		if (!::dao.isInitialized) {
			// お気に入りDBをオープンしてインスタンスを保持
			dao = ClipDao(this)
		}

		// SiteCatalyst タグ送信
		SiteCatalystWrapper.getInstance(application).trackGA030()

		// Re-allows taps after coming back from the detail screen.
		mCallCourseDetailActivity = false
	}

	/**
	 * Check state is persisted per club through dao.updateByClip, so it has to be reset in
	 * storage, not only in the adapter.
	 */
	override fun onDestroy() {
		// 画面の終了時にチェックを外す
		dao.updateIsChecked()

		super.onDestroy()
	}

	/* (非 Javadoc)
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   */
	override fun onClick(view: View) {
		// Blocks menu actions while the detail screen is opening.
		if (mCallCourseDetailActivity) {
			return
		}
		// "Selected delete" switches the list into checkbox mode and shows the delete/cancel bar.
		if (view === mSelectedDeleteTextView) {
			setAdapter(true)
			mButtonLayout.visibility = View.VISIBLE
			deleteActionMenu()
			// 下のゴミ箱ボタンを隠す
			mDustButton.visibility = View.GONE
		} else if (view === mAllDeleteTextView) {
			onClickAllDeleteTextView()
		} else if (view === mDeleteButton) {
			onClickDeleteButton()
		} else if (view === mCancelButton) {
			cancel()
		} else if (view === mDustButton) {
			// The dust button toggles the menu. Closing it also detaches the panel's touch
			// listener and resets the icon; opening it attaches this activity as the listener so
			// an outside touch closes the menu.
			if (View.VISIBLE == mActionButtonLayout.visibility) {
				mOverFlowPanel.visibility = View.GONE
				mOverFlowPanel.setOnTouchListener(null)
				mActionButtonLayout.visibility = View.GONE
				// ゴミ箱アイコンを戻す
				findViewById<ImageView>(R.id.deleteButton).setImageResource(R.drawable.ic_delete_green)
			} else {
				mOverFlowPanel.visibility = View.VISIBLE
				mOverFlowPanel.setOnTouchListener(this)
				// The menu layout copies the panel's visibility so that both appear together.
				mActionButtonLayout.visibility = mOverFlowPanel.visibility
			}
		}
		// The base class receives every click, including the ones handled above.
		super.onClick(view)
	}

	/* (非 Javadoc)
	 * @see jp.co.solnevan.jalangolf.adapter.ClipAdapter.OnItemClickListener#onItemClickListener(
	 *java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	/**
	 * アダプタ内のアイテム押下時に呼び出されるリスナー.
	 */
	override fun onItemClickListener(clubId: String?, urlCd: String?, clubName: String?, path: String?,
	                              score: String?) {
		// Row taps are ignored while a base-class dialog is showing or a detail launch is pending.
		if (mShowDialog || mCallCourseDetailActivity) {
			return
		}
		// 表示位置を保管
		mPosition = mListView.firstVisiblePosition
		// The top pixel offset of the first visible row, so a partly scrolled row is restored
		// exactly.
		mY = mListView.getChildAt(0).top
		mCallCourseDetailActivity = true
		val intent = Intent(this, CourseDetailActivity::class.java)
		val courseListDto = CourseListDto()
		// クラブリストボタン用の値設定
		courseListDto.clubId = clubId
		courseListDto.urlCd = urlCd
		courseListDto.clubName = clubName
		courseListDto.path = path
		courseListDto.score = score
		// The DTO is stored under its class's canonical name as the extra key.
		intent.putExtra(CourseListDto::class.java.canonicalName, courseListDto)
		// truncateTime drops the time of day and getNextDay moves one day ahead, so any moment
		// today becomes tomorrow's date as an eight-digit yyyyMMdd string.
		intent.putExtra("searchDate", JGFDateUtils.format(JGFDateUtils
				.getNextDay(DateUtil
						.truncateTime(Date())),
				"yyyyMMdd"))
		intent.putExtra(START_TAB, 1)
		// 呼び出し元情報を引き継ぐ
		intent.putExtra("couponCheck", mCouponCheck)
		intent.putExtra("pointCheck", mPointCheck)
		// Launched through resultLauncher so that the return triggers handleActivityResult.
		resultLauncher.launch(intent)
	}

	/* (非 Javadoc)
	 * @see jp.co.solnevan.jalangolf.adapter.ClipAdapter
	 * .OnCheckedChangeListener#onHistoryItemCheckedChangeListener(java.lang.String, boolean)
	 */
	/**
	 * チェックボックス操作時に呼び出されるリスナー.
	 * 削除メニューが表示されていたら非表示にすること。
	 *
	 * @param id お気に入りクラブID
	 * @param isChecked チェックの有無（true:有り false:無し）
	 */
	override fun onHistoryItemCheckedChangeListener(id: String, isChecked: Boolean) {
		// Any checkbox change first closes an open delete menu.
		if (View.VISIBLE == mActionButtonLayout.visibility) {
			mOverFlowPanel.visibility = View.GONE
			mOverFlowPanel.setOnTouchListener(null)
			mActionButtonLayout.visibility = View.GONE
		}
		// DBへチェック有無状態を登録
		dao.updateByClip(id, isChecked)
		// The map mirrors the DB flag, with the id as both key and value, so checking a club twice
		// keeps one entry. onClickDeleteButton only tests whether it is empty, while the actual
		// deletion reads the checked rows from the DB.
		if (isChecked) {
			checkedByDeleteArray[id] = id
		} else {
			checkedByDeleteArray.remove(id)
		}
		// Redraws the rows so the checkbox state matches.
		adapter.notifyDataSetChanged()
	}

	/**
	 * For the delete-all dialog the positive button does not delete. It only re-enables the dust
	 * button that onClickAllDeleteTextView disabled and resets its icon; every other id goes to
	 * the base class.
	 */
	public override fun onPositiveClick(id: Int) {
		if (JalanGolfConstants.DIALOG_ID_CONFIRM_DELETE_ALL == id) {
			mDustButton.isEnabled = true
			findViewById<ImageView>(R.id.deleteButton).setImageResource(R.drawable.ic_delete_green)
		} else {
			super.onPositiveClick(id)
		}
	}

	/**
	 * For both confirmation dialogs the negative button confirms the deletion. The delete-all
	 * dialog reads every club through findAllForAllSync, and the selected-delete dialog reads the
	 * checked clubs through findDeleteClub.
	 */
	override fun onNegativeClick(id: Int) {
		if (JalanGolfConstants.DIALOG_ID_CONFIRM_DELETE_ALL == id) {
			if (AuthUtil.isLogined(this)) {
				// The club list is read before anything is removed, because local rows are deleted
				// only after the API reports success.
				val clubDtoListByDelete: List<AllSyncClubDto> = dao.findAllForAllSync()
				// Topic unsubscribes are not awaited, so the deletion continues whatever their
				// outcome.
				unsubscribeTopicList(clubDtoListByDelete)
				// 本削除
				syncFavoriteClub(clubDtoListByDelete, ALL_DELETE)
			} else if (StringUtil.isNotEmpty(FirebaseAnalyticsUtils.getUuid(this))) {
				val clubDtoListByDelete: List<AllSyncClubDto> = dao.findAllForAllSync()
				// お気に入りのトピックを解除
				unsubscribeTopicList(clubDtoListByDelete)
				// FavoriteSyncUtilでの値もセットするためモデルにCourseListDtoを使用する
				val courseListDto = CourseListDto()
				courseListDto.favoriteSyncType = ALL_DELETE
				// 未ログインの場合クラブの通知ONをAPIに伝えるためNotificationRegisterRequestDtoに詰める
				callNotificationRegisterApi(clubDtoListByDelete, courseListDto)
			} else {
				// 未ログインかつUUIDがない場合は、すぐにローカル削除を行う
				val courseListDto = CourseListDto()
				courseListDto.favoriteSyncType = ALL_DELETE
				localFavoriteDelete(courseListDto)
			}
		} else if (JalanGolfConstants.DIALOG_ID_CONFIRM_DELETE == id) {
			if (AuthUtil.isLogined(this)) {
				val clubDtoListByDelete: List<AllSyncClubDto> = dao.findDeleteClub()
				unsubscribeTopicList(clubDtoListByDelete)
				// 削除
				syncFavoriteClub(clubDtoListByDelete, UNIT_DELETE)
			} else if (StringUtil.isNotEmpty(FirebaseAnalyticsUtils.getUuid(this))) {
				val clubDtoListByDeleteType01: List<AllSyncClubDto> = dao.findDeleteClub()
				unsubscribeTopicList(clubDtoListByDeleteType01)
				// FavoriteSyncUtilでの値もセットするためモデルにCourseListDtoを使用する
				val courseListDto = CourseListDto()
				// This literal equals UNIT_DELETE, so localFavoriteDelete treats it as a selected
				// deletion.
				courseListDto.favoriteSyncType = "1"
				// 未ログインの場合クラブの通知ONをAPIに伝えるためNotificationRegisterRequestDtoに詰める
				callNotificationRegisterApi(clubDtoListByDeleteType01, courseListDto)
			} else {
				// 未ログインかつUUIDがない場合は、すぐにローカル削除を行う
				val courseListDto = CourseListDto()
				courseListDto.favoriteSyncType = UNIT_DELETE
				localFavoriteDelete(courseListDto)
			}
		} else {
			// Dialog ids not handled here fall through to the base class.
			super.onNegativeClick(id)
		}
	}

	/* (非 Javadoc)
	 * @see jp.co.solnevan.jalangolf.activity.AbstractCommonDialogSetActivity#onDismiss(int)
	 */
	override fun onDismiss(id: Int) {
		// After any dialog closes, the action layout is hidden, but only while clubs are loaded;
		// the overflow panel's own visibility is not changed here.
		super.onDismiss(id)
		// ダイアログが閉じられたら、削除メニューを隠す
		if (mClubDtoList.isNotEmpty()) {
			findViewById<View>(R.id.OverFlowLayout).visibility = View.GONE
		}
	}

	/* (非 Javadoc)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent
	 * )
	 */
	override fun onTouch(v: View, event: MotionEvent): Boolean {
		// Returns true to consume the touch so it does not reach the list underneath; touches on
		// other views return false.
		if (v === mOverFlowPanel) {
			mOverFlowPanel.visibility = View.GONE
			mOverFlowPanel.setOnTouchListener(null)
			mActionButtonLayout.visibility = View.GONE
			findViewById<ImageView>(R.id.deleteButton).setImageResource(R.drawable.ic_delete_green)
			return true
		}
		return false
	}

	override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
		// Back is handled in priority order: selection mode is cancelled first, then an open menu
		// is closed. Otherwise the default handling runs.
		if (KeyEvent.ACTION_DOWN == event.action && KeyEvent.KEYCODE_BACK == event.keyCode) {
			if (View.VISIBLE == mButtonLayout.visibility) {
				cancel()
				return true
			} else if (View.VISIBLE == mActionButtonLayout.visibility) {
				mOverFlowPanel.visibility = View.GONE
				mOverFlowPanel.setOnTouchListener(null)
				mActionButtonLayout.visibility = View.GONE
				return true
			}
		}
		return super.onKeyDown(keyCode, event)
	}

	/**
	 * 起動した画面から戻った際の処理を行います。
	 */
	private fun handleActivityResult() {
		// An existing adapter is emptied; otherwise one is built over the current mClubDtoList.
		// The DB reload then replaces mClubDtoList and rebuilds the list, except when the DB
		// returns no clubs, where the empty state is shown instead.
		if (this@BookmarkActivity::adapter.isInitialized) {
			adapter.clear()
			adapter.notifyDataSetChanged()
		}
		// カセット作り直し
		else {
			buildClubList()
		}
		// 削除ボタン非活性処理
		mProgressReading.visibility = View.VISIBLE
		mDustButton.isEnabled = false
		bookmarkFromDb()
	}

	/**
	 * キャンセルボタン押下時に呼び出される処理.
	 * 通常一覧を表示するようにすること
	 */
	private fun cancel() {
		// Leaves selection mode by clearing the DB flags, the adapter's checks and
		// checkedByDeleteArray together, so no stale selection survives into the next deletion.
		deleteActionMenu()
		dao.updateIsChecked()
		adapter.allClear()

		checkedByDeleteArray.clear()
		// Hides the checkboxes again.
		setAdapter(false)
		mButtonLayout.visibility = View.GONE
		findViewById<ImageView>(R.id.deleteButton).setImageResource(R.drawable.ic_delete_green)
		mDustButton.visibility = View.VISIBLE
	}

	/**
	 * 削除メニューを非表示にする.
	 */
	private fun deleteActionMenu() {
		mOverFlowPanel.visibility = View.GONE
		mOverFlowPanel.setOnTouchListener(null)
		mActionButtonLayout.visibility = View.GONE
	}

	/**
	 * アダプタを設定する処理.
	 * @param checkBoxVisible チェックボックスの表示有無
	 */
	private fun setAdapter(checkBoxVisible: Boolean) {
		// Does not replace the adapter; it toggles checkbox mode on the adapter that buildClubList
		// must already have created, then redraws.
		adapter.setCheckBoxVisible(checkBoxVisible)
		adapter.notifyDataSetChanged()
	}

	/**
	 * [削除]ボタン押下時に呼び出される処理.
	 */
	private fun onClickDeleteButton() {
		// 削除メニューが表示されているならば
		if (View.VISIBLE == mActionButtonLayout.visibility) {
			// 項目を隠す
			mActionButtonLayout.visibility = View.GONE
			// オーバーフローパネルを隠す
			mOverFlowPanel.visibility = View.GONE
			mOverFlowPanel.setOnTouchListener(null)
		}
		// With no club checked, the not-selected dialog is shown instead, and its buttons are
		// handled by the base class.
		if (!checkedByDeleteArray.isEmpty()) {
			showDialogFragment(JalanGolfConstants.DIALOG_ID_CONFIRM_DELETE)
		} else {
			showDialogFragment(JalanGolfConstants.DIALOG_ID_CONFIRM_NOT_SELECTED_ITEM)
		}
	}

	/**
	 * [全削除]押下時に呼び出される処理.
	 */
	private fun onClickAllDeleteTextView() {
		// The dust button stays disabled until the dialog is answered; a cancel or a failed
		// request enables it again.
		mDustButton.isEnabled = false
		mButtonLayout.visibility = View.GONE
		deleteActionMenu()
		// The confirmation text is passed to the dialog as a literal string.
		showDialogFragment(JalanGolfConstants.DIALOG_ID_CONFIRM_DELETE_ALL, "お気に入りを全て削除しますか？")
	}

	/**
	 * お気に入りAPIを動かす処理.
	 *
	 * @param clubDtoList 施設リスト
	 * @param executeType 0,1（0は全削除・1は選択削除）
	 */
	private fun syncFavoriteClub(clubDtoList: List<AllSyncClubDto>, executeType: String) {
		// ネットワークチェック
		if (!ApplicationUtil.isNetworkConnected(this)) {
			ToastUtil.showToast(this, R.string.label_network_not_available)
			// ゴミ箱を有効に
			enabledDustIcon()
			return
		}
		// A pending sync is cancelled so that only the newest response reaches
		// favoriteUnitSyncResponse.
		if (mFavoriteUnitSyncRequestJob != null) {
			mFavoriteUnitSyncRequestJob!!.cancel()
		}
		// リクエストDTO生成
		val requestDto: UnitSyncRequestDto = UnitSyncRequestDto()
		// The access token is read from AuthUtil; only the logged-in branch of onNegativeClick
		// calls this method.
		requestDto.accessToken = AuthUtil.getToken(this).accessToken
		requestDto.key = WsTaskUtil.getApiKey(this)

		// 実行タイプ
		requestDto.executeType = "2"

		// Club ids are copied in list order, and an empty list sends an empty array. The
		// executeType parameter is not sent; it travels only in courseListDto to choose the local
		// deletion.
		requestDto.clubId = Array(clubDtoList.size) { i -> clubDtoList[i].id }

		// FavoriteSyncUtilでの値もセットするためモデルにCourseListDtoを使用する
		val courseListDto = CourseListDto()
		// お気に入りの同期タイプ
		courseListDto.favoriteSyncType = executeType
		// 非同期で API 呼び出し
		mFavoriteUnitSyncRequestTask = FavoriteUnitSyncRequestTaskCoroutines(this)
		// async and await wait for doInBackground, and the response is then handled in the same
		// coroutine.
		mFavoriteUnitSyncRequestJob = lifecycleScope.launch {
			val result: FavoriteUnitSyncResponseType? = async { mFavoriteUnitSyncRequestTask.doInBackground(arrayOf(requestDto)) }.await()
			favoriteUnitSyncResponse(result, courseListDto)
		}
	}

	/**
	 * お気に入り同期APIを動かす2番目の処理.
	 *
	 * @param result 同期APIのレスポンス情報
	 * @param courseListDto 渡された情報
	 */
	private fun favoriteUnitSyncResponse(result: FavoriteUnitSyncResponseType?, courseListDto: CourseListDto?) {
		// If the activity is finishing, the response is dropped and nothing is deleted locally.
		if (isFinishing) {
			return
		}
		if (result == null) {
			apiErrorToastVisible()
			// ゴミ箱を有効に
			enabledDustIcon()
		} else {
			// On OK the rows are deleted locally first, so findSyncedClub below sees only the
			// clubs that remain; sync info is kept only when some synced club is left, and
			// otherwise both values are cleared.
			if ("OK" == result.status) {
				// ローカルクラブ削除
				localFavoriteDelete(courseListDto)
				// 同期済みクラブ存在時のみお気に入り残存クラブリストと同期ログを保持、以外は両方ともnullに
				if (dao.findSyncedClub().isNotEmpty()) {
					FavoriteSyncUtil.saveSyncInfo(this,result.afterProcessInfo, result.beforeProcessInfo, false)
				} else {
					FavoriteSyncUtil.saveSyncInfo(this,null, null, false)
				}
				// ＜＜デバックログ用＞＞
				FavoriteSyncUtil.debugSyncInfo(this)
			} else if ("AUTH_FAILED" == result.status) { // リクエストのトークン値が不正
				// After logout the clubs are read again from the DB. They are unchanged because
				// nothing was deleted yet, and the notification-register path then completes the
				// deletion.
				LogoutUtils.logout(this)
				if (courseListDto != null) {
					if (ALL_DELETE == courseListDto.favoriteSyncType) {
						callNotificationRegisterApi(dao.findAllForAllSync(), courseListDto)
					} else {
						callNotificationRegisterApi(dao.findDeleteClub(), courseListDto)
					}
				}
			} else if ("NETWORK_ERROR" == result.status) { // ネットワークエラー

				enabledDustIcon()
				ToastUtil.showToast(this, R.string.label_error)
			} else if ("MAINTENANCE" == result.status) {
				// メンテナンス
				enabledDustIcon()
				ToastUtil.showToast(this, R.string.label_maintenance)
			} else {
				enabledDustIcon()
				apiErrorToastVisible()

			}
		}

	}

	/**
	 * API処理失敗時トーストの表示.
	 */
	private fun apiErrorToastVisible() {
		ToastUtil.showToast(this, R.string.toast_failed_delete_favorite)
	}

	/**
	 * お気に入りのクラブ削除処理.
	 *
	 * @param courseListDto 通信確認成功した情報
	 */
	private fun localFavoriteDelete(courseListDto: CourseListDto?) {
		// A null DTO does nothing.
		if (courseListDto == null) {
			return
		}
		if (ALL_DELETE == courseListDto.favoriteSyncType) {
			//お気に入り全消し処理の場合
			val deleteAllClip = dao.deleteAllByClip()
			// Any non-negative count counts as success, so an already empty table still switches
			// to the empty state; a negative count changes nothing on screen.
			if (deleteAllClip >= 0) {
				// お気に入り全削除処理
				adapter.clear()
				adapter.notifyDataSetChanged()
				//お気に入りが空の場合を表示
				mLinearEmptyFavorite.visibility = View.VISIBLE
				emptyMessageVisible()
				// ゴミ箱を表示しない
				mDustButton.visibility = View.GONE
				// 下部ゴミ箱部分非活性
				mDustButton.isEnabled = false
				goneFooter()
				ToastUtil.showToast(this, "削除しました。")
			}
		} else {
			//お気に入り選択削除処理の場合
			// 選択されているお気に入りクラブを削除
			val older = dao.deleteCheckedByClip()
			// The screen is updated only when at least one row was removed; with 0 rows the
			// selection mode and the UI stay as they were.
			if (older > 0) {
				// お気に入りDBから施設一覧を再取得
				mClubDtoList = dao.findByClipClubList("50")!!
				// 不足要素を補完
				fillLackElementOfClub()
				// The list re-read from the DB is filled from the cached mClubListFromApi, because
				// no new directory request is made. When newPlanCheckApi(false) completes, it
				// leaves checkbox mode through setAdapter(false).
				adapter.replaceClubCassette(mClubDtoList)
				// 新規プラン情報取得
				newPlanCheckApi(false)
				// 削除ボタン部を隠す
				mButtonLayout.visibility = View.GONE
				// クラブ情報(カセット)がない場合
				if (mClubDtoList.isEmpty()) {
					mLinearEmptyFavorite.visibility = View.VISIBLE
					emptyMessageVisible()
					// ゴミ箱を表示しない
					mDustButton.visibility = View.GONE
					// 下部ゴミ箱部分非活性
					mDustButton.isEnabled = false
					goneFooter()
				} else {
					// ゴミ箱を表示
					mDustButton.visibility = View.VISIBLE
					// 下部ゴミ箱部分活性
					mDustButton.isEnabled = true
				}
				ToastUtil.showToast(this, "削除しました。")
				findViewById<ImageView>(R.id.deleteButton).setImageResource(R.drawable.ic_delete_green)
				// チェック配列削除
				checkedByDeleteArray.clear()
			}
		}
	}

	/**
	 * ゴミ箱の活性を追加する.
	 */
	private fun enabledDustIcon() {
		// ゴミ箱を有効に
		mDustButton.isEnabled = true
	}

	/**
	 * 空き文章状態の文章切り替え.
	 */
	private fun emptyMessageVisible() {
		// The logged-out hint appears only when the user is not logged in.
		when (AuthUtil.isLogined(this)) {
			true -> mTextEmptyFavoriteLogout.visibility = View.GONE
			else -> mTextEmptyFavoriteLogout.visibility = View.VISIBLE
		}
	}

	/**
	 * フッター処理を切り替える.
	 */
	private fun changeFooter() {
		// The login footer is hidden in both branches; only the logged-out text changes.
		when (AuthUtil.isLogined(this)) {
			true -> {
				mLinearFooterLogin.visibility = View.GONE
				mTextFooterLogout.visibility = View.GONE
			}

			else -> {
				mLinearFooterLogin.visibility = View.GONE
				mTextFooterLogout.visibility = View.VISIBLE
			}
		}
	}

	/**
	 * フッター処理を全て無くす.
	 */
	private fun goneFooter() {
		// Used once the list is empty, so no footer text shows under the empty message.
		mLinearFooterLogin.visibility = View.GONE
		mTextFooterLogout.visibility = View.GONE
	}

	/**
	 * 通知登録APIを動かす処理.
	 *
	 * @param clubDtoList
	 * @param courseListDto
	 */
	private fun callNotificationRegisterApi(clubDtoList: List<AllSyncClubDto>, courseListDto: CourseListDto?) {
		// ネットワークチェック
		if (!ApplicationUtil.isNetworkConnected(this)) {
			// A toast is shown and the trash button is enabled again so the user can retry.
			ToastUtil.showToast(this, R.string.label_network_not_available)
			enabledDustIcon()
			return
		}
		// リクエストDTO生成
		val requestDto = NotificationRegisterRequestDto()
		// Each club becomes a ClipDto with isNotify "0". An empty list sends an empty clubList,
		// and the other fields are fixed literals.
		requestDto.key = WsTaskUtil.getApiKey(this)
		requestDto.deviceId = FirebaseAnalyticsUtils.getUuid(this)
		requestDto.os = "2"
		requestDto.isClubListOnly = "1"
		requestDto.isAdd = "0"
		for (allSyncClubDto in clubDtoList){
			val clipDto = ClipDto()
			clipDto.clubId = allSyncClubDto.id
			clipDto.isNotify = "0"
			// リクエストDTOに設定
			requestDto.clubList.add(clipDto)
		}
		// 前回のタスクが実行中であれば、キャンセルする
		if (mNotificationRegisterRequestJob != null) {
			// A pending call is cancelled so that only the newest response is handled.
			mNotificationRegisterRequestJob!!.cancel()
		}
		// 非同期で API 呼び出し
		mNotificationRegisterRequestTask = NotificationRegisterRequestTaskCoroutines(this,
				courseListDto)
		// The task also receives courseListDto, and the same DTO decides the local deletion when
		// the response arrives.
		mNotificationRegisterRequestJob = lifecycleScope.launch {
			val result: RetroFitWsResponseDto? = async {
				mNotificationRegisterRequestTask.doInBackground(
					requestDto
				)
			}.await()
			notificationRegisterResponse(result, courseListDto)
		}
	}

	/**
	 * 通知登録(お気に入り登録)APIを動かす2番目の処理.
	 *
	 * @param result 外部通信後に返ってきたレスポンスパラメータ
	 * @param courseListDto お気に入り同期タイプ
	 */
	private fun notificationRegisterResponse(result: RetroFitWsResponseDto?, courseListDto: CourseListDto?) {
		// A null result counts as a failure, and the dust button is re-enabled for a retry.
		if (result == null) {

			apiErrorToastVisible()
			// ゴミ箱を有効に
			enabledDustIcon()

		} else {
			// Checks run in order. A non-OK, non-network status with statusCode 503 shows the
			// maintenance toast, while the same status with 500 shows the generic failure toast.
			when {
				("OK" == result.status) -> {
					// ローカルクラブ削除
					localFavoriteDelete(courseListDto)
				}
				("NETWORK_ERROR" == result.status) -> { // ネットワークエラー
					// ゴミ箱を有効に
					enabledDustIcon()
					ToastUtil.showToast(this, R.string.label_error)
				}
				(result.statusCode == 503) -> {
					// ゴミ箱を有効に
					enabledDustIcon()
					ToastUtil.showToast(this, R.string.label_maintenance)
				}
				else -> {
					// ゴミ箱を有効に
					enabledDustIcon()
					apiErrorToastVisible()
				}
			}
		}
	}

	/**
	 * お気に入り一覧処理.
	 */
	private fun bookmarkFromDb() {
		// A running load is cancelled so an older DB result cannot replace a newer one.
		if (mClipJob != null) {
			mClipJob!!.cancel()
		}
		mClipTask = ClipTaskCoroutines(this@BookmarkActivity)
		mClipJob = lifecycleScope.launch {
			// The string "50" is passed to the task as its only argument.
			val result: ArrayList<ClubDto>? = async { mClipTask.doInBackground("50") }.await()
			setClipCassette(result)
		}
	}

	/**
	 * 取得してきた情報をアダプターにセット.
	 *
	 * @param result DBから取った情報
	 */
	private fun setClipCassette(result: ArrayList<ClubDto>?) {
		// The result is ignored if the activity is finishing.
		if (isFinishing) {
			return
		}
		// The list is replaced even when the result is null, so no old rows survive a reload.
		mClubDtoList = ArrayList()
		if (result != null && result.isNotEmpty()) {
			mClubDtoList.addAll(result)
			// ネットワークチェック
			if (ApplicationUtil.isNetworkConnected(this)) {
				if (mDirectoryClubRequestJob != null) {
					mDirectoryClubRequestJob!!.cancel()
				}
				mDirectoryClubRequestTask = DirectoryClubRequestTaskCoroutines(this)
				val requestDto = DirectoryClubWsRequestDto()
				requestDto.urlCd = ArrayList()
				for (clubDto in result) {
					// Clubs with a null urlCd are skipped, so the request can hold fewer entries
					// than there are clubs.
					clubDto.urlCd?.let { requestDto.urlCd.add(it) }
				}
				mDirectoryClubRequestJob = lifecycleScope.launch {
					val result: DirectoryClubWsResponseDto? = async {
						mDirectoryClubRequestTask.doInBackground(
							arrayOf(requestDto)
						)
					}.await()
					clubSearchWsResponse(result)
				}
			} else {
				// When offline, the list is built from DB data only, without prices or new-plan
				// flags.
				buildClubList()
				mDustButton.isEnabled = true
				mProgressReading.visibility = View.GONE
			}
		} else {
			// A null or empty result shows the empty state, hides the dust button and builds no
			// adapter.
			mLinearEmptyFavorite.visibility = View.VISIBLE
			emptyMessageVisible()
			findViewById<View>(R.id.shadow).visibility = View.GONE
			mDustButton.visibility = View.GONE
			goneFooter()
			mProgressReading.visibility = View.GONE
		}
	}

	/**
	 * 施設詳細APIの通信後処理.
	 *
	 * @param result 施設詳細外部通信後に返ってきたレスポンスパラメータ
	 */
	private fun clubSearchWsResponse(result: DirectoryClubWsResponseDto?) {
		if (isFinishing) {
			return
		}
		// The list is built through newPlanCheckApi(true). If this status check fails or the
		// directory list is empty, the list is built from DB data only.
		if (result != null && result.statusCode < 400 && "OK" == result.status) {
			// A null directory list is treated as empty.
			var mDirectoryClubWsDtoList: List<DirectoryClubWsDto> = result.mDirectoryClubWsDto.orEmpty()
			if (mDirectoryClubWsDtoList.isNotEmpty()) {
				// The cache is replaced only on a successful, non-empty response; otherwise the
				// previous contents stay and are reused after later deletions.
				mClubListFromApi = ArrayList()
				mClubListFromApi.addAll(mDirectoryClubWsDtoList)
				// 欠損の恐れのある要素を施設詳細APIから探し出し、補完
				fillLackElementOfClub()
				// 新規プラン情報を取得
				if (mNewPlanCheckRequestJob != null) {
					// Cancels a pending new-plan check before newPlanCheckApi starts the next one.
					mNewPlanCheckRequestJob!!.cancel()
				}
				newPlanCheckApi(true)
				return
			}
		}
		buildClubList()
		mDustButton.isEnabled = true
		mProgressReading.visibility = View.GONE
	}

	/**
	 * 取得情報のデータを補完する.
	 */
	private fun fillLackElementOfClub() {
		// 詳細APIの結果から、お気に入りDBをもとに作られたカセットに存在しない要素を補う
		if (mClubListFromApi.isNotEmpty() && mClubDtoList.isNotEmpty()) {
			// Matches by case-sensitive clubId and stops at the first match, so each API entry
			// fills at most one club. For example, API entries A and B with DB clubs B and C fill
			// B's prefecture and four prices, leave C unchanged and ignore A.
			for (clubListFromApi in mClubListFromApi) {
				for (clubDto in mClubDtoList) {
					if (clubListFromApi.clubId.equals(clubDto.clubId, ignoreCase = false)) {
						clubDto.prefectureName = clubListFromApi.prefecture
						clubDto.weekdayPriceMin = clubListFromApi.weekdayPriceMin
						clubDto.holidayPriceMin = clubListFromApi.holidayPriceMin
						clubDto.weekdayTotalPriceMin = clubListFromApi.weekdayTotalPriceMin
						clubDto.holidayTotalPriceMin = clubListFromApi.holidayTotalPriceMin
						// 終了
						break
					}
				}
			}
		}
	}

	/**
	 * 新規プラン登録があるかどうか判定するAPI処理.
	 *
	 * @param isInit 実行の有無
	 */
	private fun newPlanCheckApi(isInit: Boolean?) {
		// タスク生成
		mNewPlanCheckRequestTask = NewPlanCheckRequestTask(this)

		// リクエストDTO生成
		val requestDto = NewPlanCheckRequestDto()
		// One NewPlanCheckDto is built per club, so the request mirrors mClubDtoList at call time.
		requestDto.key = WsTaskUtil.getApiKey(this)

		// A fresh list is used so entries from earlier calls are not sent again.
		mNewPlanCheckDtoList = ArrayList()
		for (clubDto in mClubDtoList) {
			val dto = NewPlanCheckDto()
			dto.clubId = clubDto.clubId
			// Entries are added to a fresh mNewPlanCheckDtoList, one per club in
			// mClubDtoList, and the whole list becomes the request's clubList.
			mNewPlanCheckDtoList.add(dto)
		}

		// 非同期で API 呼び出し
		requestDto.clubList = mNewPlanCheckDtoList
		// newPlanCheckResponse sets the flags on mClubDtoList before the completion handler builds
		// or redraws the list, so the rows show those flags.
		mNewPlanCheckRequestJob = lifecycleScope.launch {
			val result: NewPlanCheckResponseType? = async { mNewPlanCheckRequestTask.doInBackground(requestDto) }.await()
			newPlanCheckResponse(result)
		}.also {
			// The handler runs whether the job completes, fails or is cancelled, so the list is
			// still built (true) or checkbox mode left (false) without a response; a null isInit
			// skips both.
			it.invokeOnCompletion {
				if (isInit != null) {
					// 初回はリストを作成し、それ以外はアダプタを更新する
					if (isInit) {
						buildClubList()
						mDustButton.isEnabled = true
						mProgressReading.visibility = View.GONE
					} else {
						setAdapter(false)
					}
				}
			}
		}
	}

	/**
	 * 新規プラン登録があるかどうかの応答確認確認.
	 *
	 * @param result 新規プラン確認APIのレスポンス
	 */
	private fun newPlanCheckResponse(result: NewPlanCheckResponseType?) {
		// null判定
		if (result != null) {
			// A null result is ignored silently, and a status code of 400 or more shows a status
			// dialog instead.
			if (result.statusCode < 400) {

				var isNewPlanFlag = false
				// Each response entry sets the flag on the first club with the same id. For
				// entries X "1" and Y "0" with clubs X and Y, X gets "1", Y gets "0", and the
				// tracking event fires once.
				if (result.mNewPlanCheckList != null && result.mNewPlanCheckList!!.isNotEmpty()) {
					for (newPlanCheckDto in result.mNewPlanCheckList!!) {
						for (clubDto in mClubDtoList) {
							if (newPlanCheckDto.clubId.equals(clubDto.clubId, ignoreCase = false)) {
								// 新規プランフラグをセット
								clubDto.newPlanCheckFlg = newPlanCheckDto.newPlanFlg
								if ("1" == clubDto.newPlanCheckFlg) {
									isNewPlanFlag = true
								}
								break
							}
						}
					}
				}
				if (isNewPlanFlag) {
					// Sent at most once per response, however many clubs carry the flag "1".
					SiteCatalystWrapper.getInstance(application).trackBookMarkNewPlanView()
				}

			} else { // エラー
				// Shows the status dialog for that code; the club list is still built or redrawn
				// by the completion handler.
				showDialogStatusCode(result.statusCode)
			}
		}
	}

	/**
	 * お気に入りクラブリスト表示.
	 */
	private fun buildClubList() {
		// アダプタ生成
		adapter = ClipAdapter(this, false, AuthUtil.isLogined(this), mClubDtoList)
		// リスナーの設定
		adapter.setOnClickListener(this, this)
		// アダプタに設定
		mListView.adapter = adapter

		// 表示位置の復元
		mListView.setSelectionFromTop(mPosition, mY)
	}

	/***
	 * お気に入り削除する施設の通知トピック解除処理.
	 * @param clubDto お気に入りのクラブdto
	 */
	private fun unsubscribeTopic(clubDto: AllSyncClubDto) {
		// The club id is the topic name, and the id must not be null. Only the outcome is logged,
		// and nothing waits for it.
		FirebaseMessaging.getInstance().unsubscribeFromTopic(clubDto.id!!)
				.addOnCompleteListener { task: Task<Void?> ->
					var msg =  clubDto.id+  " Unsubscribed"
					if (!task.isSuccessful) {
						msg  =  clubDto.id+  " Unsubscribed failed"
					}
					Log.d("tag1", msg)
				}
	}

	/***
	 * お気に入り削除する施設の通知トピック解除処理.
	 * @param clubDtoList お気に入りのクラブdto
	 */
	private fun unsubscribeTopicList(clubDtoList: List<AllSyncClubDto>) {
		// One unsubscribe request is made per club; completions can arrive in any order.
		for (clubDto in clubDtoList) {
			unsubscribeTopic(clubDto)
		}
	}
}
