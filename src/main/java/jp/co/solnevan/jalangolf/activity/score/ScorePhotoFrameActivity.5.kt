package jp.co.solnevan.jalangolf.activity.score

import android.graphics.Bitmap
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
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAppCompatActivity
import jp.co.solnevan.jalangolf.dto.ScorePhotoDto
import jp.co.solnevan.jalangolf.util.JGFDateUtils
import org.apache.commons.lang3.ArrayUtils
import calvizo.core.util.DisplayUtil
import calvizo.core.util.StringUtil
import calvizo.core.view.EllipsizingTextView
import java.io.IOException

class ScorePhotoFrameActivity : AbstractAppCompatActivity(), View.OnClickListener {

    // 飾り切り後Uri
    private var croppedUri: Uri? = null
    private var mScorePhotoDto: ScorePhotoDto? = null

    // 選択色
    private var selectedColor: String? = null
    private lateinit var scorePhotoImage: ImageView
    private lateinit var scorePhotoLayout1: FrameLayout
    private lateinit var logo1: ImageView
    private lateinit var playDate1: TextView
    private lateinit var clubName1: EllipsizingTextView
    private lateinit var scoreLayout1: LinearLayout
    private lateinit var frontLayout1: LinearLayout
    private lateinit var frontCourseName1: EllipsizingTextView
    private lateinit var frontTotalScore1: TextView
    private lateinit var frontTotalPutt1: TextView
    private lateinit var backLayout1: LinearLayout
    private lateinit var backCourseName1: EllipsizingTextView
    private lateinit var backTotalScore1: TextView
    private lateinit var backTotalPutt1: TextView
    private lateinit var totalLayout1: LinearLayout
    private lateinit var totalScore1: TextView
    private lateinit var totalPutt1: TextView
    private lateinit var holeNoLayout1: LinearLayout
    private lateinit var scoreResultLayout1: LinearLayout
    private lateinit var gradient1_1: View
    private lateinit var gradient1_2: View

    private lateinit var scorePhotoLayout11: FrameLayout
    private lateinit var logo11: ImageView
    private lateinit var playDate11: TextView
    private lateinit var clubName11: EllipsizingTextView
    private lateinit var totalScore11: TextView

    private lateinit var scorePhotoLayout12: FrameLayout
    private lateinit var logo12: ImageView
    private lateinit var playDate12: TextView
    private lateinit var clubName12: EllipsizingTextView

    private val frontHoleNoArray1 = arrayOfNulls<TextView>(9)
    private val backHoleNoArray1 = arrayOfNulls<TextView>(9)
    private val frontScoreResultArray1 = arrayOfNulls<TextView>(9)
    private val backScoreResultArray1 = arrayOfNulls<TextView>(9)

