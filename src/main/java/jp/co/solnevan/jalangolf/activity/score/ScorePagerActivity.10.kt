package jp.co.solnevan.jalangolf.activity.score

import android.view.View
import androidx.viewpager.widget.ViewPager
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogClickListenerInterface
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface
import jp.co.solnevan.jalangolf.adapter.ScoreHoleRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.ScorePlayerFragmentStatePagerAdapter
import jp.co.solnevan.jalangolf.fragment.score.ScorePlayerFragment
import jp.co.solnevan.jalangolf.listener.ScorePagerActivityListener
import calvizo.core.util.StringUtil

class ScorePagerActivity : AbstractAuthActivity(),
	View.OnClickListener,
	View.OnTouchListener,
	ViewPager.OnPageChangeListener,
	ScorePagerActivityListener,
	DialogItemClickListenerInterface,
	DialogClickListenerInterface,
	ScoreHoleRecyclerAdapter.OnItemClickListener {
	// メンバー変数.
	/** viewPager */
	private lateinit var mViewPager: ViewPager
	/** ScorePlayerFragmentStatePagerAdapter */
	private var mAdapter: ScorePlayerFragmentStatePagerAdapter? = null
	/** 吹き出しパネル */
	private lateinit var mBubbleAbove: View
	private lateinit var mBubbleBelow: View
	private lateinit var mTransBackGround: View
	private lateinit var mCalculatorOver10: View

	/**
	 * スコア入力値の補完文字列
	 * @var String 入力値
	 * @return String 補完文字列
	 */
	private fun completionEnumDefault(data: String): String {
		// Empty input is completed as "0".
		return if (StringUtil.isEmpty(data)) "0" else data
	}

	/**
	 * スコア入力値の補完処理
	 * @var String 入力値
	 * @return String 補完文字列
	 */
	private fun completionDataSetEmpty(data: String?): String? {
		var data = data
		var completionString: String? = null
		// Null input skips the processing and returns null.
		if (null != data) {
			val dataSplit = data.split(",".toRegex()).toTypedArray()
			// Trailing empty entries are dropped before placeholders are replaced, so "3,-,,"
			// keeps only the entries "3" and "-", and the "-" then becomes empty.
			val completionData = dataSplit.dropLastWhile { it.isEmpty() }.toTypedArray()
			for (i in completionData.indices) {
				// A "-" entry is turned into an empty entry; other values pass through unchanged.
				if ("-" == completionData[i]) {
					completionData[i] = ""
				}
			}
			completionString = StringUtil.join(completionData, ",")
		}
		data = completionString
		return data
	}

	/**
	 * スコア登録処理
	 */
	private fun doRegisterScore() {
		//スコア登録
		doScoreRegister()
	}

	/**
	 * 10以上スコア電卓の終了イベント
	 */
	private fun closeCalculatorOver10() {
		// Closing the over-10 calculator restores the lower bubble and hides the upper bubble and
		// overlay.
		mBubbleBelow.visibility = View.VISIBLE
		mBubbleAbove.visibility = View.GONE
		mTransBackGround.visibility = View.GONE
		// INVISIBLE, unlike GONE on the other views, keeps the calculator's layout space while
		// hiding it.
		mCalculatorOver10.visibility = View.INVISIBLE
	}

	/**
	 * スコア入力処理
	 * @param score int スコア
	 */
	private fun scoreCalculator(score: Int) {
		//10以上電卓の終了
		closeCalculatorOver10()

		//現在のページ番号を取得
		val currentItem = mViewPager.currentItem
		//現在のFragmentを取得
		val fragment = mAdapter!!.instantiateItem(mViewPager,
			currentItem) as ScorePlayerFragment
		//スコアを入力
		fragment.scoreCalculator(score)
	}

	/**
	 * メニューイベント処理
	 */
	private fun menuButton() {
		//メニュー処理
		doMenu()
	}
}
