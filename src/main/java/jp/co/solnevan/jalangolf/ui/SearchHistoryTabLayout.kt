/*
 * Shows a horizontally scrolling row of tabs, one per ViewPager page, held in a
 * SearchHistoryTabStrip that fills this scroll view. setViewPager rebuilds the tabs from the
 * adapter's titles and installs an internal page listener. That listener passes page offsets to
 * the strip, scrolls this view to keep the current tab in sight and updates each tab's selected
 * flag. It then forwards every event to the optional listener set with setOnPageChangeListener.
 * Tapping a tab makes its page current, which comes back through the same listener;
 * setCustomTabView must be called before setViewPager to take effect.
 */
package jp.co.solnevan.jalangolf.ui

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.HorizontalScrollView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import jp.co.solnevan.jalangolf.R

class SearchHistoryTabLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : HorizontalScrollView(context, attrs, defStyle) {
    private val mTabStrip: SearchHistoryTabStrip
    private var mViewPager: ViewPager? = null

    /**
     * 24 dp in pixels, left free before a scrolled-to tab; for example 48 px at density 2.0.
     */
    private val mTitleOffset: Int

    private var mTabViewLayoutId = 0
    private var mTabViewTextViewId = 0
    private var mViewPagerPageChangeListener: ViewPager.OnPageChangeListener? = null

    init {

        // Disable the Scroll Bar
        isHorizontalScrollBarEnabled = false
        // Make sure that the Tab Strips fills this View
        isFillViewport = true

        mTitleOffset = (TITLE_OFFSET_DIPS * resources.displayMetrics.density).toInt()

        mTabStrip = SearchHistoryTabStrip(context)
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    fun setCustomTabColorizer(tabColorizer: TabColorizer?) {
        mTabStrip.setCustomTabColorizer(tabColorizer)
    }

    fun setSelectedIndicatorColors(vararg colors: Int) {
        mTabStrip.setSelectedIndicatorColors(*colors)
    }

    fun setDividerColors(vararg colors: Int) {
        mTabStrip.setDividerColors(*colors)
    }

    /**
     * Stored here instead of being set on the pager, because setViewPager gives the pager its own
     * listener; this one only gets forwarded events, so it may be set before or after
     * setViewPager.
     */
    fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener?) {
        mViewPagerPageChangeListener = listener
    }

    fun setCustomTabView(layoutResId: Int, textViewId: Int) {
        mTabViewLayoutId = layoutResId
        mTabViewTextViewId = textViewId
    }

