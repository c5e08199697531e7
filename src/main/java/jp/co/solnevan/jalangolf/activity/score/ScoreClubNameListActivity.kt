/*
 * Shows a paged list of golf clubs loaded from a web service, and returns the club the user picks
 * to the calling screen as the activity result. onCreate empties the local cassette table, builds
 * the list with its header and footer, and then starts the login check. Either doRequest or a
 * successful login result calls requestScoreClub, which resets paging and launches a coroutine
 * request. Each response goes through roundClubListResponse, which updates the pager counters,
 * reads all rows through the DAO into a new cursor for the adapter, and refreshes the footer.
 * Later pages come from scrolling to the end or tapping the footer, and each launch cancels the
 * previous job.
 */
package jp.co.solnevan.jalangolf.activity.score

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.AbsListView
import android.widget.AbsListView.OnScrollListener
import android.widget.ListView
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope

import jp.co.solnevan.jalangolf.JalanGolfConstants
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.adapter.ClubNameListAdapter
import jp.co.solnevan.jalangolf.adapter.ClubNameListAdapter.OnItemClickListener
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.ds.dao.RoundClubListCassetteDao
import jp.co.solnevan.jalangolf.dto.RoundClubDto
import jp.co.solnevan.jalangolf.ui.ListFooterView
import jp.co.solnevan.jalangolf.ws.dto.request.RoundClubListWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto
import jp.co.solnevan.jalangolf.ws.task.coroutines.RoundClubListRequestCoroutines

import kotlin.math.min

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import calvizo.core.util.ApplicationUtil
import calvizo.core.util.DbUtil
import calvizo.core.util.StringUtil

class ScoreClubNameListActivity : AbstractAuthActivity(), View.OnClickListener,
	OnItemClickListener, OnScrollListener, View.OnTouchListener {
	private var mFooterView: ListFooterView? = null
	private var mHeaderView: View? = null
	private var mClubNameListAdapter: ClubNameListAdapter? = null
	private var mCursor: Cursor? = null
	private var mListView: ListView? = null
	private var mReadErrorButton: View? = null
	/**
	 * -1 means the total is not known yet. With -1, both requestStatus and setFooterView's "count
	 * < available" checks are false, so no paging starts before the first response.
	 */
	private var mResultsAvailable: Int = -1
	/**
	 * Running total of rows returned across all pages. requestScoreClub resets it to 0.
	 */
	private var mResultsReturned: Int = 0
	private var mRoundClubListRequestJob: Job? = null
	private var mRoundClubListRequestCoroutines: RoundClubListRequestCoroutines? = null
	/**
	 * Next page number to send. It starts at 1 and only moves on in countUpPager while more
	 * results remain.
	 */
	private var mPage: Int = 1
	/**
	 * The firstVisibleItem that last triggered a page request. It stops repeated onScroll
	 * callbacks at the same position from launching the same page twice.
	 */
	private var mPriorFirst: Int = -1
	private var mEmptyView: TextView? = null
	private var mErrorMessagePanel: View? = null
	private var mHeaderButton: TextView? = null
	private var mRoundClubListWsRequestDto: RoundClubListWsRequestDto? = null
	private var mRoundClubListCassetteDao: RoundClubListCassetteDao? = null
	/**
	 * Stays null when the activity was not started for a result, because callingActivity is null
	 * then.
	 */
	private var mCallClassName: String? = null

	public override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_scoreclubnamelist)
		//呼び出し元取得
		if (callingActivity != null) {
			mCallClassName = callingActivity!!.className
		}
		//スコアクラブ画面に来る時はデータ削除
		val context: Context = this@ScoreClubNameListActivity
		mRoundClubListCassetteDao = RoundClubListCassetteDao(context)
		// Clears the table before the first request, so the list never mixes in rows from an
		// earlier visit.
		mRoundClubListCassetteDao!!.deleteAll()
		//スコアカッセットリクエスト
		mRoundClubListWsRequestDto = RoundClubListWsRequestDto()
		setToolbar(R.id.tool_bar, R.string.ScoreClub_Title_Label, R.drawable.ic_close)
		mListView = findViewById<View>(android.R.id.list) as ListView
		mListView!!.setOnScrollListener(this)
		mListView!!.setOnTouchListener(this)
		mFooterView = ListFooterView(context)
		mFooterView!!.setOnClickListener(this)
		mFooterView!!.setLoading(false)
		mFooterView!!.setDescriptionLabelVisibility(View.GONE, true)
		mFooterView!!.setWebGuideVisibility(View.GONE)
		val inflater: LayoutInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
		mHeaderView = inflater.inflate(R.layout.parts_cassette_scorelist_purpose, null)
		mHeaderView!!.setBackgroundResource(R.color.golf_light_gray)
		mHeaderButton = mHeaderView!!.findViewById<View>(R.id.clubNameList) as TextView
		mHeaderButton!!.setText(R.string.ScoreClub_ClearTitle_Label)
		mHeaderButton!!.setTextColor(getResources().getColor(R.color.golf_dark_gray, theme))
		mHeaderView!!.setOnClickListener(this)
		// The header and footer are added here, before onResume sets the adapter on the list.
		mListView!!.addFooterView(mFooterView)
		mListView!!.addHeaderView(mHeaderView)
		mEmptyView = findViewById<View>(android.R.id.empty) as TextView
		mEmptyView!!.setVisibility(View.GONE)
		mErrorMessagePanel = findViewById(R.id.ErrorMessagePanel)
		mReadErrorButton = findViewById(R.id.ReadErrorButton)
		mReadErrorButton!!.setOnClickListener(this)
		// Only starts the login check. The actual list request comes later through doRequest or
		// onActivityResult.
		startScoreClub()
		ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.score_club_name_list_layout)) { v: View, insets: WindowInsetsCompat ->
			val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
			// Pads the root layout by the system bar insets so the content is not drawn under
			// them.
			v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
			insets
		}
	}
