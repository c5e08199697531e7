/*
 * Pages through four score-trend fragments, one for each TrendDto, and labels the first four array
 * entries as PAR groups when it is constructed. Pages run in reverse array order, so page 0 shows
 * index 3 ("全体") and page 3 shows index 0. The array needs at least four entries, and the
 * FragmentManager must not be null.
 */
package jp.co.solnevan.jalangolf.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import jp.co.solnevan.jalangolf.dto.TrendDto
import jp.co.solnevan.jalangolf.fragment.ScoreTrendPagerFragment

/**
 * スコア統計のPagerAdapter
 */
class ScoreTrendPagerAdapter(fm: FragmentManager?, scoreTrendList: Array<TrendDto>) :
    FragmentStatePagerAdapter(fm!!) {

    /**
     * スコアリスト
     */
    private val mScoreTrendList: Array<TrendDto> = scoreTrendList

    /**
     * This labels the DTOs the caller passed in, so the caller's array objects are changed too.
     */
    init {
        // 小見出し（PAR）を格納する
        mScoreTrendList[0].kind = "PAR5以上"
        mScoreTrendList[1].kind = "PAR4"
        mScoreTrendList[2].kind = "PAR3"
        mScoreTrendList[3].kind = "全体"
    }

    override fun getItem(position: Int): Fragment {
        // Page positions 0 to 3 map to array indexes 3 to 0.
        return ScoreTrendPagerFragment.newInstance(mScoreTrendList[3 - position])
    }

    override fun getCount(): Int {
        // The page count stays at four whatever the array length is.
        return MAX_PAGE_COUNT
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mScoreTrendList[3 - position].kind
    }

    companion object {

        /**
         * ページの最大数
         */
        private const val MAX_PAGE_COUNT = 4
    }

}
