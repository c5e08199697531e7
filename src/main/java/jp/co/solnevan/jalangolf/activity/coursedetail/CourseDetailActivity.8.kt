package jp.co.solnevan.jalangolf.activity.coursedetail

import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper
import java.text.MessageFormat
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.coupon.CouponDetailActivity
import jp.co.solnevan.jalangolf.activity.coupon.CouponListActivity
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface
import jp.co.solnevan.jalangolf.activity.webpage.WebPageActivity
import jp.co.solnevan.jalangolf.adapter.RatingPastReserveRecyclerAdapter
import jp.co.solnevan.jalangolf.dto.CourseDto
import jp.co.solnevan.jalangolf.dto.CourseLayoutListDto
import jp.co.solnevan.jalangolf.dto.CourseLayoutPagerDto
import jp.co.solnevan.jalangolf.dto.HoleDto
import jp.co.solnevan.jalangolf.fragment.ratinglist.RatinglistFragment
import jp.co.solnevan.jalangolf.ui.ClubDetailLinearLayout
import jp.co.solnevan.jalangolf.ui.CourseDetailLinearLayout
import jp.co.solnevan.jalangolf.ws.dto.request.json.CouponCheckRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.CouponCheckResponseType
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FloatingCouponResponseType
import calvizo.core.util.ToastUtil

open class CourseDetailActivity : AbstractCourseDetailActivity(), ClubDetailLinearLayout.OnClubDetailListener, CourseDetailLinearLayout.OnCourseDetailListener, DialogItemClickListenerInterface, RatinglistFragment.RatingListFragmentListener, RatingPastReserveRecyclerAdapter.OnItemClickListener {

    //////////////////////////////////////////////////////////////////////////////
    // 【画面】
    //////////////////////////////////////////////////////////////////////////////
    private var mCourseDetailLinearLayout: CourseDetailLinearLayout? = null

    private lateinit var mClubDetailLinearLayout: ClubDetailLinearLayout
    private lateinit var mInflater: LayoutInflater



    //////////////////////////////////////////////////////////////////////////////
    // 【その他(画面用以外)】
    //////////////////////////////////////////////////////////////////////////////
    /** コースリスト  */
    private var mCourseLinearLayout: Boolean = false

    /** コースタイトルボタンリスト1 */
    private lateinit var mTitleButtonList1: ArrayList<View>
    /** コースタイトルボタンリスト2 */
    private lateinit var mTitleButtonList2: ArrayList<View>
    /** ヤーデージViewリスト */
    private lateinit var mYardageViewFlipperList: ArrayList<ViewFlipper?>
    /** ヤーデージの幅 */
    private var mYardageWidth: Int = 0
    /** 距離/ヤード取得フラグ */
    private var mCourseInfoParNumber: Int = 0
    /** コースレイアウト情報のレイアウトの並びのリスト(1用) */
    private lateinit var mCourseInfoTeeNumber1: ArrayList<Int>
    /** コースレイアウト情報のレイアウトの並びのリスト(2用) */
    private lateinit var mCourseInfoTeeNumber2: ArrayList<Int>
    /** グリーン数カウントリスト */
    private lateinit var mGreenCountList: ArrayList<Int>

    private var mFloatingCouponResponseType: FloatingCouponResponseType? = null
    private lateinit var mCouponCheckRequestDto: CouponCheckRequestDto

