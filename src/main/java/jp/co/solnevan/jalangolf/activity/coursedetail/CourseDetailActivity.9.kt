package jp.co.solnevan.jalangolf.activity.coursedetail

import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface
import jp.co.solnevan.jalangolf.adapter.RatingPastReserveRecyclerAdapter
import jp.co.solnevan.jalangolf.dto.ClubCourseDto
import jp.co.solnevan.jalangolf.dto.HoleDto
import jp.co.solnevan.jalangolf.fragment.ratinglist.RatinglistFragment
import jp.co.solnevan.jalangolf.ui.ClubDetailLinearLayout
import jp.co.solnevan.jalangolf.ui.CourseDetailLinearLayout
import jp.co.solnevan.jalangolf.util.DisplayUtils
import calvizo.core.util.StringUtil

/**
 * Builds each green's course table in this order: setHoleTitleLayout, then setHoleLayout for each
 * hole, then setHoleFooterLayout. The title resets the tee totals, the rows fill them, and the
 * footer reads them.
 */
class CourseDetailActivity : AbstractCourseDetailActivity(), ClubDetailLinearLayout.OnClubDetailListener, CourseDetailLinearLayout.OnCourseDetailListener, DialogItemClickListenerInterface, RatinglistFragment.RatingListFragmentListener, RatingPastReserveRecyclerAdapter.OnItemClickListener {

    private var mClubCourseDto: ClubCourseDto? = null  //WS:クラブ詳細、コース情報のレスポンスを保持したまま
    private var mCourseInfoParNumber: Int = 0
    private lateinit var mCourseInfoTeeNumber1: ArrayList<Int>
    private lateinit var mCourseInfoTeeNumber2: ArrayList<Int>
    private var mDorakonNearPinWidth: Int = 0
    private var mHoleNoWidth: Int = 0
    private var mParHeaderWidth: Int = 0
    private var mParWidth: Int = 0
    private var mTableHeight: Int = 0
    private var mTableHeightMin: Int = 0
    private var mYardageWidth: Int = 0

    /**
     * ホールタイトルを生成
     */
    private fun setHoleTitleLayout(holeDto: HoleDto, courseButton: View, greenNumber: Int, normalWidth: Int, lastWidth: Int): View {
        val dp2px = 10

        val greenTextView: TextView
        // greenNumber must be a valid index into greenList. A missing green or tee list throws.
        val dto = holeDto.greenList!![greenNumber]!!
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


        // The "No." and PAR header cells fill the full height of the title row. That row is the
        // yardage label stacked over the tee names, so these cells get mTableHeight rather than
        // mTableHeightMin.
        holeNoTitleTV.minHeight = mTableHeight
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

        ydgLayout.addView(parTitleTV, LinearLayout.LayoutParams(mYardageWidth, mTableHeightMin))

        //コース名テーブル
        val teeNameLayout = LinearLayout(this)
        teeNameLayout.orientation = LinearLayout.HORIZONTAL

        for ((count, teeDto) in dto.teeList!!.withIndex()) {

            parTitleTV = TextView(this)
            parTitleTV.gravity = Gravity.CENTER

            parTitleTV.setTextColor(resources.getColor(R.color.golf_02_main_green, theme))
            parTitleTV.text = teeDto!!.name
            parTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            parTitleTV.typeface = Typeface.DEFAULT_BOLD
            parTitleTV.setBackgroundResource(R.drawable.shape_panel_label_white)

            parTitleTV.minHeight = mTableHeightMin

            // The last tee column takes lastWidth and the others take normalWidth. The hole rows
            // and the footer follow the same rule, so their columns line up under the tee names.
            if (count + 1 == dto.teeList!!.size) {
                teeNameLayout.addView(parTitleTV, LinearLayout.LayoutParams(lastWidth, LinearLayout.LayoutParams.MATCH_PARENT))
            } else {
                teeNameLayout.addView(parTitleTV, LinearLayout.LayoutParams(normalWidth, LinearLayout.LayoutParams.MATCH_PARENT))
            }

            //項目計算のための準備
            if (greenNumber == 0) {
                // This adds one zero slot per tee name. Each hole row adds its yardage at the same
                // index, and the footer prints one cell per slot.
                mCourseInfoTeeNumber1.add(0)
            } else {
                mCourseInfoTeeNumber2.add(0)
            }
        }
        ydgLayout.addView(teeNameLayout, LinearLayout.LayoutParams(mYardageWidth, LinearLayout.LayoutParams.MATCH_PARENT))
        holeTitleLayout.addView(ydgLayout, LinearLayout.LayoutParams(mYardageWidth, LinearLayout.LayoutParams.MATCH_PARENT))


        // The title, the hole rows and the footer all get the same 10dp horizontal padding, which
        // keeps their columns aligned.
        val dipToPx = DisplayUtils.dipToPx(this, dp2px)
        holeTitleLayout.setPadding(dipToPx, 0, dipToPx, 0)

        return holeTitleLayout
    }

