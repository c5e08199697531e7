/*
 * Backs a two-tab ViewPager with fragments: page 0 searches by golf club name and page 1 by
 * reservation history, and TITLES gives the matching tab labels. Each page fragment is created by
 * getItem. Under BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed.
 */
package jp.co.solnevan.jalangolf.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import jp.co.solnevan.jalangolf.fragment.score.ScoreCrumbClubNameFragment
import jp.co.solnevan.jalangolf.fragment.score.ScoreCrumbClubReserveFragment

/**
 * A null FragmentManager fails here with a NullPointerException from the !! operator.
 */
class ScoreCrumbClubLayoutAdapter(fm: FragmentManager?): FragmentStatePagerAdapter(fm!!, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    companion object {
        private val TITLES = arrayOf("ゴルフ場名から探す", "予約履歴から探す")
        private const val NAME_FRAGMENT = 0
        private const val RESERVE_FRAGMENT = 1
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return TITLES[position]
    }

    override fun getItem(position: Int): Fragment {

        val fragment = when (position) {
            NAME_FRAGMENT -> ScoreCrumbClubNameFragment.newInstance()
            RESERVE_FRAGMENT -> ScoreCrumbClubReserveFragment.newInstance()
            else -> throw NullPointerException()
        }
        return fragment
    }

    /**
     * instantiateItem returns the fragment already held for that position if there is one,
     * otherwise it builds one through getItem, so callers can reach the live page.
     */
    fun getNowFragmentPosition(viewPager: ViewPager?, position: Int): Fragment {
        return this.instantiateItem(viewPager!!, position) as Fragment
    }

    override fun getCount(): Int {
        return 2
    }
}
