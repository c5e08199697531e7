package jp.co.solnevan.jalangolf.activity.score

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.ScaleAnimation
import android.widget.TextView
import java.text.DecimalFormat
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface
import jp.co.solnevan.jalangolf.dto.ComprehensiveEvaluationDto
import jp.co.solnevan.jalangolf.dto.RoundAnalysisDto
import jp.co.solnevan.jalangolf.ui.MotionableScrollView
import calvizo.core.util.StringUtil

class ScoreAnalysisActivity : AbstractAuthActivity(),
    View.OnClickListener, View.OnTouchListener, DialogItemClickListenerInterface {

    private lateinit var mMotionableScrollView: MotionableScrollView

    private var displayHeight: Int = 0

    /**
     * Shared by every decimal count-up in this screen.
     */
    private val format: DecimalFormat = DecimalFormat("##0.00")
    /**
     * Only the second entry of each pair is read, and it is compared with displayHeight + scrollY
     * to decide when that section starts its animation.
     */
    private val locationForTotalRoundAnimation = IntArray(2)
    private val locationForScoreAnimation = IntArray(2)
    private val locationForAvgPuttObAnimation = IntArray(2)
    private val locationForParOnBogieOnAnimation = IntArray(2)
    private val locationForFairwayRateAnimation = IntArray(2)
    private val locationForScoreRateAnimation = IntArray(2)

    // タイマーを起動させたかどうかのフラグ
    private var mTotalRoundAnimationCount = 0
    private var mScoreAnimationCount = 0
    private var mAvgPuttObAnimationCount = 0
    private var mParOnBogieOnAnimationCount = 0
    private var mFairwayRateAnimationCount = 0
    private var mScoreRateAnimationCount = 0

    // アニメーション
    private lateinit var totalRoundTimer: TextView
    private lateinit var bestScoreTimer: TextView
    private lateinit var worstScoreTimer: TextView
    private lateinit var avgScoreTimer: TextView
    private lateinit var avgPuttTimer: TextView
    private lateinit var avgObTimer: TextView
    private lateinit var parOnTimer: TextView
    private lateinit var bogieOnTimer: TextView
    private lateinit var fairwayLeftTimer: TextView
    private lateinit var fairwayKeepTimer: TextView
    private lateinit var fairwayRightTimer: TextView

    /**
     * カウントアップのアニメーション(整数または小数点付きの数値)
     */
    private fun setTimer(timer: String, textView: TextView?, isInteger: Boolean, isPercentage: Boolean) {
        if (isInteger) {
            // parseInt throws NumberFormatException on an empty string or a value with a decimal
            // point such as "72.5", so callers must pass isInteger = true only for whole-number
            // strings.
            val animator = ValueAnimator.ofInt(
                0,
                Integer.parseInt(timer)
            )
            animator.duration = 500L
            animator.start()
            animator.addUpdateListener { animation ->
                // isPercentageはパーセントが付くかどうか
                if (!isPercentage) {
                    // The !! is evaluated on every frame, so a null textView fails on the first
                    // update, not at the call.
                    textView!!.text = (animation.animatedValue as Int).toString()
                } else {
                    // The percent sign is the full-width character, appended after the count-up
                    // value.
                    textView!!.text = (animation.animatedValue as Int).toString() + "％"
                }
            }
        } else {
            val animator = ValueAnimator.ofFloat(0F, java.lang.Float.parseFloat(timer))
            animator.duration = 500L
            animator.start()
            animator.addUpdateListener { animation ->
                textView!!.text =  format.format(animation.animatedValue as Float)
            }
        }
    }

    /**
     * アニメーション(100で割る)
     */
    private fun setScoreHorizontalBar(timer: String, textView: TextView?) {
        textView!!.visibility = View.VISIBLE
        val hb = ScaleAnimation(
            0F, timer.toFloat() / 100F,
            1F, 1F)
        hb.duration = 500L
        // Without fillAfter the bar would snap back to full width when the animation ends.
        hb.fillAfter = true
        textView.startAnimation(hb)
    }

    /**
     * アニメーション再開
     */
    private fun resumeAnimation(roundAnalysis: RoundAnalysisDto) {
        // Every scroll event rechecks all sections. A section is checked only when its data is
        // non-null, and each one checks its own thresholds, so the call order does not matter.
        mMotionableScrollView.setScrollViewListener { scrollView, x, y, oldx, oldy ->
            if (roundAnalysis.comprehensiveEvaluation != null) {
                resumeComprehensiveEvaluationAnimation(roundAnalysis.comprehensiveEvaluation, y)
            }
            if (roundAnalysis.scoreRemainedList != null) {
                resumeScoreTransitionAnimation(y)
            }
            if (roundAnalysis.scoreTrendList != null) {
                resumeScoreTrendAnimation(y)
            }
            if (roundAnalysis.holeTrendList != null) {
                resumeHoleTrendAnimation(y)
            }
        }
    }

    /**
     * 総合評価部分のアニメーション
     */
    private fun resumeComprehensiveEvaluationAnimation(comprehensiveEvaluationDto: ComprehensiveEvaluationDto, scrollY: Int) {
        // Each section animates only once: its counter stays above zero after the first trigger,
        // and nothing shown resets it. It fires when the bottom of the visible area passes the
        // stored position, e.g. displayHeight 1920 + scrollY 300 = 2220 > 2100.
        if (displayHeight + scrollY > locationForTotalRoundAnimation[1] && mTotalRoundAnimationCount == 0) {
            setTotalRoundTimer(comprehensiveEvaluationDto)
            mTotalRoundAnimationCount++
        }
        if (displayHeight + scrollY > locationForScoreAnimation[1] && mScoreAnimationCount == 0) {
            setScoreTimer(comprehensiveEvaluationDto)
            mScoreAnimationCount++
        }
        if (displayHeight + scrollY > locationForAvgPuttObAnimation[1] && mAvgPuttObAnimationCount == 0) {
            setAvgPuttObTimer(comprehensiveEvaluationDto)
            mAvgPuttObAnimationCount++
        }
        if (displayHeight + scrollY > locationForParOnBogieOnAnimation[1] && mParOnBogieOnAnimationCount == 0) {
            setParOnBogieOnTimer(comprehensiveEvaluationDto)
            mParOnBogieOnAnimationCount++
        }
        if (displayHeight + scrollY > locationForFairwayRateAnimation[1] && mFairwayRateAnimationCount == 0) {
            setFairwayRateTimer(comprehensiveEvaluationDto)
            mFairwayRateAnimationCount++
        }
        if (displayHeight + scrollY > locationForScoreRateAnimation[1] && mScoreRateAnimationCount == 0) {
            setScoreRateTimer(comprehensiveEvaluationDto)
            mScoreRateAnimationCount++
        }
    }

    /**
     * 総ラウンド数部分
     */
    private fun setTotalRoundTimer(comprehensiveEvaluationDto: ComprehensiveEvaluationDto) {
        if (StringUtil.isNotEmpty(comprehensiveEvaluationDto.totalRound)) {
            setTimer(comprehensiveEvaluationDto.totalRound, totalRoundTimer, true, false)
        } else {
            setTimer(getString(R.string.ScoreAnalysis_empty_Timer_Label), totalRoundTimer, true, false)
        }
    }

    /**
     * ベスト・ワースト・平均スコア部分
     */
    private fun setScoreTimer(comprehensiveEvaluationDto: ComprehensiveEvaluationDto) {
        if (StringUtil.isNotEmpty(comprehensiveEvaluationDto.bestScore)) {
            setTimer(comprehensiveEvaluationDto.bestScore, bestScoreTimer, true, false)
        } else {
            setTimer(getString(R.string.ScoreAnalysis_empty_Timer_Label), bestScoreTimer, true, false)
        }
        if (StringUtil.isNotEmpty(comprehensiveEvaluationDto.worstScore)) {
            setTimer(comprehensiveEvaluationDto.worstScore, worstScoreTimer, true, false)
        } else {
            setTimer(getString(R.string.ScoreAnalysis_empty_Timer_Label), worstScoreTimer, true, false)
        }
        if (StringUtil.isNotEmpty(comprehensiveEvaluationDto.avgScore)) {
            setTimer(comprehensiveEvaluationDto.avgScore, avgScoreTimer, true, false)
        } else {
            setTimer(getString(R.string.ScoreAnalysis_empty_Timer_Label), avgScoreTimer, true, false)
        }
    }

    /**
     * パット数・OB回数部分
     */
    private fun setAvgPuttObTimer(comprehensiveEvaluationDto: ComprehensiveEvaluationDto) {
        // A value equal to the empty label is sent down the integer path like a missing one, so it
        // never reaches parseFloat.
        if (StringUtil.isNotEmpty(comprehensiveEvaluationDto.avgPuttDecimalPoint)
                && getString(R.string.ScoreAnalysis_empty_Timer_Label) != comprehensiveEvaluationDto.avgPuttDecimalPoint) {
            setTimer(comprehensiveEvaluationDto.avgPuttDecimalPoint, avgPuttTimer, false, false)
        } else {
            // The fallback uses the integer path, so it is shown as a whole number, not with the
            // two-decimal format.
            setTimer(getString(R.string.ScoreAnalysis_empty_Timer_Label), avgPuttTimer, true, false)
        }
        if (StringUtil.isNotEmpty(comprehensiveEvaluationDto.avgOb)
                && getString(R.string.ScoreAnalysis_empty_Timer_Label) != comprehensiveEvaluationDto.avgOb) {
            setTimer(comprehensiveEvaluationDto.avgOb, avgObTimer, false, false)
        } else {
            setTimer(getString(R.string.ScoreAnalysis_empty_Timer_Label), avgObTimer, true, false)
        }
    }

    /**
     * パーオン・ボギーオン率部分
     */
    private fun setParOnBogieOnTimer(comprehensiveEvaluationDto: ComprehensiveEvaluationDto) {
        if (StringUtil.isNotEmpty(comprehensiveEvaluationDto.avgParOnRate)) {
            // Rates go through the integer path with a percent suffix, so they must be
            // whole-number strings.
            setTimer(comprehensiveEvaluationDto.avgParOnRate, parOnTimer, true, true)
        } else {
            setTimer(getString(R.string.ScoreAnalysis_empty_Timer_Label), parOnTimer, true, true)
        }
        if (StringUtil.isNotEmpty(comprehensiveEvaluationDto.avgBogeyOnRate)) {
            setTimer(comprehensiveEvaluationDto.avgBogeyOnRate, bogieOnTimer, true, true)
        } else {
            setTimer(getString(R.string.ScoreAnalysis_empty_Timer_Label), bogieOnTimer, true, true)
        }
    }

    /**
     * フェアウェイキープ率部分
     */
    private fun setFairwayRateTimer(comprehensiveEvaluationDto: ComprehensiveEvaluationDto) {
        if (StringUtil.isNotEmpty(comprehensiveEvaluationDto.avgFairwayLeftRate)) {
            setTimer(comprehensiveEvaluationDto.avgFairwayLeftRate, fairwayLeftTimer, true, true)
        } else {
            setTimer(getString(R.string.ScoreAnalysis_empty_Timer_Label), fairwayLeftTimer, true, true)
        }

        if (StringUtil.isNotEmpty(comprehensiveEvaluationDto.avgFairwayKeepRate)) {
            setTimer(comprehensiveEvaluationDto.avgFairwayKeepRate, fairwayKeepTimer, true, true)
        } else {
            setTimer(getString(R.string.ScoreAnalysis_empty_Timer_Label), fairwayKeepTimer, true, true)
        }

        if (StringUtil.isNotEmpty(comprehensiveEvaluationDto.avgFairwayRightRate)) {
            setTimer(comprehensiveEvaluationDto.avgFairwayRightRate, fairwayRightTimer, true, true)
        } else {
            setTimer(getString(R.string.ScoreAnalysis_empty_Timer_Label), fairwayRightTimer, true, true)
        }
    }

}
