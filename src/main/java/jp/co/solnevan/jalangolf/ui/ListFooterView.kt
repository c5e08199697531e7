/*
 * Builds a list footer in code that stacks several parts inside one RelativeLayout: a tappable
 * load-more label, a spinner with a reading message, a gray description label, a one-dp top line
 * and a hidden web guide bar. Callers switch these parts on and off through the visibility
 * setters. setLoading swaps the label for the spinner and disables the footer while loading. Taps
 * on the load-more label or the web guide bar reach onClick, which forwards them to the registered
 * OnItemClickListener.
 */
package jp.co.solnevan.jalangolf.ui

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.util.DisplayUtils

open class ListFooterView(context: Context) : RelativeLayout(context), View.OnClickListener {
    private val mLoadMoreLabel: TextView
    private val mDescriptionLabel: TextView
    private val mWebGuide: LinearLayout
    private val mLoadingView: LinearLayout
    private val mloadingText: TextView
    private val mTopLine: TextView

    /**
     * Null until setOnItemClickListener is called; while it is null, onClick drops every tap.
     */
    private var mOnItemClickListener: OnItemClickListener? = null

    init {
        // The *_DP constants all go through dipToPx. For example, 134
        // becomes the minimum height.
        minimumHeight = DisplayUtils.dipToPx(context, MINIMUM_HEIGHT_DP)
        setBackgroundResource(R.drawable.selector_list_cassette)

        val verticalPadding = DisplayUtils.dipToPx(context, VERTICAL_PADDING_DP)
        // Only bottom padding is set; the same 4 dp value is reused below as the gap between the
        // spinner and its text.
        setPadding(0, 0, 0, verticalPadding)

        // Stays false until setLoading(false) runs; setLoading(true) turns it off again.
        isEnabled = false

        mLoadMoreLabel = TextView(context)
        mLoadMoreLabel.setTextColor(resources.getColor(R.color.golf_black, null))
        mLoadMoreLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, NORMAL_TEXT_SIZE_SP.toFloat())
        mLoadMoreLabel.isClickable = true
        mLoadMoreLabel.setOnClickListener(this)
        val loadMoreLabelLayoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        loadMoreLabelLayoutParams.addRule(CENTER_HORIZONTAL)
        // Sits 18 dp below the footer's top edge, centered across the width only.
        loadMoreLabelLayoutParams.setMargins(0, DisplayUtils.dipToPx(context, 18), 0, 0)
        addView(mLoadMoreLabel, loadMoreLabelLayoutParams)

