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
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAppCompatActivity
import jp.co.solnevan.jalangolf.dto.ScorePhotoDto
import jp.co.solnevan.jalangolf.util.JGFDateUtils
import org.apache.commons.lang3.ArrayUtils
import calvizo.core.util.DisplayUtil
import calvizo.core.util.StringUtil
import calvizo.core.view.EllipsizingTextView

class ScorePhotoFrameActivity : AbstractAppCompatActivity(), View.OnClickListener {

    // 表示色
    private var selectedColor: String? = null

    // クロップした画像URI
    private var croppedUri: Uri? = null

    // スコア写真データ
    private var mScorePhotoDto: ScorePhotoDto? = null

    // 日付
    private lateinit var playDate8: TextView
    // クラブ名
    private lateinit var clubName8: EllipsizingTextView
    // テンプレート
    private lateinit var frame8: ImageView
    // グラデーション
    private lateinit var gradient8: View
    // スコア写真格納レイアウト
    private lateinit var scorePhotoLayout8: FrameLayout
    // スコア写真
    private lateinit var scorePhotoImage: ImageView
    // スコアレイアウト
    private lateinit var scoreResultLayout8: LinearLayout
    // TOTALスコア
    private lateinit var totalScore8: TextView
    // 前半スコア
    private val frontScoreResultArray8 = arrayOfNulls<TextView>(9)
    // 後半スコア
    private val backScoreResultArray8 = arrayOfNulls<TextView>(9)

    private fun setFrameComplete() {

        // IOException is the only failure handled here. A bad color string, an unparseable date or
        // a non-numeric symbol throws out of this method.
        try {

            // リセット処理
            scorePhotoReset()

            // 画像の決定
            val bitmap: Bitmap = croppedUri?.let {
                getBitmapFromUri(it, this@ScorePhotoFrameActivity)
            } ?: run {
                // Used when no cropped image has been chosen.
                BitmapFactory.decodeResource(resources, R.drawable.score_photo_default_image)
            }

            // 画像をセット
            scorePhotoImage.setImageBitmap(bitmap)

            // 倍率計算
            val multiple = scorePhotoImage.layoutParams.width / 375f

            // フレーム設定
            frame8.setImageResource(R.drawable.complete)
            var layoutParams: ViewGroup.LayoutParams = frame8.layoutParams
            layoutParams.width = Math.round(101 * multiple)
            layoutParams.height = Math.round(121 * multiple)
            // Assigning the params back makes the view lay itself out again with the new size.
            frame8.layoutParams = layoutParams

            // フレームレイアウト設定
            layoutParams = frame8.layoutParams
            (layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                Math.round(5 * multiple),
                Math.round(5 * multiple),
                layoutParams.rightMargin,
                layoutParams.bottomMargin
            )
            frame8.layoutParams = layoutParams

            // プレイデータがある場合
            if (mScorePhotoDto != null) {
                // 日付
                if (StringUtil.isNotEmpty(mScorePhotoDto!!.playDate)) {
                    // playDate must be in yyyyMMdd form. The weekday in the output follows the
                    // default locale.
                    playDate8.text = JGFDateUtils.format(
                        JGFDateUtils.parse(
                            mScorePhotoDto!!.playDate,
                            "yyyyMMdd"
                        ),
                        "yyyy年M月d日(E)"
                    )
                    // selectedColor must be a color string that Color.parseColor accepts.
                    playDate8.setTextColor(Color.parseColor(selectedColor))
                    layoutParams = playDate8.layoutParams
                    (layoutParams as ViewGroup.MarginLayoutParams).setMargins(Math.round(5 * multiple), Math.round(318 * multiple), layoutParams.rightMargin, layoutParams.bottomMargin)
                    playDate8.layoutParams = layoutParams
                }

                // クラブ名
                if (StringUtil.isNotEmpty(mScorePhotoDto!!.clubName)) {
                    clubName8.text = mScorePhotoDto!!.clubName
                    clubName8.setTextColor(Color.parseColor(selectedColor))
                    layoutParams = clubName8.layoutParams
                    (layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                        Math.round(5 * multiple),
                        Math.round(334 * multiple),
                        layoutParams.rightMargin,
                        layoutParams.bottomMargin
                    )
                    clubName8.layoutParams = layoutParams
                }

                // TOTALスコア
                if (StringUtil.isNotEmpty(mScorePhotoDto!!.totalScore)) {
                    totalScore8.text = mScorePhotoDto!!.totalScore
                    layoutParams = totalScore8.layoutParams.apply {
                        (this as ViewGroup.MarginLayoutParams).setMargins(
                            Math.round(15 * multiple),
                            Math.round(305 * multiple),
                            Math.round(5 * multiple),
                            (this as ViewGroup.MarginLayoutParams).bottomMargin
                        )
                    }
                    totalScore8.layoutParams = layoutParams
                }

                // スコアレイアウト
                layoutParams =
                    scoreResultLayout8.layoutParams.apply {
                        (this as ViewGroup.MarginLayoutParams).setMargins(
                            Math.round(
                                10 * multiple
                            ),
                            Math.round(357 * multiple),
                            Math.round(10 * multiple),
                            (this as ViewGroup.MarginLayoutParams).bottomMargin
                        )
                    }
                scoreResultLayout8.layoutParams = layoutParams

                // 前半スコア
                if (ArrayUtils.isNotEmpty(mScorePhotoDto!!.frontScoreSymbol)) {
                    // Each symbol maps by index into nine pre-bound TextViews, so there must be at
                    // most nine symbols and every matching slot must be set. Empty symbols are
                    // skipped, and those slots keep what the reset left.
                    for (index in mScorePhotoDto!!.frontScoreSymbol!!.indices) {
                        if (StringUtil.isNotEmpty(mScorePhotoDto!!.frontScoreSymbol!![index])) {
                            frontScoreResultArray8[index]!!.text =
                                getScoreSymbol(mScorePhotoDto!!.frontScoreSymbol!![index]!!.toInt())
                            frontScoreResultArray8[index]!!.setTextColor(Color.parseColor(selectedColor))
                        }
                    }
                }

                // 後半スコア
                if (ArrayUtils.isNotEmpty(mScorePhotoDto!!.backScoreSymbol)) {
                    for (index in mScorePhotoDto!!.backScoreSymbol!!.indices) {
                        if (StringUtil.isNotEmpty(mScorePhotoDto!!.backScoreSymbol!![index])) {
                            backScoreResultArray8[index]!!.text =
                                getScoreSymbol(mScorePhotoDto!!.backScoreSymbol!![index]!!.toInt())
                            backScoreResultArray8[index]!!.setTextColor(Color.parseColor(selectedColor))
                        }
                    }
                }

                // グラデーション
                layoutParams = gradient8.layoutParams
                // The gradient is resized only when there is play data to show.
                layoutParams.height = Math.round(141 * multiple)
                gradient8.layoutParams = layoutParams
            }
            // スコア写真レイアウト
            layoutParams = scorePhotoLayout8.layoutParams.apply {
                // Width and height both use the display width, so the photo area is a square.
                width = DisplayUtil.getDisplayWidth(this@ScorePhotoFrameActivity)
                height = DisplayUtil.getDisplayWidth(this@ScorePhotoFrameActivity)
            }
            scorePhotoLayout8.layoutParams = layoutParams
            scorePhotoLayout8.visibility = View.VISIBLE

        } catch (e: IOException) {
            // On IOException the photo layout is left without its final size and is not made
            // visible.
            e.printStackTrace()
        }

    }

}
