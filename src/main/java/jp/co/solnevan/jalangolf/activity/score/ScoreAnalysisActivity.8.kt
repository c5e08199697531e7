package jp.co.solnevan.jalangolf.activity.score

import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface
import jp.co.solnevan.jalangolf.adapter.ScoreTransitionPagerAdapter
import jp.co.solnevan.jalangolf.dto.ScoreRemainedDto
import jp.co.solnevan.jalangolf.fragment.ScoreTransitionPagerFragment
import calvizo.core.util.StringUtil

/**
 * Shows a table of per-round statistics, one column per record, above a tabbed pager of trend
 * charts.
 */
class ScoreAnalysisActivity : AbstractAuthActivity(), View.OnClickListener, View.OnTouchListener,
	DialogItemClickListenerInterface {

	private lateinit var mScoreTransitionPager: ViewPager
	private var mScoreTransitionListener: ViewPager.OnPageChangeListener? = null
	private var mScoreTransitionPagerAdapter: ScoreTransitionPagerAdapter? = null
	private lateinit var mScoreTransitionTab: TabLayout
	/**
	 * Reused on each layout pass; index 1 receives the tab's y position on screen.
	 */
	private val locationForScoreTransitionAnimation = IntArray(2)
	/**
	 * Stays at zero until the first chart has been set up from the layout listener, which keeps
	 * that step to a single run.
	 */
	private var mScoreTransitionAnimationCount = 0
	private var displayHeight: Int = 0

	private lateinit var mScoreRateAnimation: TextView

	/**
	 * スコア詳細値設定
	 *
	 * @param scoreRemainedList
	 */
	private fun setScoreRemainedLayout(scoreRemainedList: Array<ScoreRemainedDto>) {
		//レイアウト表示
		val scoreRemainedLayout = findViewById<View>(R.id.scoreRemainedLayout) as android.widget.LinearLayout
		// The section is made visible before any rows are added to it.
		scoreRemainedLayout.visibility = View.VISIBLE

		//パラメータ設定
		val layoutParams = LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT)

		//ヘッダ表示
		setRemainTableHeader(scoreRemainedList, scoreRemainedLayout, layoutParams)

		//入力値格納の為定義
		val scoreRemained = arrayOfNulls<String>(scoreRemainedList.size + 1)
		val bogeyRemained = arrayOfNulls<String>(scoreRemainedList.size + 1)
		val fairwayKeepRemained = arrayOfNulls<String>(scoreRemainedList.size + 1)
		val rightRoughRemained = arrayOfNulls<String>(scoreRemainedList.size + 1)
		val leftRoughRemained = arrayOfNulls<String>(scoreRemainedList.size + 1)
		val parOnRemained = arrayOfNulls<String>(scoreRemainedList.size + 1)
		val bogeyOnRemained = arrayOfNulls<String>(scoreRemainedList.size + 1)
		val obRemained = arrayOfNulls<String>(scoreRemainedList.size + 1)
		val buddyRemained = arrayOfNulls<String>(scoreRemainedList.size + 1)
		val parRemained = arrayOfNulls<String>(scoreRemainedList.size + 1)
		val bogeyRemainedRate = arrayOfNulls<String>(scoreRemainedList.size + 1)
		val doubleBogeyRemained = arrayOfNulls<String>(scoreRemainedList.size + 1)

		//詳細値設定
		scoreRemained[0] = getString(R.string.ScoreAnalysis_scoreRemained_Label)
		// bogeyRemained carries the putt row: it gets the putt label here and info.putt values
		// from setScorePuttTable.
		bogeyRemained[0] = getString(R.string.ScoreAnalysis_puttRemained_Label)
		fairwayKeepRemained[0] = getString(R.string.ScoreAnalysis_avgFairwayKeepRate_Label)
		rightRoughRemained[0] = getString(R.string.ScoreAnalysis_avgRightRoughRate_Label)
		leftRoughRemained[0] = getString(R.string.ScoreAnalysis_avgLeftRoughRate_Label)
		parOnRemained[0] = getString(R.string.ScoreAnalysis_avgParOnRate_Label)
		bogeyOnRemained[0] = getString(R.string.ScoreAnalysis_avgBogeyOnRate_Label)
		obRemained[0] = getString(R.string.ScoreAnalysis_avgObIncidence_Label)
		buddyRemained[0] = getString(R.string.ScoreAnalysis_avgBuddyRate_Label)
		parRemained[0] = getString(R.string.ScoreAnalysis_avgParRate_Label)
		bogeyRemainedRate[0] = getString(R.string.ScoreAnalysis_avgBogeyRate_Label)
		doubleBogeyRemained[0] = getString(R.string.ScoreAnalysis_avgDoubleBogeyRate_Label)

		// Column 0 of every row holds its label, so data starts at 1. With three records each
		// array has four cells, and records fill cells 1 to 3.
		var i = 1
		for (info in scoreRemainedList) {
			setScorePuttTable(info, i, scoreRemained, bogeyRemained)
			setFairwayRateTable(info, i, fairwayKeepRemained, rightRoughRemained, leftRoughRemained)
			setParOnBogieOnTable(info, i, parOnRemained, bogeyOnRemained, obRemained)
			setScoreRateTable(info, i, buddyRemained, parRemained, bogeyRemainedRate, doubleBogeyRemained)
			i++
		}
		//平均スコア格納
		scoreRemainedLayout.addView(
			scoreRemained(
				scoreRemained,
				false,
				true
			), layoutParams
		)
		//平均パット格納
		scoreRemainedLayout.addView(
			scoreRemained(
				bogeyRemained,
				false,
				false
			), layoutParams
		)
		//平均OB数格納
		scoreRemainedLayout.addView(
			scoreRemained(
				obRemained,
				false,
				true
			), layoutParams
		)
		//平均フェアーウェイキープ率格納
		scoreRemainedLayout.addView(
			scoreRemained(
				fairwayKeepRemained,
				false,
				false
			), layoutParams
		)
		//平均右ラフ率格納
		scoreRemainedLayout.addView(
			scoreRemained(
				rightRoughRemained,
				false,
				true
			), layoutParams
		)
		//平均左ラフ率格納
		scoreRemainedLayout.addView(
			scoreRemained(
				leftRoughRemained,
				false,
				false
			), layoutParams
		)

		//平均パーオン率格納
		scoreRemainedLayout.addView(
			scoreRemained(
				parOnRemained,
				false,
				true
			), layoutParams
		)
		//平均ボギーオン率格納
		scoreRemainedLayout.addView(
			scoreRemained(
				bogeyOnRemained,
				false,
				false
			), layoutParams
		)
		//平均バーディ率格納
		scoreRemainedLayout.addView(
			scoreRemained(
				buddyRemained,
				false,
				true
			), layoutParams
		)
		//平均パー率格納
		scoreRemainedLayout.addView(
			scoreRemained(
				parRemained,
				false,
				false
			), layoutParams
		)

		//平均ボギー率格納
		scoreRemainedLayout.addView(
			scoreRemained(
				bogeyRemainedRate,
				false,
				true
			), layoutParams
		)
		//平均ダボ以上率格納
		scoreRemainedLayout.addView(
			scoreRemained(
				doubleBogeyRemained,
				false,
				false
			), layoutParams
		)


		//ViewPager設定
		mScoreTransitionPagerAdapter =
			ScoreTransitionPagerAdapter(supportFragmentManager, scoreRemainedList)
		// The adapter must be set before setupWithViewPager below, because that call builds the
		// tabs from the adapter's pages.
		mScoreTransitionPager.adapter = mScoreTransitionPagerAdapter

		//ViewPagerのスクロールを監視する
		mScoreTransitionPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
			override fun onPageScrollStateChanged(state: Int) {

			}

			override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

			}

			override fun onPageSelected(position: Int) {

				// アダプターからVIEWを生成する
				val adapter =
					mScoreTransitionPagerAdapter!!.instantiateItem(
						mScoreTransitionPager,
						mScoreTransitionPager.currentItem
					) as ScoreTransitionPagerFragment

				// The branch keys on currentItem rather than position; both match once a page is
				// selected. Pages map as 0 score bars, 1 on-rate lines, 2 fairway lines, 3 stacked
				// bars, and any other index falls back to score bars.
				when (mScoreTransitionPager.currentItem) {
					0 -> {
						//スコア推移情報設定
						adapter.setUpBarChart()
					}
					1 -> {
						//オン率推移情報設定
						adapter.setUpLineChartForOnRate()
					}
					2 -> {
						//フェアウェイ・グリーン率推移情報設定
						adapter.setUpLineChartForFairway()
					}
					3 -> {
						//積み上げ棒グラフ推移情報設定
						adapter.setUpPilingBarChart()
					}
					else -> {
						//スコア推移情報設定
						adapter.setUpBarChart()
					}
				}

				// Keeps a reference to this listener once a page has been selected; the field
				// stays null until then.
				mScoreTransitionListener = this
			}

		})

		//TABレイアウトの設定
		mScoreTransitionTab.setupWithViewPager(mScoreTransitionPager)
		//タブの文字を半分にする
		changeTabsTextSize(mScoreTransitionTab)

		//レイアウト完了を監視する
		mScoreTransitionTab.viewTreeObserver.addOnGlobalLayoutListener(object :
			ViewTreeObserver.OnGlobalLayoutListener {
			// The listener removes itself at the end of its first call, so this check runs on a
			// single layout pass. If the tab is below displayHeight at that moment, no chart is
			// set up here.
			override fun onGlobalLayout() {

				mScoreTransitionTab.getLocationOnScreen(locationForScoreTransitionAnimation)

				// The first chart is set up from here only while the tab's on-screen top is above
				// displayHeight, and only while the counter is zero, so this path draws the chart
				// at most once.
				if (displayHeight > locationForScoreTransitionAnimation[1] && mScoreTransitionAnimationCount == 0) {

					// アダプターからVIEWを生成する
					val adapter =
						mScoreTransitionPagerAdapter!!.instantiateItem(
							mScoreTransitionPager,
							mScoreTransitionPager.currentItem
						) as ScoreTransitionPagerFragment

					// 通常のバーチャートアニメーション
					when (mScoreTransitionPager.currentItem) {
						0 -> {
							//スコア推移情報設定
							adapter.setUpBarChart()
						}
					}
					mScoreTransitionAnimationCount++
				}

				//リスナを消す
				mScoreTransitionTab.viewTreeObserver.removeOnGlobalLayoutListener(this)
			}
		})
	}

	/**
	 * 計測日テーブル設定
	 *
	 * @param remainedIndex
	 * @param scoreRemainedLayout
	 */
	private fun setRemainTableHeader(
		remainedIndex: Array<ScoreRemainedDto>,
		scoreRemainedLayout: LinearLayout,
		layoutParams: LinearLayout.LayoutParams,
	) {
		val simpleDateFormat = SimpleDateFormat("yyyyMMdd", Locale.JAPAN)
		// Shows the year on one line and month/day without zero padding on the next.
		val simpleDateFormatJp = SimpleDateFormat("yyyy\nM/d", Locale.JAPAN)
		// Only the first five records get a date. With more than five, the header cells from 6
		// onward stay null while the data rows still fill them.
		val remainTableHeader = arrayOfNulls<String>(remainedIndex.size + 1)
		// The empty first cell sits above the label column so the dates line up with the data
		// columns.
		remainTableHeader[0] = ""
		val remainedIndexLength = remainedIndex.size
		var parseDate: Date?
		if (remainedIndexLength > 0) {
			try {
				parseDate = simpleDateFormat.parse(remainedIndex[0].playDate)
			} catch (e: ParseException) {
				parseDate = null
				e.printStackTrace()
			}

			// A date that fails to parse leaves this header cell null; the stack trace is printed
			// and the remaining columns still run.
			remainTableHeader[1] = if(parseDate != null) simpleDateFormatJp.format(parseDate) else null

			// Each later branch overwrites this title, so it ends as Title2_N for N equal to the
			// record count, capped at 5. With no records the title is not set.
			mScoreRateAnimation.text =
				resources.getString(R.string.ScoreAnalysis_Title2_1_Label)
		}
		if (remainedIndex.size > 1) {
			try {
				parseDate = simpleDateFormat.parse(remainedIndex[1].playDate)
			} catch (e: ParseException) {
				parseDate = null
				e.printStackTrace()
			}

			remainTableHeader[2] = if(parseDate != null) simpleDateFormatJp.format(parseDate) else null

			mScoreRateAnimation.text =
				resources.getString(R.string.ScoreAnalysis_Title2_2_Label)
		}
		if (remainedIndex.size > 2) {
			try {
				parseDate = simpleDateFormat.parse(remainedIndex[2].playDate)
			} catch (e: ParseException) {
				parseDate = null
				e.printStackTrace()
			}

			remainTableHeader[3] = if(parseDate != null) simpleDateFormatJp.format(parseDate) else null

			mScoreRateAnimation.text =
				resources.getString(R.string.ScoreAnalysis_Title2_3_Label)
		}
		if (remainedIndex.size > 3) {
			try {
				parseDate = simpleDateFormat.parse(remainedIndex[3].playDate)
			} catch (e: ParseException) {
				parseDate = null
				e.printStackTrace()
			}

			remainTableHeader[4] = if(parseDate != null) simpleDateFormatJp.format(parseDate) else null

			mScoreRateAnimation.text =
				resources.getString(R.string.ScoreAnalysis_Title2_4_Label)
		}
		if (remainedIndex.size > 4) {
			try {
				parseDate = simpleDateFormat.parse(remainedIndex[4].playDate)
			} catch (e: ParseException) {
				parseDate = null
				e.printStackTrace()
			}

			remainTableHeader[5] = if(parseDate != null) simpleDateFormatJp.format(parseDate) else null

			mScoreRateAnimation.text =
				resources.getString(R.string.ScoreAnalysis_Title2_5_Label)
		}

		// Only the header row passes true as the second argument; every data row passes false.
		scoreRemainedLayout.addView(
			scoreRemained(
				remainTableHeader,
				true,
				false
			), layoutParams
		)
	}

	/**
	 * スコア・パットテーブル設定
	 *
	 * @param info
	 * @param i
	 * @param scoreRemained
	 * @param puttRemained
	 */
	private fun setScorePuttTable(
		info: ScoreRemainedDto,
		i: Int,
		scoreRemained: Array<String?>,
		puttRemained: Array<String?>,
	) {
		// An empty value shows the empty label instead of a blank cell. Score and putt are shown
		// as given, with no percent sign.
		if (StringUtil.isNotEmpty(info.score)) {
			scoreRemained[i] = info.score
		} else {
			scoreRemained[i] = getString(R.string.ScoreAnalysis_empty_Label)
		}
		if (StringUtil.isNotEmpty(info.putt)) {
			puttRemained[i] = info.putt
		} else {
			puttRemained[i] = getString(R.string.ScoreAnalysis_empty_Label)
		}
	}

	/**
	 * フェアウェイテーブル設定
	 *
	 * @param info
	 * @param i
	 * @param fairwayKeepRate
	 * @param rightRoughRate
	 * @param leftRoughRate
	 */
	private fun setFairwayRateTable(
		info: ScoreRemainedDto,
		i: Int,
		fairwayKeepRate: Array<String?>,
		rightRoughRate: Array<String?>,
		leftRoughRate: Array<String?>,
	) {
		if (StringUtil.isNotEmpty(info.fairwayKeepRate)) {
			// Rates get a full-width percent sign appended. An empty rate shows the empty label
			// with no sign.
			fairwayKeepRate[i] = info.fairwayKeepRate + "％"
		} else {
			fairwayKeepRate[i] = getString(R.string.ScoreAnalysis_empty_Label)
		}
		if (StringUtil.isNotEmpty(info.fairwayRightRate)) {
			rightRoughRate[i] = info.fairwayRightRate + "％"
		} else {
			rightRoughRate[i] = getString(R.string.ScoreAnalysis_empty_Label)
		}
		if (StringUtil.isNotEmpty(info.fairwayLeftRate)) {
			leftRoughRate[i] = info.fairwayLeftRate + "％"
		} else {
			leftRoughRate[i] = getString(R.string.ScoreAnalysis_empty_Label)
		}
	}

	/**
	 * パーオン・ボギーオン・OB設定
	 *
	 * @param info
	 * @param i
	 * @param parOnRate
	 * @param bogeyOnRate
	 * @param obIncidence
	 */
	private fun setParOnBogieOnTable(
		info: ScoreRemainedDto,
		i: Int,
		parOnRate: Array<String?>,
		bogeyOnRate: Array<String?>,
		obIncidence: Array<String?>,
	) {
		if (StringUtil.isNotEmpty(info.parOnRate)) {
			parOnRate[i] = info.parOnRate + "％"
		} else {
			parOnRate[i] = getString(R.string.ScoreAnalysis_empty_Label)
		}
		if (StringUtil.isNotEmpty(info.bogeyOnRate)) {
			bogeyOnRate[i] = info.bogeyOnRate + "％"
		} else {
			bogeyOnRate[i] = getString(R.string.ScoreAnalysis_empty_Label)
		}
		// The OB row shows obOnTotalCnt, a count, so no percent sign is added here, unlike the
		// rate rows.
		if (StringUtil.isNotEmpty(info.obOnTotalCnt)) {
			obIncidence[i] = info.obOnTotalCnt
		} else {
			obIncidence[i] = getString(R.string.ScoreAnalysis_empty_Label)
		}
	}

	/**
	 * バーディ・パー・ボギー・ダボ以上率設定
	 *
	 * @param info
	 * @param i
	 * @param buddyRate
	 * @param parRate
	 * @param bogeyRate
	 * @param doubleBogieRate
	 */
	private fun setScoreRateTable(
		info: ScoreRemainedDto,
		i: Int,
		buddyRate: Array<String?>,
		parRate: Array<String?>,
		bogeyRate: Array<String?>,
		doubleBogieRate: Array<String?>,
	) {


		if (StringUtil.isNotEmpty(info.buddyRate)) {
			buddyRate[i] = info.buddyRate + "％"
		} else {
			buddyRate[i] = getString(R.string.ScoreAnalysis_empty_Label)
		}
		if (StringUtil.isNotEmpty(info.parRate)) {
			parRate[i] = info.parRate + "％"
		} else {
			parRate[i] = getString(R.string.ScoreAnalysis_empty_Label)
		}
		if (StringUtil.isNotEmpty(info.bogeyRate)) {
			bogeyRate[i] = info.bogeyRate + "％"
		} else {
			bogeyRate[i] = getString(R.string.ScoreAnalysis_empty_Label)
		}
		if (StringUtil.isNotEmpty(info.doubleBogeyRate)) {
			doubleBogieRate[i] = info.doubleBogeyRate + "％"
		} else {
			doubleBogieRate[i] = getString(R.string.ScoreAnalysis_empty_Label)
		}
	}
}
