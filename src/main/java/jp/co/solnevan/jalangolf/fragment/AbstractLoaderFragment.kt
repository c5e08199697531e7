/*
 * Supplies a base list fragment that inflates one shared layout with a ListView, an empty label, a
 * progress view, a paging footer, a banner, point-up filter checkboxes, a calendar container and a
 * snackbar anchor. Subclasses provide the CursorAdapter through setAdapter and the listener
 * through setFragmentListener. Cursor loading uses LoaderManager id 0: restartLoader starts it
 * once an adapter exists, onLoadFinished swaps the result into the adapter, and clearAdapter or
 * onDestroyView tears it down. Paging goes through request(page, ...), while onScroll reports
 * reaching the list end and the scroll direction to the listener. View fields are valid only
 * between onCreateView and onDestroyView.
 */
package jp.co.solnevan.jalangolf.fragment

import android.content.Context
import android.database.Cursor
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.cursoradapter.widget.CursorAdapter
import androidx.fragment.app.Fragment
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader

import com.google.android.material.snackbar.Snackbar

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.dto.ClubSearchDto
import jp.co.solnevan.jalangolf.fragment.planlist.CalendarFragment
import jp.co.solnevan.jalangolf.listener.AbstractFragmentListener
import jp.co.solnevan.jalangolf.ui.ListFooterShortView
import jp.co.solnevan.jalangolf.ui.ListFooterView
import jp.co.solnevan.jalangolf.util.DisplayUtils
import jp.co.solnevan.jalangolf.util.ListViewScrollTracker
import jp.co.solnevan.jalangolf.util.WebImageView

import calvizo.core.util.DisplayUtil
import calvizo.core.util.StringUtil

/**
 * The generic parameters are unconstrained, but the code casts mCursorAdapter to CursorAdapter and
 * mFragmentListener to AbstractFragmentListener wherever it uses them, so any other types throw
 * ClassCastException at those calls.
 */
open class AbstractLoaderFragment<Tadapter : Any?, Tlistener : Any?> : Fragment(), LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, View.OnTouchListener, AbsListView.OnScrollListener  {
    companion object {
        /**
         * Kind keys that showSnackBar compares against to choose the snackbar background drawable.
         */
        const val SNACK_BAR_KINDS_SUCCESS = "SUCCESS"
        const val SNACK_BAR_KINDS_WARNING = "WARNING"
        const val SNACK_BAR_KINDS_ERROR = "ERROR"
    }
    /**
     * Assigned in onAttach; reading it earlier throws UninitializedPropertyAccessException.
     */
    protected open lateinit var mContext: Context
    @JvmField
    protected var mListView: ListView? = null
    protected var mEmptyView: TextView? = null
    protected lateinit var mImageShadow: View
    protected lateinit var mLinearPointUpButton: LinearLayout
    protected lateinit var mCheckAllPlan: CheckBox
    protected lateinit var mCheck500PointUp: CheckBox
    protected lateinit var mCheck1000PointUp: CheckBox
    protected lateinit var mLinearPointUpCondition: LinearLayout
    protected lateinit var mLinearPointUpConditionParent: LinearLayout
    protected lateinit var mLinearPointUpNoticeLink: LinearLayout
    protected lateinit var mBannerImage: WebImageView
    protected lateinit var mTextSeparator: TextView

    /**
     * Null before onCreateView and after onDestroyView, which is why showProgressReading and
     * goneProgressReading check it first.
     */
    protected var mPprogressReading: View? = null
    @JvmField
    protected var mCursorAdapter: Tadapter? = null
    @JvmField
    protected var mFooterView: ListFooterView? = null
    @JvmField
    protected var mFragmentListener: Tlistener? = null

    protected var mScrollTracker: ListViewScrollTracker? = null
    @JvmField
    protected var mResultsAvailable: Int = 0
    /**
     * Holds the last first-visible row index seen by onScroll or storePosition; onScroll compares
     * the next index against it to tell the scroll direction.
     */
    private var position:Int = 0
    protected lateinit var snackBarLayout: View

