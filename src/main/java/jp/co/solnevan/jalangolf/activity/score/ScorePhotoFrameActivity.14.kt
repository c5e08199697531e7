package jp.co.solnevan.jalangolf.activity.score

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import java.io.IOException
import kotlin.math.roundToInt

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAppCompatActivity
import jp.co.solnevan.jalangolf.dto.ScorePhotoDto
import jp.co.solnevan.jalangolf.ui.EqualWidthHeightTextView
import jp.co.solnevan.jalangolf.util.JGFDateUtils

import org.apache.commons.lang3.ArrayUtils

import calvizo.core.util.DisplayUtil
import calvizo.core.util.StringUtil
import calvizo.core.view.EllipsizingTextView

/**
 * Builds the pink score-photo frame, laying out the photo, logo, date, club, totals and per-hole
 * scores on a screen-wide square.
 */
public class ScorePhotoFrameActivity : AbstractAppCompatActivity(), View.OnClickListener {

    private var selectedColor: String? = null

    /** スコアリザルト表PINKのフロントスコア配列 */
    private val frontScoreResultArray10: Array<TextView?> = arrayOfNulls(9)

    /** スコアリザルト表PINKのバックスコア配列 */
    private val backScoreResultArray10: Array<TextView?> = arrayOfNulls(9)

    /** スコアフォト撮影・選択DTO */
    private var mScorePhotoDto: ScorePhotoDto? = null

    /** 最終的なCameraで写真をCropした時の返り値 */
    @Suppress("PrivatePropertyName")
    private var croppedUri: Uri? = null

    /** スコアフォトPINK */
    private lateinit var scorePhotoLayout10: FrameLayout

    /** スコアフォトPINKのイメージ */
   private lateinit var scorePhotoImage: ImageView

    /** スコアフォトPINKの画像背景のロゴ */
    private lateinit var logo10: ImageView

    /** スコアフォトPINKのラウンド日 */
    @Suppress("PrivatePropertyName")
    private lateinit var playDate10: TextView

    /** スコアフォトPINKのゴルフ場名 */
    @Suppress("PrivatePropertyName")
    private lateinit var clubName10: EllipsizingTextView

    /** スコアフォトPINKの大きい数字のトータルスコア */
    @Suppress("PrivatePropertyName")
    private lateinit var totalScore10: TextView

    /** スコアフォトPINKのフロントの合計スコア */
    @Suppress("PrivatePropertyName")
    private lateinit var frontTotalScore10: EqualWidthHeightTextView

    /** スコアフォトPINKのバックの合計スコア */
    @Suppress("PrivatePropertyName")
    private lateinit var backTotalScore10: EqualWidthHeightTextView

    /** スコアフォトPINKのリザルト表 */
    @Suppress("PrivatePropertyName")
    private lateinit var scoreResultLayout10: LinearLayout

    /** スコアフォトPINKのグラデーション背景 */
    private lateinit var gradient10: View

