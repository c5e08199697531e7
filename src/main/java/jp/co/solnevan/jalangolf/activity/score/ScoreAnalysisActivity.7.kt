package jp.co.solnevan.jalangolf.activity.score

import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface
import jp.co.solnevan.jalangolf.adapter.HoleTrendPagerAdapter
import jp.co.solnevan.jalangolf.adapter.ScoreTrendPagerAdapter
import jp.co.solnevan.jalangolf.dto.TrendDto
import jp.co.solnevan.jalangolf.fragment.HoleTrendPagerFragment
import jp.co.solnevan.jalangolf.fragment.ScoreTrendPagerFragment
import jp.co.solnevan.jalangolf.util.DisplayUtils

// This file holds one part of ScoreAnalysisActivity: the code that builds the
// hole trend and score trend sections, wires their pagers and tabs, and
// sets up the first pie chart when the tabs come into view.
// Members used here but declared in other parts:
//   private fun scoreTrend(value: Array<String?>, lanelNumber: Int, trandType: Boolean, isOdd: Boolean): LinearLayout
//   private fun trend(trendDetailDto: TrendDetailDto): String
//   private fun changeTabsTextSize(tabLayout: TabLayout)
class ScoreAnalysisActivity : AbstractAuthActivity(),
                              View.OnClickListener,
                              View.OnTouchListener,
                              DialogItemClickListenerInterface
{

    /** スコア傾向タブ  */
    private lateinit var mScoreTrendTab: TabLayout
    /** スコア傾向タブPager  */
    private lateinit var mScoreTrendPager: ViewPager
    /** スコア傾向タブPagerAdapter  */
    private var mScoreTrendPagerAdapter: ScoreTrendPagerAdapter? = null
    /** ホール傾向タブPagerAdapter */
    private var mHoleTrendPagerAdapter: HoleTrendPagerAdapter? = null

    /** スコア傾向タブアニメーション用  */
    private val locationForScoreTrendAnimation = IntArray(2)
    /** 平均スコア傾向タブアニメーション用  */
    private val locationForHoleTrendAnimation = IntArray(2)
    /** ホール傾向のview保持用  */
    private val mHoleTrendViews = ArrayList<View>()
    /** 平均スコア傾向タブアニメーション回数 */
    private var mHoleTrendAnimationCount: Int = 0
    /** スコア傾向タブアニメーション回数  */
    private var mScoreTrendAnimationCount: Int = 0
    /** ホール傾向タブ */
    private lateinit var mHoleTrendTab: TabLayout

    /** ホール傾向タブViewPager  */
    private lateinit var mHoleTrendPager: ViewPager
    /** スコア傾向タブListener  */
    private var mScoreTrendListener: ViewPager.OnPageChangeListener? = null
    /** ホール傾向タブListener  */
    private var mHoleTrendListener: ViewPager.OnPageChangeListener? = null


    /** Inflater  */
    private var mInflater: LayoutInflater? = null

    /**
     * ホール傾向レイアウト設定
     */
    private fun setHoleTrendLayout(holeTrendList: Array<TrendDto>) {

        val holeTrendLayout = findViewById<View>(R.id.holeTrendLayout) as LinearLayout
        holeTrendLayout.visibility = View.VISIBLE

        // Every row added below shares this 45dp height, converted to pixels for the current
        // display.
        val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtils.dipToPx(applicationContext, 45))

        //ラベルの部分を作成
        val values = arrayOfNulls<String>(holeTrendList.size + 1)
        // Column 0 of the header row is blank because it sits above the row labels in column 0 of
        // every later row.
        values[0] = ""
        // Each array is one longer than the list, so hole N's heading goes in slot N. With three
        // holes, values is ["", title1, title2, title3]. Only six titles exist; with more than six
        // holes the extra slots stay null.
        if (holeTrendList.size > 0) values[1] = getString(R.string.ScoreAnalysis_HoleTitle1_Label)
        if (holeTrendList.size > 1) values[2] = getString(R.string.ScoreAnalysis_HoleTitle2_Label)
        if (holeTrendList.size > 2) values[3] = getString(R.string.ScoreAnalysis_HoleTitle3_Label)
        if (holeTrendList.size > 3) values[4] = getString(R.string.ScoreAnalysis_HoleTitle4_Label)
        if (holeTrendList.size > 4) values[5] = getString(R.string.ScoreAnalysis_HoleTitle5_Label)
        if (holeTrendList.size > 5) values[6] = getString(R.string.ScoreAnalysis_HoleTitle6_Label)
        // Row number 0 marks the header row; trandType false marks the hole trend table, and isOdd
        // false is used for the header.
        holeTrendLayout.addView(scoreTrend(values, 0, false, false), params)

        // ラベルの部分を作成
        var eagleFollowingValues = arrayOfNulls<String>(holeTrendList.size + 1)
        var birdieValues = arrayOfNulls<String>(holeTrendList.size + 1)
        var parValues = arrayOfNulls<String>(holeTrendList.size + 1)
        var bogeyValues = arrayOfNulls<String>(holeTrendList.size + 1)
        var doubleBogeyValues = arrayOfNulls<String>(holeTrendList.size + 1)
        var tripleBogeyValues = arrayOfNulls<String>(holeTrendList.size + 1)
        var plusFourOverValues = arrayOfNulls<String>(holeTrendList.size + 1)

        eagleFollowingValues[0] = getString(R.string.ScoreAnalysis_eagleFollowing_Label)
        birdieValues[0] = getString(R.string.ScoreAnalysis_birdie_Label)
        parValues[0] = getString(R.string.ScoreAnalysis_par_Label)
        bogeyValues[0] = getString(R.string.ScoreAnalysis_bogey_Label)
        doubleBogeyValues[0] = getString(R.string.ScoreAnalysis_doubleBogey_Label)
        tripleBogeyValues[0] = getString(R.string.ScoreAnalysis_tripleBogey_Label)
        plusFourOverValues[0] = getString(R.string.ScoreAnalysis_plusFourOver_Label)

        // Starts at 1 because slot 0 of each array already holds its row label.
        var i = 1
        for (holeTrend in holeTrendList) {
            eagleFollowingValues[i] = trend(holeTrend.eagleFollowing)
            birdieValues[i] = trend(holeTrend.birdie)
            parValues[i] = trend(holeTrend.par)
            bogeyValues[i] = trend(holeTrend.bogey)
            doubleBogeyValues[i] = trend(holeTrend.doubleBogey)
            tripleBogeyValues[i] = trend(holeTrend.tripleBogey)
            plusFourOverValues[i] = trend(holeTrend.plusFourOver)

            i++
        }
        // Row numbers run 1 to 7 in this fixed order, and isOdd alternates starting with true for
        // row 1, which gives the rows alternating styles.
        holeTrendLayout.addView(scoreTrend(eagleFollowingValues, 1, false, true), params)
        holeTrendLayout.addView(scoreTrend(birdieValues, 2, false, false), params)
        holeTrendLayout.addView(scoreTrend(parValues, 3, false, true), params)
        holeTrendLayout.addView(scoreTrend(bogeyValues, 4, false, false), params)
        holeTrendLayout.addView(scoreTrend(doubleBogeyValues, 5, false, true), params)
        holeTrendLayout.addView(scoreTrend(tripleBogeyValues, 6, false, false), params)
        holeTrendLayout.addView(scoreTrend(plusFourOverValues, 7, false, true), params)

        // mInflater must be set before this method runs; the !! throws otherwise. The blank row is
        // kept in mHoleTrendViews as well as being added to the layout.
        val blankRow = mInflater!!.inflate(R.layout.parts_score_blank, null) as LinearLayout
        mHoleTrendViews.add(blankRow)
        holeTrendLayout.addView(blankRow)

        // ホール傾向タブの設定
        val manager = supportFragmentManager
        // With an empty list, each table row holds only its label and the pager gets an empty
        // list.
        mHoleTrendPagerAdapter = HoleTrendPagerAdapter(manager, holeTrendList)
        mHoleTrendPager.adapter = mHoleTrendPagerAdapter
        mHoleTrendPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                val pos = mHoleTrendPager.currentItem
                // The cast below assumes the adapter gives back a HoleTrendPagerFragment for every
                // position; any other type throws ClassCastException.
                val obj = mHoleTrendPagerAdapter!!.instantiateItem(mHoleTrendPager, pos)
                val fragment = obj as HoleTrendPagerFragment
                fragment.setUpPieChart()
                // mHoleTrendListener holds nothing until a page has been selected at least once.
                mHoleTrendListener = this
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        mHoleTrendTab.setupWithViewPager(mHoleTrendPager)
        changeTabsTextSize(mHoleTrendTab)

        // 円グラフのアニメーション設定
        mHoleTrendTab.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mHoleTrendTab.getLocationOnScreen(locationForHoleTrendAnimation)
                // This check runs only on the first layout pass, because the listener removes
                // itself below. If the tab's top edge is at or below displayHeight then, nothing
                // is set up here and the count stays 0. displayHeight must be set before that
                // pass; while it is 0 the check never passes.
                if (displayHeight > locationForHoleTrendAnimation[1] && mHoleTrendAnimationCount == 0) {
                    val pos = mHoleTrendPager.currentItem
                    var obj = mHoleTrendPagerAdapter!!.instantiateItem(mHoleTrendPager, pos)
                    val fragment = obj as HoleTrendPagerFragment

                    // Only page 0 is set up here; any other page gets its chart through
                    // onPageSelected.
                    if (pos == 0) {
                        fragment.setUpPieChart()
                    }
                    // The count is only ever raised from 0 to 1 here, and that is what blocks a
                    // second setup from this block.
                    mHoleTrendAnimationCount++
                }
                // The listener is removed unconditionally, so this block runs at most once,
                // whether or not the tab was on screen.
                mHoleTrendTab.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * スコア傾向レイアウト設定
     */
    private fun setScoreTrendLayout(scoreTrendList: Array<TrendDto>) {

        val scoreTrendLayout = findViewById<View>(R.id.scoreTrendLayout) as LinearLayout
        scoreTrendLayout.visibility = View.VISIBLE

        val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtils.dipToPx(applicationContext, 45))

        //ラベルの部分を作成
        val values = arrayOfNulls<String>(scoreTrendList.size + 1)
        values[0] = ""
        // The score trend has at most four headings, the fourth being the total; with more than
        // four entries the extra slots stay null.
        if (scoreTrendList.size > 0) values[1] = getString(R.string.ScoreAnalysis_longCourse_Label)
        if (scoreTrendList.size > 1) values[2] = getString(R.string.ScoreAnalysis_middleCourse_Label)
        if (scoreTrendList.size > 2) values[3] = getString(R.string.ScoreAnalysis_shortCourse_Label)
        if (scoreTrendList.size > 3) values[4] = getString(R.string.ScoreAnalysis_total_Label)
        // trandType true marks the score trend table; the row numbers and alternation follow the
        // same pattern as the hole trend table.
        scoreTrendLayout.addView(scoreTrend(values, 0, true, false), params)

        // ラベルの部分を作成
        var eagleFollowingValues = arrayOfNulls<String>(scoreTrendList.size + 1)
        var birdieValues = arrayOfNulls<String>(scoreTrendList.size + 1)
        var parValues = arrayOfNulls<String>(scoreTrendList.size + 1)
        var bogeyValues = arrayOfNulls<String>(scoreTrendList.size + 1)
        var doubleBogeyValues = arrayOfNulls<String>(scoreTrendList.size + 1)
        var tripleBogeyValues = arrayOfNulls<String>(scoreTrendList.size + 1)
        var plusFourOverValues = arrayOfNulls<String>(scoreTrendList.size + 1)

        eagleFollowingValues[0] = getString(R.string.ScoreAnalysis_eagleFollowing_Label)
        birdieValues[0] = getString(R.string.ScoreAnalysis_birdie_Label)
        parValues[0] = getString(R.string.ScoreAnalysis_par_Label)
        bogeyValues[0] = getString(R.string.ScoreAnalysis_bogey_Label)
        doubleBogeyValues[0] = getString(R.string.ScoreAnalysis_doubleBogey_Label)
        tripleBogeyValues[0] = getString(R.string.ScoreAnalysis_tripleBogey_Label)
        plusFourOverValues[0] = getString(R.string.ScoreAnalysis_plusFourOver_Label)

        var i = 1
        for (holeTrend in scoreTrendList) {
            eagleFollowingValues[i] = trend(holeTrend.eagleFollowing)
            birdieValues[i] = trend(holeTrend.birdie)
            parValues[i] = trend(holeTrend.par)
            bogeyValues[i] = trend(holeTrend.bogey)
            doubleBogeyValues[i] = trend(holeTrend.doubleBogey)
            tripleBogeyValues[i] = trend(holeTrend.tripleBogey)
            plusFourOverValues[i] = trend(holeTrend.plusFourOver)

            i++
        }
        scoreTrendLayout.addView(scoreTrend(eagleFollowingValues, 1, true, true), params)
        scoreTrendLayout.addView(scoreTrend(birdieValues, 2, true, false), params)
        scoreTrendLayout.addView(scoreTrend(parValues, 3, true, true), params)
        scoreTrendLayout.addView(scoreTrend(bogeyValues, 4, true, false), params)
        scoreTrendLayout.addView(scoreTrend(doubleBogeyValues, 5, true, true), params)
        scoreTrendLayout.addView(scoreTrend(tripleBogeyValues, 6, true, false), params)
        scoreTrendLayout.addView(scoreTrend(plusFourOverValues, 7, true, true), params)

        // スコア傾向タブの設定
        val manager = supportFragmentManager
        mScoreTrendPagerAdapter = ScoreTrendPagerAdapter(manager, scoreTrendList)
        mScoreTrendPager.adapter = mScoreTrendPagerAdapter
        mScoreTrendPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                val pos = mScoreTrendPager.currentItem
                val obj = mScoreTrendPagerAdapter!!.instantiateItem(mScoreTrendPager, pos)
                // Assumes the adapter returns a ScoreTrendPagerFragment for every position.
                val fragment = obj as ScoreTrendPagerFragment
                fragment.setUpPieChart()
                mScoreTrendListener = this
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        mScoreTrendTab.setupWithViewPager(mScoreTrendPager)
        changeTabsTextSize(mScoreTrendTab)

        // 円グラフのアニメーション設定
        mScoreTrendTab.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mScoreTrendTab.getLocationOnScreen(locationForScoreTrendAnimation)
                // As with the hole trend, this runs only on the first layout pass and needs
                // displayHeight set beforehand.
                if (displayHeight > locationForScoreTrendAnimation[1] && mScoreTrendAnimationCount == 0) {
                    val pos = mScoreTrendPager.currentItem
                    var obj = mScoreTrendPagerAdapter!!.instantiateItem(mScoreTrendPager, pos)
                    val fragment = obj as ScoreTrendPagerFragment

                    // Only page 0 is set up here; other pages are set up on selection.
                    if (pos == 0) {
                        fragment.setUpPieChart()
                    }
                    mScoreTrendAnimationCount++
                }
                // Removed after the first call even when the tab was off screen, so a later scroll
                // does not bring it back here.
                mScoreTrendTab.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /** 表示領域の縦サイズ  */
    private var displayHeight: Int = 0
}
