package jp.co.solnevan.jalangolf.activity.score

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface
import jp.co.solnevan.jalangolf.adapter.HoleTrendPagerAdapter
import jp.co.solnevan.jalangolf.adapter.ScoreTransitionPagerAdapter
import jp.co.solnevan.jalangolf.adapter.ScoreTrendPagerAdapter
import jp.co.solnevan.jalangolf.dto.RoundAnalysisDto
import jp.co.solnevan.jalangolf.ui.MotionableScrollView

class ScoreAnalysisActivity : AbstractAuthActivity(), View.OnClickListener
    , View.OnTouchListener, DialogItemClickListenerInterface {
    private var mInflater: LayoutInflater? = null
    private lateinit var mScoreTransitionPager: ViewPager
    private lateinit var mScoreTrendPager: ViewPager
    private lateinit var mHoleTrendPager: ViewPager
    private var mScoreTransitionPagerAdapter: ScoreTransitionPagerAdapter? = null
    private var mScoreTrendPagerAdapter: ScoreTrendPagerAdapter? = null
    private var mHoleTrendPagerAdapter: HoleTrendPagerAdapter? = null

    private var mScoreAnimationCount: Int = 0
    private var mAvgPuttObAnimationCount: Int = 0
    private var mParOnBogieOnAnimationCount: Int = 0
    private var mFairwayRateAnimationCount: Int = 0
    private var mTotalRoundAnimationCount: Int = 0
    private var mScoreRateAnimationCount: Int = 0
    private var mScoreTransitionAnimationCount: Int = 0
    private var mScoreTrendAnimationCount: Int = 0
    private var mHoleTrendAnimationCount: Int = 0

    private var mScoreTransitionListener: ViewPager.OnPageChangeListener? = null
    private var mScoreTrendListener: ViewPager.OnPageChangeListener? = null
    private var mHoleTrendListener: ViewPager.OnPageChangeListener? = null
    private lateinit var mMotionableScrollView: MotionableScrollView

    private lateinit var textValue1: TextView
    private lateinit var textValue2: TextView
    private lateinit var textValue3: TextView
    private lateinit var textValue4: TextView
    private lateinit var textValue5: TextView
    private lateinit var textValue6: TextView

    private val mComprehensiveEvaluationLayoutViews = ArrayList<View>()
    private val mScoreRemainedViews = ArrayList<View>()
    private val mScoreTrendViews = ArrayList<View>()
    private val mHoleTrendViews = ArrayList<View>()

    private fun removeLayout() {
        val comprehensiveEvaluationLayout = findViewById<LinearLayout>(R.id.comprehensiveEvaluationLayout)
        comprehensiveEvaluationLayout.visibility = View.GONE
        // Only views this activity added and tracked are removed, so any children declared in the
        // layout itself stay in place; clearing the list afterwards keeps a second call from
        // removing anything twice.
        for (view in mComprehensiveEvaluationLayoutViews) {
            comprehensiveEvaluationLayout.removeView(view)
        }
        mComprehensiveEvaluationLayoutViews.clear()

        val scoreRemainedLayout = findViewById<LinearLayout>(R.id.scoreRemainedLayout)
        scoreRemainedLayout.visibility = View.GONE
        for (view in mScoreRemainedViews) {
            scoreRemainedLayout.removeView(view)
        }
        mScoreRemainedViews.clear()

        val scoreTrendLayout = findViewById<LinearLayout>(R.id.scoreTrendLayout)
        scoreTrendLayout.visibility = View.GONE
        for (view in mScoreTrendViews) {
            scoreTrendLayout.removeView(view)
        }
        mScoreTrendViews.clear()

        val holeTrendLayout = findViewById<LinearLayout>(R.id.holeTrendLayout)
        holeTrendLayout.visibility = View.GONE
        for (view in mHoleTrendViews) {
            holeTrendLayout.removeView(view)
        }
        mHoleTrendViews.clear()

        // Resetting the counters to zero lets the animations play again when the sections are
        // rebuilt.
        mScoreAnimationCount = 0
        mAvgPuttObAnimationCount = 0
        mParOnBogieOnAnimationCount = 0
        mFairwayRateAnimationCount = 0
        mTotalRoundAnimationCount = 0
        mScoreRateAnimationCount = 0
        mScoreTransitionAnimationCount = 0
        mScoreTrendAnimationCount = 0
        mHoleTrendAnimationCount = 0

        if (mScoreTransitionPagerAdapter != null) {
            mScoreTransitionPagerAdapter = null
        }
        if (mScoreTrendPagerAdapter != null) {
            mScoreTrendPagerAdapter = null
        }
        if (mHoleTrendPagerAdapter != null) {
            mHoleTrendPagerAdapter = null
        }
        mScoreTransitionPager.adapter = null
        mScoreTransitionListener?.let { mScoreTransitionPager.removeOnPageChangeListener(it) }
        mScoreTrendPager.adapter = null
        mScoreTrendListener?.let { mScoreTrendPager.removeOnPageChangeListener(it) }
        mHoleTrendPager.adapter = null
        mHoleTrendListener?.let { mHoleTrendPager.removeOnPageChangeListener(it) }
        // Every listener and adapter is detached here, so after this call the pagers and scroll
        // view stay inert until the sections are built again; the pagers and scroll view must
        // already be initialised or these lateinit reads throw.
        mMotionableScrollView.setScrollViewListener(null)
    }

    private fun setLayout(roundAnalysis: RoundAnalysisDto) {
        // A section is built only when its data is non-null, so a missing list leaves that section
        // with no rows.
        roundAnalysis.comprehensiveEvaluation?.let { setComprehensiveEvaluationLayout(it) }
        roundAnalysis.scoreRemainedList?.let { setScoreRemainedLayout(it) }
        roundAnalysis.scoreTrendList?.let { setScoreTrendLayout(it) }
        roundAnalysis.holeTrendList?.let { setHoleTrendLayout(it) }
        // Runs after every section has been built, so it sees the rows added above.
        resumeAnimation(roundAnalysis)
    }

    private fun scoreTrend(value: Array<String>, lanelNumber: Int, trandType: Boolean, isOdd: Boolean): LinearLayout {
        // mInflater must be set before any row is built or this throws. Inflating with a null
        // parent means the root's XML layout params are not applied until the row is attached.
        val scoreTrend = mInflater!!.inflate(R.layout.parts_score_trend, null) as LinearLayout
        // Row 0 is the table header
        if (lanelNumber == 0) {
            setTrendTableHeader(trandType, scoreTrend)
        } else {
            setTrendTable(lanelNumber, isOdd, scoreTrend)
        }
        // value[0] is always the row label, so an empty array throws here; the remaining entries
        // are left to the apply methods.
        scoreTrend.findViewById<TextView>(R.id.label).text = value[0]

        if (trandType) {
            applyTableScoreTrend(value, scoreTrend)
        } else {
            applyTableHoleTrend(value, scoreTrend)
        }

        // Tracking each row lets removeLayout detach exactly these views before a rebuild.
        if (trandType) {
            mScoreTrendViews.add(scoreTrend)
        } else {
            mHoleTrendViews.add(scoreTrend)
        }

        return scoreTrend
    }

    private fun setTrendTableHeader(trandType: Boolean, scoreTrend: LinearLayout) {
        scoreTrend.findViewById<View>(R.id.label_bg).setBackgroundResource(R.drawable.shape_panel_white_for_score_analysis)
        // These fields are overwritten by every header row, so they always point at the most
        // recently inflated header; data rows never assign them.
        textValue1 = scoreTrend.findViewById(R.id.value1)
        textValue2 = scoreTrend.findViewById(R.id.value2)
        textValue3 = scoreTrend.findViewById(R.id.value3)
        textValue4 = scoreTrend.findViewById(R.id.value4)
        textValue5 = scoreTrend.findViewById(R.id.value5)
        textValue6 = scoreTrend.findViewById(R.id.value6)
        textValue1.setBackgroundResource(R.drawable.shape_panel_gray_for_score_analysis)
        textValue2.setBackgroundResource(R.drawable.shape_panel_gray_for_score_analysis)
        textValue3.setBackgroundResource(R.drawable.shape_panel_gray_for_score_analysis)
        textValue4.setBackgroundResource(R.drawable.shape_panel_gray_for_score_analysis)
        textValue5.setBackgroundResource(R.drawable.shape_panel_gray_for_score_analysis)
        textValue6.setBackgroundResource(R.drawable.shape_panel_gray_for_score_analysis)
        scoreTrend.findViewById<TextView>(R.id.label)
            .setTextColor(resources.getColor(R.color.golf_black, theme))
        textValue1.setTextColor(resources.getColor(R.color.golf_black, theme))
        textValue2.setTextColor(resources.getColor(R.color.golf_black, theme))
        textValue3.setTextColor(resources.getColor(R.color.golf_black, theme))
        textValue4.setTextColor(resources.getColor(R.color.golf_black, theme))
        textValue5.setTextColor(resources.getColor(R.color.golf_black, theme))
        textValue6.setTextColor(resources.getColor(R.color.golf_black, theme))

        // Hole trend headers use a smaller font
        if (!trandType) {
            // TextView.textSize is set in sp, so this header scales with the user's font setting.
            scoreTrend.findViewById<TextView>(R.id.label).textSize = 10f
            textValue1.textSize = 10f
            textValue2.textSize = 10f
            textValue3.textSize = 10f
            textValue4.textSize = 10f
            textValue5.textSize = 10f
            textValue6.textSize = 10f
        }
    }

}
