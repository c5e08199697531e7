package jp.co.solnevan.jalangolf.activity.score

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.core.content.IntentCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface
import jp.co.solnevan.jalangolf.adapter.HoleTrendPagerAdapter
import jp.co.solnevan.jalangolf.adapter.ScoreTransitionPagerAdapter
import jp.co.solnevan.jalangolf.adapter.ScoreTrendPagerAdapter
import jp.co.solnevan.jalangolf.dto.ComprehensiveEvaluationDto
import jp.co.solnevan.jalangolf.dto.RoundClubDto
import jp.co.solnevan.jalangolf.dto.ScoreAnalysisDto
import jp.co.solnevan.jalangolf.fragment.HoleTrendPagerFragment
import jp.co.solnevan.jalangolf.fragment.ScoreTransitionPagerFragment
import jp.co.solnevan.jalangolf.fragment.ScoreTrendPagerFragment
import calvizo.core.util.StringUtil

/**
 * Score analysis screen with three pagers whose charts animate once when scrolled into view.
 */
class ScoreAnalysisActivity : AbstractAuthActivity(), View.OnClickListener, View.OnTouchListener, DialogItemClickListenerInterface {
    // Score Rate Timer
    private lateinit var birdyHorizontalBar: TextView
    private lateinit var birdyTimer: TextView
    private lateinit var parHorizontalBar: TextView
    private lateinit var parTimer: TextView
    private lateinit var bogieHorizontalBar: TextView
    private lateinit var bogieTimer: TextView
    private lateinit var doubleBogieHorizontalBar: TextView
    private lateinit var doubleBogieTimer: TextView

    /******************************************************
     * private field

     *******************************************************/
    private var mScoreAnalysisDto: ScoreAnalysisDto? = null
    private lateinit var mScoreTransitionPager: ViewPager
    private var mScoreTransitionPagerAdapter: ScoreTransitionPagerAdapter? = null
    /**
     * 0 means the section's animation has not run yet, and any other value means it has.
     */
    private var mScoreTransitionAnimationCount: Int = 0
    private lateinit var mScoreTrendPager: ViewPager
    private var mScoreTrendPagerAdapter: ScoreTrendPagerAdapter? = null
    private var mScoreTrendAnimationCount: Int = 0
    private lateinit var mHoleTrendPager: ViewPager
    private var mHoleTrendPagerAdapter: HoleTrendPagerAdapter? = null
    private var mHoleTrendAnimationCount: Int = 0
    private val locationForScoreTransitionAnimation = IntArray(2)
    private val locationForScoreTrendAnimation = IntArray(2)
    private val locationForHoleTrendAnimation = IntArray(2)
    private var displayHeight: Int = 0

    /**
     * Each rate fills both its bar and its timer. An empty rate shows the placeholder label in
     * both, so the four rows always stay filled.
     */
    private fun setScoreRateTimer(comprehensiveEvaluationDto: ComprehensiveEvaluationDto) {
        // Birdy Rate Timer label
        if (StringUtil.isNotEmpty(comprehensiveEvaluationDto.avgBuddyRate)) {
            setScoreHorizontalBar(comprehensiveEvaluationDto.avgBuddyRate, birdyHorizontalBar)
            setTimer(comprehensiveEvaluationDto.avgBuddyRate, birdyTimer, isInteger = true, isPercentage = true)
        } else {
            setScoreHorizontalBar(getString(R.string.ScoreAnalysis_empty_Timer_Label), birdyHorizontalBar)
            setTimer(getString(R.string.ScoreAnalysis_empty_Timer_Label), birdyTimer, isInteger = true, isPercentage = true)
        }
        // Par Rate Timer label
        if (StringUtil.isNotEmpty(comprehensiveEvaluationDto.avgParRate)) {
            setScoreHorizontalBar(comprehensiveEvaluationDto.avgParRate, parHorizontalBar)
            setTimer(comprehensiveEvaluationDto.avgParRate, parTimer, isInteger = true, isPercentage = true)
        } else {
            setScoreHorizontalBar(getString(R.string.ScoreAnalysis_empty_Timer_Label), parHorizontalBar)
            setTimer(getString(R.string.ScoreAnalysis_empty_Timer_Label), parTimer, isInteger = true, isPercentage = true)
        }
        // Bogie Rate Timer label
        if (StringUtil.isNotEmpty(comprehensiveEvaluationDto.avgBogeyRate)) {
            setScoreHorizontalBar(comprehensiveEvaluationDto.avgBogeyRate, bogieHorizontalBar)
            setTimer(comprehensiveEvaluationDto.avgBogeyRate, bogieTimer, isInteger = true, isPercentage = true)
        } else {
            setScoreHorizontalBar(getString(R.string.ScoreAnalysis_empty_Timer_Label), bogieHorizontalBar)
            setTimer(getString(R.string.ScoreAnalysis_empty_Timer_Label), bogieTimer, isInteger = true, isPercentage = true)
        }
        // Double Bogie Rate Timer label
        if (StringUtil.isNotEmpty(comprehensiveEvaluationDto.avgDoubleBogeyRate)) {
            setScoreHorizontalBar(comprehensiveEvaluationDto.avgDoubleBogeyRate, doubleBogieHorizontalBar)
            setTimer(comprehensiveEvaluationDto.avgDoubleBogeyRate, doubleBogieTimer, isInteger = true, isPercentage = true)
        } else {
            setScoreHorizontalBar(getString(R.string.ScoreAnalysis_empty_Timer_Label), doubleBogieHorizontalBar)
            setTimer(getString(R.string.ScoreAnalysis_empty_Timer_Label), doubleBogieTimer, isInteger = true, isPercentage = true)
        }
    }