    private fun setFrameSymbol() {

        // Only IOException from loading the cropped image is caught. A colour string that cannot
        // be parsed or a non-numeric score symbol throws past this block.
        try {
            //フレーム１初期化
            scorePhotoReset()

            // 写真をセットする
            var bitmap: Bitmap
            // With no cropped image, the bundled default photo is shown instead.
            if (croppedUri != null) {
                bitmap = getBitmapFromUri(croppedUri!!, this)
            } else {
                //その場合はデフォ写真。デフォ写真取得。
                bitmap =
                    BitmapFactory.decodeResource(resources, R.drawable.score_photo_default_image)
            }
            scorePhotoImage.setImageBitmap(bitmap)

            // Every size and offset below is scaled from a 375-unit-wide design to the photo's
            // actual width. For example, a width of 750 px gives a ratio of 2, so the logo becomes
            // 100 x 70 px with 20 px margins. The width must already be a concrete pixel value
            // here, not a measured one.
            val ratio = scorePhotoImage.layoutParams.width / 375f
            logo1.setImageResource(R.drawable.logo_jalan_golf)
            var params = logo1.layoutParams
            params.width = Math.round(50f * ratio)
            params.height = Math.round(35f * ratio)
            logo1.layoutParams = params

            params = logo1.layoutParams
            var marginParams1 = params as ViewGroup.MarginLayoutParams
            marginParams1.setMargins(
                Math.round(10f * ratio),
                Math.round(10f * ratio),
                marginParams1.rightMargin,
                marginParams1.bottomMargin
            )
            logo1.layoutParams = marginParams1 as ViewGroup.LayoutParams

            // With no DTO, only the photo and the logo are set, and the frame is still sized and
            // shown below.
            mScorePhotoDto?.let { scorePhotoDto ->
                //プレイ日
                if (StringUtil.isNotEmpty(scorePhotoDto.playDate)) {
                    // The play date arrives as yyyyMMdd. It is shown with an unpadded month and
                    // day followed by the weekday in parentheses, in the default locale.
                    val dateFormat = "yyyyMMdd"
                    val playDate = JGFDateUtils.parse(scorePhotoDto.playDate, dateFormat)
                    val dateFormat2 = "yyyy年M月d日(E)"
                    playDate1.text = JGFDateUtils.format(playDate, dateFormat2)
                    // Every text colour comes from selectedColor, so it must hold a string
                    // Color.parseColor accepts whenever any text field is filled.
                    playDate1.setTextColor(Color.parseColor(selectedColor))
                    params = playDate1.layoutParams
                    marginParams1 = params as ViewGroup.MarginLayoutParams
                    marginParams1.setMargins(
                        Math.round(10f * ratio),
                        Math.round(276f * ratio),
                        marginParams1.rightMargin,
                        marginParams1.bottomMargin
                    )
                    playDate1.layoutParams = marginParams1 as ViewGroup.LayoutParams
                }

                //ゴルフクラブ名
                if (StringUtil.isNotEmpty(scorePhotoDto.clubName)) {
                    clubName1.text = scorePhotoDto.clubName
                    clubName1.setTextColor(Color.parseColor(selectedColor))
                    params = clubName1.layoutParams
                    marginParams1 = params as ViewGroup.MarginLayoutParams
                    marginParams1.setMargins(
                        Math.round(10f * ratio),
                        Math.round(291f * ratio),
                        marginParams1.rightMargin,
                        marginParams1.bottomMargin
                    )
                    clubName1.layoutParams = marginParams1 as ViewGroup.LayoutParams
                }

                //scoreLayout
                params = scoreLayout1.layoutParams
                marginParams1 = params as ViewGroup.MarginLayoutParams
                marginParams1.setMargins(
                    Math.round(10f * ratio),
                    marginParams1.topMargin,
                    Math.round(10f * ratio),
                    marginParams1.bottomMargin
                )
                scoreLayout1.layoutParams = marginParams1 as ViewGroup.LayoutParams

                //frontLayout
                params = frontLayout1.layoutParams
                marginParams1 = params as ViewGroup.MarginLayoutParams
                // The front block's right margin of 5 and the back block's left margin of 5 leave
                // a 10-unit gap between the two halves.
                marginParams1.setMargins(
                    marginParams1.leftMargin,
                    Math.round(309f * ratio),
                    Math.round(5f * ratio),
                    marginParams1.bottomMargin
                )
                frontLayout1.layoutParams = marginParams1 as ViewGroup.LayoutParams

                //frontCourseName
                if (StringUtil.isNotEmpty(scorePhotoDto.frontCourseName)) {
                    frontCourseName1.text = scorePhotoDto.frontCourseName
                    frontCourseName1.setTextColor(Color.parseColor(selectedColor))
                    // 省略表示される場合はweightを0に
                    frontCourseName1.viewTreeObserver.addOnGlobalLayoutListener(object :
                        ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            // The listener removes itself first so it runs once and does not fire
                            // again when its own params change trigger another layout.
                            frontCourseName1.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            if (checkTextEllipsize(
                                    frontCourseName1,
                                    mScorePhotoDto!!.frontCourseName!!
                                )
                            ) {
                                // The replacement params carry no margins, and weight 0 stops the
                                // name from stretching once it is already truncated.
                                val params =
                                    LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                    )
                                params.weight = 0f
                                frontCourseName1.layoutParams = params
                            }
                        }
                    })
                }

