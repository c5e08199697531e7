/*
 * Shows a golf club's detail page inside a LinearLayout. init inflates a fixed part layout, caches
 * its views, wires click and touch listeners and adds a MapFragment through the activity. setup
 * then stores a photo adapter and shows the progress view, and clubDetailWsResponse fills the
 * header, photo pager, description, access, facility rows and mini map from a ClubDto. Button
 * clicks and vertical scroll gestures go to an OnClubDetailListener, which must be set before
 * clubDetailWsResponse because the header code dereferences it with !!. While photos are shown, a
 * Handler runnable turns pager pages every 4000 ms until destroy removes it.
 */
package jp.co.solnevan.jalangolf.ui

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TabHost
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.google.android.gms.common.util.CollectionUtils
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.math.BigDecimal
import java.util.Locale

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.adapter.PhotoPagerAdapter
import jp.co.solnevan.jalangolf.dto.ClubDto
import jp.co.solnevan.jalangolf.dto.PhotoDto
import jp.co.solnevan.jalangolf.dto.PhotoPagerDto
import jp.co.solnevan.jalangolf.util.JGFDateUtils
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RatingSummaryResponseType

import org.apache.commons.lang3.StringUtils

import calvizo.core.util.DisplayUtil
import calvizo.core.util.StringUtil

/**
 * The class is its own click, touch, gesture and photo-item listener, so onClick, onTouch,
 * onScroll and the photo callbacks all run on this one instance and share its fields.
 */