    /**
     * Old tabs are removed first, so calling this again rebuilds the strip instead of appending
     * duplicate tabs; null leaves the strip empty.
     */
    fun setViewPager(viewPager: ViewPager?) {
        mTabStrip.removeAllViews()

        mViewPager = viewPager
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(InternalViewPagerListener())
            populateTabStrip()
        }
    }

    /**
     * Create a default view to be used for tabs. This is called if a custom tab view is not set via
     * [setCustomTabView].
     */
    protected fun createDefaultTabView(context: Context): TextView {
        val textView = TextView(context)
        textView.gravity = Gravity.CENTER
        textView.textSize = TAB_VIEW_TEXT_SIZE_SP.toFloat()

        // 各タブを画面の半分の幅にする。
        val wm = context
                .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val size = Point()
        display.getSize(size)
        // A 1080-pixel-wide display, for example, gives 540-pixel tabs.
        textView.width = size.x / 2

        // 48 dp in pixels, for example 144 px at density 3.0.
        textView.height = (TEXT_VIEW_HEIGHT * resources.displayMetrics.density).toInt()

        return textView
    }

    private fun populateTabStrip() {
        // Needs an adapter on the pager; adapter!! below throws if none is set.
        val adapter = mViewPager!!.adapter

        val tabClickListener = TabClickListener()

        for (i in 0 until adapter!!.count) {
            var tabView: View? = null
            var tabTitleView: TextView? = null

            if (mTabViewLayoutId != 0) {
                // If there is a custom tab view layout id set, try and inflate it
                tabView = LayoutInflater.from(context).inflate(mTabViewLayoutId, mTabStrip, false)
                // mTabViewTextViewId must name a TextView inside the custom layout, or the cast
                // throws.
                tabTitleView = tabView.findViewById<View>(mTabViewTextViewId) as TextView
            }

            if (tabView == null) {
                tabView = createDefaultTabView(context)
            }

            // Default tabs are TextViews themselves, so they take the title and the color list
            // directly.
            if (tabTitleView == null && tabView is TextView) {
                tabTitleView = tabView
            }
            if (tabTitleView != null) {
                tabTitleView.setTextColor(resources.getColorStateList(R.color.tab_selector))
            }
            // Only the pager's current page starts selected; onPageSelected keeps the flag in step
            // after that.
            if (i == mViewPager!!.currentItem && tabView != null) {
                tabView.isSelected = true
            }

            if (tabTitleView != null) {
                tabTitleView.text = adapter.getPageTitle(i)
            }

            if (tabView != null) {
                // One shared listener serves every tab and finds the tapped tab's index by
                // searching the strip.
                tabView.setOnClickListener(tabClickListener)
            }

            mTabStrip.addView(tabView)

        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (mViewPager != null) {
            scrollToTab(mViewPager!!.currentItem, 0)
        }
    }

    /**
     * Scrolls so the tab's left edge plus positionOffset ends up mTitleOffset in from the left.
     * Only the first tab at rest skips that offset. For example, tab 2 at left 1080 with offset 0
     * and mTitleOffset 72 scrolls to 1008, while tab 0 with offset 0 scrolls to 0. Out-of-range
     * indexes do nothing.
     */
    private fun scrollToTab(tabIndex: Int, positionOffset: Int) {
        val tabStripChildCount = mTabStrip.childCount
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return
        }

        val selectedChild = mTabStrip.getChildAt(tabIndex)
        if (selectedChild != null) {
            var targetScrollX = selectedChild.left + positionOffset

            if (tabIndex > 0 || positionOffset > 0) {
                // If we're not at the first child and are mid-scroll, make sure we obey the offset
                targetScrollX -= mTitleOffset
            }

            scrollTo(targetScrollX, 0)
        }
    }

    /**
     * Per-position colors that setCustomTabColorizer hands to the strip.
     */
    interface TabColorizer {

        fun getIndicatorColor(position: Int): Int

        fun getDividerColor(position: Int): Int

    }

    private inner class InternalViewPagerListener : ViewPager.OnPageChangeListener {
        /**
         * Last state from onPageScrollStateChanged; it starts at 0, which is SCROLL_STATE_IDLE.
         */
        private var mScrollState: Int = 0

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            val tabStripChildCount = mTabStrip.childCount
            if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
                return
            }

            mTabStrip.onViewPagerPageChanged(position, positionOffset)

            val selectedTitle = mTabStrip.getChildAt(position)
            // The share of the current tab's width the pager has moved, for example 0.5 times 540
            // = 270 px, so the tab row follows a drag.
            val extraOffset = if (selectedTitle != null)
                (positionOffset * selectedTitle.width).toInt()
            else
                0
            scrollToTab(position, extraOffset)

            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener!!.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
            mScrollState = state

            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener!!.onPageScrollStateChanged(state)
            }
        }

        override fun onPageSelected(position: Int) {
            // Only while the pager is idle does this move the strip and scroll; in the dragging
            // and settling states that is left to onPageScrolled.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                mTabStrip.onViewPagerPageChanged(position, 0f)
                scrollToTab(position, 0)
            }
            val tabStripChildCount = mTabStrip.childCount
            // Sets the flag on every tab, so only the tab at position stays selected.
            for (i in 0 until tabStripChildCount) {
                mTabStrip.getChildAt(i).isSelected = position == i
            }

            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener!!.onPageSelected(position)
            }
        }

    }

    private inner class TabClickListener : OnClickListener {
        override fun onClick(v: View) {
            // Finds the index by comparing with each strip child; setting currentItem then comes
            // back through InternalViewPagerListener.
            for (i in 0 until mTabStrip.childCount) {
                if (v == mTabStrip.getChildAt(i)) {
                    mViewPager!!.currentItem = i
                    return
                }
            }
        }
    }

    companion object {

        private val TITLE_OFFSET_DIPS = 24

        private val TAB_VIEW_TEXT_SIZE_SP = 14

        private val TEXT_VIEW_HEIGHT = 48
    }

}
