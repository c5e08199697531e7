/*
 * Hosts the club detail screen as four tabs in a ViewFlipper chosen through a RadioGroup: 0
 * detail, 1 plans, 2 course, 3 reviews. onCreate finds the views and wires listeners. It reads the
 * launch intent or saved state into mCourseListDto and mClubSearchDto, sets up the footer buttons,
 * hands the search condition to the plan-list fragment, and then picks the starting tab. The
 * favourite button updates the local SQLite table through ClipDao. Depending on the user, it first
 * calls a favourites sync API (logged in) or a push-notification registration API (device UUID)
 * from lifecycleScope coroutines; their responses update the database, icon, snackbar and Firebase
 * topic. Other helpers open reservation web pages, play the floating-coupon scale animations with
 * a one-time auto close, and slide the viewer-count banners in and out.
 */
package jp.co.solnevan.jalangolf.activity.coursedetail

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging

import java.text.MessageFormat
import java.util.Date

import jp.co.solnevan.jalangolf.ProgressDialog
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.activity.AppIndexingRecieveActitivy
import jp.co.solnevan.jalangolf.activity.bookmark.BookmarkActivity
import jp.co.solnevan.jalangolf.activity.browsehistory.BrowseHistoryActivity
import jp.co.solnevan.jalangolf.activity.clublist.ClubListActivity
import jp.co.solnevan.jalangolf.activity.considerlist.ConsiderListActivity
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.activity.description.IconDescriptionActivity
import jp.co.solnevan.jalangolf.activity.score.ScoreReserveListActivity
import jp.co.solnevan.jalangolf.activity.searchcondition.SearchConditionActivity
import jp.co.solnevan.jalangolf.activity.webpage.WebPageActivity
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.ds.dao.BrowseHistoryDao
import jp.co.solnevan.jalangolf.ds.dao.ClipDao
import jp.co.solnevan.jalangolf.dto.AllSyncClubDto
import jp.co.solnevan.jalangolf.dto.CalendarDto
import jp.co.solnevan.jalangolf.dto.ClipDto
import jp.co.solnevan.jalangolf.dto.ClubDto
import jp.co.solnevan.jalangolf.dto.ClubSearchDto
import jp.co.solnevan.jalangolf.dto.CourseListDto
import jp.co.solnevan.jalangolf.dto.PlanDto
import jp.co.solnevan.jalangolf.dto.PushSettingDto
import jp.co.solnevan.jalangolf.dto.request.NotificationRegisterRequestDto
import jp.co.solnevan.jalangolf.fragment.planlist.PlanlistController
import jp.co.solnevan.jalangolf.fragment.planlist.PlanlistFragment
import jp.co.solnevan.jalangolf.fragment.ratinglist.RatingController
import jp.co.solnevan.jalangolf.util.AuthUtil
import jp.co.solnevan.jalangolf.util.CipherAccessTokenUtils
import jp.co.solnevan.jalangolf.util.FavoriteSyncUtil
import jp.co.solnevan.jalangolf.util.FirebaseAnalyticsUtils
import jp.co.solnevan.jalangolf.util.JGFDateUtils
import jp.co.solnevan.jalangolf.util.LogoutUtils
import jp.co.solnevan.jalangolf.util.PlayDateUtils
import jp.co.solnevan.jalangolf.util.TemplateStringUtils
import jp.co.solnevan.jalangolf.ws.dto.request.json.UnitSyncRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FavoriteUnitSyncResponseType
import jp.co.solnevan.jalangolf.ws.task.FavoriteUnitSyncRequestTask
import jp.co.solnevan.jalangolf.ws.task.NotificationRegisterRequestTask
import jp.co.solnevan.jalangolf.ws.task.coroutines.FavoriteUnitSyncRequestCoroutines
import jp.co.solnevan.jalangolf.ws.task.coroutines.NotificationRegisterRequestCoroutines
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import calvizo.core.exception.R2SystemException
import calvizo.core.util.ApplicationUtil
import calvizo.core.util.CipherUtil
import calvizo.core.util.DateUtil
import calvizo.core.util.StringUtil
import calvizo.core.util.ToastUtil

/**
 * コース詳細画面のActivity基底クラス
 */
abstract class AbstractCourseDetailActivity : AbstractAuthActivity(), RadioGroup.OnCheckedChangeListener, View.OnClickListener, View.OnTouchListener, FavoriteUnitSyncRequestTask.FavoriteUnitSyncResponse<FavoriteUnitSyncResponseType?, CourseListDto?>, NotificationRegisterRequestTask.NotificationRegisterResponse<RetroFitWsResponseDto?, CourseListDto?> {

    /** ViewFlipper  */
    protected lateinit var mViewFlipper: ViewFlipper
    /**
     * Made visible behind the progress dialog by showProgressDialog and hidden again by
     * dismissProgressDialog.
     */
    protected lateinit var mDialogBackgroundPanel: FrameLayout
    /**
     * Assigned only in showProgressDialog, so dismissProgressDialog must not run before it, or the
     * lateinit read throws.
     */
    protected lateinit var progressDialog: ProgressDialog

    /**
     * Looked up in init; this class only assigns these coupon text views and never reads them.
     */
    protected lateinit var mLinearRCouponText: LinearLayout
    protected lateinit var mLinearClCouponText: LinearLayout
    /**
     * Nullable in type but dereferenced with !! by the tab handlers and the coupon animations, so
     * the layout must contain this view.
     */
    protected var mLinearRFloatingCouponOpen: LinearLayout? = null
    protected var mLinearClFloatingCouponOpen: LinearLayout? = null

    /** お気に入りアイコン  */
    private lateinit var mImageFavorite: ImageView
    protected lateinit var mImageIcRCouponClose: ImageView
    protected lateinit var mImageIcClCouponClose: ImageView
    /**
     * Gets its click listener only when a close animation finishes, so it does not respond to
     * clicks before the first close.
     */
    protected var mImageRFloatingCouponClose: ImageView? = null
    protected var mImageClFloatingCouponClose: ImageView? = null
    protected lateinit var mTextRCouponMain: TextView
    protected lateinit var mTextClCouponMain: TextView
    protected lateinit var mTextRCouponSub: TextView
    protected lateinit var mTextLabelYen: TextView
    /**
     * Hidden whenever onChangeContentSwitcher moves to the plans tab.
     */
    protected lateinit var mLinearPointUpPlan: LinearLayout

    /** クローズアニメーション  */
    protected var mRFloatingCloseAnimation: ScaleAnimation? = null

    /** クローズアニメーション  */
    protected var mClFloatingCloseAnimation: ScaleAnimation? = null

    /** Fragment操作  */
    protected lateinit var mPlanlistController: PlanlistController

    /** Fragment操作  */
    protected lateinit var mRatingController: RatingController

    /** 選択中のタブ番号  */
    protected var mRadioButtonClickNo = 1

    /**サイトカタリスト処理の実行判定。余計な処理を減らすために呼び出し元にて処理済みの場合は実施しない。  */
    protected var mSiteCatalystWrapper = 1

    /** 「プランを見る」ボタン  */
    private lateinit var mFrameSeePlan: FrameLayout
    /**
     * Set from the "is_club_detail_push" extra and passed on to the plan-list fragment.
     */
    protected var mIsPush = false

    /** URL等の外部から起動されたかどうか  */
    protected var mIsIntentActionView = false

    /** プランの件数  */
    private var mPlanResultsAvailable = 0

    protected var mIsDownFlg = false

    /**
     * setUpLinearLayout and refreshCount are countdowns that setRequestCount lowers by one per
     * call and never takes below 0. refreshButton resets refreshCount to 4.
     */
    protected var setUpLinearLayout = 4

    protected var refreshCount = 0

    /** 閲覧人数表示が閉じられたかどうか  */
    private var isCloseNumberOfViews = false

    /** スライドさせるアニメーション情報  */
    protected lateinit var mAnimationSlideIn: Animation

    /** スライド解除させるアニメーション情報  */
    protected lateinit var mAnimationSlideOut: Animation

    /** AppIndexingから起動された場合  */
    protected var isAppIndexing = false

    /** AppIndexing タブ情報の設定  */
    protected var appIndexingTab = 1

    /** スタートタブ設定  */
    protected var startTab = -1

    /** ポイントアップ条件  */
    protected lateinit var mTextPointUpCondition: TextView
    /**
     * Each request kind keeps at most one AsyncTask or Job. Starting a new one cancels the
     * previous one, and onDestroy cancels the AsyncTasks.
     */
    private var mFavoriteUnitSyncRequestTask: FavoriteUnitSyncRequestTask? = null
    private var mNotificationRegisterRequestTask: NotificationRegisterRequestTask? = null
    private lateinit var mFavoriteUnitSyncRequestCoroutines: FavoriteUnitSyncRequestCoroutines
    private lateinit var mNotificationRegisterRequestCoroutines: NotificationRegisterRequestCoroutines
    /**
     * Launched in lifecycleScope, so they are cancelled with the activity's lifecycle rather than
     * in onDestroy.
     */
    private var mFavoriteUnitSyncRequestJob: Job? = null
    private var mNotificationRegisterRequestJob: Job? = null
    /**
     * Cached result of isClip. bookmark() picks add or remove from it, so insertLocalDb and
     * deleteLocalDb re-read it after every database change.
     */
    private var mIsClip = false
    /**
     * Created once in init and used for inserts, deletes and the synced-club lookup after a
     * successful sync.
     */
    private lateinit var mClipDao: ClipDao

    /** 検索条件用Dto  */
    protected var mClubSearchDto: ClubSearchDto? = null

    /** 遷移元がクラブ一覧画面かどうか  */
    protected var mIsFromClubListActivity = false

    protected lateinit var mRelativeClubContents: RelativeLayout

    protected var mIsUpperFlg = false

    /** 「お気に入り」ボタン  */
    private lateinit var mActionBarClip: View

    /** 「シェア」ボタン  */
    private lateinit var mActionBarShare: View

    /** 表示対象のクラブ情報  */
    protected var mCourseListDto: CourseListDto? = null

    /** Web通信でクラブ情報を取得できていれば、その情報  */
    protected var mClubDto: ClubDto? = null

    /** クーポン(open)表示  */
    protected var mIsDisplayRCouponOpen = false

    /** クーポン(open)表示  */
    protected var mIsDisplayClCouponOpen = false

    /** クーポン(close)表示  */
    protected var mIsDisplayRCouponClose = false

    /** クーポン(close)表示  */
    protected var mIsDisplayClCouponClose = false

    /** クローズアニメーションがキャンセルされたかどうか  */
    protected var mIsRFloatingCloseAnimationCanceled = false

    /** クローズアニメーションがキャンセルされたかどうか  */
    protected var mIsClFloatingCloseAnimationCanceled = false

    /** 自動クローズ  */
    protected var mIsAutoCloseRCoupon = false

    /** 自動クローズ  */
    protected var mIsAutoCloseClCoupon = false

    protected var mIsOnRFloatingCoupon = false

    /** 上部の閲覧人数 閉じるボタン  */
    protected lateinit var mNumberOfViewsTopCloseBtn: ImageView

    /** 上部の閲覧人数  */
    protected lateinit var mNumberOfViewsTop: TextView

    /** 上部の閲覧人数view  */
    protected lateinit var mNumberOfViewsViewTop: View

    /** 下部の閲覧人数 閉じるボタン  */
    protected lateinit var mNumberOfViewsBottomCloseBtn: ImageView

    /** 下部の閲覧人数  */
    protected lateinit var mNumberOfViewsBottom: TextView

    /** 下部の閲覧人数view  */
    protected lateinit var mNumberOfViewsViewBottom: View

    /** 並び順変更ボタン  */
    protected lateinit var mButtonSortOrder: View

    /** 並び順  */
    protected lateinit var mTextSortOrder: TextView

    /** 検索条件変更ボタン  */
    protected lateinit var mButtonCondition: View

    /** ポイントアップ条件変更ボタン  */
    protected lateinit var mButtonPointUpPlanCondition: View