    /** 単品ピンクフレーム */
    @Suppress("ConstantConditionIf")
    private fun setFrameSimplePink() {
        try {
            // Clears the previous frame before any field is written. Empty DTO fields rely on this
            // because they are skipped.
            scorePhotoReset()
            val bitmap: Bitmap
            // bitmap is assigned exactly once in either branch. Without a cropped URI, the bundled
            // default image is used.
            croppedUri.let { uri ->
                bitmap = if (uri != null) {
                    getBitmapFromUri(uri, this)
                } else {
                    // 選択した画像URI無しの場合
                    BitmapFactory.decodeResource(resources, R.drawable.score_photo_default_image)
                }

                scorePhotoImage.setImageBitmap(bitmap)
                // 写真の表示サイズ拡縮率の計算
                val scale = scorePhotoImage.layoutParams.width / 375.0f

                // ---------------------------
                //  画像上の Jalan.golfの LOGO
                // ---------------------------
                // logo10 を追加
                logo10.setImageResource(R.drawable.logo_jalan_golf)
                // Width and height are set first, and the margins are set afterwards on the same
                // params object.
                val paramsLogo101 = logo10.layoutParams
                // サイズを変更する→50*35
                paramsLogo101.width = (50.0f * scale).roundToInt()
                paramsLogo101.height = (35.0f * scale).roundToInt()
                // Assigning the params back is what makes the view lay out again. Editing the
                // fields alone does not.
                logo10.layoutParams = paramsLogo101

                // 位置も変更する→左316 上10
                val paramsLogo102 = logo10.layoutParams as MarginLayoutParams
                // Only left and top are scaled. Right and bottom keep their current values.
                paramsLogo102.setMargins(
                    (316.0f * scale).roundToInt(), // left
                    (10.0f * scale).roundToInt(), // top
                    paramsLogo102.rightMargin, // right
                    paramsLogo102.bottomMargin
                ) // bottom
                logo10.layoutParams = paramsLogo102

                // -----------------
                //  画像上の日付
                // -----------------
                mScorePhotoDto?.let {
                    // An empty field skips its whole block, so that view keeps whatever
                    // scorePhotoReset left in it.
                    if (StringUtil.isNotEmpty(it.playDate)) {
                        val date = JGFDateUtils.parse(it.playDate, "yyyyMMdd")
                        playDate10.text = JGFDateUtils.format(date, "yyyy年M月d日(E)")
                        // selectedColor must hold a string that Color.parseColor accepts, such as
                        // "#RRGGBB". Otherwise this call throws, and the throw is not caught by
                        // the IOException handler.
                        playDate10.setTextColor(Color.parseColor(selectedColor))
                        val paramsDate101 = playDate10.layoutParams as MarginLayoutParams
                        paramsDate101.setMargins(
                            (5.0f * scale).roundToInt(), // left
                            (313.0f * scale).roundToInt(), // top
                            paramsDate101.rightMargin,
                            paramsDate101.bottomMargin
                        ) // right // bottom
                        playDate10.layoutParams = paramsDate101
                    }

                    // ------------------
                    //  画像上のClubName
                    // ------------------
                    if (StringUtil.isNotEmpty(it.clubName)) {
                        clubName10.text = it.clubName
                        clubName10.setTextColor(Color.parseColor(selectedColor))
                        val paramsClubName101 = clubName10.layoutParams as MarginLayoutParams
                        paramsClubName101.setMargins(
                            (5.0f * scale).roundToInt(), // left
                            (329.0f * scale).roundToInt(), // top
                            paramsClubName101.rightMargin,
                            paramsClubName101.bottomMargin
                        ) // right // bottom
                        clubName10.layoutParams = paramsClubName101
                    }

                    // Total表示の位置を動的に変更する
                    if (StringUtil.isNotEmpty(it.totalScore)) {
                        totalScore10.text = it.totalScore
                        val paramsTotalScore101 = totalScore10.layoutParams as MarginLayoutParams
                        // Unlike the date and club name, the total also gets a scaled right margin
                        // (5).
                        paramsTotalScore101.setMargins(
                            (15.0f * scale).roundToInt(), // left
                            (306.0f * scale).roundToInt(), // top
                            (5.0f * scale).roundToInt(), // right
                            paramsTotalScore101.bottomMargin
                        ) // bottom
                        totalScore10.layoutParams = paramsTotalScore101
                    }

                    // Front9,Back9の背景と表示
                    if (StringUtil.isNotEmpty(it.frontTotalScore)) {
                        frontTotalScore10.text = it.frontTotalScore
                    }
                    if (StringUtil.isNotEmpty(it.backTotalScore)) {
                        backTotalScore10.text = it.backTotalScore
                        // Only the back total has its background changed here.
                        backTotalScore10.setBackgroundResource(R.drawable.shape_score_photo_bg_color_pink)
                    }
                    // LinearLayout scoreResultLayout10
                    val paramsScoreResultLayout10 =
                        scoreResultLayout10.layoutParams as MarginLayoutParams
                    paramsScoreResultLayout10.setMargins(
                        (5.0f * scale).roundToInt(), // left
                        (348.0f * scale).roundToInt(), // top
                        (5.0f * scale).roundToInt(), // right
                        paramsScoreResultLayout10.bottomMargin
                    ) // bottom
                    scoreResultLayout10.layoutParams = paramsScoreResultLayout10

                    // ------------------------------------------------------
                    // Front9 と Back9 のスコアカード部分
                    // ------------------------------------------------------
                    // ホール配列
                    if (ArrayUtils.isNotEmpty(it.frontScore)) {
                        // frontScoreResultArray10 has 9 slots, and each slot must already hold a
                        // view. More than 9 scores, or an unfilled slot, throws here.
                        for (i in it.frontScore!!.indices) {
                            frontScoreResultArray10[i]!!.text = it.frontScore!![i]
                            // 動的に文字の色を変更する
                            frontScoreResultArray10[i]!!.setTextColor(Color.parseColor(selectedColor))
                        }
                    }
                    if (ArrayUtils.isNotEmpty(it.backScore)) {
                        // Same rule as the front nine: at most 9 entries, and every slot must be
                        // filled.
                        for (i in it.backScore!!.indices) {
                            backScoreResultArray10[i]!!.text = it.backScore!![i]
                            // 動的に文字の色を変更する
                            backScoreResultArray10[i]!!.setTextColor(Color.parseColor(selectedColor))
                        }
                    }
                    // ------------------------------------------------------
                    // Front9 と Back9 のスコアカード部分終わり
                    // ------------------------------------------------------

                    // gradient10 の高さ
                    val paramsGradient10 = gradient10.layoutParams
                    // The height is 141 units on the 375-unit base, so it follows the same scale
                    // as the other elements.
                    paramsGradient10.height = (141.0f * scale).roundToInt()
                    gradient10.layoutParams = paramsGradient10
                }
                // スコアフォトPINKの全体サイズを微調整
                val params = scorePhotoLayout10.layoutParams
                // Width and height both take the display width, so the frame is always a square as
                // wide as the screen.
                params.width = DisplayUtil.getDisplayWidth(this@ScorePhotoFrameActivity)
                params.height = DisplayUtil.getDisplayWidth(this@ScorePhotoFrameActivity)
                scorePhotoLayout10.layoutParams = params

                // 終わったら見えるようにする.
                scorePhotoLayout10.visibility = View.VISIBLE
            }
        } catch (e: IOException) {
            // An IOException, such as from reading the URI, ends the method early. The frame's
            // visibility is then left as it was.
            e.printStackTrace()
        }
    }
}
