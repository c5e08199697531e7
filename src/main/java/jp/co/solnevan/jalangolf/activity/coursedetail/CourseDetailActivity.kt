package jp.co.solnevan.jalangolf.activity.coursedetail

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.util.ArrayList
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.dialogutil.AbstractDialogFragment
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface
import jp.co.solnevan.jalangolf.adapter.RatingPastReserveRecyclerAdapter
import jp.co.solnevan.jalangolf.ds.dao.RatingCassetteDao
import jp.co.solnevan.jalangolf.dto.ClubCourseDto
import jp.co.solnevan.jalangolf.dto.ClubSearchDto
import jp.co.solnevan.jalangolf.dto.CourseLayoutListDto
import jp.co.solnevan.jalangolf.dto.RatingVoteDto
import jp.co.solnevan.jalangolf.fragment.ratinglist.RatinglistFragment
import jp.co.solnevan.jalangolf.ui.ClubDetailLinearLayout
import jp.co.solnevan.jalangolf.ui.CourseDetailLinearLayout
import jp.co.solnevan.jalangolf.ws.dto.request.ClubDetailWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.json.CouponCheckRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FloatingCouponResponseType
import jp.co.solnevan.jalangolf.ws.task.coroutines.ClubAccessInfoRequestCoroutines
import jp.co.solnevan.jalangolf.ws.task.coroutines.ClubDetailRequestCoroutines
import jp.co.solnevan.jalangolf.ws.task.coroutines.CouponCheckRequestCoroutines
import jp.co.solnevan.jalangolf.ws.task.coroutines.CourseInfoRequestCoroutines
import jp.co.solnevan.jalangolf.ws.task.coroutines.FloatingCouponRequestCoroutines
import jp.co.solnevan.jalangolf.ws.task.coroutines.MinPriceRequestCoroutines
import jp.co.solnevan.jalangolf.ws.task.coroutines.OneTimeTokenRequestCoroutines
import jp.co.solnevan.jalangolf.ws.task.coroutines.RatingPastReserveRequestCoroutines
import jp.co.solnevan.jalangolf.ws.task.coroutines.RatingPostRequestCoroutines
import kotlinx.coroutines.Job
import calvizo.core.util.ApplicationUtil

/**
 * Course detail screen. It takes callbacks from the club and course layouts, dialog item clicks,
 * the rating list and the past-reservation list.
 */
