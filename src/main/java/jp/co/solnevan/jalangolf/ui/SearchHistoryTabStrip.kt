/*
 * Stores the pager's current position and scroll fraction, which arrive through
 * onViewPagerPageChanged, and redraws from them on each change. onDraw reads the child tabs'
 * bounds to place the bar and the dividers, so nothing shows until tabs are added. Colours come
 * from a TabColorizer when one is set; otherwise they come from the colour arrays, cycled by tab
 * index. Setting either array drops the colorizer.
 */
package jp.co.solnevan.jalangolf.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import jp.co.solnevan.jalangolf.R

/**
 * The row of tabs inside SearchHistoryTabLayout. It draws a bar under the selected tab that
 * slides toward the next tab while the pager is being swiped, and a thin divider between tabs.
 */
class SearchHistoryTabStrip(context: Context) : LinearLayout(context) {

    private var mCustomTabColorizer: SearchHistoryTabLayout.TabColorizer? = null
    private var mIndicatorColors = intArrayOf(ContextCompat.getColor(context, R.color.golf_main_green))
    private var mDividerColors = intArrayOf(ContextCompat.getColor(context, R.color.golf_inactive_gray))

    private var mSelectedPosition = 0
    private var mSelectionOffset = 0f

    /**
     * These are 3 dp and 1 dp converted to pixels, for example 9 px and 3 px at density 3.
     */
    private val mIndicatorHeight = 3 * resources.displayMetrics.density
    private val mDividerWidth = resources.displayMetrics.density
    private val mIndicatorPaint = Paint()
    private val mDividerPaint = Paint()

    init {
        orientation = HORIZONTAL
        // Draws the bar and dividers over the tabs.
        setWillNotDraw(false)
    }

    fun setCustomTabColorizer(tabColorizer: SearchHistoryTabLayout.TabColorizer?) {
        mCustomTabColorizer = tabColorizer
        invalidate()
    }

    fun setSelectedIndicatorColors(vararg colors: Int) {
        mCustomTabColorizer = null
        mIndicatorColors = colors
        invalidate()
    }

    fun setDividerColors(vararg colors: Int) {
        mCustomTabColorizer = null
        mDividerColors = colors
        invalidate()
    }

    fun onViewPagerPageChanged(position: Int, positionOffset: Float) {
        mSelectedPosition = position
        mSelectionOffset = positionOffset
        invalidate()
    }

    /**
     * Array colours repeat by index modulo the array size, so with two colours tab 3 gets the
     * second one; the array needs at least one entry.
     */
    private fun indicatorColor(position: Int): Int =
        mCustomTabColorizer?.getIndicatorColor(position) ?: mIndicatorColors[position % mIndicatorColors.size]

    private fun dividerColor(position: Int): Int =
        mCustomTabColorizer?.getDividerColor(position) ?: mDividerColors[position % mDividerColors.size]

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // With no tabs, or a position past the last tab, there is no tab to put the bar under, so
        // nothing is drawn, dividers included.
        if (childCount == 0 || mSelectedPosition >= childCount) {
            return
        }
        val selected = getChildAt(mSelectedPosition)
        var left = selected.left.toFloat()
        var right = selected.right.toFloat()
        var color = indicatorColor(mSelectedPosition)
        if (mSelectionOffset > 0f && mSelectedPosition < childCount - 1) {
            // Part way between this tab and the next: move the bar and blend its colour.
            val next = getChildAt(mSelectedPosition + 1)
            // Example: offset 0.5 from a tab at 0–100 toward one at 100–220 draws the bar from 50
            // to 160, in a colour halfway between both tabs' colours.
            left += (next.left - left) * mSelectionOffset
            right += (next.right - right) * mSelectionOffset
            color = ColorUtils.blendARGB(color, indicatorColor(mSelectedPosition + 1), mSelectionOffset)
        }
        mIndicatorPaint.color = color
        canvas.drawRect(left, height - mIndicatorHeight, right, height.toFloat(), mIndicatorPaint)

        // Every tab but the last gets a divider on its right edge, covering the middle half of the
        // strip's height.
        for (i in 0 until childCount - 1) {
            val child = getChildAt(i)
            mDividerPaint.color = dividerColor(i)
            canvas.drawRect(child.right.toFloat(), height * 0.25f, child.right + mDividerWidth, height * 0.75f, mDividerPaint)
        }
    }
}
