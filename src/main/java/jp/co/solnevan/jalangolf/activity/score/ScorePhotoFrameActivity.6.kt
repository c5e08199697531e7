package jp.co.solnevan.jalangolf.activity.score

import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import java.io.IOException
import java.util.Date
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAppCompatActivity
import jp.co.solnevan.jalangolf.dto.ScorePhotoDto
import jp.co.solnevan.jalangolf.util.JGFDateUtils
import org.apache.commons.lang3.ArrayUtils
import calvizo.core.util.DisplayUtil
import calvizo.core.util.StringUtil
import calvizo.core.view.EllipsizingTextView

class ScorePhotoFrameActivity : AbstractAppCompatActivity(), View.OnClickListener {

    private var mScorePhotoDto: ScorePhotoDto? = null
    private var croppedUri: Uri? = null

    private lateinit var scorePhotoImage: ImageView
    private lateinit var logo2_1: ImageView
    private lateinit var logo2_2: ImageView
    private lateinit var playDate2: TextView
    private lateinit var clubName2: EllipsizingTextView
    private lateinit var scoreLayout2: LinearLayout
    private lateinit var frontLayout2: LinearLayout
    private lateinit var frontCourseName2: EllipsizingTextView
    private lateinit var frontTotalScore2: TextView
    private lateinit var frontTotalPutt2: TextView
    private lateinit var backLayout2: LinearLayout
    private lateinit var backCourseName2: EllipsizingTextView
    private lateinit var backTotalScore2: TextView
    private lateinit var backTotalPutt2: TextView
    private lateinit var totalLayout2: LinearLayout
    private lateinit var totalScore2: TextView
    private lateinit var totalPutt2: TextView
    private lateinit var holeNoLayout2: LinearLayout
    private val frontHoleNoArray2 = arrayOfNulls<TextView>(9)
    private val backHoleNoArray2 = arrayOfNulls<TextView>(9)
    private lateinit var frontSeparateLine2: LinearLayout
    private lateinit var backSeparateLine2: LinearLayout
    private lateinit var scoreResultLayout2: LinearLayout
    private val frontScoreResultArray2 = arrayOfNulls<TextView>(9)
    private val backScoreResultArray2 = arrayOfNulls<TextView>(9)
    private lateinit var gradient2: View
    private lateinit var scorePhotoLayout2: FrameLayout

    /** 選択された色 */
    private var selectedColor: String? = null

