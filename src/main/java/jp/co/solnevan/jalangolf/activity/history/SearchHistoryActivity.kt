/*
 * Shows search history and saved search history as two pages of a ViewPager, with a
 * SearchHistoryTabLayout bound to it. The intent extra "view_pager_position" picks the first page.
 * When a fragment reports a tapped entry, the activity stores the entry's id and a mode ("1" for
 * history, "2" for saved) in shared preferences and passes the dto to AreaPrefectureUtils. It then
 * opens MultiplePlaceSearchActivity if the entry has start places, or otherwise returns the dto as
 * an OK result and finishes. mViewPagerNo holds the last page the pager settled on, and each
 * settled page change rebuilds the adapter.
 */
package jp.co.solnevan.jalangolf.activity.history

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewpager.widget.ViewPager
import jp.co.solnevan.jalangolf.JalanGolfConstants
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractCommonDialogSetActivity
import jp.co.solnevan.jalangolf.activity.multipleplacesearch.MultiplePlaceSearchActivity
import jp.co.solnevan.jalangolf.adapter.SearchHistoryPagerAdapter
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.dto.ClubSearchHistoryDto
import jp.co.solnevan.jalangolf.fragment.searchhistory.SavedSearchHistoryFragment
import jp.co.solnevan.jalangolf.fragment.searchhistory.SearchHistoryFragment
import jp.co.solnevan.jalangolf.ui.SearchHistoryTabLayout
import jp.co.solnevan.jalangolf.util.AreaPrefectureUtils

