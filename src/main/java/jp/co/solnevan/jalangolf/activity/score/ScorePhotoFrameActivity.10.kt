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
import java.io.IOException

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAppCompatActivity
import jp.co.solnevan.jalangolf.dto.ScorePhotoDto
import jp.co.solnevan.jalangolf.util.JGFDateUtils

import org.apache.commons.lang3.ArrayUtils

import calvizo.core.util.DisplayUtil
import calvizo.core.util.StringUtil
import calvizo.core.view.EllipsizingTextView

/**
 * Lays out a score photo frame whose score texts and lines are drawn in the selected color over
 * the chosen photo.
 */
class ScorePhotoFrameActivity : AbstractAppCompatActivity(), View.OnClickListener {
    // 選択スコアフレーム情報
    private var mScorePhotoDto: ScorePhotoDto? = null
    // 選択した色
    private var selectedColor: String? = null

    // レイアウトカット後の画像Uri
    private var croppedUri: Uri? = null

    // スコア写真フレームのレイアウト
    private lateinit var scorePhotoImage: ImageView
    private lateinit var logo6: ImageView
    private lateinit var frame6: ImageView
    private lateinit var playDate6: TextView
    private lateinit var clubName6: EllipsizingTextView
    private lateinit var scoreLayout6: LinearLayout
    private lateinit var frontLayout6: LinearLayout
    private lateinit var frontCourseName6: EllipsizingTextView
    private lateinit var frontTotalScore6: TextView
    private lateinit var backLayout6: LinearLayout
    private lateinit var backCourseName6: EllipsizingTextView
    private lateinit var backTotalScore6: TextView
    private lateinit var totalScore6: TextView
    private lateinit var holeNoLayout6: LinearLayout
    /**
     * Nine slots per half. Entries stay null until views are bound to them.
     */
    private val frontHoleNoArray6 = arrayOfNulls<TextView>(9)
    private val backHoleNoArray6 = arrayOfNulls<TextView>(9)
    private lateinit var frontSeparateLine6: LinearLayout
    private lateinit var backSeparateLine6: LinearLayout
    private lateinit var scoreResultLayout6: LinearLayout
    private val frontScoreResultArray6 = arrayOfNulls<TextView>(9)
    private val backScoreResultArray6 = arrayOfNulls<TextView>(9)
    private lateinit var gradient6: View
    private lateinit var scorePhotoLayout6: FrameLayout