    protected lateinit var mCalendarContainer: View
    protected open lateinit var mMonthCalendarView: View
    protected var mCalendarFragment: CalendarFragment? = null

    fun setFragmentListener(voListener: Tlistener) {
        this.mFragmentListener = voListener
    }

    /**
     * Restarts only when an adapter is set, because onLoadFinished casts mCursorAdapter to a
     * non-null CursorAdapter and would throw on null.
     */
    open fun restartLoader() {
        if (this.mCursorAdapter != null) {
            loaderManager.restartLoader(0, null, this)
        }
    }

    /**
     * Reports the cursor rows held by the adapter, so the footer added to the ListView is not
     * counted; it returns 0 when no adapter is set.
     */
    open fun getCount():Int {
        if (this.mCursorAdapter == null) {
            return 0;
        } else {
            return  (this.mCursorAdapter as CursorAdapter).count;
        }
    }

    /**
     * The adapter is notified before being attached, and mListView!! requires onCreateView to have
     * run first, or a NullPointerException is thrown.
     */
    open fun setAdapter(voAdapter: Tadapter) {
        this.mCursorAdapter = voAdapter
        (this.mCursorAdapter as CursorAdapter).notifyDataSetChanged();
        this.mListView!!.setAdapter(this.mCursorAdapter as CursorAdapter);
    }

    /**
     * Prepares the screen for a reload by hiding the footer and the empty label and showing the
     * central progress view.
     */
    open fun refreshButton() {
        if(null != this.mFooterView) {
            this.mFooterView!!.visibility = View.GONE
        }
        if(null != this.mEmptyView) {
            this.mEmptyView!!.visibility = View.GONE;
        }
        showProgressReading();
    }
    /**
     * Resets the stored index to 0 first, so it reads 0 when there is no list; onClick calls this
     * before forwarding a footer click.
     */
    fun storePosition() {
        this.position = 0
        if (null != this.mListView) {
            this.position = this.mListView!!.firstVisiblePosition
        }
    }

    /**
     * The selection is posted to the list's message queue, so it is applied on a later UI pass
     * instead of during the current call.
     */
    open fun setSelectionFromTop(voPos: Int, voY: Int) {
        if (null != this.mListView) {
            this.mListView!!.post {
                this.mListView!!.setSelectionFromTop(voPos, voY);
            }
        }
    }

    /**
     * The loader is destroyed first so no further onLoadFinished arrives. Then changeCursor(null)
     * closes the old cursor, the list is detached, and the adapter is cleared, so restartLoader
     * does nothing until setAdapter runs again.
     */
    fun clearAdapter() {
        loaderManager.destroyLoader(0)
        if(this.mCursorAdapter != null) {
            (this.mCursorAdapter as CursorAdapter).changeCursor(null)
            if(null != this.mListView) {
                this.mListView!!.setAdapter(null)
            }
            this.mCursorAdapter = null;
        }
    }

    fun goneEmptyView() {
        if(null == this.mEmptyView) {
            return;
        }
        this.mEmptyView!!.visibility = View.GONE
    }

    fun showEmptyView() {
        if(null == this.mEmptyView) {
            return;
        }
        this.mEmptyView!!.visibility = View.VISIBLE
    }

    /**
     * mBannerImage is lateinit and is set in onCreateView, so calling this earlier throws.
     */
    fun goneSpecialBannerImage() {
        this.mBannerImage.visibility = View.GONE;
    }