    /**************************************************
     * Animation Controls
     ***************************************************/

    private fun resumeScoreTransitionAnimation(scrollY: Int) {
        // The chart starts once the section's top edge, as a window y position, rises above the
        // bottom of the visible area. For example, scrollY 300 + displayHeight 1920 = 2220 > 2100
        // starts it, while a section at 2300 waits for more scrolling.
        if(scrollY + displayHeight > locationForScoreTransitionAnimation[1]) {
            // The counter is bumped even when the current page is not 0, so each section gets at
            // most one try. A later scroll back to page 0 never replays it.
            if (mScoreTransitionAnimationCount == 0) {
                val position = mScoreTransitionPager.currentItem
                // instantiateItem is used here to get the fragment shown at the current page, so
                // the chart can be set up on it.
                val fragment = mScoreTransitionPagerAdapter!!.instantiateItem(mScoreTransitionPager, position) as ScoreTransitionPagerFragment
                if (position == 0) {
                    fragment.setUpBarChart()
                }
                mScoreTransitionAnimationCount++
            }
        }
    }

    /**
     * Same one-time rule as the score transition section: it needs the section in view, a zero
     * counter, and page 0 for the pie chart.
     */
    private fun resumeScoreTrendAnimation(scrollY: Int) {
        if(scrollY + displayHeight > locationForScoreTrendAnimation[1]) {
            if (mScoreTrendAnimationCount == 0) {
                val position = mScoreTrendPager.currentItem
                val fragment = mScoreTrendPagerAdapter!!.instantiateItem(mScoreTrendPager, position) as ScoreTrendPagerFragment
                if (position == 0) {
                    fragment.setUpPieChart()
                }
                mScoreTrendAnimationCount++
            }
        }
    }

    /**
     * Same one-time rule as the score transition section, checked against the hole trend section's
     * own position.
     */
    private fun resumeHoleTrendAnimation(scrollY: Int) {
        if(scrollY + displayHeight > locationForHoleTrendAnimation[1]) {
            if (mHoleTrendAnimationCount == 0) {
                val position = mHoleTrendPager.currentItem
                val fragment = mHoleTrendPagerAdapter!!.instantiateItem(mHoleTrendPager, position) as HoleTrendPagerFragment
                if (position == 0) {
                    fragment.setUpPieChart()
                }
                mHoleTrendAnimationCount++
            }
        }
    }

    // Lets every tab label auto-size its text
    private fun changeTabsTextSize(tabLayout: TabLayout?) {
        // Child 0 of the TabLayout is taken as the strip that holds one ViewGroup per tab. A null
        // tabLayout throws here.
        val tabs = tabLayout!!.getChildAt(0) as ViewGroup
        for (tabCount in 0 until tabs.childCount) {
            val tab = tabs.getChildAt(tabCount) as ViewGroup
            for (count in 0 until tab.childCount) {
                val view = tab.getChildAt(count)
                if (view is TextView) {
                    // This sets a minimum of 1, a maximum of 12 and a step of 1 in unit 1
                    // (TypedValue.COMPLEX_UNIT_DIP), so long labels shrink instead of wrapping.
                    view.setAutoSizeTextTypeUniformWithConfiguration(1, 12, 1, 1)
                }
            }
        }
    }

    /******************************************************
     * ResultCallback

     *******************************************************/
    private fun requestClubNameResult(result: ActivityResult) {
        // Results that arrive while the screen is closing are dropped.
        if (isFinishing) {
            return
        }
        if(result.resultCode == Activity.RESULT_OK) {
            // The club comes back under its class's canonical name as the key. Any result other
            // than RESULT_OK leaves the current club and order untouched.
            val extra = IntentCompat.getParcelableExtra(result.data!!, RoundClubDto::class.java.canonicalName!!, RoundClubDto::class.java)
            // Avoid null exceptions
            if (StringUtil.isNotEmpty(extra!!.clubName)) {
                mScoreAnalysisDto!!.clubName = extra.clubName
            } else {
                // An empty name is stored as "", so clubName is never left null before
                // requestOrder() runs.
                mScoreAnalysisDto!!.clubName = ""
            }
            requestOrder()
        }
    }

    companion object
}