class SearchHistoryActivity : AbstractCommonDialogSetActivity(), ViewPager.OnPageChangeListener,
    SearchHistoryFragment.SearchHistoryFragmentListener,
    SavedSearchHistoryFragment.SavedSearchHistoryFragmentListener {

    /**
     * Bound in onCreate and used by the page-change callbacks and onResume, so it must be set
     * before the listener is registered.
     */
    private lateinit var mViewPager: ViewPager
    private var mSearchHistoryPagerAdapter: SearchHistoryPagerAdapter? = null
    private lateinit var mSearchHistoryTabLayout: SearchHistoryTabLayout
    /**
     * Last settled page index; onPageScrollStateChanged compares it with the pager's current item
     * to detect a real page switch.
     */
    private var mViewPagerNo = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = intent.extras
        if (bundle != null)
            // Bundle.getInt returns 0 when the key is absent, so a bundle without this key opens
            // the pager at index 0.
            mViewPagerNo = bundle.getInt("view_pager_position")

        setContentView(R.layout.activity_search_history)
        setToolbar(R.id.tool_bar, R.string.title_search_history, R.drawable.ic_close)
        mViewPager = findViewById<View>(R.id.view_pager_search_history) as ViewPager
        mSearchHistoryPagerAdapter = SearchHistoryPagerAdapter(supportFragmentManager)
        mViewPager.adapter = mSearchHistoryPagerAdapter
        mViewPager.addOnPageChangeListener(this)
        // Set only after the adapter is attached, because the pager needs an adapter to select an
        // item.
        mViewPager.currentItem = mViewPagerNo
        mSearchHistoryTabLayout = findViewById<View>(R.id.tab_search_history) as SearchHistoryTabLayout
        mSearchHistoryTabLayout.setViewPager(mViewPager)

        // Pads the root view by the system bar insets so content is not drawn under the status and
        // navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.search_history_parent)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
    }

    override fun onResume() {
        super.onResume()
        // Reports a page name for whichever page is showing on each resume; any other index
        // reports nothing.
        if (mViewPager.currentItem == JalanGolfConstants.SEARCH_HISTORY_PAGE_NO) {
            SiteCatalystWrapper.getInstance(application).trackGA029("jg_ap_search_history")
        } else if (mViewPager.currentItem == JalanGolfConstants.SAVED_SEARCH_HISTORY_PAGE_NO) {
            SiteCatalystWrapper.getInstance(application).trackGA029("jg_ap_search_savehistory")
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
    }

    // region implements SearchHistoryFragment, SavedSearchHistoryFragment listener
    override fun onSearchHistoryCassette(clubSearchHistoryDto: ClubSearchHistoryDto?) {

        // A null dto skips the id write, but the mode is still saved and AreaPrefectureUtils.set
        // still receives null.
        if (clubSearchHistoryDto != null) {
            saveSearchHistoryIdToShared(clubSearchHistoryDto.id)
        }
        saveSearchHistoryModeToShared("1")

        // 詳細検索dto保存
        AreaPrefectureUtils.set(this, clubSearchHistoryDto)

        // With a null dto no screen is opened and no result is set, so the activity stays open.
        if (clubSearchHistoryDto != null) {
            // A non-null startPlaceNameList marks a multiple-start-place search, which is handed
            // to MultiplePlaceSearchActivity; this activity stays on the stack.
            if (clubSearchHistoryDto.startPlaceNameList != null) {//複数出発地検索選択された場合
                val intent = Intent(this , MultiplePlaceSearchActivity::class.java)
                intent.putExtra(ClubSearchHistoryDto::class.java.canonicalName, clubSearchHistoryDto as Parcelable)
                intent.putExtra("isMultiplePlaceSearchMap", "1")
                startActivity(intent)
            } else {//通常検索選択された場合

                val clubSearchHistoryIntent = Intent()

                clubSearchHistoryIntent.putExtra(ClubSearchHistoryDto::class.java.canonicalName, clubSearchHistoryDto as Parcelable)
                // "1" tells the caller the entry came from plain history, and the saved-history
                // path sends "2".
                clubSearchHistoryIntent.putExtra("refererKey", "1")
                setResult(Activity.RESULT_OK, clubSearchHistoryIntent)
                finish()
            }

        }
    }

    override fun onSavedSearchHistoryCassette(clubSearchHistoryDto: ClubSearchHistoryDto?) {

        if (clubSearchHistoryDto != null) {
            saveSearchHistoryIdToShared(clubSearchHistoryDto.id)
        }
        saveSearchHistoryModeToShared("2")

        // 詳細検索dto保存
        AreaPrefectureUtils.set(this, clubSearchHistoryDto)

        if (clubSearchHistoryDto != null) {
            if (clubSearchHistoryDto.startPlaceNameList != null) {//複数出発地検索保存検索条件を選択された場合
                // Same branching as onSearchHistoryCassette, with the mode and refererKey set to
                // "2".
                val clubSearchHistoryIntent = Intent(this , MultiplePlaceSearchActivity::class.java)
                clubSearchHistoryIntent.putExtra(ClubSearchHistoryDto::class.java.canonicalName, clubSearchHistoryDto as Parcelable)
                clubSearchHistoryIntent.putExtra("isMultiplePlaceSearchMap", "1")
                startActivity(clubSearchHistoryIntent)
            } else {//通常検索保存検索条件を選択された場合

                val clubSearchHistoryIntent = Intent()

                clubSearchHistoryIntent.putExtra(ClubSearchHistoryDto::class.java.canonicalName, clubSearchHistoryDto as Parcelable)
                clubSearchHistoryIntent.putExtra("refererKey", "2")
                setResult(Activity.RESULT_OK, clubSearchHistoryIntent)
                finish()
            }
        }
    }
    // endregion


    // region implements OnPageChange Listener
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {

    }

    override fun onPageScrollStateChanged(state: Int) {
        // Acts only once scrolling has fully stopped, so drags and settling animations are
        // ignored. For example, with mViewPagerNo on the history page and the pager resting on the
        // saved page, the first branch runs.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            val currentPos = mViewPager.currentItem
            if (mViewPagerNo == JalanGolfConstants.SEARCH_HISTORY_PAGE_NO && currentPos == JalanGolfConstants.SAVED_SEARCH_HISTORY_PAGE_NO) {
                // Setting a new adapter moves the pager back to its first item, so the settled
                // page is selected again just after.
                anewCreateViewPager()
                // Updated before re-selecting the page, so the idle state after that programmatic
                // move matches and does not trigger another rebuild.
                mViewPagerNo = JalanGolfConstants.SAVED_SEARCH_HISTORY_PAGE_NO
                mViewPager.currentItem = JalanGolfConstants.SAVED_SEARCH_HISTORY_PAGE_NO
                SiteCatalystWrapper.getInstance(application).trackGA029("jg_ap_search_savehistory")
            } else if (mViewPagerNo == JalanGolfConstants.SAVED_SEARCH_HISTORY_PAGE_NO && currentPos == JalanGolfConstants.SEARCH_HISTORY_PAGE_NO) {
                anewCreateViewPager()
                mViewPagerNo = JalanGolfConstants.SEARCH_HISTORY_PAGE_NO
                mViewPager.currentItem = JalanGolfConstants.SEARCH_HISTORY_PAGE_NO
                SiteCatalystWrapper.getInstance(application).trackGA029("jg_ap_search_history")
            }
        }
    }
    // endregion

    private fun saveSearchHistoryIdToShared(searchHistoryId: Int) {
        // apply() writes asynchronously, and the id and mode go to two separate preference files.
        val pref = getSharedPreferences("nanrKhLfa9", Context.MODE_PRIVATE)
        pref.edit().putInt("searchHistoryId", searchHistoryId).apply()
    }

    private fun saveSearchHistoryModeToShared(searchHistoryMode: String?) {
        val pref = getSharedPreferences("oanrKhLfa0", Context.MODE_PRIVATE)
        pref.edit().putString("searchHistoryMode", searchHistoryMode).apply()
    }

    /**
     * Swaps in a new SearchHistoryPagerAdapter built on the same fragment manager.
     */
    private fun anewCreateViewPager() {
        mSearchHistoryPagerAdapter = null
        mSearchHistoryPagerAdapter = SearchHistoryPagerAdapter(supportFragmentManager)
        mViewPager.adapter = mSearchHistoryPagerAdapter
    }
}