    /** radioGroup  */
    protected lateinit var radioGroup: RadioGroup
    /**
     * Reassigned on every onCheckedChanged from the checked id.
     */
    private lateinit var radioButton: RadioButton

    /** detailRadioBtn  */
    protected lateinit var detailRadioBtn: RadioButton

    /** courseRadioBtn  */
    protected lateinit var courseRadioBtn: RadioButton

    /** plansRadioBtn  */
    protected lateinit var plansRadioBtn: RadioButton

    /** reviewsRadioBtn  */
    protected lateinit var reviewsRadioBtn: RadioButton
    /**
     * Nullable in type but used with !! everywhere. It is visible only on the plans tab, and
     * onTouch consumes touches on it.
     */
    protected var footerBar: LinearLayout? = null
    private lateinit var eadErrorButton: FrameLayout

    /** アイコン説明ボタン  */
    protected lateinit var mIconHelp: View

    /** エラーメッセージ表示パネル  */
    protected lateinit var mErrorMessagePanel: View

    /** スナックバー表示先  */
    protected lateinit var snackBarLayout: View

    /**
     * Order matters here. init must run before initListener and layoutSetting because they use the
     * lateinit views. setReceiveIntent must fill mClubSearchDto before the footer set-up and
     * setSearchConditionForFragment read it. setViewFlipper comes last so the tab choice sees
     * startTab and mRadioButtonClickNo from the intent.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ↓ダウンフラグ
        mIsDownFlg = true
        // 初期化
        isAppIndexing = false
        // ContentViewの設定
        setContentView(R.layout.activity_coursedetail)
        // 画面の部品を設定
        init()
        // 画面イベントを設定
        initListener()
        // レイアウトを準備。
        layoutSetting()
        // とんできた情報から表示内容を決定する。
        setReceiveIntent(savedInstanceState)

        //adjust
        sendAdjust()

        // 検索条件、ポイントアップ条件ボタンの表示切替
        if (mClubSearchDto != null && (mClubSearchDto!!.featureId != null)
                && ((mClubSearchDto!!.startYmd != null)
                        || (mClubSearchDto!!.endYmd != null))
        ) {

            // Reached only for a search with a featureId and a start or end date. A point-up
            // search swaps in the point-up condition button. An empty afterPoint shows the
            // all-plans label, and "1" or "2" show the two point-up labels. Any other value leaves
            // the text unchanged.
            if (mClubSearchDto!!.isPointUp) {

                mButtonCondition.setVisibility(View.GONE)
                mButtonCondition.setOnClickListener(null)
                mButtonPointUpPlanCondition.setVisibility(View.VISIBLE)
                mButtonPointUpPlanCondition.setOnClickListener(this)
                if (StringUtil.isEmpty(mClubSearchDto!!.afterPoint)) {
                    mTextPointUpCondition.setText(getString(R.string.label_all_plan))
                } else if ("1" == mClubSearchDto!!.afterPoint) {
                    mTextPointUpCondition.setText(getString(R.string.Clublist_Menu_500_Point_Up_Condition_Label))
                } else if ("2" == mClubSearchDto!!.afterPoint) {
                    mTextPointUpCondition.setText(getString(R.string.Clublist_Menu_1000_Point_Up_Condition_Label))
                }

            } else {
                // A dated feature search that is not point-up shows neither button. INVISIBLE
                // keeps the normal button's space in the footer, and both listeners are removed.
                mButtonCondition.setVisibility(View.INVISIBLE)
                mButtonCondition.setOnClickListener(null)
                mButtonPointUpPlanCondition.setVisibility(View.GONE)
                mButtonPointUpPlanCondition.setOnClickListener(null)
            }
        } else {
            // Without a dated feature search, only the normal condition button is shown and
            // clickable.
            mButtonCondition.setVisibility(View.VISIBLE)
            mButtonCondition.setOnClickListener(this)
            mButtonPointUpPlanCondition.setVisibility(View.GONE)
            mButtonPointUpPlanCondition.setOnClickListener(null)
        }
        // ソート順変更処理
        if (StringUtil.isEmpty(mClubSearchDto!!.sort)) {
            mTextSortOrder.text = getString(R.string.Clublist_Menu_RecommendedOrder_Label)
        } else {
            if ("1" == mClubSearchDto!!.sort) {
                mTextSortOrder.text = getString(R.string.Clublist_Menu_RecommendedOrder_Label)
            } else if ("4" == mClubSearchDto!!.sort) {
                mTextSortOrder.text = getString(R.string.Clublist_Menu_CheapCharge_Label)
            } else {
                // デフォルト
                mTextSortOrder.text = getString(R.string.Clublist_Menu_RecommendedOrder_Label)
            }
        }
        // Runs after setReceiveIntent so the fragment receives the final search condition,
        // club-list origin and push flag.
        setSearchConditionForFragment()
        // 画面の遷移制御
        setViewFlipper(savedInstanceState)
    }

    /**
     * プログレスダイアログ表示
     */
    protected fun showProgressDialog() {
        // The panel is shown first so it covers the screen while the dialog is up. The dialog is
        // added under the tag "TAG".
        mDialogBackgroundPanel.setVisibility(View.VISIBLE)
        progressDialog = ProgressDialog.newInstance("読み込み中...")
        progressDialog.show(supportFragmentManager, "TAG")
    }

    /**
     * プログレスダイアログ消し
     */
    fun dismissProgressDialog() {
        // Clears bold from every tab and then bolds and shows only the tab in mRadioButtonClickNo.
        // Tab 1 goes through initPlanTab, which also shows the footer. A value outside 0 to 3
        // leaves every tab plain and the flipper unchanged.
        detailRadioBtn.setTypeface(Typeface.DEFAULT)
        courseRadioBtn.setTypeface(Typeface.DEFAULT)
        plansRadioBtn.setTypeface(Typeface.DEFAULT)
        reviewsRadioBtn.setTypeface(Typeface.DEFAULT)
        when (mRadioButtonClickNo) {
            0 -> {
                detailRadioBtn.setChecked(true)
                detailRadioBtn.setTypeface(Typeface.DEFAULT_BOLD)
                mViewFlipper.setDisplayedChild(0)
            }
            2 -> {
                courseRadioBtn.setChecked(true)
                courseRadioBtn.setTypeface(Typeface.DEFAULT_BOLD)
                mViewFlipper.setDisplayedChild(2)
            }
            1 -> {
                this.initPlanTab()
            }
            3 -> {
                reviewsRadioBtn.setChecked(true)
                reviewsRadioBtn.setTypeface(Typeface.DEFAULT_BOLD)
                mViewFlipper.setDisplayedChild(3)
            }
        }
        // dismissAllowingStateLoss avoids the exception a plain dismiss raises after the activity
        // state has been saved.
        progressDialog.dismissAllowingStateLoss()
        mDialogBackgroundPanel.setVisibility(View.GONE)
    }

    public override fun onResume() {
        super.onResume()
        // The club detail link is tracked on every resume. The tab-specific event uses the same
        // child-to-event mapping as onCheckedChanged: 0 GA042, 2 GA043, 1 GA041, 3 GA044.
        SiteCatalystWrapper.getInstance(application).trackClubDetailLink(mCourseListDto)
        // For example, with the counter at 1, the first resume takes the else branch and leaves 0,
        // and every later resume tracks the visible tab.
        if (mSiteCatalystWrapper < 1) {
            // 表示中のタブに応じて計測する
            if (mViewFlipper.getDisplayedChild() == 0) {
                SiteCatalystWrapper.getInstance(application).trackGA042(mCourseListDto)
            } else if (mViewFlipper.getDisplayedChild() == 2) {
                SiteCatalystWrapper.getInstance(application).trackGA043(mCourseListDto)
            } else if (mViewFlipper.getDisplayedChild() == 1) {
                SiteCatalystWrapper.getInstance(application).trackGA041(mCourseListDto)
            } else if (mViewFlipper.getDisplayedChild() == 3) {
                SiteCatalystWrapper.getInstance(application).trackGA044(mCourseListDto)
            }
        } else {
            mSiteCatalystWrapper--
        }
    }

    public override fun onDestroy() {
        // 実行中の非同期通信を停止する。
        if (mFavoriteUnitSyncRequestTask != null) {
            // cancel(true) may interrupt the running task. Clearing the field lets a later null
            // check start clean.
            mFavoriteUnitSyncRequestTask!!.cancel(true)
            mFavoriteUnitSyncRequestTask = null
        }
        if (mNotificationRegisterRequestTask != null) {
            mNotificationRegisterRequestTask!!.cancel(true)
            mNotificationRegisterRequestTask = null
        }
        // The coroutine Jobs are not touched here because lifecycleScope cancels them when the
        // lifecycle is destroyed.
        super.onDestroy()
    }

