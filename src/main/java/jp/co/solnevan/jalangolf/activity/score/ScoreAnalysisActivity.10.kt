package jp.co.solnevan.jalangolf.activity.score

import android.view.View
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.widget.LinearLayout
import android.widget.TextView
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface
import jp.co.solnevan.jalangolf.dto.ComprehensiveEvaluationDto
import calvizo.core.util.StringUtil

class ScoreAnalysisActivity : AbstractAuthActivity(),
    View.OnClickListener, View.OnTouchListener, DialogItemClickListenerInterface {
    /**
     * メンバ変数の宣言.
     */
    private lateinit var avgObTimer: TextView
    private lateinit var avgPuttTimer: TextView
    private lateinit var avgScoreTimer: TextView
    private lateinit var bestScoreTimer: TextView
    private lateinit var birdyHorizontalBar: TextView
    private lateinit var birdyTimer: TextView
    private lateinit var bogieHorizontalBar: TextView
    private lateinit var bogieOnTimer: TextView
    private lateinit var bogieTimer: TextView
    private lateinit var doubleBogieHorizontalBar: TextView
    private lateinit var doubleBogieTimer: TextView
    private lateinit var fairwayKeepTimer: TextView
    private lateinit var fairwayLeftTimer: TextView
    private lateinit var fairwayRightTimer: TextView
    private lateinit var mAvgPuttObAnimation: LinearLayout
    private lateinit var mFairwayRateAnimation: LinearLayout
    private lateinit var mParOnBogieOnAnimation: LinearLayout
    private lateinit var mScoreAnimation: LinearLayout
    private lateinit var mScoreRateAnimation: TextView
    private lateinit var mTotalRoundAnimation: LinearLayout
    private lateinit var parHorizontalBar: TextView
    private lateinit var parOnTimer: TextView
    private lateinit var parTimer: TextView
    private lateinit var totalRoundTimer: TextView
    private lateinit var worstScoreTimer: TextView

    /**
     * Each counter gates one animated group. It goes from 0 to 1 the first time that group's
     * timers start, and nothing here resets it.
     */
    private var mTotalRoundAnimationCount = 0
    private var mScoreAnimationCount = 0
    private var mAvgPuttObAnimationCount = 0
    private var mParOnBogieOnAnimationCount = 0
    private var mFairwayRateAnimationCount = 0
    private var mScoreRateAnimationCount = 0

    /**
     * This is compared against the on-screen y of each animated view. While it is 0, no view at or
     * below the screen's top edge passes the check.
     */
    private var displayHeight = 0

    /**
     * Each array receives [x, y] from getLocationOnScreen. The arrays are reused on every pass, so
     * the layout callback allocates nothing.
     */
    private val locationForTotalRoundAnimation = IntArray(2)
    private val locationForScoreAnimation = IntArray(2)
    private val locationForAvgPuttObAnimation = IntArray(2)
    private val locationForParOnBogieOnAnimation = IntArray(2)
    private val locationForFairwayRateAnimation = IntArray(2)
    private val locationForScoreRateAnimation = IntArray(2)

    // Shows the comprehensive evaluation layout and, on the first layout pass of each animated
    // view, starts its timers and bars once the view lies above the bottom of the display.
    private fun setComprehensiveEvaluationLayout(comprehensiveEvaluationDto: ComprehensiveEvaluationDto) {
        // Each group below follows one pattern. It reads the view's screen position and checks it
        // against displayHeight and the group's counter. It then fills every timer with the DTO
        // value or the empty label, bumps the counter and removes the listener.
        val layout = findViewById<View>(R.id.comprehensiveEvaluationLayout)
        // Making the layout visible requests a layout pass if it was hidden, and that pass is what
        // fires the listeners added below.
        layout.visibility = View.VISIBLE

        mTotalRoundAnimation.viewTreeObserver.addOnGlobalLayoutListener(
            object : OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    mTotalRoundAnimation.getLocationOnScreen(locationForTotalRoundAnimation)
                    // Index 1 is the y of the view's top edge on screen, and the block runs only
                    // while that edge is above displayHeight. For example, on a 1920-pixel display
                    // a view at y 1200 qualifies and one at y 2100 does not. With displayHeight
                    // left at 0, no view with a non-negative y qualifies.
                    if (displayHeight > locationForTotalRoundAnimation[1] && mTotalRoundAnimationCount == 0) {
                        if (StringUtil.isNotEmpty(comprehensiveEvaluationDto.totalRound)) {
                            // A null or empty totalRound shows the empty label instead, and the
                            // timer still starts with the same arguments.
                            setTimer(comprehensiveEvaluationDto.totalRound, totalRoundTimer, true, false)
                        } else {
                            setTimer(getString(R.string.ScoreAnalysis_empty_Timer_Label), totalRoundTimer, true, false)
                        }
                        // The counter is a field, so once it is above zero this group's timers do
                        // not start again. This holds even if this method is called again and adds
                        // a new listener.
                        mTotalRoundAnimationCount++
                    }
                    // The listener removes itself after its first layout pass whether or not the
                    // block above ran, so a view still below the display edge on that pass is not
                    // animated by this listener.
                    mTotalRoundAnimation.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        )

        mScoreAnimation.viewTreeObserver.addOnGlobalLayoutListener(
            object : OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    mScoreAnimation.getLocationOnScreen(locationForScoreAnimation)
                    if (displayHeight > locationForScoreAnimation[1] && mScoreAnimationCount == 0) {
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
                        mScoreAnimationCount++
                    }
                    mScoreAnimation.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        )

        mAvgPuttObAnimation.viewTreeObserver.addOnGlobalLayoutListener(
            object : OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    mAvgPuttObAnimation.getLocationOnScreen(locationForAvgPuttObAnimation)
                    if (displayHeight > locationForAvgPuttObAnimation[1] && mAvgPuttObAnimationCount == 0) {
                        // Besides being non-empty, the value must differ from the empty label
                        // text. A value already equal to the placeholder goes through the
                        // placeholder branch and gets the placeholder's arguments.
                        if (StringUtil.isNotEmpty(comprehensiveEvaluationDto.avgPuttDecimalPoint) &&
                            getString(R.string.ScoreAnalysis_empty_Timer_Label) != comprehensiveEvaluationDto.avgPuttDecimalPoint) {
                            // Real putt and OB averages pass false as the third argument, unlike
                            // every other real value in this method. Their placeholder branch
                            // keeps true.
                            setTimer(comprehensiveEvaluationDto.avgPuttDecimalPoint, avgPuttTimer, false, false)
                        } else {
                            setTimer(getString(R.string.ScoreAnalysis_empty_Timer_Label), avgPuttTimer, true, false)
                        }
                        if (StringUtil.isNotEmpty(comprehensiveEvaluationDto.avgOb) &&
                            getString(R.string.ScoreAnalysis_empty_Timer_Label) != comprehensiveEvaluationDto.avgOb) {
                            setTimer(comprehensiveEvaluationDto.avgOb, avgObTimer, false, false)
                        } else {
                            setTimer(getString(R.string.ScoreAnalysis_empty_Timer_Label), avgObTimer, true, false)
                        }
                        mAvgPuttObAnimationCount++
                    }
                    mAvgPuttObAnimation.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        )

        mParOnBogieOnAnimation.viewTreeObserver.addOnGlobalLayoutListener(
            object : OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    mParOnBogieOnAnimation.getLocationOnScreen(locationForParOnBogieOnAnimation)
                    // The rate groups pass true as the fourth argument, both for real values and
                    // for the placeholder. The round, score, putt and OB groups pass false.
                    if (displayHeight > locationForParOnBogieOnAnimation[1] && mParOnBogieOnAnimationCount == 0) {
                        if (StringUtil.isNotEmpty(comprehensiveEvaluationDto.avgParOnRate)) {
                            setTimer(comprehensiveEvaluationDto.avgParOnRate, parOnTimer, true, true)
                        } else {
                            setTimer(getString(R.string.ScoreAnalysis_empty_Timer_Label), parOnTimer, true, true)
                        }
                        if (StringUtil.isNotEmpty(comprehensiveEvaluationDto.avgBogeyOnRate)) {
                            setTimer(comprehensiveEvaluationDto.avgBogeyOnRate, bogieOnTimer, true, true)
                        } else {
                            setTimer(getString(R.string.ScoreAnalysis_empty_Timer_Label), bogieOnTimer, true, true)
                        }
                        mParOnBogieOnAnimationCount++
                    }
                    mParOnBogieOnAnimation.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        )

        mFairwayRateAnimation.viewTreeObserver.addOnGlobalLayoutListener(
            object : OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    mFairwayRateAnimation.getLocationOnScreen(locationForFairwayRateAnimation)
                    if (displayHeight > locationForFairwayRateAnimation[1] && mFairwayRateAnimationCount == 0) {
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
                        mFairwayRateAnimationCount++
                    }
                    mFairwayRateAnimation.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        )

        mScoreRateAnimation.viewTreeObserver.addOnGlobalLayoutListener(
            object : OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    mScoreRateAnimation.getLocationOnScreen(locationForScoreRateAnimation)
                    if (displayHeight > locationForScoreRateAnimation[1] && mScoreRateAnimationCount == 0) {
                        if (StringUtil.isNotEmpty(comprehensiveEvaluationDto.avgBuddyRate)) {
                            // Each bar is set from the same string as its timer, placeholder
                            // included, and the bar is set before the timer starts.
                            setScoreHorizontalBar(comprehensiveEvaluationDto.avgBuddyRate, birdyHorizontalBar)
                            setTimer(comprehensiveEvaluationDto.avgBuddyRate, birdyTimer, true, true)
                        } else {
                            setScoreHorizontalBar(getString(R.string.ScoreAnalysis_empty_Timer_Label), birdyHorizontalBar)
                            setTimer(getString(R.string.ScoreAnalysis_empty_Timer_Label), birdyTimer, true, true)
                        }
                        if (StringUtil.isNotEmpty(comprehensiveEvaluationDto.avgParRate)) {
                            setScoreHorizontalBar(comprehensiveEvaluationDto.avgParRate, parHorizontalBar)
                            setTimer(comprehensiveEvaluationDto.avgParRate, parTimer, true, true)
                        } else {
                            setScoreHorizontalBar(getString(R.string.ScoreAnalysis_empty_Timer_Label), parHorizontalBar)
                            setTimer(getString(R.string.ScoreAnalysis_empty_Timer_Label), parTimer, true, true)
                        }
                        if (StringUtil.isNotEmpty(comprehensiveEvaluationDto.avgBogeyRate)) {
                            setScoreHorizontalBar(comprehensiveEvaluationDto.avgBogeyRate, bogieHorizontalBar)
                            setTimer(comprehensiveEvaluationDto.avgBogeyRate, bogieTimer, true, true)
                        } else {
                            setScoreHorizontalBar(getString(R.string.ScoreAnalysis_empty_Timer_Label), bogieHorizontalBar)
                            setTimer(getString(R.string.ScoreAnalysis_empty_Timer_Label), bogieTimer, true, true)
                        }
                        if (StringUtil.isNotEmpty(comprehensiveEvaluationDto.avgDoubleBogeyRate)) {
                            setScoreHorizontalBar(comprehensiveEvaluationDto.avgDoubleBogeyRate, doubleBogieHorizontalBar)
                            setTimer(comprehensiveEvaluationDto.avgDoubleBogeyRate, doubleBogieTimer, true, true)
                        } else {
                            setScoreHorizontalBar(getString(R.string.ScoreAnalysis_empty_Timer_Label), doubleBogieHorizontalBar)
                            setTimer(getString(R.string.ScoreAnalysis_empty_Timer_Label), doubleBogieTimer, true, true)
                        }
                        mScoreRateAnimationCount++
                    }
                    mScoreRateAnimation.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        )
    }

}
