/*
 * Fetches invitation-ticket data and shows up to two ticket banners, or an out-of-period, error or
 * progress panel in their place. onCreate sizes both banner images from the screen width, wires
 * the tap listeners, starts in the cleared state and may leave at once for the launch activity,
 * depending on saved preferences. Each onResume starts a fetch in a lifecycle coroutine, and its
 * result goes through show, which fills each banner and picks a panel through showPanel. Banner
 * taps, the entry button and the redirect all cancel any running fetch before starting another
 * activity. One shared flag, reset after 500 ms, blocks repeated taps across all three tap
 * targets.
 */
package jp.co.solnevan.jalangolf.activity.ticket

import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager

import java.text.MessageFormat

import jp.co.solnevan.jalangolf.JalanGolfConstants
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.activity.webpage.WebPageActivity
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.util.WebImageView
import jp.co.solnevan.jalangolf.ws.dto.request.TicketInfoRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.TiketResponseType
import jp.co.solnevan.jalangolf.ws.task.TicketInfoRequestTaskCoroutines

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import calvizo.core.util.ApplicationUtil

/**
 * 招待券画面. <br>
 *
 */
class TicketActivity : AbstractAuthActivity() {

    /*
		 メンバ変数.
	 */
    private var ticketInfoRequestJob: Job? = null

    /**
     * All views below are bound in onCreate; as lateinit fields, any use before that would throw.
     */
    private lateinit var freeTicketPanel: LinearLayout

    private lateinit var freeTicketImage: WebImageView

    private lateinit var freeTicketNoDataPanel: LinearLayout

    private lateinit var freeTicketNoDataText: TextView

    private lateinit var  freeTicketUpdateDate: TextView

    private lateinit var ticketPanel: LinearLayout

    private lateinit var ticketImage: WebImageView

    private lateinit var ticketNoDataPanel: LinearLayout

    private lateinit var ticketNoDataText: TextView

    private lateinit var  ticketUpdateDate: TextView

    private lateinit var nonDataPanel: RelativeLayout

    private lateinit var noDataText: TextView

    private lateinit var noDataText2: TextView

    private lateinit var errorPanel: LinearLayout

    private lateinit var errorButton: FrameLayout

    private lateinit var progressPanel: RelativeLayout

    /**
     * Replaced with a new instance on every ticketInfo call, so each fetch uses its own task
     * object.
     */
    private lateinit var ticketInfoRequestTask : TicketInfoRequestTaskCoroutines

    private lateinit var entryLayout: LinearLayout

    /**
     * Both params objects give a banner the computed width and a third of it as height, with
     * bannerPadding as side margins.
     */
    private lateinit var params: RelativeLayout.LayoutParams

    private lateinit var params2: RelativeLayout.LayoutParams

    /**
     * 横幅
     */
    private var imageSizeWidth = 0

    /**
     * PADDING値の保持
     */
    private var bannerPadding = 0

    /*
		定数
	*/
    companion object {

        /**
         * Mode codes for showPanel: 1 is normal, 2 out of period, 9 the initial cleared state and
         * 99 the error state.
         */
        private const val CAMPAIGN_AVAILABLE = 1

        private const val NOT_CAMPAIGN_AVAILABLE = 2

        private const val CAMPAIGN_CLEAR = 9

        private const val ERROR_PANEL = 99

        /**
         * Given in dp and turned into pixels in onCreate with the display's scaledDensity.
         */
        private const val BANNER_PADDING_DP = 10

    }

    /**
     * Shared by the entry button and both banners, so a tap on any one blocks taps on all three
     * until isClickedOff resets it.
     */
    private var isEntryHistoryClicked = false