    /**
     * コールバック処理：コントローラから「クーポンチェックAPI」の実行結果を受け取る
     * @param result コントローラから受け取るレスポンス情報
     */
    private fun couponCheckCoroutinesResponse(result: CouponCheckResponseType?) {
        // If this activity has done finishing
        // コンテキストが既に終了状態の場合は処理を抜ける
        if (isFinishing) {
            // The early returns here and in the two error branches skip the reset of
            // mIsOnRFloatingCoupon at the end, so the flag stays set on those paths.
            return
        }

        // エラーチェック
        // セッションタイムアウトが発生した場合
        if (result != null && result.statusCode >= 401) {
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

        // A null result or a status other than "OK" opens nothing and only falls through to the
        // flag reset.
        if (result != null && "OK" == result.status) {

            if (result.isUsable) {

                //利用可
                if (mFloatingCouponResponseType!!.floatingCoupon != null) {

                    // The flag picks the R member coupon flow; otherwise the clCoupon web page
                    // flow is used.
                    if (this.mIsOnRFloatingCoupon) {

                        // obtainStatus "0" means not yet obtained and "1" means obtained; any
                        // other value opens no screen in this branch.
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
                            // CouponDetailActivity must read the coupon id under this same
                            // "COUPON_ID" key.
                            intent.putExtra("COUPON_ID", mCouponCheckRequestDto.couponId)
                            startActivity(intent)

                        }

                    } else {

                        val param = WebPageActivity.Param()
                        var url: String? = null
                        // If obtainStatus is neither "0" nor "1", param.url is never assigned, but
                        // the web page is still opened below.
                        if ("0" == mFloatingCouponResponseType!!.floatingCoupon?.clCoupon
                                ?.obtainStatus) {

                            //未取得の場合
                            val apiProtocol = WsSettings.getApiProtocol(applicationContext)
                            url = apiProtocol + MessageFormat.format("{0}/gccoupon/?id={1}",
                                    WsSettings.getSiteDomain(this@CourseDetailActivity),
                                    mCourseListDto!!.urlCd)
                            param.url = url

                        } else if ("1" == mFloatingCouponResponseType!!.floatingCoupon?.clCoupon
                                ?.obtainStatus) {

                            //取得済みの場合
                            val apiProtocol = WsSettings.getApiProtocol(applicationContext)
                            url = apiProtocol + MessageFormat.format(
                                    "{0}/gccoupon/{1}/{2}/",
                                    WsSettings.getSiteDomain(this@CourseDetailActivity),
                                    mFloatingCouponResponseType!!.floatingCoupon?.clCoupon
                                            ?.couponCd, mCourseListDto!!.urlCd)
                            param.url = url

                        }

                        val intent = Intent(this@CourseDetailActivity, WebPageActivity::class.java)
                        // The receiver must look up the Param extra by this same canonical class
                        // name.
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

        // Cleared on every path that reaches here, so each coupon check starts with the flag off
        // unless it is set again.
        this.mIsOnRFloatingCoupon = false

    }

    /**
     * エラーパネル
     */
    fun showErrorPanel() {

        // footerBar may be absent on this screen, so it is hidden only when present.
        if (footerBar != null) {

            footerBar!!.visibility = View.GONE

        }

        // 既にエラー画面を表示中の場合は何もしない
        if (mErrorMessagePanel.visibility == View.GONE) {

            // 進捗ダイアログ非表示
            progressDialog.dismiss()
            // This block runs only while the error panel is hidden; it becomes visible further
            // down, so repeated calls change nothing.
            mDialogBackgroundPanel.visibility = View.GONE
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

        // Inflated with no parent, so the caller decides where to attach it; the returned view is
        // not yet in any hierarchy.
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
        // Both lists are replaced on every call, so nothing carries over from the previous course.
        mCourseInfoTeeNumber2 = ArrayList()

        var hole: HoleDto
        var holeTitle: View?
        val iterator = courseDto.holeList.iterator()
        var yardageViewFlipper: ViewFlipper? = null
        var linearYardageViewFlipper1: LinearLayout? = null
        var linearYardageViewFlipper2: LinearLayout? = null
        // Counts holes across the whole course and is never reset, unlike nineCountNumber.
        var holeNumber = 0
        // Runs 1 to 9 within each nine; at 1 a new title bar and yardage flipper are built, and
        // after the 9th hole it goes back to 1.
        var nineCountNumber = 1
        var yardageWidth1 = 0
        var yardageWidth2 = 0
        var listWidth1 = 0
        var listWidth2 = 0

        val courseLayoutListDto1 = CourseLayoutListDto()

        // Nine slots, one for each hole of a nine.
        courseLayoutListDto1.setCourseLayoutList(arrayOfNulls<CourseLayoutPagerDto>(9))

        val courseLayoutListDto2 = CourseLayoutListDto()

        courseLayoutListDto2.setCourseLayoutList(arrayOfNulls<CourseLayoutPagerDto>(9))

        //////////////////////////////////////////////////////////////////////////////
        // ゴルフ場各ホールの情報を表示
        //////////////////////////////////////////////////////////////////////////////
        while (iterator.hasNext()) {

            hole = iterator.next()

            if (nineCountNumber == 1) {

                // The first green's tee list must not be empty, or this divides by zero. With
                // mYardageWidth 100 and 3 tees, each column is 33 and the last column gets 100 -
                // 33 * 2 = 34, so the columns add up to the full width.
                yardageWidth1 = mYardageWidth / hole.greenList!![0]!!.teeList!!.size
                listWidth1 = mYardageWidth - yardageWidth1 * (hole.greenList!![0]!!.teeList!!.size - 1)

                //Holeリストの中身をチェック
                if (courseDto.holeList[0].greenList!!.size > 1) {

                    // Whether a second green exists is decided from the first hole only, so every
                    // hole must have at least two greens whenever the first hole does.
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
                    // One entry per nine: 1 for two greens, 0 for a single green.
                    mGreenCountList.add(1)

                } else {

                    changeGreenTittle.visibility = View.GONE
                    changeButton1.visibility = View.GONE
                    changeButton2.visibility = View.GONE
                    val greenName = SpannableStringBuilder()
                    greenName.append(getString(R.string.course_section_green))
                    // EXCLUSIVE_EXCLUSIVE keeps the green name appended next outside the span, so
                    // only the label gets the unit text style.
                    greenName.setSpan(TextAppearanceSpan(this, R.style.GreenNameUnitTextAppearance), 0, greenName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    greenName.append(hole.greenList!![0]!!.name)
                    greenNumberText.text = greenName
                    greenNumberText.visibility = View.VISIBLE
                    mGreenCountList.add(0)

                }
                if (courseDto.holeList[0].greenList!!.size > 1) {

                    // Buttons are collected only for two-green nines, as is the flipper further
                    // down, so entries in the button lists and mYardageViewFlipperList stay at
                    // matching indexes.
                    mTitleButtonList1.add(changeButton1)
                    mTitleButtonList2.add(changeButton2)

                }
                // The title bar is added before its flipper, so each nine shows its title above
                // its yardage table.
                mCourseDetailLinearLayout!!.mCourseLinearLayout!!.addView(courseTitleText)

                // ViewFlipperを生成
                yardageViewFlipper = mInflater.inflate(R.layout.parts_coursedetail_yardage, null) as ViewFlipper

                linearYardageViewFlipper1 = yardageViewFlipper.findViewById<LinearLayout>(R.id.TheFirstGreenLinearLayout)

                linearYardageViewFlipper2 = yardageViewFlipper.findViewById<LinearLayout>(R.id.TheSecondGreenLinearLayout)

                // ヤード部分のレイアウトタイトルの生成
                //////////////////////////////////////////////////////////////////////////////
                // ヤード部分のレイアウトタイトルの生成(１)
                //////////////////////////////////////////////////////////////////////////////
                holeTitle = setHoleTitleLayout(hole, changeButton1, 0, yardageWidth1, listWidth1)
                linearYardageViewFlipper1.addView(holeTitle)

                setHoleTitleLayout(hole, changeButton1, 0, yardageWidth1, listWidth1)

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
            // linearYardageViewFlipper1 is set when nineCountNumber is 1, which the first hole
            // always reaches, so it is non-null from then on.
            linearYardageViewFlipper1!!.addView(holeTitle)
            // true fills the first-green layout DTO; the second-green call below passes false.
            setCourseLayoutParameter(courseLayoutListDto1, hole, nineCountNumber, courseDto, true)

            if (courseDto.holeList[0].greenList!!.size > 1) {

                //////////////////////////////////////////////////////////////////////////////
                // ヤード部分のレイアウト生成(２)
                //////////////////////////////////////////////////////////////////////////////
                holeTitle = setHoleLayout(hole, 1, holeNumber, yardageWidth2, listWidth2)
                linearYardageViewFlipper2!!.addView(holeTitle)
                setCourseLayoutParameter(courseLayoutListDto2, hole, nineCountNumber, courseDto, false)

            }

            // After the 9th hole of a nine, the footer, icon description, buttons and separator
            // close that nine's flipper.
            nineCountNumber++

            if (nineCountNumber > 9) {

                //////////////////////////////////////////////////////////////////////////////
                // ヤード部分のレイアウト生成(１)
                //////////////////////////////////////////////////////////////////////////////
                holeTitle = setHoleFooterLayout(0, yardageWidth1, listWidth1)
                linearYardageViewFlipper1.addView(holeTitle)

                // アイコン説明を表示
                buildIconDescription(linearYardageViewFlipper1)

                // ボタンを表示
                buildButton(linearYardageViewFlipper1, hole, courseLayoutListDto1, courseDto)

                // 区切りセパレータ
                buildSeparator(linearYardageViewFlipper1, linearPosition)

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

                    // Only two-green flippers are kept, because only those can switch between
                    // greens.
                    mYardageViewFlipperList.add(yardageViewFlipper)

                }

                // コースリストに追加
                mCourseDetailLinearLayout!!.mCourseLinearLayout!!.addView(yardageViewFlipper)
                // Starts the next nine with a new title bar and flipper.
                nineCountNumber = 1

            }

            holeNumber++

        }

    }

}