    /**
     * インテントが再生成されたとき、データを再設定するため、前回のデータを保存する。
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // 検索情報を書き込む。
        outState.putParcelable(SAVE_SEARCH_CONDITION, mClubSearchDto)
        // The club is saved together with the search condition so that setReceiveIntent and
        // onRestoreInstanceState can rebuild both after the activity is recreated.
        outState.putParcelable(SAVE_COURSE_LIST_DTO, mCourseListDto)
        // どのタブを読み込むか指示する。
        outState.putInt(SAVE_TAB_POSITION, mRadioButtonClickNo)
        // Called last so the superclass saves its own state after these three entries.
        super.onSaveInstanceState(outState)
    }

    /**
     * Runs after onCreate, so these values overwrite whatever onCreate derived. The !! requires
     * both parcelables in the bundle, and the tab falls back to 1 (plans) when missing.
     */
    protected override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        mClubSearchDto = savedInstanceState.getParcelable<ClubSearchDto>(SAVE_SEARCH_CONDITION)!!
        mRadioButtonClickNo = savedInstanceState.getInt(SAVE_TAB_POSITION, 1)
        mCourseListDto = savedInstanceState.getParcelable<CourseListDto>(SAVE_COURSE_LIST_DTO)!!
    }

    /**
     * 画面要素を初期化する。
     */
    private fun init() {
        // ActionBarシェアボタン
        mActionBarShare = findViewById(R.id.parts_share_button)
        // actionbarお気に入りボタン
        mActionBarClip = findViewById(R.id.parts_bookmark_button)
        // 画面の設定
        mLinearPointUpPlan = findViewById(R.id.linear_point_up_plan)
        // The four radio buttons must share the RadioGroup so that checking one unchecks the rest
        // and fires onCheckedChanged.
        radioGroup = findViewById(R.id.radiogroup)
        detailRadioBtn = findViewById(R.id.btn_detail)
        courseRadioBtn = findViewById(R.id.btn_course)
        plansRadioBtn = findViewById(R.id.btn_plans)
        reviewsRadioBtn = findViewById(R.id.btn_reviews)
        mViewFlipper = findViewById(R.id.contentFlipper)
        mErrorMessagePanel = findViewById(R.id.ErrorMessagePanel)
        eadErrorButton = findViewById(R.id.ReadErrorButton)
        footerBar = findViewById(R.id.footerbar)
        // These buttons are searched inside footerBar, so they must be children of R.id.footerbar
        // in the layout.
        mIconHelp = footerBar!!.findViewById(R.id.parts_icon_help)
        mButtonCondition = footerBar!!.findViewById(R.id.parts_button_condition)
        mButtonPointUpPlanCondition = footerBar!!.findViewById(R.id.parts_button_point_up_condition)
        mButtonSortOrder = footerBar!!.findViewById(R.id.parts_button_sort_order)
        mTextSortOrder = footerBar!!.findViewById(R.id.text_sort_order)

        mTextPointUpCondition = footerBar!!.findViewById(R.id.text_point_up_condition)
        // フローティングクーポン
        mLinearRFloatingCouponOpen = findViewById(R.id.linear_r_floating_coupon_open)
        mLinearClFloatingCouponOpen = findViewById(R.id.linear_cl_floating_coupon_open)
        mImageRFloatingCouponClose = findViewById(R.id.image_r_floating_coupon_close)
        mImageClFloatingCouponClose = findViewById(R.id.image_cl_floating_coupon_close)
        mImageIcRCouponClose = findViewById(R.id.image_ic_r_coupon_close)
        mImageIcClCouponClose = findViewById(R.id.image_ic_cl_coupon_close)
        mLinearRCouponText = findViewById(R.id.linear_r_coupon_text)
        mLinearClCouponText = findViewById(R.id.linear_cl_coupon_text)
        mTextRCouponMain = findViewById(R.id.text_r_coupon_main)
        mTextClCouponMain = findViewById(R.id.text_cl_coupon_main)
        mTextRCouponSub = findViewById(R.id.text_r_coupon_sub)
        mTextLabelYen = findViewById(R.id.text_label_yen)
        // Arms the one-time 4-second auto close of both floating coupons for the first visit to
        // the plans tab.
        mIsAutoCloseRCoupon = true
        mIsAutoCloseClCoupon = true
        mDialogBackgroundPanel = findViewById(R.id.dialog_background_panel)
        mFrameSeePlan = findViewById(R.id.frame_see_plan)
        // Needs a Context, so it is created here rather than at field declaration.
        mClipDao = ClipDao(this)
        mRelativeClubContents = findViewById(R.id.relative_club_contents)
        snackBarLayout = findViewById(R.id.snack_bar_parts_course_detail_layout)
        // Also registers this activity as the click listener of both banner close buttons.
        initNumberOfViews()
    }

    /**
     * 画面イベントを設定する。
     */
    private fun initListener() {
        // Every click goes to onClick, which compares the view by identity to decide what to do.
        val listener: View.OnClickListener = this
        // シェアボタンにsetting
        mActionBarShare.setOnClickListener(listener)
        // お気に入りボタンにsetting
        mActionBarClip.setOnClickListener(listener)
        // エラー画面ボタンにsetting
        eadErrorButton.setOnClickListener(listener)
        // LabelHeader TabSettig
        radioGroup.setOnCheckedChangeListener(this)
        // FooterBar Touch
        footerBar!!.setOnTouchListener(this)
        // 料金のアイコン用のヘルプボタン
        mIconHelp.setOnClickListener(listener)
        // ソートButton
        mButtonSortOrder.setOnClickListener(listener)
        // 条件Button
        mButtonCondition.setOnClickListener(listener)
        // onCreate may remove this listener again depending on the search condition.
        mButtonPointUpPlanCondition.setOnClickListener(listener)
        // radioButton Setting
        detailRadioBtn.setOnClickListener(listener)
        courseRadioBtn.setOnClickListener(listener)
        plansRadioBtn.setOnClickListener(listener)
        reviewsRadioBtn.setOnClickListener(listener)
        // 「プランを見る」ボタン
        mFrameSeePlan.setOnClickListener(listener)
    }

    /**
     * このActivityの画面全体を構築する。
     */
    private fun layoutSetting() {
        // タイトルを設定する。
        setToolbar(R.id.tool_bar, R.string.ClubDetail_Title_Label, R.drawable.ic_back)
        // タイトルにクラブ名を設定する。
        setResultsAvailable()
        // Viewflipper AllChild Create Cansel
        mViewFlipper.setMeasureAllChildren(false)
    }

    /**
     * Returning true consumes touches on the footer so they do not pass through to the list
     * underneath. Any other view returns false and is handled normally.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (v === footerBar) {
            return true
        }
        return false
    }

    /**
     * タブが変わったとき
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // 呼び出し元からの指定でどれがクリックされたのか設定
        radioButton = findViewById<View>(checkedId) as RadioButton
        // All four are reset first so only the branch below bolds the newly checked tab.
        detailRadioBtn.setTypeface(Typeface.DEFAULT)
        courseRadioBtn.setTypeface(Typeface.DEFAULT)
        plansRadioBtn.setTypeface(Typeface.DEFAULT)
        reviewsRadioBtn.setTypeface(Typeface.DEFAULT)
        // クラブ詳細タップ時
        if (radioButton.getId() == R.id.btn_detail) {
            // The detail, course and review branches hide the footer and every floating coupon and
            // show the "see plans" button. Only the plans branch does the reverse.
            detailRadioBtn.setTypeface(Typeface.DEFAULT_BOLD)
            footerBar!!.setVisibility(View.GONE)
            /** アニメーションをキャンセルしているか判定  */
            if (mRFloatingCloseAnimation != null) {
                // A close animation that has not ended, for example still inside its 4-second
                // offset, is cleared. The canceled flag tells its end callback to keep the close
                // icon hidden.
                if (!mRFloatingCloseAnimation!!.hasEnded()) {
                    mLinearRFloatingCouponOpen!!.clearAnimation()
                    mIsRFloatingCloseAnimationCanceled = true
                }
            }
            /** アニメーションをキャンセルしているか判定  */
            if (mClFloatingCloseAnimation != null) {
                if (!mClFloatingCloseAnimation!!.hasEnded()) {
                    mLinearClFloatingCouponOpen!!.clearAnimation()
                    mIsClFloatingCloseAnimationCanceled = true
                }
            }
            // フローティングクーポンを非表示
            mLinearClFloatingCouponOpen!!.setVisibility(View.GONE)
            // Hiding these views leaves the mIsDisplay flags untouched, so returning to the plans
            // tab restores the same coupon state.
            mImageClFloatingCouponClose!!.setVisibility(View.GONE)
            mLinearRFloatingCouponOpen!!.setVisibility(View.GONE)
            mImageRFloatingCouponClose!!.setVisibility(View.GONE)
            // 「プランを見る」ボタンの表示
            mFrameSeePlan.setVisibility(View.VISIBLE)
            // タイトル設定
            setResultsAvailable()
            // Index 0 is the detail child. onChangeContentSwitcher does nothing if the tab is
            // already current.
            onChangeContentSwitcher(0)
            SiteCatalystWrapper.getInstance(application).trackGA042(mCourseListDto)
        } else if (radioButton.getId() == R.id.btn_course) {
            // コースタブ
            courseRadioBtn.setTypeface(Typeface.DEFAULT_BOLD)
            footerBar!!.setVisibility(View.GONE)
            /** アニメーションをキャンセルしているか判定  */
            if (mRFloatingCloseAnimation != null) {
                if (!mRFloatingCloseAnimation!!.hasEnded()) {
                    mLinearRFloatingCouponOpen!!.clearAnimation()
                    mIsRFloatingCloseAnimationCanceled = true
                }
            }
            /** アニメーションをキャンセルしているか判定  */
            if (mClFloatingCloseAnimation != null) {
                if (!mClFloatingCloseAnimation!!.hasEnded()) {
                    mLinearClFloatingCouponOpen!!.clearAnimation()
                    mIsClFloatingCloseAnimationCanceled = true
                }
            }
            // フローティングクーポンを非表示
            mLinearClFloatingCouponOpen!!.setVisibility(View.GONE)
            mImageClFloatingCouponClose!!.setVisibility(View.GONE)
            mLinearRFloatingCouponOpen!!.setVisibility(View.GONE)
            mImageRFloatingCouponClose!!.setVisibility(View.GONE)
            // 「プランを見る」ボタンの表示
            mFrameSeePlan.setVisibility(View.VISIBLE)
            // タイトル設定
            setResultsAvailable()
            onChangeContentSwitcher(2)
            SiteCatalystWrapper.getInstance(application).trackGA043(mCourseListDto)
        } else if (radioButton.getId() == R.id.btn_plans) {
            // プランタブ
            plansRadioBtn.setTypeface(Typeface.DEFAULT_BOLD)
            // The footer holds sort and condition buttons that apply only to the plan list.
            footerBar!!.setVisibility(View.VISIBLE)
            // The open panel reappears only if its flag says it was open. The first time, the
            // automatic close is started, and later visits show it as left.
            if (mIsDisplayClCouponOpen) {
                mLinearClFloatingCouponOpen!!.setVisibility(View.VISIBLE)
                /** 自動クローズを実行する  */
                if (mIsAutoCloseClCoupon) {
                    // The auto flag is still true here, so clCouponCloseAnimation applies the 4000
                    // ms offset. It clears the flag itself, and clearing it again here keeps later
                    // visits from re-arming it.
                    clCouponCloseAnimation()
                    mIsAutoCloseClCoupon = false
                }
            }
            if (mIsDisplayClCouponClose) {
                mImageClFloatingCouponClose!!.setVisibility(View.VISIBLE)
            }
            if (mIsDisplayRCouponOpen) {
                mLinearRFloatingCouponOpen!!.setVisibility(View.VISIBLE)
                // 自動クローズを実行する
                if (mIsAutoCloseRCoupon) {
                    rCouponCloseAnimation()
                    mIsAutoCloseRCoupon = false
                }
            }
            if (mIsDisplayRCouponClose) {
                mImageRFloatingCouponClose!!.setVisibility(View.VISIBLE)
            }
            // 「プランを見る」ボタンの非表示
            mFrameSeePlan.setVisibility(View.GONE)
            // プラン件数を設定
            setResultsAvailable(mPlanResultsAvailable)
            // Index 1 is the plans child. onChangeContentSwitcher also hides the point-up plan
            // panel.
            onChangeContentSwitcher(1)
            SiteCatalystWrapper.getInstance(application).trackGA041(mCourseListDto)
        } else if (radioButton.getId() == R.id.btn_reviews) {
            // 口コミタブ
            reviewsRadioBtn.setTypeface(Typeface.DEFAULT_BOLD)
            footerBar!!.setVisibility(View.GONE)
            /** アニメーションをキャンセルしているか判定  */
            if (mRFloatingCloseAnimation != null) {
                if (!mRFloatingCloseAnimation!!.hasEnded()) {
                    mLinearRFloatingCouponOpen!!.clearAnimation()
                    mIsRFloatingCloseAnimationCanceled = true
                }
            }
            /** アニメーションをキャンセルしているか判定  */
            if (mClFloatingCloseAnimation != null) {
                if (!mClFloatingCloseAnimation!!.hasEnded()) {
                    mLinearClFloatingCouponOpen!!.clearAnimation()
                    mIsClFloatingCloseAnimationCanceled = true
                }
            }
            // フローティングクーポンを非表示
            mLinearClFloatingCouponOpen!!.setVisibility(View.GONE)
            mImageClFloatingCouponClose!!.setVisibility(View.GONE)
            mLinearRFloatingCouponOpen!!.setVisibility(View.GONE)
            mImageRFloatingCouponClose!!.setVisibility(View.GONE)
            // 「プランを見る」ボタンの表示
            mFrameSeePlan.setVisibility(View.VISIBLE)
            // タイトル設定
            setResultsAvailable()
            // The reviews tab resets the rating controller's total-evaluation check and hides the
            // total evaluation before switching to child 3.
            mRatingController.ratingTotalEvaluationCheckInitialization()
            // 総合評価を非表示
            mRatingController.mRatingTotalEvaluation.setVisibility(View.GONE)
            onChangeContentSwitcher(3)
            SiteCatalystWrapper.getInstance(application).trackGA044(mCourseListDto)
        }
    }

    /**
     * The first chain handles favourite, share and "see plans". The second handles the banner
     * close buttons. Every click then also reaches the superclass.
     */
    override fun onClick(v: View) {
        // お気に入りボタン
        if (v === mActionBarClip) {
            // エラー画面表示中でなければお気に入り操作を行う。
            if (mErrorMessagePanel.getVisibility() == View.GONE) {
                // Favourites are not changed while the read-error panel is showing.
                bookmark()
            }
        } else if (v === mActionBarShare) {
            // シェアボタンで外部共有
            shareButton()
        } else if (v === mFrameSeePlan) {
            // setChecked fires onCheckedChanged synchronously while mRadioButtonClickNo still
            // holds the old tab, so the plans switch runs. The assignment below then makes the
            // value 1 right away, without waiting for the posted runnable.
            plansRadioBtn.setChecked(true)
            mRadioButtonClickNo = 1
            isAppIndexing = false
        }
        // The flag is set as soon as the slide-out starts, so a second tap or the 5-second timer
        // cannot start it again.
        if (v === mNumberOfViewsTopCloseBtn) {
            if (mNumberOfViewsViewTop.getVisibility() == View.VISIBLE && !isCloseNumberOfViews) {
                mNumberOfViewsViewTop.startAnimation(mAnimationSlideOut)
                isCloseNumberOfViews = true
            }
        } else if (v === mNumberOfViewsBottomCloseBtn) {
            if (mNumberOfViewsViewBottom.getVisibility() == View.VISIBLE && !isCloseNumberOfViews) {
                mNumberOfViewsViewBottom.startAnimation(mAnimationSlideOut)
                isCloseNumberOfViews = true
            }
        }
        // Radio button clicks, the error-panel retry button, the help and sort buttons and the
        // coupon close icons are handled only by the superclass.
        super.onClick(v)
    }

    /**
     * ツールバーのタイトルを設定する。
     */
    protected fun setResultsAvailable() {
        // デフォルトタイトル
        var title: String? = resources.getString(R.string.ClubDetail_Title_Label)
        // クラブ情報
        if (mCourseListDto != null) {
            // The title is the club name only when it is non-empty. Before the club is known, the
            // default detail title is used.
            if (StringUtil.isNotEmpty(mCourseListDto!!.clubName)) {
                title = mCourseListDto!!.clubName
            }
        }
        setToolbarTitle(title)
    }

    /**
     * タブの表示を切り替える。
     */
    protected fun onChangeContentSwitcher(onRadioButtonClickNo: Int) {
        // Requesting the current tab does nothing, so re-checking the visible tab neither animates
        // nor changes state.
        if (mRadioButtonClickNo != onRadioButtonClickNo) {
            // The point-up plan panel is hidden immediately when moving to the plans tab.
            if (1 == onRadioButtonClickNo) {
                mLinearPointUpPlan.visibility = View.GONE
            }
            // The flipper change is posted to the UI queue, so mRadioButtonClickNo changes only
            // when the runnable runs. Direction: 3 always slides in from the right and 0 from the
            // left. For 1 and 2 the current child decides, so 1→2 slides from the right and 2→1
            // from the left.
            mViewFlipper.post {
                if (3 == onRadioButtonClickNo) {
                    slideTabAnimation(R.anim.slide_in_right, R.anim.slide_out_left)
                } else if (0 == onRadioButtonClickNo) {
                    slideTabAnimation(R.anim.slide_in_left, R.anim.slide_out_right)
                } else {
                    if (mViewFlipper.displayedChild < onRadioButtonClickNo) {
                        slideTabAnimation(R.anim.slide_in_right, R.anim.slide_out_left)
                    } else {
                        slideTabAnimation(R.anim.slide_in_left, R.anim.slide_out_right)
                    }
                }
                // The in and out animations set just above apply to this child change.
                mViewFlipper.displayedChild = onRadioButtonClickNo
                mRadioButtonClickNo = onRadioButtonClickNo
            }
            // The course hook runs right away, before the posted flipper change has taken effect.
            if (2 == onRadioButtonClickNo) {
                courseLinearLayout()
            }
        }
    }

    /**
     * コースタブ表示時の処理。
     */
    protected open fun courseLinearLayout() {}

    /**
     * 更新回数を設定する。
     */
    protected open fun refreshButton() {
        // Resets the refresh countdown that setRequestCount lowers once per request.
        refreshCount = 4
    }

    /**
     * タブ画面への表示をする。
     */
    protected open fun setViewFlipper(savedInstanceState: Bundle?) {
        // After recreation, the flipper child is set from the restored tab in a posted runnable,
        // and the matching radio button is checked.
        if (savedInstanceState != null) {
            // インスタンスが再生成されたとき。
            val activity = this
            // activity is captured so the posted lambda reads the field when it runs, not when it
            // was created.
            mViewFlipper.post { mViewFlipper.displayedChild = activity.mRadioButtonClickNo }
            if (mRadioButtonClickNo == 0) {
                detailRadioBtn.setChecked(true)
            } else if (mRadioButtonClickNo == 2) {
                courseRadioBtn.setChecked(true)
            } else if (mRadioButtonClickNo == 1) {
                plansRadioBtn.setChecked(true)
                // Only the plans tab shows the footer, as in onCheckedChanged.
                footerBar!!.setVisibility(View.VISIBLE)
            } else if (mRadioButtonClickNo == 3) {
                reviewsRadioBtn.setChecked(true)
            }
        } else {
            // インスタンスを生成するとき。
            if (startTab == -1) {
                // With no start tab requested, the plans tab is selected. Because the listener was
                // already registered in initListener, setChecked fires onCheckedChanged, and
                // onChangeContentSwitcher then sees tab 1 as current and does not switch. When a
                // start tab was requested, nothing is checked here, and dismissProgressDialog,
                // when called, selects the tab in mRadioButtonClickNo.
                mRadioButtonClickNo = 1
                plansRadioBtn.setChecked(true)
                footerBar!!.setVisibility(View.VISIBLE)
            }
        }
        // Registers the same listener that initListener set, on the same group.
        radioGroup.setOnCheckedChangeListener(this)
    }

    /**
     * アクセストークンを取得する。
     */
    protected fun accessToken(): String? {
        // Returns null when cipher initialisation or token reading throws R2SystemException. The
        // exception is recorded to Crashlytics instead of propagating.
        var accessToken: String? = null
        try {
            CipherUtil.init(this)
            accessToken = CipherAccessTokenUtils.get(this)
        } catch (e: R2SystemException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            accessToken = null
        }
        return accessToken
    }

    /**
     * Both counters go down by one per call and stop at 0. For example, setUpLinearLayout goes 4,
     * 3, 2, 1, 0 over four calls and stays 0 on the fifth.
     */
    fun setRequestCount() {
        if (setUpLinearLayout > 0) {
            setUpLinearLayout--
        }
        if (refreshCount > 0) {
            refreshCount--
        }
    }

    /**
     * Stores the plan count for the plans tab. It does not touch the toolbar, unlike the
     * no-argument overload.
     */
    fun setResultsAvailable(resultsAvailable: Int) {
        mPlanResultsAvailable = resultsAvailable
    }

    /**
     * 選択中のラジオボタンを探す。
     */
    protected fun setRadioButton() {
        val radioGroupCnt = radioGroup.childCount
        for (i in 0 until radioGroupCnt) {
            val rChild = radioGroup.getChildAt(i)
            if (rChild is RadioButton) {
                if (rChild.getId() == radioGroup.checkedRadioButtonId) {
                    break
                }
            }
        }
    }

    /**
     * クリップ状態を設定する。
     */
    protected fun setClipStatus() {
        // Refreshes mIsClip from the database and binds mImageFavorite. This must run before
        // insertLocalDb or deleteLocalDb, which change that lateinit icon.
        mIsClip = isClip
        mImageFavorite =
            mActionBarClip.findViewById<View>(R.id.parts_bookmark_icon_image) as ImageView
        // お気に入りボタン設定
        if (mIsClip) {
            mImageFavorite.setImageResource(R.drawable.ic_favorite_on)
        } else {
            mImageFavorite.setImageResource(R.drawable.ic_favorite_off)
        }
    }

    /**
     * 検索条件を渡して指定の画面を起動する。
     */
    private fun actionOrder(
        classObject: Class<*>?,
        action: String,
        request: Int,
        couponCheck: String?,
        pointCheck: String?
    ) {
        // The action name is written into the shared mClubSearchDto itself, so it stays set after
        // the launched screen returns.
        mClubSearchDto!!.fromActionName = action
        val intent = Intent(this, classObject)
        // The canonical class name is the extra key, so the receiving screen must read it under
        // that same key.
        intent.putExtra(ClubSearchDto::class.java.canonicalName, mClubSearchDto)
        intent.putExtra("is_via_club_list_activity", mIsFromClubListActivity)
        intent.putExtra("couponCheck", couponCheck)
        intent.putExtra("pointCheck", pointCheck)
        startActivityForResult(intent, request)
    }

    /**
     * お気に入りクラブを追加、削除する。
     */
    private fun bookmark() {
        // Returns quietly until the club's details have loaded, because setClubDtoForBookmark
        // reads mClubDto with !!.
        if (mClubDto == null) return
        val context: Context = this
        // This separate DAO is used only for the isMax check.
        val dao = ClipDao(context)
        val dto = CourseListDto()
        setClubDtoForBookmark(dto)
        // favoriteSyncType "1" adds and "2" removes; the notification flag is "1" for add and "0"
        // for remove. Logged-in users sync through the favorites API. Devices with a UUID from
        // FirebaseAnalyticsUtils go through the notification API only. Otherwise only the local
        // database changes. The topic subscribe or unsubscribe is sent together with the local
        // database change, only on a successful answer.
        if (mIsClip) {
            dto.favoriteSyncType = "2"
            if (AuthUtil.isLogined(context)) {
                syncFavoriteClubCoroutines(dto, "2")
            } else if (StringUtil.isNotEmpty(FirebaseAnalyticsUtils.getUuid(context))) {
                callNotificationRegisterApiCoroutines(dto, "0")
            } else {
                //ログインしていない場合は通信せずにsqliteを更新
                deleteLocalDb(dto)
            }
        } else {
            // The maximum is checked only when adding. Removing always proceeds.
            if (dao.isMax()) {
                // 最大値を超えているとき
                ToastUtil.showToast(context, R.string.msg_detail_bookmark_is_max)
            } else {
                dto.favoriteSyncType = "1"
                if (AuthUtil.isLogined(context)) {
                    syncFavoriteClubCoroutines(dto, "1")
                } else if (StringUtil.isNotEmpty(FirebaseAnalyticsUtils.getUuid(context))) {
                    callNotificationRegisterApiCoroutines(dto, "1")
                } else {
                    //ログインしていない場合は通信せずにsqliteを更新
                    insertLocalDb(dto, false)
                }
            }
        }
    }

    /**
     * クリップ状態を取得する。
     */
    private val isClip: Boolean
        /**
         * Counts stored rows for the current clubId. Any count above 0 means the club is a
         * favourite, and mCourseListDto must be non-null.
         */
        private get() {
            val dao = ClipDao(this)
            val count = dao.findByClipClubId(mCourseListDto!!.clubId)
            return count > 0
        }

    /**
     * このActivityを起動した場合に受け取るIntent情報を処理する。
     */
    private fun setReceiveIntent(savedInstanceState: Bundle?) {
        // There are three launch paths: an ACTION_VIEW URL, recreation with a saved bundle, and a
        // normal intent from another screen. An ACTION_VIEW intent with no data sets neither DTO.
        val action = intent.action
        if (Intent.ACTION_VIEW == action) {
            // URLから起動された場合
            val data = intent.data
            if (data != null) {
                // From a URL only urlCd is known. The last path segment becomes it, so a path
                // ending in /club/12345 gives "12345".
                mCourseListDto = CourseListDto()
                // URLの末尾をクラブのコードとして設定
                mCourseListDto!!.urlCd = data.lastPathSegment
                mClubSearchDto = ClubSearchDto()
                // 明日以降のプランを検索する。
                val nextDay = JGFDateUtils.getNextDay(
                    DateUtil.truncateTime(
                        Date()
                    )
                )
                // The search date is tomorrow at midnight, formatted as yyyyMMdd.
                mClubSearchDto!!.searchDate = JGFDateUtils.format(nextDay, FORMAT_DATE)
                // The play window sent with the search is "15" days.
                mClubSearchDto!!.playAroundDays = "15"
                // Marks that the screen was opened from outside the app.
                mIsIntentActionView = true
            }
        } else {
            // 遷移元から渡されたクラブ情報
            mCourseListDto = intent.getParcelableExtra(CourseListDto::class.java.canonicalName)
                ?: CourseListDto()
            // The requested tab, or -1 for none, is copied into mRadioButtonClickNo right away.
            // Paths further down may override both.
            startTab = intent.getIntExtra(START_TAB, -1)
            mRadioButtonClickNo = startTab
            // Saved state wins over the intent. Both parcelables are required there because of !!.
            if (savedInstanceState != null) {
                mClubSearchDto =
                    savedInstanceState.getParcelable<ClubSearchDto>(SAVE_SEARCH_CONDITION)!!
                mCourseListDto =
                    savedInstanceState.getParcelable<CourseListDto>(SAVE_COURSE_LIST_DTO)!!
            } else if (callingActivity != null) {
                // startActivityForResultで起動された場合は呼び出し元に応じて処理する。
                initFromStartAcitivityResult(intent)
            } else {
                // 種別が「11」の場合はクラブ一覧からの遷移とする
                if (intent != null && intent.getStringExtra("type") != null && "11" == intent.getStringExtra(
                        "type"
                    )
                ) {
                    // A "type" extra of "11" marks the launch as coming from the club list.
                    mIsFromClubListActivity = true
                }
                getClubSearchDtoFromIntent(intent)
            }
        }
    }

    /**
     * プラン一覧Fragmentに検索条件を設定する。
     */
    protected fun setSearchConditionForFragment() {
        // The plan list is a fragment declared in the layout, so it is found by id. Nothing is
        // passed if it is absent.
        val fragmentManager = supportFragmentManager
        val fragment =
            fragmentManager.findFragmentById(R.id.planListFragment) as PlanlistFragment?
        if (fragment != null) {
            fragment.setInitParameter(mClubSearchDto, mIsFromClubListActivity, mIsPush)
        }
    }

    /**
     * プラン情報の表示をする。
     */
    private fun initPlanTab() {
        // Bolds and checks the plans button, shows flipper child 1 directly without the slide
        // animation, and shows the footer.
        plansRadioBtn.setTypeface(Typeface.DEFAULT_BOLD)
        plansRadioBtn.setChecked(true)
        mViewFlipper.setDisplayedChild(1)
        footerBar!!.visibility = View.VISIBLE
    }

    /**
     * タブレイアウトのスライドを有効化する。
     * @param slideInAnimationId
     * @param slideOutAnimationId
     */
    private fun slideTabAnimation(slideInAnimationId: Int, slideOutAnimationId: Int) {
        // タブを横スライドする。
        val context: Context = this
        // Loads fresh animations on each call. They take effect on the flipper's next
        // displayedChild change.
        mViewFlipper.inAnimation = AnimationUtils.loadAnimation(context, slideInAnimationId)
        mViewFlipper.outAnimation = AnimationUtils.loadAnimation(context, slideOutAnimationId)
    }

    /**
     * 予約キャンセル画面を表示する。
     */
    protected fun cancelReservation(plan: PlanDto, clubId: String?) {
        // Uses the search date from mClubSearchDto, which must be non-null here, unlike
        // reservation and requestReservation, which fall back to tomorrow.
        val calendarDto = CalendarDto()
        calendarDto.clubId = clubId
        calendarDto.planDetailId = plan.planDetailId
        cancelReservation(calendarDto, mClubSearchDto!!.searchDate)
    }

    /**
     * 予約キャンセルのWeb画面を表示する。
     */
    protected fun cancelReservation(calendarDto: CalendarDto, ymd: String?) {
        val protocol = WsSettings.getApiProtocol(applicationContext)
        // MessageFormat replaces {0} with the site domain. The full URL is protocol + domain +
        // "/cancel/?clubId=" + id + "&detailId=" + plan id + "&ymd=" + date.
        val url = MessageFormat.format(
            "{0}/cancel/?", WsSettings.getSiteDomain(this)
        )
        val clubId = calendarDto.clubId
        val planDetailId = calendarDto.planDetailId
        val intent = Intent(this, WebPageActivity::class.java)
        val param = WebPageActivity.Param()
        // The club id comes from calendarDto here, whereas startReserveWebView takes it from
        // mCourseListDto.
        param.url = protocol + url + REQUEST_PARAM_CLUB_ID + clubId + REQUEST_PARAM_PLAN_DETAIL_ID + planDetailId + REQUEST_PARAM_DATE + ymd
        intent.putExtra(WebPageActivity.Param::class.java.canonicalName, param)
        intent.putExtra(YMD_KEY, ymd)
        intent.putExtra(ConsiderListActivity::class.java.name, mClubSearchDto)
        startActivity(intent)
    }

    /**
     * リクエスト予約画面を表示する。
     */
    protected fun requestReservation(plan: PlanDto, clubId: String?) {
        val calendarDto = CalendarDto()
        calendarDto.clubId = clubId
        calendarDto.planDetailId = plan.planDetailId
        // When no search condition exists, the date is tomorrow in yyyyMMdd.
        if (mClubSearchDto != null) {
            val ymd = mClubSearchDto!!.searchDate
            requestReservation(calendarDto, ymd)
        } else {
            // 検索条件がない場合は翌日を指定する
            val nextDay = JGFDateUtils.getNextDay(
                DateUtil.truncateTime(
                    Date()
                )
            )
            val ymd = JGFDateUtils.format(nextDay, FORMAT_DATE)
            requestReservation(calendarDto, ymd)
        }
    }

    /**
     * リクエスト予約のWeb画面を表示する。
     */
    protected fun requestReservation(calendarDto: CalendarDto, ymd: String) {
        // The path template is filled in by startReserveWebView.
        startReserveWebView("{0}/request/start/?", calendarDto, ymd)
    }

    /**
     * 予約画面を表示する。
     */
    protected fun reservation(plan: PlanDto, clubId: String?) {
        val calendarDto = CalendarDto()
        calendarDto.clubId = clubId
        calendarDto.planDetailId = plan.planDetailId
        // Same date rule as requestReservation, but it opens the reserve path.
        if (mClubSearchDto != null) {
            val ymd = mClubSearchDto!!.searchDate
            reservation(calendarDto, ymd)
        } else {
            // 検索条件がない場合は翌日を指定する
            val nextDay = JGFDateUtils.getNextDay(
                DateUtil.truncateTime(
                    Date()
                )
            )
            val ymd = JGFDateUtils.format(nextDay, FORMAT_DATE)
            reservation(calendarDto, ymd)
        }
    }

    /**
     * 予約のWeb画面を表示する。
     */
    protected fun reservation(calendarDto: CalendarDto, ymd: String) {
        startReserveWebView("{0}/reserve/start/?", calendarDto, ymd)
    }

    /**
     * プランカレンダーのWeb画面を表示する。
     */
    protected fun requestPlanCalendar(planDetailId: String?, urlCd: String?) {
        val protocol = WsSettings.getApiProtocol(applicationContext)
        val url = MessageFormat.format(
            "{0}/club/plan/", WsSettings.getSiteDomain(this)
        )
        val intent = Intent(this, WebPageActivity::class.java)
        val param = WebPageActivity.Param()
        // Builds protocol + domain + "/club/plan/" + planDetailId + "/" + urlCd + "/". A null
        // argument becomes the text "null".
        param.url = protocol + url + planDetailId + "/" + urlCd + "/"
        intent.putExtra(WebPageActivity.Param::class.java.canonicalName, param)
        startActivity(intent)
    }

    /**
     * お気に入り登録済みの場合、クラブ情報を更新する。
     */
    protected fun updateBookmark() {
        // Only an existing favourite row is rewritten, refreshing its stored details from
        // mClubDto. Nothing is inserted.
        if (isClip) {
            val dao = ClipDao(this)
            val dto = CourseListDto()
            setClubDtoForBookmark(dto)
            dao.update(dto)
        }
    }

    /**
     * 閲覧履歴にクラブを追加する。
     */
    protected fun insertHistory() {
        // Ids come from mCourseListDto and the display details from mClubDto, so history is
        // recorded only after the club has been fetched.
        if (mClubDto != null) {
            val dao = BrowseHistoryDao(this)
            val dto = ClubDto()
            dto.clubId = mCourseListDto!!.clubId
            dto.urlCd = mCourseListDto!!.urlCd
            dto.clubName = mClubDto!!.clubName
            dto.path = mClubDto!!.path
            dto.prefectureName = mClubDto!!.prefectureName
            dto.score = mClubDto!!.score
            dto.access = mClubDto!!.access
            dto.pointUsable = mClubDto!!.pointUsable
            dto.practice = mClubDto!!.practice
            dao.insert(dto)
        }
    }

    /**
     * 利用方法のアイコン説明ボタンのイベント。
     */
    protected fun infomationButton() {
        // Opens the screen that explains the fee icons.
        val intent = Intent(this, IconDescriptionActivity::class.java)
        startActivity(intent)
    }

    /**
     * 共有ボタンを押したときに実行されるイベント。
     */
    protected fun shareButton() {
        // Tracks the share first and then offers the club as plain text through the system
        // chooser. The subject is a fixed prefix plus the club name.
        SiteCatalystWrapper.getInstance(application).trackCourseDetail(mCourseListDto)
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        // mCourseListDto must be non-null here.
        val courseListDto = mCourseListDto!!
        intent.putExtra(
            Intent.EXTRA_SUBJECT,
            "【じゃらんゴルフ】【シェア】" + courseListDto.clubName
        )
        intent.putExtra(
            Intent.EXTRA_TEXT,
            TemplateStringUtils.shareEmailText(
                WsSettings.getSiteDomain(this), mCourseListDto
            )
        )
        startActivity(Intent.createChooser(intent, null))
    }

    /**
     * 検索条件画面を表示する。
     */
    protected fun changeSearchCondition(couponCheck: String?, pointCheck: String?) {
        // "10" is stored as fromActionName, and 6 is the request code for the result.
        actionOrder(
            SearchConditionActivity::class.java, "10", REQUEST_SEARCH_CHANGE, couponCheck,
            pointCheck
        )
    }

    /**
     * 予約系のWeb画面を表示する。
     */
    private fun startReserveWebView(url: String, calendarDto: CalendarDto, ymd: String) {
        // url is a MessageFormat template whose {0} becomes the site domain. The query string is
        // then appended as clubId, detailId and ymd.
        val protocol = WsSettings.getApiProtocol(applicationContext)
        val path = MessageFormat.format(url, WsSettings.getSiteDomain(this))
        val clubId = mCourseListDto!!.clubId
        val planDetailId = calendarDto.planDetailId
        val intent = Intent(this, WebPageActivity::class.java)
        val param = WebPageActivity.Param()
        param.url = protocol + path + REQUEST_PARAM_CLUB_ID + clubId + REQUEST_PARAM_PLAN_DETAIL_ID + planDetailId + REQUEST_PARAM_DATE + ymd
        intent.putExtra(WebPageActivity.Param::class.java.canonicalName, param)
        // The CalendarDto, date and search condition also travel as extras for the web screen.
        intent.putExtra(CalendarDto::class.java.canonicalName, calendarDto)
        intent.putExtra(YMD_KEY, ymd)
        intent.putExtra(ConsiderListActivity::class.java.name, mClubSearchDto)
        startActivity(intent)
    }

    /**
     * お気に入り登録用のクラブ情報を設定する。
     */
    private fun setClubDtoForBookmark(courseListDto: CourseListDto) {
        // Ids come from mCourseListDto and details from mClubDto. access maps to accessCar, and
        // pointUsable and practice map to the ForFavorite fields. Both DTOs must be non-null.
        courseListDto.clubId = mCourseListDto!!.clubId
        courseListDto.urlCd = mCourseListDto!!.urlCd
        courseListDto.clubName = mClubDto!!.clubName
        courseListDto.path = mClubDto!!.path
        courseListDto.score = mClubDto!!.score
        courseListDto.prefectureId = mClubDto!!.prefectureId
        courseListDto.prefectureName = mClubDto!!.prefectureName
        courseListDto.accessCar = mClubDto!!.access
        courseListDto.pointUsableForFavorite = mClubDto!!.pointUsable
        courseListDto.practiceSpaceForFavorite = mClubDto!!.practice
    }

    /**
     * Intentから検索条件を取得する。
     */
    private fun getClubSearchDtoFromIntent(intent: Intent) {
        // A push launch always opens the detail tab and requires both the club and the search
        // condition as extras, because of !!.
        mIsPush = intent.getBooleanExtra("is_club_detail_push", false)
        if (mIsPush) {
            // プッシュ通知から起動された場合はクラブ詳細タブを表示する
            startTab = 0
            mRadioButtonClickNo = 0
            mCourseListDto = intent.getParcelableExtra<CourseListDto>(CourseListDto::class.java.canonicalName)!!
            mClubSearchDto = intent.getParcelableExtra<ClubSearchDto>(ClubSearchDto::class.java.canonicalName)!!
            mIsIntentActionView = true
        } else {
            // "is_club_detail_indicate" selects the detail tab. "is_course_detail_indicate"
            // selects the course tab and also marks the launch as app indexing with tab 2.
            if (intent.getBooleanExtra("is_club_detail_indicate", false)) {
                startTab = 0
                mRadioButtonClickNo = 0
            } else if (intent.getBooleanExtra("is_course_detail_indicate", false)) {
                startTab = 2
                mRadioButtonClickNo = 2
                appIndexingTab = 2
                isAppIndexing = true
            }
            // Without a search condition in the intent, a new one is built from the club name, and
            // PlayDateUtils fills its play date.
            mClubSearchDto = intent.getParcelableExtra(ClubSearchDto::class.java.canonicalName)
            if (mClubSearchDto == null) {
                val dto = ClubSearchDto()
                mClubSearchDto = dto
                dto.clubName = mCourseListDto!!.clubName
                PlayDateUtils.get(this, dto)
            }
        }
    }

    /**
     * 呼び出し元の画面に応じて初期化する。
     */
    private fun initFromStartAcitivityResult(intent: Intent) {
        // The caller is matched by class name. History, bookmarks and score/reserve lists all
        // build a new search condition in initFromHistoryOrClip.
        if (StringUtil.equals(callingActivity!!.className, BrowseHistoryActivity::class.java.name)) {
            initFromHistoryOrClip(intent)
        } else if (StringUtil.equals(callingActivity!!.className, BookmarkActivity::class.java.name)) {
            initFromHistoryOrClip(intent)
        } else if (StringUtil.equals(callingActivity!!.className, ScoreReserveListActivity::class.java.name)) {
            initFromHistoryOrClip(intent)
        } else if (StringUtil.equals(callingActivity!!.className, ClubListActivity::class.java.name)) {
            mIsFromClubListActivity = true
            getClubSearchDtoFromIntent(intent)
        } else if (StringUtil.equals(callingActivity!!.className, AppIndexingRecieveActitivy::class.java.name)) {
            // An app-indexing launch maps the tab string: "detail" → 2 (course), "review" → 3, and
            // "top", "info", any other value or null → 0.
            isAppIndexing = true
            val urlCd = intent.getStringExtra("appIndexingUrlCd")
            // 指定されたタブを表示する
            val tab = when (intent.getStringExtra("appIndexingTab")) {
                "detail" -> 2
                "review" -> 3
                "top", "info" -> 0
                else -> 0
            }
            startTab = tab
            appIndexingTab = tab
            mRadioButtonClickNo = tab
            // Only urlCd is known, so the club details must be fetched by code.
            mCourseListDto = CourseListDto()
            mCourseListDto!!.urlCd = urlCd
            val dto = ClubSearchDto()
            mClubSearchDto = dto
            PlayDateUtils.get(this, dto)
            mIsIntentActionView = true
        } else {
            // Any other caller is treated like a normal launch, with "type" "11" again meaning the
            // club list.
            if (intent.getStringExtra("type") != null && "11" == intent.getStringExtra("type")) {
                mIsFromClubListActivity = true
            }
            getClubSearchDtoFromIntent(intent)
        }
    }

    /**
     * 閲覧履歴・お気に入り等から遷移した場合の初期化。
     */
    private fun initFromHistoryOrClip(intent: Intent) {
        // Any search condition in the intent is ignored, and a new one is built from the club name
        // and the stored play date.
        val dto = ClubSearchDto()
        mClubSearchDto = dto
        dto.clubName = mCourseListDto!!.clubName
        PlayDateUtils.get(this, dto)
        // Reads the start tab the same way setReceiveIntent does, with -1 for none.
        startTab = intent.getIntExtra(START_TAB, -1)
        mRadioButtonClickNo = startTab
    }

    protected fun sendAdjust() {
        // The Adjust event is sent only when a network is available, with the club's urlCd as the
        // "ItemId" partner parameter.
        if (ApplicationUtil.isNetworkConnected(this)) {
            // adjust section start
            val adjustEvent = AdjustEvent("wukf9n")
            // mCourseListDto must be non-null here.
            adjustEvent.addPartnerParameter("ItemId", mCourseListDto!!.urlCd)
            Adjust.trackEvent(adjustEvent)
            // adjust section end
        }
    }

    /**
     * お気に入りの追加・削除をAPIで同期する。
     * @param courseListDto CourseListDto
     * @param executeType String 1:追加 2:削除
     */
    private fun syncFavoriteClub(courseListDto: CourseListDto, executeType: String) {
        // AsyncTask form of the favourites sync. Its result arrives in favoriteUnitSyncResponse.
        val context: Context = this

        if (!ApplicationUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context, R.string.label_network_not_available)
        } else {
            if (mFavoriteUnitSyncRequestTask != null) {
                mFavoriteUnitSyncRequestTask!!.cancel(true)
                mFavoriteUnitSyncRequestTask = null
            }
            // お気に入りボタンのクリックを一時的に無効にする
            mActionBarClip.setOnClickListener(null)

            // リクエストパラメータを設定
            val request = UnitSyncRequestDto()
            // The request carries the stored access token, the API key, "1" (add) or "2" (remove),
            // and a one-element club id array.
            request.accessToken = AuthUtil.getToken(context).accessToken
            request.key = WsTaskUtil.getApiKey(context)
            request.executeType = executeType
            request.clubId = arrayOfNulls(1)
            request.clubId[0] = courseListDto.clubId
            // The DTO goes into the task so that the callback knows which club and which sync type
            // it answers.
            mFavoriteUnitSyncRequestTask =
                FavoriteUnitSyncRequestTask(context, this, courseListDto)

            // Runs the request in the task's background step.
            mFavoriteUnitSyncRequestTask!!.execute(request)
        }
    }

    /**
     * お気に入りの追加・削除をAPIで同期する。
     * @param courseListDto CourseListDto
     * @param executeType String 1:追加 2:削除
     */
    private fun syncFavoriteClubCoroutines(courseListDto: CourseListDto, executeType: String) {
        // Coroutine form of the same sync. The click listener removed below is put back only at
        // the end of favoriteUnitSyncResponseCoroutines.
        val context: Context = this

        if (!ApplicationUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context, R.string.label_network_not_available)
        } else {
            // Only the newest sync request is kept: the previous Job is cancelled before a new one
            // starts.
            mFavoriteUnitSyncRequestJob?.cancel()
            // お気に入りボタンのクリックを一時的に無効にする
            mActionBarClip.setOnClickListener(null)

            // リクエストパラメータを設定
            val request = UnitSyncRequestDto()
            request.accessToken = AuthUtil.getToken(context).accessToken
            request.key = WsTaskUtil.getApiKey(context)
            request.executeType = executeType
            request.clubId = arrayOfNulls(1)
            request.clubId[0] = courseListDto.clubId

            // A new request object is created for each call.
            mFavoriteUnitSyncRequestCoroutines = FavoriteUnitSyncRequestCoroutines(context)

            // lifecycleScope runs this on the main thread. The response handler runs in the same
            // coroutine once doInBackground returns.
            mFavoriteUnitSyncRequestJob = lifecycleScope.launch {
                // バックグランド処理
                val result = mFavoriteUnitSyncRequestCoroutines.doInBackground(request)
                // ui更新
                favoriteUnitSyncResponseCoroutines(result, courseListDto)
            }
        }
    }

    /**
     * お気に入り同期APIの結果処理
     * @param result FavoriteUnitSyncResponseType?
     * @param courseListDto CourseListDto?
     */
    private fun favoriteUnitSyncResponseCoroutines(
        result: FavoriteUnitSyncResponseType?,
        courseListDto: CourseListDto?
    ) {
        // Returns before anything else when the activity is finishing, which includes the listener
        // restore at the end.
        if (isFinishing()) {
            return
        }
        // A null result shows the add or remove failure toast that matches favoriteSyncType.
        if (null == result) {
            // 予期しない例外が発生
            apiErrorToastVisible(courseListDto!!)
        } else if ("OK" == result.status) {
            // お気に入りの情報をローカルのSQLiteへ反映
            executeLocalDbProcess(courseListDto!!, true)
            // The Firebase topic is changed only after the local database change succeeded.
            if ("2" == courseListDto.favoriteSyncType) {
                unsubscribeTopic(courseListDto)
            } else {
                subscribeTopic(courseListDto)
            }
            // 最後に同期した日時
            val syncedClubs: List<AllSyncClubDto>? = mClipDao.findSyncedClub()
            // With synced rows present, the server's before and after process info is stored. With
            // none, both are stored as null.
            if (syncedClubs != null && !syncedClubs.isEmpty()) {
                FavoriteSyncUtil.saveSyncInfo(
                    this,
                    result.afterProcessInfo,
                    result.beforeProcessInfo,
                    false
                )
            } else {
                // 空の場合は同期前、同期後の日時を空に設定して保存する
                FavoriteSyncUtil.saveSyncInfo(this, null, null, false)
            }
            FavoriteSyncUtil.debugSyncInfo(this)

        } else if ("AUTH_FAILED" == result.status) {
            // 認証エラーの場合
            // ログアウト処理を行う
            LogoutUtils.logout(this)
            // After logout, the change is retried through the notification API as a logged-out
            // device: "0" for removal and "1" for addition. The DTO is rebuilt from the current
            // club rather than reusing the argument.
            val dto = CourseListDto()
            setClubDtoForBookmark(dto)
            if (courseListDto!!.favoriteSyncType == "2") {
                //お気に入り削除の連携
                dto.favoriteSyncType = "2"
                callNotificationRegisterApiCoroutines(dto, "0")
            } else {
                //お気に入り追加の連携
                dto.favoriteSyncType = "1"
                callNotificationRegisterApiCoroutines(dto, "1")
            }
        } else if ("NETWORK_ERROR" == result.status) {
            // 通信エラー
            ToastUtil.showToast(this, R.string.label_error)
        } else if ("MAINTENANCE" == result.status) {
            // Maintenance and network errors show a toast and leave the database unchanged.
            ToastUtil.showToast(this, R.string.label_maintenance)
        } else {
            // API事由のエラー処理を行う
            showApiErrorToast(result, courseListDto!!)
        }
        // Re-enables the favourite button on every path except the isFinishing return.
        mActionBarClip.setOnClickListener(this)
    }

    /**
     * お気に入り同期APIの結果処理
     */
    override fun favoriteUnitSyncResponse(
        result: FavoriteUnitSyncResponseType?,
        courseListDto: CourseListDto?
    ) {
        // Same handling as favoriteUnitSyncResponseCoroutines, except that an OK result does not
        // subscribe or unsubscribe a Firebase topic.
        if (isFinishing()) {
            return
        }
        if (null == result) {
            // 予期しない例外が発生
            apiErrorToastVisible(courseListDto!!)
        } else if ("OK" == result.status) {
            // お気に入りの情報をローカルのSQLiteへ反映
            executeLocalDbProcess(courseListDto!!, true)
            // 最後に同期した日時
            val syncedClubs: List<AllSyncClubDto>? = mClipDao.findSyncedClub()
            if (syncedClubs != null && !syncedClubs.isEmpty()) {
                FavoriteSyncUtil.saveSyncInfo(
                    this,
                    result.afterProcessInfo,
                    result.beforeProcessInfo,
                    false
                )
            } else {
                // 空の場合は同期前、同期後の日時を空に設定して保存する
                FavoriteSyncUtil.saveSyncInfo(this, null, null, false)
            }
            FavoriteSyncUtil.debugSyncInfo(this)

        } else if ("AUTH_FAILED" == result.status) {
            // 認証エラーの場合
            // ログアウト処理を行う
            LogoutUtils.logout(this)
            val dto = CourseListDto()
            setClubDtoForBookmark(dto)
            if (courseListDto!!.favoriteSyncType == "2") {
                //お気に入り削除の連携
                dto.favoriteSyncType = "2"
                callNotificationRegisterApiCoroutines(dto, "0")
            } else {
                //お気に入り追加の連携
                dto.favoriteSyncType = "1"
                callNotificationRegisterApiCoroutines(dto, "1")
            }
        } else if ("NETWORK_ERROR" == result.status) {
            // 通信エラー
            ToastUtil.showToast(this, R.string.label_error)
        } else if ("MAINTENANCE" == result.status) {
            ToastUtil.showToast(this, R.string.label_maintenance)
        } else {
            // API事由のエラー処理を行う
            showApiErrorToast(result, courseListDto!!)
        }
        mActionBarClip.setOnClickListener(this)
    }

    /**
     * お気に入り同期でのエラー表示を行う。
     * @param result
     * @param courseListDto
     */
    private fun showApiErrorToast(
        result: FavoriteUnitSyncResponseType,
        courseListDto: CourseListDto
    ) {
        // Any "LIMIT_OVER" entry shows the maximum-reached toast and stops. All other error lists
        // fall through to the generic failure toast.
        for (dto in result.error) {
            if ("LIMIT_OVER" == dto.code) {
                ToastUtil.showToast(this, R.string.msg_detail_bookmark_is_max)
                return
            }
        }
        // それ以外のエラー
        apiErrorToastVisible(courseListDto)
    }

    /**
     * お気に入りの追加・削除をローカルのSQLiteへ反映する。
     * @param courseListDto
     * @param isSync
     */
    private fun executeLocalDbProcess(courseListDto: CourseListDto, isSync: Boolean) {
        // "2" deletes, and any other value, including null, inserts.
        if (courseListDto.favoriteSyncType == "2") {
            deleteLocalDb(courseListDto)
        } else {
            insertLocalDb(courseListDto, isSync)
        }
    }

    /**
     * お気に入りの情報をローカルのSQLiteへ反映する。
     * @param courseListDto CourseListDto
     * @param isSync Boolean
     */
    private fun insertLocalDb(courseListDto: CourseListDto, isSync: Boolean) {
        //SQLiteに追加する。
        mClipDao.insert(courseListDto, isSync)
        //お気に入りボタン変更
        mImageFavorite.setImageResource(R.drawable.ic_favorite_on)
        //お気に入りに登録しました。
        showSnackBar(
            SNACK_BAR_KINDS_SUCCESS,
            getString(R.string.msg_detail_bookmark_on),
            null
        )
        //お気に入り状態を判断
        mIsClip = isClip
        // Tracking fires only if the database now reports the club as a favourite.
        if (mIsClip) {
            SiteCatalystWrapper.getInstance(application)
                .trackGA041Link(mCourseListDto)
        }
    }

    /**
     * お気に入りの情報をローカルのSQLiteから削除する。
     * @param courseListDto CourseListDto
     */
    private fun deleteLocalDb(courseListDto: CourseListDto) {
        //SQLiteから削除する。
        mClipDao.deleteByClubId(courseListDto)
        //お気に入りボタン変更
        mImageFavorite.setImageResource(R.drawable.ic_favorite_off)
        //お気に入りから削除しました。
        showSnackBar(
            SNACK_BAR_KINDS_SUCCESS,
            getString(R.string.msg_detail_bookmark_off),
            null
        )
        //お気に入り状態を判断
        mIsClip = isClip
    }

    /**
     * お気に入りの連携処理で発生したエラーに対してのエラーメッセージ
     * @param courseListDto
     */
    private fun apiErrorToastVisible(courseListDto: CourseListDto) {
        // Picks the remove or add failure text from favoriteSyncType. Any value other than "2"
        // counts as add.
        if (courseListDto.favoriteSyncType == "2") {
            ToastUtil.showToast(
                this,
                R.string.toast_failed_delete_favorite
            )
        } else {
            ToastUtil.showToast(
                this,
                R.string.toast_failed_insert_favorite
            )
        }
    }

    /**
     * プッシュ通知のお気に入りクラブ登録・解除APIを呼び出す。
     */
    private fun callNotificationRegisterApi(courseListDto: CourseListDto, isAddFlg: String) {
        // AsyncTask form of the notification registration. Its result arrives in
        // notificationRegisterResponse.
        val context: Context = this
        if (!ApplicationUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context, R.string.label_network_not_available)
        } else {
            // リクエストパラメータを設定
            val requestDto = NotificationRegisterRequestDto()
            requestDto.key = WsTaskUtil.getApiKey(context)
            requestDto.deviceId = FirebaseAnalyticsUtils.getUuid(context)
            // 2 = Android
            requestDto.os = "2"
            requestDto.isClubListOnly = "1"
            requestDto.isAdd = isAddFlg
            // 通知対象のクラブを指定する。
            val clipDto = ClipDto()
            clipDto.clubId = courseListDto.clubId
            clipDto.isNotify = isAddFlg
            requestDto.clubList.add(clipDto)
            // Only one registration task runs at a time.
            if (mNotificationRegisterRequestTask != null) {
                mNotificationRegisterRequestTask!!.cancel(true)
                mNotificationRegisterRequestTask = null
            }
            mNotificationRegisterRequestTask =
                NotificationRegisterRequestTask(context, this, courseListDto)

            // Runs the request in the task's background step.
            mNotificationRegisterRequestTask!!.execute(requestDto)
        }
    }

    /**
     * プッシュ通知のお気に入りクラブ登録・解除APIを呼び出す。
     */
    private fun callNotificationRegisterApiCoroutines(
        courseListDto: CourseListDto,
        isAddFlg: String
    ) {
        // The request names this device by its UUID and sends a single club. Its isNotify and
        // isAdd both carry the same flag, "1" or "0".
        val context: Context = this
        if (!ApplicationUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context, R.string.label_network_not_available)
        } else {
            // リクエストパラメータを設定
            val requestDto = NotificationRegisterRequestDto()
            requestDto.key = WsTaskUtil.getApiKey(context)
            requestDto.deviceId = FirebaseAnalyticsUtils.getUuid(context)
            // 2 = Android
            requestDto.os = "2"
            requestDto.isClubListOnly = "1"
            requestDto.isAdd = isAddFlg
            // 通知対象のクラブを指定する。
            val clipDto = ClipDto()
            clipDto.clubId = courseListDto.clubId
            clipDto.isNotify = isAddFlg
            requestDto.clubList.add(clipDto)
            // Only the newest registration request is kept.
            mNotificationRegisterRequestJob?.cancel()
            mNotificationRegisterRequestCoroutines = NotificationRegisterRequestCoroutines(context)
            // The request is passed as a one-element PushSettingDto array, so
            // NotificationRegisterRequestDto must be a PushSettingDto.
            mNotificationRegisterRequestJob = lifecycleScope.launch {
                // バックグランド処理
                val result =
                    mNotificationRegisterRequestCoroutines.doInBackground(arrayOf<PushSettingDto>(requestDto))
                //ui処理
                notificationRegisterResponseCoroutines(result, courseListDto)
            }
        }
    }

    /**
     * プッシュ通知登録APIの結果処理
     * @param result RetroFitWsResponseDto?
     * @param courseListDto CourseListDto?
     */
    private fun notificationRegisterResponseCoroutines(
        result: RetroFitWsResponseDto?,
        courseListDto: CourseListDto?
    ) {
        // Checks run in order: null, HTTP 200, the "NETWORK_ERROR" status, then 503. A 503 whose
        // status is not "NETWORK_ERROR" shows the maintenance toast, and every other code shows
        // the failure toast. There is no isFinishing check and no listener restore here.
        if (null == result) {
            // 予期しない例外が発生
            apiErrorToastVisible(courseListDto!!)
        } else if (200 == result.statusCode) {
            // On success the database changes first and then the Firebase topic follows.
            if ("2" == courseListDto!!.favoriteSyncType) {
                deleteLocalDb(courseListDto)
                unsubscribeTopic(courseListDto)
            } else {
                insertLocalDb(courseListDto, false)
                subscribeTopic(courseListDto)
            }
        } else if ("NETWORK_ERROR" == result.status) {
            ToastUtil.showToast(this, R.string.label_error)
        } else if (503 == result.statusCode) {
            ToastUtil.showToast(this, R.string.label_maintenance)
        } else {
            apiErrorToastVisible(courseListDto!!)
        }
    }

    /**
     * プッシュ通知登録APIの結果処理
     * @param result RetroFitWsResponseDto
     * @param courseListDto CourseListDto?
     */
    override fun notificationRegisterResponse(
        result: RetroFitWsResponseDto?,
        courseListDto: CourseListDto?
    ) {
        // Same handling as notificationRegisterResponseCoroutines, without the topic change.
        if (null == result) {
            // 予期しない例外が発生
            apiErrorToastVisible(courseListDto!!)
        } else if (200 == result.statusCode) {
            if ("2" == courseListDto!!.favoriteSyncType) {
                deleteLocalDb(courseListDto)
            } else {
                insertLocalDb(courseListDto, false)
            }
        } else if ("NETWORK_ERROR" == result.status) {
            ToastUtil.showToast(this, R.string.label_error)
        } else if (503 == result.statusCode) {
            ToastUtil.showToast(this, R.string.label_maintenance)
        } else {
            apiErrorToastVisible(courseListDto!!)
        }
    }

    /**
     * クーポンオープンアニメーション
     */
    protected fun rCouponOpenAnimation() {
        // Scales X from 0.2 to 1.0 around the view's right edge (pivot 1.0 relative to self), with
        // Y fixed. The panel grows leftward from its right edge in 100 ms.
        val animation: ScaleAnimation
        animation = ScaleAnimation(
            0.2f, 1.0f, 1.0f, 1.0f,
            Animation.RELATIVE_TO_SELF, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.0f
        )
        animation.setDuration(100.toLong())
        animation.setRepeatCount(0)
        // The listener is attached after startAnimation but in the same UI-thread pass, before any
        // frame is drawn.
        mLinearRFloatingCouponOpen!!.startAnimation(animation)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            // When the animation ends, the open panel replaces the close icon and the two flags
            // record that.
            override fun onAnimationEnd(animation: Animation) {
                // アニメーション終了後の処理
                mImageRFloatingCouponClose!!.visibility = View.GONE
                mIsDisplayRCouponClose = false
                mLinearRFloatingCouponOpen!!.visibility = View.VISIBLE
                mIsDisplayRCouponOpen = true
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
    }

    /**
     * クーポンクローズアニメーション
     */
    protected fun rCouponCloseAnimation() {
        // The reverse of the open animation: X shrinks from 1.0 to 0.2 toward the right edge in
        // 100 ms. The object is kept in a field so a tab change can check it.
        mRFloatingCloseAnimation = ScaleAnimation(
            1.0f, 0.2f, 1.0f, 1.0f,
            Animation.RELATIVE_TO_SELF, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.0f
        )
        mRFloatingCloseAnimation!!.setDuration(100.toLong())
        mRFloatingCloseAnimation!!.setRepeatCount(0)
        /** 自動クローズの場合は4秒後に実行する  */
        if (mIsAutoCloseRCoupon) {
            // 4 * 1000 gives a 4000 ms delay before the shrink starts, applied only to the first
            // automatic close.
            mRFloatingCloseAnimation!!.startOffset = 4 * 1000.toLong()
            mIsAutoCloseRCoupon = false
        }
        mLinearRFloatingCouponOpen!!.startAnimation(mRFloatingCloseAnimation)
        mRFloatingCloseAnimation!!.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            // If a tab change cancelled the animation, the close icon stays hidden.
            // mIsDisplayRCouponClose is still set, so the icon appears on the next plans-tab
            // visit.
            override fun onAnimationEnd(animation: Animation) {
                // アニメーション終了後の処理
                // アニメーションがキャンセルされた場合は閉じるボタンを表示しない
                if (mIsRFloatingCloseAnimationCanceled) {
                    mImageRFloatingCouponClose!!.setVisibility(View.GONE)
                    mIsRFloatingCloseAnimationCanceled = false
                } else {
                    mImageRFloatingCouponClose!!.setVisibility(View.VISIBLE)
                }
                mIsDisplayRCouponClose = true
                // The close icon becomes clickable only from this point on.
                mImageRFloatingCouponClose!!
                    .setOnClickListener(this@AbstractCourseDetailActivity)
                mLinearRFloatingCouponOpen!!.visibility = View.GONE
                mIsDisplayRCouponOpen = false
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
    }

    /**
     * クーポンオープンアニメーション
     */
    protected fun clCouponOpenAnimation() {
        // Same open animation as rCouponOpenAnimation, applied to the Cl panel and its flags.
        val animation: ScaleAnimation

        animation = ScaleAnimation(
            0.2f, 1.0f, 1.0f, 1.0f,
            Animation.RELATIVE_TO_SELF, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.0f
        )
        animation.setDuration(100.toLong())
        animation.setRepeatCount(0)
        mLinearClFloatingCouponOpen!!.startAnimation(animation)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                // アニメーション終了後の処理
                mImageClFloatingCouponClose!!.visibility = View.GONE
                mIsDisplayClCouponClose = false
                mLinearClFloatingCouponOpen!!.visibility = View.VISIBLE
                mIsDisplayClCouponOpen = true
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
    }

    /**
     * クーポンクローズアニメーション
     */
    protected fun clCouponCloseAnimation() {
        // Same close animation and 4-second first-time offset as rCouponCloseAnimation, for the Cl
        // panel.
        mClFloatingCloseAnimation = ScaleAnimation(
            1.0f, 0.2f, 1.0f, 1.0f,
            Animation.RELATIVE_TO_SELF, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.0f
        )
        mClFloatingCloseAnimation!!.setDuration(100.toLong())
        mClFloatingCloseAnimation!!.setRepeatCount(0)
        /** 自動クローズの場合は4秒後に実行する  */
        if (mIsAutoCloseClCoupon) {
            mClFloatingCloseAnimation!!.startOffset = 4 * 1000.toLong()
            mIsAutoCloseClCoupon = false
        }
        mLinearClFloatingCouponOpen!!.startAnimation(mClFloatingCloseAnimation)
        mClFloatingCloseAnimation!!.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                // アニメーション終了後の処理
                // アニメーションがキャンセルされた場合は閉じるボタンを表示しない
                if (mIsClFloatingCloseAnimationCanceled) {
                    mImageClFloatingCouponClose!!.setVisibility(View.GONE)
                    mIsClFloatingCloseAnimationCanceled = false
                } else {
                    mImageClFloatingCouponClose!!.setVisibility(View.VISIBLE)
                }
                mIsDisplayClCouponClose = true
                mImageClFloatingCouponClose!!
                    .setOnClickListener(this@AbstractCourseDetailActivity)
                mLinearClFloatingCouponOpen!!.visibility = View.GONE
                mIsDisplayClCouponOpen = false
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
    }

    /**
     * snack bar表示
     */
    fun showSnackBar(snackBarKinds: String, title: String?, detailMessage: String?) {

        // スケール
        val scale = getResources().displayMetrics.density

        // タイトルと詳細メッセージを設定
        val ssb = SpannableStringBuilder()
        // Each part is spanned only over its own text range, so the title's bold and size do not
        // spill into the detail.
        var startSpan = 0
        var endSpan = 0
        if (!StringUtil.isEmpty(title)) {
            startSpan = ssb.length
            ssb.append(title)
            endSpan = ssb.length
            // タイトルは太字にする
            ssb.setSpan(StyleSpan(Typeface.BOLD), startSpan, endSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // dp are converted to pixels and rounded. At density 2.625 the title is 16 × 2.625 +
            // 0.5 = 42.5 → 42 px, and the detail is 14 × 2.625 + 0.5 = 37.25 → 37 px.
            val fontSize: Int = (16 * scale + 0.5f).toInt()
            ssb.setSpan(AbsoluteSizeSpan(fontSize), startSpan, endSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (!StringUtil.isEmpty(detailMessage)) {
            // The newline is added only when both parts are present.
            if (!StringUtil.isEmpty(title)) {
                // タイトルと詳細メッセージを改行
                ssb.append("\n")
            }
            startSpan = ssb.length
            ssb.append(detailMessage)
            endSpan = ssb.length
            val fontSize: Int = (14 * scale + 0.5f).toInt()
            ssb.setSpan(AbsoluteSizeSpan(fontSize), startSpan, endSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // スナックバー表示
        var snackbarDrawableId = 0
        val snackbar = Snackbar.make(snackBarLayout, ssb, Snackbar.LENGTH_LONG)
        // The snackbar kind selects the background shape: success, warning or error.
        if (SNACK_BAR_KINDS_SUCCESS == snackBarKinds) {
            snackbarDrawableId = R.drawable.shape_snack_bar_success
        } else if (SNACK_BAR_KINDS_WARNING == snackBarKinds) {
            snackbarDrawableId = R.drawable.shape_snack_bar_warning
        } else if (SNACK_BAR_KINDS_ERROR == snackBarKinds) {
            snackbarDrawableId = R.drawable.shape_snack_bar_error
        }
        snackbar.getView().setBackground(ContextCompat.getDrawable(applicationContext, snackbarDrawableId))
        val sbView: View = snackbar.getView()
        // Up to five lines fit a title plus a wrapped detail message.
        val textView = sbView.findViewById<View>(R.id.snackbar_text) as TextView
        textView.maxLines = 5
        snackbar.show()
    }

    /**
     * 閲覧人数表示の初期化
     */
    private fun initNumberOfViews() {

        // 上部
        mNumberOfViewsViewTop = findViewById<View>(R.id.number_of_views_view_top)
        // Both banners are looked up here and share one slide-in and one slide-out animation.
        mNumberOfViewsViewBottom = findViewById(R.id.number_of_views_view_bottom)

        mNumberOfViewsTop = findViewById<View>(R.id.number_of_views_top) as TextView
        mNumberOfViewsTopCloseBtn = findViewById<View>(R.id.number_of_views_top_close_btn) as ImageView
        // Close taps go to onClick, which checks the shared closed flag.
        mNumberOfViewsTopCloseBtn.setOnClickListener(this)

        // 下部
        mNumberOfViewsBottom = findViewById<View>(R.id.number_of_views_bottom) as TextView
        mNumberOfViewsBottomCloseBtn = findViewById<View>(R.id.number_of_views_bottom_close_btn) as ImageView
        mNumberOfViewsBottomCloseBtn.setOnClickListener(this)

        // アニメーションを定義
        mAnimationSlideIn = AnimationUtils.loadAnimation(applicationContext, R.anim.slide_in)
        mAnimationSlideOut = AnimationUtils.loadAnimation(applicationContext, R.anim.slide_out)
        // This slide-out listener hides both banners when it ends, whichever one was animated.
        mAnimationSlideOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {

                // スライドアウト後、隠す
                mNumberOfViewsViewTop.setVisibility(View.GONE)
                mNumberOfViewsViewBottom.setVisibility(View.GONE)
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
    }

    /**
     * 下部の閲覧人数の表示
     */
    fun showNumberOfViewsBottom() {
        // numberOfViewers is a string parsed with toInt. Only a count above 0 is shown, tracked
        // and slid in.
        if (mClubDto != null) {
            val numberOfViews = mClubDto!!.numberOfViewers
            if (numberOfViews != null) {
                if (numberOfViews.toInt() > 0) {
                    SiteCatalystWrapper.getInstance(application).trackActionNumberOfViews()
                    mNumberOfViewsBottom.text = numberOfViews
                    mNumberOfViewsViewBottom.startAnimation(mAnimationSlideIn)
                    mNumberOfViewsViewBottom.setVisibility(View.VISIBLE)
                    val activity = this
                    // The Handler belongs to the main thread's looper. After 5000 ms it slides the
                    // banner out unless it was already closed or hidden.
                    val handler = Handler()
                    handler.postDelayed({
                        // 閉じるボタンが押下されず、かつ表示されている場合
                        if (activity.mNumberOfViewsViewBottom.getVisibility() == View.VISIBLE && !activity.isCloseNumberOfViews) {
                            // Going through activity keeps the delayed lambda reading current
                            // field values.
                            activity.mNumberOfViewsViewBottom
                                .startAnimation(activity.mAnimationSlideOut)
                            activity.isCloseNumberOfViews = true
                        }
                    }, 5000)
                }
            }
        }
    }

    /**
     * 通知トピックの登録
     * @param courseListDto courseListDto クラブ情報
     */
    private fun subscribeTopic(courseListDto: CourseListDto) {
        // The club id is the Firebase topic name, so clubId must be non-null. The result is only
        // logged.
        FirebaseMessaging.getInstance().subscribeToTopic(courseListDto.clubId!!)
            .addOnCompleteListener { task ->
                val msg =
                    if (task.isSuccessful) courseListDto.clubId + " Subscribed" else courseListDto.clubId + " Subscribe failed"
                Log.d("tag1", msg)
            }
    }

    /**
     * 通知トピックの解除
     * @param courseListDto courseListDto クラブ情報
     */
    private fun unsubscribeTopic(courseListDto: CourseListDto) {
        // Same as subscribeTopic, but it unsubscribes from the club's topic.
        FirebaseMessaging.getInstance().unsubscribeFromTopic(courseListDto.clubId!!)
            .addOnCompleteListener { task ->
                val msg =
                    if (task.isSuccessful) courseListDto.clubId + " Unsubscribed" else courseListDto.clubId + " Unsubscribed failed"
                Log.d("tag1", msg)
            }
    }

    companion object {
        /**
         * Public so callers can pass a start tab. Read in setReceiveIntent and
         * initFromHistoryOrClip, with -1 meaning none.
         */
        const val START_TAB = "startTab"

        /**
         * Bundle keys written in onSaveInstanceState and read back in setReceiveIntent and
         * onRestoreInstanceState.
         */
        private const val SAVE_SEARCH_CONDITION = "SearchCondition"
        private const val SAVE_TAB_POSITION = "TabPosition"
        private const val SAVE_COURSE_LIST_DTO = "courseListDto"
        /**
         * Request code for the search condition screen launched by changeSearchCondition.
         */
        private const val REQUEST_SEARCH_CHANGE = 6

        /** コースパラメータ  */
        private const val REQUEST_PARAM_CLUB_ID = "clubId="
        /**
         * Query fragments appended in order after the base path: clubId=, &detailId=, &ymd=.
         */
        private const val REQUEST_PARAM_PLAN_DETAIL_ID = "&detailId="
        private const val REQUEST_PARAM_DATE = "&ymd="
        private const val REQUEST_PARAM_START_EDIT_AB = "&startedit_ab="

        /** 日付形式  */
        private const val FORMAT_DATE = "yyyyMMdd"
        /**
         * Extra key that carries the yyyyMMdd date to the web page screen.
         */
        private const val YMD_KEY = "ymd"

        /** snack bar種別  */
        const val SNACK_BAR_KINDS_SUCCESS = "SUCCESS"
        /**
         * Kinds accepted by showSnackBar to pick the background shape.
         */
        const val SNACK_BAR_KINDS_WARNING = "WARNING"
        const val SNACK_BAR_KINDS_ERROR = "ERROR"
    }
}
