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

class ScorePhotoFrameActivity : AbstractAppCompatActivity(), View.OnClickListener {

    /**
     * スコア写真データ
     */
    private var mScorePhotoDto: ScorePhotoDto? = null

    /**
     * 背景画像
     */
    private var croppedUri: Uri? = null

    /** 選択中の色  */
    private var selectedColor: String? = null

    /**
     * スコア写真レイアウト
     */
    private lateinit var scorePhotoLayout11: FrameLayout

    /**
     * スコア写真
     */
    private lateinit var scorePhotoImage: ImageView

    /**
     * フレーム部分
     */
    private lateinit var frame11: ImageView

    /**
     * ロゴ
     */
    private lateinit var logo11: ImageView

    /**
     * プレーした日
     */
    private lateinit var playDate11: TextView

    /**
     * ゴルフ場/コース名
     */
    private lateinit var clubName11: EllipsizingTextView

    /**
     * スコア
     */
    private lateinit var totalScore11: TextView

    /**
     * 緑のフレームを適用し、各要素を写真の幅に合わせて配置する
     */
    private fun setFrameGreen() {
        try {
            scorePhotoReset()
            // 背景画像
            val bitmap: Bitmap? = if (croppedUri != null) {
                getBitmapFromUri(croppedUri!!, this)
            } else {
                // Without a cropped photo, the bundled default image is used as the background.
                BitmapFactory.decodeResource(
                    resources, R.drawable.score_photo_default_image
                )
            }

            scorePhotoImage.setImageBitmap(bitmap)
            // Positions and sizes below are in units of a 375-wide design and scaled to the
            // photo's width. For example, a 750px photo gives a scale of 2.0, so the 50x35 logo
            // becomes 100x70.
            val widthScale = scorePhotoImage.layoutParams.width / 375f
            logo11.setImageResource(R.drawable.logo_jalan_golf)

            logo11.layoutParams = logo11.layoutParams.apply {
                width = Math.round(50 * widthScale)
                height = Math.round(35 * widthScale)
            }

            (logo11.layoutParams as ViewGroup.MarginLayoutParams).apply {
                // The logo sits 316 units from the left and 10 from the top. The existing right
                // and bottom margins are kept.
                setMargins(
                    Math.round(316 * widthScale), Math.round(10 * widthScale), rightMargin, bottomMargin
                )
                logo11.layoutParams = this
            }

            frame11.setImageResource(R.drawable.green)

            frame11.layoutParams = frame11.layoutParams.apply {
                height = Math.round(127 * widthScale)
            }

            (frame11.layoutParams as ViewGroup.MarginLayoutParams).apply {
                // The green band starts 251 units down and is 127 units tall.
                setMargins(
                    leftMargin, Math.round(251 * widthScale), rightMargin, bottomMargin
                )
                frame11.layoutParams = this
            }

            // Each text field is set and positioned only when its value is non-empty. An empty
            // field is left as it was.
            mScorePhotoDto?.let { dto ->
                if (StringUtil.isNotEmpty(dto.playDate)) {
                    // playDate is stored as yyyyMMdd and shown with the year, month, day and short
                    // weekday.
                    val playDate =
                        JGFDateUtils.parse(dto.playDate, "yyyyMMdd")
                    playDate11.text = JGFDateUtils.format(
                        playDate, "yyyy年M月d日(E)"
                    )
                    // selectedColor must be a string Color.parseColor accepts. A null or malformed
                    // value throws, and only IOException is caught here.
                    playDate11.setTextColor(Color.parseColor(selectedColor))
                    (playDate11.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        setMargins(
                            Math.round(5 * widthScale),
                            Math.round(336 * widthScale),
                            rightMargin,
                            bottomMargin
                        )
                        playDate11.layoutParams = this
                    }
                }

                if (StringUtil.isNotEmpty(dto.clubName)) {
                    clubName11.text = dto.clubName
                    clubName11.setTextColor(Color.parseColor(selectedColor))
                    (clubName11.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        setMargins(
                            Math.round(5 * widthScale),
                            Math.round(352 * widthScale),
                            Math.round(15 * widthScale),
                            bottomMargin
                        )
                        clubName11.layoutParams = this
                    }
                }

                if (StringUtil.isNotEmpty(dto.totalScore)) {
                    totalScore11.text = dto.totalScore
                    totalScore11.setTextColor(Color.parseColor(selectedColor))
                    (totalScore11.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        setMargins(
                            Math.round(307 * widthScale),
                            Math.round(307 * widthScale),
                            Math.round(2 * widthScale),
                            bottomMargin
                        )
                        totalScore11.layoutParams = this
                    }
                }
            }

            // The outer layout is made square at the full display width. widthScale comes from the
            // photo view's width, not from this layout.
            scorePhotoLayout11.layoutParams.apply {
                width = DisplayUtil.getDisplayWidth(this@ScorePhotoFrameActivity)
                height = DisplayUtil.getDisplayWidth(this@ScorePhotoFrameActivity)
                scorePhotoLayout11.layoutParams = this
            }

            scorePhotoLayout11.visibility = View.VISIBLE

        } catch (e: IOException) {
            // On IOException the layout is not made visible, because visibility is set only at the
            // end of the try block.
            e.printStackTrace()
        }
    }

}