class CourseDetailActivity : AbstractCourseDetailActivity(), ClubDetailLinearLayout.OnClubDetailListener,
    CourseDetailLinearLayout.OnCourseDetailListener, DialogItemClickListenerInterface,
    RatinglistFragment.RatingListFragmentListener,
    RatingPastReserveRecyclerAdapter.OnItemClickListener {

    /**
     * メンバ変数：並び順種別
     */
    private var sortOrder: String? = null
    /**
     * メンバ変数：絞り込み実行フラグ
     */
    private var narrowSortFlg: String? = null
    /**
     * UIコンポーネント：チェック(40代)
     */
    private var fortiesCheck: CheckBox? = null
    /**
     * UIコンポーネント：チェック(50代)
     */
    private var fiftiesCheck: CheckBox? = null
    /**
     * UIコンポーネント：チェック(60代)
     */
    private var sixtiesCheck: CheckBox? = null
    /**
     * UIコンポーネント：チェック(男性)
     */
    private var maleCheck: CheckBox? = null
    private var writeRatingSheetCheck: Boolean = false
    private var noWriteRatingSheetCheck: Boolean = false
    /**
     * UIコンポーネント：並び順(テキスト)
     */
    private var sortText: TextView? = null
    private var dialogFragment: AbstractDialogFragment? = null
    /**
     * InflaterClass
     */
    private var mInflater: LayoutInflater? = null
    /**
     * HandlerClass
     */
    private var mHandlerCourseLinearLayout: Handler? = null
    /** クーポンチェック(画面遷移元から受け取る) */
    private var mCouponCheck: String? = null
    /** ポイントチェック(画面遷移元から受け取る) */
    private var mPointCheck: String? = null
    /**
     * UIコンポーネント：絞り込みチェック(80未満)
     */
    private var lessThanEightyCheck: CheckBox? = null
    /**
     * UIコンポーネント：絞り込みチェック(90未満)
     */
    private var lessThanNinetyCheck: CheckBox? = null
    /**
     * UIコンポーネント：絞り込みチェック(120以上)
     */
    private var orMoreHundredTwentyCheck: CheckBox? = null
    /**
     * UIコンポーネント：絞り込みチェック(20代)
     */
    private var twentiesCheck: CheckBox? = null
    /**
     * UIコンポーネント：絞り込みチェック(100未満)
     */
    private var lessThanHundredCheck: CheckBox? = null
    /**
     * UIコンポーネント：絞り込みチェック(110未満)
     */
    private var lessThanHundredTenCheck: CheckBox? = null
    /**
     * UIコンポーネント：絞り込みチェック(120未満)
     */
    private var lessThanHundredTwentyCheck: CheckBox? = null
    /**
     * UIコンポーネント：絞り込みチェック(70代)
     */
    private var seventiesCheck: CheckBox? = null
    /**
     * UIコンポーネント：絞り込みチェック(女性)
     */
    private var femaleCheck: CheckBox? = null
    /**
     * UIコンポーネント：絞り込みチェック(30代)
     */
    private var thirtiesCheck: CheckBox? = null
    /** 絞り込みボタン */
    private var narrowBtn: RelativeLayout? = null
    /** 絞り込みクリアボタン */
    private var narrowClearBtn: RelativeLayout? = null
    /** 過去予約一覧 */
    private var pastReserveRecycler: RecyclerView? = null
    /** ボタンクリック対象View（レイアウト） */
    private var mLayoutButtonList: ArrayList<View?>? = null
    /** ボタンクリック対象View（タイトル1） */
    private var mTitleButtonList1: ArrayList<View?>? = null
    /** ボタンクリック対象View（タイトル2） */
    private var mTitleButtonList2: ArrayList<View?>? = null
    /** コースレイアウトリスト */
    private var mCourseLayoutList: ArrayList<CourseLayoutListDto?>? = null
    private var mCourseLinearLayout: Boolean = false
    /** ドラコン・ニアピン幅 */
    private var mDorakonNearPinWidth: Int = 0
    /** ホール番号幅 */
    private var mHoleNoWidth: Int = 0
    /** パーヘッダ幅 */
    private var mParHeaderWidth: Int = 0
    /** パー幅 */
    private var mParWidth: Int = 0
    /** ヤーデージ表・ヘッダ・フッタの高さ */
    private var mTableHeight: Int = 0
    /** ヤーデージ表・ヘッダ・フッタの高さ（最小サイズ） */
    private var mTableHeightMin: Int = 0
    /** ヤーデージ表・ヤーデージ幅 */
    private var mYardageWidth: Int = 0
    /** ヤーデージ表・Flipperリスト */
    private var mYardageViewFlipperList: ArrayList<ViewFlipper?>? = null
    private var mGreenCountList: ArrayList<Int?>? = null
    /** クラブ詳細レイアウト */
    private var mClubDetailLinearLayout: ClubDetailLinearLayout? = null
    /** コース詳細レイアウト */
    private var mCourseDetailLinearLayout: CourseDetailLinearLayout? = null
    private var mHeaderUpValueAnimator: ValueAnimator? = null
    private var mHeaderDownValueAnimator: ValueAnimator? = null
    private var mClubContentsUpValueAnimator: ValueAnimator? = null
    private var mClubContentsDownValueAnimator: ValueAnimator? = null
    private var mAnimatorList: List<Animator?>? = null
    /** 上方向へ出現 */
    private var mUpAnimatorSet: AnimatorSet? = null
    /** 下方向へ出現 */
    private var mDownAnimatorSet: AnimatorSet? = null
    private var mGreenFace: Boolean = false
    /** コース情報のパー数 */
    private var mCourseInfoParNumber: Int = 0
    /** ワンタイムトークン取得WS-API */
    private var mOnetimeTokenCoroutines: OneTimeTokenRequestCoroutines? = null
    /** ワンタイムトークン取得WS-API Job */
    private var mOnetimeTokenJob: Job? = null
    private var mCourseInfoTeeNumber1: ArrayList<Int?>? = null
    private var mCourseInfoTeeNumber2: ArrayList<Int?>? = null
    private var mIsPlanListWsRequest: Boolean = false
    private var mVoteInfo: ArrayList<RatingVoteDto?>? = null
    private var requestVoteInfo: ArrayList<RatingVoteDto?>? = null
    /** 評価投稿WS-API */
    private var mRatingPostRequestCoroutines: RatingPostRequestCoroutines? = null
    /** 評価投稿WS-API Job */
    private var mRatingPostRequestJob: Job? = null
    private var mClubCourseDto: ClubCourseDto? = null
    /** 評価を書く：ボトムシートダイアログ */
    private lateinit var mRatingWriteBottomSheetDialog: BottomSheetDialog
    /** 評価を書かない：ボトムシートダイアログ */
    private var mRatingNoWriteBottomSheetDialog: BottomSheetDialog? = null
    /** 評価絞り込み：ボトムシートダイアログ */
    private var mRatingNarrowBottomSheetDialog: BottomSheetDialog? = null
    /** 評価からログイン画面へ遷移したかどうか（trueの場合、戻ってきた時に過去予約一覧を取得する） */
    private var ratingLogin: Boolean = false
    /** アクセス情報取得WS-API */
    private var mClubAccessInfoRequestCoroutines: ClubAccessInfoRequestCoroutines? = null
    /** アクセス情報取得WS-API Job */
    private var mClubAccessInfoRequestJob: Job? = null
    /** 過去予約一覧 WS-API */
    private var mRatingPastReserveCoroutines: RatingPastReserveRequestCoroutines? = null
    /** 過去予約一覧 WS-API Job */
    private var mRatingPastReserveJob: Job? = null
    /** ゴルフ場詳細取得WS-APIコルーチン */
    private var mClubDetailRequestCoroutines: ClubDetailRequestCoroutines? = null
    /** ゴルフ場詳細取得WS-APIコルーチン Job */
    private var mClubDetailRequestJob: Job? = null
    /** フローティングクーポン取得WS-API */
    private var mFloatingCouponRequestCoroutines: FloatingCouponRequestCoroutines? = null
    /** フローティングクーポン取得WS-API Job */
    private var mFloatingCouponRequestJob: Job? = null
    /** フローティングクーポン取得結果 */
    private var mFloatingCouponResponseType: FloatingCouponResponseType? = null
    /** クーポン利用可否WS-API */
    private var mCouponCheckRequestCoroutines: CouponCheckRequestCoroutines? = null
    /** クーポン利用可否WS-API リクエスト */
    private var mCouponCheckRequestDto: CouponCheckRequestDto? = null
    /** クーポン利用可否WS-API Job */
    private var mCouponCheckRequestJob: Job? = null
    /** プラン検索ボタン */
    private var mSearchPlanBtn: RelativeLayout? = null
    /**
     * "1" is the starting state. onActivityResult treats "0" as a pending return from the login
     * screen.
     */
    private var mLoginCheck: String? = "1"
    /** アクセス(車) */
    private var mAccessCar: MutableList<String?>? = null
    /** ゴルフ場詳細WS-API リクエスト */
    private var mClubDetailWsRequestDto: ClubDetailWsRequestDto? = null
    /** コース詳細WS-API */
    private var mCourseInfoRequestCoroutines: CourseInfoRequestCoroutines? = null
    /** コース詳細WS-API Job */
    private var mCourseInfoRequestJob: Job? = null
    /** 最低金額取得WS-API */
    private var mMinPriceRequestCoroutines: MinPriceRequestCoroutines? = null
    /** 最低金額取得WS-API Job */
    private var mMinPriceRequestJob: Job? = null
    private var mRatingPastReserveRecyclerAdapter: RatingPastReserveRecyclerAdapter? = null
    /** 評価カセットDAO */
    private var mRatingCassetteDao: RatingCassetteDao? = null
    /**
     * Past reservations are always requested from the first page; this value is never changed.
     */
    private val mPastReservePage = 1

    companion object {
        private const val YARDAGE_HEADER_HEIGHT = 60
        private const val YARDAGE_HEADER_HEIGHT_MIN = 30
        private const val YARDAGE_HEADER_TEXT_SIZE = 16
        private const val YARDAGE_CONTENTS_TEXT_SIZE = 15
        private const val YARDAGE_TEE_TEXT_SIZE = 13
        private const val YARDAGE_TABLE_PADDING = 10
        /**
         * Sort codes are strings. Each value must be distinct, because a code picks exactly one
         * ordering.
         */
        private const val SORT_ORDER_STRATEGICALLY = "1"
        /**
         * The up and down distances are equal in size and opposite in sign, so the two movements
         * mirror each other.
         */
        private const val MOVE_UP_DISTANCE = 20
        private const val MOVE_DOWN_DISTANCE = -20
        private const val HEADER_ANIMATION_TIME = 300
        private const val SORT_ORDER_COST = "10"
        /**
         * narrowSortFlg starts at this value in onCreate, so no filter counts as applied until one
         * is run.
         */
        private const val NARROW_SORT_NO_EXECUTION = "0"
        private const val NARROW_SORT_EXECUTION = "1"
        /**
         * Listener ids must stay distinct from SORT_ORDER_LISTENER_ID and
         * POINT_UP_CONDITION_LISTENER_ID, so a dialog click reaches the right handler.
         */
        private const val SORT_RATING_LISTENER_ID = 3
        private const val TRACK_ACTION_NAME_FLOATING_COUPON = "jg_ap_gc_top_floating_transition"
        private const val KEY_CALLING_CLASS_NAME = "callingClassName"
        /**
         * The same code that onCreate gives sortOrder as its starting value.
         */
        private const val SORT_ORDER_NEWER = "0"
        private const val SORT_ORDER_SCORE = "2"
        private const val SORT_ORDER_CONDITION = "5"
        private const val SORT_ORDER_FAIRWAY = "6"
        private const val SORT_ORDER_MEAL = "7"
        private const val SORT_ORDER_EQUIPMENT = "8"
        private const val SORT_ORDER_SERVICE = "9"
        private const val SORT_ORDER_LISTENER_ID = 1
        private const val POINT_UP_CONDITION_LISTENER_ID = 2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.extras?.let {
            this.mCouponCheck = it.getString("couponCheck")
            this.mPointCheck = it.getString("pointCheck")
        }

        // Both sheet flags start false whenever the activity is created.
        writeRatingSheetCheck = false
        noWriteRatingSheetCheck = false

        //ソート種別初期化
        sortOrder = "0"
        narrowSortFlg = NARROW_SORT_NO_EXECUTION
        // Every list starts empty rather than null, so code after onCreate can add to them without
        // a null check.
        mTitleButtonList1 = ArrayList()
        mTitleButtonList2 = ArrayList()
        mLayoutButtonList = ArrayList()
        mCourseLayoutList = ArrayList()
        mYardageViewFlipperList = ArrayList()
        mGreenCountList = ArrayList()
        mAnimatorList = ArrayList()
        mVoteInfo = ArrayList()
        requestVoteInfo = ArrayList()

        // Table sizes are worked out before any view is inflated, so later layout code can read
        // the width and height fields.
        calculationTableSize()

        mInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        mHandlerCourseLinearLayout = Handler()

        RatinglistFragment.newInstance()

        // The club access info request starts as soon as the activity is created, without waiting
        // for onResume.
        startClubAccessInfoCoroutines()
        RatinglistFragment.newInstance()

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.course_detail_parent)) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            // システムバーに応じてパディングを設定
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)

            // スナックバーの位置を調整
            val snackBarParams = snackBarLayout.layoutParams
            // The bottom margin is the negative of the bottom system bar inset. For example, an
            // inset of 48 px gives a margin of -48, which offsets the bottom padding just set on
            // the parent.
            if (snackBarParams is ViewGroup.MarginLayoutParams) {
                snackBarParams.bottomMargin = -systemBars.bottom
                snackBarLayout.layoutParams = snackBarParams
            }

            // Returning the insets unchanged leaves them available to child views.
            insets
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that arrive while the activity is finishing are ignored.
        if (isFinishing) return

        // This flag wins over every other branch. It is cleared before the login test, so one
        // return from the login screen fetches past reservations at most once, and only if the
        // user is now logged in.
        if (ratingLogin) {
            ratingLogin = false
            // If the login did not succeed, nothing is requested and the result is still consumed.
            if (loginStatus()) {
                callRatingPastReserveApiCoroutines()
            }
            return
        }

        // While mLoginCheck is "0", every result is handled as a return from the login screen. It
        // goes back to "1" only once loginCheck() passes, so a failed login keeps this branch
        // active for the next result.
        when (mLoginCheck) {
            "0" -> {
                //ログイン画面から戻ってきた時
                if (RESULT_OK == resultCode) {
                    //評価カセットのSQL内容リセット
                    mRatingCassetteDao = RatingCassetteDao(applicationContext)
                    // Deletes every stored rating cassette row before ratings are requested again,
                    // so nothing cached before the login is reused.
                    mRatingCassetteDao!!.deleteAll()
                    //評価を再取得
                    mCourseListDto?.let { mRatingController.ratingRequestCoroutines(it, true) }
                }
                // loginCheck() is tested even when the result is not RESULT_OK.
                if (loginCheck()) {
                    mLoginCheck = "1"
                }
            }
            else -> {
                //クーポン取得の場合
                if (10001 == requestCode) {
                    //ログイン画面から戻ってきた時
                    if (loginStatus()) {
                        //ログイン済みでRフローティングクーポンの場合
                        if (mIsOnRFloatingCoupon) {
                            // Requires a floating coupon response to be stored already; the `!!`
                            // throws otherwise. A missing coupon id means no coupon check is made.
                            mFloatingCouponResponseType!!.floatingCoupon?.rCoupon?.couponId?.let {
                                callCouponCheckApiCoroutines(it) //クーポン利用可否WS-API
                            }
                        //ログイン済みでCLフローティングクーポンの場合
                        } else {
                            mFloatingCouponResponseType!!.floatingCoupon?.clCoupon?.couponId?.let {
                                callCouponCheckApiCoroutines(it) //クーポン利用可否WS-API
                            }
                        }
                    }
                    return
                }

                // The network test comes first, so without a connection the returned search
                // conditions are not read and the plan list stays as it was.
                if (RESULT_OK == resultCode) {
                    //検索条件画面から戻ってきた場合
                    if (!ApplicationUtil.isNetworkConnected(this))
                        showDialogFragment(82)
                    else {
                        // On RESULT_OK the result intent must be present; a null intent throws
                        // here.
                        mClubSearchDto =
                            data!!.getParcelableExtra<ClubSearchDto>(ClubSearchDto::class.java.canonicalName)
                        super.setSearchConditionForFragment()
                        //"プランを選択する"が選択された状態で画面描画
                        plansRadioBtn.isChecked = true
                        // The controller is initialised before its request DTO is set. The request
                        // DTO is only set when a course list is present.
                        mPlanlistController.init(true)
                        mCourseListDto?.let {
                            mPlanlistController.setPlanListWsRequestDto(mClubSearchDto, it, accessToken())
                        }
                        // The click number is set to 1 together with checking the plans radio
                        // button, so both show the plan choice.
                        mRadioButtonClickNo = 1
                        // The plan list request runs only after the radio state, the click number
                        // and the request DTO are all updated.
                        planListWsRequestWrapper(true)
                        //adjust連携
                        sendAdjust()
                    }
                }
            }
        }
    }
    /**
     * onResumeイベント
     */
    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one. The floating coupon is fetched again each
        // time the screen returns.
        layoutButtonOn()
        //フローティングクーポン取得
        startFloatingCouponCoroutines()

        // Reading the lateinit dialog before it is assigned throws. It is only touched once the
        // adapter exists.
        if (mRatingPastReserveRecyclerAdapter != null) {
            if (mRatingWriteBottomSheetDialog.isShowing) {
                mRatingWriteBottomSheetDialog.dismiss()
            }
        }
    }
    /**
     * onRestartイベント
     */
    override fun onRestart() {
        super.onRestart()
    }
}
