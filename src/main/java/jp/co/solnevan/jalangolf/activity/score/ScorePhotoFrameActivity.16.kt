package jp.co.solnevan.jalangolf.activity.score

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import java.io.IOException
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAppCompatActivity
import jp.co.solnevan.jalangolf.dto.ScorePhotoDto
import jp.co.solnevan.jalangolf.util.JGFDateUtils
import calvizo.core.util.DisplayUtil
import calvizo.core.util.StringUtil
import calvizo.core.view.EllipsizingTextView

class ScorePhotoFrameActivity: AbstractAppCompatActivity(), View.OnClickListener {

    private var mScorePhotoDto: ScorePhotoDto? = null

    private var croppedUri: Uri? = null

    private var selectedFrame: String? = null

    private var selectedColor: String? = null

    // フレーム12
    private lateinit var scorePhotoLayout12: FrameLayout
    private lateinit var gradient12: View
    private lateinit var playDate12: TextView
    private lateinit var clubName12: EllipsizingTextView
    private lateinit var logo12: ImageView

    // フレーム選択画面
    private lateinit var scorePhotoImage: ImageView
    private lateinit var thumbnailSymbol: ImageView
    private lateinit var thumbnailSymbolActive: ImageView
    private lateinit var thumbnailNumbers: ImageView
    private lateinit var thumbnailNumbersActive: ImageView
    private lateinit var thumbnailSimple1: ImageView
    private lateinit var thumbnailSimple1Active: ImageView
    private lateinit var thumbnailSimple2: ImageView
    private lateinit var thumbnailSimple2Active: ImageView
    private lateinit var thumbnailPolaroid: ImageView
    private lateinit var thumbnailPolaroidActive: ImageView
    private lateinit var thumbnailFoot1: ImageView
    private lateinit var thumbnailFoot1Active: ImageView
    private lateinit var thumbnailFoot2: ImageView
    private lateinit var thumbnailFoot2Active: ImageView
    private lateinit var thumbnailComplete: ImageView
    private lateinit var thumbnailCompleteActive: ImageView
    private lateinit var thumbnailStylish: ImageView
    private lateinit var thumbnailStylishActive: ImageView
    private lateinit var thumbnailSimplePink: ImageView
    private lateinit var thumbnailSimplePinkActive: ImageView
    private lateinit var thumbnailGreen: ImageView
    private lateinit var thumbnailGreenActive: ImageView
    private lateinit var thumbnailNoScore: ImageView
    private lateinit var thumbnailNoScoreActive: ImageView

