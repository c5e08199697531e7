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

    private var mScorePhotoDto: ScorePhotoDto? = null
    private lateinit var scorePhotoImage: ImageView
    private lateinit var logo5: ImageView
    private lateinit var logo6: ImageView
    private lateinit var frame5: ImageView
    private lateinit var image5: ImageView
    private lateinit var playDate5: TextView
    private lateinit var clubName5: EllipsizingTextView
    private lateinit var totalScore5: TextView
    private lateinit var scorePhotoLayout5: FrameLayout
    private var polaroidColor: String? = null
    private var croppedUri: Uri? = null

    /**
     * Lays out the polaroid frame over a blurred copy of the photo. Text views are filled only
     * when mScorePhotoDto and the matching field are present.
     */
    private fun setFramePolaroid() {
        try {
            inactivateColorWhite()
            scorePhotoReset()
            val croppedBitmap: Bitmap?
            val scorePhotoBitmap: Bitmap?
            if (croppedUri != null) {
                // Decoded twice so the blurred background and the polaroid photo each hold their
                // own bitmap.
                croppedBitmap = getBitmapFromUri(croppedUri!!, this@ScorePhotoFrameActivity)
                scorePhotoBitmap = getBitmapFromUri(croppedUri!!, this@ScorePhotoFrameActivity)
            } else {
                croppedBitmap = BitmapFactory.decodeResource(resources, R.drawable.score_photo_default_image)
                scorePhotoBitmap = BitmapFactory.decodeResource(resources, R.drawable.score_photo_default_image)
            }

            //　写真の背景
            val transformation = BlurTransform(this)
            val image1Transform = transformation.transform(croppedBitmap)
            scorePhotoImage.setImageBitmap(image1Transform)

            // Every size below is a design value for a 375-wide layout multiplied by this ratio.
            // For example, a width of 750 gives a ratio of 2.0, so the 280 image becomes 560.
            val widthRatio = scorePhotoImage.layoutParams.width / 375f

            // ロゴ
            logo5.setImageResource(R.drawable.logo_jalan_golf_gray)
            val logo5Params = logo6.layoutParams

            logo5Params.width = Math.round(66f * widthRatio)
            logo5Params.height = Math.round(14f * widthRatio)

            logo5.layoutParams = logo5Params

            val logo6Params = logo6.layoutParams as ViewGroup.MarginLayoutParams
            logo6Params.setMargins(Math.round(259f * widthRatio), Math.round(32f * widthRatio), logo6Params.rightMargin, logo6Params.bottomMargin)

            logo5.layoutParams = logo6Params

            frame5.setImageResource(R.drawable.polaroid)

            val frame5Params = frame5.layoutParams
            // The frame is 91% as wide as it is tall. At a ratio of 2.0 that gives 683 by 750.
            frame5Params.width = Math.round(375 * widthRatio * 0.91f)
            frame5Params.height = Math.round(375 * widthRatio)

            frame5.layoutParams = frame5Params

            val frame5MarginParams = frame5.layoutParams as ViewGroup.MarginLayoutParams
            frame5MarginParams.setMargins(Math.round(16f * widthRatio), Math.round(0f * widthRatio), frame5MarginParams.rightMargin, frame5MarginParams.bottomMargin)
            frame5.layoutParams = frame5MarginParams

            image5.setImageBitmap(scorePhotoBitmap)

            val image5Params = image5.layoutParams
            image5Params.width = Math.round(280f * widthRatio)
            image5Params.height = Math.round(280f * widthRatio)

            image5.layoutParams = image5Params

            val image5MarginParams = image5.layoutParams as ViewGroup.MarginLayoutParams
            image5MarginParams.setMargins(Math.round(47f * widthRatio), Math.round(23f * widthRatio), image5MarginParams.rightMargin, image5MarginParams.bottomMargin)
            image5.layoutParams = image5MarginParams

            // When the DTO is null, only the images and frame are laid out, and the text views
            // keep whatever they held.
            mScorePhotoDto?.let { scorePhotoDto ->

                // プレイ日
                if (StringUtil.isNotEmpty(scorePhotoDto.playDate)) {
                    // playDate must be in yyyyMMdd form. The output adds the weekday name in the
                    // default locale.
                    val playDate = JGFDateUtils.parse(scorePhotoDto.playDate, "yyyyMMdd")
                    playDate5.text = JGFDateUtils.format(playDate, "yyyy年M月d日(E)")
                    // polaroidColor must already hold a string Color.parseColor accepts. Anything
                    // else throws, and that exception is not caught by the IOException handler.
                    playDate5.setTextColor(Color.parseColor(polaroidColor))
                    val playDateParams = playDate5.layoutParams as ViewGroup.MarginLayoutParams
                    playDateParams.setMargins(Math.round(46f * widthRatio), Math.round(305f * widthRatio), playDateParams.rightMargin, playDateParams.bottomMargin)
                    playDate5.layoutParams = playDateParams
                }

                // クラブ名
                if (StringUtil.isNotEmpty(scorePhotoDto.clubName)) {
                    clubName5.text = scorePhotoDto.clubName
                    clubName5.setTextColor(Color.parseColor(polaroidColor))
                    val clubNameParams = clubName5.layoutParams as ViewGroup.MarginLayoutParams
                    // The 120 right margin keeps the ellipsized club name out of the score's
                    // column.
                    clubNameParams.setMargins(Math.round(46f * widthRatio), Math.round(320f * widthRatio), Math.round(120f * widthRatio), clubNameParams.bottomMargin)
                    clubName5.layoutParams = clubNameParams
                }

                // スコア
                if (StringUtil.isNotEmpty(scorePhotoDto.totalScore)) {
                    totalScore5.text = scorePhotoDto.totalScore
                    totalScore5.setTextColor(Color.parseColor(polaroidColor))
                    val totalScoreParams = totalScore5.layoutParams as ViewGroup.MarginLayoutParams
                    totalScoreParams.setMargins(totalScoreParams.leftMargin, Math.round(310f * widthRatio), Math.round(44f * widthRatio), totalScoreParams.bottomMargin)
                    totalScore5.layoutParams = totalScoreParams
                }
            }
            // イメージサイズ
            val scorePhotoLayout = scorePhotoLayout5.layoutParams
            // The container is a square whose side is the display width.
            scorePhotoLayout.width = DisplayUtil.getDisplayWidth(this@ScorePhotoFrameActivity)
            scorePhotoLayout.height = DisplayUtil.getDisplayWidth(this@ScorePhotoFrameActivity)

            scorePhotoLayout5.layoutParams = scorePhotoLayout
            // Made visible only after every step above succeeds. An exception earlier leaves its
            // visibility unchanged.
            scorePhotoLayout5.visibility = View.VISIBLE
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
