/*
 * Turns an array of hole trend entries into pager pages: page i is a HoleTrendPagerFragment made
 * from entry i and titled with that entry's kind, so title and page come from the same index. A
 * null FragmentManager fails at construction through fm!!.
 */
package jp.co.solnevan.jalangolf.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import jp.co.solnevan.jalangolf.dto.TrendDto
import jp.co.solnevan.jalangolf.fragment.HoleTrendPagerFragment

/**
 * ホール傾向のPagerAdapter
 */
class HoleTrendPagerAdapter(fm: FragmentManager?, holeTrendList: Array<TrendDto>) :
    FragmentStatePagerAdapter(fm!!) {

    /**
     * ホール傾向リスト
     */
    private val mHoleTrendList: Array<TrendDto> = holeTrendList

    override fun getItem(position: Int): Fragment {
        return HoleTrendPagerFragment.newInstance(mHoleTrendList[position])
    }

    override fun getCount(): Int {
        // One page per hole trend, in the order the list gives.
        return mHoleTrendList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mHoleTrendList[position].kind
    }
}
