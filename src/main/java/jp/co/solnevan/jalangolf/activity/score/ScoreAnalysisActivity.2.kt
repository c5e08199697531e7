package jp.co.solnevan.jalangolf.activity.score

import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.common.util.CollectionUtils
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.activity.dialogutil.AbstractDialogFragment
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface
import jp.co.solnevan.jalangolf.dto.ScoreAnalysisDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RoundAnalysisResponseType
import calvizo.core.util.StringUtil

class ScoreAnalysisActivity : AbstractAuthActivity(),
                              View.OnClickListener,
                              View.OnTouchListener,
                              DialogItemClickListenerInterface {
    /**
     * Term codes are sent as strings. Dialog row n requests these codes in order: "0", "7", "8",
     * "9", "10", "1", "2", "3", "11", then "12" for every year row.
     */
    companion object {
        private const val ORDER_COSE:        String = "0"
        private const val ORDER_PAR:         String = "1"
        private const val ORDER_RECENT:  String = "2"
        private const val ORDER_PREVIOUS:    String = "3"
        private const val ORDER_YEAR:        String = "12"
    }

    private lateinit var mErrorMessagePanel:        View
    private lateinit var mReadErrorButton:          View
    private lateinit var mButtonCondition:          View
    private lateinit var golfSelect:                LinearLayout
    private lateinit var mToolbarView:              View
    private lateinit var mHeader:                  TextView

    private var mScoreAnalysisDto:                         ScoreAnalysisDto? = null
    private var dialogFragment:               AbstractDialogFragment? = null
    private var mListMenuStatus:                    Boolean = true
    private var mRoundAnalysisResponseType: RoundAnalysisResponseType? = null

    /**
     * @inheritdoc
     */
    override fun setLoginFirstPageUrl(state: String) {
        val url = this.getString(R.string.format_oidc_login_url)
        // The format string takes the site domain first and the state second.
        mFirstPageUrl = String.format(url, WsSettings.getSiteDomain(this), state)
    }

    /**
     * @inheritdoc
     */
    override fun doRequest() {
        this.requestScoreAnalysisCoroutines()
    }

    /**
     * スコア分析
     */
    private fun startScoreAnalysis() {
        this.headerText()
        this.restoreTextLabel()
        this.doRequest()
    }

    /**
     * 注文を実行します。
     * @param scoreTerm 集計期間
     * @param year 年
     */
    private fun requestOrder(scoreTerm : String, year : String) {
        // mScoreAnalysisDto must already be set; the !! throws otherwise.
        mScoreAnalysisDto!!.scoreTerm = scoreTerm
        // The year is kept only for ORDER_YEAR. Any other term clears it, so an earlier year
        // cannot carry over into a different term.
        if (ORDER_YEAR == mScoreAnalysisDto!!.scoreTerm) {
            mScoreAnalysisDto!!.year = year
        } else {
            mScoreAnalysisDto!!.year = ""
        }
        this.requestOrder()
    }
    /**
     * 注文を実行します。
     */
    private fun requestOrder() {
        // The header is updated before the request, so it shows the new term while the data is
        // loading.
        this.headerText()
        this.requestScoreAnalysisCoroutines()
    }

    /**
     * ヘッダーテキストメソッド
     */
    private fun headerText() {
        // ヘッダーテキスト
        if (mScoreAnalysisDto!!.getScoreTerm() == null) {
            mHeader.text = (getString(R.string.ScoreList_Menu1_Label) + " " + mScoreAnalysisDto!!.clubName)
        } else if (ORDER_COSE == mScoreAnalysisDto!!.getScoreTerm()) {
            mHeader.text = (getString(R.string.ScoreList_Menu1_Label) + " " + mScoreAnalysisDto!!.clubName)
        } else if ("7" == mScoreAnalysisDto!!.getScoreTerm()) {
            mHeader.text = (getString(R.string.ScoreList_Menu2_Label) + " " + mScoreAnalysisDto!!.clubName)
        } else if ("8" == mScoreAnalysisDto!!.getScoreTerm()) {
            mHeader.text = (getString(R.string.ScoreList_Menu3_Label) + " " + mScoreAnalysisDto!!.clubName)
        } else if ("9" == mScoreAnalysisDto!!.getScoreTerm()) {
            mHeader.text = (getString(R.string.ScoreList_Menu4_Label) + " " + mScoreAnalysisDto!!.clubName)
        } else if ("10" == mScoreAnalysisDto!!.getScoreTerm()) {
            mHeader.text = (getString(R.string.ScoreList_Menu5_Label) + " " + mScoreAnalysisDto!!.clubName)
        } else if (ORDER_PAR == mScoreAnalysisDto!!.getScoreTerm()) {
            mHeader.text = (getString(R.string.ScoreList_Menu6_Label) + " " + mScoreAnalysisDto!!.clubName)
        } else if (ORDER_RECENT == mScoreAnalysisDto!!.getScoreTerm()) {
            mHeader.text = (getString(R.string.ScoreList_Menu7_Label) + " " + mScoreAnalysisDto!!.clubName)
        } else if (ORDER_PREVIOUS == mScoreAnalysisDto!!.getScoreTerm()) {
            mHeader.text = (getString(R.string.ScoreList_Menu8_Label) + " " + mScoreAnalysisDto!!.clubName)
        } else if ("11" == mScoreAnalysisDto!!.getScoreTerm()) {
            mHeader.text = (getString(R.string.ScoreList_Menu9_Label) + " " + mScoreAnalysisDto!!.clubName)
        } else if (ORDER_YEAR == mScoreAnalysisDto!!.getScoreTerm()) {
            // With an empty year the header is left as it was, since there is no year to show.
            if (StringUtil.isNotEmpty(mScoreAnalysisDto!!.getYear())){
                mHeader.text = (mScoreAnalysisDto!!.getYear() + "年 " + mScoreAnalysisDto!!.clubName)
            }
        } else {
            mHeader.text = (getString(R.string.ScoreList_Menu1_Label) + " " + mScoreAnalysisDto!!.clubName)
        }
    }

    /**
     * @inheritdoc
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // Touches on the toolbar are consumed here so they do not reach the views beneath it.
        if (view == mToolbarView) {
            // ツールバーへのタッチはここで消費する
            return true
        }

        return false
    }

    /**
     * @inheritdoc
     */
    override fun onClick(v: View){
        if (v == mReadErrorButton) {
            // エラー時の再読み込みボタンが押された
            mErrorMessagePanel!!.visibility = View.GONE
            requestScoreAnalysisCoroutines()
        }

        // The menu and club buttons respond only while mListMenuStatus is true. The reload button
        // above is handled regardless.
        if (mListMenuStatus){
            if(v == mButtonCondition){
                menuActionButton()
            } else if (v == golfSelect){
                clubName()
            }
        }
        // super.onClick runs for every view after the handling here.
        super.onClick(v)
    }

    /**
     * @inheritdoc
     */
    override fun onDialogItemClick(itemClickListenerId: Int, position: Int){
        // Only the term selection dialog (id 0) is handled; other listener ids are ignored.
        if (itemClickListenerId == 0) { // 注文種類選択ダイアログ
            var year = ""
            if (position == 0){
                dialogFragment!!.dismissDialog()
                this.requestOrder(ORDER_COSE,year)
            } else if (position == 1){
                dialogFragment!!.dismissDialog()
                this.requestOrder("7", year)
            } else if (position == 2){
                dialogFragment!!.dismissDialog()
                this.requestOrder("8", year)
            } else if (position == 3){
                dialogFragment!!.dismissDialog()
                this.requestOrder("9", year)
            } else if (position == 4){
                dialogFragment!!.dismissDialog()
                this.requestOrder("10", year)
            } else if (position == 5){
                dialogFragment!!.dismissDialog()
                this.requestOrder(ORDER_PAR, year)
            } else if (position == 6){
                dialogFragment!!.dismissDialog()
                this.requestOrder(ORDER_RECENT, year)
            } else if (position == 7){
                dialogFragment!!.dismissDialog()
                this.requestOrder(ORDER_PREVIOUS, year)
            } else if (position == 8){
                dialogFragment!!.dismissDialog()
                this.requestOrder("11", year)
            } else if (position >= 9){ // どの年か
                dialogFragment!!.dismissDialog()
                if (mRoundAnalysisResponseType != null){
                    if (!CollectionUtils.isEmpty(mRoundAnalysisResponseType!!.yearList)) {
                        // Dialog rows 0 to 8 are the fixed terms, so row 9 and below map onto
                        // yearList from its start: row 9 gives yearList[0], row 11 gives
                        // yearList[2]. With no response or an empty list, year stays "" and
                        // ORDER_YEAR is still requested.
                        year = mRoundAnalysisResponseType!!.yearList!![position - 9].toString()
                    }
                }
                this.requestOrder(ORDER_YEAR, year)
            }
        }
    }
}