class ClubDetailLinearLayout
  @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
  ) : LinearLayout(context, attrs), PhotoPagerAdapter.OnItemClickListener, View.OnClickListener,
    View.OnTouchListener, GestureDetector.OnGestureListener {
    // Held separately from the View's own context and used for getString and ContextCompat colour
    // lookups in setRatingSummary, buildPointUsable and buildCouponUsable.
    private var context: Context = context
    // Used both for the root part layout in init and for each tab indicator view inflated in
    // addPicture.
    private var inflater: LayoutInflater =
      context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    // ---------------------------------
    // フィールド
    // ---------------------------------

    private lateinit var mHeader: RelativeLayout
    private lateinit var mPictureTabHost: TabHost

    private lateinit var mPicturePager: ViewPager

    private lateinit var mPhotoGalleryLayout: LinearLayout

    private lateinit var mPhotoGalleryButton: LinearLayout

    private lateinit var mHeaderClubName: TextView

    private lateinit var mHeaderAccess: TextView

    private lateinit var mHeaderRatingBar: RatingBar

    private lateinit var mHeaderRatingBarOff: ImageView

    private lateinit var mHeaderRatingCount: TextView

    private lateinit var mHeaderRatingCountAll: TextView

    private lateinit var mReserveCountMonthLayout: LinearLayout

    private lateinit var mReserveCountMonth: TextView

    private lateinit var mPhotoGalleryCount: TextView

    private lateinit var mOptionLayout: LinearLayout

    private lateinit var mPracticeSpace: TextView

    private lateinit var mPointUsable: TextView

    private lateinit var mCouponUsable: TextView

    private lateinit var mHeaderMapButton: LinearLayout

    private lateinit var mProgressReading: View

    private lateinit var mMapFragment: MapFragment

    // Written by mapDrawing and read later inside the getMapAsync callback, so the marker uses
    // whatever values these fields hold when the map becomes ready; 0.0 marks a missing
    // coordinate.
    private var latitude = 0.0
    private var longitude = 0.0

    private lateinit var mCatchCopy: TextView
    private lateinit var mDescription: TextView
    private lateinit var mDescriptionShort: TextView

    private lateinit var mDescriptionReadMore: LinearLayout
    private lateinit var mDescriptionClose: TextView
    // Stays null until setup runs, and addPicture does nothing while it is null. Each addPicture
    // call replaces it with a new PhotoPagerAdapter bound to the tab host and pager.
    private var mPictureTabsAdapter: PhotoPagerAdapter? = null
    private lateinit var mPostalCode: TextView
    private lateinit var mAccess: TextView
    private lateinit var mTel: TextView
    private lateinit var mPhoneCall: LinearLayout
    private lateinit var mAddress: TextView
    private lateinit var mClubOpen: TextView
    private lateinit var mCloseNote: TextView
    private lateinit var mOpenDay: TextView
    private lateinit var mCreditcard: TextView
    private lateinit var mDelivery: TextView
    private lateinit var mPractice: TextView
    private lateinit var mHotSpring: TextView
    private lateinit var mAccommodation: TextView
    private lateinit var mCompetitionRoom: TextView
    private lateinit var mFacilities: TextView
    private lateinit var mShoes: TextView
    private lateinit var mDress: TextView
    private lateinit var mTextInformation: TextView
    private lateinit var mTextInformationSection: TextView
    private lateinit var mTextRentalShoes: TextView
    private lateinit var mTextRentalShoesTittle: TextView
    private lateinit var mTextRentalClub: TextView
    private lateinit var mTextRestaurant: TextView
    private lateinit var mTextRestaurantTittle: TextView
    private lateinit var mTextCart: TextView
    private lateinit var mTextCartTittle: TextView
    private lateinit var mTextRoundStyle: TextView
    private lateinit var mTextRoundStyleTittle: TextView
    private lateinit var mTextFax: TextView
    private lateinit var mLineOpenDay: View
    private lateinit var mLineRentalClub: View
    private lateinit var mLineRestaurant: View
    private lateinit var mLineRoundStyle: View
    private lateinit var mScrollView: ScrollView
    // Created at the end of init. onTouch dereferences it with !!, while onTouchEvent uses a safe
    // call.
    private var mGestureDetector: GestureDetector? = null

    // Hidden by mapDrawing when a coordinate is 0.0, and by any exception caught in mapDrawing or
    // onTouchEvent; it is shown again only from a successful map callback.
    private lateinit var mapLayout: LinearLayout

    // 短縮表示時の紹介文の高さ
    private var descriptionSHort = 0

    // ---- [S]タブの自動切り替え ----
    private var mHandler: Handler? = null

    private var mRunnable: Runnable? = null

    // Set to -1 before the first run so that the first tick always shows page 0, whatever page the
    // pager was on.
    private var mPhotoPageNo = 0
    // ---- [E]タブの自動切り替え ----

    /**
     * タブフラグメントと連携
     */
    private var mOnClubDetailListener: OnClubDetailListener? = null

    // ---------------------------------
    // メソッド
    // ---------------------------------
    /**
     * タブフラグメントと連携
     */
    fun setOnClubDetailListener(listener: OnClubDetailListener?) {
        // A null listener makes onClick and onScroll do nothing, but buildReserveCountPastMonth
        // still needs a non-null listener when clubDetailWsResponse runs.
        mOnClubDetailListener = listener
    }

    /**
     * 画像タブ取得。

     * @return 画像タブ
     */
    fun pictureTabHost(): TabHost {
        return mPictureTabHost
    }

    // Gives out the same pager whose height init sets to a 16:9 ratio of the display width.
    fun picturePager(): ViewPager {
        return mPicturePager
    }

    // Must run before any other method, because it assigns every lateinit view field; the activity
    // is needed only for its fragment manager to host the mini map.
    fun init(activity: Activity) {

        // 部品読み込み。
        val rootView = inflater.inflate(R.layout.parts_clubdetaillinearlayout, null, false)
        mScrollView = rootView.findViewById<View>(R.id.ScrollView) as ScrollView
        // ヘッダ
        mHeader = rootView.findViewById<View>(R.id.header) as RelativeLayout
        mHeaderClubName = rootView.findViewById<View>(R.id.header_club_name) as TextView
        mHeaderAccess = rootView.findViewById<View>(R.id.header_access) as TextView
        mHeaderRatingBar = rootView.findViewById<View>(R.id.header_rating_bar) as RatingBar
        mHeaderRatingBarOff = rootView.findViewById<View>(R.id.header_rating_bar_off) as ImageView
        mHeaderRatingCount = rootView.findViewById<View>(R.id.header_rating_count) as TextView
        mHeaderRatingCountAll = rootView.findViewById<View>(R.id.header_rating_count_all) as TextView
        mReserveCountMonthLayout =
            rootView.findViewById<View>(R.id.reserve_count_month_layout) as LinearLayout
        mReserveCountMonth = rootView.findViewById<View>(R.id.reserve_count_month_text) as TextView

        mHeaderMapButton = rootView.findViewById<View>(R.id.header_map_button) as LinearLayout
        // The header map button is routed to onClick, which forwards it to onMapButton.
        mHeaderMapButton!!.setOnClickListener(this)

        // 画像タブ
        mPictureTabHost = rootView.findViewById<View>(android.R.id.tabhost) as TabHost
        mPicturePager = rootView.findViewById<View>(R.id.gallery) as ViewPager

        // フォトギャラリーボタンレイアウト
        mPhotoGalleryLayout =
            rootView.findViewById<View>(R.id.photo_gallery_layout) as LinearLayout
        mPhotoGalleryButton =
            rootView.findViewById<View>(R.id.photo_gallery_button) as LinearLayout
        // リスナを登録
        mPhotoGalleryButton!!.setOnClickListener(this)
        // 画像枚数
        mPhotoGalleryCount = rootView.findViewById<View>(R.id.photo_gallery_count) as TextView

        // その他特典
        mOptionLayout = rootView.findViewById<View>(R.id.option_layout) as LinearLayout
        mPracticeSpace = rootView.findViewById<View>(R.id.practice_space) as TextView
        mCouponUsable = rootView.findViewById<View>(R.id.coupon_usable) as TextView
        mPointUsable = rootView.findViewById<View>(R.id.point_usable) as TextView
        mCatchCopy = rootView.findViewById<View>(R.id.catchCopy) as TextView
        mDescription = rootView.findViewById<View>(R.id.description) as TextView
        mDescriptionShort = rootView.findViewById<View>(R.id.descriptionShort) as TextView
        mDescriptionReadMore = rootView.findViewById<View>(R.id.descriptionReadMore) as LinearLayout
        mDescriptionClose = rootView.findViewById<View>(R.id.descriptionClose) as TextView
        mPostalCode = rootView.findViewById<View>(R.id.postalCode) as TextView
        mAccess = rootView.findViewById<View>(R.id.access) as TextView
        mTel = rootView.findViewById<View>(R.id.tel) as TextView
        mPhoneCall = rootView.findViewById<View>(R.id.phoneCall) as LinearLayout
        mAddress = rootView.findViewById<View>(R.id.address) as TextView
        mClubOpen = rootView.findViewById<View>(R.id.clubOpen) as TextView
        mCloseNote = rootView.findViewById<View>(R.id.closeNote) as TextView
        mOpenDay = rootView.findViewById<View>(R.id.openDay) as TextView
        mCreditcard = rootView.findViewById<View>(R.id.creditcard) as TextView
        mDelivery = rootView.findViewById<View>(R.id.delivery) as TextView
        mPractice = rootView.findViewById<View>(R.id.practice) as TextView
        mCompetitionRoom = rootView.findViewById<View>(R.id.competitionRoom) as TextView
        mAccommodation = rootView.findViewById<View>(R.id.accommodation) as TextView
        mHotSpring = rootView.findViewById<View>(R.id.hotSpring) as TextView
        mFacilities = rootView.findViewById<View>(R.id.tv) as TextView
        mShoes = rootView.findViewById<View>(R.id.shoes) as TextView
        mDress = rootView.findViewById<View>(R.id.dress) as TextView
        mTextFax = rootView.findViewById<View>(R.id.text_fax) as TextView
        mTextRoundStyleTittle =
            rootView.findViewById<View>(R.id.text_round_style_tittle) as TextView
        mTextRoundStyle = rootView.findViewById<View>(R.id.text_round_style) as TextView
        mTextCartTittle = rootView.findViewById<View>(R.id.text_cart_tittle) as TextView
        mTextCart = rootView.findViewById<View>(R.id.text_cart) as TextView
        mTextRestaurantTittle = rootView.findViewById<View>(R.id.text_restaurant_tittle) as TextView
        mTextRestaurant = rootView.findViewById<View>(R.id.text_restaurant) as TextView
        mTextRentalClub = rootView.findViewById<View>(R.id.text_rental_club) as TextView
        mTextRentalShoesTittle =
            rootView.findViewById<View>(R.id.text_rental_shoes_tittle) as TextView
        mTextRentalShoes = rootView.findViewById<View>(R.id.text_rental_shoes) as TextView
        mTextInformationSection =
            rootView.findViewById<View>(R.id.text_information_section) as TextView
        mTextInformation = rootView.findViewById<View>(R.id.text_information) as TextView
        mLineOpenDay = rootView.findViewById<View>(R.id.line_open_day)
        mLineRoundStyle = rootView.findViewById<View>(R.id.line_round_style)
        mLineRestaurant = rootView.findViewById<View>(R.id.line_restaurant)
        mLineRentalClub = rootView.findViewById<View>(R.id.line_rental_club)
        mapLayout = rootView.findViewById<View>(R.id.map_layout) as LinearLayout

        // 縦スクロールのリスナー
        mPicturePager!!.setOnTouchListener(this)
        // The scroll view and the tab host feed onTouch, which passes their events to the gesture
        // detector so vertical drags reach onTabVerticalScroll; the pager is registered too, but
        // onTouch skips it.
        mScrollView!!.setOnTouchListener(this)
        mPictureTabHost!!.setOnTouchListener(this)
        // ゴルフ場情報読み込み中
        mProgressReading = rootView.findViewById<View>(R.id.progress_reading)

        // 「続きを読む」
        mDescriptionReadMore!!.setOnClickListener {
            // リンク押下
            mDescriptionReadMore!!.visibility = View.GONE
            // 短い紹介文を非表示
            mDescriptionShort!!.visibility = View.GONE
            // 全文を表示
            mDescription!!.visibility = View.VISIBLE
            // 閉じるボタンを表示
            mDescriptionClose!!.visibility = View.VISIBLE
            // 短縮表示時の高さを保持
            descriptionSHort = mDescriptionShort!!.height
        }

        // 「閉じる」
        mDescriptionClose!!.setOnClickListener {
            // リンク押下
            val heightClose = mDescriptionClose!!.height
            // The heights are read while the full text and close button are still visible.
            // Example: close button 40 px, full text 300 px and saved short height 100 px give 200
            // px here and scrollBy(0, -240), moving the scroll position up by the space the
            // collapse removes; descriptionSHort is only set by the read-more click, which is the
            // only thing that makes this button visible.
            val hightLongText = mDescription!!.height - descriptionSHort

            // 全文の高さに閉じるボタンの高さを足して短い紹介文の高さを引いた分だけscrollさせる
            mDescriptionReadMore!!.visibility = View.VISIBLE
            mDescriptionShort!!.visibility = View.VISIBLE
            mDescription!!.visibility = View.GONE
            mDescriptionClose!!.visibility = View.GONE
            mScrollView!!.scrollBy(0, -(heightClose + hightLongText))
        }

        // ギャラリーのサイズを設定。
        val params = mPicturePager!!.layoutParams
        // Integer arithmetic gives a 16:9 box. For a 1080 px wide display, 1080 / 16 = 67 and 67 *
        // 9 = 603 px.
        params.height = DisplayUtil.getDisplayWidth(
                context) / 16 * 9
        mPicturePager!!.layoutParams = params

        // ミニマップ用フラグメントを追加
        mMapFragment = MapFragment.newInstance()
        // commit() only schedules the transaction, so the R.id.map container is looked up when it
        // runs, after rootView has been added to this view below.
        val transaction = activity.fragmentManager.beginTransaction()
        transaction.add(R.id.map, mMapFragment)
        transaction.commit()
        // Keeps the MapFragment instance across activity re-creation instead of having it
        // destroyed with the activity.
        mMapFragment!!.setRetainInstance(true)

        // ビューをレイアウトに掲載。
        this.addView(rootView)

        // GestureDetectorの生成
        mGestureDetector = GestureDetector(this.context, this)
    }

    /**
     * 初期化。
     */
    fun setup(nAdapter: PhotoPagerAdapter?) {
        // プログレスを表示
        mProgressReading!!.visibility = View.VISIBLE
        // The adapter must not be null, because it is dereferenced with !!. Its presence is what
        // lets addPicture run later, and addPicture then swaps it for a fresh adapter.
        mPictureTabsAdapter = nAdapter
        nAdapter!!.setOnItemClickListener(this)
    }

    // Photo taps and tab changes from the adapter are accepted but ignored here.
    override fun onItemClickPhoto() {
    }

    override fun onTabChangePhoto(tabid: Int) {
    }

    // Buttons are matched by reference identity against the cached views. The phone row only
    // reaches this method when telNoDrawing has registered this instance as its listener.
    override fun onClick(v: View) {
        // リスナーがない場合
        if (mOnClubDetailListener == null) {
            return
        }

        // 電話
        if (v === this.mPhoneCall) {
            // タブフラグメントのイベントを実行
            this.mOnClubDetailListener!!.onTelButton()
        } else if (v === this.mHeaderMapButton) {
            // ミニマップ
            // タブフラグメントのイベントを実行
            this.mOnClubDetailListener!!.onMapButton()
        } else if (v === this.mPhotoGalleryButton) {
            // フォトギャラリー
            // タブフラグメントのイベントを実行
            this.mOnClubDetailListener!!.onPhotoGalleryButton()
        }
    }

    // onTouch and onTouchEvent ignore the detector's return value, so the false returned by these
    // gesture callbacks does not change how the views handle touches.
    override fun onDown(e: MotionEvent): Boolean {
        return false
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float,
                                  velocityY: Float): Boolean {
        return false
    }

    override fun onLongPress(e: MotionEvent) {
    }

    // distanceY is the previous Y minus the current Y, so it is positive when the finger moves up;
    // it is forwarded unchanged on every scroll step.
    override fun onScroll(e1: MotionEvent?, e2: MotionEvent,
                                   distanceX: Float, distanceY: Float): Boolean {
        // タブフラグメントのメソッド実行
        if ((this.mOnClubDetailListener != null)) {
            mOnClubDetailListener!!.onTabVerticalScroll(distanceY)
        }

        return false
    }

    override fun onShowPress(e: MotionEvent) {
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return false
    }

    // Returning false lets the scroll view and tab host still consume the event themselves, so the
    // detector only observes the gesture. Pager touches are skipped so horizontal paging does not
    // also report vertical scrolls.
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // PagerViewとスクロールが競合する
        if (v !== mPicturePager) {
            // 縦スクロール処理
            mGestureDetector!!.onTouchEvent(event)
        }
        return false
    }

    /**
     * リソース解放。
     */
    fun destroy() {
        // Without this, the runnable re-posts itself every 4000 ms and keeps changing pages after
        // the screen is gone.
        if ((mHandler != null) && (mRunnable != null)) {
            mHandler!!.removeCallbacks(mRunnable!!)
        }
    }

    /**
     * レイアウト反映
     * (ゴルフ場詳細画面API取得用)

     * @param club ゴルフ場情報
     */
    fun clubDetailWsResponse(context: Context, club: ClubDto, clubName: String,
                                      accessCar: List<String>) {
        // プログレスを非表示
        goneProgressReading()
        // ヘッダー設定
        headerDrawing(club, accessCar)
        // 画像
        photoListDrawing(context, club, clubName)
        // キャッチコピー
        var target = club.catchCopy

        // target is reused for each optional field. A null value skips the view and leaves its
        // layout text, while an empty string shows "-" through basicItemDrawing.
        if (target != null) {
            basicItemDrawing(target, mCatchCopy)
        }

        // お店の紹介
        descriptionDrawing(club)

        // 郵便番号
        val post = "\u3012" + club.postalCode
        // The postal mark prefix makes this string non-empty, so basicItemDrawing never replaces
        // it with "-".
        basicItemDrawing(post, mPostalCode)

        // アクセス
        accessDrawing(club, accessCar)

        // 住所
        addressDrawing(club)

        // 電話番号
        telNoDrawing(club)

        // FAX。情報なしの場合は設定しない
        target = club.fax
        // The fax field uses necessaryItemDrawing, so both null and empty values leave the view's
        // layout text unchanged.
        if (target != null) {
            necessaryItemDrawing(target, mTextFax)
        }

        // クラブハウスオープン
        clubOpenDrawing(club)

        // クラブハウス休館日
        target = club.closeNote
        if (target != null) {
            basicItemDrawing(target, mCloseNote)
        }

        // 開業日
        openDayDrawing(club)

        // ラウンドスタイル。情報なし非表示
        roundStyleDrawing(club)

        // カート。情報なし非表示
        cartDrawing(club)

        // 練習場
        target = club.practiceNote
        if (target != null) {
            basicItemDrawing(target, mPractice)
        }

        // レストラン。情報なし非表示
        restaurantDrawing(club)

        // 温泉
        target = club.hotSpringNote
        if (target != null) {
            basicItemDrawing(target, mHotSpring)
        }

        // 宿泊
        target = club.hotel
        if (target != null) {
            basicItemDrawing(target, mAccommodation)
        }

        // コンペルーム
        target = club.competitionRoomNote
        if (target != null) {
            basicItemDrawing(target, mCompetitionRoom)
        }

        // 施設
        target = club.facilities
        if (target != null) {
            basicItemDrawing(target, mFacilities)
        }

        // 使用可能カード。
        target = club.creditCardNote
        if (target != null) {
            basicItemDrawing(target, mCreditcard)
        }

        // 宅配便受付。
        target = club.delivery
        if (target != null) {
            basicItemDrawing(target, mDelivery)
        }

        // レンタルクラブ
        rentalClubDrawing(club)

        // レンタルシューズ
        rentalShoesDrawing(club)

        // 服装
        target = club.dress
        if (target != null) {
            basicItemDrawing(target, mDress)
        }

        // シューズ
        target = club.shoesNote
        if (target != null) {
            basicItemDrawing(target, mShoes)
        }

        // クラブ独自情報
        informationDrawing(club)

        // ミニマップ。
        mapDrawing(club)

    }

    // Only a non-empty total count is written into the format string; a null summary, a null
    // totalEvaluation or an empty count leaves the previous text in place.
    fun setRatingSummary(result: RatingSummaryResponseType) {
        val mRatingSummary = result.ratingSummary
        if (mRatingSummary != null) {
            val mTotalEvaluation = mRatingSummary.totalEvaluation
            if (mTotalEvaluation != null) {
                if (StringUtil.isNotEmpty(mTotalEvaluation.totalCount)) {
                    mHeaderRatingCountAll.setText(String.format(
                            context.getString(R.string.CourseDetail_rating_all_count),
                            mTotalEvaluation.totalCount))
                }
            }
        }
    }

    // Exceptions thrown while feeding the detector are recorded to Crashlytics and hide the map
    // layout instead of propagating; the event still goes to the default LinearLayout handling.
    override fun onTouchEvent(event: MotionEvent): Boolean {
        try {
            mGestureDetector?.onTouchEvent(event)
        } catch (e: Exception) {
            mapLayout.visibility = View.GONE
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return super.onTouchEvent(event)
    }

    /**
     * プログレスを非表示にする
     */
    fun goneProgressReading() {
        mProgressReading!!.visibility = View.GONE
    }

    /**
     * 画像追加。
     */
    private fun addPicture(context: Context, nCount: Int,
                                    nClubName: String, nUrl: String, nPhotoList: Array<out PhotoDto?>?) {
        // nCount is the total number of pages. photoListDrawing passes the photo list size plus
        // one for the main path, or 0 when there is no list; the main image is always added as tab
        // "0".
        if (mPictureTabsAdapter != null) {

            // 枚数を設定
            mPicturePager!!.setOffscreenPageLimit(nCount)
            // 画像タブを削除。
            mPicturePager!!.adapter = null
            mPictureTabHost!!.setup()
            mPictureTabHost!!.clearAllTabs()
            mPictureTabsAdapter = PhotoPagerAdapter(context, // アクティビティ
                    mPictureTabHost, // タブホスト
                    mPicturePager) // ビューページャー
            mPictureTabsAdapter!!.setOnItemClickListener(this)

            // タイトルとURLを分けて登録。
            var dto = PhotoPagerDto()
            dto.title = nClubName
            // The main image path goes through the same URL rewrite as the list photos.
            dto.url = buildPhotoPath(nUrl)

            // 画像タブを追加(GridViewのviewを設定)レイアウト
            if (nCount < 2) {
                // 2枚未満の場合は通常のインジケーター
                mPictureTabsAdapter!!.addTab(context,
                        mPictureTabHost!!.newTabSpec(0.toString())
                                .setIndicator(
                                        inflater.inflate(R.layout.parts_indicator,
                                                null)), dto)
            } else {
                mPictureTabsAdapter!!.addTab(context,
                        mPictureTabHost!!.newTabSpec(0.toString())
                                .setIndicator(
                                        inflater.inflate(R.layout.parts_indicator_dark,
                                                null)), dto)
            }

            // Tab tags continue from "1" after the main tab "0". A null list entry still adds a
            // tab, with an empty PhotoPagerDto.
            if ((nCount > 0) && (nPhotoList != null)) {
                var count = 1
                for (nUnit in nPhotoList) {
                    // タイトルとURLを分けて登録。
                    dto = PhotoPagerDto()
                    if (nUnit != null) {
                        dto.title = nUnit.note
                    }
                    if (nUnit != null) {
                        dto.url = buildPhotoPath(nUnit.url)
                    }

                    // 画像タブを追加(GridViewのviewを設定)
                    // レイアウト
                    if (nCount < 2) {
                        // 2枚未満の場合は通常のインジケーター
                        mPictureTabsAdapter!!.addTab(context,
                                mPictureTabHost!!.newTabSpec(count.toString())
                                        .setIndicator(
                                                inflater.inflate(
                                                        R.layout.parts_indicator,
                                                        null)),
                                dto)
                    } else {
                        mPictureTabsAdapter!!.addTab(context,
                                mPictureTabHost!!.newTabSpec(count.toString())
                                        .setIndicator(
                                                inflater.inflate(
                                                        R.layout.parts_indicator_dark,
                                                        null)),
                                dto)
                    }
                    count++
                }
            }
            // Viewpagerにアダプターを追加する
            mPicturePager!!.adapter = mPictureTabsAdapter

            // 1枚の場合は自動切り替えしない
            if (nCount == 1) {
                return
            }

            // ---- [S]タブの自動切り替え ----
            mPhotoPageNo = -1
            mHandler = Handler()
            mRunnable = object : Runnable {
                override fun run() {
                    // 次のページ番号を決定（最後のページの次は先頭に戻る）
                    val nextPageNO = if ((mPhotoPageNo != -1)) if ((mPicturePager!!.currentItem < nCount - 1)) mPicturePager!!
                            .currentItem + 1
                    else
                        0
                    else
                        0

                    mPhotoPageNo = nextPageNO
                    mPicturePager!!.setCurrentItem(mPhotoPageNo, false)
                    mHandler!!.postDelayed(this, 4000)
                }
            }

            // post runs the first tick on the next message-loop pass; every later tick is
            // scheduled by the runnable itself, 4000 ms after the previous one.
            mHandler!!.post(mRunnable!!)
            // ---- [E]タブの自動切り替え ----
        }

    }

    /**
     * 情報なしの場合は「-」を表示する 基本項目向け。

     * @param str nullの可能性あり
     */
    private fun basicItemDrawing(str: String?, tf: TextView) {
        // Both null and empty input show "-", so a row using this helper never stays blank.
        if (StringUtil.isEmpty(str)) {
            tf.text = "-"
        } else {
            tf.text = str
        }
    }

    /**
     * 情報がある場合のみ表示する。
     */
    private fun necessaryItemDrawing(str: String, tf: TextView) {
        // Unlike basicItemDrawing, an empty value leaves the view's existing text untouched.
        if (StringUtil.isNotEmpty(str)) {
            tf.text = str
        }
    }

    /**
     * ヘッダーの表示。
     */
    private fun headerDrawing(clubDto: ClubDto?, listCarAccess: List<String>) {
        // Runs before the other sections of clubDetailWsResponse. Through
        // buildReserveCountPastMonth it also fires the KPI listener callback.
        if (clubDto == null) {
            return
        }
        // コース名
        buildClubName(clubDto)
        // アクセス
        buildAccess(clubDto, listCarAccess)
        // 口コミ評価・件数
        buildRating(clubDto)
        // 予約数
        buildReserveCountPastMonth(clubDto)
        // 画像数
        buildPhotoGallery(clubDto)
        // 練習場の有無
        buildPractice(clubDto)
        // ポイント利用可
        buildPointUsable(clubDto)
        // クーポン利用可
        buildCouponUsable(clubDto)
    }

    private fun buildClubName(clubDto: ClubDto) {
        // An empty name leaves the header's previous text in place.
        if (StringUtil.isNotEmpty(clubDto.clubName)) {
            mHeaderClubName.text = clubDto.clubName
        }
    }

    private fun buildAccess(clubDto: ClubDto, listCarAccess: List<String>) {
        // Example: prefecture "千葉県" with routes ["A", "B"] gives "千葉県 A｜B", with the first three
        // characters bold. An empty route list leaves a trailing space, and an empty prefecture
        // makes a zero-length bold span.
        var carAccess: String? = ""
        if (!CollectionUtils.isEmpty(listCarAccess)) {
            carAccess = StringUtils.join(listCarAccess, "｜")
        }

        var pref: String? = ""
        if (StringUtil.isNotEmpty(clubDto.prefectureName)) {
            pref = clubDto.prefectureName.toString()
        }

        val span = SpannableStringBuilder(pref + " " + carAccess)
        span.setSpan(StyleSpan(Typeface.BOLD), 0, pref!!.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        mHeaderAccess.text = span
    }

    private fun buildRating(clubDto: ClubDto) {
        // Example of the size conversion below: density 3.0 gives 3.0 * 14 + 0.5 = 42.5, truncated
        // to 42 px; the 0.5 rounds to the nearest pixel.
        val density = this.resources.displayMetrics.density

        val ratingData = SpannableStringBuilder()

        val score = clubDto.score
        // Both a null score and the exact string "0" show the off image and "(-)"; any other value
        // must parse as a BigDecimal and a Float.
        if (score == null) {
            mHeaderRatingBar.visibility = View.GONE
            mHeaderRatingBarOff.visibility = View.VISIBLE
            ratingData.append("(-)")
        } else if ("0" == score) {
            mHeaderRatingBar.visibility = View.GONE
            mHeaderRatingBarOff.visibility = View.VISIBLE
            ratingData.append("(-)")
        } else {
            mHeaderRatingBar.rating = BigDecimal(score)!!.toFloat()
            mHeaderRatingBar.visibility = View.VISIBLE
            mHeaderRatingBarOff.visibility = View.GONE
            ratingData.append("(")
            // Locale.JAPAN fixes the decimal mark. Example: score "4" becomes "(4.0)".
            ratingData.append(String.format(Locale.JAPAN, "%.1f", score.toFloat()))
            ratingData.append(")")
        }
        // The black colour and the 14 dp size cover the whole text, whichever branch built it.
        ratingData.setSpan(ForegroundColorSpan(Color.BLACK), 0, ratingData.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // 14dpをピクセルに変換
        ratingData.setSpan(
                AbsoluteSizeSpan(
                        (density * 14.0f + 0.5f).toInt()), 0,
                ratingData.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        mHeaderRatingCount.text = ratingData
    }

    private fun buildReserveCountPastMonth(clubDto: ClubDto) {
        // The count is compared as the string "0", so only that exact value hides the layout; any
        // other value, even a null one, shows the layout and is written as the text.
        if (RESERVE_COUNT_ZERO == clubDto.reserveCountPastMonth) { // 予約数0件の場合は非表示
            mReserveCountMonthLayout.visibility = View.GONE
        } else {
            mReserveCountMonthLayout.visibility = View.VISIBLE
            mReserveCountMonth.text = clubDto.reserveCountPastMonth
        }
        // KPIトラック
        mOnClubDetailListener!!.onPopularGolfSiteCatalyst(
                !(RESERVE_COUNT_ZERO == clubDto.reserveCountPastMonth))
    }

    private fun buildPhotoGallery(clubDto: ClubDto) {
        // The count text is only updated when photoCount is non-empty; otherwise the layout shows
        // whatever text it already had.
        if (clubDto.isExistPhotoGallery()) { // フォトギャラリーが登録されている場合のみ表示
            mPhotoGalleryLayout.visibility = View.VISIBLE
            if (StringUtil.isNotEmpty(clubDto.photoCount)) {
                mPhotoGalleryCount.text = "(" + clubDto.photoCount + "枚)"
            }
        } else {
            mPhotoGalleryLayout.visibility = View.GONE
        }
    }

    // Only the exact value "有" selects the green label; anything else, null included, shows the
    // gray label. The label is always made visible.
    private fun buildPractice(clubDto: ClubDto) {
        // 練習場の有無
        if (StringUtil.isNotBlank(clubDto.practice) && "有" == clubDto.practice) {
            mPracticeSpace.text = "練習場あり"
            mPracticeSpace
                    .setBackgroundResource(
                            R.color.golf_main_green)
        } else {
            mPracticeSpace.text = "練習場なし"
            mPracticeSpace.setBackgroundResource(R.color.golf_inactive_gray)
        }
        mPracticeSpace.visibility = View.VISIBLE
    }

    // Only an exact string match counts as usable; any other value, null included, falls to the NG
    // styling.
    private fun buildPointUsable(clubDto: ClubDto) {
        if ("ポイント利用可" == clubDto.pointUsable) {
            // ポイント利用できる場合
            mPointUsable.text = "ポイント利用OK"
            mPointUsable.setBackgroundResource(R.drawable.ic_green_stroke)
            mPointUsable.setTextColor(ContextCompat.getColor(context, R.color.golf_main_green))
        } else {
            // ポイント利用できない場合
            mPointUsable.text = "ポイント利用NG"
            mPointUsable.setBackgroundResource(R.drawable.ic_gray_stroke)
            mPointUsable.setTextColor(ContextCompat.getColor(context, R.color.golf_inactive_gray))
        }
    }

    // As with points, only the exact string match selects the orange styling.
    private fun buildCouponUsable(clubDto: ClubDto) {
        if ("クーポン利用OK" == clubDto.couponUsable) {
            // クーポン利用できる場合
            mCouponUsable.text = "クーポン利用OK"
            mCouponUsable.setBackgroundResource(R.drawable.ic_orange_stroke)
            mCouponUsable.setTextColor(ContextCompat.getColor(context, R.color.golf_orange))
        } else {
            // クーポン利用できない場合
            mCouponUsable.text = "クーポン利用NG"
            mCouponUsable.setBackgroundResource(R.drawable.ic_gray_stroke)
            mCouponUsable.setTextColor(ContextCompat.getColor(context, R.color.golf_inactive_gray))
        }
    }

    /**
     * 画像表示。画像パスがない場合は何もしない。
     */
    private fun photoListDrawing(context: Context, aDto: ClubDto, courseName: String) {
        // Example: 3 photos with a path give 4 pages. A non-empty list without a path adds
        // nothing, and no list with a path gives one main page through nCount 0.
        val photoList = aDto.photoList
        val path = aDto.path
        if (photoList != null && photoList.size > 0) {
            // 画像タブ設定。
            if (path != null) {
                addPicture(context, photoList.size + 1, courseName, path,
                        aDto.photoList)
            }
        } else if (path != null) {
            // 写真リストがない場合
            addPicture(context, 0, courseName, path, null)
        }
    }

    /**
     * お店の紹介
     */
    private fun descriptionDrawing(aDto: ClubDto) {
        // お店の紹介
        if (StringUtil.isEmpty(aDto.description)) {
            mDescription!!.text = "-"
            mDescriptionShort!!.text = "-"
        } else {
            mDescription!!.text = aDto.description
            mDescriptionShort!!.text = aDto.description
        }

        // 行数取得のため一旦表示
        mDescription!!.visibility = View.VISIBLE
        mDescriptionShort!!.visibility = View.VISIBLE
        // post runs after the next layout pass, when lineCount is valid. The full text is made
        // visible only long enough to be measured and is hidden again afterwards; more than 5
        // lines, for example 6, show the read-more link.
        mDescription!!.post {
            // お店の紹介のリンクを表示
            if (mDescription!!.lineCount > 5) {
                // 5行を超える場合
                mDescriptionReadMore!!.visibility = View.VISIBLE
            } else {
                mDescriptionReadMore!!.visibility = View.GONE
            }
            mDescription!!.visibility = View.GONE
        }
    }

    /**
     * アクセス
     */
    private fun accessDrawing(aDto: ClubDto, listCarAccess: List<String>) {
        // アクセス
        val context = StringBuilder() // 変数に入れて文字列連結。
        // The local StringBuilder named context shadows the field. Sections are joined by a blank
        // line: routes ["X"] plus a train entry "T" give "X", a blank line, the train label, then
        // "T" on the next line.
        if (!CollectionUtils.isEmpty(listCarAccess)) {
            context.append(
                    StringUtils
                            .join(listCarAccess, "\n\n"))
        }

        if (StringUtil.isNotEmpty(aDto.accessCar)) {
            if (0 < context.length) {
                context.append("\n\n") // もし文字があるなら、改行する
            }
            context.append(this.resources
                    .getString(R.string.ClubDetail_AccessCar)) // 自動車
            context.append("\n").append(aDto.accessCar)
        }

        if (StringUtil.isNotEmpty(aDto.accessTrain)) {
            if (0 < context.length) {
                context.append("\n\n") // もし文字があるなら、改行する
            }
            context.append(this.resources
                    .getString(R.string.ClubDetail_AccessTrain)) // 電車
            context.append("\n").append(aDto.accessTrain)
        }

        if (StringUtil.isNotEmpty(aDto.accessBus)) {
            if (0 < context.length) {
                context.append("\n\n") // もし文字があるなら、改行する
            }
            context.append(this.resources
                    .getString(R.string.ClubDetail_AccessBus)) // バス
            context.append("\n").append(aDto.accessBus)
        }

        // Only when no route and no car, train or bus text exists does the row show "-".
        if (context.isNotEmpty()) {
            mAccess!!.text = context.toString()
        } else {
            mAccess!!.text = "-"
        }
    }

    /**
     * 住所
     */
    private fun addressDrawing(aDto: ClubDto) {
        // 住所
        if (StringUtil.isEmpty(aDto.address)) {
            mAddress!!.text = "-"
        } else {
            // A null prefecture name adds nothing, so only the address is shown.
            mAddress!!.text = (aDto.prefectureName ?: "").toString() + aDto.address
        }
    }

    /**
     * 電話番号。
     */
    private fun telNoDrawing(aDto: ClubDto) {
        // 空文字以外の場合のみ表示。
        if (StringUtil.isNotEmpty(aDto.telNo)) {
            // A non-empty number is underlined and registers this view's onClick on the phone row;
            // otherwise the row's listener is cleared, so taps no longer reach onTelButton.
            val test = aDto.telNo
            // 押下処理
            val content = SpannableString(test)
            // アンダーライン
            content.setSpan(UnderlineSpan(), 0, content.length, 0)

            mTel!!.text = content
            // phoneCallにリスナーを登録。
            mPhoneCall!!.setOnClickListener(this)
        } else {
            mTel!!.text = "-"
            // 文字色を黒にする
            mTel!!.setTextColor(Color.BLACK)
            mPhoneCall!!.setOnClickListener(null)
        }
    }

    /**
     * クラブハウスオープン。情報なしの場合は「-」を表示。
     */
    private fun clubOpenDrawing(aDto: ClubDto) {
        // Each entry becomes one line in the form from～to : open～close, and lines are separated by
        // newlines; only a null list shows "-".
        val clubOpenList = aDto.clubOpenList
        if (clubOpenList != null) {
            val targetStr = StringBuilder()
            for (clubOpenDto in clubOpenList) {
                if (targetStr.isNotEmpty()) {
                    targetStr.append("\n")
                }
                if (clubOpenDto != null) {
                    targetStr.append(clubOpenDto.termFrom).append("～")
                            .append(clubOpenDto.termTo).append(" : ")
                            .append(clubOpenDto.openHm).append("～")
                            .append(clubOpenDto.closeHm)
                }
            }
            mClubOpen!!.text = targetStr
        } else {
            mClubOpen!!.text = "-"
        }
    }

    /**
     * 開業日。
     */
    private fun openDayDrawing(aDto: ClubDto) {
        // 開業日
        if (StringUtil.isEmpty(aDto.openDay)) {
            mOpenDay!!.text = "-"
        } else {
            // The raw value is read with the yyyyMMdd pattern and shown with the yyyy年M月d日 pattern
            // through JGFDateUtils.
            val openDay = JGFDateUtils.parse(aDto.openDay, "yyyyMMdd")
            mOpenDay!!.text = JGFDateUtils.format(openDay,
                    "yyyy年M月d日")
        }
        // ラウンドスタイルとカートが共になければ区切り線を非表示
        if (StringUtil.isEmpty(aDto.roundStyle) && StringUtil.isEmpty(aDto.cart)) {
            mLineOpenDay!!.visibility = View.GONE
        }
    }

    /**
     * ラウンドスタイル。情報なし非表示。
     */
    private fun roundStyleDrawing(aDto: ClubDto) {
        // ラウンドスタイル
        if (StringUtil.isEmpty(aDto.roundStyle)) {
            // The title, the value and the following divider are all hidden together; this method
            // never makes them visible again.
            mTextRoundStyleTittle!!.visibility = View.GONE
            mTextRoundStyle!!.visibility = View.GONE
            mLineRoundStyle!!.visibility = View.GONE

        } else {
            mTextRoundStyle!!.text = aDto.roundStyle
            if (StringUtil.isEmpty(aDto.cart)) {
                mLineRoundStyle!!.visibility = View.GONE
            }
        }
    }

    /**
     * カート。情報なし非表示。
     */
    private fun cartDrawing(aDto: ClubDto) {
        // カート
        if (StringUtil.isEmpty(aDto.cart)) {
            // Cart has no divider of its own, since the preceding round-style divider is already
            // hidden when the cart is empty.
            mTextCartTittle!!.visibility = View.GONE
            mTextCart!!.visibility = View.GONE
        } else {
            mTextCart!!.text = aDto.cart
        }
    }

    /**
     * レストラン。情報なし非表示。
     */
    private fun restaurantDrawing(aDto: ClubDto) {
        // レストラン
        if (StringUtil.isEmpty(aDto.restaurant)) {
            // An empty restaurant hides its title, value and divider together.
            mTextRestaurantTittle!!.visibility = View.GONE
            mTextRestaurant!!.visibility = View.GONE
            mLineRestaurant!!.visibility = View.GONE
        } else {
            mTextRestaurant!!.text = aDto.restaurant
        }
    }

    /**
     * レンタルクラブ。
     */
    private fun rentalClubDrawing(aDto: ClubDto) {
        // レンタルクラブ
        if (StringUtil.isEmpty(aDto.rentalClub)) {
            // Rental clubs always show a row with "-" as fallback; only the divider depends on
            // whether rental shoes follow.
            mTextRentalClub!!.text = "-"
        } else {
            mTextRentalClub!!.text = aDto.rentalClub
        }
        // レンタルシューズがなければ区切り線を非表示
        if (StringUtil.isEmpty(aDto.rentalShoes)) {
            mLineRentalClub!!.visibility = View.GONE
        }
    }

    /**
     * レンタルシューズ。
     */
    private fun rentalShoesDrawing(aDto: ClubDto) {
        // レンタルシューズ
        if (StringUtil.isEmpty(aDto.rentalShoes)) {
            // An empty value hides both the rental shoes title and the value.
            mTextRentalShoesTittle!!.visibility = View.GONE
            mTextRentalShoes!!.visibility = View.GONE
        } else {
            mTextRentalShoes!!.text = aDto.rentalShoes
        }
    }

    /**
     * クラブ独自情報
     */
    private fun informationDrawing(aDto: ClubDto) {
        // クラブ独自情報
        if (StringUtil.isEmpty(aDto.information)) {
            // Both the section heading and the text are hidden when there is no club information.
            mTextInformationSection!!.visibility = View.GONE
            mTextInformation!!.visibility = View.GONE
        } else {
            mTextInformation!!.text = aDto.information
        }
    }

    /**
     * ミニマップ。
     */
    private fun mapDrawing(aDto: ClubDto) {
        // The fields are reset first so stale coordinates from an earlier club cannot be reused.
        // Example: lat 35.6 with a null lng leaves longitude at 0.0, so the map layout is hidden.
        latitude = 0.0
        longitude = 0.0
        if (aDto.lat != null) {
            latitude = aDto.lat!!.toDouble()
        }
        if (aDto.lng != null) {
            longitude = aDto.lng!!.toDouble()
        }
        if ((longitude.compareTo(0.0) == 0) || (latitude.compareTo(0.0) == 0)) { // どちらかが0.0ならマップ非表示
            mapLayout!!.visibility = View.GONE
            return
        }
        try {
            // ミニマップ。
            mMapFragment!!.getMapAsync { googleMap ->
                try {
                    // The camera is centred at zoom level 10 with one marker whose snippet is the
                    // coordinate text. Scrolling, the location button and the zoom buttons are
                    // off, but pinch zoom stays on; the layout becomes visible only after all of
                    // this succeeds.
                    googleMap.mapType = GoogleMap.MAP_TYPE_NORMAL
                    val aslivicecity = LatLng(latitude, longitude)
                    googleMap.moveCamera(
                            CameraUpdateFactory.newLatLngZoom(aslivicecity, 10f))
                    val markerOption = MarkerOptions()
                    markerOption.position(aslivicecity)
                    markerOption.snippet(aslivicecity.toString())
                    googleMap.addMarker(markerOption)

                    // マップコントロールを無効化。
                    val uiSotting = googleMap.uiSettings
                    uiSotting.isScrollGesturesEnabled = false
                    uiSotting.isMyLocationButtonEnabled = false
                    uiSotting.isZoomControlsEnabled = false
                    uiSotting.isZoomGesturesEnabled = true
                    mapLayout!!.visibility = View.VISIBLE
                } catch (e: Exception) {
                    mapLayout!!.visibility = View.GONE
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        } catch (e: Exception) {
            mapLayout!!.visibility = View.GONE

            FirebaseCrashlytics.getInstance().recordException(e)
        }

    }

    /**
     * 写真URLからリサイズ指定を除去する。

     * @param photoPath 写真URL
     * @return url形式
     */
    private fun buildPhotoPath(photoPath: String): String {
        // Example with 640 and 480: "img/photoResize?w=640&h=480&id=5" loses "Resize", then
        // "w=640&h=480", giving "img/photo?&id=5", and "&spAplFg=1" is appended. A path without
        // these parts only gets the suffix.
        val minusResize = photoPath.replace("Resize", "")
        val target = PHOTO_WIDTH.toString() + "&h=" + PHOTO_HEIGHT
        return minusResize.replace("w=$target", "") + "&spAplFg=1"
    }

    // ゴルフ場詳細画面のイベントリスナー
    interface OnClubDetailListener {
        /**
         * The host implements all five callbacks; onClick, onScroll and buildReserveCountPastMonth
         * are the only callers.
         */
        fun onMapButton() // マップボタン押下

        fun onTelButton() // 電話ボタン押下

        fun onPhotoGalleryButton() // フォトギャラリーボタン押下

        /**
         * Receives true when the reserve count is anything other than "0", and is called once per
         * clubDetailWsResponse.
         */
        fun onPopularGolfSiteCatalyst(isReserveCount: Boolean) // KPIトラック

        // 縦スクロール
        fun onTabVerticalScroll(distanceY: Float)
    }

    companion object {

        // ---------------------------------
        // 定数
        // ---------------------------------
        private const val PHOTO_WIDTH = 640

        /**
         * Together with PHOTO_WIDTH this forms the "w=640&h=480" fragment that buildPhotoPath
         * removes from photo URLs.
         */
        private const val PHOTO_HEIGHT = 480
        /**
         * Compared as a string with reserveCountPastMonth, both to hide the reserve row and to
         * build the KPI flag.
         */
        private const val RESERVE_COUNT_ZERO = "0"
    }
}
