/*
 * Runs the course detail screen for one golf club: club access info, club detail, course yardage
 * tables, plan list with minimum-price calendar, ratings, floating coupons and review posting.
 * Loading is a chain: onCreate starts access info, whose OK response starts club detail, whose OK
 * response starts course info, the min-price-then-plan-list pair and the rating summary, without
 * waiting between those three. The course tables are built lazily by courseLinearLayout, which
 * posts one pass of setCourseLayoutA per course and fills shared lists: title buttons, view
 * flippers, green counts, layout buttons and per-tee yardage totals. Floating coupons are fetched
 * on every resume and lead to a coupon check, then a native or web page. Votes gathered by the
 * rating list are filtered to changed ones and posted through a one-time token request followed by
 * a rating post. Rating filters and sort order live on mCourseListDto and the bottom-sheet
 * checkboxes are rebuilt from it each time the sheet opens.
 */
package jp.co.solnevan.jalangolf.activity.coursedetail

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.text.style.TextAppearanceSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.text.MessageFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import jp.co.solnevan.jalangolf.JalanGolfApplication
import jp.co.solnevan.jalangolf.JalanGolfConstants
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.considerlist.ConsiderListActivity
import jp.co.solnevan.jalangolf.activity.considerlist.ConsiderListPlanSetActivity
import jp.co.solnevan.jalangolf.activity.considerlist.ConsiderPlanListActivity
import jp.co.solnevan.jalangolf.activity.coupon.CouponDetailActivity
import jp.co.solnevan.jalangolf.activity.coupon.CouponListActivity
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.activity.dialogutil.AbstractDialogFragment
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface
import jp.co.solnevan.jalangolf.activity.photo.PhotoGalleryActivity
import jp.co.solnevan.jalangolf.activity.pointupplanlist.PointUpPlanListActivity
import jp.co.solnevan.jalangolf.activity.webpage.WebPageActivity
import jp.co.solnevan.jalangolf.adapter.PhotoPagerAdapter
import jp.co.solnevan.jalangolf.adapter.RatingPastReserveRecyclerAdapter
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.ds.dao.ConsiderListDao
import jp.co.solnevan.jalangolf.ds.dao.RatingCassetteDao
import jp.co.solnevan.jalangolf.dto.CalendarDto
import jp.co.solnevan.jalangolf.dto.ClubCourseDto
import jp.co.solnevan.jalangolf.dto.ClubSearchDto
import jp.co.solnevan.jalangolf.dto.ConsiderListDto
import jp.co.solnevan.jalangolf.dto.CourseDto
import jp.co.solnevan.jalangolf.dto.CourseLayoutListDto
import jp.co.solnevan.jalangolf.dto.CourseLayoutPagerDto
import jp.co.solnevan.jalangolf.dto.CourseListDto
import jp.co.solnevan.jalangolf.dto.FloatingCouponInfoDto
import jp.co.solnevan.jalangolf.dto.HoleDto
import jp.co.solnevan.jalangolf.dto.PastReserveDto
import jp.co.solnevan.jalangolf.dto.RatingVoteDto
import jp.co.solnevan.jalangolf.dto.WeekCalendarDto
import jp.co.solnevan.jalangolf.fragment.planlist.PlanlistController
import jp.co.solnevan.jalangolf.fragment.planlist.PlanlistFragment
import jp.co.solnevan.jalangolf.fragment.ratinglist.RatingController
import jp.co.solnevan.jalangolf.fragment.ratinglist.RatinglistFragment
import jp.co.solnevan.jalangolf.ui.ClubDetailLinearLayout
import jp.co.solnevan.jalangolf.ui.CourseDetailLinearLayout
import jp.co.solnevan.jalangolf.util.CipherAccessTokenUtils
import jp.co.solnevan.jalangolf.util.DateFormatUtils
import jp.co.solnevan.jalangolf.util.DisplayUtils
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil
import jp.co.solnevan.jalangolf.util.JGFDateUtils
import jp.co.solnevan.jalangolf.util.LabelUtils
import jp.co.solnevan.jalangolf.util.PlayDateUtils
import jp.co.solnevan.jalangolf.util.SnackBarUtils
import jp.co.solnevan.jalangolf.ws.dto.request.ClubAccessInfoWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.ClubDetailWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.CourseInfoWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.MinPriceWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.OnetimeTokenWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.PlanDetailWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.RatingPastReserveWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.json.CouponCheckRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.json.FloatingCouponRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.json.RatingPostRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.ClubDetailWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.CourseInfoWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.OnetimeTokenWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.RatingPostWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.ClubAccessInfoResponseType
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.CouponCheckResponseType
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FloatingCouponResponseType
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.MinPriceResponseType
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RatingPastReserveResponseType
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RatingSummaryResponseType
import jp.co.solnevan.jalangolf.ws.task.coroutines.ClubAccessInfoRequestCoroutines
import jp.co.solnevan.jalangolf.ws.task.coroutines.ClubDetailRequestCoroutines
import jp.co.solnevan.jalangolf.ws.task.coroutines.CouponCheckRequestCoroutines
import jp.co.solnevan.jalangolf.ws.task.coroutines.CourseInfoRequestCoroutines
import jp.co.solnevan.jalangolf.ws.task.coroutines.FloatingCouponRequestCoroutines
import jp.co.solnevan.jalangolf.ws.task.coroutines.MinPriceRequestCoroutines
import jp.co.solnevan.jalangolf.ws.task.coroutines.OneTimeTokenRequestCoroutines
import jp.co.solnevan.jalangolf.ws.task.coroutines.RatingPastReserveRequestCoroutines
import jp.co.solnevan.jalangolf.ws.task.coroutines.RatingPostRequestCoroutines
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import calvizo.core.util.ApplicationUtil
import calvizo.core.util.DateUtil
import calvizo.core.util.DisplayUtil
import calvizo.core.util.StringUtil
import calvizo.core.util.ToastUtil

/**
 * Course detail screen. It takes callbacks from the club and course layouts, dialog item clicks,
 * the rating list and the past-reservation list.
 *
 * Course detail screen that routes every click through onClick. While the error panel is shown,
 * only the retry button is acted on, and the parent handler always runs last.
 *
 * Builds each green's course table in this order: setHoleTitleLayout, then setHoleLayout for each
 * hole, then setHoleFooterLayout. The title resets the tee totals, the rows fill them, and the
 * footer reads them.
 */