//------------------------------------------------------------------------------
//	ライフサイクル
//------------------------------------------------------------------------------
	public override fun onActivityResult(requestCode: Int, resultCode: Int, result: Intent?) {
		super.onActivityResult(requestCode, resultCode, result)
		if (isFinishing()) {
			return
		}
		// 10001 is the same request code that isFromLoginActivity checks. On success the token is
		// reloaded first, so the new request carries it.
		if (resultCode == Activity.RESULT_OK && requestCode == 10001) {
			//tokenよみこみ
			super.getToken()
			//スコアクラブカセットリクエスト
			this.requestScoreClub()
		}
		else if (resultCode == Activity.RESULT_CANCELED && isFromLoginActivity(requestCode)) {
			// ScoreHistoryActivityから呼ばれた場合はキャンセルして戻る
			if (StringUtil.equals(mCallClassName, ScoreHistoryActivity::class.java.getName())) {
				// Only a ScoreHistoryActivity caller is sent back on a cancelled login. Any other
				// caller leaves this screen open.
				setResult(RESULT_CANCELED, Intent(this, ScoreHistoryActivity::class.java))
				finish()
			}
		}
	}

	public override fun onResume() {
		super.onResume()
		// CursorとAdapterの生成
		mCursor = mRoundClubListCassetteDao!!.findByAll()

		if (mClubNameListAdapter == null) {
			mClubNameListAdapter = ClubNameListAdapter(this, mCursor, false)
			mClubNameListAdapter!!.setOnClickListener(this)
			mListView!!.setAdapter(mClubNameListAdapter)
		}
		else {
			mClubNameListAdapter!!.changeCursor(mCursor)
			mClubNameListAdapter!!.notifyDataSetChanged()
		}
		// アクセス解析
		SiteCatalystWrapper.getInstance(getApplication()).trackSCORE13()
	}

	public override fun onDestroy() {
		// Cancels a pending request so its response cannot reach the views after destroy.
		if (mRoundClubListRequestJob != null) {
			mRoundClubListRequestJob!!.cancel()
		}
		if (mCursor != null) {
			DbUtil.closeQuietly(mCursor!!)
			mCursor = null
		}
		if (mClubNameListAdapter != null) {
			mClubNameListAdapter!!.changeCursor(null)
			mClubNameListAdapter = null
		}
		super.onDestroy()
	}

	public override fun onClick(v: View) {
		// フッタタッチ
		if (v === mFooterView) {
			// もっと読むボタン
			this.pageRequestCoroutines()
		}
		// エラーボタン
		if (v === mReadErrorButton) {
			// The retry path hides the panel, empties the table and drops the cursor and adapter.
			// setItemForListView then builds a fresh adapter from the first page.
			mErrorMessagePanel!!.setVisibility(View.GONE)
			mRoundClubListCassetteDao!!.deleteAll()
			// CursorとAdapterの破棄
			if (mCursor != null) {
				DbUtil.closeQuietly(mCursor!!)
				mCursor = null
			}
			if (mClubNameListAdapter != null) {
				mClubNameListAdapter!!.changeCursor(null)
				mClubNameListAdapter = null
			}
			// 初期リクエスト
			this.requestScoreClub()
		}
		// ScoreHistoryActivityへの遷移 mHeaderViewをタップ
		if (v === mHeaderView) { // クリア
			// An empty RoundClubDto is returned as the "clear" choice, unlike a real row from
			// onItemClickListener.
			val roundClubDto = RoundClubDto()
			val intent: Intent = Intent(this, ScoreHistoryActivity::class.java)
			intent.putExtra(RoundClubDto::class.java.getCanonicalName(), roundClubDto)
			setResult(RESULT_OK, intent)
			finish()
		}
		// Local handling runs first, then the superclass gets the same click.
		super<AbstractAuthActivity>.onClick(v)
	}