    /**
     * The banner is shown only when the DTO's mode equals "3" and both specialTitle and
     * specialBannerImage are non-null; in every other case the banner keeps its current
     * visibility.
     */
    fun showSpecialBannerImage(voContext:Context?, voDto: ClubSearchDto?) {
        if((voDto == null) || ("3" != voDto.mode)) {
            return;
        }
        if((voDto.specialTitle == null) || (voDto.specialBannerImage == null)) {
            return;
        }

        var loLayout = this.mBannerImage.layoutParams
        // The height is three eighths of the display width, for example 1080 / 8 * 3 = 405 px,
        // computed in float and truncated to an int.
        loLayout.height = (DisplayUtil.getDisplayWidth(voContext) / 8f * 3f).toInt()
        this.mBannerImage.layoutParams = loLayout
        this.mBannerImage.setUri(voDto.specialBannerImage)
        this.mBannerImage.setAutoFit(false)
        this.mBannerImage.show(false, true)
        this.mBannerImage.visibility = View.VISIBLE
    }

    fun gonePointUpPlanSearchCondition() {
        this.mLinearPointUpConditionParent.visibility = View.GONE
        this.mLinearPointUpCondition.visibility = View.GONE
    }

    /**
     * Builds each point checkbox label from the prefix string, the formatted point value with its
     * own appearance span, "の" plus a line break, and the plan label. An empty or null argument
     * checks the all-plans box, "1" checks the 500 box, and "2" checks the 1000 box. The checked
     * box is disabled and the others are enabled, so one option stays selected. Any other value
     * leaves the texts and checks as they were, but the panel is still shown.
     */
    fun showPointUpPlanSearchCondition(after_point: String?) {
        var loBuilder: SpannableStringBuilder
        if(StringUtil.isEmpty(after_point)) {
            loBuilder = SpannableStringBuilder()
            loBuilder.append(this.requireContext().getString(R.string.club_search_play_number))
            // The start offset is recorded so the span covers only the formatted points and not
            // the prefix.
            var loBuilderBeforeLength: Int = loBuilder.length
            val loFormat: String = this.requireContext().getString(R.string.format_point)
            var lsPoint: String = String.format(loFormat, "500")
            loBuilder.append(lsPoint)
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over text appended at its end,
            // so "の" and the plan label keep the default style.
            loBuilder.setSpan(TextAppearanceSpan(context, R.style.pointUpButtonAppearance), loBuilderBeforeLength, loBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            loBuilder.append("の\n")
            loBuilder.append(this.requireContext().getString(R.string.label_point_up_plan))
            this.mCheck500PointUp.text = loBuilder

            loBuilder = SpannableStringBuilder()
            loBuilder.append(this.requireContext().getString(R.string.club_search_play_number))
            loBuilderBeforeLength = loBuilder.length
            lsPoint = this.requireContext().getString(R.string.format_point)
            lsPoint = String.format(lsPoint, "1000")
            loBuilder.append(lsPoint)
            loBuilder.setSpan(TextAppearanceSpan(context, R.style.pointUpButtonAppearance), loBuilderBeforeLength, loBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            loBuilder.append("の\n")
            loBuilder.append(this.requireContext().getString(R.string.label_point_up_plan))
            this.mCheck1000PointUp.text = loBuilder

            // With no filter value, the all-plans box is checked and disabled, and both point
            // boxes can be picked.
            this.mCheckAllPlan.setChecked(true)
            this.mCheckAllPlan.isEnabled = false
            this.mCheck500PointUp.setChecked(false)
            this.mCheck500PointUp.isEnabled = true
            this.mCheck1000PointUp.setChecked(false)
            this.mCheck1000PointUp.isEnabled = true
        } else if("1" == after_point) {
            loBuilder = SpannableStringBuilder()
            loBuilder.append(this.requireContext().getString(R.string.club_search_play_number))
            var loBuilderBeforeLength: Int = loBuilder.length
            val loFormat: String = this.requireContext().getString(R.string.format_point)
            var lsPoint: String = String.format(loFormat, "500")
            loBuilder.append(lsPoint)
            loBuilder.setSpan(TextAppearanceSpan(context, R.style.pointUpButtonSelectedAppearance), loBuilderBeforeLength, loBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            loBuilder.append("の\n")
            loBuilder.append(this.requireContext().getString(R.string.label_point_up_plan))
            this.mCheck500PointUp.text = loBuilder

            loBuilder = SpannableStringBuilder()
            loBuilder.append(this.requireContext().getString(R.string.club_search_play_number))
            loBuilderBeforeLength = loBuilder.length
            lsPoint = this.requireContext().getString(R.string.format_point)
            lsPoint = String.format(lsPoint, "1000")
            loBuilder.append(lsPoint)
            loBuilder.setSpan(TextAppearanceSpan(context, R.style.pointUpButtonAppearance), loBuilderBeforeLength, loBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            loBuilder.append("の\n")
            loBuilder.append(this.requireContext().getString(R.string.label_point_up_plan))
            this.mCheck1000PointUp.text = loBuilder

            this.mCheckAllPlan.setChecked(false)
            this.mCheckAllPlan.isEnabled = true
            this.mCheck500PointUp.setChecked(true)
            this.mCheck500PointUp.isEnabled = false
            this.mCheck1000PointUp.setChecked(false)
            this.mCheck1000PointUp.isEnabled = true

        } else if("2" == after_point) {
            loBuilder = SpannableStringBuilder()
            loBuilder.append(this.requireContext().getString(R.string.club_search_play_number))
            var loBuilderBeforeLength: Int = loBuilder.length
            val loFormat: String = this.requireContext().getString(R.string.format_point)
            var lsPoint: String = String.format(loFormat, "500")
            loBuilder.append(lsPoint)
            loBuilder.setSpan(TextAppearanceSpan(context, R.style.pointUpButtonAppearance), loBuilderBeforeLength, loBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            loBuilder.append("の\n")
            loBuilder.append(this.requireContext().getString(R.string.label_point_up_plan))
            this.mCheck500PointUp.text = loBuilder

            loBuilder = SpannableStringBuilder()
            loBuilder.append(this.requireContext().getString(R.string.club_search_play_number))
            loBuilderBeforeLength = loBuilder.length
            lsPoint = this.requireContext().getString(R.string.format_point)
            lsPoint = String.format(lsPoint, "1000")
            loBuilder.append(lsPoint)
            loBuilder.setSpan(TextAppearanceSpan(context, R.style.pointUpButtonSelectedAppearance), loBuilderBeforeLength, loBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            loBuilder.append("の\n")
            loBuilder.append(this.requireContext().getString(R.string.label_point_up_plan))
            this.mCheck1000PointUp.text = loBuilder

            this.mCheckAllPlan.setChecked(false)
            this.mCheckAllPlan.isEnabled = true
            this.mCheck500PointUp.setChecked(false)
            this.mCheck500PointUp.isEnabled = true
            this.mCheck1000PointUp.setChecked(true)
            this.mCheck1000PointUp.isEnabled = false
        }

        // These lines run after every branch. mEmptyView!! requires a created view, or it throws.
        this.mLinearPointUpConditionParent.visibility = View.VISIBLE
        this.mLinearPointUpCondition.visibility = View.VISIBLE
        // Padding is 10 dp left and right and 3 dp bottom, converted to pixels for the current
        // context.
        this.mLinearPointUpCondition.setPadding(DisplayUtils.dipToPx(context, 10), 0, DisplayUtils.dipToPx(context, 10), DisplayUtils.dipToPx(context, 3))
        this.mEmptyView!!.setPadding(DisplayUtils.dipToPx(context, 10), 0, DisplayUtils.dipToPx(context, 10), 0)
    }

    open fun goneProgressReading() {
        if(null == this.mPprogressReading) {
            return;
        }
        this.mPprogressReading!!.visibility = View.GONE
    }

    open fun showProgressReading() {
        if(null == this.mPprogressReading) {
            return;
        }
        this.mPprogressReading!!.visibility = View.VISIBLE
    }

    fun setLoadMoreVisibility(voVisibility: Int) {
        if(null != this.mFooterView) {
            this.mFooterView!!.setLoadMoreVisibility(voVisibility)
        }
    }

    /**
     * The listener is cast to AbstractFragmentListener on each call, and nothing is forwarded when
     * no listener is set.
     */
    fun clickFooterView(voView: View?) {
        if (null != this.mFragmentListener) {
            (this.mFragmentListener as AbstractFragmentListener).onListFooterViewClick(voView);
        }
    }

    /**
     * onScroll calls this only when the last row, including the footer, becomes visible on a list
     * taller than the screen; subclasses may override it.
     */
    open fun scroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int) {
        if (null != this.mFragmentListener) {
            (this.mFragmentListener as AbstractFragmentListener).onListScroll(view, firstVisibleItem, visibleItemCount);
        }
    }

    fun scrollStateChanged(view: AbsListView?, scrollState: Int) {

    }

    fun touchFragment(voView: View?, voEvent: MotionEvent?) {
        if (this.mFragmentListener != null) {
            (this.mFragmentListener as AbstractFragmentListener).onListTouch(voView, voEvent);
        }
    }

    /**
     * The empty label is hidden for every page. Page 1 shows the central progress view and resets
     * the footer: it stops loading, hides load-more, removes the click listener and hides the
     * footer, so taps cannot start a second load. Any other page hides the central progress, shows
     * the footer in loading state and restores its click listener.
     */
    fun request(page: Int, backgroundResource: Int) {
        this.goneEmptyView()
        if (page == 1) {
            // 最初のリクエスト、プログレスバーを表示する
            this.showProgressReading()
            if (this.mFooterView != null) {
                this.mFooterView!!.setBackgroundResource(backgroundResource);
                this.mFooterView!!.setLoading(false);
                this.mFooterView!!.setLoadMoreVisibility(View.GONE, false);
                this.mFooterView!!.setOnClickListener(null);
                this.mFooterView!!.setVisibility(View.GONE);
            }
        } else {
            // リストの下部にプログレスバーを表示
            this.goneProgressReading()
            if (this.mFooterView != null) {
                this.mFooterView!!.setBackgroundResource(backgroundResource);
                this.mFooterView!!.setLoading(true);
                this.mFooterView!!.setOnClickListener(this);
                this.mFooterView!!.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The footer is built here from the attaching context, so it exists before onCreateView adds
     * it to the list.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context;
        this.mFooterView = ListFooterShortView(context);
    }

    /**
     * Binds every view field from the layout and hides the empty label, banner, point-up panel,
     * shadow and calendar container at start. It also attaches the footer and the scroll and touch
     * listeners to the list, and installs the insets handler.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):View? {
        var loRoot: View = inflater.inflate(R.layout.parts_clublist, container, false);
        this.mPprogressReading = loRoot.findViewById(R.id.progress_reading);
        this.mListView = loRoot.findViewById(android.R.id.list) as ListView
        this.mEmptyView = loRoot.findViewById(android.R.id.empty) as TextView
        this.mEmptyView!!.visibility = View.GONE;

        this.mBannerImage = loRoot.findViewById(R.id.banner_image) as WebImageView
        mBannerImage.visibility = View.GONE;


        this.mLinearPointUpConditionParent = loRoot.findViewById(R.id.point_up_plan_search_condition) as LinearLayout
        this.mLinearPointUpConditionParent.visibility = View.GONE;
        this.mLinearPointUpCondition = loRoot.findViewById(R.id.linear_point_up_condition) as LinearLayout
        this.mLinearPointUpCondition.visibility = View.GONE;
        this.mCheckAllPlan = loRoot.findViewById(R.id.check_all_plan) as CheckBox
        this.mCheck500PointUp = loRoot.findViewById(R.id.check_500_point_up) as CheckBox
        this.mCheck1000PointUp = loRoot.findViewById(R.id.check_1000_point_up) as CheckBox

        this.mLinearPointUpNoticeLink = loRoot.findViewById(R.id.linear_point_up_plan_notice_link) as LinearLayout

        // The footer from onAttach is reused; if onDestroyView cleared it while the fragment
        // stayed attached, a new one is built from mContext.
        this.mFooterView = this.mFooterView ?: ListFooterShortView(this.mContext)
        this.mFooterView!!.setLoading(false);
        this.mFooterView!!.setOnClickListener(this);
        this.mFooterView!!.setDescriptionLabelVisibility(View.GONE, true);

        // The footer is added here, before any setAdapter call, so it is already part of the list
        // when an adapter is attached.
        this.mListView!!.addFooterView(this.mFooterView);
        this.mListView!!.setOnScrollListener(this);
        this.mListView!!.setOnTouchListener(this);

        this.mImageShadow = loRoot.findViewById(R.id.image_shadow)
        this.mImageShadow.visibility = View.GONE;

        this.mLinearPointUpButton = loRoot.findViewById(R.id.button_point_up) as LinearLayout
        this.mTextSeparator = loRoot.findViewById(R.id.text_separator) as TextView

        this.mScrollTracker = ListViewScrollTracker(mListView)

        this.snackBarLayout = loRoot.findViewById(R.id.snack_bar_parts_club_list_layout)

        this.mCalendarContainer = loRoot.findViewById(R.id.calendar_container)
        this.mCalendarContainer.visibility = View.GONE

        this.mMonthCalendarView = loRoot.findViewById(R.id.month_calendar_view)

        // The root padding is forced to zero, and the snackbar layout's bottom margin becomes the
        // negative system bar bottom inset. For example, a 48 px navigation bar gives a
        // bottomMargin of -48. The insets are returned unconsumed so child views still receive
        // them.
        ViewCompat.setOnApplyWindowInsetsListener(loRoot) { v: View, windowInsets: WindowInsetsCompat ->
            // システムバーの領域を取得
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

            // ルートのパディングは付けない
            v.setPadding(0, 0, 0, 0)

            // スナックバーのレイアウトの下マージンをシステムバーの高さ分だけ詰める
            val layoutParams = snackBarLayout.layoutParams
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                layoutParams.bottomMargin = -insets.bottom
                snackBarLayout.layoutParams = layoutParams
            }

            windowInsets
        }

        return loRoot
    }

    /**
     * clearAdapter runs first, destroying the loader and closing the cursor. Then the list
     * listeners are removed and the view references are set to null before super, so the stale
     * views are not kept after the view is gone.
     */
    override fun onDestroyView() {
        this.clearAdapter();
        if (this.mListView != null) {
            this.mListView!!.adapter = null;
            this.mListView!!.setOnScrollListener(null);
            this.mListView!!.setOnTouchListener(null);
            this.mListView = null;
        }
        this.mEmptyView = null;
        this.mFooterView = null;
        this.mPprogressReading = null;
        super.onDestroyView();
    }

    /**
     * Only taps on the footer are handled. The position is stored first, so the next onScroll
     * compares against the index at the moment of the click.
     */
    override fun onClick(v: View) {
        if(v == this.mFooterView) {
            this.storePosition();
            this.clickFooterView(v);
        }
    }

    /**
     * Touches are forwarded to the listener, and the return value is false so the ListView still
     * handles the event for scrolling and clicks.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        this.touchFragment(v, event);
        return false;
    }

    override fun onScroll(
        view: AbsListView,
        firstVisibleItem: Int,
        visibleItemCount: Int,
        totalItemCount: Int
    ) {
        // リストの末尾までスクロールしたら通知する
        if((visibleItemCount < totalItemCount) && ((firstVisibleItem + visibleItemCount) == totalItemCount)) {
            this.scroll(view, firstVisibleItem, visibleItemCount)
        }

        // The direction comes from the change in the first visible index. With a stored index of
        // 10, a new index of 8 sends visible(true), 12 sends visible(false), and 10 sends nothing.
        if (this.position > firstVisibleItem) {
            // 下から上へスクロール
            this.mFragmentListener?.let{
                (it as AbstractFragmentListener).onSearchConditionsVisible(true);
            }

        } else if (this.position < firstVisibleItem) {
            // 上から下へスクロール
            this.mFragmentListener?.let{
                (it as AbstractFragmentListener).onSearchConditionsVisible(false);
            }
        }
        // The stored index is updated on every callback, so the next comparison is against this
        // frame.
        this.position = firstVisibleItem;
    }

    override fun onScrollStateChanged(listView: AbsListView, scrollState: Int) {
        this.scrollStateChanged(listView, scrollState)
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        return null as Loader<Cursor>
    }

    /**
     * swapCursor does not close the previous cursor, unlike changeCursor in clearAdapter; the
     * adapter is then told its data changed.
     */
    override fun onLoadFinished(loader: Loader<Cursor>, cursor: Cursor) {
        (this.mCursorAdapter as CursorAdapter).swapCursor(cursor);
        (this.mCursorAdapter as CursorAdapter).notifyDataSetChanged()
    }

    /**
     * The adapter's cursor reference is released when the loader is reset.
     */
    override fun onLoaderReset(loader: Loader<Cursor>) {
        (this.mCursorAdapter as CursorAdapter).swapCursor(null);
    }

    /**
     * Builds the message with the title in bold at 16 dp and the detail at 14 dp, with a line
     * break only when both are present. Both sizes use size * density + 0.5 truncated, which
     * rounds to the nearest pixel. At density 1.5 the title is 24.5 → 24 px and the detail is 21.5
     * → 21 px.
     */
    fun showSnackBar(snackBarKinds:String, title: String?, detailMessage: String?) {

        val logicalDensity = resources.displayMetrics.density
        val builder = SpannableStringBuilder()

        if(!StringUtil.isEmpty(title)) {
            val start: Int = builder.length
            builder.append(title)
            builder.setSpan(
                StyleSpan(Typeface.BOLD),
                start,
                builder.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.setSpan(
                AbsoluteSizeSpan((16 * logicalDensity + 0.5f).toInt()),
                start,
                builder.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        if(!StringUtil.isEmpty(detailMessage)) {
            if(!StringUtil.isEmpty(title)) {
                builder.append("\n")
            }
            val start = builder.length
            builder.append(detailMessage)
            builder.setSpan(
                AbsoluteSizeSpan((14 * logicalDensity + 0.5f).toInt()),
                start,
                builder.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // The background drawable is picked by comparing the kind with the SUCCESS, WARNING and
        // ERROR keys. The snackbar is anchored to snackBarLayout, whose bottom margin the insets
        // handler adjusts.
        var lnResourceId = 0
        val snackbar = Snackbar.make(snackBarLayout, builder, Snackbar.LENGTH_LONG)
        if(SNACK_BAR_KINDS_SUCCESS == snackBarKinds) {
            lnResourceId = R.drawable.shape_snack_bar_success
        } else if(SNACK_BAR_KINDS_WARNING == snackBarKinds) {
            lnResourceId = R.drawable.shape_snack_bar_warning
        } else if(SNACK_BAR_KINDS_ERROR == snackBarKinds) {
            lnResourceId = R.drawable.shape_snack_bar_error
        }

        // スナックバーの背景色を変更
        snackbar.view.background = ContextCompat.getDrawable(requireActivity().getApplicationContext(), lnResourceId)

        val snackbarView: View = snackbar.view
        // The snackbar's message TextView is looked up by the snackbar_text id, and its line limit
        // is raised to 5 to fit a title and detail.
        val textView = snackbarView.findViewById<TextView>(jp.co.solnevan.jalangolf.R.id.snackbar_text)
        textView.maxLines = 5

        snackbar.show()
    }
}
