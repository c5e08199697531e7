package jp.co.solnevan.jalangolf.activity.score

import android.view.View
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResult
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.activity.dialogutil.AbstractDialogFragment
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogClickListenerInterface
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface
import jp.co.solnevan.jalangolf.adapter.ScoreHoleRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.ScorePlayerFragmentStatePagerAdapter
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.ds.dao.ScoreFormCassetteDao
import jp.co.solnevan.jalangolf.ds.dao.ScoreRequestCassetteDao
import jp.co.solnevan.jalangolf.dto.NewScoreFormDto
import jp.co.solnevan.jalangolf.dto.ScoreSaveResponseDto
import jp.co.solnevan.jalangolf.listener.ScorePagerActivityListener
import jp.co.solnevan.jalangolf.util.UrlCdUtils
import jp.co.solnevan.jalangolf.ws.dto.request.RoundScoreDataWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.OnetimeTokenWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RoundRegistResponseType
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RoundUpdateResponseType
import kotlin.math.sqrt

/**
 * Pages through players' score forms in a ViewPager with a hole list beside it, and sends the
 * round to the server as a one-time token step, then a register or update call.
 */
class ScorePagerActivity : AbstractAuthActivity(), View.OnClickListener,
    View.OnTouchListener, ViewPager.OnPageChangeListener, DialogItemClickListenerInterface,
    ScoreHoleRecyclerAdapter.OnItemClickListener, ScorePagerActivityListener,
    DialogClickListenerInterface {

    private lateinit var mViewPager: ViewPager
    private var mAdapter: ScorePlayerFragmentStatePagerAdapter? = null

    private lateinit var mProgressReadingLayout: View

    private var mCurrentItem: Int = 0

    private var coreFormList: ArrayList<NewScoreFormDto>? = null

    private lateinit var mFirstVisitLayout: View
    private lateinit var mFirstVisitBubble: View
    private lateinit var mTransBackGround: View

    private lateinit var mMakingScoreLabel: View

    /**計算機として動作しているか*/
    private var isCalculator: Boolean = false

    private lateinit var mScoreHoleRecyclerAdapter: ScoreHoleRecyclerAdapter

    private var dialogFragment: AbstractDialogFragment? = null

    /**成績RecyclerView*/
    private lateinit var mHoleRecycler: RecyclerView

    private var mScoreFormCassetteDao: ScoreFormCassetteDao? = null      // スコア情報カセットDAO
    private var mScoreRequestCassetteDao: ScoreRequestCassetteDao? = null // スコア情報カセット登録用DAO

    /** 入力中スコアのキャンセル確認ダイアログを表示 */
    private fun showCheckDialog() {
        // No second confirmation dialog is opened while the flag is set.
        if (!mShowDialog) {
            dialogFragment = AbstractDialogFragment.newInstance(this)
            dialogFragment!!.setTitle("確認")
                    .setTitleColor(R.color.golf_02_main_green)
                    .setDialogSelect(0)
                    .setContents("入力中のスコアを本当にキャンセルしますか？")
                    .setButtons(2)
                    .setPositiveButtonText("はい")
                    .setNegativeButtonText("いいえ")
                    .setButtonTextColor(R.color.golf_02_main_green)
                    .setClickListener(0, this)
                    .setCanceledOnTouchOutside(true)
                    .showDialog(getSupportFragmentManager())
            mShowDialog = false
        }
    }

    /**
     * スコア登録中タッチオフ.
     */
    private fun invalidProgressReading() {
        // The handler is cleared as well, so the hidden overlay keeps no touch listener.
        mProgressReadingLayout.visibility = View.GONE
        mProgressReadingLayout.setOnTouchListener(null)
    }

    /** 初回の吹き出しを表示 */
    private fun createFirstVisitLayout(v: View) {
        val sp = PreferenceManager.getDefaultSharedPreferences(this)
        val editor = sp.edit()
        // The flag is written before positioning, so the balloon counts as shown even if the steps
        // below throw.
        editor.putBoolean("is_first_visit_score_pager", true)
        editor.apply()

        // スコア入力項目のy座標を取得
        val vLoc = IntArray(2)
        val tLoc = IntArray(2)
        v.getLocationOnScreen(vLoc)
        findViewById<View>(R.id.tool_bar).getLocationOnScreen(tLoc)
        val vY = vLoc[1]
        val tY = tLoc[1]
        val len = (v.measuredWidth/2)

        // 吹き出しの高さ揃え
        mFirstVisitLayout.visibility = View.INVISIBLE
        val parentWidth = (mFirstVisitLayout.getParent() as View).getWidth()//親のwidthを取得
        // Measures at the parent's exact width with free height so measuredHeight is known before
        // the margin is set.
        mFirstVisitLayout.measure(
            View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val lp = mFirstVisitLayout.layoutParams as RelativeLayout.LayoutParams
        // Puts the bottom of the bubble layout at the top of the input item, measured from the
        // toolbar. Item at y=800, toolbar at 100, height 150 → 550.
        lp.topMargin = vY - tY - mFirstVisitLayout.measuredHeight
        mFirstVisitLayout.layoutParams = lp

        // 吹き出し矢印位置揃え
        val bubbleLp = mFirstVisitBubble.layoutParams as RelativeLayout.LayoutParams
        // Lines the arrow up with the middle of the input item: half its width, less half the
        // bubble's diagonal (√2 × width / 2). Item 200 wide, bubble 20 → 100 − 14 = 86.
        bubbleLp.rightMargin = len - (sqrt(2.0) * bubbleLp.width / 2).toInt()
        mFirstVisitBubble.layoutParams = bubbleLp

        mFirstVisitBubble.visibility = View.VISIBLE
        mFirstVisitLayout.visibility = View.VISIBLE
        mTransBackGround.visibility = View.VISIBLE
    }

    // 初回起動の吹き出し非表示
    private fun closeFirstVisit() {
        mFirstVisitBubble.visibility = View.GONE
        mFirstVisitLayout.visibility = View.GONE
        mTransBackGround.visibility = View.GONE
    }

    /**
     * スコア登録(ラウンド登録[ラウンド情報＋コア情報＋スコア情報])
     * */
    private fun roundRegisterResponse(result: RoundRegistResponseType?) {
        // The response may arrive after the activity has begun finishing; views and DAOs are not
        // touched then.
        if (isFinishing)
            return
        // スコア登録中処理消す
        mProgressReadingLayout.visibility = View.GONE
        mProgressReadingLayout.setOnTouchListener(null)

        if (result != null) {
            // An HTTP error code takes priority over the status string, even when status is "OK".
            if(result.statusCode >= 400) {
                showDialogStatusCode(result.statusCode)
            } else if ("OK" == result.status) {
                //Adobe analytics（スコア送信完了）
                SiteCatalystWrapper.getInstance(application).trackSCORE11(UrlCdUtils.get(application), isCalculator)
                SiteCatalystWrapper.getInstance(application).trackLocation(UrlCdUtils.get(application))

                // スコアカセットテーブル全件削除
                mScoreFormCassetteDao!!.deleteAll()
                // スコアカセット登録用テーブル全件削除
                mScoreRequestCassetteDao!!.deleteAll()
                // ユーザーの成績を取得
                doScoreHistory()
            } else if ("AUTH_FAILED" == result.status) {
                setLoginFirstPageUrl(
                        "799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd")
                //アプリ側クッキークリア
                clearCookie()
                //再ログイン処理
                login()
            } else if ("INVALID_OPERATION" == result.status) {
                // 予約IDが無効
                if (mScoreRequestCassetteDao == null) {
                    // スコアカセット登録用DAO設定
                    mScoreRequestCassetteDao = ScoreRequestCassetteDao(this, classLoader)
                }
                // DBからデータ取得(スコアカセット登録用)
                val requestCassetteList = mScoreRequestCassetteDao!!.findAll()
                // If nothing is stored, nothing is re-sent and the overlay stays hidden.
                if (requestCassetteList != null && requestCassetteList.isNotEmpty()) {
                    val req: RoundScoreDataWsRequestDto = requestCassetteList[0]!!
                    // スコア登録区分に2設定(新規登録のみ)
                    req.scoreInsertType = "2"
                    req.reserveId = null

                    // スコアカセット登録用テーブル更新
                    mScoreRequestCassetteDao!!.insert(req, "1")
                    // スコア登録(新規登録のみ)
                    doScoreStore()
                }
            } else {
                showDialogStatusCode(result.statusCode)
            }
        } else {
            // A missing response shows dialog 101.
            showDialogFragment(101)
        }
    }

    /**
     * スコア登録(ラウンド更新)
     * */
    private fun roundUpdateResponse(result: RoundUpdateResponseType?) {
        if (isFinishing) return
        // スコア登録中処理消す
        mProgressReadingLayout.visibility = View.GONE
        mProgressReadingLayout.setOnTouchListener(null)

        if (result != null) {
            if(result.statusCode >= 400) {
                showDialogStatusCode(result.statusCode)
            } else if ("OK" == result.status) {
                // スコアカセットテーブル全件削除
                mScoreFormCassetteDao!!.deleteAll()
                // スコアカセット登録用テーブル全件削除
                mScoreRequestCassetteDao!!.deleteAll()
                // ユーザーの成績を取得
                doScoreHistory()
            } else if ("AUTH_FAILED" == result.status) {
                setLoginFirstPageUrl(
                        "799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd")
                //アプリ側クッキークリア
                clearCookie()
                //再ログイン処理
                login()
            } else {
                showDialogStatusCode(result.statusCode)
            }
        } else {
            showDialogFragment(101)
        }
    }

    /**
     * スコア登録(ワンタイムトークン取得)
     */
    private fun onetimeTokenRequestCoroutines(result: OnetimeTokenWsResponseDto?) {
        if (result != null) {
            if (result.statusCode >= 400) {
                invalidProgressReading()
                showDialogStatusCode(result.statusCode)
            } else if (result.status == "OK") {
                registerScore(result)
            } else if ("AUTH_FAILED" == result.status) {
                setLoginFirstPageUrl(
                    "799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd")
                clearCookie() //アプリ側クッキークリア
                login()
            } else {
                invalidProgressReading()
                showDialogStatusCode(result.statusCode)
            }
        } else {
            invalidProgressReading()
            showDialogFragment(101)
        }
    }

    /**
     * スコア情報カセットにスコア情報更新
     */
    private fun scoreSaveResponseCoroutines(result: ScoreSaveResponseDto?) {
        mProgressReadingLayout.visibility = View.GONE
        mProgressReadingLayout.setOnTouchListener(null)
        // スコア入力中ラベル消す
        mMakingScoreLabel.visibility = View.GONE

        log("TEST", "＜＜scoreSaveResponse")

        // データを場当たり的に更新
        if (mScoreFormCassetteDao != null) {
            mAdapter!!.initList(mScoreFormCassetteDao!!)
        }
        mAdapter!!.notifyDataSetChanged()

        coreFormList = mScoreFormCassetteDao!!.findAll()
        // The hole adapter is rebuilt from the freshly read list rather than refreshed in place.
        mScoreHoleRecyclerAdapter = ScoreHoleRecyclerAdapter(applicationContext,coreFormList)
        mScoreHoleRecyclerAdapter.setOnItemClickListener(this)
        mHoleRecycler.adapter = mScoreHoleRecyclerAdapter

        // ページ遷移
        setCurrentItem()
    }

    private fun cardResult(result: ActivityResult) {
        // -1 is Activity.RESULT_OK. getInt returns 0 when the key is absent.
        if (result.resultCode == -1 && result.data != null && result.data!!.extras != null) {
            val index = result.data!!.extras!!.getInt("SCORECARD_RESULT_INDEX")
            // The index is applied only when the pager has that many pages.
            if (mAdapter!!.count > index) {
                mViewPager.currentItem = index
                mCurrentItem = index
            }
        }
    }
}