//------------------------------------------------------------------------------
//	ListView
//------------------------------------------------------------------------------
	public override fun onItemClickListener(roundClubDto: RoundClubDto?) {
		// Activity・Fragment間でparcelableパターン
		val intent: Intent = Intent(this, ScoreHistoryActivity::class.java)
		intent.putExtra(RoundClubDto::class.java.getCanonicalName(), roundClubDto)
		setResult(RESULT_OK, intent)
		finish()
	}

	public override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {}
	public override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
		// True only when the list is longer than the screen and its last item is visible. Example:
		// total 22 (header + 20 rows + footer), 10 visible, first 12 gives 12 + 10 = 22, so it
		// fires.
		if (visibleItemCount < totalItemCount && (visibleItemCount + firstVisibleItem) == totalItemCount) {
			val listView: ListView = view as ListView
			// Removes the header and footer from the count. In the example, 22 - 1 - 1 = 20 data
			// rows, and with 35 available a request may start.
			val count: Int = listView.getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount()
			if (firstVisibleItem != mPriorFirst && this.requestStatus(count)) {
				mPriorFirst = firstVisibleItem
				this.pageRequestCoroutines()
			}
		}
	}

	public override fun onTouch(view: View, event: MotionEvent): Boolean {
		// Returns false so the ListView still handles scrolling and item taps.
		return false
	}

//------------------------------------------------------------------------------
//	AbstractAuthActivity
//------------------------------------------------------------------------------
	public override fun doRequest() {
		// カセット取得リクエスト実行
		this.requestScoreClub()
	}

	protected override fun setLoginFirstPageUrl(state: String) {
		val url: String = String.format(getString(R.string.format_oidc_login_url),
			WsSettings.getSiteDomain(this),
			state
		)
		// Stores the URL in the inherited field mFirstPageUrl.
		mFirstPageUrl = url
	}

		//------------------------------------------------------------------------------
//	Private
//------------------------------------------------------------------------------
	// 初期化
	private fun startScoreClub() {
		//テキスト復帰
		restoreTextLabel()
		//アクセストークンの有効性チェック
		checkLoginStatus()
	}

	// スコアクラブ取得リクエスト
	private fun requestScoreClub() {

		// ネットワークチェック
		if (!ApplicationUtil.isNetworkConnected(this)) {
			// With no network only the dialog is shown, and the pager state is left as it was.
			showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE)
		}
		else {
			// カセット取得リクエスト実行
			mResultsAvailable = -1
			mResultsReturned = 0
			mPage = 1
			doRoundClubListRequestCoroutines()
		}
	}

	// response
	private fun roundClubListResponse(result: RetroFitWsResponseDto?) {
		// Drops a response that arrives after finish() has been called.
		if (isFinishing()) {
			return
		}
		if (result == null) {
			//リクエストエラー
			if (mErrorMessagePanel!!.getVisibility() == View.GONE) {
				mErrorMessagePanel!!.setVisibility(View.VISIBLE)
			}
		}
		else {
			// The HTTP status is checked before the status text, so any 4xx or 5xx shows a dialog
			// whatever the text says.
			if (result.statusCode >= 400) {
				showDialogStatusCode(result.statusCode)
			}
			else if ("OK" == result.status) {
				countUpPager(result)
				setItemForListView()
				setFooterView()
			}
			// AccessTokenの差し替え確認
			else if ("AUTH_FAILED" == result.status) {
                // An auth failure sets the login URL, clears cookies and starts login again. A
                // successful login comes back through onActivityResult.
                setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd")
				clearCookie()
				login()
			}
			else {
				showDialogStatusCode(result.statusCode)
			}
		}
	}

	// レスポンスデータから各ちページャ変数をカウントアップ
	private fun countUpPager(result: RetroFitWsResponseDto) {
		val roundClubListWsResponseDto = result
		// レスポンスデータから各ちページャ変数を更新
		mResultsAvailable = roundClubListWsResponseDto.resultsAvailable
		// Example with 45 available: the first page returns 20, so returned is 20 and page becomes
		// 2. The second page brings it to 40 and page 3. The third returns 5, which makes 45, so
		// page stays 3.
		mResultsReturned += roundClubListWsResponseDto.resultsReturned
		// ページ更新
		if (mResultsAvailable > mResultsReturned) {
			mPage++
		}
	}

	// DBのスコアカセット一覧をListViewに格納
	private fun setItemForListView() {
		// CursorとAdapterの生成
		mCursor = mRoundClubListCassetteDao!!.findByAll()
		if (mClubNameListAdapter == null) {
			mClubNameListAdapter = ClubNameListAdapter(this, mCursor, false)
			mClubNameListAdapter!!.setOnClickListener(this)
			mListView!!.setAdapter(mClubNameListAdapter)
		}
		else {
			mClubNameListAdapter!!.changeCursor(mCursor)
			// 全体の再更新
			mClubNameListAdapter!!.notifyDataSetChanged()
		}
	}

	// フッタ表示更新
	private fun setFooterView() {
		// DBの件数取得
		val account: Int = mRoundClubListCassetteDao!!.findByCount()

		if (account < mResultsAvailable) {
			mFooterView!!.setLoadMoreText(
				getString(
					R.string.club_list_more,
					min((mResultsAvailable - account), READCOUNT.toInt())
				)
			)
			mFooterView!!.setLoadMoreVisibility(View.VISIBLE)
			mFooterView!!.setLoading(false)
		}
		else {
			mFooterView!!.setLoadMoreVisibility(View.GONE)
			// With no more pages, shows either the description label or the empty view, depending
			// on whether any rows exist.
			if (account > 0) {
				mEmptyView!!.setVisibility(View.GONE)
				mFooterView!!.setDescriptionLabelVisibility(View.VISIBLE, true)
			}
			else {
				mEmptyView!!.setVisibility(View.VISIBLE)
				mFooterView!!.setDescriptionLabelVisibility(View.GONE, true)
			}
		}
	}

	// リクエストステータス
	fun requestStatus(count: Int): Boolean {
		// Allows paging only when no request job is running and fewer rows are shown than the
		// server reports.
		return (!mRoundClubListRequestJob!!.isActive && count < mResultsAvailable)
	}

	//from login activity check
	private fun isFromLoginActivity(requestCode: Int): Boolean {
		// True only for request code 10001 and a known caller.
		return (requestCode == 10001
				&& StringUtil.isNotEmpty(mCallClassName))
	}
