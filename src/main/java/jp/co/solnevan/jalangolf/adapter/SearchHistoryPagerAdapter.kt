/*
 * Serves two fixed tabs: position 0 shows search history and position 1 shows saved search
 * conditions, titled from TITLES in the same order. getNowFragmentPosition returns the fragment
 * for a position through instantiateItem, which gives back the fragment the adapter already holds
 * or creates a new one.
 */
package jp.co.solnevan.jalangolf.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import jp.co.solnevan.jalangolf.fragment.searchhistory.SavedSearchHistoryFragment
import jp.co.solnevan.jalangolf.fragment.searchhistory.SearchHistoryFragment

/**
 * 検索履歴のPagerAdapter
 */
class SearchHistoryPagerAdapter(fm: FragmentManager?) : FragmentStatePagerAdapter(fm!!) {

    /**
     * Positions follow the constants below, which match the order of the TITLES entries.
     */
    override fun getItem(position: Int): Fragment = when (position) {
        SEARCH_HISTORY_FRAGMENT -> {
            // 検索履歴の表示
            SearchHistoryFragment.newInstance()
        }

        SAVED_SEARCH_HISTORY_FRAGMENT -> {
            // 保存した条件の表示
            SavedSearchHistoryFragment.newInstance()
        }

        else -> {
            null as Fragment
        }

    }

    override fun getCount(): Int {
        // The count comes from TITLES, which gives two pages.
        return TITLES.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // The position indexes TITLES directly, and index 0 is the search history tab.
        return TITLES[position]
    }

    fun getNowFragmentPosition(viewPager: ViewPager?, position: Int): Fragment {
        // The ViewPager is passed as the container, and it must not be null.
        val objects = instantiateItem(viewPager!!, position)
        return objects as Fragment
    }

    companion object {

        private const val SEARCH_HISTORY_FRAGMENT = 0

        private const val SAVED_SEARCH_HISTORY_FRAGMENT = 1

        /**
         * ViewPager上部に表示されるタイトルの配列.
         */
        private val TITLES = arrayOf("検索履歴", "保存した条件")

    }

}