    /**
     * スコア写真フレーム結果を設定します。
     */
    private fun setFrameNumbers() {
        // Only IOException is caught. A failing cast, a failing Color.parseColor or a null array
        // slot below escapes this method.
        try {
            // This runs before any view is filled, so every value written below is applied after
            // it.
            scorePhotoReset()
            // With no cropped image, the bundled default picture is shown instead.
            val bitmap = when {
                // If reading the image throws IOException, the catch skips everything after this,
                // so the frame is never resized or made visible.
                croppedUri != null -> getBitmapFromUri(croppedUri!!, this)
                else -> BitmapFactory.decodeResource(
                    resources,
                    R.drawable.score_photo_default_image
                )
            }

            // Scale factor against a 375-unit design width. For example, a 750 px wide image gives
            // wSize 2.0, so the 50x35 logo below becomes 100x70 px. Every size and margin below is
            // design units times wSize.
            scorePhotoImage.setImageBitmap(bitmap)

            // 幅・高さ・余白の計算に使用する数値の算出
            val wSize = scorePhotoImage.layoutParams.width / 375.0f

            //logo2-1
            logo2_1.setImageResource(R.drawable.logo_jalan_golf)
            // The parameters are assigned back to the view because that assignment triggers a new
            // layout; changing the object alone does not.
            var layoutParams: ViewGroup.LayoutParams = logo2_1.layoutParams
            layoutParams.width = Math.round(50 * wSize)
            layoutParams.height = Math.round(35 * wSize)
            logo2_1.layoutParams = layoutParams
            // The cast needs the parent to supply MarginLayoutParams. Passing the current right
            // and bottom margins keeps them unchanged.
            var marginLayoutParams =
                logo2_1.layoutParams as ViewGroup.MarginLayoutParams
            marginLayoutParams.setMargins(
                Math.round(10 * wSize),
                Math.round(10 * wSize),
                marginLayoutParams.rightMargin,
                marginLayoutParams.bottomMargin
            )
            logo2_1.layoutParams = marginLayoutParams
            //logo2-2
            logo2_2.setImageResource(R.drawable.logo_nikukyu)
            layoutParams = logo2_2.layoutParams
            layoutParams.width = Math.round(42 * wSize)
            layoutParams.height = Math.round(37 * wSize)
            logo2_2.layoutParams = layoutParams
            marginLayoutParams =
                logo2_2.layoutParams as ViewGroup.MarginLayoutParams
            // A left margin of 323 plus the 42-unit width ends at 365, leaving the same 10 units
            // on the right that logo2_1 has on the left.
            marginLayoutParams.setMargins(
                Math.round(323 * wSize),
                Math.round(10 * wSize),
                marginLayoutParams.rightMargin,
                marginLayoutParams.bottomMargin
            )
            logo2_2.layoutParams = marginLayoutParams

            // Without a DTO, only the photo, the two logos and the square frame size are set.
            if (mScorePhotoDto != null) {
                // Empty or null fields leave the view's current text and color untouched. The same
                // holds for every field below.
                if (StringUtil.isNotEmpty(mScorePhotoDto!!.playDate)) {
                    // プレイ日形式更新
                    val targetStr: Date? = JGFDateUtils.parse(mScorePhotoDto!!.playDate, "yyyyMMdd")
                    playDate2.text = JGFDateUtils.format(targetStr, "yyyy年M月d日(E)")
                    // selectedColor must hold a string that Color.parseColor accepts, such as
                    // "#RRGGBB". This applies to every text color and line color below.
                    playDate2.setTextColor(Color.parseColor(selectedColor))

                    marginLayoutParams =
                        playDate2.layoutParams as ViewGroup.MarginLayoutParams
                    marginLayoutParams.setMargins(
                        Math.round(10 * wSize),
                        Math.round(276 * wSize),
                        marginLayoutParams.rightMargin,
                        marginLayoutParams.bottomMargin
                    )
                    playDate2.layoutParams = marginLayoutParams
                }

                if (StringUtil.isNotEmpty(mScorePhotoDto!!.clubName)) {
                    // クラブ名更新
                    clubName2.text = mScorePhotoDto!!.clubName
                    clubName2.setTextColor(Color.parseColor(selectedColor))

                    marginLayoutParams =
                        clubName2.layoutParams as ViewGroup.MarginLayoutParams
                    marginLayoutParams.setMargins(
                        Math.round(10 * wSize),
                        Math.round(291 * wSize),
                        marginLayoutParams.rightMargin,
                        marginLayoutParams.bottomMargin
                    )
                    clubName2.layoutParams = marginLayoutParams
                }

                marginLayoutParams =
                    scoreLayout2.layoutParams as ViewGroup.MarginLayoutParams
                marginLayoutParams.setMargins(
                    Math.round(10 * wSize),
                    marginLayoutParams.topMargin,
                    Math.round(10 * wSize),
                    marginLayoutParams.bottomMargin
                )
                scoreLayout2.layoutParams = marginLayoutParams

                marginLayoutParams =
                    frontLayout2.layoutParams as ViewGroup.MarginLayoutParams
                // The 5-unit right margin here and backLayout2's 5-unit left margin give a 10-unit
                // gap between the front and back blocks. Both blocks start 309 units down.
                marginLayoutParams.setMargins(
                    marginLayoutParams.leftMargin,
                    Math.round(309 * wSize),
                    Math.round(5 * wSize),
                    marginLayoutParams.bottomMargin
                )
                frontLayout2.layoutParams = marginLayoutParams

                // フロントコース名の更新
                if (StringUtil.isNotEmpty(mScorePhotoDto!!.frontCourseName)) {
                    frontCourseName2.text = mScorePhotoDto!!.frontCourseName
                    frontCourseName2.setTextColor(Color.parseColor(selectedColor))

                    // Ellipsizing is only known after measurement, so the check runs on the next
                    // layout pass.
                    frontCourseName2.viewTreeObserver.addOnGlobalLayoutListener(object :
                        ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            // コース名が省略表示されると判断したらコース名のウエイトを消して表示上の余白を解消する
                            frontCourseName2.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            // mScorePhotoDto and its frontCourseName must still be non-null when
                            // layout happens, not just when the listener is added.
                            if (checkTextEllipsize(frontCourseName2, mScorePhotoDto!!.frontCourseName!!)) {
                                // The new parameters replace the old ones, so any weight and
                                // margins set earlier on the course name are dropped. Zero weight
                                // with wrap_content sizes the name to its text.
                                val params = LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                )
                                params.weight = 0.0f
                                frontCourseName2.layoutParams = params
                            }
                        }
                    })
                }

                // フロントTOTALの更新
                if (StringUtil.isNotEmpty(mScorePhotoDto!!.frontTotalScore)) {
                    frontTotalScore2.text = mScorePhotoDto!!.frontTotalScore
                    frontTotalScore2.setTextColor(Color.parseColor(selectedColor))

                    marginLayoutParams =
                        frontTotalScore2.layoutParams as ViewGroup.MarginLayoutParams
                    marginLayoutParams.setMargins(
                        Math.round(5 * wSize),
                        marginLayoutParams.topMargin,
                        marginLayoutParams.rightMargin,
                        marginLayoutParams.bottomMargin
                    )
                    frontTotalScore2.layoutParams = marginLayoutParams
                }

