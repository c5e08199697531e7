package jp.co.solnevan.jalangolf.activity.score

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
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
    private var selectedColor: String? = null
    private lateinit var scorePhotoImage: ImageView
    private lateinit var frame9: ImageView
    private lateinit var logo9: ImageView
    private lateinit var playDate9: TextView
    private lateinit var clubName9: EllipsizingTextView
    private lateinit var totalScore9: TextView
    private val frontScoreResultArray9: Array<TextView?> = arrayOfNulls(9)
    private val backScoreResultArray9: Array<TextView?> = arrayOfNulls(9)
    private lateinit var scorePhotoLayout9: FrameLayout
    private lateinit var scoreResultLayout9: LinearLayout

    /**
     * Lays out the photo, logo and score texts in one frame, all positioned relative to the image
     * width. Only IOException is caught, so a bad color string or a non-numeric symbol propagates
     * to the caller.
     */
    private fun setFrameStylish() {
        try {
            // 初期化
            scorePhotoReset()
            var bitmapImage: Bitmap? = null
            // A local copy lets the null check smart-cast the mutable property.
            val mCroppedUri = croppedUri
            if (mCroppedUri != null) {
                bitmapImage = getBitmapFromUri(mCroppedUri, this)
            } else {
                bitmapImage = BitmapFactory.decodeResource(resources, R.drawable.score_photo_default_image)
            }

            scorePhotoImage.setImageBitmap(bitmapImage)

            // 375pxの時との拡大率(比率)を取る
            val ratio = scorePhotoImage.layoutParams.width / 375.0f

            // ロゴをセット
            logo9.setImageResource(R.drawable.logo_jalan_golf)
            var logo9LayoutParams = logo9.layoutParams
            logo9LayoutParams.width = Math.round(50.0f * ratio)
            logo9LayoutParams.height = Math.round(35.0f * ratio)
            logo9.layoutParams = logo9LayoutParams
            // 位置の調整
            logo9LayoutParams = logo9.layoutParams as ViewGroup.MarginLayoutParams
            logo9LayoutParams.setMargins(Math.round(316.0f * ratio), Math.round(11.0f * ratio), logo9LayoutParams.rightMargin, logo9LayoutParams.bottomMargin)
            logo9.layoutParams = logo9LayoutParams

            // フレームをセット
            frame9.setImageResource(R.drawable.path)
            if (mScorePhotoDto !== null) {
                if (StringUtil.isNotEmpty(mScorePhotoDto!!.playDate)) {
                    // playDate is parsed as yyyyMMdd and shown as a Japanese date with the
                    // weekday.
                    val playDate: Date? = JGFDateUtils.parse(mScorePhotoDto!!.playDate, "yyyyMMdd")
                    val formattedPlayDate: String? = JGFDateUtils.format(playDate, "yyyy年M月d日(E)")

                    // プレー日をセット
                    playDate9.text = formattedPlayDate
                    // selectedColor must be a string Color.parseColor accepts, such as "#RRGGBB";
                    // otherwise it throws and is not caught here.
                    playDate9.setTextColor(Color.parseColor(selectedColor))
                    // 位置の調整
                    var params: ViewGroup.MarginLayoutParams? = playDate9.layoutParams as ViewGroup.MarginLayoutParams
                    params!!.setMargins(Math.round(10 * ratio), Math.round(317.0f * ratio), params.rightMargin, params.bottomMargin)
                    playDate9.setLayoutParams(params)
                }
                if (StringUtil.isNotEmpty(mScorePhotoDto!!.clubName)) {
                    // クラブ名をセット
                    clubName9.text = mScorePhotoDto!!.clubName
                    // 位置の調整
                    var clubNameParams: ViewGroup.MarginLayoutParams? = clubName9.getLayoutParams() as ViewGroup.MarginLayoutParams
                    clubNameParams!!.setMargins(Math.round(10 * ratio), Math.round(335.0f * ratio), Math.round(106 * ratio), clubNameParams.bottomMargin)
                    clubName9.setLayoutParams(clubNameParams)
                }
                if (StringUtil.isNotEmpty(mScorePhotoDto!!.totalScore)) {
                    // 合計スコアをセット
                    totalScore9.text = mScorePhotoDto!!.totalScore
                    // 位置の調整
                    var scoreParams: ViewGroup.MarginLayoutParams? = totalScore9.getLayoutParams() as ViewGroup.MarginLayoutParams
                    scoreParams!!.setMargins(scoreParams.leftMargin, Math.round(321.0f * ratio), Math.round(10 * ratio), scoreParams.bottomMargin)
                    totalScore9.setLayoutParams(scoreParams)
                }
                // 位置の調整
                var scoreResultLayoutParams: ViewGroup.MarginLayoutParams? = scoreResultLayout9.getLayoutParams() as ViewGroup.MarginLayoutParams
                scoreResultLayoutParams!!.setMargins(Math.round(10 * ratio), Math.round(357.0f * ratio), Math.round(10 * ratio), scoreResultLayoutParams.bottomMargin)
                scoreResultLayout9.setLayoutParams(scoreResultLayoutParams)

                if (ArrayUtils.isNotEmpty(mScorePhotoDto!!.frontScoreSymbol)) {
                    val frontScoreSymbol = mScorePhotoDto!!.frontScoreSymbol!!
                    // Both symbol arrays may hold at most 9 entries, matching the 9 TextViews per
                    // half, and those views must already be assigned. Empty entries are skipped,
                    // so their views keep whatever text they already had.
                    for (index in frontScoreSymbol.indices) {
                        if (StringUtil.isNotEmpty(mScorePhotoDto!!.frontScoreSymbol!![index])) {
                            // Each symbol must be an integer string, or toInt throws
                            // NumberFormatException.
                            frontScoreResultArray9.get(index)!!.text = getScoreSymbol(mScorePhotoDto!!.frontScoreSymbol!![index]!!.toInt())
                            frontScoreResultArray9.get(index)!!.setTextColor(Color.parseColor(selectedColor))
                        }
                    }
                }

                if (ArrayUtils.isNotEmpty(mScorePhotoDto!!.backScoreSymbol)) {
                    val backScoreSymbol = mScorePhotoDto!!.backScoreSymbol!!
                    for (index in backScoreSymbol.indices) {
                        if (StringUtil.isNotEmpty(mScorePhotoDto!!.backScoreSymbol!![index])) {
                            backScoreResultArray9.get(index)!!.text = getScoreSymbol(mScorePhotoDto!!.backScoreSymbol!![index]!!.toInt())
                            backScoreResultArray9.get(index)!!.setTextColor(Color.parseColor(selectedColor))
                        }
                    }
                }
            }

            val scorePhotoLayoutParams = scorePhotoLayout9.getLayoutParams()
            // Width and height both use the display width, so the frame is always a full-width
            // square.
            scorePhotoLayoutParams.width = DisplayUtil.getDisplayWidth(this)
            scorePhotoLayoutParams.height = DisplayUtil.getDisplayWidth(this)
            scorePhotoLayout9.setLayoutParams(scorePhotoLayoutParams)
            scorePhotoLayout9.setVisibility(View.VISIBLE)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
