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
import calvizo.core.util.DisplayUtil
import calvizo.core.util.StringUtil
import calvizo.core.view.EllipsizingTextView

class ScorePhotoFrameActivity : AbstractAppCompatActivity(), View.OnClickListener {

    private var mScorePhotoDto: ScorePhotoDto? = null

    private var croppedUri: Uri? = null

    private var selectedColor: String? = null

    private lateinit var scorePhotoImage: ImageView
    private lateinit var scorePhotoLayout4: FrameLayout
    private lateinit var logo4: ImageView
    private lateinit var playDate4: TextView
    private lateinit var clubName4: EllipsizingTextView
    private lateinit var scoreLayout4: LinearLayout
    private lateinit var frontLayout4: LinearLayout
    private lateinit var frontCourseName4: EllipsizingTextView
    private lateinit var frontTotalScore4: TextView
    private lateinit var frontTotalPutt4: TextView
    private lateinit var backLayout4: LinearLayout
    private lateinit var backCourseName4: EllipsizingTextView
    private lateinit var backTotalScore4: TextView
    private lateinit var backTotalPutt4: TextView
    private lateinit var totalLayout4: LinearLayout
    private lateinit var totalScore4: TextView
    private lateinit var totalPutt4: TextView
    private lateinit var gradient4: View