    /*
    	 画面イベント.
     */
    /**
     * 画面を生成する
     *
     * @param savedInstanceState
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        /* super */
        super.onCreate(savedInstanceState)
        // 画面レイアウトをViewに設定
        setContentView(R.layout.activity_ticket)
        //ツールバーの設定
        if (this.intent != null) {
            // When the PUSH_STARTUP_TICKET extra is true, the toolbar shows a close icon;
            // otherwise it shows a back icon.
            if (this.intent.getBooleanExtra("PUSH_STARTUP_TICKET", false)) {
                setToolbar(R.id.tool_bar, R.string.Ticket_Title_Label, R.drawable.ic_close)
            } else {
                setToolbar(R.id.tool_bar, R.string.Ticket_Title_Label, R.drawable.ic_back)
            }
        } else {
            // A null intent gets the same back icon as a missing or false extra.
            setToolbar(R.id.tool_bar, R.string.Ticket_Title_Label, R.drawable.ic_back)
        }

        //コンポネートの取得//
        //コンポネートサイズの決定//
        val display = this.windowManager.defaultDisplay
        val outSize = Point()
        // getSize fills outSize with the display size in pixels; only its width is used.
        display.getSize(outSize)
        val metrics = DisplayMetrics()
        this.windowManager.defaultDisplay.getMetrics(metrics)
        // Example: scaledDensity 3.0 gives 30 px padding, and a 1080 px wide screen then gives
        // imageSizeWidth 1080 - 60 = 1020.
        this.bannerPadding = (BANNER_PADDING_DP * metrics.scaledDensity).toInt()
        //画像のサイズの決定
        this.imageSizeWidth = outSize.x - this.bannerPadding * 2

        //無料招待券
        freeTicketPanel = findViewById(R.id.free_ticket_panel)
        freeTicketImage = findViewById(R.id.free_ticket_image)
        // With width 1020 the banner box is 1020 x 340; FIT_XY stretches the loaded image to fill
        // it exactly.
        params = RelativeLayout.LayoutParams(this.imageSizeWidth, this.imageSizeWidth / 3)
        params.setMargins(this.bannerPadding, 0, this.bannerPadding, 0)
        freeTicketImage.layoutParams = params
        freeTicketImage.setScaleType(ImageView.ScaleType.FIT_XY)
        freeTicketNoDataPanel = findViewById(R.id.free_ticket_no_data_panel)
        freeTicketNoDataText = findViewById(R.id.free_ticket_no_data_text)

        //チケット
        ticketPanel = findViewById(R.id.ticket_panel)
        ticketImage = findViewById(R.id.ticket_image)
        params2 = RelativeLayout.LayoutParams(this.imageSizeWidth, this.imageSizeWidth / 3)
        params2.setMargins(this.bannerPadding, 0, this.bannerPadding, 0)
        ticketImage.layoutParams = params2
        ticketImage.setScaleType(ImageView.ScaleType.FIT_XY)
        ticketNoDataPanel = findViewById(R.id.ticket_no_data_panel)
        ticketNoDataText = findViewById(R.id.ticket_no_data_text)

        entryLayout = findViewById(R.id.entry_layout)
        // Ignores the tap while the shared flag is set, then sets it before starting the entry
        // flow.
        entryLayout.setOnClickListener {
            if (isEntryHistoryClicked) return@setOnClickListener
            isClickedOff()
            campaignEntry()
        }

        //キャンペーン受け付け期間外
        nonDataPanel = findViewById(R.id.non_datat_panel)
        noDataText = findViewById(R.id.no_data_text)
        noDataText2 = findViewById(R.id.no_data_text2)

        //エラー
        errorPanel = findViewById(R.id.ErrorMessagePanel)
        errorButton = findViewById(R.id.ReadErrorButton)
        // Retry hides the error panel, shows progress and fetches again; progressPanel is assigned
        // further down in onCreate, before any click can run.
        errorButton.setOnClickListener {
            errorPanel.visibility = View.GONE
            progressPanel.visibility = View.VISIBLE
            ticketInfo()
        }

        //プログレス
        progressPanel = findViewById(R.id.progress_reading_layout)

        //バナー更新日付
        freeTicketUpdateDate = findViewById(R.id.activity_free_update)
        ticketUpdateDate = findViewById(R.id.activity_ticket_update)

        //デフォルト設定CHECK
        showPanel(CAMPAIGN_CLEAR)

        // May start the launch activity and finish this one, so the rest of the screen setup can
        // be thrown away.
        checkStartStatus()