                //frontTotalScore
                if (StringUtil.isNotEmpty(scorePhotoDto.frontTotalScore)) {
                    frontTotalScore1.text = scorePhotoDto.frontTotalScore
                    frontTotalScore1.setTextColor(Color.parseColor(selectedColor))

                    params = frontTotalScore1.layoutParams
                    marginParams1 = params as ViewGroup.MarginLayoutParams
                    marginParams1.setMargins(
                        Math.round(5f * ratio),
                        marginParams1.topMargin,
                        marginParams1.rightMargin,
                        marginParams1.bottomMargin
                    )
                    frontTotalScore1.layoutParams = marginParams1 as ViewGroup.LayoutParams
                }
                //frontTotalPutt
                if (StringUtil.isNotEmpty(scorePhotoDto.frontTotalPutt)) {
                    // Putt counts are wrapped as " (n)". For example, "18" is shown as " (18)"
                    // next to the score.
                    frontTotalPutt1.text = " (" + scorePhotoDto.frontTotalPutt + ")"
                    frontTotalPutt1.setTextColor(Color.parseColor(selectedColor))
                }

                //backLayout
                params = backLayout1.layoutParams
                marginParams1 = params as ViewGroup.MarginLayoutParams
                marginParams1.setMargins(
                    Math.round(5f * ratio),
                    Math.round(309f * ratio),
                    marginParams1.rightMargin,
                    marginParams1.bottomMargin
                )
                backLayout1.layoutParams = marginParams1 as ViewGroup.LayoutParams