    /**
     * Lays out the photo frame: photo, logo, then score text from mScorePhotoDto. Offsets are
     * given against a 375-wide reference and scaled by the photo view's layout width, so that
     * width must already be a concrete pixel size.
     */
    private fun setFrameSimple2() {
        try {
            // スコア写真が表示されるレイアウトを整形
            scorePhotoReset()

            // 写真の表示
            val scorePhoto = if (croppedUri != null) getBitmapFromUri(croppedUri!!, this) else
                BitmapFactory.decodeResource(resources, R.drawable.score_photo_default_image)

            scorePhotoImage.setImageBitmap(scorePhoto)

            // 基準幅375に対する表示倍率
            val magnifyingPower: Float = scorePhotoImage.layoutParams.width / 375f

            // ロゴの表示
            logo4.setImageResource(R.drawable.logo_jalan_golf)
            val layoutParamsLogo4 = logo4.layoutParams
            // The logo is 50x35 on the reference width. For example, a layout width of 750 gives a
            // factor of 2.0, a 100x70 logo and 20 px margins.
            layoutParamsLogo4.width = Math.round(50f * magnifyingPower)
            layoutParamsLogo4.height = Math.round(35f * magnifyingPower)
            logo4.layoutParams = layoutParamsLogo4
            val marginParamsLogo4 = logo4.layoutParams as ViewGroup.MarginLayoutParams
            marginParamsLogo4.setMargins(
                    Math.round(10f * magnifyingPower),
                    Math.round(10f * magnifyingPower),
                    marginParamsLogo4.rightMargin,
                    marginParamsLogo4.bottomMargin)
            logo4.layoutParams = marginParamsLogo4

            // When mScorePhotoDto is null, only the photo, the logo and the square frame are set
            // up, and no score text is shown.
            mScorePhotoDto?.let { scorePhotoDto ->

                // プレー年月日の表示
                if (StringUtil.isNotEmpty(scorePhotoDto.playDate)) {
                    val playDate: Date = JGFDateUtils.parse(scorePhotoDto.playDate, "yyyyMMdd")
                    playDate4.text = JGFDateUtils.format(playDate, "yyyy年M月d日(E)")
                    // Color.parseColor throws IllegalArgumentException on a null or malformed
                    // selectedColor. Only IOException is caught below, so a valid color must be
                    // set before this runs.
                    playDate4.setTextColor(Color.parseColor(selectedColor))

                    val marginParamsPlayDate4 = playDate4.layoutParams as ViewGroup.MarginLayoutParams
                    // Text rows sit at fixed offsets from the top on the reference width: the date
                    // at 307, the club name at 323, the totals at 333 and the halves at 346.
                    marginParamsPlayDate4.setMargins(
                            Math.round(5f * magnifyingPower),
                            Math.round(307f * magnifyingPower),
                            marginParamsPlayDate4.rightMargin,
                            marginParamsPlayDate4.bottomMargin)
                    playDate4.layoutParams = marginParamsPlayDate4
                }

                // プレーしたクラブ名の表示
                if (StringUtil.isNotEmpty(scorePhotoDto.clubName)) {
                    clubName4.text = mScorePhotoDto!!.clubName
                    clubName4.setTextColor(Color.parseColor(selectedColor))

                    val marginParamsClubName4 = clubName4.layoutParams as ViewGroup.MarginLayoutParams
                    marginParamsClubName4.setMargins(
                            Math.round(5f * magnifyingPower),
                            Math.round(323f * magnifyingPower),
                            Math.round(15f * magnifyingPower),
                            marginParamsClubName4.bottomMargin)
                    clubName4.layoutParams = marginParamsClubName4
                }

                // レイアウトを整形
                val marginParamsScoreLayout4 = scoreLayout4.layoutParams as ViewGroup.MarginLayoutParams
                // Only the side margins are replaced here; the top and bottom margins from the
                // layout are kept.
                marginParamsScoreLayout4.setMargins(
                        Math.round(5f * magnifyingPower),
                        marginParamsScoreLayout4.topMargin,
                        Math.round(5f * magnifyingPower),
                        marginParamsScoreLayout4.bottomMargin)
                scoreLayout4.layoutParams = marginParamsScoreLayout4

                val marginParamsFrontLayout4 = frontLayout4.layoutParams as ViewGroup.MarginLayoutParams
                marginParamsFrontLayout4.setMargins(
                        Math.round(5f * magnifyingPower),
                        Math.round(346f * magnifyingPower),
                        Math.round(5f * magnifyingPower),
                        marginParamsFrontLayout4.bottomMargin)
                frontLayout4.layoutParams = marginParamsFrontLayout4

                // 前半9ホールの表示
                if (StringUtil.isNotEmpty(scorePhotoDto.frontCourseName)) {
                    frontCourseName4.text = mScorePhotoDto!!.frontCourseName
                    frontCourseName4.setTextColor(Color.parseColor(selectedColor))

                    // ゴルフ場名が1行の文字幅よりも大きい場合は1行で省略し、小さい場合改行なしで収める
                    frontCourseName4.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            // The listener is removed first so it runs only once. Setting
                            // layoutParams below causes another layout pass, which would otherwise
                            // call it again.
                            frontCourseName4.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            // This runs after layout, so the view has been measured when the text
                            // is checked. It reads mScorePhotoDto at callback time, not the
                            // captured scorePhotoDto.
                            if (checkTextEllipsize(frontCourseName4, mScorePhotoDto!!.frontCourseName!!)) {
                                // The new params replace the old ones, so any margins the layout
                                // gave this view are dropped to zero. The weight is set to 0 so
                                // the width follows the text.
                                val layoutParams = LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                )
                                layoutParams.weight = 0f
                                frontCourseName4.layoutParams = layoutParams
                            }
                        }
                    })
                }

                if (StringUtil.isNotEmpty(scorePhotoDto.frontTotalScore)) {
                    frontTotalScore4.text = mScorePhotoDto!!.frontTotalScore
                    frontTotalScore4.setTextColor(Color.parseColor(selectedColor))

                    val marginParamsFrontTotalScore4 = frontTotalScore4.layoutParams as ViewGroup.MarginLayoutParams
                    marginParamsFrontTotalScore4.setMargins(
                            Math.round(3f * magnifyingPower),
                            marginParamsFrontTotalScore4.topMargin,
                            marginParamsFrontTotalScore4.rightMargin,
                            marginParamsFrontTotalScore4.bottomMargin)
                    frontTotalScore4.layoutParams = marginParamsFrontTotalScore4
                }

                if (StringUtil.isNotEmpty(scorePhotoDto.frontTotalPutt)) {
                    // A putt count such as "36" is shown as " (36)" next to the score.
                    frontTotalPutt4.text = StringBuilder().append(" (").append(mScorePhotoDto!!.frontTotalPutt).append(")")
                    frontTotalPutt4.setTextColor(Color.parseColor(selectedColor))
                }

                // 後半のレイアウトを整形
                val marginParamsBackLayout4 = backLayout4.layoutParams as ViewGroup.MarginLayoutParams
                // The back half uses the same offsets as the front half (346 from the top, 5 on
                // each side).
                marginParamsBackLayout4.setMargins(
                        Math.round(5f * magnifyingPower),
                        Math.round(346f * magnifyingPower),
                        Math.round(5f * magnifyingPower),
                        marginParamsBackLayout4.bottomMargin)
                backLayout4.layoutParams = marginParamsBackLayout4

                // 後半9ホールの表示
                if (StringUtil.isNotEmpty(scorePhotoDto.backCourseName)) {
                    backCourseName4.text = mScorePhotoDto!!.backCourseName
                    backCourseName4.setTextColor(Color.parseColor(selectedColor))

                    // ゴルフ場名が1行の文字幅よりも大きい場合は1行で省略し、小さい場合改行なしで収める
                    backCourseName4.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            backCourseName4.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            // Same once-only check as for the front course name. The replacement
                            // params also drop this view's margins.
                            if (checkTextEllipsize(backCourseName4, mScorePhotoDto!!.backCourseName!!)) {
                                val layoutParams = LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                )
                                layoutParams.weight = 0f
                                backCourseName4.layoutParams = layoutParams
                            }
                        }
                    })
                }

                if (StringUtil.isNotEmpty(scorePhotoDto.backTotalScore)) {
                    backTotalScore4.text = mScorePhotoDto!!.backTotalScore
                    backTotalScore4.setTextColor(Color.parseColor(selectedColor))
                    val marginParamsBackTotalScore4 = backTotalScore4.layoutParams as ViewGroup.MarginLayoutParams
                    marginParamsBackTotalScore4.setMargins(
                            Math.round(3f * magnifyingPower),
                            marginParamsBackTotalScore4.topMargin,
                            marginParamsBackTotalScore4.rightMargin,
                            marginParamsBackTotalScore4.bottomMargin)
                    backTotalScore4.layoutParams = marginParamsBackTotalScore4
                }

                if (StringUtil.isNotEmpty(scorePhotoDto.backTotalPutt)) {
                    backTotalPutt4.text = StringBuilder().append(" (").append(mScorePhotoDto!!.backTotalPutt).append(")")
                    backTotalPutt4.setTextColor(Color.parseColor(selectedColor))
                }

                // トータルのレイアウトを整形
                val marginParamsTotalLayout4 = totalLayout4.layoutParams as ViewGroup.MarginLayoutParams
                marginParamsTotalLayout4.setMargins(
                        Math.round(5f * magnifyingPower),
                        Math.round(333f * magnifyingPower),
                        Math.round(5f * magnifyingPower),
                        marginParamsTotalLayout4.bottomMargin)
                totalLayout4.layoutParams = marginParamsTotalLayout4

                // トータルの表示
                if (StringUtil.isNotEmpty(scorePhotoDto.totalScore)) {
                    totalScore4.text = mScorePhotoDto!!.totalScore
                    totalScore4.setTextColor(Color.parseColor(selectedColor))
                }

                if (StringUtil.isNotEmpty(scorePhotoDto.totalPutt)) {
                    totalPutt4.text = StringBuilder().append(" (").append(mScorePhotoDto!!.totalPutt).append(")")
                    totalPutt4.setTextColor(Color.parseColor(selectedColor))
                }

                // トータル欄の背景の影の高さを調整
                val gradientParam = gradient4.layoutParams
                // The shadow behind the totals is 141 high on the reference width, which is 282 px
                // at a factor of 2.0.
                gradientParam.height = Math.round(141f * magnifyingPower)
                gradient4.layoutParams = gradientParam
            }
            // 画像フレームの整形
            val layoutParamsPhoto = scorePhotoLayout4.layoutParams
            // Width and height are both the display width, so the frame is always square. This
            // does not depend on the factor used above.
            layoutParamsPhoto.width = DisplayUtil.getDisplayWidth(this)
            layoutParamsPhoto.height = DisplayUtil.getDisplayWidth(this)
            scorePhotoLayout4.layoutParams = layoutParamsPhoto

            // スコア写真の表示
            scorePhotoLayout4.visibility = View.VISIBLE

        } catch (e: IOException) {
            // Only an IOException from loading the cropped image lands here. The visibility line
            // is then skipped, so the frame stays as scorePhotoReset left it.
            e.printStackTrace()
        }
    }

}