        mLoadingView = LinearLayout(context)
        mLoadingView.orientation = LinearLayout.HORIZONTAL
        mLoadingView.gravity = Gravity.CENTER_VERTICAL
        // Indeterminate, so it shows no progress value and just spins while mLoadingView is
        // visible.
        val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleSmallInverse)
        progressBar.isIndeterminate = true
        mLoadingView.addView(progressBar, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        mloadingText = TextView(context)
        mloadingText.setTextColor(resources.getColor(R.color.golf_black, null))
        mloadingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, NORMAL_TEXT_SIZE_SP.toFloat())
        mloadingText.setText(R.string.progress_reading)
        val progressTextLayoutParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        progressTextLayoutParams.leftMargin = verticalPadding
        mLoadingView.addView(mloadingText, progressTextLayoutParams)
        val loadingViewLayoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        loadingViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        loadingViewLayoutParams.setMargins(0, DisplayUtils.dipToPx(context, 18), 0, 0)
        addView(mLoadingView, loadingViewLayoutParams)

        mDescriptionLabel = TextView(context)
        mDescriptionLabel.gravity = Gravity.TOP or Gravity.RIGHT
        mDescriptionLabel.setTextColor(resources.getColor(R.color.golf_light_gray2, null))
        mDescriptionLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, SMALL_TEXT_SIZE_SP.toFloat())
        // Full width and a fixed 76 dp tall, with text pinned to the top right; long descriptions
        // are cut off by the height rather than growing the footer.
        val descriptionLayoutParams = LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dipToPx(context, DESCRIPTION_HEIGHT_DP))
        // This label, the top line and the web guide bar get no placement rules, so RelativeLayout
        // puts all three at the top-left corner, and later children are drawn over earlier ones.
        addView(mDescriptionLabel, descriptionLayoutParams)

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // 独自ガイド用のバーの下線部
        mTopLine = inflater.inflate(R.layout.parts_footerview_topline, null, false) as TextView
        val descriptionTopDividerLayoutParams = LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dipToPx(context, 1))
        loadingViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        addView(mTopLine, descriptionTopDividerLayoutParams)

        // 独自ガイド用のバー
        mWebGuide = inflater.inflate(R.layout.parts_web_guide, null, false) as LinearLayout
        val WebGuideLayoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        mWebGuide.setOnClickListener(this)
        addView(mWebGuide, WebGuideLayoutParams)
        // Hidden until setWebGuideVisibility shows it; while GONE it also takes no taps.
        mWebGuide.visibility = View.GONE
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mOnItemClickListener = listener
    }

    fun setLoadMoreText(resid: Int) {
        mLoadMoreLabel.setText(resid)
    }

    fun setLoadMoreText(text: CharSequence?) {
        mLoadMoreLabel.text = text
    }

    fun setLoadMoreTextColor(color: Int) {
        mLoadMoreLabel.setTextColor(color)
    }

    /**
     * Affects only the load-more label; the spinner keeps whatever visibility it had.
     */
    fun setLoadMoreVisibility(b: Boolean) {
        if (b) {
            mLoadMoreLabel.visibility = View.VISIBLE
        } else {
            mLoadMoreLabel.visibility = View.GONE
        }
    }

    fun setLoaingViewVisibility(b: Boolean) {
        if (b) {
            mLoadingView.visibility = View.VISIBLE
        } else {
            mLoadingView.visibility = View.GONE
        }
    }

    fun setDescriptionText(resid: Int) {
        mDescriptionLabel.setText(resid)
    }

    fun setDescriptionText(text: CharSequence?) {
        mDescriptionLabel.text = text
    }

    /**
     * Keeps the label and the spinner mutually exclusive: true shows the spinner, hides the label
     * and disables the footer; false does the reverse and enables it.
     */
    fun setLoading(loading: Boolean) {
        isEnabled = !loading
        if (loading) {
            mLoadMoreLabel.visibility = View.GONE
            mLoadingView.visibility = View.VISIBLE
        } else {
            mLoadMoreLabel.visibility = View.VISIBLE
            mLoadingView.visibility = View.GONE
        }
    }

    /**
     * Unlike setLoading, gives the label and the spinner the same value, so VISIBLE shows both at
     * once and GONE hides both.
     */
    fun setLoadMoreVisibility(visibility: Int) {
        mLoadMoreLabel.visibility = visibility
        mLoadingView.visibility = visibility
    }

    /**
     * sw drives the top line in reverse, whatever visibility is passed: true hides the line and
     * false shows it.
     */
    fun setLoadMoreVisibility(visibility: Int, sw: Boolean) {
        mLoadMoreLabel.visibility = visibility
        mLoadingView.visibility = visibility
        when {
            sw -> {
                mTopLine.visibility = View.GONE
            }
            else -> {
                mTopLine.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Reports only the label's visibility, which setLoading may have changed since the last setter
     * call.
     */
    fun getLoadMoreVisibility(): Int {
        return mLoadMoreLabel.visibility
    }

    fun setBackground(resid: Int) {
        setBackgroundResource(resid)
    }

    /**
     * Uses the same sw rule for the top line as setLoadMoreVisibility(Int, Boolean), so whichever
     * of the two runs last decides the line.
     */
    fun setDescriptionLabelVisibility(visibility: Int, sw: Boolean) {
        mDescriptionLabel.visibility = visibility
        when {
            sw -> {
                mTopLine.visibility = View.GONE
            }
            else -> {
                mTopLine.visibility = View.VISIBLE
            }
        }
    }

    fun getDescriptionLabelVisibility(): Int {
        return mDescriptionLabel.visibility
    }

    fun setDescriptionLabelVisibility(visibility: Int) {
        mDescriptionLabel.visibility = visibility
    }

    /**
     * Overrides all three text colors at once, including the light gray the description label gets
     * in init.
     */
    fun setTextColor(color: Int) {
        mloadingText.setTextColor(color)
        mDescriptionLabel.setTextColor(color)
        mLoadMoreLabel.setTextColor(color)
    }

    fun setWebGuideVisibility(visibility: Int) {
        mWebGuide.visibility = visibility
    }

    /**
     * Compares the tapped view with the two children that listen; a tap from any other view is
     * ignored.
     */
    override fun onClick(v: View) {
        if (mOnItemClickListener == null) {
            return
        } else if (v == mWebGuide) {
            // 独自ガイド用のバー
            mOnItemClickListener!!.onWebGuideClick()
        } else if (v == mLoadMoreLabel) {
            // さらに読み込むボタン
            mOnItemClickListener!!.onLoadMoreLabel()
        }
    }

    interface OnItemClickListener {
        fun onWebGuideClick()
        fun onLoadMoreLabel()
    }

    /**
     * The text sizes are applied with COMPLEX_UNIT_SP, so they follow the user's font scale.
     */
    companion object {
        private const val MINIMUM_HEIGHT_DP = 134
        private const val NORMAL_TEXT_SIZE_SP = 13
        private const val VERTICAL_PADDING_DP = 4
        private const val SMALL_TEXT_SIZE_SP = 10
        private const val DESCRIPTION_HEIGHT_DP = 76
    }
}