    /**
     * Builds the photo-only frame: the background image, the logo, and optionally the play date
     * and golf course name over a gradient.
     */
    private fun setFrameNoScore() {
        try {
            // フレームへの色変更は全てリセット
            scorePhotoReset()

            // フレームの背景を設置
            val bitmap: Bitmap? = if (croppedUri != null) {
                // セットする画像データがある場合
                getBitmapFromUri(croppedUri!!, this@ScorePhotoFrameActivity)
            } else {
                // 画像データが無い場合、デフォルトの画像をセット
                BitmapFactory.decodeResource(resources, R.drawable.score_photo_default_image)
            }
            // A null bitmap clears the image instead of failing.
            scorePhotoImage.setImageBitmap(bitmap)

            // 画面のサイズごとの計算量
            val scaleFactor = scorePhotoImage.layoutParams.width / 375f

            // ロゴの設置
            logo12.setImageResource(R.drawable.logo_jalan_golf)
            var params12 = logo12.layoutParams
            // Sizes are design values for a 375-wide layout, scaled by the image view's actual
            // width. For example, a width of 750 gives a factor of 2, so the logo becomes 100 by
            // 70.
            params12.width = Math.round(50f * scaleFactor)
            params12.height = Math.round(35f * scaleFactor)
            logo12.layoutParams = params12

            // ロゴの位置の変更
            params12 = logo12.layoutParams as ViewGroup.MarginLayoutParams
            // Only the left and top margins change. The right and bottom margins already set on
            // the view are kept.
            params12.setMargins(Math.round(10f * scaleFactor), Math.round(10f * scaleFactor), params12.rightMargin, params12.bottomMargin)
            logo12.layoutParams = params12

            // Without a DTO, the text is not filled in and the gradient height is left as it was.
            if (mScorePhotoDto != null) {
                // プレイデートのセットとスタイルの設定
                if (StringUtil.isNotEmpty(mScorePhotoDto!!.playDate)) {
                    // playDate is expected in yyyyMMdd form. It is shown with the weekday in
                    // parentheses.
                    val formattedPlayDate = JGFDateUtils.parse(mScorePhotoDto!!.playDate, "yyyyMMdd")
                    playDate12.text = JGFDateUtils.format(formattedPlayDate, "yyyy年M月d日(E)")
                    // selectedColor must be a string that Color.parseColor accepts, such as
                    // "#RRGGBB". A null or malformed value throws IllegalArgumentException, which
                    // the IOException catch does not handle.
                    playDate12.setTextColor(Color.parseColor(selectedColor))
                    var layout = playDate12.layoutParams as ViewGroup.MarginLayoutParams
                    // The club name sits 16 units below the date (336 versus 352). At a factor of
                    // 2, these offsets become 672 and 704.
                    layout.setMargins(Math.round(5f * scaleFactor), Math.round(336f * scaleFactor), layout.rightMargin, layout.bottomMargin)
                    playDate12.layoutParams = layout
                }
                // ゴルフ場名のセットとスタイルの設定
                if (StringUtil.isNotEmpty(mScorePhotoDto!!.clubName)) {
                    clubName12.text = mScorePhotoDto!!.clubName
                    clubName12.setTextColor(Color.parseColor(selectedColor))
                    var layout = clubName12.layoutParams as ViewGroup.MarginLayoutParams
                    // The right margin keeps the ellipsized club name clear of the frame's right
                    // edge.
                    layout.setMargins(Math.round(5f * scaleFactor), Math.round(352f * scaleFactor), Math.round(15f * scaleFactor), layout.bottomMargin)
                    clubName12.layoutParams = layout
                }
                // グラデーションの設置
                var layoutGradient = gradient12.layoutParams
                layoutGradient.height = Math.round(141f * scaleFactor)
                gradient12.layoutParams = layoutGradient
            }

            // フレームの大きさを変更
            val scorePhotoLayout12Params: ViewGroup.LayoutParams = scorePhotoLayout12.layoutParams
            scorePhotoLayout12Params.width = DisplayUtil.getDisplayWidth(this@ScorePhotoFrameActivity)
            // The height also uses the display width, so the frame is always a square as wide as
            // the screen.
            scorePhotoLayout12Params.height = DisplayUtil.getDisplayWidth(this@ScorePhotoFrameActivity)
            scorePhotoLayout12.layoutParams = scorePhotoLayout12Params

            // 表示させる
            scorePhotoLayout12.visibility = View.VISIBLE
        } catch (error: IOException) {
            // Only an IOException is caught. The reset has already run but the frame is never made
            // visible, so the screen stays without this frame.
            error.printStackTrace()
        }
    }

    /**
     * Applies the currently selected frame again, for example after the colour changes. A null or
     * unknown key does nothing.
     */
    private fun setColorOnFrame() {
        // 選択されたフレームに対して適用
        when (selectedFrame) {
            "fr1" -> {
                setThumbnailActivate(thumbnailSymbol, thumbnailSymbolActive)
                setFrameSymbol()
            }
            "fr2" -> {
                setThumbnailActivate(thumbnailNumbers, thumbnailNumbersActive)
                setFrameNumbers()
            }
            "fr3" -> {
                setThumbnailActivate(thumbnailSimple1, thumbnailSimple1Active)
                setFrameSimple1()
            }
            "fr4" -> {
                setThumbnailActivate(thumbnailSimple2, thumbnailSimple2Active)
                setFrameSimple2()
            }
            "fr5" -> {
                setThumbnailActivate(thumbnailPolaroid, thumbnailPolaroidActive)
                setFramePolaroid()
            }
            "fr6" -> {
                setThumbnailActivate(thumbnailFoot1, thumbnailFoot1Active)
                setFrameFoot1()
            }
            "fr7" -> {
                setThumbnailActivate(thumbnailFoot2, thumbnailFoot2Active)
                setFrameFoot2()
            }
            "fr8" -> {
                setThumbnailActivate(thumbnailComplete, thumbnailCompleteActive)
                setFrameComplete()
            }
            "fr9" -> {
                setThumbnailActivate(thumbnailStylish, thumbnailStylishActive)
                setFrameStylish()
            }
            "fr10" -> {
                setThumbnailActivate(thumbnailSimplePink, thumbnailSimplePinkActive)
                setFrameSimplePink()
            }
            "fr11" -> {
                setThumbnailActivate(thumbnailGreen, thumbnailGreenActive)
                setFrameGreen()
            }
            "fr12" -> {
                setThumbnailActivate(thumbnailNoScore, thumbnailNoScoreActive)
                setFrameNoScore()
            }
        }


    }
}