        // Pads the root layout by the system-bar insets so content is not drawn under the status
        // or navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.ticket_layout)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
    }


    override fun onResume() {
        /* super */
        super.onResume()

        // Fetches on every resume, so coming back from a web page refreshes the banners.
        ticketInfo()
        val sc = SiteCatalystWrapper.getInstance(this.application)
        // Reports a ticket-screen view on each resume, not only on first creation.
        sc.trackTicket()
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Builds mFirstPageUrl from the login URL format string, filled with the site domain and the
     * given state.
     */
    override fun setLoginFirstPageUrl(state: String) {
        val formt = this.getString(R.string.format_oidc_login_url)
        mFirstPageUrl = String.format(formt, WsSettings.getSiteDomain(this), state)
    }

    /**
     * ステータスの確認
     *
     */
    private fun checkStartStatus(){
        val pref = PreferenceManager.getDefaultSharedPreferences(this)
        val tutorialStatus = pref.getInt("tutorialStatus", 0)
        val isFinishMasterRecordsInsert = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("masterRecordsInsertFinish", false)
        // Missing master records, or tutorialStatus 1, both send the user to the launch activity;
        // any other status is overwritten with 2.
        if (!isFinishMasterRecordsInsert) {
            this.clearTopSplash()
        } else if (1 == tutorialStatus) {
            this.clearTopSplash()
        } else {
            // チュートリアル状態を2に更新
            val editor = pref.edit()
            editor.putInt("tutorialStatus", 2)
            // commit writes synchronously, so the new status is stored before onCreate goes on.
            editor.commit()
        }

    }


    /*
     通信系
  */
    /**
     * TicketInfoにて必要な招待券情報の取得を行う.
     *
     */
    private fun ticketInfo() {
        // Offline: progress is hidden and the normal panel shown with whatever the views held
        // before, plus a dialog; dismissing it calls show(null), which changes nothing.
        val isNetworkConnected = ApplicationUtil.isNetworkConnected(applicationContext)

        if (!isNetworkConnected) {
            progressPanel.visibility = View.GONE
            showPanel(CAMPAIGN_AVAILABLE)
            this.showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE)
            return
        }

        //チケット情報のタスクを生成
        val ticketInfoRequestDto = TicketInfoRequestDto()

        // プログレスバーを表示
        progressPanel.visibility = View.VISIBLE

        // Cancelling the earlier job keeps two fetches from racing to update the same views.
        ticketInfoRequestJob?.cancel()

        ticketInfoRequestTask = TicketInfoRequestTaskCoroutines(applicationContext)

        // lifecycleScope runs this block on the main thread and cancels it when the activity is
        // destroyed, so the view updates here run on the UI thread.
        ticketInfoRequestJob = lifecycleScope.launch {
            val result = ticketInfoRequestTask.doInBackground(arrayOf(ticketInfoRequestDto))

            // プログレスバーを非表示
            progressPanel.visibility = View.GONE

            // A null result passes through show without changing the panels, leaving only the
            // progress panel hidden.
            show(result)
        }
    }

    /**
     *  画面への内容の描画を行う
     *
     */
    private fun show(ticketResponse: TiketResponseType?) {

        if (ticketResponse != null) {
            // A response without ticketInfo is treated as an error and shows the retry panel.
            if (ticketResponse.ticketInfo == null) {
                showPanel(ERROR_PANEL)
            } else {
                //チェック
                var isFreeTicket = false
                var isActiveTicket = false

                // The listener is cleared first so a banner that is now hidden keeps no URL from
                // an earlier response.
                freeTicketImage.setOnClickListener(null)

                //無料招待券
                if (ticketResponse.ticketInfo!!.freeTicket != null) {
                    val freeTiket = ticketResponse.ticketInfo!!.freeTicket
                    // Only "1" shows the banner; "0" and any other value both show the not-exist
                    // text from the response.
                    if (freeTiket!!.freeTicketExistFlg == "1") {
                        isFreeTicket = true
                        freeTicketNoDataPanel.visibility = View.GONE
                        var freeUpdateDate = freeTiket.freeTicketPublishTermDate
                        // Example: a term date of "2024/01/31" (illustrative) becomes
                        // "2024/01/31更新".
                        freeUpdateDate = convertStringDate(freeUpdateDate)
                        freeTicketUpdateDate.text = freeUpdateDate
                        freeTicketImage.visibility = View.VISIBLE
                        freeTicketImage.setUri(freeTiket.freeTicketBannerUrl)
                        freeTicketImage.setDefaultImageId(R.drawable.image_failed_300_100)
                        freeTicketImage.setLollipopEffect(true)
                        freeTicketImage.show(false, false)
                        // The lambda captures freeTiket, so a tap opens the move URL from this
                        // response even after a later fetch starts.
                        freeTicketImage.setOnClickListener {
                            if (isEntryHistoryClicked) return@setOnClickListener
                            isClickedOff()
                            val url = freeTiket.freeTicketMoveUrl
                            this.ticket(url)
                        }
                    } else if (freeTiket.freeTicketExistFlg == "0") {
                        isFreeTicket = false
                        freeTicketImage.visibility = View.GONE
                        freeTicketNoDataPanel.visibility = View.VISIBLE
                        freeTicketNoDataText.text = freeTiket.freeTicketNotExistText
                    } else {
                        // Same display as the "0" case; only an exact "1" counts as available.
                        isFreeTicket = false
                        freeTicketImage.visibility = View.GONE
                        freeTicketNoDataPanel.visibility = View.VISIBLE
                        freeTicketNoDataText.text = freeTiket.freeTicketNotExistText
                    }
                }

                ticketImage.setOnClickListener(null)

                // If a section is null in the response, its views keep their state from the
                // previous show call.
                if (ticketResponse.ticketInfo!!.ticket != null) {
                    val ticket = ticketResponse.ticketInfo!!.ticket
                    if (ticket!!.ticketExistFlg == "1") {
                        isActiveTicket = true
                        var freeUpdateDate = ticket.ticketPublishTermDate
                        freeUpdateDate = this.convertStringDate(freeUpdateDate)
                        ticketUpdateDate.text = freeUpdateDate
                        ticketImage.visibility = View.VISIBLE
                        ticketImage.setUri(ticket.ticketBannerUrl)
                        ticketImage.setDefaultImageId(R.drawable.image_failed_300_100)
                        ticketImage.setLollipopEffect(true)
                        ticketImage.show(false, false)
                        ticketImage.visibility = View.VISIBLE
                        ticketNoDataPanel.visibility = View.GONE
                        ticketImage.setOnClickListener {
                            if (isEntryHistoryClicked) return@setOnClickListener
                            isClickedOff()
                            val url = ticket.ticketMoveUrl
                            this.ticket(url)
                        }
                    } else if (ticket.ticketExistFlg == "0") {
                        isActiveTicket = false
                        ticketImage.visibility = View.GONE
                        ticketNoDataPanel.visibility = View.VISIBLE
                        ticketNoDataText.text = ticket.ticketNotExistText
                    } else {
                        isActiveTicket = false
                        ticketImage.visibility = View.GONE
                        ticketNoDataPanel.visibility = View.VISIBLE
                        ticketNoDataText.text = ticket.ticketNotExistText
                    }
                }

                // Either banner being available is enough for the normal panel; all three inner
                // branches choose the same mode.
                if (isActiveTicket || isFreeTicket) {
                    if (isFreeTicket) {
                        showPanel(CAMPAIGN_AVAILABLE)
                    } else if (isActiveTicket) {
                        showPanel(CAMPAIGN_AVAILABLE)
                    } else {
                        showPanel(CAMPAIGN_AVAILABLE)
                    }
                } else {
                    // Both sections missing or unavailable hides the ticket panels and shows two
                    // fixed out-of-period messages.
                    showPanel(NOT_CAMPAIGN_AVAILABLE)
                    noDataText.text = getString(R.string.Ticket_Content_NoData1)
                    noDataText2.text = getString(R.string.Ticket_Content_NoData2)
                }
            }
        }
    }

    /**
     * キャンペーンの状態ごとの画面表示
     *
     * @param mode 1:招待券あり, 2:期間外, 9:初期状態, 99:エラー
     *
     */
    private fun showPanel(mode: Int){
        // A mode outside the four constants leaves all visibilities unchanged.
        when(mode) {
            CAMPAIGN_AVAILABLE -> {
                //通常状態
                freeTicketPanel.visibility  = View.VISIBLE
                ticketPanel.visibility = View.VISIBLE
                nonDataPanel.visibility = View.GONE
                errorPanel.visibility = View.GONE
            }
            NOT_CAMPAIGN_AVAILABLE -> {
                //全招待券期間外
                freeTicketPanel.visibility = View.GONE
                ticketPanel.visibility = View.GONE
                nonDataPanel.visibility = View.VISIBLE
                errorPanel.visibility = View.GONE
            }
            CAMPAIGN_CLEAR -> {
                //デフォルト状態
                freeTicketPanel.visibility = View.GONE
                ticketPanel.visibility = View.GONE
                nonDataPanel.visibility = View.GONE
                errorPanel.visibility = View.GONE
            }
            // INVISIBLE rather than GONE keeps the ticket panels' space in the layout while the
            // error panel shows.
            ERROR_PANEL -> {
                //エラー状態
                freeTicketPanel.visibility = View.INVISIBLE
                ticketPanel.visibility = View.INVISIBLE
                nonDataPanel.visibility = View.GONE
                errorPanel.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 日付文字列に更新を付け加える
     *
     */
    private fun convertStringDate(inDate: String): String{
        // Appends a fixed suffix to the date text the server sent, with no parsing or formatting.
        return inDate+"更新"
    }

    /**
     *  招待券のページをWebPageActivityで開く
     *
     *  @param url_type 開くURL
     *
     */
    private fun ticket(url_type: String){

        // 実行中の招待券情報取得を中止
        ticketInfoRequestJob?.cancel()

        // The Param object is stored under its class's canonical name as the extra key.
        val param = WebPageActivity.Param()
        param.url = url_type
        val intent = Intent(this, WebPageActivity::class.java)
        intent.putExtra(WebPageActivity.Param::class.java.canonicalName, param)
        startActivity(intent)
    }


    // 参加する

    /**
     *
     *  キャンペーンに参加するボタンを押した時の挙動
     *  ログインの有無によって異なる挙動する
     *
     */
    private fun campaignEntry() {

        // 実行中の招待券情報取得を中止
        ticketInfoRequestJob?.cancel()

        if (loginStatus()) {


            val param = WebPageActivity.Param()
            val url = WsSettings.getApiProtocol(this.applicationContext)+"{0}/my/campaignEntry/"
            param.url = MessageFormat.format(url, WsSettings.getSiteDomain(this))
            val intent = Intent(this, WebPageActivity::class.java)
            intent.putExtra(WebPageActivity.Param::class.java.canonicalName, param)
            startActivity(intent)

        } else {
            // Not logged in: a fixed state string goes into the login URL through
            // setLoginFirstPageUrl, then login() starts the login flow.
            setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce246939a4bce7e0574a080c98a01017a7a3711ea2d18342dfc9f2248d4cfc69b7a0ed")
            login()
        }

    }

    /**
     *
     * MainActivityを呼び出す.
     *
     */
    private fun clearTopSplash() {

        // 実行中の招待券情報取得を中止
        ticketInfoRequestJob?.cancel()

        val pm = packageManager
        // Asks for the launch intent of this app's package, then starts a copy of it and finishes
        // this activity.
        val i = pm.getLaunchIntentForPackage("jp.co.solnevan.jalangolf")

        startActivity(Intent(i))
        finish()
    }

    override fun onDismiss(id: Int) {
        // Clears the dialog flag; for the network-error dialog it also calls show(null), which
        // returns without changing the panels.
        mShowDialog = false
        if (id == JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE) this.show(null)
    }

    /**
     * 連続クリック抑止
     *
     */
    private fun isClickedOff() {
        isEntryHistoryClicked = true
        // The flag resets on the main looper 500 ms later, whichever target was tapped.
        Handler(Looper.getMainLooper()).postDelayed({isEntryHistoryClicked = false}, 500)
    }
}
