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

    /** フレームフット２を設定  */
    private fun setFrameFoot2() {
        // Only IOException is caught here, so any other exception goes to the caller.
        try {
            scorePhotoReset()
            val photoBitmap :Bitmap?
            if (croppedUri != null){
                photoBitmap = getBitmapFromUri(croppedUri!!,this)
            } else {
                photoBitmap = BitmapFactory.decodeResource(resources, R.drawable.score_photo_default_image)
            }
            scorePhotoImage.setImageBitmap(photoBitmap)

            // 画像幅から拡大倍率を取得
            val imageWidth = scorePhotoImage.layoutParams.width
            // Layout values are in a 375-wide base and are scaled by the displayed image width,
            // e.g. an image width of 750 gives a magnification of 2.0.
            val magnification = (imageWidth / 375.0f)

            // ロゴを設置
            logo7.setImageResource(R.drawable.logo_jalan_golf_orang)
            var params = logo7.layoutParams
            // The logo is 77x16 at base width, so a magnification of 2.0 gives 154x32.
            params.width = Math.round(77 * magnification)
            params.height = Math.round(16 * magnification)
            logo7.layoutParams = params
            var mlp = logo7.layoutParams as ViewGroup.MarginLayoutParams
            // Only the left and top margins are scaled; the right and bottom margins are kept.
            mlp.setMargins(Math.round(288 * magnification), Math.round(10 * magnification), mlp.rightMargin, mlp.bottomMargin)
            logo7.layoutParams = mlp

            // フレームを設置
            frame7.setImageResource(R.drawable.ashiato2)
            params = frame7.layoutParams
            params.height = Math.round(172 * magnification)
            frame7.layoutParams = params
            mlp = frame7.layoutParams as ViewGroup.MarginLayoutParams
            mlp.setMargins(mlp.leftMargin, Math.round(205 * magnification), mlp.rightMargin, mlp.bottomMargin)
            frame7.layoutParams = mlp

            // Without a DTO no text is placed, but the frame is still shown with the photo and
            // logo.
            if(mScorePhotoDto != null){
                if (StringUtil.isNotEmpty(mScorePhotoDto!!.playDate)) {
                    // playDate is expected as yyyyMMdd and is shown with the weekday.
                    val playDate = JGFDateUtils.parse(mScorePhotoDto!!.playDate, "yyyyMMdd")
                    playDate7.text = JGFDateUtils.format(playDate, "yyyy年M月d日(E)")
                    playDate7.setTextColor(Color.parseColor(selectedColor))
                    mlp = playDate7.layoutParams as ViewGroup.MarginLayoutParams
                    mlp.setMargins(Math.round(5.0f * magnification),
                        Math.round(336.0f * magnification),
                        mlp.rightMargin,
                        mlp.bottomMargin)
                    playDate7.layoutParams = mlp
                }

                if (StringUtil.isNotEmpty(mScorePhotoDto!!.clubName)) {
                    clubName7.text = mScorePhotoDto!!.clubName
                    clubName7.setTextColor(Color.parseColor(selectedColor))
                    mlp = clubName7.layoutParams as ViewGroup.MarginLayoutParams
                    mlp.setMargins(Math.round(5.0f * magnification),
                        Math.round(352.0f * magnification),
                        Math.round(106.0f * magnification),
                        mlp.bottomMargin)
                    clubName7.layoutParams = mlp
                }

                // The total label is positioned even when no total score is given, so the label
                // appears without a number.
                mlp = totalText7.layoutParams as ViewGroup.MarginLayoutParams
                mlp.setMargins(mlp.leftMargin, Math.round(292 * magnification), Math.round(37 * magnification), mlp.bottomMargin)
                totalText7.layoutParams = mlp

                if (StringUtil.isNotEmpty(mScorePhotoDto!!.totalScore)) {
                    totalScore7.text = mScorePhotoDto!!.totalScore
                    mlp = totalScore7.layoutParams as ViewGroup.MarginLayoutParams
                    mlp.setMargins(Math.round(284 * magnification), Math.round(300 * magnification),
                        Math.round( 16 * magnification), mlp.bottomMargin)
                    totalScore7.layoutParams = mlp
                }
            }
            val fl:FrameLayout? = scorePhotoLayout7
            params = fl!!.layoutParams
            // The frame is made square, with both sides set to the display width, so the scaled
            // offsets line up with the photo.
            params.width = DisplayUtil.getDisplayWidth(this)
            params.height = DisplayUtil.getDisplayWidth(this)
            scorePhotoLayout7.layoutParams = params
            scorePhotoLayout7.visibility = View.VISIBLE

        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private var mScorePhotoDto: ScorePhotoDto? = null

    private lateinit var totalText7: TextView
    private lateinit var playDate7: TextView
    private lateinit var clubName7: EllipsizingTextView
    private lateinit var totalScore7: TextView
    private lateinit var logo7: ImageView
    private lateinit var frame7: ImageView
    private lateinit var scorePhotoLayout7: FrameLayout
    private lateinit var scorePhotoImage: ImageView
    private var selectedColor: String? = null
    private var croppedUri : Uri? = null

}