//------------------------------------------------------
//	Coroutines
//------------------------------------------------------
	// ページングリクエスト
	private fun pageRequestCoroutines() {
		// Cancels any earlier job, so only the latest response updates the list.
		if (mRoundClubListRequestJob != null) {
			mRoundClubListRequestJob!!.cancel()
		}
		val context = this
		if (!ApplicationUtil.isNetworkConnected(context)) {
			showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE)
			return
		}
		// Only the page number changes here. The access token and count keep the values set in
		// doRoundClubListRequestCoroutines, because the same DTO is reused.
		mRoundClubListWsRequestDto!!.page = mPage.toString() // 参照ページ
		mRoundClubListRequestCoroutines = RoundClubListRequestCoroutines(context)
		// lifecycleScope runs the launch on the main thread and cancels it when the activity is
		// destroyed, so roundClubListResponse can touch the views directly.
		mRoundClubListRequestJob = lifecycleScope.launch {
			roundClubListResponse(mRoundClubListRequestCoroutines!!.doInBackground(mRoundClubListWsRequestDto))
		}
		// フッターリソース再描画
		mFooterView!!.setLoading(true)
		mEmptyView!!.setVisibility(View.GONE)
	}
	// スコアクラブカセット初期リクエスト
	private fun doRoundClubListRequestCoroutines() {
		if (mRoundClubListRequestJob != null) {
			mRoundClubListRequestJob!!.cancel()
		}
		// フッタの説明文
		mFooterView!!.setDescriptionText("\u30b9\u30b3\u30a2\u767b\u9332\u6e08\u307f\u306e\u30b4\u30eb\u30d5\u5834\u3092\u8868\u793a\u3057\u3066\u3044\u307e\u3059\u3002")
		// フッターリソース再描画
		mFooterView!!.setLoading(true)
		mEmptyView!!.setVisibility(View.GONE)
		// カセット取得リクエスト実行
		mRoundClubListWsRequestDto!!.accessToken = this.mAuthWsResponseDto.accessToken
		mRoundClubListWsRequestDto!!.page = mPage.toString() // 参照ページ
		// Asks the server for READCOUNT rows per page.
		mRoundClubListWsRequestDto!!.count = READCOUNT // 取得件数の割り出し

		mRoundClubListRequestCoroutines = RoundClubListRequestCoroutines(this)
		mRoundClubListRequestJob = lifecycleScope.launch {
			roundClubListResponse(mRoundClubListRequestCoroutines!!.doInBackground(mRoundClubListWsRequestDto))
		}

	}

	/**
	 * READCOUNT is kept as a String because it is assigned directly to the DTO's count field.
	 * setFooterView converts it with toInt.
	 */
	companion object {
		/** スコアカセットの取得件数  */
		private const val READCOUNT: String = "20"
	}
}