                //backCourseName
                if (StringUtil.isNotEmpty(scorePhotoDto.backCourseName)) {
                    backCourseName1.text = scorePhotoDto.backCourseName
                    backCourseName1.setTextColor(Color.parseColor(selectedColor))
                    // 省略表示される場合はweightを0に
                    backCourseName1.viewTreeObserver.addOnGlobalLayoutListener(object :
                        ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            // The listener unregisters itself before acting, for the same reason
                            // as the front course name.
                            backCourseName1.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            if (checkTextEllipsize(
                                    backCourseName1,
                                    mScorePhotoDto!!.backCourseName!!
                                )
                            ) {
                                val params =
                                    LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                    )
                                params.weight = 0f
                                backCourseName1.layoutParams = params
                            }
                        }
                    })
                }

                //backTotalScore
                if (StringUtil.isNotEmpty(scorePhotoDto.backTotalScore)) {
                    backTotalScore1.text = scorePhotoDto.backTotalScore
                    backTotalScore1.setTextColor(Color.parseColor(selectedColor))
                    params = backTotalScore1.layoutParams
                    marginParams1 = params as ViewGroup.MarginLayoutParams
                    marginParams1.setMargins(
                        Math.round(5f * ratio),
                        marginParams1.topMargin,
                        marginParams1.rightMargin,
                        marginParams1.bottomMargin
                    )
                    backTotalScore1.layoutParams = marginParams1 as ViewGroup.LayoutParams
                }

                //backTotalPutt
                if (StringUtil.isNotEmpty(scorePhotoDto.backTotalPutt)) {
                    backTotalPutt1.text = " (" + scorePhotoDto.backTotalPutt + ")"
                    backTotalPutt1.setTextColor(Color.parseColor(selectedColor))
                }

                //totalLayout
                params = totalLayout1.layoutParams
                marginParams1 = params as ViewGroup.MarginLayoutParams
                // The total block sits at 268, above the date at 276 and the club name at 291.
                // Because of that, the per-nine blocks at 309 follow the club line.
                marginParams1.setMargins(
                    Math.round(15f * ratio),
                    Math.round(268f * ratio),
                    Math.round(10f * ratio),
                    marginParams1.bottomMargin
                )
                totalLayout1.layoutParams = marginParams1 as ViewGroup.LayoutParams

                //totalScore
                if (StringUtil.isNotEmpty(scorePhotoDto.totalScore)) {
                    totalScore1.text = scorePhotoDto.totalScore
                    totalScore1.setTextColor(Color.parseColor(selectedColor))
                }

                //totalPutt
                if (StringUtil.isNotEmpty(scorePhotoDto.totalPutt)) {
                    totalPutt1.text = " (" + scorePhotoDto.totalPutt + ")"

                    totalPutt1.setTextColor(Color.parseColor(selectedColor))
                }

                //holeNoLayout
                params = holeNoLayout1.layoutParams
                marginParams1 = params as ViewGroup.MarginLayoutParams
                // Hole numbers sit at 334 and the score symbols at 357, giving each row 23 units.
                marginParams1.setMargins(
                    Math.round(10f * ratio),
                    Math.round(334f * ratio),
                    Math.round(10f * ratio),
                    marginParams1.bottomMargin
                )
                holeNoLayout1.layoutParams = marginParams1 as ViewGroup.LayoutParams

                //frontHoleNo
                if (ArrayUtils.isNotEmpty(scorePhotoDto.frontHoleNo)) {
                    for (i in scorePhotoDto.frontHoleNo!!.indices) {
                        frontHoleNoArray1[i]!!.text = scorePhotoDto.frontHoleNo!![i]
                        frontHoleNoArray1[i]!!.setTextColor(Color.parseColor(selectedColor))
                    }
                }
                //backHoleNo
                if (ArrayUtils.isNotEmpty(scorePhotoDto.backHoleNo)) {
                    for (i in scorePhotoDto.backHoleNo!!.indices) {
                        backHoleNoArray1[i]!!.text = scorePhotoDto.backHoleNo!![i]
                        backHoleNoArray1[i]!!.setTextColor(Color.parseColor(selectedColor))
                    }
                }

                //scoreResultLayout
                params = scoreResultLayout1.layoutParams
                marginParams1 = params as ViewGroup.MarginLayoutParams
                marginParams1.setMargins(
                    Math.round(10f * ratio),
                    Math.round(357f * ratio),
                    Math.round(10f * ratio),
                    marginParams1.bottomMargin
                )
                scoreResultLayout1.layoutParams = marginParams1 as ViewGroup.LayoutParams

                //スコア
                if (ArrayUtils.isNotEmpty(scorePhotoDto.frontScoreSymbol)) {
                    for (i in scorePhotoDto.frontScoreSymbol!!.indices) {
                        // Empty symbol entries are skipped and keep their reset text. Non-empty
                        // ones must parse as integers before the symbol lookup.
                        if (StringUtil.isNotEmpty(scorePhotoDto.frontScoreSymbol!![i])) {
                            frontScoreResultArray1[i]!!.text =
                                getScoreSymbol(scorePhotoDto.frontScoreSymbol!![i]!!.toInt())
                            frontScoreResultArray1[i]!!.setTextColor(Color.parseColor(selectedColor))
                        }
                    }
                }
                // The back nine follows the same rules as the front: at most 9 entries, and empty
                // ones are skipped.
                if (ArrayUtils.isNotEmpty(scorePhotoDto.backScoreSymbol)) {
                    for (i in scorePhotoDto.backScoreSymbol!!.indices) {
                        if (StringUtil.isNotEmpty(scorePhotoDto.backScoreSymbol!![i])) {
                            backScoreResultArray1[i]!!.text =
                                getScoreSymbol(scorePhotoDto.backScoreSymbol!![i]!!.toInt())
                            backScoreResultArray1[i]!!.setTextColor(Color.parseColor(selectedColor))
                        }
                    }
                }
                //gradient height
                var gradientElt1Params = gradient1_1.layoutParams
                // The 81-unit gradient is raised 23 units off the bottom, and the second gradient
                // fills exactly those 23 units beneath it.
                gradientElt1Params.height = Math.round(81f * ratio)
                gradient1_1.layoutParams = gradientElt1Params
                //gradient margin
                gradientElt1Params = gradient1_1.layoutParams
                marginParams1 = gradientElt1Params as ViewGroup.MarginLayoutParams
                marginParams1.setMargins(
                    marginParams1.leftMargin, marginParams1.topMargin,
                    marginParams1.rightMargin,
                    Math.round(23f * ratio)
                )
                gradient1_1.layoutParams = marginParams1 as ViewGroup.LayoutParams

                //gradient height
                val gradientElt2Params = gradient1_2.layoutParams
                gradientElt2Params.height = Math.round(23f * ratio)
                gradient1_2.layoutParams = gradientElt2Params
            }

            // The frame is a square as wide as the display, so the 375-unit design maps onto a
            // square photo.
            params = scorePhotoLayout1.layoutParams
            params.width = DisplayUtil.getDisplayWidth(this)
            params.height = DisplayUtil.getDisplayWidth(this)
            scorePhotoLayout1.layoutParams = params
            // The frame is made visible only after everything is filled. If the image fails to
            // load, this call leaves it unshown.
            scorePhotoLayout1.visibility = View.VISIBLE
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

}