    /**
     * 各ホールの情報をセット
     */
    private fun setHoleLayout(holeDto: HoleDto, greenNumber: Int, i: Int, normalWidth: Int, lastWidth: Int): View {
        val dp2px = 10
        val holeNoInfoTV: TextView
        var parInfoTV: TextView

        val holeInfoLayout = LinearLayout(this)
        holeInfoLayout.orientation = LinearLayout.HORIZONTAL

        //Hole No
        holeNoInfoTV = TextView(this)
        holeNoInfoTV.gravity = Gravity.CENTER

        holeNoInfoTV.setTextColor(resources.getColor(R.color.golf_01_white, theme))
        holeNoInfoTV.text = holeDto.holeNo
        holeNoInfoTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        holeNoInfoTV.typeface = Typeface.DEFAULT_BOLD
        holeNoInfoTV.setBackgroundResource(R.drawable.shape_panel_alpha_80_green_no_under_border)

        holeInfoLayout.addView(holeNoInfoTV, LinearLayout.LayoutParams(mHoleNoWidth, mTableHeightMin))

        //Par
        parInfoTV = TextView(this)
        parInfoTV.gravity = Gravity.CENTER

        parInfoTV.setTextColor(resources.getColor(R.color.golf_01_white, theme))
        parInfoTV.text = holeDto.par
        parInfoTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        parInfoTV.typeface = Typeface.DEFAULT_BOLD
        parInfoTV.setBackgroundResource(R.drawable.shape_panel_alpha_60_green)

        holeInfoLayout.addView(parInfoTV, LinearLayout.LayoutParams(mParWidth, mTableHeightMin))

        //par合計値(メインのグリーン)から計算
        mCourseInfoParNumber += holeDto.par!!.toInt()

        //ドラコン/ニアーピン
        val dorakonNearPinLayout = LinearLayout(this)
        dorakonNearPinLayout.setBackgroundResource(R.drawable.shape_panel_alpha_60_green)

        if (StringUtil.isNotEmpty(holeDto.recommendType)) {
            val dorakonnearpinIV = ImageView(this)
            // "D" shows the dracon icon and "N" shows the nearpin icon.
            if ("D" == holeDto.recommendType) {
                dorakonnearpinIV.setBackgroundResource(R.drawable.ic_dracon)
            } else if ("N" == holeDto.recommendType) {
                dorakonnearpinIV.setBackgroundResource(R.drawable.ic_nearpin)
            }

            dorakonNearPinLayout.addView(dorakonnearpinIV, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
        dorakonNearPinLayout.gravity = Gravity.CENTER
        // This cell is added even when recommendType is empty, so the yardage columns stay aligned
        // with the header.
        holeInfoLayout.addView(dorakonNearPinLayout, LinearLayout.LayoutParams(mDorakonNearPinWidth, mTableHeightMin))

        //ヤード作成
        val dto = holeDto.greenList!![greenNumber]!!
        for ((count, teeDto) in dto.teeList!!.withIndex()) {

            parInfoTV = TextView(this)
            parInfoTV.gravity = Gravity.CENTER

            parInfoTV.setTextColor(resources.getColor(R.color.golf_51_black, theme))
            parInfoTV.text = teeDto!!.yardage
            parInfoTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)

            //控えめ色の設定
            if (i % 2 == 0) {
                parInfoTV.setBackgroundResource(R.drawable.shape_panel_alpha_10_green)
            } else {
                parInfoTV.setBackgroundResource(R.drawable.shape_panel_label_white)
            }

            if (count + 1 == dto.teeList!!.size) {
                holeInfoLayout.addView(parInfoTV, LinearLayout.LayoutParams(lastWidth, mTableHeightMin))
            } else {
                holeInfoLayout.addView(parInfoTV, LinearLayout.LayoutParams(normalWidth, mTableHeightMin))
            }

            //項目計算のための準備
            if (greenNumber == 0) {
                // The slot at count must already exist. setHoleLayout must therefore run after
                // setHoleTitleLayout for the same green, and each hole needs no more tees than the
                // title green. Otherwise this index throws. A non-numeric yardage makes toInt()
                // throw.
                var teeNumber = mCourseInfoTeeNumber1[count]
                teeNumber += teeDto.yardage!!.toInt()
                mCourseInfoTeeNumber1[count] = teeNumber
            } else {
                var teeNumber = mCourseInfoTeeNumber2[count]
                teeNumber += teeDto.yardage!!.toInt()
                mCourseInfoTeeNumber2[count] = teeNumber
            }
        }


        val dipToPx = DisplayUtils.dipToPx(this, dp2px)
        holeInfoLayout.setPadding(dipToPx, 0, dipToPx, 0)

        return holeInfoLayout
    }

    private fun setHoleFooterLayout(greenNumber: Int, normalWidth: Int, lastWidth: Int): View {
        val dp2px = 10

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

        footerTitleLayout.addView(sumTitleTV, LinearLayout.LayoutParams(mHoleNoWidth, mTableHeightMin))

        //Par
        val parTV = TextView(this)
        parTV.gravity = Gravity.CENTER
        parTV.setTextColor(resources.getColor(R.color.golf_01_white, theme))

        //レスポンスから算出
        val greenCountStr = mClubCourseDto!!.greenCount!!.replace("グリーン", "")
        val parSum: Int
        if ("0" == greenCountStr) {
            // レスポンスデータが無いときに　Div by zeroの可能性が出てくるのでガード
            parSum = mCourseInfoParNumber
        } else {
            // mCourseInfoParNumber grows on every setHoleLayout call, for every green, so it is
            // divided by the green count to get one green's par. For example, two greens of par 72
            // give 144, and "2グリーン" becomes "2", so the footer shows 72.
            parSum = mCourseInfoParNumber / greenCountStr.toInt()
        }

        parTV.text = parSum.toString()
        parTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        parTV.typeface = Typeface.DEFAULT_BOLD
        parTV.setBackgroundResource(R.drawable.shape_panel_alpha_60_green_no_border_left)

        footerTitleLayout.addView(parTV, LinearLayout.LayoutParams(mParHeaderWidth, mTableHeightMin))

        if (greenNumber == 0) {
            // Green 0 uses the first totals list, and any other greenNumber uses the second.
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
        // One cell is created per counted tee. An empty list leaves only the total label and par
        // cells.
        for ((count, value) in courseInfoTeeNumber.withIndex()) {
            // ティーごとの合計ヤードを表示
            teeYardageTV = TextView(this)
            teeYardageTV.gravity = Gravity.CENTER
            teeYardageTV.setTextColor(resources.getColor(R.color.golf_02_main_green, theme))
            teeYardageTV.text = value.toString()
            teeYardageTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            teeYardageTV.typeface = Typeface.DEFAULT_BOLD
            teeYardageTV.setBackgroundResource(R.drawable.shape_panel_label_white_bottom_right_border)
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
        // A button's position in titleButtonList is the green index passed to changeGreen. Only
        // the first matching button is used.
        for ((count, button) in titleButtonList.withIndex()) {
            if (v == button) {
                changeGreen(count)
                break
            }
        }
    }

    //フォトギャラリーボタンのクリック処理
    private fun onClickPhotoGalleryButton(v: View) {
        if (v.id == R.id.id_photo_gallery_button) {
            // The button's tag under key_photo_gallery_button must be a non-null String, or this
            // cast throws.
            val courseId = v.getTag(R.id.key_photo_gallery_button) as String
            moveToPhotoGallery(courseId)
        }
    }

    //WS:クラブ詳細レスポンス受信後の初期化
    private fun initClubDetailWsResponse() {
        // When opened through app indexing on tab 0, this selects the detail tab once and clears
        // the flag, so later responses take the normal path.
        if (isAppIndexing && appIndexingTab == 0) { //appindexing対策

            detailRadioBtn.isChecked = true
            mRadioButtonClickNo = 0

            isAppIndexing = false
        } else if (mRadioButtonClickNo == 0) {

            // This branch only runs while mRadioButtonClickNo is 0. Setting it to 1 keeps later
            // responses from switching the content again.
            detailRadioBtn.isChecked = true
            mRadioButtonClickNo = 1
            onChangeContentSwitcher(0)
        }
    }
}