    /**
     * スコア写真フレーム（足跡）用
     */
    private fun setFrameFoot1() {
        // Only IOException is caught. A bad color string, a non-numeric score symbol or a failed
        // margin cast will propagate out of this method.
        try {
            scorePhotoReset()
            //写真ファイルを読み込み設定
            val bitmap: Bitmap?
            if (croppedUri != null) {
                bitmap = getBitmapFromUri(croppedUri!!, this)
            } else {
                // デフォルト画像
                bitmap = BitmapFactory.decodeResource(
                    resources,
                    R.drawable.score_photo_default_image
                )
            }
            // A null bitmap clears the image rather than failing.
            scorePhotoImage.setImageBitmap(bitmap)
            // Every size and offset below is in units of a 375-wide design, scaled by the photo's
            // width. For example, a width of 750 gives 2.0, so the 77 by 16 logo becomes 154 by
            // 32. The image's layout width must already be a pixel value here, not a match or wrap
            // constant.
            val magnification = (scorePhotoImage.layoutParams.width / 375.0f)

            //ロゴの設定
            logo6.setImageResource(R.drawable.logo_jalan_golf_orang)
            var layoutParams = logo6.layoutParams
            layoutParams.width = Math.round(77.0f * magnification)
            layoutParams.height = Math.round(16.0f * magnification)
            logo6.layoutParams = layoutParams
            // The cast requires the parent to give MarginLayoutParams. Reassigning layoutParams
            // afterwards makes the view request a new layout, because editing the params in place
            // does not.
            var marginLayoutParams: ViewGroup.MarginLayoutParams = logo6.layoutParams as ViewGroup.MarginLayoutParams
            marginLayoutParams.setMargins(
                Math.round(288.0f * magnification),
                Math.round(10.0f * magnification),
                marginLayoutParams.rightMargin,
                marginLayoutParams.bottomMargin
            )
            logo6.layoutParams = marginLayoutParams

            //足跡の設定
            frame6.setImageResource(R.drawable.ashiato_1)
            layoutParams = frame6.layoutParams
            layoutParams.width = Math.round(75.0f * magnification)
            layoutParams.height = Math.round(119.0f * magnification)
            frame6.layoutParams = layoutParams
            marginLayoutParams = frame6.layoutParams as ViewGroup.MarginLayoutParams
            marginLayoutParams.setMargins(
                Math.round(290.0f * magnification),
                Math.round(31.0f * magnification), marginLayoutParams.rightMargin,
                marginLayoutParams.bottomMargin
            )
            frame6.layoutParams = marginLayoutParams

            // スコアフレームが利用可能か
            if (mScorePhotoDto != null) {
                // プレイ日の設定
                if (StringUtil.isNotEmpty(mScorePhotoDto!!.playDate)) {
                    // playDate is parsed as yyyyMMdd and shown with the short day-of-week name.
                    val date = JGFDateUtils.parse(mScorePhotoDto!!.playDate, "yyyyMMdd")
                    playDate6.text = JGFDateUtils.format(date, "yyyy年M月d日(E)")
                    playDate6.setTextColor(Color.parseColor(selectedColor))
                    marginLayoutParams = playDate6.layoutParams as ViewGroup.MarginLayoutParams
                    marginLayoutParams.setMargins(
                        Math.round(5.0f * magnification),
                        Math.round(262.0f * magnification), marginLayoutParams.rightMargin,
                        marginLayoutParams.bottomMargin
                    )
                    playDate6.layoutParams = marginLayoutParams
                }
                // クラブ名の設定
                if (StringUtil.isNotEmpty(mScorePhotoDto!!.clubName)) {
                    clubName6.text = mScorePhotoDto!!.clubName
                    clubName6.setTextColor(Color.parseColor(selectedColor))
                    marginLayoutParams = clubName6.layoutParams as ViewGroup.MarginLayoutParams
                    marginLayoutParams.setMargins(
                        Math.round(5.0f * magnification),
                        Math.round(278.0f * magnification), marginLayoutParams.rightMargin,
                        marginLayoutParams.bottomMargin
                    )
                    clubName6.layoutParams = marginLayoutParams
                }
                //スコア表の位置設定
                marginLayoutParams = scoreLayout6.layoutParams as ViewGroup.MarginLayoutParams
                // The table is inset by 10 units on each side, leaving 355 units for its columns.
                marginLayoutParams.setMargins(
                    Math.round(10.0f * magnification),
                    marginLayoutParams.topMargin,
                    Math.round(10.0f * magnification),
                    marginLayoutParams.bottomMargin
                )
                scoreLayout6.layoutParams = marginLayoutParams
                //front
                marginLayoutParams = frontLayout6.layoutParams as ViewGroup.MarginLayoutParams
                // The front block sits 292 units down with a 5-unit right gap. The back block uses
                // the same top and a 5-unit left gap.
                marginLayoutParams.setMargins(
                    marginLayoutParams.leftMargin, Math.round(292.0f * magnification),
                    Math.round(5.0f * magnification), marginLayoutParams.bottomMargin
                )
                frontLayout6.layoutParams = marginLayoutParams
                if (StringUtil.isNotEmpty(mScorePhotoDto!!.frontCourseName)) {
                    frontCourseName6.text = mScorePhotoDto!!.frontCourseName

                    // レイアウトが反映された後にリスナーを設定
                    frontCourseName6.getViewTreeObserver()
                        .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                            // The listener removes itself first so the check runs after one layout
                            // pass only. It reads mScorePhotoDto when that pass runs, not when it
                            // was registered, so the field must still be non-null then.
                            override
                            fun onGlobalLayout() {
                                // 一度だけ実行するためにリスナーを削除
                                frontCourseName6.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this)
                                //front 省略処理
                                if (checkTextEllipsize(
                                        frontCourseName6,
                                        mScorePhotoDto!!.frontCourseName!!
                                    )
                                ) {
                                    // When the name is truncated, its layout params are replaced
                                    // with wrap-content and weight 0. This drops any margins it
                                    // had and assumes the parent is a LinearLayout.
                                    val frontLayoutParams =
                                        LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.WRAP_CONTENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT
                                        )
                                    frontLayoutParams.weight = 0f
                                    frontCourseName6.layoutParams = frontLayoutParams
                                }
                            }
                        })
                }
                // Only the left margin is scaled. The other margins keep their current values.
                if (StringUtil.isNotEmpty(mScorePhotoDto!!.frontTotalScore)) {
                    frontTotalScore6.text = mScorePhotoDto!!.frontTotalScore
                    marginLayoutParams = frontTotalScore6.layoutParams as ViewGroup.MarginLayoutParams
                    marginLayoutParams.setMargins(
                        Math.round(5.0f * magnification),
                        marginLayoutParams.topMargin, marginLayoutParams.rightMargin,
                        marginLayoutParams.bottomMargin
                    )
                    frontTotalScore6.layoutParams = marginLayoutParams
                }

                //back
                marginLayoutParams = backLayout6.layoutParams as ViewGroup.MarginLayoutParams
                marginLayoutParams.setMargins(
                    Math.round(5.0f * magnification),
                    Math.round(292.0f * magnification), marginLayoutParams.rightMargin,
                    marginLayoutParams.bottomMargin
                )
                backLayout6.layoutParams = marginLayoutParams
                if (StringUtil.isNotEmpty(mScorePhotoDto!!.backCourseName)) {
                    backCourseName6.text = mScorePhotoDto!!.backCourseName
                    // レイアウトが反映された後にリスナーを設定
                    backCourseName6.getViewTreeObserver()
                        .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                            override
                            fun onGlobalLayout() {
                                // 一度だけ実行するためにリスナーを削除
                                backCourseName6.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this)
                                //back 省略処理
                                if (checkTextEllipsize(
                                        backCourseName6,
                                        mScorePhotoDto!!.backCourseName!!
                                    )
                                ) {
                                    val backLayoutParams =
                                        LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.WRAP_CONTENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT
                                        )
                                    backLayoutParams.weight = 0f
                                    backCourseName6.layoutParams = backLayoutParams
                                }
                            }
                        })
                }
                if (StringUtil.isNotEmpty(mScorePhotoDto!!.backTotalScore)) {
                    backTotalScore6.text = mScorePhotoDto!!.backTotalScore
                    marginLayoutParams = backTotalScore6.layoutParams as ViewGroup.MarginLayoutParams
                    marginLayoutParams.setMargins(
                        Math.round(5.0f * magnification),
                        marginLayoutParams.topMargin, marginLayoutParams.rightMargin,
                        marginLayoutParams.bottomMargin
                    )
                    backTotalScore6.layoutParams = marginLayoutParams
                }
                //total
                if (StringUtil.isNotEmpty(mScorePhotoDto!!.totalScore)) {
                    totalScore6.text = mScorePhotoDto!!.totalScore
                    marginLayoutParams = totalScore6.layoutParams as ViewGroup.MarginLayoutParams
                    marginLayoutParams.setMargins(
                        marginLayoutParams.leftMargin,
                        Math.round(242.0f * magnification),
                        Math.round(7.0f * magnification),
                        marginLayoutParams.bottomMargin
                    )
                    totalScore6.layoutParams = marginLayoutParams
                }

                //各ホールNoの設定
                marginLayoutParams = holeNoLayout6.layoutParams as ViewGroup.MarginLayoutParams
                marginLayoutParams.setMargins(
                    Math.round(10.0f * magnification),
                    Math.round(331.0f * magnification),
                    Math.round(10.0f * magnification),
                    marginLayoutParams.bottomMargin
                )
                holeNoLayout6.layoutParams = marginLayoutParams
                if (ArrayUtils.isNotEmpty(mScorePhotoDto!!.frontHoleNo)) {
                    for (i in mScorePhotoDto!!.frontHoleNo!!.indices) {
                        // The view arrays have nine slots. A DTO array longer than nine throws,
                        // and each slot used must already be bound to a view.
                        frontHoleNoArray6[i]!!.text = mScorePhotoDto!!.frontHoleNo!![i]
                        frontHoleNoArray6[i]!!.setTextColor(Color.parseColor(selectedColor))
                    }
                }
                if (ArrayUtils.isNotEmpty(mScorePhotoDto!!.backHoleNo)) {
                    for (i in mScorePhotoDto!!.backHoleNo!!.indices) {
                        backHoleNoArray6[i]!!.text = mScorePhotoDto!!.backHoleNo!![i]
                        backHoleNoArray6[i]!!.setTextColor(Color.parseColor(selectedColor))
                    }
                }

                // This runs whenever the DTO is present, so selectedColor must hold a string
                // Color.parseColor accepts, such as "#RRGGBB", before this point.
                frontSeparateLine6.setBackgroundColor(Color.parseColor(selectedColor))
                var parameter = frontSeparateLine6.layoutParams
                // Each separator takes 174 units. Front: 10 left + 174 + 3 right = 187. Back: 3
                // left + 174 + 10 right = 187. Together that is 374 of the 375-unit width.
                parameter.width = Math.round(174.0f * magnification)
                // The 1-unit height rounds to 0 when magnification is below 0.5.
                parameter.height = Math.round(1.0f * magnification)
                frontSeparateLine6.layoutParams = parameter
                marginLayoutParams = frontSeparateLine6.layoutParams as ViewGroup.MarginLayoutParams
                marginLayoutParams.setMargins(
                    Math.round(10.0f * magnification),
                    Math.round(349.0f * magnification),
                    Math.round(3.0f * magnification),
                    marginLayoutParams.bottomMargin
                )
                frontSeparateLine6.layoutParams = marginLayoutParams
                // The back separator is styled only when back hole numbers exist. The front
                // separator is styled whenever the DTO is present.
                if (ArrayUtils.isNotEmpty(mScorePhotoDto!!.backHoleNo)) {
                    backSeparateLine6.setBackgroundColor(Color.parseColor(selectedColor))
                    parameter = backSeparateLine6.layoutParams
                    parameter.width = Math.round(174.0f * magnification)
                    parameter.height = Math.round(1.0f * magnification)
                    backSeparateLine6.layoutParams = parameter
                    marginLayoutParams = backSeparateLine6.layoutParams as ViewGroup.MarginLayoutParams
                    marginLayoutParams.setMargins(
                        Math.round(3.0f * magnification),
                        Math.round(349.0f * magnification),
                        Math.round(10.0f * magnification),
                        marginLayoutParams.bottomMargin
                    )
                    backSeparateLine6.layoutParams = marginLayoutParams
                }
                marginLayoutParams = scoreResultLayout6.layoutParams as ViewGroup.MarginLayoutParams
                marginLayoutParams.setMargins(
                    Math.round(10.0f * magnification),
                    Math.round(352.0f * magnification),
                    Math.round(10.0f * magnification),
                    marginLayoutParams.bottomMargin
                )
                scoreResultLayout6.layoutParams = marginLayoutParams

                if (ArrayUtils.isNotEmpty(mScorePhotoDto!!.frontScoreSymbol)) {
                    for (i in mScorePhotoDto!!.frontScoreSymbol!!.indices) {
                        // Empty symbols are skipped and leave that cell's current text. Non-empty
                        // ones must parse as Int or toInt throws.
                        if (StringUtil.isNotEmpty(mScorePhotoDto!!.frontScoreSymbol!![i])) {
                            frontScoreResultArray6[i]!!.text =
                                getScoreSymbol(mScorePhotoDto!!.frontScoreSymbol!![i]!!.toInt())
                            frontScoreResultArray6[i]!!.setTextColor(Color.parseColor(selectedColor))
                        }
                    }
                }
                if (ArrayUtils.isNotEmpty(mScorePhotoDto!!.backScoreSymbol)) {
                    for (i in mScorePhotoDto!!.backScoreSymbol!!.indices) {
                        if (StringUtil.isNotEmpty(mScorePhotoDto!!.backScoreSymbol!![i])) {
                            backScoreResultArray6[i]!!.text =
                                getScoreSymbol(mScorePhotoDto!!.backScoreSymbol!![i]!!.toInt())
                            backScoreResultArray6[i]!!.setTextColor(Color.parseColor(selectedColor))
                        }
                    }
                }
                var gradientParams =
                    gradient6.layoutParams
                // The gradient height is 141 units of the design width.
                gradientParams.height = Math.round(141.0f * magnification)
                gradient6.layoutParams = gradientParams
            }
            // The frame is sized and shown even when mScorePhotoDto is null, in which case only
            // the photo, logo and footprint are laid out.
            val frameLayoutParams = scorePhotoLayout6.layoutParams
            //幅 = 画面幅
            frameLayoutParams.width = DisplayUtil.getDisplayWidth(this)
            //高さ = 画面幅   正方形にするため
            frameLayoutParams.height = DisplayUtil.getDisplayWidth(this)
            scorePhotoLayout6.layoutParams = frameLayoutParams
            scorePhotoLayout6.visibility = View.VISIBLE
        } catch (e: IOException) {
            // An IOException skips everything after the bitmap load, so the frame is not made
            // visible on this path.
            e.printStackTrace()
        }
    }

}