                // フロントTOTALパット数の更新
                if (StringUtil.isNotEmpty(mScorePhotoDto!!.frontTotalPutt)) {
                    // The putt count is shown in parentheses after the score, for example " (36)".
                    frontTotalPutt2.text =
                        " (" + mScorePhotoDto!!.frontTotalPutt + ")"
                    frontTotalPutt2.setTextColor(Color.parseColor(selectedColor))
                }

                // バックコースのmarginを設定
                marginLayoutParams =
                    backLayout2.layoutParams as ViewGroup.MarginLayoutParams
                marginLayoutParams.setMargins(
                    Math.round(5 * wSize),
                    Math.round(309 * wSize),
                    marginLayoutParams.rightMargin,
                    marginLayoutParams.bottomMargin
                )
                backLayout2.layoutParams = marginLayoutParams

                // バックコース名の更新
                if (StringUtil.isNotEmpty(mScorePhotoDto!!.backCourseName)) {
                    backCourseName2.text = mScorePhotoDto!!.backCourseName
                    backCourseName2.setTextColor(Color.parseColor(selectedColor))

                    backCourseName2.viewTreeObserver.addOnGlobalLayoutListener(object :
                        ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            // コース名が省略表示されると判断したらコース名のウエイトを消して表示上の余白を解消する
                            backCourseName2.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            // mScorePhotoDto and its backCourseName must still be non-null at
                            // layout time.
                            if (checkTextEllipsize(backCourseName2, mScorePhotoDto!!.backCourseName!!)) {
                                val params = LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                )
                                params.weight = 0.0f
                                backCourseName2.layoutParams = params
                            }
                        }
                    })
                }

                // バックTOTALの更新
                if (StringUtil.isNotEmpty(mScorePhotoDto!!.backTotalScore)) {
                    backTotalScore2.text = mScorePhotoDto!!.backTotalScore
                    backTotalScore2.setTextColor(Color.parseColor(selectedColor))

                    marginLayoutParams =
                        backTotalScore2.layoutParams as ViewGroup.MarginLayoutParams
                    marginLayoutParams.setMargins(
                        Math.round(5 * wSize),
                        marginLayoutParams.topMargin,
                        marginLayoutParams.rightMargin,
                        marginLayoutParams.bottomMargin
                    )
                    backTotalScore2.layoutParams = marginLayoutParams
                }

                // バックTOTALパット数の更新
                if (StringUtil.isNotEmpty(mScorePhotoDto!!.backTotalPutt)) {
                    backTotalPutt2.text =
                        " (" + mScorePhotoDto!!.backTotalPutt + ")"
                    backTotalPutt2.setTextColor(Color.parseColor(selectedColor))
                }

                // トータルスコアのmarginを設定
                marginLayoutParams =
                    totalLayout2.layoutParams as ViewGroup.MarginLayoutParams
                // The total block sits above the front and back blocks, 268 units down against
                // their 309.
                marginLayoutParams.setMargins(
                    Math.round(15 * wSize),
                    Math.round(268 * wSize),
                    Math.round(10 * wSize),
                    marginLayoutParams.bottomMargin
                )
                totalLayout2.layoutParams = marginLayoutParams

                // TOTALスコアの更新
                if (StringUtil.isNotEmpty(mScorePhotoDto!!.totalScore)) {
                    totalScore2.text = mScorePhotoDto!!.totalScore
                    totalScore2.setTextColor(Color.parseColor(selectedColor))
                }

                // TOTALパット数の更新
                if (StringUtil.isNotEmpty(mScorePhotoDto!!.totalPutt)) {
                    totalPutt2.text =
                        " (" + mScorePhotoDto!!.totalPutt + ")"
                    totalPutt2.setTextColor(Color.parseColor(selectedColor))
                }

                marginLayoutParams =
                    holeNoLayout2.layoutParams as ViewGroup.MarginLayoutParams
                marginLayoutParams.setMargins(
                    Math.round(10 * wSize),
                    Math.round(334 * wSize),
                    Math.round(10 * wSize),
                    marginLayoutParams.bottomMargin
                )
                holeNoLayout2.layoutParams = marginLayoutParams

                // ホールNo(表)の更新
                if (ArrayUtils.isNotEmpty(mScorePhotoDto!!.frontHoleNo)) {
                    // The loop follows the DTO array, so it may hold at most 9 entries, and each
                    // of those slots in frontHoleNoArray2 must already hold a view.
                    for (i in mScorePhotoDto!!.frontHoleNo!!.indices) {
                        frontHoleNoArray2[i]!!.text = mScorePhotoDto!!.frontHoleNo!![i]
                        frontHoleNoArray2[i]!!.setTextColor(
                            Color.parseColor(selectedColor)
                        )
                    }
                }

                // ホールNo(裏)の更新
                if (ArrayUtils.isNotEmpty(mScorePhotoDto!!.backHoleNo)) {
                    // At most 9 entries are allowed, and the matching backHoleNoArray2 slots must
                    // be non-null.
                    for (i in mScorePhotoDto!!.backHoleNo!!.indices) {
                        backHoleNoArray2[i]!!.text = mScorePhotoDto!!.backHoleNo!![i]
                        backHoleNoArray2[i]!!.setTextColor(
                            Color.parseColor(selectedColor)
                        )
                    }
                }

                // 下線の制御(フロント)
                val FONT_LINE_HEIGHT = Math.round(1 * wSize)
                // The front line is always drawn.
                frontSeparateLine2.setBackgroundColor(Color.parseColor(selectedColor))
                val frontLineParams = frontSeparateLine2.layoutParams
                frontLineParams.width = Math.round((174 * wSize))
                frontLineParams.height = FONT_LINE_HEIGHT
                frontSeparateLine2.layoutParams = frontLineParams
                marginLayoutParams =
                    frontSeparateLine2.layoutParams as ViewGroup.MarginLayoutParams
                marginLayoutParams.setMargins(
                    Math.round(10 * wSize),
                    Math.round(351 * wSize),
                    Math.round(3 * wSize),
                    marginLayoutParams.bottomMargin
                )
                frontSeparateLine2.layoutParams = marginLayoutParams

                // 下線の制御(バック)
                if (ArrayUtils.isNotEmpty(mScorePhotoDto!!.backHoleNo)) {
                    // The back line is only drawn when back hole numbers exist.
                    backSeparateLine2.setBackgroundColor(Color.parseColor(selectedColor))
                    val backLineParams = backSeparateLine2.layoutParams
                    backLineParams.width =
                        Math.round((174 * wSize))
                    backLineParams.height = FONT_LINE_HEIGHT
                    backSeparateLine2.layoutParams = backLineParams
                    marginLayoutParams =
                        backSeparateLine2.layoutParams as ViewGroup.MarginLayoutParams
                    marginLayoutParams.setMargins(
                        Math.round(3 * wSize),
                        Math.round(351 * wSize),
                        Math.round(10 * wSize),
                        marginLayoutParams.bottomMargin
                    )
                    backSeparateLine2.layoutParams = marginLayoutParams
                }

                marginLayoutParams =
                    scoreResultLayout2.layoutParams as ViewGroup.MarginLayoutParams
                marginLayoutParams.setMargins(
                    Math.round(10 * wSize),
                    Math.round(357 * wSize),
                    Math.round(10 * wSize),
                    marginLayoutParams.bottomMargin
                )
                scoreResultLayout2.layoutParams = marginLayoutParams

                // 結果(表)の更新
                if (ArrayUtils.isNotEmpty(mScorePhotoDto!!.frontScore)) {
                    // At most 9 entries are allowed, and the matching frontScoreResultArray2 slots
                    // must be non-null.
                    for (i in mScorePhotoDto!!.frontScore!!.indices) {
                        frontScoreResultArray2[i]!!.text = mScorePhotoDto!!.frontScore!![i]
                        frontScoreResultArray2[i]!!.setTextColor(
                            Color.parseColor(selectedColor)
                        )
                    }
                }

                // 結果(裏)の更新
                if (ArrayUtils.isNotEmpty(mScorePhotoDto!!.backScore)) {
                    // At most 9 entries are allowed, and the matching backScoreResultArray2 slots
                    // must be non-null.
                    for (i in mScorePhotoDto!!.backScore!!.indices) {
                        backScoreResultArray2[i]!!.text = mScorePhotoDto!!.backScore!![i]
                        backScoreResultArray2[i]!!.setTextColor(
                            Color.parseColor(selectedColor)
                        )
                    }
                }

                // グラデーションviewの制御
                val gradientParams = gradient2.layoutParams
                // A height of 104 design units. For example, wSize 2.0 gives 208 px.
                gradientParams.height = Math.round(wSize * 104)
                gradient2.layoutParams = gradientParams
            }

            // The frame is a square whose side is the display width. This is set whether or not a
            // DTO exists.
            val layoutParams2 = scorePhotoLayout2.layoutParams
            layoutParams2.width = DisplayUtil.getDisplayWidth(this)
            // width基準のheight
            layoutParams2.height = DisplayUtil.getDisplayWidth(this)
            scorePhotoLayout2.layoutParams = layoutParams2
            // The frame only becomes visible when no IOException was thrown above.
            scorePhotoLayout2.visibility = View.VISIBLE
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