open class CourseDetailActivity : AbstractCourseDetailActivity(), ClubDetailLinearLayout.OnClubDetailListener,
    CourseDetailLinearLayout.OnCourseDetailListener, DialogItemClickListenerInterface,
    RatinglistFragment.RatingListFragmentListener, RatingPastReserveRecyclerAdapter.OnItemClickListener {

    /**
     * メンバ変数：並び順種別
     */
    private var sortOrder: String? = null
    /** ソート順 */
    /**
     * メンバ変数：絞り込み実行フラグ
     */
    private lateinit var narrowSortFlg: String
    /**
     * UIコンポーネント：チェック(40代)
     */
    private lateinit var fortiesCheck: CheckBox
    /**
     * UIコンポーネント：チェック(50代)
     */
    private lateinit var fiftiesCheck: CheckBox
    /**
     * UIコンポーネント：チェック(60代)
     */
    private lateinit var sixtiesCheck: CheckBox
    //レーティング絞り込み画面要素保持
    //性別
    /**
     * UIコンポーネント：チェック(男性)
     */
    private lateinit var maleCheck: CheckBox
    /**
     * レビュー状態フラグ
     */
    private var writeRatingSheetCheck: Boolean = false
    /**
     * Together with writeRatingSheetCheck this records which past-reservation sheet
     * ratingPastReserveResponse opened last. At most one of the two is true after a response, and
     * it tells the next response which sheet it may need to dismiss before it shows the other one.
     */
    private var noWriteRatingSheetCheck: Boolean = false
    /**
     * UIコンポーネント：並び順(テキスト)
     */
    private lateinit var sortText: TextView
    /**ダイアログフラグメント*/
    private lateinit var dialogFragment: AbstractDialogFragment
    /**
     * InflaterClass
     */
    private lateinit var mInflater: LayoutInflater
    /**
     * HandlerClass
     */
    private var mHandlerCourseLinearLayout: Handler? = null
    /** クーポンチェック(画面遷移元から受け取る) */
    private var mCouponCheck: String? = null
    /** ポイントチェック(画面遷移元から受け取る) */
    private var mPointCheck: String? = null
    //レーティングスコア
    /**
     * UIコンポーネント：絞り込みチェック(80未満)
     */
    private lateinit var lessThanEightyCheck: CheckBox
    /**
     * UIコンポーネント：絞り込みチェック(90未満)
     */
    private lateinit var lessThanNinetyCheck: CheckBox
    /**
     * UIコンポーネント：絞り込みチェック(120以上)
     */
    private lateinit var orMoreHundredTwentyCheck: CheckBox
    //年代
    /**
     * UIコンポーネント：絞り込みチェック(20代)
     */
    private lateinit var twentiesCheck: CheckBox
    /**
     * UIコンポーネント：絞り込みチェック(100未満)
     */
    private lateinit var lessThanHundredCheck: CheckBox
    /**
     * UIコンポーネント：絞り込みチェック(110未満)
     */
    private lateinit var lessThanHundredTenCheck: CheckBox
    /**
     * UIコンポーネント：絞り込みチェック(120未満)
     */
    private lateinit var lessThanHundredTwentyCheck: CheckBox
    /**
     * UIコンポーネント：絞り込みチェック(70代)
     */
    private lateinit var seventiesCheck: CheckBox
    /**
     * UIコンポーネント：絞り込みチェック(女性)
     */
    private lateinit var femaleCheck: CheckBox
    /**
     * UIコンポーネント：絞り込みチェック(30代)
     */
    private lateinit var thirtiesCheck: CheckBox
    /** 絞り込みボタン */
    private lateinit var narrowBtn: RelativeLayout
    /** 絞り込みクリアボタン */
    private lateinit var narrowClearBtn: RelativeLayout
    /** 過去予約一覧 */
    /**
     * 過去予約のレコード
     */
    private lateinit var pastReserveRecycler: RecyclerView
    /** ボタンクリック対象View（レイアウト） */
    /**
     * ボタンのリスト
     */
    private lateinit var mLayoutButtonList: ArrayList<View>
    /** ボタンクリック対象View（タイトル1） */
    /** コースタイトルボタンリスト1 */
    private lateinit var mTitleButtonList1: ArrayList<View>
    /** ボタンクリック対象View（タイトル2） */
    /** コースタイトルボタンリスト2 */
    private lateinit var mTitleButtonList2: ArrayList<View>
    /** コースレイアウトリスト */
    private lateinit var mCourseLayoutList: ArrayList<CourseLayoutListDto>
    //////////////////////////////////////////////////////////////////////////////
    // 【その他(画面用以外)】
    //////////////////////////////////////////////////////////////////////////////
    /** コースリスト  */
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
    /** ヤーデージの幅 */
    private var mYardageWidth: Int = 0
    /** ヤーデージ表・Flipperリスト */
    /** ヤーデージViewリスト */
    private lateinit var mYardageViewFlipperList: ArrayList<ViewFlipper?>
    /** グリーン数カウントリスト */
    private lateinit var mGreenCountList: ArrayList<Int>
    /** クラブ詳細レイアウト */
    private lateinit var mClubDetailLinearLayout: ClubDetailLinearLayout
    /** コース詳細レイアウト */
    /** Widget レイアウト */
    //////////////////////////////////////////////////////////////////////////////
    // 【画面】
    //////////////////////////////////////////////////////////////////////////////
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
    /**
     * Tracks which green every multi-green yardage table shows: false is the first green's panel,
     * true the second. changeGreen flips all tables together and toggles this flag once, so the
     * tables cannot get out of step with each other.
     */
    private var mGreenFace: Boolean = false
    /** コース情報のパー数 */
    /** 距離/ヤード取得フラグ */
    private var mCourseInfoParNumber: Int = 0
    /** ワンタイムトークン取得WS-API */
    /**ワンタイムトークン取得コルーチン*/
    private lateinit var mOnetimeTokenCoroutines: OneTimeTokenRequestCoroutines
    /** ワンタイムトークン取得WS-API Job */
    /**ワンタイムトークン ジョブ*/
    private lateinit var mOnetimeTokenJob: Job
    /** コースレイアウト情報のレイアウトの並びのリスト(1用) */
    private lateinit var mCourseInfoTeeNumber1: ArrayList<Int>
    /** コースレイアウト情報のレイアウトの並びのリスト(2用) */
    private lateinit var mCourseInfoTeeNumber2: ArrayList<Int>
    /** minprice完了後にplan wsリクエストするかどうかのフラグ */
    private var mIsPlanListWsRequest: Boolean = false
    /**投票設定*/
    private lateinit var mVoteInfo: ArrayList<RatingVoteDto>
    /**投票設定 送信用*/
    private var requestVoteInfo: ArrayList<RatingVoteDto>? = null
    /** 評価投稿WS-API */
    /**ラウンド評価情報投稿コルーチン*/
    private lateinit var mRatingPostRequestCoroutines: RatingPostRequestCoroutines
    /** 評価投稿WS-API Job */
    /**ラウンド評価情報投稿 ジョブ*/
    private lateinit var mRatingPostRequestJob: Job
    /** コース情報 */
    //WS:クラブ詳細、コース情報のレスポンスを保持したまま
    private var mClubCourseDto: ClubCourseDto? = null
    /** 評価を書く：ボトムシートダイアログ */
    private lateinit var mRatingWriteBottomSheetDialog: BottomSheetDialog
    /** 評価を書かない：ボトムシートダイアログ */
    private var mRatingNoWriteBottomSheetDialog: BottomSheetDialog? = null
    /** 評価絞り込み：ボトムシートダイアログ */
    /**
     * レイティングリスト絞込みBottomSheet
     */
    private var mRatingNarrowBottomSheetDialog: BottomSheetDialog? = null
    /** 評価からログイン画面へ遷移したかどうか（trueの場合、戻ってきた時に過去予約一覧を取得する） */
    // Rating
    private var ratingLogin: Boolean = false
    /** アクセス情報取得WS-API */
    private lateinit var mClubAccessInfoRequestCoroutines: ClubAccessInfoRequestCoroutines
    /** アクセス情報取得WS-API Job */
    private lateinit var mClubAccessInfoRequestJob: Job
    /** 過去予約一覧 WS-API */
    /**
     * 過去予約コルーチン
     */
    private lateinit var mRatingPastReserveCoroutines: RatingPastReserveRequestCoroutines
    /** 過去予約一覧 WS-API Job */
    /**
     * 過去予約コルーチンインスタンス
     */
    private lateinit var mRatingPastReserveJob: Job
    /** ゴルフ場詳細取得WS-APIコルーチン */
    private lateinit var mClubDetailRequestCoroutines: ClubDetailRequestCoroutines
    /** ゴルフ場詳細取得WS-APIコルーチン Job */
    private var mClubDetailRequestJob: Job? = null
    /** フローティングクーポン取得WS-API */
    private var mFloatingCouponRequestCoroutines: FloatingCouponRequestCoroutines? = null
    /** フローティングクーポン取得WS-API Job */
    /** 単体WS: floatingcoupon */
    private var mFloatingCouponRequestJob: Job? = null
    /** フローティングクーポン取得結果 */
    private var mFloatingCouponResponseType: FloatingCouponResponseType? = null
    /** クーポン利用可否WS-API */
    private lateinit var mCouponCheckRequestCoroutines: CouponCheckRequestCoroutines
    /** クーポン利用可否WS-API リクエスト */
    private lateinit var mCouponCheckRequestDto: CouponCheckRequestDto
    /** クーポン利用可否WS-API Job */
    private lateinit var mCouponCheckRequestJob: Job
    /** プラン検索ボタン */
    private lateinit var mSearchPlanBtn: RelativeLayout
    /**
     * "1" is the starting state. onActivityResult treats "0" as a pending return from the login
     * screen.
     *
     * Holds the value passed to login(); it changes only when a login actually starts.
     */
    private var mLoginCheck: String? = "1"
    /** アクセス(車) */
    /**
     * アクセス方法データ
     */
    private var mAccessCar: MutableList<String> = mutableListOf()
    /** ゴルフ場詳細WS-API リクエスト */
    private lateinit var mClubDetailWsRequestDto: ClubDetailWsRequestDto
    /** コース詳細WS-API */
    private lateinit var mCourseInfoRequestCoroutines: CourseInfoRequestCoroutines
    /** コース詳細WS-API Job */
    private var mCourseInfoRequestJob: Job? = null
    /** 最低金額取得WS-API */
    private var mMinPriceRequestCoroutines: MinPriceRequestCoroutines? = null
    /** 最低金額取得WS-API Job */
    /** 単体WS: minprice */
    private var mMinPriceRequestJob: Job? = null
    /**
     * 過去予約一覧のアダプター
     */
    private var mRatingPastReserveRecyclerAdapter: RatingPastReserveRecyclerAdapter? = null
    /** 評価カセットDAO */
    private lateinit var mRatingCassetteDao: RatingCassetteDao
    /**
     * Past reservations are always requested from the first page; this value is never changed.
     *
     * 過去予約の取得ページ
     */
    private val mPastReservePage = 1
    /**
     * 単体WS
     * @return MinPriceWsRequestDto
     */
    val minPriceWsRequestDto: MinPriceWsRequestDto
        get() {
            // A new request object is built on every read, so startMinPriceCoroutines can
            // overwrite paging fields on the result without touching any later request.
            val dto = MinPriceWsRequestDto()
            // Reading this property throws if mCourseListDto is still null; it is only read after
            // the club detail response has set up the screen.
            dto.club = mCourseListDto!!.clubId.toString()

            when {
                // With no search condition the window starts at tomorrow's midnight and spans 15
                // days, and every filter field is cleared. With a condition it starts today, spans
                // 200 days and copies the filters.
                mClubSearchDto == null -> {
                    // 検索条件がない場合は翌日から
                    dto.date = JGFDateUtils.format(
                        JGFDateUtils.getNextDay(
                            DateUtil.truncateTime(
                                Date()
                            )
                        ), "yyyyMMdd"
                    )

                    // For example, read on any day, the window covers the 15 days that begin the
                    // following day.
                    dto.playAroundDays = "15"
                    dto.searchYmdType = null
                    dto.minimumPrice = null
                    dto.maxPrice = null
                    dto.startTime = null
                    dto.option = null
                    dto.discount = null
                }
                else -> {
                    // When the screen was opened neither from the club list nor from a push,
                    // PlayDateUtils.get runs on the search condition before its fields are copied
                    // below.
                    if (!mIsFromClubListActivity && !mIsPush) {
                        PlayDateUtils.get(this, mClubSearchDto)
                    }
                    // The date is today truncated to midnight, unlike the no-condition branch,
                    // which starts one day later.
                    dto.date = DateFormatUtils.getDateString(DateUtil.truncateTime(Date()))

                    // The 200-day window is the default; the date-range check further down can
                    // clear it again.
                    dto.playAroundDays = "200"

                    dto.searchYmdType = mClubSearchDto!!.searchYmdType
                    dto.minimumPrice = mClubSearchDto!!.minimumPrice
                    dto.maxPrice = mClubSearchDto!!.maxPrice
                    dto.startTime = mClubSearchDto!!.startTime

                    // The option field always becomes a list in this branch, empty when neither
                    // source has values. Included options go in first and excluded ones after, all
                    // in one list: option [a] with excludesOption [b] gives [a, b].
                    dto.option = ArrayList()
                    if (mClubSearchDto!!.option != null || mClubSearchDto!!.excludesOption != null) {
                        if (mClubSearchDto!!.option != null) {
                            (dto.option as ArrayList<String?>).addAll(mClubSearchDto!!.option!!)
                        }
                        if (mClubSearchDto!!.excludesOption != null) {
                            (dto.option as ArrayList<String?>).addAll(mClubSearchDto!!.excludesOption!!)
                        }
                    }

                    // Discount, feature id, date range, sort and point conditions are copied
                    // straight from the search condition, nulls included.
                    dto.discount = mClubSearchDto!!.discount
                    dto.featureId = mClubSearchDto!!.featureId

                    dto.startYmd = mClubSearchDto!!.startYmd
                    dto.endYmd = mClubSearchDto!!.endYmd
                    dto.searchSortType = mClubSearchDto!!.sort
                    dto.afterPoint = mClubSearchDto!!.afterPoint

                    // 期間指定がある場合は日付指定を外す
                    if (mClubSearchDto!!.startYmd != null || mClubSearchDto!!.endYmd != null) {
                        // An explicit start or end date takes precedence: the single date, the
                        // around-days count and the date type are dropped, so only startYmd and
                        // endYmd bound the search. Either bound alone is enough to trigger this.
                        dto.date = null
                        dto.playAroundDays = null
                        dto.searchYmdType = null
                    }
                }
            }

            // The amount type is fixed to "0" for both branches.
            dto.amountType = "0"

            // The token is attached only when accessToken() returns one; otherwise the field keeps
            // whatever the new request object holds.
            val accessToken = accessToken()
            accessToken?.let {
                dto.accessToken = it
            }

            return dto
        }

    companion object {
        private const val YARDAGE_HEADER_HEIGHT = 60
        private const val YARDAGE_HEADER_HEIGHT_MIN = 30
        private const val YARDAGE_HEADER_TEXT_SIZE = 16
        private const val YARDAGE_CONTENTS_TEXT_SIZE = 15
        private const val YARDAGE_TEE_TEXT_SIZE = 13
        private const val YARDAGE_TABLE_PADDING = 10
        /**
         * The rating sort codes are strings; onDialogItemClick, btnSortRatingList and
         * sortRatingList use the same values as literals, so a change here must be mirrored in all
         * three.
         */
        private const val SORT_ORDER_STRATEGICALLY = "1"
        private const val MOVE_UP_DISTANCE = 20
        private const val MOVE_DOWN_DISTANCE = -20
        private const val HEADER_ANIMATION_TIME = 300
        private const val SORT_ORDER_COST = "10"
        /**
         * Values of narrowSortFlg: "0" until the user first narrows or sorts the ratings, after
         * which narrowBtn and sortRatingList set it to "1"; getNarrowSortFlg hands it to the
         * rating list.
         */
        private const val NARROW_SORT_NO_EXECUTION = "0"
        private const val NARROW_SORT_EXECUTION = "1"
        /**
         * onDialogItemClick uses these listener ids to tell apart the plan sort dialog (1), the
         * point-up condition dialog (2) and the rating sort dialog (3), since all three report to
         * the same callback.
         */
        private const val SORT_RATING_LISTENER_ID = 3
        private const val TRACK_ACTION_NAME_FLOATING_COUPON = "jg_ap_gc_top_floating_transition"
        private const val KEY_CALLING_CLASS_NAME = "callingClassName"
        private const val SORT_ORDER_NEWER = "0"
        private const val SORT_ORDER_SCORE = "2"
        private const val SORT_ORDER_CONDITION = "5"
        private const val SORT_ORDER_FAIRWAY = "6"
        private const val SORT_ORDER_MEAL = "7"
        private const val SORT_ORDER_EQUIPMENT = "8"
        private const val SORT_ORDER_SERVICE = "9"
        private const val SORT_ORDER_LISTENER_ID = 1
        private const val POINT_UP_CONDITION_LISTENER_ID = 2
        /**
         * Dialog id shown by onTelButton; onPositiveClick dials only when its id matches this one.
         */
        private const val DIALOG_TEL = 124
    }

    /**
     * Intent extras are read before any request starts, because the coupon and point checks are
     * forwarded later by the condition button in onClick.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without extras both checks stay null and are passed on as null.
        intent.extras?.let {
            this.mCouponCheck = it.getString("couponCheck")
            this.mPointCheck = it.getString("pointCheck")
        }

        // Neither past-reservation sheet has been shown yet, so ratingPastReserveResponse
        // dismisses nothing on its first call.
        writeRatingSheetCheck = false
        noWriteRatingSheetCheck = false

        //ソート種別初期化
        sortOrder = "0"
        // The rating sort starts at "0" and narrowing starts as not executed until the user sorts
        // or narrows.
        narrowSortFlg = NARROW_SORT_NO_EXECUTION
        // Every shared list is created here, before any response can arrive, because
        // setCourseLayoutA, showErrorPanel and onDestroy append to or read them.
        mTitleButtonList1 = ArrayList()
        mTitleButtonList2 = ArrayList()
        mLayoutButtonList = ArrayList()
        mCourseLayoutList = ArrayList()
        mYardageViewFlipperList = ArrayList()
        mGreenCountList = ArrayList()
        mAnimatorList = ArrayList()
        mVoteInfo = ArrayList()
        requestVoteInfo = ArrayList()

        // Column widths and row heights are worked out once from the display width; every yardage
        // table row built later reuses them.
        calculationTableSize()

        // The inflater serves every inflate done while the course tables are built, so it must
        // exist before courseLinearLayout runs.
        mInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // A Handler made without a looper argument binds to the current thread's looper, the main
        // thread in onCreate; courseLinearLayout posts the table build through it.
        mHandlerCourseLinearLayout = Handler()

        RatinglistFragment.newInstance()

        // Starts the load chain: access info, then club detail, then course info, plan list and
        // ratings.
        startClubAccessInfoCoroutines()
        RatinglistFragment.newInstance()

        // The root view is padded by the system bar insets so content stays clear of the status
        // and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.course_detail_parent)) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            // システムバーに応じてパディングを設定
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)

            // スナックバーの位置を調整
            val snackBarParams = snackBarLayout.layoutParams
            // The snackbar gets a negative bottom margin equal to the bottom inset, which cancels
            // the root's bottom padding for it: an inset of 48px gives padding 48 and margin -48.
            if (snackBarParams is ViewGroup.MarginLayoutParams) {
                snackBarParams.bottomMargin = -systemBars.bottom
                snackBarLayout.layoutParams = snackBarParams
            }

            // The insets are returned unconsumed so child views still receive them.
            insets
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that arrive while the activity is finishing are ignored.
        if (isFinishing) return

        // A return from the login started by pushRatingWrite takes precedence over every other
        // case. The flag is cleared first so a later result is not handled as a rating login, and
        // past reservations are fetched only if the login succeeded.
        if (ratingLogin) {
            ratingLogin = false
            // If the user backed out of login, nothing is fetched and the result is consumed all
            // the same.
            if (loginStatus()) {
                callRatingPastReserveApiCoroutines()
            }
            return
        }

        // mLoginCheck is "0" only after login(loginCheck) started a login with that value; any
        // other value falls through to the coupon and search-condition handling.
        when (mLoginCheck) {
            "0" -> {
                //ログイン画面から戻ってきた時
                if (RESULT_OK == resultCode) {
                    //評価カセットのSQL内容リセット
                    mRatingCassetteDao = RatingCassetteDao(applicationContext)
                    // After a successful login the cached rating cassettes are deleted and ratings
                    // are requested again with the refresh flag, so they are fetched anew.
                    mRatingCassetteDao!!.deleteAll()
                    //評価を再取得
                    mCourseListDto?.let { mRatingController.ratingRequestCoroutines(it, true) }
                }
                // The pending state is cleared only once the user is logged in; otherwise
                // mLoginCheck stays "0" and the next result is again handled as a login return.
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
                            // mIsOnRFloatingCoupon, set by onRFloatingCoupon or cleared by
                            // onClFloatingCoupon, picks which coupon id is checked. The !! relies
                            // on buildFloatingCoupon having stored a response, which it does only
                            // when at least one coupon came back.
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
                    // For request code 10001 nothing else runs, logged in or not.
                    return
                }

                // Any other result with RESULT_OK is treated as a return from the search-condition
                // screen with a new ClubSearchDto in the intent data.
                if (RESULT_OK == resultCode) {
                    //検索条件画面から戻ってきた場合
                    if (!ApplicationUtil.isNetworkConnected(this))
                        // Without a network the returned condition is dropped and only the error
                        // dialog is shown.
                        showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE)
                    else {
                        // The data intent is assumed present; a RESULT_OK without data would throw
                        // here.
                        mClubSearchDto =
                            data!!.getParcelableExtra<ClubSearchDto>(ClubSearchDto::class.java.canonicalName)
                        // The new condition is pushed to the fragments first, then the plan tab is
                        // selected and the plan controller is reset and given a fresh request.
                        super.setSearchConditionForFragment()
                        //"プランを選択する"が選択された状態で画面描画
                        plansRadioBtn.isChecked = true
                        mPlanlistController.init(true)
                        mCourseListDto?.let {
                            mPlanlistController.setPlanListWsRequestDto(mClubSearchDto, it, accessToken())
                        }
                        // Tab number 1 marks the plan tab; sortOrder and refinePlan read it to
                        // decide whether the controller needs a reset.
                        mRadioButtonClickNo = 1
                        // true means the min-price calendar is fetched first, and its response
                        // then calls planListWsRequest.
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
        // showLayout detaches the layout-button listeners before it opens the layout screen;
        // reattaching them here re-enables the buttons after returning and blocks a double tap
        // from opening two screens.
        layoutButtonOn()
        //フローティングクーポン取得
        startFloatingCouponCoroutines()

        // The adapter is assigned only in viewRatingWriteBottomSheetDialog after the write sheet
        // itself, so a non-null adapter guarantees the lateinit sheet is set. An open sheet is
        // closed on return, for example from the review page.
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

    override fun onDestroy() {
        // 投票の更新
        if (mVoteInfo.isNotEmpty()) {
            // changeFlgが"0"の項目を外す
            var index = 0
            // Votes whose changeFlg is "0" are dropped in place; the index steps back after each
            // removal so the item that slid into that slot is checked too. Flags ["0","1","0"] end
            // as ["1"].
            while (index < mVoteInfo.size) {
                if (mVoteInfo[index].changeFlg == "0") {
                    mVoteInfo.removeAt(index)
                    // 項目を外したのでひとつ指定を戻す
                    index--
                }
                index++
            }
            // Only the vote flag and rating id of each remaining vote are copied into the outgoing
            // request list.
            for (i in 0 until mVoteInfo.size) {
                val request = RatingVoteDto()
                // 値の格納
                request.voteFlg = mVoteInfo[i].voteFlg
                request.ratingId = mVoteInfo[i].ratingId
                // 要求項目追加
                requestVoteInfo!!.add(request)
            }
            // 実行
            if (requestVoteInfo != null) {
                if (requestVoteInfo!!.size > 0) {
                    // The post runs as a token request followed by the rating post, both launched
                    // with their own SupervisorJob.
                    callOnetimeTokenApiCoroutines()
                }

            }

        }

        // フラグメントコントローラの後片付け
        mPlanlistController.destroy()
        // Both fragment controllers are released before the layouts and jobs, and super.onDestroy
        // runs last.
        mRatingController.destroy()

        mClubDetailLinearLayout.destroy()
        // A job may never have been launched: the lateinit ones are cancelled only after the
        // isInitialized check (reading an unset one would throw), the nullable ones through ?..
        if (::mClubAccessInfoRequestJob.isInitialized) mClubAccessInfoRequestJob.cancel()
        // Nullable jobs are cancelled through ?. because each is assigned only once its request
        // has started.
        mClubDetailRequestJob?.cancel()
        mCourseInfoRequestJob?.cancel()
        // Clearing the handler means courseLinearLayout cannot post another build, since it
        // dereferences this field with !!.
        mHandlerCourseLinearLayout = null
        // Any running header animation sets are cancelled and released.
        mUpAnimatorSet?.cancel()
        mUpAnimatorSet = null
        mDownAnimatorSet?.cancel()
        mDownAnimatorSet = null
        // Cancelling the min-price, floating-coupon and coupon-check jobs stops their responses
        // from touching views after destruction.
        mMinPriceRequestJob?.cancel()
        mFloatingCouponRequestJob?.cancel()
        if (::mCouponCheckRequestJob.isInitialized) mCouponCheckRequestJob.cancel()
        super.onDestroy()
    }

    override fun setViewFlipper(savedInstanceState: Bundle?) {
        val fragmentManager = supportFragmentManager

        val isFromClubListActivity = mIsFromClubListActivity
        val isPush = mIsPush
        // The plan controller gets the entry flags so it can apply the same origin checks as this
        // screen. A network error it reports shows the no-network dialog through
        // onActivityFinished.
        mPlanlistController = PlanlistController(this, fragmentManager, isFromClubListActivity, isPush)
        // The listener ignores its argument; every plan-list network error leads to the same
        // dialog.
        mPlanlistController.setOnNetworkErrorListener { _ ->
            onActivityFinished()
        }

        // フラグメントコントローラ生成
        mRatingController = RatingController(this, fragmentManager)

        // Both layouts are bound and given this activity as listener before init, and
        // super.setViewFlipper runs only after both are ready.
        mClubDetailLinearLayout = findViewById(R.id.clubDetailLinearLayout)
        mCourseDetailLinearLayout = findViewById(R.id.courseDetailLinearLayout)

        mClubDetailLinearLayout.setOnClubDetailListener(this)
        mCourseDetailLinearLayout!!.setOnCourseDetailListener(this)

        // ビュー生成
        mCourseDetailLinearLayout!!.init()
        // The club layout's init receives the activity so it can reach this screen.
        mClubDetailLinearLayout.init(this)

        super.setViewFlipper(savedInstanceState)
    }

    override fun onDialogItemClick(itemClickListenerId: Int, position: Int) {
        // Each branch dismisses dialogFragment first; the field holds the most recently shown
        // dialog, which is the one reporting this click.
        when (itemClickListenerId) {
            SORT_ORDER_LISTENER_ID    // ソート順編集ダイアログ
            -> {
                dialogFragment.dismiss()
                // Positions follow the list built in buttonSortOrder: 0 is recommended order and
                // sends sort "1", 1 is cheapest and sends "4".
                when (position) {
                    0    // おすすめ順
                    -> {
                        val text = getString(R.string.Clublist_Menu_RecommendedOrder_Label)
                        mTextSortOrder.text = text

                        menuPopularOrder()
                    }
                    1    // 安い順
                    -> {
                        val text = getString(R.string.Clublist_Menu_CheapCharge_Label)
                        mTextSortOrder.text = text

                        menuCheapCharge()
                    }
                }
            }
            POINT_UP_CONDITION_LISTENER_ID    // ポイント編集ダイアログ
            -> {
                dialogFragment.dismiss()
                // Positions follow the list in buttonPointUpPlanCondition: 0 clears the point
                // filter with null, 1 sends "1" and 2 sends "2".
                when (position) {
                    0    // 通常
                    -> {
                        val text = getString(R.string.label_all_plan)
                        mTextPointUpCondition.text = text

                        refinePlan(null)

                    }
                    1    // 500ポイントアップ
                    -> {
                        refinePlan("1")
                        val text = getString(R.string.Clublist_Menu_500_Point_Up_Condition_Label)
                        mTextPointUpCondition.text = text
                    }
                    2    // 1000ポイントアップ
                    -> {
                        val text = getString(R.string.Clublist_Menu_1000_Point_Up_Condition_Label)
                        mTextPointUpCondition.text = text
                        refinePlan("2")
                    }
                }
            }
            SORT_RATING_LISTENER_ID    // 評価絞り込みリスト編集ダイアログ
            -> {
                dialogFragment.dismiss()
                // Maps the row to a rating sort code, the inverse of the table in
                // btnSortRatingList: row 2, cost performance, gives "10", which btnSortRatingList
                // maps back to row 2. Positions outside 0..8 leave sortOrder unchanged.
                when (position) {
                    0 -> sortOrder = "0"
                    1 -> sortOrder = "2"
                    2 -> sortOrder = "10"
                    3 -> sortOrder = "6"
                    4 -> sortOrder = "8"
                    5 -> sortOrder = "5"
                    6 -> sortOrder = "9"
                    7 -> sortOrder = "7"
                    8 -> sortOrder = "1"
                }
                // sortRatingList posts pending votes, clears the rating cache and refetches in the
                // new order.
                sortRatingList()
            }
        }
    }

    fun onActivityFinished() {
        // Despite the name the activity does not finish here; only the no-network dialog is shown,
        // for null responses and plan-list network errors.
        showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE)
    }

    override fun onClick(v: View) {
        // Normal handling runs only while the error panel is hidden; while it shows, only the
        // retry button in the else branch responds.
        if (mErrorMessagePanel.visibility == View.GONE) {
            // Views do not override equals, so == here and === in the branches below both compare
            // identity.
            if (v == mIconHelp) {
                infomationButton()
            } else if (v === mButtonCondition) {
                // Forwards the coupon and point checks received in onCreate's extras, which may be
                // null.
                changeSearchCondition(mCouponCheck, mPointCheck)
            } else if (v === mButtonSortOrder) {
                buttonSortOrder()
            } else if (v === mButtonPointUpPlanCondition) {
                buttonPointUpPlanCondition()
            } else if (v === mImageRFloatingCouponClose) {
                // Tapping the collapsed R coupon tab opens the banner again.
                rCouponOpenAnimation()
            } else if (v === mImageIcRCouponClose) {
                // The auto-close flag is cleared before this close animation, so this close is
                // marked as done by the user.
                mIsAutoCloseRCoupon = false
                rCouponCloseAnimation()
            } else if (v === mLinearRCouponText) {
                // Tapping the banner text acts on the stored coupon response and then collapses
                // the banner. The text's listener is set only in buildRFloatingCoupon, which
                // always runs before the response is stored.
                mFloatingCouponResponseType!!.floatingCoupon?.let {
                    it.rCoupon?.let { rCoupon ->
                        onRFloatingCoupon(rCoupon)
                    }
                }
                rCouponCloseAnimation()
            } else if (v === mImageClFloatingCouponClose) {
                clCouponOpenAnimation()
            } else if (v === mImageIcClCouponClose) {
                mIsAutoCloseClCoupon = false
                clCouponCloseAnimation()
            } else if (v === mLinearClCouponText) {
                // クラブクーポンフローティング
                SiteCatalystWrapper.getInstance(application).trackActionClickClubCouponFloating()

                // Same flow for the club coupon, with a click event sent first.
                mFloatingCouponResponseType!!.floatingCoupon?.let {
                    it.clCoupon?.let { clCoupon ->
                        onClFloatingCoupon(clCoupon)
                    }
                }
                clCouponCloseAnimation()
            } else {
                // The rest of the views count only while the narrowing sheet is expanded; a sheet
                // that was never created counts as hidden, and the no-write sheet is checked then.
                when (mRatingNarrowBottomSheetDialog?.getBehavior()?.getState() ?: BottomSheetBehavior.STATE_HIDDEN) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        // Narrowing marks the flag and posts pending votes first, then applies the
                        // filter 300ms later on a new main-thread handler.
                        if (v === narrowBtn) {
                            narrowSortFlg = "1"
                            voteResisterStart()
                            Handler().postDelayed({
                                ratingNarrow()
                            }, 300)
                        } else if (v === narrowClearBtn) {
                            // Clear only unticks the boxes; the filter in mCourseListDto is
                            // unchanged until the narrow button is pressed.
                            ratingNarrowCheckClear()
                        } else if (v === maleCheck) {
                            // A CheckBox toggles itself before its click listener runs, so
                            // isChecked is already the new state: checked turns bold, unchecked
                            // turns plain. Every checkbox branch below works the same way.
                            if (maleCheck.isChecked){
                                maleCheck.typeface = Typeface.DEFAULT_BOLD
                            }else{
                                maleCheck.typeface = Typeface.DEFAULT
                            }
                        } else if (v === femaleCheck) {
                            if (femaleCheck.isChecked){
                                femaleCheck.typeface = Typeface.DEFAULT_BOLD
                            }else{
                                femaleCheck.typeface = Typeface.DEFAULT
                            }
                        } else if (v === lessThanEightyCheck){
                            if (lessThanEightyCheck.isChecked){
                                lessThanEightyCheck.typeface = Typeface.DEFAULT_BOLD
                            }else{
                                lessThanEightyCheck.typeface = Typeface.DEFAULT
                            }
                        } else if (v === lessThanNinetyCheck){
                            if (lessThanNinetyCheck.isChecked){
                                lessThanNinetyCheck.typeface = Typeface.DEFAULT_BOLD
                            }else{
                                lessThanNinetyCheck.typeface = Typeface.DEFAULT
                            }
                        } else if (v === lessThanHundredCheck){
                            if (lessThanHundredCheck.isChecked){
                                lessThanHundredCheck.typeface = Typeface.DEFAULT_BOLD
                            }else{
                                lessThanHundredCheck.typeface = Typeface.DEFAULT
                            }
                        } else if (v === lessThanHundredTenCheck){
                            if (lessThanHundredTenCheck.isChecked){
                                lessThanHundredTenCheck.typeface = Typeface.DEFAULT_BOLD
                            }else{
                                lessThanHundredTenCheck.typeface = Typeface.DEFAULT
                            }
                        } else if (v === lessThanHundredTwentyCheck){
                            if (lessThanHundredTwentyCheck.isChecked){
                                lessThanHundredTwentyCheck.typeface = Typeface.DEFAULT_BOLD
                            }else{
                                lessThanHundredTwentyCheck.typeface = Typeface.DEFAULT
                            }
                        } else if (v === orMoreHundredTwentyCheck){
                            if (orMoreHundredTwentyCheck.isChecked){
                                orMoreHundredTwentyCheck.typeface = Typeface.DEFAULT_BOLD
                            }else{
                                orMoreHundredTwentyCheck.typeface = Typeface.DEFAULT
                            }
                        } else if (v === twentiesCheck){
                            if (twentiesCheck.isChecked){
                                twentiesCheck.typeface = Typeface.DEFAULT_BOLD
                            }else{
                                twentiesCheck.typeface = Typeface.DEFAULT
                            }
                        } else if (v === thirtiesCheck){
                            if (thirtiesCheck.isChecked){
                                thirtiesCheck.typeface = Typeface.DEFAULT_BOLD
                            }else{
                                thirtiesCheck.typeface = Typeface.DEFAULT
                            }
                        } else if (v === fortiesCheck){
                            if (fortiesCheck.isChecked){
                                fortiesCheck.typeface = Typeface.DEFAULT_BOLD
                            }else{
                                fortiesCheck.typeface = Typeface.DEFAULT
                            }
                        } else if (v === fiftiesCheck){
                            if (fiftiesCheck.isChecked){
                                fiftiesCheck.typeface = Typeface.DEFAULT_BOLD
                            }else{
                                fiftiesCheck.typeface = Typeface.DEFAULT
                            }
                        } else if (v === sixtiesCheck){
                            if (sixtiesCheck.isChecked){
                                sixtiesCheck.typeface = Typeface.DEFAULT_BOLD
                            }else{
                                sixtiesCheck.typeface = Typeface.DEFAULT
                            }
                        } else if (v === seventiesCheck){
                            if (seventiesCheck.isChecked){
                                seventiesCheck.typeface = Typeface.DEFAULT_BOLD
                            }else{
                                seventiesCheck.typeface = Typeface.DEFAULT
                            }
                        }
                    }
                    else -> {
                        // With the narrowing sheet not expanded, only the plan-search button of
                        // the expanded no-write sheet is handled.
                        when (mRatingNoWriteBottomSheetDialog?.getBehavior()?.getState() ?: BottomSheetBehavior.STATE_HIDDEN) {
                            BottomSheetBehavior.STATE_EXPANDED -> {
                                when {
                                    // The button closes the sheet, selects the plan tab, sets tab
                                    // number 1 and ends any app-indexing handling.
                                    v === mSearchPlanBtn -> {
                                        mRatingNoWriteBottomSheetDialog!!.dismiss()
                                        plansRadioBtn.isChecked = true
                                        mRadioButtonClickNo = 1
                                        isAppIndexing = false
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // These checks run for every click while no error is shown, after the branches above.
            // Each compares v only with views from its own list, so at most one of them acts.
            onClickChangeGreenButton(v, mTitleButtonList1)
            onClickChangeGreenButton(v, mTitleButtonList2)
            // Layout buttons and mCourseLayoutList are appended together in
            // buildCourseLayoutButton, so the button's index also finds its layout data.
            for (i in mLayoutButtonList.indices) {
                if (v == mLayoutButtonList[i]) {
                    showLayout(i)
                    break
                }
            }
            // Photo gallery buttons are recognised by view id, and their course id comes from a
            // tag.
            onClickPhotoGalleryButton(v)
        } else {
            // In the error state, retry reloads club detail through refreshButton, hides the panel
            // and shows the plan list's loading state.
            if (v.id == R.id.ReadErrorButton) {
                refreshButton()
                mErrorMessagePanel.visibility = View.GONE
                mPlanlistController.showProgressReading()
            }
        }
        // The base class handler runs for every click, whatever branch ran above.
        super.onClick(v)
    }

    override fun courseLinearLayout() {
        // The table is built at most once: the Boolean field is set right after the build is
        // posted, so later calls do nothing, even if the posted build bails out.
        if (!isFinishing && mClubCourseDto != null && mCourseDetailLinearLayout != null && !mCourseLinearLayout) {
            if (mClubCourseDto!!.courseList != null) {
                if (mCourseDetailLinearLayout!!.mCourseLinearLayout != null) {
                    // This local val holds the course container view and shadows the Boolean field
                    // of the same name; the field is set through this below.
                    val mCourseLinearLayout = mCourseDetailLinearLayout!!.mCourseLinearLayout
                    // Any earlier rows are removed before the loading indicator is shown.
                    mCourseLinearLayout!!.removeAllViews()

                    // The build is posted rather than run inline so the loading indicator is
                    // displayed before the inflating starts.
                    mCourseDetailLinearLayout!!.showProgressReading()

                    mHandlerCourseLinearLayout!!.post(object : Runnable {
                        override fun run() {
                            // Conditions are checked again because the activity may have started
                            // finishing between the post and the run.
                            if (!isFinishing && mClubCourseDto != null && mCourseDetailLinearLayout != null) {
                                val courseSize = mClubCourseDto!!.courseList!!.size
                                for (i in 0 until courseSize) {
                                    // Null course entries are skipped. The index still counts
                                    // them, and buildSeparator uses it to leave out the separator
                                    // after the last course.
                                    val courseDto = mClubCourseDto!!.courseList?.get(i)

                                    if (courseDto != null) {
                                        // Each call appends to the shared title, flipper and
                                        // green-count lists, so courses must be built in list
                                        // order.
                                        setCourseLayoutA(courseDto, i)
                                    }
                                }
                                mCourseDetailLinearLayout!!.goneProgressReading()
                            }
                        }
                    })

                    // The flag is set as soon as the build is posted, not when it finishes.
                    this.mCourseLinearLayout = true
                }
            }
        }
    }

    override fun onPopularGolfSiteCatalyst(check: Boolean) {
        SiteCatalystWrapper.getInstance(application).trackActionPopularGolf(check)
    }

    fun onListItemClickCalendarSlot(calendarDto: CalendarDto) {

        // The slot gets the club id of this screen before it is dispatched.
        if (mCourseListDto != null) {
            calendarDto.clubId = mCourseListDto!!.clubId
        }
        // reserveType is preferred; reserveFlg is used only when reserveType is null, and a slot
        // with neither does nothing.
        if (calendarDto.reserveType != null) {
            startReserve(calendarDto, calendarDto.reserveType!!)
        } else {
            if (calendarDto.reserveFlg != null) {
                startReserve(calendarDto, calendarDto.reserveFlg!!)
            }
        }
    }

    private fun startReserve(calendarDto: CalendarDto, reserveType: String) {
        // "1" and "2" both make a normal reservation, "3" a request reservation and "4" a
        // cancellation; any other code is ignored. The first three assume ymd is set.
        when (reserveType) {
            "1" -> reservation(calendarDto, calendarDto.ymd!!)
            "2" -> reservation(calendarDto, calendarDto.ymd!!)
            "3" -> requestReservation(calendarDto, calendarDto.ymd!!)
            "4" -> cancelReservation(calendarDto, calendarDto.ymd)
        }
    }

    fun onListCourseItemClickListener(courseListDto: CourseListDto) {

        // With a feature id and a start or end date, the plan calendar opens instead of a
        // reservation. mClubSearchDto must be set, or this throws.
        if (mClubSearchDto!!.featureId != null && (mClubSearchDto!!.startYmd != null || mClubSearchDto!!.endYmd != null)) {
            requestPlanCalendar(
                courseListDto.plan!!.planDetailId,
                mCourseListDto!!.urlCd
            )
        } else {
            // Otherwise the plan's reserveType picks the action, with the same codes as
            // startReserve, and the club id is passed in place of a date.
            val planDto = courseListDto.plan
            val previousActivityDto = PlanDetailWsRequestDto()
            previousActivityDto.planDetail = planDto!!.planDetailId

            // A plan with no reserveType does nothing.
            if (planDto.reserveType != null) {
                when (planDto.reserveType) {
                    "1" -> reservation(planDto, mCourseListDto!!.clubId)
                    "2" -> reservation(planDto, mCourseListDto!!.clubId)
                    "3" -> requestReservation(planDto, mCourseListDto!!.clubId)
                    "4" -> cancelReservation(planDto, mCourseListDto!!.clubId)
                }
            }
        }

    }

    fun onClickPointUpPlanButton() {
        val intent = Intent(this, PointUpPlanListActivity::class.java)

        // Both DTOs are passed under their class's canonical name, the key the receiving screen
        // reads.
        intent.putExtra(
            ClubSearchDto::class.java.canonicalName,
            mClubSearchDto as Parcelable?
        )

        intent.putExtra(
            CourseListDto::class.java.canonicalName,
            mCourseListDto as Parcelable?
        )

        startActivity(intent)
    }

    override fun refreshButton() {
        // Retry order: base class refresh, then the plan list refresh, then the club detail
        // request. The access info request is not repeated.
        super.refreshButton()
        mPlanlistController.refreshButton()
        // A successful club detail response starts course info, plan list and ratings again
        // through setClubBaseInfoCassette.
        startClubDetailCoroutines()
    }

    override fun onTelButton() {
        showDialogFragment(DIALOG_TEL)
    }

    override fun onMapButton() {
        if (mClubDto != null) {
            if (StringUtil.isNotEmpty(mClubDto!!.lat) && StringUtil.isNotEmpty(mClubDto!!.lng)) {

                // Builds a directions URI for a maps site from the configured protocol and the
                // club's coordinates, then opens it with ACTION_VIEW.
                val uri = Uri.parse(
                    ("${WsSettings.getApiProtocol(applicationContext)}maps.google.com/maps?daddr=" +
                            "${mClubDto!!.lat?.toDouble()}" + "," +
                            "${mClubDto!!.lng?.toDouble()}")
                )
                startActivity(Intent(Intent.ACTION_VIEW, uri))

                SiteCatalystWrapper.getInstance(application).trackGA045(mCourseListDto)
            }
        }
    }

    override fun onPhotoGalleryButton() {
        val intent = Intent(this, PhotoGalleryActivity::class.java)

        if (mClubDto != null) {
            intent.putExtra("PHOTO_COUNT", mClubDto!!.photoCount)
            // The club name from the detail response is written onto the shared mCourseListDto
            // before it is passed along, so later screens see it too.
            mCourseListDto!!.clubName = mClubDto!!.clubName
        }
        intent.putExtra(
            CourseListDto::class.java.canonicalName,
            mCourseListDto as Parcelable?
        )
        startActivity(intent)
        SiteCatalystWrapper.getInstance(application).trackGA046()
    }


    override fun onPositiveClick(id: Int) {
        if (DIALOG_TEL == id) {
            if (mClubDto != null) {
                // Hyphens are removed before dialing, so "12-34" dials "1234". Nothing happens
                // without a club or a phone number.
                if (StringUtil.isNotEmpty(mClubDto?.telNo)) {
                    // ACTION_VIEW with a tel: URI asks for the dialer and does not place the call
                    // itself.
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("tel:" + mClubDto!!.telNo!!.replace("-".toRegex(), ""))
                        )
                    )
                }
            }
        }
    }

    private fun showLayout(index: Int) {
        // Detaching every layout-button listener first stops a second tap from opening the layout
        // screen twice; onResume attaches them again.
        layoutButtonOff()
        val intent = Intent(this, CourseLayoutActivity::class.java)
            .putExtra("callingClassName", "CourseDetailActivity")
        // The index comes from the button's position in mLayoutButtonList, which lines up with
        // mCourseLayoutList.
        intent.putExtra(CourseLayoutListDto::class.java.canonicalName, mCourseLayoutList[index])
            .putExtra(
                CourseListDto::class.java.canonicalName,
                mCourseListDto as Parcelable?
            )
        startActivity(intent)
    }

    private fun moveToPhotoGallery(courseId: String) {
        val intent = Intent(this, PhotoGalleryActivity::class.java)
            .putExtra(
                CourseListDto::class.java.canonicalName,
                mCourseListDto as Parcelable?
            )
        // The course id read from the button's tag limits the gallery to that course.
        intent.putExtra("COURSE_ID", courseId)
        startActivity(intent)
    }

    private fun layoutButtonOff() {
        // Detaches all layout-button listeners, the counterpart of layoutButtonOn.
        for (button in mLayoutButtonList) {
            button.setOnClickListener(null)
        }
    }

    private fun layoutButtonOn() {
        // Reattaches this activity as the click listener of every layout button.
        for (button in mLayoutButtonList) {
            button.setOnClickListener(this)
        }
    }

    private fun changeGreen(index: Int) {
        val scrollBounds = Rect()
        mCourseDetailLinearLayout!!.mScrollView!!.getGlobalVisibleRect(scrollBounds)

        // The index is the button's position in the title button list and is used to read
        // mGreenCountList; only a value of 1, a multi-green block, goes on.
        val status = mGreenCountList[index]

        if (status == 1) {
            // Every multi-green table is switched at once, whichever button was tapped, so all
            // tables always show the same green.
            if (mGreenFace) {
                for (i in mTitleButtonList1.indices) {
                    val title1 = mTitleButtonList1[i]
                    val title2 = mTitleButtonList2[i]

                    title1.visibility = View.VISIBLE
                    title2.visibility = View.GONE

                    val viewFlipper = mYardageViewFlipperList[i]
                    // The title lists and the flipper list only get multi-green entries, in the
                    // same order, so index i means the same table in all three.
                    viewFlipper!!.showPrevious()
                }
                mGreenFace = false
            } else {
                for (i in mTitleButtonList1.indices) {
                    val title1 = mTitleButtonList1[i]
                    val title2 = mTitleButtonList2[i]

                    title1.visibility = View.GONE
                    title2.visibility = View.VISIBLE

                    val viewFlipper = mYardageViewFlipperList[i]
                    // showNext moves each flipper from the first green's panel to the second.
                    viewFlipper!!.showNext()
                }
                mGreenFace = true
            }
        }
    }


    override fun onSubstituteDismiss(id: Int) {

        // Clears the dialog-shown flag before the base class handles the dismiss.
        mShowDialog = false
        super.onSubstituteDismiss(id)
    }

    protected override fun setLoginFirstPageUrl(state: String) {
        // Fills the login URL format from resources with the site domain and the given state
        // value.
        mFirstPageUrl = java.lang.String.format(
            getString(R.string.format_oidc_login_url),
            WsSettings.getSiteDomain(this),
            state
        )

    }

    private fun buttonSortOrder() {
        // Ignored while setUpLinearLayout is non-zero; showErrorPanel sets it to 4.
        if (setUpLinearLayout != 0) {
            return
        }
        if (!mShowDialog) {
            val selectionName = ArrayList<String>()
            selectionName.add(0, getString(R.string.Clublist_Menu_RecommendedOrder_Label))
            selectionName.add(1, getString(R.string.Clublist_Menu_CheapCharge_Label))

            var selected = 0
            // Pre-selects the current sort: "1" selects row 0, "4" selects row 1, and anything
            // else, null included, selects row 0.
            val sortType = mPlanlistController.searchSortType() //ソート条件
            if (sortType != null) {
                when (sortType) {
                    "1" -> {
                        selected = 0
                    }
                    "4" -> {
                        selected = 1
                    }
                }
            }

            dialogFragment = AbstractDialogFragment.newInstance(this)
            dialogFragment
                .setTitle("並び替え")
                .setTitleColor(R.color.golf_02_main_green)
                .setDialogSelect(2)
                .setContents(selectionName, selected)
                .setItemClickListener(SORT_ORDER_LISTENER_ID, this)
                .setCanceledOnTouchOutside(true)
                .showDialog(supportFragmentManager)
            mShowDialog = false
        }
    }

    // region Sort系

    /**
     * 指定の並び順でプラン一覧を再取得する
     *
     * @param order
     */
    private fun sortOrder(order: String) {
        // The sort is stored on the shared search condition, so later plan requests keep it.
        mClubSearchDto!!.sort = order

        // Away from the plan tab, the plan controller is reset and given a fresh request before
        // the sort applies, and the tab number is set to 1.
        if (mRadioButtonClickNo != 1) {
            mPlanlistController.init(true)

            mCourseListDto?.let {
                mPlanlistController.setPlanListWsRequestDto(
                    mClubSearchDto, it, accessToken()
                )
            }

            mRadioButtonClickNo = 1
        }

        // The sort is passed to the controller and the plan list is requested again without a new
        // min-price request.
        mPlanlistController.sortOrder(order)
        // false skips the min-price calendar, since a sort does not change the date range.
        planListWsRequestWrapper(false)
    }

    /**
     * 人気順でソートする
     *
     */
    private fun menuPopularOrder() {
        sortOrder("1")
    }

    /**
     * 最安順でソートする
     *
     */
    private fun menuCheapCharge() {
        sortOrder("4")
    }

    // endregion

    // region データロード系

    /**
     * 条件
     *
     * @param afterPoint
     */
    private fun refinePlan(afterPoint: String?) {
        // The point condition is stored on the search condition; null removes the point-up filter.
        mClubSearchDto!!.afterPoint = afterPoint

        if (mRadioButtonClickNo != 1) {
            mPlanlistController.init(true)

            mCourseListDto?.let {
                mPlanlistController.setPlanListWsRequestDto(
                    mClubSearchDto, it, accessToken()
                )
            }

            mRadioButtonClickNo = 1
        }

        // Same reset-then-request flow as sortOrder, without a min-price request.
        mPlanlistController.refinePlan(afterPoint)
        planListWsRequestWrapper(false)
    }

    /**
     * ポイントアップの条件ダイアログを表示する
     *
     */
    private fun buttonPointUpPlanCondition() {
        // Ignored while setUpLinearLayout is non-zero, for example after showErrorPanel.
        if (setUpLinearLayout != 0) {
            return
        }

        if (!this.mShowDialog) {
            val list = ArrayList<String>()
            list.add(0, getString(R.string.label_all_plan))
            list.add(
                1,
                getString(R.string.Clublist_Menu_500_Point_Up_Condition_Label) + "プラン"
            )
            list.add(
                2,
                getString(R.string.Clublist_Menu_1000_Point_Up_Condition_Label) + "プラン"
            )

            var checked = 0
            // Pre-selects the current condition: "1" gives row 1, "2" gives row 2, and empty or
            // other values give row 0.
            val pointUpCondition = mPlanlistController.pointUpCondition()
            if (!StringUtil.isEmpty(pointUpCondition)) {
                if ("1" == pointUpCondition) {
                    checked = 1
                } else if ("2" == pointUpCondition) {
                    checked = 2
                }
            }
            dialogFragment = AbstractDialogFragment.newInstance(this)
            dialogFragment
                .setTitle("条件")
                .setTitleColor(R.color.golf_02_main_green)
                .setDialogSelect(2)
                .setContents(
                    list,
                    checked
                )
                .setItemClickListener(
                    POINT_UP_CONDITION_LISTENER_ID,
                    this
                )
                .setCanceledOnTouchOutside(true)
                .showDialog(this.supportFragmentManager)
            this.mShowDialog = false
        }
    }


    // endregion

    /**
     * アクセス情報取得リクエストを開始する
     */
    private fun startClubAccessInfoCoroutines() {
        // Any club detail request in flight is cancelled, since this chain starts a new one after
        // access info returns.
        mClubDetailRequestJob?.cancel()

        showProgressDialog()

        // With no network the chain stops here, and nothing further loads until a retry.
        if (!ApplicationUtil.isNetworkConnected(this)) {
            showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE)
            return
        }

        // The club id is set only when mCourseListDto exists; otherwise the request goes out
        // without it.
        val reuestDto = ClubAccessInfoWsRequestDto()
        if (mCourseListDto != null) {
            reuestDto.clubId = mCourseListDto!!.clubId.toString()
        }
        this.mClubAccessInfoRequestCoroutines = ClubAccessInfoRequestCoroutines(this)
        // lifecycleScope runs on the main thread, so the response handler can touch views directly
        // once the background call returns.
        mClubAccessInfoRequestJob = lifecycleScope.launch {
            val result =
                this@CourseDetailActivity.mClubAccessInfoRequestCoroutines.doInBackground(
                    arrayOf(reuestDto)
                )
            clubAccessInfoResponse(result)
        }
    }

    // region レスポンス系

    /**
     * アクセス情報取得の結果を取得する
     *
     * @param result
     */
    private fun clubAccessInfoResponse(result: ClubAccessInfoResponseType?) {
        // A response that arrives while finishing is dropped, so the chain does not go on.
        if (isFinishing) {
            return
        }

        // A null result is handled like a lost connection.
        if (result == null) {
            onActivityFinished()
            return
        }
        // Any status code of 400 or more shows a status dialog and stops the chain; a 503 shows
        // the 503 dialog.
        if (400 <= result.statusCode) {
            showDialogStatusCode(result.statusCode)
            return
        } else if ("OK" == result.status) {
            // Car access lines are kept for the club layout; a missing list becomes empty so later
            // code never sees null.
            if (result.accessCar != null) {
                mAccessCar = result.accessCar!!
            } else {
                mAccessCar = ArrayList()
            }
        } else {
            // A status other than "OK" below 400 shows the generic error dialog, code 0.
            showDialogStatusCode(0)
            return
        }
        // Only an OK response goes on to club detail.
        startClubDetailCoroutines()
    }

    /**
     * クラブの詳細情報を取得するリクエストを開始する
     *
     */
    private fun startClubDetailCoroutines() {
        // Cancelling first means only the newest club detail response is handled when retries
        // overlap.
        this.mClubDetailRequestJob?.cancel()

        if (!ApplicationUtil.isNetworkConnected(this)) {
            showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE)
            return
        }

        // The photo pager adapter is attached before the request, so the club layout is ready when
        // the response fills it.
        val adapter: PhotoPagerAdapter =
            PhotoPagerAdapter(
                this,
                mClubDetailLinearLayout.pictureTabHost(),
                mClubDetailLinearLayout.picturePager()
            )
        mClubDetailLinearLayout.setup(adapter)

        this.mClubDetailRequestCoroutines = ClubDetailRequestCoroutines(this)
        // The request is built inside the coroutine and kept in a field. The response is processed
        // before setRequestCount runs.
        mClubDetailRequestJob = lifecycleScope.launch {
            this@CourseDetailActivity.mClubDetailWsRequestDto = ClubDetailWsRequestDto()
            // Throws if mCourseListDto is null; the screen always has one by this point of the
            // chain.
            mClubDetailWsRequestDto.urlCd = mCourseListDto!!.urlCd.toString()
            mClubDetailWsRequestDto.photoSize = "2"
            mClubDetailWsRequestDto.apiVersion = "1.74.0"
            val result = this@CourseDetailActivity.mClubDetailRequestCoroutines.doInBackground(
                arrayOf(this@CourseDetailActivity.mClubDetailWsRequestDto)
            )
            clubDetailResponse(result)
            // The request count is updated only after the response has been handled.
            setRequestCount()
        }
    }

    /**
     * クラブの詳細情報取得の結果を取得する
     *
     */
    private fun clubDetailResponse(result: ClubDetailWsResponseDto?) {

        if (isFinishing) {
            return
        }

        // Tab state is adjusted before any status check, so it changes even when the response is
        // an error.
        initClubDetailWsResponse()

        // An HTTP error shows its status dialog and stops here.
        if (result != null && 400 <= result.statusCode) {
            showDialogStatusCode(result.statusCode)
            return
        }

        // An OK response without a club does nothing further, so the course, plan and rating
        // requests are not started.
        if (result != null && "OK" == result.status) {
            if (null != result.club) {
                setClubBaseInfoCassette(result)
            }
        } else if (!isAppIndexing) {
            // A null or non-OK response shows the error panel, unless the screen was opened by app
            // indexing.
            showErrorPanel()
        }
    }

    /**
     * コース詳細情報を取得するリクエストを開始する
     *
     */
    private fun startCourseDetailCoroutines() {
        mCourseInfoRequestJob?.cancel()

        if (!ApplicationUtil.isNetworkConnected(this)) {
            showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE)
            return
        }

        // The course layout is prepared before the request so the response can fill it.
        this.mCourseDetailLinearLayout!!.setup()

        mCourseInfoRequestCoroutines = CourseInfoRequestCoroutines(this)
        // The request carries only the club id. The response is handled before setRequestCount
        // runs.
        mCourseInfoRequestJob = lifecycleScope.launch {
            val courseInfoRequestDto = CourseInfoWsRequestDto()
            courseInfoRequestDto.club = mCourseListDto!!.clubId
            val result =
                this@CourseDetailActivity.mCourseInfoRequestCoroutines.doInBackground(
                    arrayOf(courseInfoRequestDto)
                )
            courseInfoResponse(result)
            setRequestCount()
        }
    }

    // endregion


    /**
     * Coursetop WS
     * @param result
     */
    private fun courseInfoResponse(result: CourseInfoWsResponseDto?) {
        if (isFinishing) {
            return
        }

        // An HTTP error also ends any app-indexing handling, so the course tab is not opened.
        if (result != null && result.statusCode >= 400) {
            showDialogStatusCode(result.statusCode)
            isAppIndexing = false
        } else if (result != null && "OK" == result.status) {
            // An OK response without course data just hides the loading indicator.
            if (result.clubCourse == null) {
                mCourseDetailLinearLayout!!.goneProgressReading()

                isAppIndexing = false
            } else {
                // The stored course data is what courseLinearLayout, buildSeparator and
                // setHoleFooterLayout later read.
                mClubCourseDto = result.clubCourse

                mCourseDetailLinearLayout!!.courseInfoWsResponse(mClubCourseDto!!)

                // When app indexing asked for tab 2, the course tab is selected and the table is
                // built at once instead of waiting for a tab tap.
                if (isAppIndexing && appIndexingTab == 2) {
                    courseRadioBtn.isChecked = true
                    mRadioButtonClickNo = 2
                    courseLinearLayout()
                    isAppIndexing = false
                }
            }
        } else {
            // A null or non-OK response closes the progress dialog and shows the error panel,
            // except under app indexing.
            if (!isAppIndexing) {
                dismissProgressDialog()

                showErrorPanel()
            }
        }
    }

    /** コース詳細画面 */
    private fun startRating() {
        // ネットワークに接続されていない場合
        if (!ApplicationUtil.isNetworkConnected(this)) {
            showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE)
        } else {
            // Without course data no rating request is made, but the request count is still
            // updated.
            if (mCourseListDto != null) {
                mRatingController!!.startRatingCoroutines(mCourseListDto!!)
            }
            // The request count is updated only when a network was present.
            setRequestCount()
        }
    }

    /**
     * コース詳細画面 (ratingコールバック)
     */
    fun ratingWsRequest() {
        // ネットワークに接続されていない場合
        if (!ApplicationUtil.isNetworkConnected(this)) {
            showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE)
        } else {
            if (mCourseListDto != null) {
                // Called from ratingSummaryResponse after the summary arrives; false is passed
                // where the login and filter paths pass true.
                mRatingController!!.ratingRequestCoroutines(mCourseListDto!!, false)

            }
        }
    }

    /**
     * プラン一覧コース詳細画面 (minprice経由)
     */
    private fun startPlanListWrapper() {
        // false makes minPriceResponse call startPlanList, which sets up the controller, instead
        // of planListWsRequest.
        startMinPriceCoroutines(false)
    }

    /** コース詳細画面 */
    private fun startPlanList() {
        // ネットワークに接続されていない場合
        if (!ApplicationUtil.isNetworkConnected(this)) {
            showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE)
        } else {
            if (mCourseListDto != null) {
                // The controller is set up with the current condition and token only when course
                // data exists; the plan request goes out either way.
                mPlanlistController!!.startPlanlist(mClubSearchDto, mCourseListDto!!, accessToken())
            }
            // The plan request and the result and count updates happen only when connected.
            mPlanlistController!!.requestPlanCoroutines()

            setResultsAvailable()
            setRequestCount()
        }
    }

    /**
     * コース詳細画面 (planlistコールバック)
     * @param needsMinPriceRequest 単体WSが必要であればtrue
     */
    fun planListWsRequestWrapper(needsMinPriceRequest: Boolean) {
        // true fetches the min-price calendar first and runs planListWsRequest from its response;
        // false requests plans at once.
        if (needsMinPriceRequest) {
            startMinPriceCoroutines(true)
        } else {
            planListWsRequest()
        }
    }

    /**
     * コース詳細画面 (plan wsコールバック)
     */
    fun planListWsRequest() {
        // ネットワークに接続されていない場合
        if (!ApplicationUtil.isNetworkConnected(this)) {
            showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE)
        } else {
            // Requests the plans with the controller's current setup; the controller must already
            // be configured.
            mPlanlistController!!.requestPlanCoroutines()
            setResultsAvailable()
            setRequestCount()
            setResultsAvailable()
        }
    }

    /**
     * 単体WS
     */
    private fun startMinPriceCoroutines(isPlanListWsRequest: Boolean) {
        // Cancelling the earlier request means only the latest response picks the follow-up, so
        // mIsPlanListWsRequest cannot be overwritten by an older one.
        if (mMinPriceRequestJob != null) {
            mMinPriceRequestJob?.cancel()
        }

        // ネットワークに接続されていない場合
        if (!ApplicationUtil.isNetworkConnected(this@CourseDetailActivity)) {
            showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE)
            return
        }

        // The course layout shows loading while the calendar is fetched.
        mCourseDetailLinearLayout!!.showProgressReading()

        // The follow-up choice is kept in a field because minPriceResponse runs later in the
        // coroutine.
        mIsPlanListWsRequest = isPlanListWsRequest

        // Each read of minPriceWsRequestDto builds a new request, so the paging fields below
        // affect only this one.
        val dto = minPriceWsRequestDto
        // Calendar type, first page, ten rows and the API version are fixed for every min-price
        // request.
        dto.calendarType = "1"
        dto.page ="1"
        dto.count = "10"
        dto.apiVersion = "1.57.0"

        // RequestCoroutines.
        mMinPriceRequestCoroutines = MinPriceRequestCoroutines(this@CourseDetailActivity)
        // The response is handled on the main thread once the background call returns.
        mMinPriceRequestJob = lifecycleScope.launch {
            val result = mMinPriceRequestCoroutines?.doInBackground(arrayOf(dto))
            minPriceResponse(result)
        }
    }

    /**
     * [API種別]minprice
     * @param result
     */
    private fun minPriceResponse(result: MinPriceResponseType?) {
        if (isFinishing) {
            return
        }

        // Null, an HTTP error or a non-OK status each show their dialog and skip the plan request
        // entirely.
        if (result == null) {
            // データ取得に失敗
            onActivityFinished()

        } else if (400 <= result.statusCode) {
            // error
            showDialogStatusCode(result.statusCode)
        } else if ("OK" != result.status) {
            // error
            showDialogStatusCode(0)
        } else {

            // The cast throws if the plan list fragment is missing from the layout.
            val planlistFragment = supportFragmentManager.findFragmentById(jp.co.solnevan.jalangolf.R.id.planListFragment) as PlanlistFragment

            val minPriceCalendar = result.mMinPriceCalendar
            // A missing calendar is passed as an empty list, so the fragment clears its prices
            // instead of keeping stale ones.
            if (minPriceCalendar == null) {
                planlistFragment.setCalendarMinPrices(emptyList())

            } else {
                planlistFragment.setCalendarMinPrices(minPriceCalendar)
            }

            // The flag set by startMinPriceCoroutines picks the follow-up: planListWsRequest for a
            // configured controller, startPlanList for the first load.
            if (mIsPlanListWsRequest) {
                planListWsRequest()
            } else {
                startPlanList()
            }
        }
    }

    /**
     * フローティングクーポン (単体WS)
     */
    private fun startFloatingCouponCoroutines() {
        // Any earlier coupon request is cancelled so only the newest response updates the banners.
        if (mFloatingCouponRequestJob != null) {
            mFloatingCouponRequestJob?.cancel()
        }

        // ネットワークに接続されていない場合
        if (!ApplicationUtil.isNetworkConnected(this@CourseDetailActivity)) {
            showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE)
            return
        }

        // RequestCoroutines.
        mFloatingCouponRequestCoroutines = FloatingCouponRequestCoroutines(this@CourseDetailActivity)
        mFloatingCouponRequestJob = lifecycleScope.launch {
            // The request is built inside the coroutine with the API key, the stored access token,
            // the club's url code and display area "2".
            val requestDto = FloatingCouponRequestDto().apply {
                key = WsTaskUtil.getApiKey(this@CourseDetailActivity)
                accessToken = CipherAccessTokenUtils.get(this@CourseDetailActivity)
                // Throws if mCourseListDto is null when the coroutine runs.
                urlCd = mCourseListDto!!.urlCd
                displayArea = "2"
            }
            val result = mFloatingCouponRequestCoroutines?.doInBackground(requestDto)
            floatingCouponResponse(result)
        }
    }

    /**
     * [API種別] floatingcoupon
     * @param result
     */
    private fun floatingCouponResponse(result: FloatingCouponResponseType?) {
        if (isFinishing) {
            return
        }

        // A failed fetch hides both banners and sends no tracking event.
        if (result == null) {
            // データ取得に失敗
            hideRFloatingCoupon()
            hideClFloatingCoupon()
        } else if ("OK" == result.status) {

            val action: String
            // An OK response with no coupons hides both banners and records "floating_0". A non-OK
            // response changes nothing and records nothing.
            if (result.floatingCoupon == null) {
                // クーポンが無い場合
                hideRFloatingCoupon()
                hideClFloatingCoupon()
                action = "floating_0"
            } else {

                // The tracked code shows which coupons came back: R only gives "floating_1", club
                // only "floating_2", and both "floating_3".
                action = if (result.floatingCoupon!!.rCoupon != null) {
                    if (result.floatingCoupon!!.clCoupon != null) {
                        // rクーポンとclクーポンの両方がある場合
                        "floating_3"
                    } else {
                        "floating_1"
                    }
                } else {
                    "floating_2"
                }
                // Banners are built before the event is sent; the stored response is replaced only
                // inside buildFloatingCoupon.
                buildFloatingCoupon(result)
            }
            // The same event name is sent for every outcome; only the code varies.
            SiteCatalystWrapper.getInstance(application).trackActionFloatingCoupon(action, "jg_ap_gc_top_floating")
        }
    }

    // フローティングクーポンがレスポンスとして帰ってきた場合
    private fun buildFloatingCoupon(floatingCouponResponseType: FloatingCouponResponseType) {
        // The R banner is built when an R coupon is present and hidden otherwise.
        if (null != floatingCouponResponseType.floatingCoupon?.rCoupon) {
            floatingCouponResponseType.floatingCoupon!!.rCoupon?.let { buildRFloatingCoupon(it) }
        } else {
            hideRFloatingCoupon()
        }
        if (null != floatingCouponResponseType.floatingCoupon?.clCoupon) {
            // When both coupons are present, the club banner and its collapsed tab get a 75dp
            // bottom margin and an 11dp right margin, so both banners can be shown together.
            if (null != floatingCouponResponseType.floatingCoupon!!.rCoupon) {
                var layoutParams = mLinearClFloatingCouponOpen!!.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.setMargins(0, 0, DisplayUtils.dipToPx(this, 11), DisplayUtils.dipToPx(this, 75))
                mLinearClFloatingCouponOpen!!.layoutParams = layoutParams

                layoutParams = mImageClFloatingCouponClose!!.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.setMargins(0, 0, DisplayUtils.dipToPx(this, 11), DisplayUtils.dipToPx(this, 75))
                mImageClFloatingCouponClose!!.layoutParams = layoutParams
            }
            // The club banner is built after any margin change so it appears in its final place.
            buildClFloatingCoupon(floatingCouponResponseType.floatingCoupon?.clCoupon!!)
        } else {
            hideClFloatingCoupon()
        }
        // The response is stored only when it has at least one coupon, and only after both
        // builders have run, so on the first response they still see a null field.
        if (null != floatingCouponResponseType.floatingCoupon?.rCoupon || null != floatingCouponResponseType.floatingCoupon?.clCoupon) {
            mFloatingCouponResponseType = floatingCouponResponseType
        }
    }

    // フローティングクーポン表示
    private fun buildRFloatingCoupon(rCouponInfo: FloatingCouponInfoDto) {
        // Resource type "1" shows the discount amount with a yen label, and type "3" shows a
        // generic label with a fixed teaser line. Other types leave the texts unchanged.
        if ("1" == rCouponInfo.resourceType) {
            // Deadlines arrive as yyyyMMddHHmm strings and are shown as month/day with the
            // Japanese locale.
            val formatter = SimpleDateFormat("M/d", Locale.JAPAN)
            mTextRCouponMain.text = rCouponInfo.discountPrice
            mTextLabelYen.visibility = View.VISIBLE
            // Obtain status "0" shows the deadline to obtain the coupon, status "1" the deadline
            // to reserve with it; other statuses leave the sub text unchanged.
            if ("0" == rCouponInfo.obtainStatus) {
                mTextRCouponSub.text = "分クーポン " +
                    formatter.format(DateFormatUtils.parseDateFromDateFormatString("yyyyMMddHHmm", rCouponInfo.obtainTermTo)) +
                    "まで！"
            } else if ("1" == rCouponInfo.obtainStatus) {
                mTextRCouponSub.text = "分クーポン " +
                    formatter.format(DateFormatUtils.parseDateFromDateFormatString("yyyyMMddHHmm", rCouponInfo.reserveTermTo)) +
                    "まで！"
            }
        } else if ("3" == rCouponInfo.resourceType) {
            // Type "3" shows a string resource and fixed text instead of an amount.
            mTextRCouponMain.text = applicationContext.getString(R.string.label_floating_coupon)
            mTextRCouponSub.text = "あるかも!?"
        }
        // On the first response of this activity, or when the banner is already open, the banner
        // is set open with auto-close on, and its close icon and text get click listeners.
        if (mFloatingCouponResponseType == null || mIsDisplayRCouponOpen) {
            mIsDisplayRCouponOpen = true
            mIsAutoCloseRCoupon = true
            mImageIcRCouponClose.setOnClickListener(this)
            mLinearRCouponText.setOnClickListener(this)
        } else {
            // On later responses with the banner collapsed, only the collapsed tab is shown and
            // made clickable, and only while the plan tab is selected.
            if (plansRadioBtn.isChecked) {
                mIsDisplayRCouponClose = true
                mImageRFloatingCouponClose!!.visibility = View.VISIBLE
                mImageRFloatingCouponClose!!.setOnClickListener(this)
            }
        }
        // The open banner is made visible only on the plan tab; on other tabs the state is kept
        // but nothing is shown.
        if (mIsDisplayRCouponOpen && plansRadioBtn.isChecked) {
            mLinearRFloatingCouponOpen!!.visibility = View.VISIBLE
        }
        // With auto-close on, the close animation starts right after the banner is shown.
        if (mIsAutoCloseRCoupon && plansRadioBtn.isChecked) {
            rCouponCloseAnimation()
        }
    }

    private fun hideRFloatingCoupon() {
        // The views are nullable, and the display flags are cleared only when the matching view
        // exists.
        if (null != mLinearRFloatingCouponOpen) {
            mLinearRFloatingCouponOpen!!.visibility = View.GONE
            mIsDisplayRCouponOpen = false
        }
        // The collapsed tab is hidden as well, so neither part of the R coupon stays on screen.
        if (null != mImageRFloatingCouponClose) {
            mImageRFloatingCouponClose!!.visibility = View.GONE
            mIsDisplayRCouponClose = false
        }
    }

    private fun buildClFloatingCoupon(clCouponInfo: FloatingCouponInfoDto) {
        // The club coupon always shows its discount amount; it has no resource-type or deadline
        // handling.
        mTextClCouponMain.text = clCouponInfo.discountPrice
        // Same open-or-collapsed rule as the R banner: first response or already open means open
        // with auto-close, otherwise the collapsed tab shows on the plan tab.
        if (mFloatingCouponResponseType == null || mIsDisplayClCouponOpen) {
            mIsDisplayClCouponOpen = true
            mIsAutoCloseClCoupon = true
            mImageIcClCouponClose.setOnClickListener(this)
            mLinearClCouponText.setOnClickListener(this)
        } else {
            if (plansRadioBtn.isChecked) {
                mIsDisplayClCouponClose = true
                mImageClFloatingCouponClose!!.visibility = View.VISIBLE
                mImageClFloatingCouponClose!!.setOnClickListener(this)
            }
        }
        // The open club banner appears only on the plan tab and closes itself right away when
        // auto-close is on.
        if (mIsDisplayClCouponOpen && plansRadioBtn.isChecked) {
            mLinearClFloatingCouponOpen!!.visibility = View.VISIBLE
        }
        if (mIsAutoCloseClCoupon && plansRadioBtn.isChecked) {
            clCouponCloseAnimation()
        }
    }

    private fun hideClFloatingCoupon() {
        // Mirrors hideRFloatingCoupon for the club coupon views.
        if (null != mLinearClFloatingCouponOpen) {
            mLinearClFloatingCouponOpen!!.visibility = View.GONE
            mIsDisplayClCouponOpen = false
        }
        if (null != mImageClFloatingCouponClose) {
            mImageClFloatingCouponClose!!.visibility = View.GONE
            mIsDisplayClCouponClose = false
        }
    }

    /**
     * R指定ボタン押下
     */
    private fun onRFloatingCoupon(rCouponInfo: FloatingCouponInfoDto) {
        // The flag tells couponCheckCoroutinesResponse and the 10001 login return that the R
        // coupon was tapped.
        mIsOnRFloatingCoupon = true
        // An empty target URL leads to the native coupon screens; any URL opens the web page
        // instead.
        if (StringUtil.isEmpty(rCouponInfo.targetUrl)) {
            goToCouponNative(rCouponInfo)
        } else {
            goToCouponWebView(rCouponInfo)
        }
    }

    /**
     * R指定(ネイティブ画面遷移)
     */
    private fun goToCouponNative(rCouponInfo: FloatingCouponInfoDto) {
        // Type "1" sends an event chosen by obtain status, then checks the coupon; the check's
        // response picks the screen.
        if ("1" == rCouponInfo.resourceType) {
            if ("0" == rCouponInfo.obtainStatus) {
                SiteCatalystWrapper.getInstance(application).trackActionOnFloatingCoupon("gccal_R_floating_1", "jg_ap_gc_top_floating_transition")
            } else if ("1" == rCouponInfo.obtainStatus) {
                SiteCatalystWrapper.getInstance(application).trackActionOnFloatingCoupon("gccal_R_floating_2", "jg_ap_gc_top_floating_transition")
            }
            // Without a coupon id there is no check and no navigation.
            val couponId = rCouponInfo.couponId ?: return
            callCouponCheckApiCoroutines(couponId = couponId)
        } else if ("3" == rCouponInfo.resourceType) {
            SiteCatalystWrapper.getInstance(application).trackActionOnFloatingCoupon("gccal_R_floating_0", "jg_ap_gc_top_floating_transition")
            // Type "3" goes to the coupon list with no check; other types do nothing.
            val intent = Intent(this@CourseDetailActivity, CouponListActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * R指定(WEBViewへ遷移)
     */
    private fun goToCouponWebView(rCouponInfo: FloatingCouponInfoDto) {
        // The event depends on type and obtain status as in goToCouponNative, but the web page
        // opens for every type.
        if ("1" == rCouponInfo.resourceType) {
            if ("0" == rCouponInfo.obtainStatus) {
                SiteCatalystWrapper.getInstance(application).trackActionOnFloatingCoupon("gccal_R_floating_1", "jg_ap_gc_top_floating_transition")
            } else if ("1" == rCouponInfo.obtainStatus) {
                SiteCatalystWrapper.getInstance(application).trackActionOnFloatingCoupon("gccal_R_floating_2", "jg_ap_gc_top_floating_transition")
            }
        } else if ("3" == rCouponInfo.resourceType) {
            SiteCatalystWrapper.getInstance(application).trackActionOnFloatingCoupon("gccal_R_floating_0", "jg_ap_gc_top_floating_transition")
        }
        // The target URL is passed unchanged inside WebPageActivity.Param.
        val intent = Intent(this, WebPageActivity::class.java)
        val param = WebPageActivity.Param()
        param.url = rCouponInfo.targetUrl
        intent.putExtra(WebPageActivity.Param::class.java.canonicalName, param)
        startActivity(intent)
    }

    /**
     * CL指定ボタン押下
     */
    private fun onClFloatingCoupon(clCouponInfo: FloatingCouponInfoDto) {
        // Clearing the flag makes the check response and the 10001 login return use the club
        // coupon.
        mIsOnRFloatingCoupon = false
        // Logged-in users go straight to the coupon check; others are sent through login first.
        if (loginStatus()) {
            clCouponInfo.couponId?.let {
                callCouponCheckApiCoroutines(couponId = it)
            }
        } else {
            // The login URL is built with a fixed state value before login starts.
            setLoginFirstPageUrl("488012bb7cfff0e4f6d688df112eb15ddfe4dc31b24df9c09848d1e67eae8deef242929d4089c710bd43596e5ea075515cdc0038d7762cb89237b8e5bd9f8e60d36b20ebdb3ee202353cb134ce0e1a3c")
            login()
        }
    }

    /* クーポンチェックAPI */
    private fun callCouponCheckApiCoroutines(couponId: String) {
        // Any earlier check is cancelled so only the newest response navigates.
        if (this::mCouponCheckRequestJob.isInitialized) {
            mCouponCheckRequestJob.cancel()
        }

        // Without a network the check is skipped silently, with no dialog.
        if (!ApplicationUtil.isNetworkConnected(applicationContext)) {
            return
        }

        // The request is kept in a field because the response reads its coupon id for the detail
        // screen.
        mCouponCheckRequestDto = CouponCheckRequestDto()
        mCouponCheckRequestDto.key = WsTaskUtil.getApiKey(this)
        mCouponCheckRequestDto.accessToken = CipherAccessTokenUtils.get(this)
        mCouponCheckRequestDto.couponId = couponId

        mCouponCheckRequestCoroutines = CouponCheckRequestCoroutines(this)
        // The check runs in the background and its result is handled on the main thread.
        mCouponCheckRequestJob = lifecycleScope.launch {
            mCouponCheckRequestCoroutines.doInBackground(arrayOf(mCouponCheckRequestDto))
                .let { couponCheckCoroutinesResponse(it) }
        }
    }

    /**
     * コールバック処理：コントローラから「クーポンチェックAPI」の実行結果を受け取る
     * @param result コントローラから受け取るレスポンス情報
     */
    private fun couponCheckCoroutinesResponse(result: CouponCheckResponseType?) {
        // If this activity has done finishing
        // コンテキストが既に終了状態の場合は処理を抜ける
        if (isFinishing) {
            return
        }

        // エラーチェック
        // セッションタイムアウトが発生した場合
        if (result != null && result.statusCode == 401) {
            // A 401 leads to re-login: the login URL is rebuilt, cookies are cleared, login starts
            // and the rest of the handling is skipped.
            setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd")
            // Cookieを削除して再ログインする
            clearCookie()
            login()
            return
        }

        // 様々なエラーが発生した場合
        if (result != null && result.statusCode >= 400) {
            // ダイアログ表示
            showDialogStatusCode(result.statusCode)
            return
        }

        // A null result or a non-OK status below 400 does nothing, apart from resetting the R flag
        // at the end.
        if (result != null && "OK" == result.status) {

            // A usable coupon navigates; an unusable one shows the server's message as a toast and
            // refreshes the banners.
            if (result.isUsable) {

                //利用可
                if (mFloatingCouponResponseType!!.floatingCoupon != null) {

                    // The tapped banner type picks the target: R goes to native coupon screens,
                    // the club coupon to a web page.
                    if (this.mIsOnRFloatingCoupon) {

                        // Obtain status "0" opens the coupon list and "1" the detail of the
                        // checked coupon; other statuses open nothing.
                        if ("0" == mFloatingCouponResponseType!!.floatingCoupon?.rCoupon
                                ?.obtainStatus) {

                            //未取得の場合
                            //R会員プランのクーポン一覧ページを表示する
                            val intent = Intent(this@CourseDetailActivity, CouponListActivity::class.java)
                            startActivity(intent)

                        } else if ("1" == mFloatingCouponResponseType!!.floatingCoupon?.rCoupon
                                ?.obtainStatus) {

                            //取得済みの場合
                            //クーポン詳細ページを表示する
                            val intent = Intent(this@CourseDetailActivity, CouponDetailActivity::class.java)
                            // The id comes from the request field, so it is the coupon this
                            // response belongs to.
                            intent.putExtra("COUPON_ID", mCouponCheckRequestDto.couponId)
                            startActivity(intent)

                        }

                    } else {

                        // Status "0" builds domain/gccoupon/?id=urlCd, status "1" builds
                        // domain/gccoupon/couponCd/urlCd/, each after the API protocol. The web
                        // page is started in either case.
                        val param = WebPageActivity.Param()
                        var url: String? = null
                        if ("0" == mFloatingCouponResponseType!!.floatingCoupon?.clCoupon
                                ?.obtainStatus) {

                            //未取得の場合
                            val apiProtocol = WsSettings.getApiProtocol(applicationContext)
                            // MessageFormat fills {0} with the site domain and {1} with the club's
                            // url code.
                            url = apiProtocol + MessageFormat.format("{0}/gccoupon/?id={1}",
                                    WsSettings.getSiteDomain(this@CourseDetailActivity),
                                    mCourseListDto!!.urlCd)
                            param.url = url

                        } else if ("1" == mFloatingCouponResponseType!!.floatingCoupon?.clCoupon
                                ?.obtainStatus) {

                            //取得済みの場合
                            val apiProtocol = WsSettings.getApiProtocol(applicationContext)
                            // The coupon code fills {1}, and the club's url code fills {2}.
                            url = apiProtocol + MessageFormat.format(
                                    "{0}/gccoupon/{1}/{2}/",
                                    WsSettings.getSiteDomain(this@CourseDetailActivity),
                                    mFloatingCouponResponseType!!.floatingCoupon?.clCoupon
                                            ?.couponCd, mCourseListDto!!.urlCd)
                            param.url = url

                        }

                        // The web page opens with whatever URL was built above.
                        val intent = Intent(this@CourseDetailActivity, WebPageActivity::class.java)
                        intent.putExtra(WebPageActivity.Param::class.java.canonicalName, param)
                        startActivity(intent)

                    }

                } else {

                    //result.terminationMessage -> メッセージ表示
                    ToastUtil.showToast(this@CourseDetailActivity, result.terminationMessage)

                    //フローティングクーポンを再取得
                    startFloatingCouponCoroutines()

                }

            } else {

                //利用不可
                //result.terminationMessage -> メッセージ表示
                ToastUtil.showToast(this@CourseDetailActivity, result.terminationMessage)

                //フローティングクーポンを再取得
                startFloatingCouponCoroutines()

            }

        }

        // Reached after every OK or non-OK result below 400, so the next check starts with the
        // club coupon unless a tap sets the flag again.
        this.mIsOnRFloatingCoupon = false

    }

    /**
     * エラーパネル
     */
    fun showErrorPanel() {

        // The footer bar is hidden every time this runs, even when the panel is already showing.
        if (footerBar != null) {

            footerBar!!.visibility = View.GONE

        }

        // 既にエラー画面を表示中の場合は何もしない
        if (mErrorMessagePanel.visibility == View.GONE) {

            // 進捗ダイアログ非表示
            progressDialog.dismiss()
            // The rest runs only the first time, while the panel is still hidden.
            mDialogBackgroundPanel.visibility = View.GONE
            // Tab number 1 means the plan tab is marked current.
            mRadioButtonClickNo = 1

            // コース詳細　エラー画面
            mViewFlipper.displayedChild = 1

            // コースリスト　リフレッシュカウント
            refreshCount = 4

            // 倶楽部に関する情報のセット完了回数
            setUpLinearLayout = 4

            // エラーパネルを表示する
            mErrorMessagePanel.visibility = View.VISIBLE

            // コース詳細
            mCourseDetailLinearLayout!!.goneProgressReading()

            // 倶楽部詳細
            mClubDetailLinearLayout.goneProgressReading()

            // Counters set to 4 make the sort and point-up buttons ignore taps, and the flipper
            // shows its error child.
            setResultsAvailable()

            // プランリスト
            mPlanlistController.showErrorPanel()

            // 評価
            mRatingController.showErrorPanel()

        }

    }

    //////////////////////////////////////////////////////////////////////////////
    // 【コースリスト】
    //////////////////////////////////////////////////////////////////////////////
    /**
     * コースタイトル部分のレイアウトメソッド<br>
     * @param courseName コース名
     */
    private fun courseTitle(courseName: String): View {

        // Inflated without a parent, the title's root layout attributes are not applied; addView
        // later supplies default parameters.
        var courseTitle: View?
        //////////////////////////////////////////////////////////////////////////////
        // Inflater取得
        // ※レイアウトのサイズを取得するためにここで生成
        //////////////////////////////////////////////////////////////////////////////
        courseTitle = mInflater.inflate(R.layout.parts_coursedetail_title_bar, null)

        //////////////////////////////////////////////////////////////////////////////
        // TextViewタイトルパネル
        //////////////////////////////////////////////////////////////////////////////
        val textViewTitle: TextView?
        textViewTitle = courseTitle!!.findViewById(R.id.courseTitle) as TextView

        // コース名セット
        textViewTitle.text = courseName

        return courseTitle
    }

    /**
     * 各コースレイアウト生成メソッド<br>
     * @param courseDto コースレイアウト情報ビーン
     */
    private fun setCourseLayoutA(courseDto: CourseDto, linearPosition: Int) {

        // 距離、ヤードの取得フラグ(0:未取得、1:取得済)
        mCourseInfoParNumber = 0

        // コースレイアウト情報のレイアウトの並びのリスト(1、2)
        mCourseInfoTeeNumber1 = ArrayList()
        // Both tee total lists are replaced for each course. mCourseInfoParNumber is reset only
        // here, once per course, and not for each nine-hole block.
        mCourseInfoTeeNumber2 = ArrayList()

        var hole: HoleDto
        var holeTitle: View?
        val iterator = courseDto.holeList.iterator()
        var yardageViewFlipper: ViewFlipper? = null
        var linearYardageViewFlipper1: LinearLayout? = null
        var linearYardageViewFlipper2: LinearLayout? = null
        var holeNumber = 0
        var nineCountNumber = 1
        var yardageWidth1 = 0
        var yardageWidth2 = 0
        var listWidth1 = 0
        var listWidth2 = 0

        val courseLayoutListDto1 = CourseLayoutListDto()

        // Each block keeps a nine-slot array per green; setCourseLayoutParameter fills slot holeNo
        // - 1, and holes without layout data leave their slot null.
        courseLayoutListDto1.courseLayoutList = arrayOfNulls<CourseLayoutPagerDto>(9)

        val courseLayoutListDto2 = CourseLayoutListDto()

        courseLayoutListDto2.courseLayoutList = arrayOfNulls<CourseLayoutPagerDto>(9)

        //////////////////////////////////////////////////////////////////////////////
        // ゴルフ場各ホールの情報を表示
        //////////////////////////////////////////////////////////////////////////////
        while (iterator.hasNext()) {

            // nineCountNumber runs from 1 to 9 within a block. At 1 the title and flipper are
            // created, every hole adds a row, and after hole 9 the footer closes the block.
            hole = iterator.next()

            if (nineCountNumber == 1) {

                // Tee columns share mYardageWidth. With 600px and 4 tees each gets 150 and the
                // last also gets 150; with 7 tees each gets 85 and the last gets 600 - 85 * 6 =
                // 90, taking the remainder. The first hole of the block needs at least one tee.
                yardageWidth1 = mYardageWidth / hole.greenList!![0]!!.teeList!!.size
                // The last column's width is whatever is left, so the columns always add up to
                // exactly mYardageWidth.
                listWidth1 = mYardageWidth - yardageWidth1 * (hole.greenList!![0]!!.teeList!!.size - 1)

                //Holeリストの中身をチェック
                if (courseDto.holeList[0].greenList!!.size > 1) {

                    // Second-green widths are worked out only when the course's first hole has
                    // more than one green; otherwise they stay 0 and are never used.
                    yardageWidth2 = mYardageWidth / hole.greenList!![1]!!.teeList!!.size
                    listWidth2 = mYardageWidth - yardageWidth2 * (hole.greenList!![1]!!.teeList!!.size - 1)

                }

                //courseTitle
                val courseTitleText = courseTitle(courseDto.name)

                //変更ボタンの領域を作成
                val changeGreenTittle = courseTitleText.findViewById(R.id.text_change_green_tittle) as TextView
                val greenNumberText = courseTitleText.findViewById(R.id.text_green) as TextView
                val changeButton1 = courseTitleText.findViewById<View>(R.id.changeGreenButton1)
                val changeButton2 = courseTitleText.findViewById<View>(R.id.changeGreenButton2)

                // The green count of the course's first hole decides the block's style: several
                // greens show change buttons, one green shows a styled label with the green's
                // name.
                if (courseDto.holeList[0].greenList!!.size > 1) {

                    changeGreenTittle.text = getString(R.string.course_section_change_green)
                    changeButton1.setOnClickListener(this)
                    changeButton2.setOnClickListener(this)
                    changeButton1.isEnabled = true
                    changeButton2.isEnabled = true
                    changeButton1.findViewById<View>(R.id.changeGreenButton1Text).setBackgroundResource(R.drawable.shape_button_normal_background_white)
                    changeButton2.findViewById<View>(R.id.changeGreenButton2Text).setBackgroundResource(R.drawable.shape_button_normal_background_white)
                    // グリーン数の文字TextViewを非表示にする
                    greenNumberText.visibility = View.GONE
                    // One entry per block: 1 for multi-green, 0 for single. changeGreen reads this
                    // list at the tapped button's index.
                    mGreenCountList.add(1)

                } else {

                    changeGreenTittle.visibility = View.GONE
                    changeButton1.visibility = View.GONE
                    changeButton2.visibility = View.GONE
                    val greenName = SpannableStringBuilder()
                    greenName.append(getString(R.string.course_section_green))
                    greenName.setSpan(TextAppearanceSpan(this, R.style.GreenNameUnitTextAppearance), 0, greenName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    greenName.append(hole.greenList!![0]!!.name)
                    greenNumberText.text = greenName
                    greenNumberText.visibility = View.VISIBLE
                    // A single-green block records 0, which changeGreen never acts on.
                    mGreenCountList.add(0)

                }
                // Only multi-green blocks add their buttons, so the title button lists and
                // mYardageViewFlipperList stay in the same order.
                if (courseDto.holeList[0].greenList!!.size > 1) {

                    mTitleButtonList1.add(changeButton1)
                    mTitleButtonList2.add(changeButton2)

                }
                // The title is added to the container before the flipper holding its rows.
                mCourseDetailLinearLayout!!.mCourseLinearLayout!!.addView(courseTitleText)

                // ViewFlipperを生成
                yardageViewFlipper = mInflater.inflate(R.layout.parts_coursedetail_yardage, null) as ViewFlipper

                // The flipper holds one panel per green; the second is filled only for multi-green
                // courses.
                linearYardageViewFlipper1 = yardageViewFlipper.findViewById<LinearLayout>(R.id.TheFirstGreenLinearLayout)

                linearYardageViewFlipper2 = yardageViewFlipper.findViewById<LinearLayout>(R.id.TheSecondGreenLinearLayout)

                // ヤード部分のレイアウトタイトルの生成
                //////////////////////////////////////////////////////////////////////////////
                // ヤード部分のレイアウトタイトルの生成(１)
                //////////////////////////////////////////////////////////////////////////////
                holeTitle = setHoleTitleLayout(hole, changeButton1, 0, yardageWidth1, listWidth1)
                // The title row must come first because it resets and sizes the tee totals that
                // the hole rows then fill.
                linearYardageViewFlipper1.addView(holeTitle)

                setHoleTitleLayout(hole, changeButton1, 0, yardageWidth1, listWidth1)

                // The second green's title also resets mCourseInfoTeeNumber2.
                if (courseDto.holeList[0].greenList!!.size > 1) {

                    //////////////////////////////////////////////////////////////////////////////
                    // ヤード部分のレイアウトタイトルの生成(２)
                    //////////////////////////////////////////////////////////////////////////////
                    holeTitle = setHoleTitleLayout(hole, changeButton2, 1, yardageWidth2, listWidth2)
                    linearYardageViewFlipper2.addView(holeTitle)

                    setHoleTitleLayout(hole, changeButton2, 1, yardageWidth2, listWidth2)

                }

            }

            //////////////////////////////////////////////////////////////////////////////
            // ヤード部分のレイアウト生成
            //////////////////////////////////////////////////////////////////////////////
            //////////////////////////////////////////////////////////////////////////////
            // ヤード部分のレイアウト生成(１)
            //////////////////////////////////////////////////////////////////////////////
            holeTitle = setHoleLayout(hole, 0, holeNumber, yardageWidth1, listWidth1)
            // holeNumber counts every hole of the course and only drives the row shading, so
            // shading keeps alternating across blocks.
            linearYardageViewFlipper1!!.addView(holeTitle)
            // true picks the first green's tees for the layout page's par line; false, below,
            // picks the second green's.
            setCourseLayoutParameter(courseLayoutListDto1, hole, nineCountNumber, courseDto, true)

            // Multi-green rows call setHoleLayout twice per hole, which adds each par twice to
            // mCourseInfoParNumber; setHoleFooterLayout divides by the green count to correct
            // this.
            if (courseDto.holeList[0].greenList!!.size > 1) {

                //////////////////////////////////////////////////////////////////////////////
                // ヤード部分のレイアウト生成(２)
                //////////////////////////////////////////////////////////////////////////////
                holeTitle = setHoleLayout(hole, 1, holeNumber, yardageWidth2, listWidth2)
                linearYardageViewFlipper2!!.addView(holeTitle)
                setCourseLayoutParameter(courseLayoutListDto2, hole, nineCountNumber, courseDto, false)

            }

            // nineCountNumber is read as the layout slot before it is incremented here.
            nineCountNumber++

            if (nineCountNumber > 9) {

                //////////////////////////////////////////////////////////////////////////////
                // ヤード部分のレイアウト生成(１)
                //////////////////////////////////////////////////////////////////////////////
                holeTitle = setHoleFooterLayout(0, yardageWidth1, listWidth1)
                // The footer reads the totals built up since the title row, so it must come after
                // the ninth hole's rows.
                linearYardageViewFlipper1.addView(holeTitle)

                // アイコン説明を表示
                buildIconDescription(linearYardageViewFlipper1)

                // ボタンを表示
                buildButton(linearYardageViewFlipper1, hole, courseLayoutListDto1, courseDto)

                // 区切りセパレータ
                buildSeparator(linearYardageViewFlipper1, linearPosition)

                // The second green gets its own footer, icon legend, layout button and separator.
                if (courseDto.holeList[0].greenList!!.size > 1) {

                    //////////////////////////////////////////////////////////////////////////////
                    // ヤード部分のレイアウト生成(２)
                    //////////////////////////////////////////////////////////////////////////////
                    holeTitle = setHoleFooterLayout(1, yardageWidth2, listWidth2)
                    linearYardageViewFlipper2!!.addView(holeTitle)

                    // アイコン説明を表示
                    buildIconDescription(linearYardageViewFlipper2)

                    // ボタンを表示
                    buildButton(linearYardageViewFlipper2, hole, courseLayoutListDto2, courseDto)

                    // 区切りセパレータ
                    buildSeparator(linearYardageViewFlipper2, linearPosition)

                }

                // 複数グリーンの場合のみYardageFlipperリストに追加
                if (courseDto.holeList[0].greenList!!.size > 1) {

                    // Only multi-green flippers are kept, matching the title button lists index by
                    // index.
                    mYardageViewFlipperList.add(yardageViewFlipper)

                }

                // コースリストに追加
                mCourseDetailLinearLayout!!.mCourseLinearLayout!!.addView(yardageViewFlipper)
                // A flipper is added to the screen only when its block reaches nine holes.
                nineCountNumber = 1

            }

            // Incremented for every hole, whether or not a block ended.
            holeNumber++

        }

    }

    /**
     * ホールタイトルを生成
     */
    private fun setHoleTitleLayout(holeDto: HoleDto, courseButton: View, greenNumber: Int, normalWidth: Int, lastWidth: Int): View {
        // Rows get 10dp of horizontal padding, converted to pixels at the end.
        val dp2px = 10

        val greenTextView: TextView
        // The green index must exist in this hole's green list, and its tee list sets the columns.
        val dto = holeDto.greenList!![greenNumber]!!
        // The green's name is written on its change button, and that green's tee totals are
        // cleared.
        if (greenNumber == 0) {
            //ボタンにグリーン名セットする
            greenTextView = courseButton.findViewById(R.id.changeGreenButton1Text)
            greenTextView.text = dto.name

            //ティー毎の集計をクリア
            mCourseInfoTeeNumber1.clear()

        } else {
            //ボタンにグリーン名セットする
            greenTextView = courseButton.findViewById(R.id.changeGreenButton2Text)
            greenTextView.text = dto.name

            //ティー毎の集計をクリア
            mCourseInfoTeeNumber2.clear()
        }

        val holeNoTitleTV: TextView
        var parTitleTV: TextView

        val holeTitleLayout = LinearLayout(this)
        holeTitleLayout.orientation = LinearLayout.HORIZONTAL

        //Hole No
        holeNoTitleTV = TextView(this)
        holeNoTitleTV.gravity = Gravity.CENTER

        holeNoTitleTV.setTextColor(resources.getColor(R.color.golf_01_white, theme))
        holeNoTitleTV.text = "No."
        holeNoTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        holeNoTitleTV.typeface = Typeface.DEFAULT_BOLD
        holeNoTitleTV.setBackgroundResource(R.drawable.shape_panel_alpha_80_green_no_under_border)


        holeNoTitleTV.minHeight = mTableHeight
        // The number cell is the full header height; it spans the yardage title and tee-name rows
        // on its right.
        holeTitleLayout.addView(holeNoTitleTV, LinearLayout.LayoutParams(mHoleNoWidth, LinearLayout.LayoutParams.MATCH_PARENT))

        //Par
        parTitleTV = TextView(this)
        parTitleTV.gravity = Gravity.CENTER

        parTitleTV.setTextColor(resources.getColor(R.color.golf_01_white, theme))
        parTitleTV.text = "PAR"
        parTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        parTitleTV.typeface = Typeface.DEFAULT_BOLD
        parTitleTV.setBackgroundResource(R.drawable.shape_panel_alpha_60_green)

        parTitleTV.minHeight = mTableHeight
        // The PAR header uses mParHeaderWidth, which equals the par column plus the icon column in
        // data rows, so the header lines up with both.
        holeTitleLayout.addView(parTitleTV, LinearLayout.LayoutParams(mParHeaderWidth, LinearLayout.LayoutParams.MATCH_PARENT))

        //YDGテーブルの作成
        val ydgLayout = LinearLayout(this)
        ydgLayout.orientation = LinearLayout.VERTICAL
        //タイトル

        parTitleTV = TextView(this)
        parTitleTV.gravity = Gravity.CENTER

        parTitleTV.setTextColor(resources.getColor(R.color.golf_02_main_green, theme))
        parTitleTV.text = getString(R.string.label_yardage)
        parTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        parTitleTV.typeface = Typeface.DEFAULT_BOLD
        parTitleTV.setBackgroundResource(R.drawable.shape_panel_alpha_10_green)

        // The yardage title spans all tee columns at the short row height.
        ydgLayout.addView(parTitleTV, LinearLayout.LayoutParams(mYardageWidth, mTableHeightMin))

        //コース名テーブル
        val teeNameLayout = LinearLayout(this)
        teeNameLayout.orientation = LinearLayout.HORIZONTAL

        // Each tee name gets a column sized like its yardage column below, with the last one
        // taking lastWidth.
        for ((count, teeDto) in dto.teeList!!.withIndex()) {

            parTitleTV = TextView(this)
            parTitleTV.gravity = Gravity.CENTER

            parTitleTV.setTextColor(resources.getColor(R.color.golf_02_main_green, theme))
            parTitleTV.text = teeDto!!.name
            parTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            parTitleTV.typeface = Typeface.DEFAULT_BOLD
            parTitleTV.setBackgroundResource(R.drawable.shape_panel_label_white)

            parTitleTV.minHeight = mTableHeightMin

            if (count + 1 == dto.teeList!!.size) {
                teeNameLayout.addView(parTitleTV, LinearLayout.LayoutParams(lastWidth, LinearLayout.LayoutParams.MATCH_PARENT))
            } else {
                teeNameLayout.addView(parTitleTV, LinearLayout.LayoutParams(normalWidth, LinearLayout.LayoutParams.MATCH_PARENT))
            }

            //項目計算のための準備
            if (greenNumber == 0) {
                // A zero is added for each tee, so the totals list length equals this green's tee
                // count; setHoleLayout indexes it by tee position.
                mCourseInfoTeeNumber1.add(0)
            } else {
                mCourseInfoTeeNumber2.add(0)
            }
        }
        ydgLayout.addView(teeNameLayout, LinearLayout.LayoutParams(mYardageWidth, LinearLayout.LayoutParams.MATCH_PARENT))
        // The yardage block is exactly mYardageWidth wide, matching the data rows.
        holeTitleLayout.addView(ydgLayout, LinearLayout.LayoutParams(mYardageWidth, LinearLayout.LayoutParams.MATCH_PARENT))


        // Converted padding is applied to both sides so the header, data and footer rows stay
        // aligned.
        val dipToPx = DisplayUtils.dipToPx(this, dp2px)
        holeTitleLayout.setPadding(dipToPx, 0, dipToPx, 0)

        return holeTitleLayout
    }

    /**
     * 各ホールの情報をセット
     */
    private fun setHoleLayout(holeDto: HoleDto, greenNumber: Int, holeNumber: Int, normalWidth: Int, lastWidth: Int): View {
        val dp2px = 10
        val holeNoInfoTV: TextView
        var parInfoTV: TextView

        val holeInfoLayout = LinearLayout(this)
        holeInfoLayout.orientation = LinearLayout.HORIZONTAL

        //Hole No
        holeNoInfoTV = TextView(this)
        holeNoInfoTV.gravity = Gravity.CENTER

        holeNoInfoTV.setTextColor(resources.getColor(R.color.golf_01_white, theme))
        // The hole number and par are shown as text from the response, with no conversion.
        holeNoInfoTV.text = holeDto.holeNo
        holeNoInfoTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        holeNoInfoTV.typeface = Typeface.DEFAULT_BOLD
        holeNoInfoTV.setBackgroundResource(R.drawable.shape_panel_alpha_80_green_no_under_border)

        // Data rows use the short height mTableHeightMin.
        holeInfoLayout.addView(holeNoInfoTV, LinearLayout.LayoutParams(mHoleNoWidth, mTableHeightMin))

        //Par
        parInfoTV = TextView(this)
        parInfoTV.gravity = Gravity.CENTER

        parInfoTV.setTextColor(resources.getColor(R.color.golf_01_white, theme))
        parInfoTV.text = holeDto.par
        parInfoTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        parInfoTV.typeface = Typeface.DEFAULT_BOLD
        parInfoTV.setBackgroundResource(R.drawable.shape_panel_alpha_60_green)

        // The par text is then added to mCourseInfoParNumber and must be numeric, or toInt throws.
        holeInfoLayout.addView(parInfoTV, LinearLayout.LayoutParams(mParWidth, mTableHeightMin))

        //par合計値(メインのグリーン)から計算
        mCourseInfoParNumber += holeDto.par!!.toInt()

        //ドラコン/ニアーピン
        val dorakonNearPinLayout = LinearLayout(this)
        // The icon cell always takes its column, even with no icon, so the rows stay aligned.
        dorakonNearPinLayout.setBackgroundResource(R.drawable.shape_panel_alpha_60_green)

        // "D" shows the long-drive icon and "N" the nearest-pin icon; any other non-empty value
        // adds an ImageView with no image.
        if (StringUtil.isNotEmpty(holeDto.recommendType)) {
            val dorakonnearpinIV = ImageView(this)
            if ("D" == holeDto.recommendType) {
                dorakonnearpinIV.setBackgroundResource(R.drawable.ic_dracon)
            } else if ("N" == holeDto.recommendType) {
                dorakonnearpinIV.setBackgroundResource(R.drawable.ic_nearpin)
            }

            dorakonNearPinLayout.addView(dorakonnearpinIV, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
        dorakonNearPinLayout.gravity = Gravity.CENTER
        // The icon cell width is mParHeaderWidth minus mParWidth.
        holeInfoLayout.addView(dorakonNearPinLayout, LinearLayout.LayoutParams(mDorakonNearPinWidth, mTableHeightMin))

        //ヤード作成
        val dto = holeDto.greenList!![greenNumber]!!
        // The yardage cells follow the tee order of the title row.
        for ((count, teeDto) in dto.teeList!!.withIndex()) {

            parInfoTV = TextView(this)
            parInfoTV.gravity = Gravity.CENTER

            parInfoTV.setTextColor(resources.getColor(R.color.golf_51_black, theme))
            parInfoTV.text = teeDto!!.yardage
            parInfoTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)

            //控えめ色の設定
            if (holeNumber % 2 == 0) {
                // Even-numbered holes get the tinted background and odd ones white; numbering
                // starts at 0, so the first hole is tinted.
                parInfoTV.setBackgroundResource(R.drawable.shape_panel_alpha_10_green)
            } else {
                parInfoTV.setBackgroundResource(R.drawable.shape_panel_label_white)
            }

            // The last tee cell takes lastWidth, like the title row.
            if (count + 1 == dto.teeList!!.size) {
                holeInfoLayout.addView(parInfoTV, LinearLayout.LayoutParams(lastWidth, mTableHeightMin))
            } else {
                holeInfoLayout.addView(parInfoTV, LinearLayout.LayoutParams(normalWidth, mTableHeightMin))
            }

            //項目計算のための準備
            if (greenNumber == 0) {
                // Adds this yardage to its tee's running total; the index must be below the
                // title's tee count, and the yardage must be numeric.
                var teeNumber = mCourseInfoTeeNumber1[count]
                teeNumber += teeDto.yardage!!.toInt()
                mCourseInfoTeeNumber1[count] = teeNumber
            } else {
                var teeNumber = mCourseInfoTeeNumber2[count]
                teeNumber += teeDto.yardage!!.toInt()
                mCourseInfoTeeNumber2[count] = teeNumber
            }
        }


        // Padding matches the title row so the columns line up.
        val dipToPx = DisplayUtils.dipToPx(this, dp2px)
        holeInfoLayout.setPadding(dipToPx, 0, dipToPx, 0)

        return holeInfoLayout
    }

    private fun setHoleFooterLayout(greenNumber: Int, normalWidth: Int, lastWidth: Int): View {
        val dp2px = 10

        // The footer repeats the column layout: the total label, the par spanning par and icon
        // columns, then one total per tee.
        val footerTitleLayout = LinearLayout(this)
        footerTitleLayout.orientation = LinearLayout.HORIZONTAL

        //Hole No
        val sumTitleTV = TextView(this)
        sumTitleTV.gravity = Gravity.CENTER
        sumTitleTV.setTextColor(resources.getColor(R.color.golf_01_white, theme))
        sumTitleTV.text = "合計"
        sumTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        sumTitleTV.typeface = Typeface.DEFAULT_BOLD
        sumTitleTV.setBackgroundResource(R.drawable.shape_panel_alpha_80_green)

        // The label cell uses the hole number column width.
        footerTitleLayout.addView(sumTitleTV, LinearLayout.LayoutParams(mHoleNoWidth, mTableHeightMin))

        //Par
        val parTV = TextView(this)
        parTV.gravity = Gravity.CENTER
        parTV.setTextColor(resources.getColor(R.color.golf_01_white, theme))

        //レスポンスから算出
        val greenCountStr = mClubCourseDto!!.greenCount!!.replace("グリーン", "")
        // The club's green count has its suffix text removed and is parsed as a number.
        val parSum: Int
        // A count of "0" uses the par sum unchanged to avoid dividing by zero.
        if ("0" == greenCountStr) {
            // レスポンスデータが無いときに　Div by zeroの可能性が出てくるのでガード
            parSum = mCourseInfoParNumber
        } else {
            // For a nine-hole block of par 36 with two greens, each hole was counted twice, giving
            // 72, and 72 / 2 = 36. A count that is not numeric after the suffix is removed makes
            // toInt throw.
            parSum = mCourseInfoParNumber / greenCountStr.toInt()
        }

        parTV.text = parSum.toString()
        parTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        parTV.typeface = Typeface.DEFAULT_BOLD
        parTV.setBackgroundResource(R.drawable.shape_panel_alpha_60_green_no_border_left)

        // The par total spans the par and icon columns, like the title's PAR header.
        footerTitleLayout.addView(parTV, LinearLayout.LayoutParams(mParHeaderWidth, mTableHeightMin))

        // The footer reads the totals of the green it closes.
        if (greenNumber == 0) {
            buildTotalYardage(mCourseInfoTeeNumber1, footerTitleLayout, normalWidth, lastWidth)

        } else {
            buildTotalYardage(mCourseInfoTeeNumber2, footerTitleLayout, normalWidth, lastWidth)
        }


        val dipToPx = DisplayUtils.dipToPx(this, dp2px)
        footerTitleLayout.setPadding(dipToPx, 0, dipToPx, 0)

        return footerTitleLayout
    }

    private fun buildTotalYardage(courseInfoTeeNumber: ArrayList<Int>, footerTitleLayout: LinearLayout, normalWidth: Int, lastWidth: Int) {
        var teeYardageTV: TextView
        // One bold cell per tee total, in tee order; totals [3200, 2900] give two cells.
        for ((count, value) in courseInfoTeeNumber.withIndex()) {
            // ティーごとの合計ヤードを表示
            teeYardageTV = TextView(this)
            teeYardageTV.gravity = Gravity.CENTER
            teeYardageTV.setTextColor(resources.getColor(R.color.golf_02_main_green, theme))
            teeYardageTV.text = value.toString()
            teeYardageTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            teeYardageTV.typeface = Typeface.DEFAULT_BOLD
            teeYardageTV.setBackgroundResource(R.drawable.shape_panel_label_white_bottom_right_border)
            // The last cell takes lastWidth, like the title and data rows.
            if (count + 1 == courseInfoTeeNumber.size) {
                // 最後のTV
                footerTitleLayout.addView(teeYardageTV, LinearLayout.LayoutParams(lastWidth, mTableHeightMin))
            } else {
                footerTitleLayout.addView(teeYardageTV, LinearLayout.LayoutParams(normalWidth, mTableHeightMin))
            }
        }
    }

    //グリーンを変更するボタンのクリック処理
    private fun onClickChangeGreenButton(v: View, titleButtonList: ArrayList<View>) {
        // Only the first matching button acts; its index selects the block in changeGreen.
        for ((count, button) in titleButtonList.withIndex()) {
            if (v == button) {
                changeGreen(count)
                break
            }
        }
    }

    //フォトギャラリーボタンのクリック処理
    private fun onClickPhotoGalleryButton(v: View) {
        // Gallery buttons are recognised by id because several courses share it.
        if (v.id == R.id.id_photo_gallery_button) {
            // The tag must be a String or the cast throws.
            val courseId = v.getTag(R.id.key_photo_gallery_button) as String
            moveToPhotoGallery(courseId)
        }
    }

    //WS:クラブ詳細レスポンス受信後の初期化
    private fun initClubDetailWsResponse() {
        // App indexing that asks for tab 0 selects the detail tab once and then turns indexing
        // off.
        if (isAppIndexing && appIndexingTab == 0) { //appindexing対策

            detailRadioBtn.isChecked = true
            mRadioButtonClickNo = 0

            isAppIndexing = false
        } else if (mRadioButtonClickNo == 0) {

            // Otherwise, if the current tab is 0, the detail button is checked, the tab number
            // becomes 1 and content is switched to index 0.
            detailRadioBtn.isChecked = true
            mRadioButtonClickNo = 1
            onChangeContentSwitcher(0)
        }
    }

    /**
     * クラブ基本セット
     */
    private fun setClubBaseInfoCassette(result: ClubDetailWsResponseDto) {

        // クラブ
        val clubDto = result.club

        // An empty club id means the club is not listed; the omission dialog is shown with the
        // name from mCourseListDto.
        if (StringUtil.isEmpty(clubDto.clubId)) {
            dismissProgressDialog()
            mPrintingOmissionTitle = mCourseListDto!!.clubName
            showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_PRINTING_OMISSION)
        } else {

            // mClubDto is set before anything below reads it, including ratingSummaryResponse,
            // which reads it with !!.
            mClubDto = clubDto
            // Access text falls back to empty, but the prefecture name goes into the template
            // unchecked.
            val access = if (StringUtil.isEmpty(clubDto.access)) "" else clubDto.access

            // The text is the prefecture name, a space, then the access text.
            val sp = SpannableStringBuilder("${clubDto.prefectureName} $access")
            val bss = StyleSpan(Typeface.BOLD)
            val prefectureName = clubDto.prefectureName
            // Only the prefecture part is bold, from index 0 to the end of the name.
            if (prefectureName != null) {
                sp.setSpan(bss, 0, prefectureName.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }

            // 直接呼び出しの場合は、情報をセットする
            if (mIsIntentActionView) {
                // When opened directly by an intent, the club id and name from the response are
                // copied onto mCourseListDto.
                mCourseListDto!!.clubId = mClubDto!!.clubId
                mCourseListDto!!.clubName = mClubDto!!.clubName
            }
            // クリップ状態を設定
            setClipStatus()
            // 履歴を登録
            insertHistory()
            // ブックマークを更新
            updateBookmark()


            // 初期化
            setRadioButton()

            // 基本情報
            val clubName = mCourseListDto!!.clubName
            // The club layout gets the response, the club name and the car access lines; with no
            // club name it is not filled.
            if (clubName != null) {
                mClubDetailLinearLayout.clubDetailWsResponse(this,
                    clubDto,
                    clubName,
                    mAccessCar)
            }

            // 通信
            if (!ApplicationUtil.isNetworkConnected(this)) {
                // Without a network the error panel replaces the screen. Otherwise course info,
                // the min-price-then-plan-list pair and ratings are started back to back, without
                // waiting for each other.
                showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE)
                showErrorPanel()
            } else {

                // コース詳細取得処理
                startCourseDetailCoroutines()

                // プランリスト取得の起動
                startPlanListWrapper()
                // レーティングリスト取得の起動
                startRating()

            }

            // ポイントUPプランがある場合
            if (mClubDto!!.hasPointUpPlan) {
                // マージンを計算する
                calculateMargin()
            }
        }
    }

    /**
     * 空席の日付を選択された場合の処理
     *
     * @param calendarDto
     */
    fun onItemClickWeeklyCalendarSlot(calendarDto: WeekCalendarDto) {

        // The tapped date becomes the search date, and the around-days count and date type are
        // cleared.
        mClubSearchDto!!.searchDate = calendarDto.ymd
        mClubSearchDto!!.playAroundDays = null
        mClubSearchDto!!.searchYmdType = null
        // The date is saved by PlayDateUtils.set only when the screen was not opened from the club
        // list.
        if (!mIsFromClubListActivity) {
            PlayDateUtils.set(this, mClubSearchDto)
        }
        // The fragments get the new condition before the plan controller is reset and given a
        // fresh request.
        super.setSearchConditionForFragment()

        // プランタブを選択
        plansRadioBtn.isChecked = true

        // プランリスト初期化
        mPlanlistController.init(true)

        // プランリストの日程更新
        mCourseListDto?.let {
            mPlanlistController.setPlanListWsRequestDto(mClubSearchDto, it, accessToken())
        }

        mRadioButtonClickNo = 1

        // The plan list is fetched directly, with no min-price request.
        planListWsRequestWrapper(needsMinPriceRequest = false)
    }

    private fun calculationTableSize() {
        // The table width is the display width less 22dp of margins.
        val padding = DisplayUtil.dipToPx(this, 22)
        val width = DisplayUtil.getDisplayWidth(this) - padding
        // The par and hole number columns get 12.5% of the width, the par header 18.5%, and the
        // icon column the difference. For 800px: par 100, header 148, icon 48, yardage 552.
        mParWidth = (width * 0.125).toInt()
        mParHeaderWidth = (width * 0.185).toInt()
        mHoleNoWidth = mParWidth
        // Data rows add up to the full width: hole 100 + par 100 + icon 48 + yardage 552 = 800,
        // the same as header rows with hole 100 + 148 + 552.
        mDorakonNearPinWidth = mParHeaderWidth - mParWidth
        mYardageWidth = width - mParWidth - mParHeaderWidth
        // Header cells are 60dp high and data rows 30dp.
        mTableHeight = DisplayUtils.dipToPx(this, 60)
        mTableHeightMin = DisplayUtils.dipToPx(this, 30)
    }

    private fun buildIconDescription(linearParentLayout: LinearLayout?) {
        // The icon legend is added under each green's footer with 10dp side padding, 6dp top and
        // 8dp bottom.
        val view = mInflater.inflate(R.layout.parts_coursedetail_icon_description, null)
        val padding = DisplayUtils.dipToPx(this, 10)
        val paddingTop = DisplayUtils.dipToPx(this, 6)
        val paddingBottom = DisplayUtils.dipToPx(this, 8)
        view.setPadding(padding, paddingTop, padding, paddingBottom)
        linearParentLayout!!.addView(view)
    }

    private fun buildCourseLayoutButton(
        linearParentLayout: LinearLayout?,
        courseLayoutListDto: CourseLayoutListDto,
        isExistPhoto: Boolean
    ) {
        // The footer button opens the block's course layout screen and is added with 20dp side
        // padding and 10dp bottom padding.
        val view = mInflater.inflate(R.layout.parts_coursedetail_footer_button, null)
        val padding = DisplayUtils.dipToPx(this, 20)
        val paddingBottom = DisplayUtils.dipToPx(this, 10)
        view.setPadding(padding, 0, padding, paddingBottom)
        val button = view.findViewById<View>(R.id.showLayoutButton)
        button.setOnClickListener(this)
        val text = button.findViewById<TextView>(R.id.text_course_layout)
        // The label mentions photos only when the course has photos.
        if (isExistPhoto) {
            text.text = "コースレイアウト・写真"
        } else {
            text.text = "コースレイアウト"
        }
        // The button and its layout data are appended together, so their indexes match in onClick
        // and showLayout.
        mLayoutButtonList.add(button)
        mCourseLayoutList.add(courseLayoutListDto)
        linearParentLayout!!.addView(view)
    }

    /**
     * セパレータのビルド
     *
     * @param linearParentLayout
     * @param holeNo
     */
    private fun buildSeparator(linearParentLayout: LinearLayout?, holeNo: Int) {
        // The separator is left out after the last course, found by its position in courseList.
        if (holeNo + 1 != mClubCourseDto!!.courseList!!.size) {
            val view = mInflater.inflate(R.layout.parts_separator, null)
            val paddingRight = DisplayUtils.dipToPx(this, 10)
            view.setPadding(paddingRight, 0, paddingRight, 0)
            linearParentLayout!!.addView(view)
        }
    }

    private fun setCourseLayoutParameter(courseLayoutListDto: CourseLayoutListDto, holeDto: HoleDto, holeNo: Int, courseDto: CourseDto, isRight: Boolean) {
        // Holes without layout data leave their slot null.
        val layoutDto = holeDto.layout ?: return
        // The page title is "HOLE ", the hole number and a trailing space.
        val courseName = "HOLE " + holeDto.holeNo + " "
        val koseRetu = courseDto.name
        val recommendType = holeDto.recommendType
        var par: String = buildPar(holeDto, isRight)
        val layoutUrl = layoutDto.imagePath
        val commentary = layoutDto.holeCommentary
        val coursePhotoList = holeDto.coursePhotoList

        // The slot is holeNo - 1 for holeNo from 1 to 9; a larger value would overflow the
        // nine-element array.
        courseLayoutListDto.courseLayoutList!![holeNo - 1] = CourseLayoutPagerDto(
            courseName,
            koseRetu,
            par,
            commentary,
            layoutUrl,
            recommendType,
            coursePhotoList
        )
    }

    private fun buildPar(holeDto: HoleDto, isRight: Boolean): String {
        // The result is "PAR " + par + two spaces + yardage from LabelUtils + "yd", then "  HDCP "
        // + handicap when present, for example "PAR 4  ...yd  HDCP 7".
        var par = "PAR " + holeDto.par + "  "
        // true reads the first green's tees and false the second's.
        par += if (isRight) {
            LabelUtils.buildYardage(holeDto.greenList!![0]!!.teeList, null)
        } else {
            LabelUtils.buildYardage(holeDto.greenList!![1]!!.teeList, null)
        }
        par += "yd"
        // ハンデキャップ
        if (StringUtil.isNotEmpty(holeDto.handicap)) {
            // The handicap part is added only when the handicap is not empty.
            par += "  HDCP " + holeDto.handicap
        }
        return par
    }

    private fun buildButton(greenLinearLayout: LinearLayout, holeDto: HoleDto, courseLayoutListDto: CourseLayoutListDto, courseDto: CourseDto) {
        // The button depends on the block's ninth hole, which is what setCourseLayoutA passes; the
        // other holes' layouts don't decide it.
        if (holeDto.layout != null) {
            buildCourseLayoutButton(greenLinearLayout, courseLayoutListDto, courseDto.isExistPhoto)
        }
    }

    /**
     * マージン計算
     */
    private fun calculateMargin() {

        val activity = this

        // P+
        val iconAPattern = mLinearPointUpPlan.findViewById<TextView>(R.id.text_point_up_plan_icon_a_pattern)
        // The listener stays registered and runs on every layout pass, setting the margin again
        // each time.
        iconAPattern.viewTreeObserver.addOnGlobalLayoutListener {
            // 3:5
            val margin = (JalanGolfApplication.getDisplayWidth() - DisplayUtils.dipToPx(activity, 10)) * 3 / 8 - (iconAPattern.width / 2)
            val layoutParams = iconAPattern.layoutParams as ViewGroup.MarginLayoutParams
            // (left, top, right, bottom)
            layoutParams.setMargins(margin, 0, 0, 0)
            iconAPattern.layoutParams = layoutParams
        }

        // P+
        val iconAArrow = mLinearPointUpPlan.findViewById<ImageView>(R.id.icon_arrow_up_a_pattern)
        iconAArrow.viewTreeObserver.addOnGlobalLayoutListener {
            // 3:5
            val margin = (JalanGolfApplication.getDisplayWidth() - DisplayUtils.dipToPx(activity, 10)) * 3 / 8 - (iconAArrow.width / 2)
            val layoutParams = iconAArrow.layoutParams as ViewGroup.MarginLayoutParams
            // (left, top, right, bottom)
            layoutParams.setMargins(margin, 0, 0, 0)
            iconAArrow.layoutParams = layoutParams
        }
    }

    override fun loginCheck(): Boolean {
        // The base class gets the current login state.
        return loginStatus()
    }

    /**
     * ログイン
     */
    override fun login(loginCheck: String) {
        // Does nothing when already logged in, so mLoginCheck keeps its value.
        if (!loginStatus()) {
            // The stored value tells onActivityResult how to handle the return; "0" means a rating
            // refresh.
            mLoginCheck = loginCheck!!
            setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd")
            // Cookies are cleared before login so the login starts from a fresh session.
            clearCookie()
            login()
        }
    }

    /**
     * 投票情報の受け渡し
     */
    override fun voteInfoPass(voteInfo: ArrayList<RatingVoteDto>?) {
        // The rating list's own list is kept by reference and not copied; a null argument throws.
        mVoteInfo = voteInfo!!
    }

    /**
     * 投票時に呼ばれる処理（SiteCatalystトラッキング）
     */
    override fun voteSiteCatalyst(check: Boolean) {
        SiteCatalystWrapper.getInstance(application)
                .trackActionVotePush(check)
    }

    //Rating Sort
    override fun pushRatingSort(text : TextView) {
        // The label is kept so sortRatingList can update it after a choice; pushRatingSort must
        // run before that.
        sortText = text!!
        btnSortRatingList()
    }

    //Rating Narrow
    override fun pushRatingNarrow() {
        // Opens the narrowing sheet, then sends its page and action events.
        viewRatingNarrowBottomSheetDialog()
        //SortTrack
        SiteCatalystWrapper.getInstance(application)
                .trackRatingNarrow()
        //SortActionTrack
        SiteCatalystWrapper.getInstance(application)
                .trackActionRatingNarrow()
    }

    override fun getNarrowSortFlg(): String {
        // Gives the rating list the narrowing state, "0" or "1".
        return narrowSortFlg
    }

    //Rating Write
    override fun pushRatingWrite() {
        //Track
        SiteCatalystWrapper.getInstance(application)
                .trackActionRatingPastReserve()
        // Logged-in users get their past reservations at once.
        if (loginStatus()) {
            callRatingPastReserveApiCoroutines()
        } else {
            //ログイン処理を挟み再訪
            ratingLogin = true
            // Others go through login; ratingLogin makes onActivityResult fetch past reservations
            // on return.
            setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd")
            clearCookie()
            login()
        }
    }

    /**
     * ワンタイムトークン コルーチン
     */
    private fun callOnetimeTokenApiCoroutines() {

        // Cancels any earlier token request so only one post chain is running.
        if (::mOnetimeTokenJob.isInitialized) {
            mOnetimeTokenJob.cancel()
        }

        // Without a network the post is skipped silently, and the votes stay in the lists.
        if (!ApplicationUtil.isNetworkConnected(this)) {
            return
        }

        // The token request needs only the stored access token.
        val requestDto = OnetimeTokenWsRequestDto()
        requestDto.accessToken = CipherAccessTokenUtils.get(this)

        mOnetimeTokenCoroutines = OneTimeTokenRequestCoroutines(this)
        // A SupervisorJob in the context becomes the coroutine's parent instead of
        // lifecycleScope's job, so cancelling the scope at destroy does not cancel this request.
        mOnetimeTokenJob = lifecycleScope.launch(SupervisorJob()) {
            // 非同期処理
            val result =
                mOnetimeTokenCoroutines.doInBackground(arrayOf(requestDto))
            // 非同期処理後UIスレッドでの処理
            onetimeTokenResponse(result)
        }
    }

    /**
     * ワンタイムトークン コルーチン結果処理
     *
     * @param result レスポンスデータ
     */
    private fun onetimeTokenResponse(result: OnetimeTokenWsResponseDto?) {
        val status = result?.status
        // Only an OK status goes on to the post; the token may still be null and is passed as is.
        if ("OK" == status) {
            val dto = result?.mOnetimeTokenDto
            // Success is needed only for the token; the vote list is not checked again here.
            callRatingPostApiCoroutines(dto?.onetimeToken)
        }
    }

    /**
     * ラウンド評価情報投稿 コルーチン
     *
     * @param oneTimeToken ワンタイムトークン
     */
    private fun callRatingPostApiCoroutines(oneTimeToken: String?) {
        // Cancels an earlier post before starting a new one.
        if (::mRatingPostRequestJob.isInitialized) {
            mRatingPostRequestJob.cancel()
        }

        val requestDto = RatingPostRequestDto()
        requestDto.key = WsTaskUtil.getApiKey(this)
        requestDto.accessToken = CipherAccessTokenUtils.get(this)
        // The one-time token from the previous step goes in the request.
        requestDto.onetimeToken = oneTimeToken
        requestDto.apiVersion = "1.126.0"
        // The request holds a reference to requestVoteInfo, not a copy, so changes to that list
        // before the send are included.
        requestDto.voteInfo = requestVoteInfo

        mRatingPostRequestCoroutines = RatingPostRequestCoroutines(this)
        // Also launched under its own SupervisorJob, so it is not cancelled with the lifecycle
        // scope.
        mRatingPostRequestJob = lifecycleScope.launch(SupervisorJob()) {
            // 非同期処理
            val result =
                mRatingPostRequestCoroutines.doInBackground(arrayOf(requestDto))
            // 非同期処理後UIスレッドでの処理
            ratingPostResponse(result)
        }
    }

    /**
     * ラウンド評価情報投稿 コルーチン処理結果 結果処理
     *
     * @param result レスポンスデータ
     */
    private fun ratingPostResponse(result: RatingPostWsResponseDto?) {
        // Both lists are cleared whatever the result, including null or errors, so failed votes
        // are not sent again.
        mVoteInfo.clear()
        requestVoteInfo!!.clear()
    }

    /**
     * 検討中リストボタン押下時の処理
     *
     * @param dao 検討中リストDAO
     * @param date 検索日
     */
    fun onClickConsiderListButton(dao: ConsiderListDao, date: String?) {
        // The consider-list DAO decides if the date can take another plan; the success snackbar
        // and the broadcast happen only then.
        if (dao.isAbleToInsert(date)) {

            // 検討中リストスナックバーボタン押下時の処理
            val listener = View.OnClickListener {
                // サイトカタリストイベント送信
                SiteCatalystWrapper.getInstance(application).trackActionConsiderListSnackbar()

                val intent: Intent
                // ABテストのパターンAの場合
                if (FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_104_0_3.testCase, "A")) {
                    // プラン検討機能スタックを採用する場合はプランリストへ遷移
                    intent =
                        Intent(this@CourseDetailActivity, ConsiderPlanListActivity::class.java)
                } else {
                    // 採用しない場合はプランセットへ遷移
                    intent =
                        Intent(this@CourseDetailActivity, ConsiderListPlanSetActivity::class.java)
                }
                // ClubSearchDtoはIntentで保持
                val considerListDto = ConsiderListDto()

                // Club ids and plan detail ids are read separately and paired by index, so the two
                // lists must line up. Clubs ["10","11"] with plans ["p1","p2"] give "10:p1,11:p2".
                val clubIdList = dao.findClubIdBySearchDate(date)
                val planDetailIdList = dao.findPlanDetailIdBySearchDate(date)
                val clubIdAndPlanDetailIdPairList = ArrayList<String>()
                // Each pair is the club id, a colon and the plan id at the same index.
                for (index in clubIdList.indices) {
                    val clubIdAndPlanDetailIdPair = clubIdList[index] + ":" +
                            planDetailIdList[index]
                    clubIdAndPlanDetailIdPairList.add(clubIdAndPlanDetailIdPair)
                }
                // Pairs are joined with commas for the consider-list DTO.
                val pairString = StringUtil.join(clubIdAndPlanDetailIdPairList, ",")
                considerListDto.searchDate = date
                considerListDto.clubIdAndPlanDetailIdPair = pairString
                considerListDto.planDetailIdList = planDetailIdList
                intent.putExtra(
                    ConsiderListDto::class.java.canonicalName,
                    considerListDto
                )
                // The search condition is passed under ConsiderListActivity's class name as the
                // key.
                intent.putExtra(
                    ConsiderListActivity::class.java.name,
                    mClubSearchDto
                )
                startActivity(intent)
            }

            // 検討中リストに登録されていない場合は「検討中リストに登録しました。」Snackbarを表示する。
            if (FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_104_0_3.testCase, "A")) {
                // The remote A/B pattern check picks both the target screen inside the listener
                // and the snackbar text; pattern "A" uses the plan-list screen and its message.
                SnackBarUtils.showSnackBar(
                    snackBarLayout,
                    resources,
                    applicationContext,
                    "SUCCESS",
                    getString(R.string.msg_consider_list_on_a),
                    getString(R.string.msg_consider_list_on_detail),
                    getString(R.string.msg_consider_list_on_active_button),
                    listener
                )
            } else {
                SnackBarUtils.showSnackBar(
                    snackBarLayout,
                    resources,
                    applicationContext,
                    "SUCCESS",
                    getString(R.string.msg_consider_list_on),
                    getString(R.string.msg_consider_list_on_detail),
                    getString(R.string.msg_consider_list_on_active_button),
                    listener
                )
            }

            // カレンダーにイベントの登録を伝達する
            val addEvent = Intent("CONSIDER_PLAN_ADD_EVENT")
            // A local broadcast carrying the date tells the calendar that an entry was added.
            addEvent.putExtra("date", date)
            LocalBroadcastManager.getInstance(this)
                .sendBroadcast(addEvent)
        } else {
            // 検討中リストに登録できない場合はエラーのSnackbarを表示する。
            SnackBarUtils.showSnackBar(
                snackBarLayout,
                resources,
                applicationContext,
                "ERROR",
                getString(R.string.msg_consider_list_error),
                null
            )
        }
    }

    /**
     * ソート処理
     */
    private fun btnSortRatingList() {
        // The row order here must match the position-to-code table in onDialogItemClick.
        val rankingContents = ArrayList<String>()
        rankingContents.add(0, "新着順")
        rankingContents.add(1, "総合評価")
        rankingContents.add(2, "コストパフォーマンスがいい")
        rankingContents.add(3, "フェアウェイが広い")
        rankingContents.add(4, "設備が充実している")
        rankingContents.add(5, "コースメンテナンスがいい")
        rankingContents.add(6, "スタッフの接客がいい")
        rankingContents.add(7, "食事が美味しい")
        rankingContents.add(8, "コースが戦略的である")
        //順位のポップアップの設定のアクティブ化
        var type = 0
        // The current code picks the selected row: "10" gives 2 and "1" gives 8; "0" and any
        // unknown value give row 0.
        when (sortOrder) {

            "1" -> type = 8
            "2" -> type = 1
            "5" -> type = 5
            "6" -> type = 3
            "7" -> type = 7
            "8" -> type = 4
            "9" -> type = 6
            "10" -> type = 2
        }
        // The dialog reports back through onDialogItemClick with the rating sort listener id.
        dialogFragment =
            AbstractDialogFragment.newInstance(this)
        dialogFragment
                .setTitle("並び替え")
                .setTitleColor(R.color.golf_02_main_green)
                .setDialogSelect(2)
                .setContents(rankingContents, type)
                .setItemClickListener(SORT_RATING_LISTENER_ID, this)
                .setCanceledOnTouchOutside(true)
                .showDialog(supportFragmentManager)
    }

    private fun sortRatingList() {
        // A new DAO is made on each sort for the cache clear below.
        mRatingCassetteDao = RatingCassetteDao(applicationContext)
        narrowSortFlg = "1"
        // Votes are posted before the cache is cleared, so pending changes are sent first.
        voteResisterStart()
        // Cached rating rows are deleted so the new order is fetched from the server.
        mRatingCassetteDao.deleteAll() //リスティングデータクリア

        // Each code sets the label, stores the code on mCourseListDto for the next rating request,
        // and sends its own event name; unknown codes change nothing here.
        when(sortOrder) {
            "0" -> {//新着順
                sortText.text = "新着順"
                mCourseListDto!!.ratingSort = "0"
                SiteCatalystWrapper.getInstance(application).trackActionRatingSort("push_sort_review_1")
            }
            "1" -> {//コースが戦略的である
                sortText.text = "コースが戦略的である"
                mCourseListDto!!.ratingSort = "1"
                SiteCatalystWrapper.getInstance(application).trackActionRatingSort("push_sort_review_9")
            }
            "2" -> {//総合評価
                sortText.text = "総合評価"
                mCourseListDto!!.ratingSort = "2"
                SiteCatalystWrapper.getInstance(application).trackActionRatingSort("push_sort_review_2")
            }
            "5" -> {//コースメンテナンスがいい
                sortText.text = "コースメンテナンスがいい"
                mCourseListDto!!.ratingSort = "5"
                SiteCatalystWrapper.getInstance(application).trackActionRatingSort("push_sort_review_6")
            }
            "6" -> {//フェアウェイが広い
                sortText.text = "フェアウェイが広い"
                mCourseListDto!!.ratingSort = "6"
                SiteCatalystWrapper.getInstance(application).trackActionRatingSort("push_sort_review_4")

            }
            "7" -> {//食事が美味しい
                sortText.text = "食事が美味しい"
                mCourseListDto!!.ratingSort = "7"
                SiteCatalystWrapper.getInstance(application).trackActionRatingSort("push_sort_review_8")
            }
            "8" -> {//設備が充実している
                sortText.text = "設備が充実している"
                mCourseListDto!!.ratingSort = "8"
                SiteCatalystWrapper.getInstance(application).trackActionRatingSort("push_sort_review_5")
            }
            "9" -> {//スタッフの接客がいい
                sortText.text = "スタッフの接客がいい"
                mCourseListDto!!.ratingSort = "9"
                SiteCatalystWrapper.getInstance(application).trackActionRatingSort("push_sort_review_7")
            }
            "10" -> {//コストパフォーマンスがいい
                sortText.text = "コストパフォーマンスがいい"
                mCourseListDto!!.ratingSort = "10"
                SiteCatalystWrapper.getInstance(application).trackActionRatingSort("push_sort_review_3")
            }
        }

        // The refetch is delayed 300ms on a new main-thread handler and forces a refresh with
        // true.
        Handler().postDelayed({
            mCourseListDto?.let { mRatingController.ratingRequestCoroutines(it, true) }
        }, 300)
    }

    private fun viewRatingNarrowBottomSheetDialog() {
        // A new dialog and view are made each time, so the checkbox fields always point at the
        // sheet on screen.
        mRatingNarrowBottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialogTheme)
        val bottomSheetView: View =
            LayoutInflater.from(this).inflate(
                R.layout.parts_bottom_sheet_rating_narrow,
                findViewById<ViewGroup>(R.id.bottom_sheet_rating_narrow_container)
            )

        // The sheet opens fully expanded; onClick handles its controls only in that state.
        mRatingNarrowBottomSheetDialog!!.behavior.state = BottomSheetBehavior.STATE_EXPANDED //最大表示
        // Checkboxes are bound and given listeners before the restore, which sets their checked
        // state.
        ratingNarrowInit(bottomSheetView)
        mRatingNarrowBottomSheetDialog!!.setContentView(bottomSheetView)

        //チェック状態を復元
        ratingNarrowCheckRemember()

        // Shown after the restore so it opens with the current filters ticked.
        mRatingNarrowBottomSheetDialog!!.show()
    }

    private fun ratingNarrowInit(bottomSheetView: View) {
        // Every checkbox and both buttons are looked up in the new sheet view.
        maleCheck = bottomSheetView.findViewById(R.id.check_male)
        femaleCheck  = bottomSheetView.findViewById(R.id.check_female)
        lessThanEightyCheck  = bottomSheetView.findViewById(R.id.check_less_than_80)
        lessThanNinetyCheck = bottomSheetView.findViewById(R.id.check_less_than_90)
        lessThanHundredCheck = bottomSheetView.findViewById(R.id.check_less_than_100)
        lessThanHundredTenCheck = bottomSheetView.findViewById(R.id.check_less_than_110)
        lessThanHundredTwentyCheck = bottomSheetView.findViewById(R.id.check_less_than_120)
        orMoreHundredTwentyCheck = bottomSheetView.findViewById(R.id.check_120_or_more)
        twentiesCheck = bottomSheetView.findViewById(R.id.check_20s)
        thirtiesCheck = bottomSheetView.findViewById(R.id.check_30s)
        fortiesCheck = bottomSheetView.findViewById(R.id.check_40s)
        fiftiesCheck = bottomSheetView.findViewById(R.id.check_50s)
        sixtiesCheck = bottomSheetView.findViewById(R.id.check_60s)
        seventiesCheck = bottomSheetView.findViewById(R.id.check_70s)
        narrowBtn = bottomSheetView.findViewById(R.id.narrow_select_button)
        narrowClearBtn = bottomSheetView.findViewById(R.id.narrow_clear_button)

        // All of them report to onClick, which handles them only while the sheet is expanded.
        maleCheck.setOnClickListener(this)
        femaleCheck.setOnClickListener(this)
        lessThanEightyCheck.setOnClickListener(this)
        lessThanNinetyCheck.setOnClickListener(this)
        lessThanHundredCheck.setOnClickListener(this)
        lessThanHundredTenCheck.setOnClickListener(this)
        lessThanHundredTwentyCheck.setOnClickListener(this)
        orMoreHundredTwentyCheck.setOnClickListener(this)
        twentiesCheck.setOnClickListener(this)
        thirtiesCheck.setOnClickListener(this)
        fortiesCheck.setOnClickListener(this)
        fiftiesCheck.setOnClickListener(this)
        sixtiesCheck.setOnClickListener(this)
        seventiesCheck.setOnClickListener(this)
        narrowBtn.setOnClickListener(this)
        narrowClearBtn.setOnClickListener(this)
    }

    //絞り込み時のレーティング記録保持
    private fun ratingNarrowCheckRemember() {

        // Filters are stored on mCourseListDto as comma-separated codes; null means no filter in
        // that group.
        var sexCheck = mutableListOf<String>()
        var averageScore = mutableListOf<String>()
        var averageAge = mutableListOf<String>()

        // Sex codes: "1" ticks male and "2" ticks female; "1,2" ticks both.
        if (mCourseListDto!!.sex != null) {

            // A single character is taken as is; anything longer is split on commas.
            if (mCourseListDto!!.sex?.length == 1) {
                sexCheck.add(mCourseListDto!!.sex!!)
            } else {
                // Splitting a string with no comma gives a one-item list, so the split path works
                // for single values too.
                sexCheck = (mCourseListDto!!.sex?.split(','))!!.toMutableList()
            }

            //性別
            if (sexCheck.contains("1")) {
                // Restored boxes are also set to bold, like a user tick.
                maleCheck.isChecked = true
                maleCheck.setTypeface(Typeface.DEFAULT_BOLD)
            }
            if (sexCheck.contains("2")) {
                femaleCheck.isChecked = true
                femaleCheck.setTypeface(Typeface.DEFAULT_BOLD)
            }

        }

        // Score codes "1" to "6" map to under 80, 90, 100, 110, 120 and 120 or more.
        if (mCourseListDto!!.averageScore != null) {

            if (mCourseListDto!!.averageScore?.length == 1) {
                averageScore.add(mCourseListDto!!.averageScore!!)
            } else {
                averageScore = (mCourseListDto!!.averageScore?.split(','))!!.toMutableList()
            }

            //平均スコア
            if (averageScore.contains("1")) {
                lessThanEightyCheck.isChecked = true
                lessThanEightyCheck.setTypeface(Typeface.DEFAULT_BOLD)
            }
            if (averageScore.contains("2")) {
                lessThanNinetyCheck.isChecked = true
                lessThanNinetyCheck.setTypeface(Typeface.DEFAULT_BOLD)
            }
            if (averageScore.contains("3")) {
                lessThanHundredCheck.isChecked = true
                lessThanHundredCheck.setTypeface(Typeface.DEFAULT_BOLD)
            }
            if (averageScore.contains("4")) {
                lessThanHundredTenCheck.isChecked = true
                lessThanHundredTenCheck.setTypeface(Typeface.DEFAULT_BOLD)
            }
            if (averageScore.contains("5")) {
                lessThanHundredTwentyCheck.isChecked = true
                lessThanHundredTwentyCheck.setTypeface(Typeface.DEFAULT_BOLD)
            }
            if (averageScore.contains("6")) {
                orMoreHundredTwentyCheck.isChecked = true
                orMoreHundredTwentyCheck.setTypeface(Typeface.DEFAULT_BOLD)
            }

        }
        // Age codes are "20" to "70"; each is two characters, so they always take the split path.
        if (mCourseListDto!!.era != null) {

            if (mCourseListDto!!.era?.length == 1) {
                averageAge.add(mCourseListDto!!.era!!)
            } else {
                // For "30,40" the thirties and forties boxes are ticked.
                averageAge = (mCourseListDto!!.era?.split(','))!!.toMutableList()
            }

            //平均年代
            if (averageAge.contains("20")) {
                twentiesCheck.isChecked = true
                twentiesCheck.setTypeface(Typeface.DEFAULT_BOLD)
            }
            if (averageAge.contains("30")) {
                thirtiesCheck.isChecked = true
                thirtiesCheck.setTypeface(Typeface.DEFAULT_BOLD)
            }
            if (averageAge.contains("40")) {
                fortiesCheck.isChecked = true
                fortiesCheck.setTypeface(Typeface.DEFAULT_BOLD)
            }
            if (averageAge.contains("50")) {
                fiftiesCheck.isChecked = true
                fiftiesCheck.setTypeface(Typeface.DEFAULT_BOLD)
            }
            if (averageAge.contains("60")) {
                sixtiesCheck.isChecked = true
                sixtiesCheck.setTypeface(Typeface.DEFAULT_BOLD)
            }
            if (averageAge.contains("70")) {
                seventiesCheck.isChecked = true
                seventiesCheck.setTypeface(Typeface.DEFAULT_BOLD)
            }

        }

    }

    /**
     * ratingNarrow
     * 評価絞り込み
     */
    private fun ratingNarrow() {
        // The filters are rebuilt from scratch on each narrowing, from the checkboxes only.
        val sex = ArrayList<String>()
        val ratingAvg = ArrayList<String>()
        val era = ArrayList<String>()

        // All three filters are cleared first, so a group with nothing ticked ends up null and not
        // filtered.
        mCourseListDto!!.sex = null
        mCourseListDto!!.averageScore = null
        mCourseListDto!!.era = null

        // Codes are added in box order: male "1", female "2", scores "1" to "6", ages "20" to
        // "70".
        if (this.maleCheck.isChecked) {
            sex.add("1")
        }

        if (this.femaleCheck.isChecked) {
            sex.add("2")
        }

        if (this.lessThanEightyCheck.isChecked) {
            ratingAvg.add("1")
        }

        if (this.lessThanNinetyCheck.isChecked) {
            ratingAvg.add("2")
        }

        if (this.lessThanHundredCheck.isChecked) {
            ratingAvg.add("3")
        }

        if (this.lessThanHundredTenCheck.isChecked) {
            ratingAvg.add("4")
        }

        if (this.lessThanHundredTwentyCheck.isChecked) {
            ratingAvg.add("5")
        }

        if (this.orMoreHundredTwentyCheck.isChecked) {
            ratingAvg.add("6")
        }

        if (this.twentiesCheck.isChecked) {
            era.add("20")
        }

        if (this.thirtiesCheck.isChecked) {
            era.add("30")
        }

        if (this.fortiesCheck.isChecked) {
            era.add("40")
        }

        if (this.fiftiesCheck.isChecked) {
            era.add("50")
        }

        if (this.sixtiesCheck.isChecked) {
            era.add("60")
        }

        if (this.seventiesCheck.isChecked) {
            era.add("70")
        }

        // Male with thirties and forties ticked gives sex "1", era "30,40", and a null
        // averageScore.
        if (!sex.isEmpty()) {
            val sexString = StringUtil.join(sex, ",")
            mCourseListDto!!.sex = sexString
        }

        if (!ratingAvg.isEmpty()) {
            val ratingAvgString = StringUtil.join(ratingAvg, ",")
            mCourseListDto!!.averageScore = ratingAvgString
        }

        if (!era.isEmpty()) {
            val eraString = StringUtil.join(era, ",")
            mCourseListDto!!.era = eraString
        }

        // The cache is cleared before the refetch so only filtered ratings are shown.
        this.mRatingCassetteDao = RatingCassetteDao(applicationContext)

        this.mRatingCassetteDao!!.deleteAll()

        // true forces a fresh rating request with the new filters.
        mRatingController.ratingRequestCoroutines(mCourseListDto!!, true)

        // The sheet closes only after the request has started.
        mRatingNarrowBottomSheetDialog!!.dismiss()
    }

    /**
     * ratingNarrowCheckClear
     * 評価バリューチェックボックス初期化
     */
    private fun ratingNarrowCheckClear() {
        // Only the boxes and fonts are reset; mCourseListDto keeps its filters until the narrow
        // button is pressed.
        this.maleCheck.isChecked = false
        this.maleCheck.typeface = Typeface.DEFAULT

        this.femaleCheck.isChecked = false
        this.femaleCheck.typeface = Typeface.DEFAULT

        this.lessThanEightyCheck.isChecked = false
        this.lessThanEightyCheck.typeface = Typeface.DEFAULT

        this.lessThanNinetyCheck.isChecked = false
        this.lessThanNinetyCheck.typeface = Typeface.DEFAULT

        this.lessThanHundredCheck.isChecked = false
        this.lessThanHundredCheck.typeface = Typeface.DEFAULT

        this.lessThanHundredTenCheck.isChecked = false
        this.lessThanHundredTenCheck.typeface = Typeface.DEFAULT

        this.lessThanHundredTwentyCheck.isChecked = false
        this.lessThanHundredTwentyCheck.typeface = Typeface.DEFAULT

        this.orMoreHundredTwentyCheck.isChecked = false
        this.orMoreHundredTwentyCheck.typeface = Typeface.DEFAULT

        this.twentiesCheck.isChecked = false
        this.twentiesCheck.typeface = Typeface.DEFAULT

        this.thirtiesCheck.isChecked = false
        this.thirtiesCheck.typeface = Typeface.DEFAULT

        this.fortiesCheck.isChecked = false
        this.fortiesCheck.typeface = Typeface.DEFAULT

        this.fiftiesCheck.isChecked = false
        this.fiftiesCheck.typeface = Typeface.DEFAULT

        this.sixtiesCheck.isChecked = false
        this.sixtiesCheck.typeface = Typeface.DEFAULT

        this.seventiesCheck.isChecked = false
        this.seventiesCheck.typeface = Typeface.DEFAULT
    }

    /**
     * voteResisterStart
     * コース評価登録処理開始処理
     */
    private fun voteResisterStart() {
        // Nothing is sent when no votes were passed in.
        if (!mVoteInfo.isNullOrEmpty()) {
            // Drop unchanged votes; step back after a removal so the shifted item is checked too
            var i = 0
            // Votes with changeFlg "0" are dropped in place; the index steps back after each
            // removal so the next item is not skipped.
            while (i < mVoteInfo.size) {
                if ("0" == mVoteInfo[i].changeFlg) {
                    mVoteInfo.removeAt(i)
                    i--
                }
                i++
            }

            // Only the vote flag and rating id of each remaining vote are added to the outgoing
            // list.
            for (i in 0 until mVoteInfo.size) {
                val ratingVoteDto = RatingVoteDto()

                ratingVoteDto.voteFlg = mVoteInfo[i].voteFlg
                ratingVoteDto.ratingId = mVoteInfo[i].ratingId
                requestVoteInfo!!.add(ratingVoteDto)
            }

            // The post chain starts only when the outgoing list has entries; ratingPostResponse
            // empties both lists.
            if ((requestVoteInfo?.size ?: 0) > 0) {
                callOnetimeTokenApiCoroutines()
            }
        }
    }

    /**
     * Vertical scroll of the tabs is ignored on this screen.
     */
    override fun onTabVerticalScroll(y: Float) {}

    /**
     * 過去予約一覧を表示
     */
    private fun viewRatingWriteBottomSheetDialog(reserveList: List<PastReserveDto>) {
        // A new sheet is made each time; the field always holds the latest one, which onResume and
        // ratingPastReserveResponse close.
        mRatingWriteBottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialogTheme)
        val ratingWriteView: View = LayoutInflater.from(this).inflate(R.layout.parts_bottom_sheet_rating_past_reserve, findViewById(R.id.bottom_sheet_rating_write_container))
        mRatingWriteBottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // 初期化
        ratingWriteInit(ratingWriteView)
        // レイアウト設定
        mRatingWriteBottomSheetDialog.setContentView(ratingWriteView)
        // 並び替え（表示中のゴルフ場の予約を先頭にする）
        val sortedList = ArrayList<PastReserveDto>()
        val otherList = ArrayList<PastReserveDto>()
        // Reservations at this club go first, the rest after, each keeping its order: [A other, B
        // here, C other] gives [B, A, C].
        for (pastReserve: PastReserveDto in reserveList){
            if(mCourseListDto!!.clubId == pastReserve.clubId){
                sortedList.add(pastReserve)
            }else{
                otherList.add(pastReserve)
            }
        }
        // Other clubs' reservations are added after this club's.
        sortedList.addAll(otherList)
        // リストで表示
        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The recycler is bound by ratingWriteInit, which must run before this line.
        pastReserveRecycler.layoutManager = layoutManager
        // The adapter is set after the sheet field, which onResume's null check relies on.
        mRatingPastReserveRecyclerAdapter = RatingPastReserveRecyclerAdapter(applicationContext, sortedList)
        mRatingPastReserveRecyclerAdapter!!.setOnItemClickListener(this)
        pastReserveRecycler.adapter = mRatingPastReserveRecyclerAdapter
        // 表示
        mRatingWriteBottomSheetDialog.show()
    }

    /**
     * 過去予約一覧の初期化
     */
    private fun ratingWriteInit(bottomSheetView: View) {
        // Binds the recycler that the sorted list fills.
        pastReserveRecycler = bottomSheetView.findViewById(R.id.recycler_reserve)
    }

    /**
     * 過去予約情報取得
     */
    private fun callRatingPastReserveApiCoroutines() {
        // Cancels any earlier request so only the newest response opens a sheet.
        if (this::mRatingPastReserveJob.isInitialized) {
            mRatingPastReserveJob.cancel()
        }
        val apiRequestDto = RatingPastReserveWsRequestDto()
        apiRequestDto.key = WsTaskUtil.getApiKey(this)
        apiRequestDto.accessToken = CipherAccessTokenUtils.get(this)
        // mPastReservePage is a constant 1, so this always requests page "1".
        apiRequestDto.page = mPastReservePage.toString()
        // The request holds the API key, the stored access token and page "1".
        mRatingPastReserveCoroutines = RatingPastReserveRequestCoroutines(this)
        /**
         * コルーチン実装
         */
        mRatingPastReserveJob = lifecycleScope.launch {
            // The result goes to ratingPastReserveResponse on the main thread.
            val ratingPastReserveResponseType: RatingPastReserveResponseType? =
                mRatingPastReserveCoroutines.doInBackground(arrayOf(apiRequestDto))
            ratingPastReserveResponse(ratingPastReserveResponseType)
        }
    }

    private fun ratingPastReserveResponse(result: RatingPastReserveResponseType?) {
        // 未レビューを持っている場合
        if (result?.mPastReserveDtoList != null) {
            // A list that is present, even empty, opens the write sheet; only a null result or
            // null list opens the no-write sheet.
            SiteCatalystWrapper.getInstance(application).trackRatingPastReserve()
            // If the no-write sheet was opened last and is still showing, it is closed first.
            if (noWriteRatingSheetCheck) {
                if (mRatingNoWriteBottomSheetDialog != null && mRatingNoWriteBottomSheetDialog!!.isShowing) {
                    mRatingNoWriteBottomSheetDialog!!.dismiss()
                }
            }
            // The write sheet opens and the flags record it as the last sheet shown.
            viewRatingWriteBottomSheetDialog(result.mPastReserveDtoList!!)
            writeRatingSheetCheck = true
            noWriteRatingSheetCheck = false
        }
        // 未レビュー状態ではない場合
        else {
            // The no-write path sends its own event.
            SiteCatalystWrapper.getInstance(application).trackRatingPastReserveEmpty()
            // writeRatingSheetCheck is true only after the write sheet was made, so its lateinit
            // field is set when read here.
            if (writeRatingSheetCheck) {
                if (mRatingWriteBottomSheetDialog.isShowing) {
                    mRatingWriteBottomSheetDialog.dismiss()
                }
            }
            // The no-write sheet opens and the flags switch over.
            viewRatingNoWriteBottomSheetDialog()
            noWriteRatingSheetCheck = true
            writeRatingSheetCheck = false
        }
    }

    /**
     * 過去予約からレビュー投稿ページを開く
     */
    override fun pushPastReserve(pastReserveDto: PastReserveDto?) {
        // The review URL is the protocol, the site domain, a path chosen by goingWithFlg, then the
        // reservation id.
        val url = StringBuilder()
        url.append(WsSettings.getApiProtocol(applicationContext))
        // goingWithFlg "1" uses the going-with register path and any other value the normal one:
        // reserveId "R1" gives domain/my/reviewpost/register/?reserveId=R1. A null argument
        // throws.
        url.append(MessageFormat.format("{0}/{1}{2}", WsSettings.getSiteDomain(this), if("1" == pastReserveDto!!.goingWithFlg)"my/reviewpost/goingWithRegister/?reserveId=" else "my/reviewpost/register/?reserveId=", pastReserveDto.reserveId))
        val param = WebPageActivity.Param()
        param.url = url.toString()
        val intent = Intent(this, WebPageActivity::class.java)
        intent.putExtra(WebPageActivity.Param::class.java.canonicalName, param)
        startActivity(intent)
    }

    /**
     * 過去予約なしのシートを表示
     */
    private fun viewRatingNoWriteBottomSheetDialog() {
        // A new sheet is made each time and kept so ratingPastReserveResponse can close it later.
        mRatingNoWriteBottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialogTheme)
        val ratingWriteView: View = LayoutInflater.from(this).inflate(R.layout.parts_bottom_sheet_rating_no_past_reserve, findViewById(R.id.bottom_sheet_no_rating_write_container))
        // Opens fully expanded; onClick handles the plan-search button only in that state.
        mRatingNoWriteBottomSheetDialog!!.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // 初期化
        noRatingWriteInit(ratingWriteView)
        // レイアウト設定
        mRatingNoWriteBottomSheetDialog!!.setContentView(ratingWriteView)
        // 表示
        mRatingNoWriteBottomSheetDialog!!.show()
    }

    /**
     * 過去予約なしシートの初期化
     */
    private fun noRatingWriteInit(bottomSheetView: View) {
        // Binds the plan-search button and routes it to onClick, which selects the plan tab.
        mSearchPlanBtn = bottomSheetView.findViewById(R.id.rating_reserve_go_plan_btn)
        mSearchPlanBtn.setOnClickListener(this)
    }

    fun ratingSummaryResponse(result: RatingSummaryResponseType?) {
        // Responses that arrive while finishing are ignored.
        if (isFinishing) return
        // App indexing for tab 3 sets the rating tab number and ends indexing; the button is
        // checked later in ratingResponse.
        if (isAppIndexing && appIndexingTab == 3) {
            mRadioButtonClickNo = 3
            isAppIndexing = false
        }

        // HTTPステータスエラー
        if (result != null && result.statusCode >= 400) {
            // An HTTP error closes both progress states and shows a status dialog.
            dismissProgressDialog()
            mRatingController.goneProgressReading()
            showDialogStatusCode(result.statusCode)
        } else {
            // The controller decides whether the summary is usable; only then are the layout, the
            // list request and the point-up banner updated.
            if (mRatingController.ratingSummaryResponse(this, result)) {
                // A usable non-null summary fills the club layout and then requests the rating
                // list.
                if (result != null) {
                    // 評価サマリー情報を設定
                    mClubDetailLinearLayout.setRatingSummary(result)
                    ratingWsRequest()
                }
                // The progress dialog closes even when the result was null but the controller
                // accepted it.
                progressDialog.dismiss()
                // ポイントアッププラン表示判定
                if (mClubDto!!.hasPointUpPlan && (startTab == 0 || startTab == 2)) {
                    // The point-up banner appears only when the club has point-up plans and the
                    // start tab is 0 or 2; mClubDto is set by setClubBaseInfoCassette before
                    // ratings are requested.
                    mLinearPointUpPlan.visibility = View.VISIBLE
                }
            }
        }
    }

    fun ratingResponse(result: RetroFitWsResponseDto?) {
        // Responses that arrive while finishing are ignored.
        if (isFinishing) return
        // App indexing for tab 3 checks the rating button and ends indexing.
        if (isAppIndexing && appIndexingTab == 3) {
            reviewsRadioBtn.isChecked = true
            mRadioButtonClickNo = 3
            isAppIndexing = false
        }
        // An HTTP error shows a status dialog; OK goes to the controller with the available and
        // returned counts.
        if (result != null) {
            if (result.statusCode >= 400) {
                dismissProgressDialog()
                showDialogStatusCode(result.statusCode)
            } else {
                // A non-OK status below 400 closes progress and shows the error panel.
                if ("OK" == result.status) {
                    mRatingController.ratingResponse(this, result.resultsAvailable, result.resultsReturned)
                } else {
                    dismissProgressDialog()
                    showErrorPanel()
                }
            }
        } else {
            // A null result shows the no-network dialog.
            onActivityFinished()
        }
    }
}
