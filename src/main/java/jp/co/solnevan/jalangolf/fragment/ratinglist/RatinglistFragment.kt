/*
 * Shows a list of reviews under a header that summarizes their ratings, backed by a CursorLoader
 * on RatingCassetteDao.RATING_LIST_URI and a RatingAdapter. The host activity, through
 * RatingListFragmentListener, drives it in steps: ratingWsRequest starts a page request,
 * ratingWsResponse restarts the loader and records the counts, setRatingSummary fills the rating
 * bars and band graphs, and emptyRating shows the empty state. onAttach must run before
 * onCreateView because setCommonLayout sets up the footer view that onAttach creates. Header
 * buttons go to the activity listener, and list touch and scroll events go to the base class's
 * fragment listener.
 */
package jp.co.solnevan.jalangolf.fragment.ratinglist

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.AbsListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import java.util.ArrayList
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.description.ReviewDescriptionActivity
import jp.co.solnevan.jalangolf.adapter.RatingAdapter
import jp.co.solnevan.jalangolf.ds.dao.RatingCassetteDao
import jp.co.solnevan.jalangolf.dto.EvaluationDto
import jp.co.solnevan.jalangolf.dto.RatingVoteDto
import jp.co.solnevan.jalangolf.dto.TotalEvaluationDto
import jp.co.solnevan.jalangolf.fragment.AbstractLoaderFragment
import jp.co.solnevan.jalangolf.listener.RatingFragmentListener
import jp.co.solnevan.jalangolf.ui.BandGraphView
import jp.co.solnevan.jalangolf.ui.ListFooterView
import jp.co.solnevan.jalangolf.util.ListViewScrollTracker
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RatingSummaryResponseType

/**
 * レビュー一覧のフラグメント
 *
 */
class RatinglistFragment : AbstractLoaderFragment<RatingAdapter, RatingFragmentListener>(), RatingAdapter.OnItemClickListener {

    // ポジション保持
    private var mOffsetY: Int = 0
    /**
     * Its text also holds the open or closed state of the detail panel, which controlRateDetail
     * reads to decide whether to fade in or out.
     */
    private lateinit var mTextRateDetailOpen: TextView
    private lateinit var mLinearRateDetail: View
    private lateinit var mTextReviewDescription: TextView
    /**
     * onCreateLoader sets this to VOTE_CLEAR, and onLoadFinished sets it back to VOTE_NO_CLEAR, so
     * the adapter's vote list is reset only on the first load after a loader is created.
     */
    private lateinit var voteClearFlg: String
    private lateinit var emptyRatingWriteButton: RelativeLayout
    /**
     * Total results the server reports as available. It is compared with mResultsReturned to
     * decide whether the footer offers more results.
     */
    private var mRatinglistResultsAvailable: Int = 0
    /**
     * Number of results returned so far, as passed to ratingWsResponse.
     */
    private var mResultsReturned: Int = 0
    /**
     * Set from the host activity in onAttach. Many callbacks dereference it with !!, so it must
     * not be null when they run.
     */
    private var listener: RatingListFragmentListener? = null
    override lateinit var mContext: Context
    private lateinit var root: View
    private lateinit var mBandGraphEvaluation: BandGraphView
    private lateinit var mBandGraphPlayPurpose: BandGraphView
    private lateinit var mBandGraphPlayerType: BandGraphView
    private lateinit var mBandGraphFemale: BandGraphView
    private lateinit var emptyRating: LinearLayout
    lateinit var ratingTotalEvaluationLayout: View
    /**
     * When true, onLoadFinished leaves the footer as it is. ratingWsResponse passes false so that
     * a finished load updates the footer.
     */
    private var mRequestLoaderStatus: Boolean = false
    private lateinit var ratingWriteButton: RelativeLayout
    private lateinit var sortButton: RelativeLayout
    private lateinit var narrowButton: RelativeLayout
    private lateinit var sortText: TextView
    private lateinit var mStubTotalEvaluation: ViewStub
    private lateinit var mStubEvaluation: ViewStub
    private lateinit var mStubPlayPurpose: ViewStub
    private lateinit var mStubPlayerType: ViewStub
    private lateinit var mStubEvaluationBandGraph: ViewStub
    private lateinit var mStubReviewEmpty: ViewStub
    private lateinit var ratingBar: RatingBar
    private lateinit var totalScore: TextView
    private lateinit var totalCountButtonLabel: TextView
    private lateinit var serviceRating: TextView
    private lateinit var serviceRatingBar: RatingBar
    private lateinit var equipmentRating: TextView
    private lateinit var equipmentRatingBar: RatingBar
    /**
     * Shown in place of equipmentRatingBar when the equipment score is the string "0.0".
     */
    private lateinit var equipmentRatingBarOff: ImageView
    private lateinit var mealRating: TextView
    private lateinit var mealRatingBar: RatingBar
    private lateinit var mealRatingBarOff: ImageView
    private lateinit var strategicallyRating: TextView
    private lateinit var strategicallyRatingBar: RatingBar
    private lateinit var fairwayRating: TextView
    private lateinit var fairwayRatingBar: RatingBar
    private lateinit var cnditionRating: TextView
    private lateinit var cnditionRatingBar: RatingBar
    private lateinit var performanceRating: TextView
    private lateinit var performanceRatingBar: RatingBar

    /**
     * Replaces the listener taken from the activity in onAttach. After a null is passed here, the
     * listener!! calls throw.
     */
    fun SetOnRatingListFragmentListener(l: RatingListFragmentListener?) {
        listener = l
    }

    /* (非 Javadoc)
     * @see jp.co.solnevan.jalangolf.fragment.AbstractLoaderFragment#setSelectionFromTop(int, int)
     */
    override fun setSelectionFromTop(position: Int, y: Int) {
        if (mListView != null) {
            // post defers the selection until the list has processed its pending layout, so the
            // position applies to the current adapter content.
            mListView!!.post { mListView!!.setSelectionFromTop(position, y) }
        }
    }

    /**
     * ローダ再起動
     */
    override fun restartLoader() {
        // Does nothing until setLoader has created the adapter and started loader 0. After that it
        // re-queries the same loader id.
        if (mCursorAdapter != null) {
            LoaderManager.getInstance(this).restartLoader(0, null, this)
        }
    }

    /**
     * Hides the footer and shows the progress indicator while a new request is pending.
     */
    override fun refreshButton() {
        if (mFooterView != null) {
            mFooterView?.setVisibility(View.GONE)
        }
        showProgressReading()
    }

    companion object {

        /**
         * Values for voteClearFlg. They are compared as strings in onLoadFinished.
         */
        private val VOTE_CLEAR = "1"
        private val VOTE_NO_CLEAR = "0"
        // アニメーション時間
        private val ANIMATION_MILLI_SEC = 500

        /**
         * Projection for the CursorLoader. The "_id" column is required by Android cursor
         * adapters.
         */
        private val COLUMNS = arrayOf("_id", "RATINGSCORE", "VOTE_FLG", "VOTE_COUNT", "RATING_ID", "CREATE_DATE")

        /**
         * インスタンスを生成します。
         */
        fun newInstance(): RatinglistFragment {
            return RatinglistFragment()
        }
    }

    fun ratingWsRequest(page: Int) {
        // Hands the page number and a background color to the base class's request.
        this.request(page,  R.color.golf_app_background)
    }

    /**
     * The first call creates the adapter, attaches it to the list and starts loader 0. Later calls
     * restart the loader to re-query. The status is kept for onLoadFinished, and the footer stays
     * hidden until the load finishes.
     */
    fun setLoader(context: Context?, status: Boolean) {
        mRequestLoaderStatus = status

        goneProgressReading()

        if (mCursorAdapter == null) {
            // The adapter starts without a cursor. onLoadFinished supplies one through swapCursor.
            mCursorAdapter = if (context != null)
                RatingAdapter(context, null, false)
            else
                null
            mCursorAdapter!!.setOnItemClickListener(this)
            mListView!!.adapter = mCursorAdapter
            LoaderManager.getInstance(this).initLoader(0, null, this)
        } else {
            LoaderManager.getInstance(this).restartLoader(0, null, this)
        }

        if (mFooterView != null) {
            mFooterView?.setVisibility(View.GONE)
        }
    }

    fun ratingWsResponse(context: Context, resultsAvailable: Int, resultsReturned: Int) {
        // Passing false lets onLoadFinished set the footer's final state for this response.
        setLoader(context, false)
        mRatinglistResultsAvailable = resultsAvailable
        mResultsReturned = resultsReturned

        if (mFooterView != null) {

            if (mResultsReturned < mRatinglistResultsAvailable) {
                // The count offered is the remainder, capped at 20. Example: 45 available and 20
                // returned gives min(25, 20) = 20, while 45 available and 40 returned gives 5.
                val js = context.getString(R.string.rating_list_more, Math.min(mRatinglistResultsAvailable - mResultsReturned, 20))
                mFooterView?.setLoadMoreText(js)
                mFooterView?.setLoading(false)
            } else {
                // All results are shown. With at least one result the description text is cleared;
                // with none the description label is hidden.
                if (mRatinglistResultsAvailable > 0){
                    mFooterView?.setDescriptionText("")
                }else {
                    mFooterView?.setDescriptionLabelVisibility(View.GONE, true)
                }
            }
        }

    }

    override fun showProgressReading() {
        // mPprogressReading is found in setCommonLayout, so this throws if called before
        // onCreateView.
        mPprogressReading!!.setVisibility(View.VISIBLE)
    }

    override fun goneProgressReading() {
        mPprogressReading!!.setVisibility(View.GONE)
    }

    fun ratingSummaryWsResponse() {
        // This only hides the progress indicator. The summary values are applied separately by
        // setRatingSummary.
        goneProgressReading()
    }

    fun emptyRating(dao: RatingCassetteDao?) {
        // The empty state is applied only once the footer exists, which is after onAttach.
        if (mFooterView != null) {
            mFooterView?.setVisibility(View.GONE)
            setRatingSummaryEmpty()
        }
    }

    override fun getCount(): Int {
        // Reports 0 until setLoader has created the adapter.
        return if (mCursorAdapter == null) 0 else mCursorAdapter!!.count
    }

    override fun setAdapter(adapter: RatingAdapter) {
        super.setAdapter(adapter)
        // The fragment registers itself for item clicks on the adapter again after the base class
        // has handled the new one.
        mCursorAdapter!!.setOnItemClickListener(this)
    }

    fun setRatingSummary(result: RatingSummaryResponseType) {

        // Each score arrives as a string and is parsed with toFloat. A non-numeric string throws
        // NumberFormatException, while a null score leaves the text null and the bar at 0.
        val ratingSummary = result.ratingSummary
        var totalEvaluation: TotalEvaluationDto? = ratingSummary?.totalEvaluation
        if (totalEvaluation != null) {
            // The total score is shown to one decimal place, so "3.46" becomes "(3.5)".
            totalScore?.text = String.format("(%.1f)", totalEvaluation.totalScore.toFloat())
        }
        if (totalEvaluation != null) {
            ratingBar?.rating = totalEvaluation.totalScore.toFloat()
        }
        if (totalEvaluation != null) {
            setRatingCount(totalEvaluation.totalCount)
        }

        // Runs whether or not the total evaluation is null. resizeBandGraph receives whatever
        // value is present.
        mBandGraphEvaluation.resizeBandGraph(result.ratingSummary?.totalEvaluation, false)

        var evaluation: EvaluationDto? = ratingSummary?.evaluation
        if (evaluation != null) {
            serviceRating?.text = evaluation.service?.toFloat()?.let { getString(R.string.format_review_point).format(it) }
        }
        if (evaluation != null) {
            serviceRatingBar?.rating = evaluation.service?.toFloat() ?: "0".toFloat()
        }

        if (evaluation != null) {
            // Only the exact string "0.0" counts as having no score. It shows "( - )" and swaps
            // the bar for the grey image. "0" or "0.00" would take the else branch and display 0.
            if ("0.0".equals(evaluation.equipment)) {
                equipmentRating?.text="( - )"
                equipmentRatingBar?.rating = 0.toFloat()
                equipmentRatingBar?.visibility = View.GONE
                equipmentRatingBarOff?.visibility = View.VISIBLE
            } else {
                equipmentRating?.text = evaluation.equipment?.toFloat()?.let { getString(R.string.format_review_point).format(it) }
                equipmentRatingBar?.rating = evaluation.equipment?.toFloat() ?: "0".toFloat()
            }
        }

        if (evaluation != null) {
            // Meal scores follow the same "0.0" rule as equipment.
            if ("0.0".equals(evaluation.meal)) {
                mealRating?.text="( - )"
                mealRatingBar?.rating = 0.toFloat()
                mealRatingBar?.visibility = View.GONE
                mealRatingBarOff?.visibility = View.VISIBLE
            } else {
                mealRating?.text = evaluation.meal?.toFloat()?.let { getString(R.string.format_review_point).format(it) }
                mealRatingBar?.rating = evaluation.meal?.toFloat() ?: "0".toFloat()
            }
        }

        if (evaluation != null) {
            strategicallyRating?.text = evaluation.strategically?.toFloat()?.let { getString(R.string.format_review_point).format(it) }
        }
        if (evaluation != null) {
            strategicallyRatingBar?.rating = evaluation.strategically?.toFloat() ?: "0".toFloat()
        }

        if (evaluation != null) {
            fairwayRating?.text = evaluation.fairway?.toFloat()?.let { getString(R.string.format_review_point).format(it) }
        }
        if (evaluation != null) {
            fairwayRatingBar?.rating = evaluation.fairway?.toFloat()?: "0".toFloat()
        }

        if (evaluation != null) {
            cnditionRating?.text = evaluation.condition?.toFloat()?.let { getString(R.string.format_review_point).format(it) }
        }
        if (evaluation != null) {
            cnditionRatingBar?.rating = evaluation.condition?.toFloat()?: "0".toFloat()
        }
        if (evaluation != null) {
            performanceRating?.text = evaluation.performance?.toFloat()?.let { getString(R.string.format_review_point).format(it) }
        }
        if (evaluation != null) {
            performanceRatingBar?.rating = evaluation.performance?.toFloat()?: "0".toFloat()
        }

        if (ratingSummary != null) {
            mBandGraphPlayPurpose.resizeBandGraph(ratingSummary.purpose, false)
        }
        if (ratingSummary != null) {
            mBandGraphPlayerType.resizeBandGraph(ratingSummary.player, false)
        }
        if (ratingSummary != null) {
            // The female graph gets the same player data as the player-type graph but with the
            // flag set to true.
            mBandGraphFemale.resizeBandGraph(ratingSummary.player, true)
        }
    }

    fun setRatingSummaryEmpty() {
        // If the flag is "1", only the inline empty message inside the header is shown, and the
        // sort and narrow buttons stay visible. Otherwise the full empty layout is inflated, its
        // write button is shown, and the header sections are hidden.
        var flg = "1" == listener!!.getNarrowSortFlg()
        if (flg) {
            emptyRating.visibility = View.VISIBLE
        } else {
            // Setting a ViewStub to VISIBLE inflates its layout in place.
            mStubReviewEmpty.visibility = View.VISIBLE
            emptyRatingWriteButton.visibility = View.VISIBLE
            listHeaderGone()
        }

    }

    /* (非 Javadoc)
     * @see androidx.fragment.app.Fragment#onAttach(android.content.Context)
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context

        // The footer must exist before onCreateView, because setCommonLayout configures it and
        // adds it to the list.
        mFooterView = ListFooterView(mContext)
        mFooterView?.setWebGuideVisibility(View.GONE)
        // The cast throws ClassCastException if the host activity does not implement
        // RatingListFragmentListener.
        listener = getActivity() as RatingListFragmentListener?
    }

    /* (非 Javadoc)
     * @see androidx.fragment.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The header is inflated on its own and attached to the list in setCommonLayout, not to
        // root.
        root = inflater.inflate(jp.co.solnevan.jalangolf.R.layout.parts_ratinglist, null, false)
        val ratingListHeader = inflater.inflate(jp.co.solnevan.jalangolf.R.layout.parts_ratinglist_header, null, false)

        mStubTotalEvaluation = ratingListHeader.findViewById(R.id.stub_total_evaluation) as ViewStub
        // Making each stub VISIBLE inflates its section into the header now, so that the rating
        // views and band graphs can be looked up afterwards.
        mStubTotalEvaluation.visibility = View.VISIBLE
        mStubEvaluation = ratingListHeader.findViewById(R.id.stub_evaluation) as ViewStub
        mStubEvaluation.visibility = View.VISIBLE
        mStubPlayPurpose = ratingListHeader.findViewById(R.id.stub_play_purpose) as ViewStub
        mStubPlayPurpose.visibility = View.VISIBLE
        mStubPlayerType = ratingListHeader.findViewById(R.id.stub_player_type) as ViewStub
        mStubPlayerType.visibility = View.VISIBLE
        mStubEvaluationBandGraph = ratingListHeader.findViewById(R.id.stub_evaluation_band_graph) as ViewStub
        mStubEvaluationBandGraph.visibility = View.VISIBLE

        mTextRateDetailOpen = ratingListHeader.findViewById(R.id.text_rate_detail_open) as TextView
        // Every clickable view uses this fragment as its listener, and onClick tells them apart by
        // identity.
        mTextRateDetailOpen.setOnClickListener(this)
        mLinearRateDetail = ratingListHeader.findViewById(R.id.linear_rate_detail)

        mTextReviewDescription = ratingListHeader.findViewById(R.id.text_review_description) as TextView
        mTextReviewDescription.setOnClickListener(this)

        // Unlike the header stubs, the empty-review stub and its write button live in root.
        mStubReviewEmpty = root.findViewById(R.id.stub_review_empty) as ViewStub

        emptyRatingWriteButton = root.findViewById(R.id.no_rating_write_btn) as RelativeLayout
        emptyRatingWriteButton.setOnClickListener(this)

        sortButton = ratingListHeader.findViewById(R.id.sort_button) as RelativeLayout
        sortButton.setOnClickListener(this)

        narrowButton = ratingListHeader.findViewById(R.id.narrow_button) as RelativeLayout
        narrowButton.setOnClickListener(this)

        ratingWriteButton = ratingListHeader.findViewById(R.id.rating_write_btn) as RelativeLayout
        ratingWriteButton.setOnClickListener(this)

        sortText = ratingListHeader.findViewById<TextView>(R.id.rating_sort_text)

        emptyRating = ratingListHeader.findViewById<LinearLayout>(R.id.review_empty_n_s)

        // Must come before the band-graph lookups below. It adds the header to the ListView, and
        // ListView's view lookup also searches header views, so root.findViewById can then find
        // views inside the header.
        setCommonLayout(root, ratingListHeader)
        mBandGraphEvaluation= root.findViewById(R.id.band_graph_evaluation) as BandGraphView
        mBandGraphPlayPurpose= root.findViewById(R.id.band_graph_play_purpose) as BandGraphView
        mBandGraphPlayerType= root.findViewById(R.id.band_graph_player_type) as BandGraphView
        mBandGraphFemale= root.findViewById(R.id.band_graph_female) as BandGraphView
        // Needs mListView, which setCommonLayout assigns.
        mScrollTracker = ListViewScrollTracker(mListView)

        return root
    }

    /* (非 Javadoc)
         * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView, int, int, int)
         */
    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        // Fires only when the last item is visible and the list does not fit on screen. Example:
        // first 15, visible 5, total 20 calls onListScroll, but visible 8 and total 8 does not.
        // Header and footer are included in the counts.
        if (visibleItemCount < totalItemCount && firstVisibleItem + visibleItemCount == totalItemCount && mFragmentListener != null) {
            (mFragmentListener as RatingFragmentListener?)?.onListScroll(view, firstVisibleItem, visibleItemCount)
        }

        if (mScrollTracker != null) {
            // The offset is kept so that onTouch can report it on move events.
            mOffsetY = mScrollTracker!!.calculateIncrementalOffset(firstVisibleItem, visibleItemCount)

        }
    }

    override fun loginListener() {
        // Forwards the login request with the fixed argument "0".
        listener!!.login("0")
    }

    /**
     * Item clicks need no handling here.
     */
    override fun onRatingItemClickListener() {
    }

    override fun voteInfoPass(voteInfo: ArrayList<RatingVoteDto>?) {
        // Vote information from the adapter is passed through to the host activity unchanged.
        listener!!.voteInfoPass(voteInfo)
    }

    override fun siteCatalystExe(check: Boolean) {
        listener!!.voteSiteCatalyst(check)
    }

    override fun loginCheckListener(): Boolean {
        // The adapter asks the host activity whether the user is logged in.
        return listener!!.loginCheck()
    }

    /* (非 Javadoc)
     * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView, int)
     */
    override fun onScrollStateChanged(listView: AbsListView, scrollState: Int) {

    }

    /* (非 Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    override fun onClick(v: View) {
        // Each header button is matched by identity. The sort button also hands over the sort
        // label so the activity can update it.
        if (v === mTextRateDetailOpen) {
            controlRateDetail()
        } else if (v === mTextReviewDescription) {
            // レビュー説明
            val intent = Intent(activity, ReviewDescriptionActivity::class.java)
            startActivityForResult(intent, 0)
        } else if (v === sortButton) {
            listener!!.pushRatingSort(sortText)
        } else if (v === narrowButton) {
            listener!!.pushRatingNarrow()
        } else if (v === ratingWriteButton) {
            listener!!.pushRatingWrite()
        } else if (v === emptyRatingWriteButton) {
            listener!!.pushRatingWrite()
        }
        // Every click also reaches the base class, including footer clicks, which have no branch
        // here.
        super.onClick(v)
    }

    /* (非 Javadoc)
     * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (v === mListView) {
            // Masking the action keeps pointer-index bits out of the comparison, so multi-touch
            // moves also count.
            if (event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_MOVE) {
                (mFragmentListener as RatingFragmentListener?)!!.onListChangePlanButton(mOffsetY.toFloat())
            }
        }

        if (mFragmentListener != null) {
            (mFragmentListener as RatingFragmentListener?)?.onListTouch(v, event)
        }
        // Returning false leaves the event unconsumed, so the ListView still scrolls.
        return false
    }

    /* (非 Javadoc)
     * @see androidx.loader.app.LoaderManager.LoaderCallbacks#onCreateLoader(int, android.os.Bundle)
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        // Marks the next finished load of this new loader to reset the adapter's vote list.
        voteClearFlg = VOTE_CLEAR
        // Loads every row with COLUMNS, oldest first by CREATE_DATE. activity!! requires the
        // fragment to be attached.
        return CursorLoader(activity!!, RatingCassetteDao.RATING_LIST_URI, COLUMNS, null, null, "CREATE_DATE ASC")

    }

    /*
         * (非 Javadoc)
         * @see  androidx.loader.app.LoaderManager.LoaderCallbacks#onLoadFinished(androidx.loader.content.Loader, java.lang.Object)
         */
    override fun onLoadFinished(loader: Loader<Cursor>, cursor: Cursor) {
        // The adapter switches to the new cursor before its vote list may be reset.
        mCursorAdapter!!.swapCursor(cursor)
        mCursorAdapter!!.notifyDataSetChanged()
        if(VOTE_CLEAR.equals(voteClearFlg)){
            mCursorAdapter!!.voteListReset()
        }

        voteClearFlg = VOTE_NO_CLEAR;
        // Example: 45 available and 20 returned keeps the load-more footer visible. With 0
        // available the footer is hidden. With every result loaded, only the description label is
        // shown.
        if (!mRequestLoaderStatus && mFooterView != null) {

            // 再度loadできる場合はloadmoreを表示

            if (mResultsReturned < mRatinglistResultsAvailable) {
                mFooterView?.setLoaingViewVisibility(false)
                mFooterView?.setVisibility(View.VISIBLE)
            } else {
                mFooterView?.setLoadMoreVisibility(View.GONE)
                if (mRatinglistResultsAvailable == 0) {
                    mFooterView?.setDescriptionLabelVisibility(View.GONE, true);
                    mFooterView?.setVisibility(View.GONE)
                }else{
                    mFooterView?.setDescriptionLabelVisibility(View.VISIBLE, true)
                    mFooterView?.setVisibility(View.VISIBLE)
                }
            }
        }
    }

    /* (非 Javadoc)
     * @see  androidx.loader.app.LoaderManager.LoaderCallbacks#onLoaderReset(androidx.loader.content.Loader)
     */
    override fun onLoaderReset(loader: Loader<Cursor>) {
        // Releases the cursor the loader is about to close, so the adapter no longer reads from
        // it.
        mCursorAdapter!!.swapCursor(null)
    }

    /**
     * 共通レイアウト設定
     *
     * @param rootView
     */
    private fun setCommonLayout(rootView: View, view: View) {

        // Rating views are looked up in the header view. The list and progress views are looked up
        // in rootView.
        ratingBar = view.findViewById(R.id.ratingBar) as RatingBar
        totalScore = view.findViewById(R.id.totalScore) as TextView
        totalCountButtonLabel = view.findViewById(R.id.totalCountButtonLabel) as TextView

        serviceRating = view.findViewById(R.id.serviceRating) as TextView
        serviceRatingBar = view.findViewById(R.id.serviceRatingBar) as RatingBar

        equipmentRatingBarOff = view.findViewById(R.id.equipmentRatingBarOff) as ImageView
        equipmentRating = view.findViewById(R.id.equipmentRating) as TextView
        equipmentRatingBar = view.findViewById(R.id.equipmentRatingBar) as RatingBar

        mealRating = view.findViewById(R.id.mealRating) as TextView
        mealRatingBar = view.findViewById(R.id.mealRatingBar) as RatingBar
        mealRatingBarOff = view.findViewById(R.id.mealRatingBarOff) as ImageView

        strategicallyRating = view.findViewById(R.id.strategicallyRating) as TextView
        strategicallyRatingBar = view.findViewById(R.id.strategicallyRatingBar) as RatingBar

        fairwayRating = view.findViewById(R.id.fairwayRating) as TextView
        fairwayRatingBar = view.findViewById(R.id.fairwayRatingBar) as RatingBar

        cnditionRating = view.findViewById(R.id.cnditionRating) as TextView
        cnditionRatingBar = view.findViewById(R.id.cnditionRatingBar) as RatingBar

        performanceRating = view.findViewById(R.id.performanceRating) as TextView
        performanceRatingBar = view.findViewById(R.id.performanceRatingBar) as RatingBar


        // ListView 設定
        mListView = rootView.findViewById(android.R.id.list) as ListView
        // The header and footer are added here, before setLoader sets the adapter. Older Android
        // versions require header views to be added before setAdapter.
        mListView!!.addHeaderView(view)
        mListView!!.setOnTouchListener(this)
        mFooterView!!.setLoading(false)
        mFooterView!!.setOnClickListener(this)
        mFooterView!!.setDescriptionLabelVisibility(View.GONE, true)
        // The footer created in onAttach starts not loading and with its description hidden.
        // ratingWsResponse and onLoadFinished adjust it later.
        mListView!!.addFooterView(mFooterView)
        mListView!!.setOnScrollListener(this)
        mListView!!.setOnTouchListener(this)
        ratingTotalEvaluationLayout = view.findViewById(R.id.ratingTotalEvaluationLayout)

        mPprogressReading = rootView.findViewById(R.id.progress_reading)

    }

    /**
     * レビュー件数設定
     *
     * @param ratingCount
     */
    private fun setRatingCount(ratingCount: String) {

        val ssb = SpannableStringBuilder()
        // The label text follows the count. The span covers only the label, from start to the end
        // of the builder, so only the unit gets ItemUnitTextAppearance.
        ssb.append(ratingCount)

        var labelItem = (resources.getString(R.string.label_item))

        val start = ssb.length
        ssb.append(labelItem)

        val textAppearanceSpan = TextAppearanceSpan(context, R.style.ItemUnitTextAppearance)
        ssb.setSpan(textAppearanceSpan, start, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        totalCountButtonLabel.text = ssb

    }

    /**
     * レビュー詳細開閉コントロール
     */
    private fun controlRateDetail() {

        // Compares the current label with the two resource strings. If it matches neither, nothing
        // happens.
        if (mTextRateDetailOpen.text == resources.getString(R.string.rate_detail_open)) {
            // 閉じてる場合、詳細を表示
            mTextRateDetailOpen.text = resources.getString(R.string.rate_detail_close)
            val alphaAnimation = ObjectAnimator.ofFloat(mLinearRateDetail, "alpha", 0.0f, 1.0f)
            alphaAnimation.duration = ANIMATION_MILLI_SEC.toLong()
            val animatorSet = AnimatorSet()
            animatorSet.play(alphaAnimation)
            animatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    // The panel becomes visible when the fade-in starts, so the animation can be
                    // seen.
                    mLinearRateDetail.visibility = View.VISIBLE
                }
            })
            animatorSet.start()
        } else if (mTextRateDetailOpen.text == resources.getString(R.string.rate_detail_close)) {
            // 開いてる場合は、詳細を閉じる
            mTextRateDetailOpen.text = resources.getString(R.string.rate_detail_open)
            val alphaAnimation = ObjectAnimator.ofFloat(mLinearRateDetail, "alpha", 1.0f, 0.0f)
            alphaAnimation.duration = ANIMATION_MILLI_SEC.toLong()
            val animatorSet = AnimatorSet()
            animatorSet.play(alphaAnimation)
            animatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // The panel is set to GONE only after the fade-out ends, so it stays visible
                    // while it fades.
                    mLinearRateDetail.visibility = View.GONE
                }
            })
            animatorSet.start()
        }
    }

    fun emptyRatingGone() {
        // Hides the inline empty message shown by setRatingSummaryEmpty, if it is showing.
        if (emptyRating.visibility == View.VISIBLE) {
            emptyRating.visibility = View.GONE
        }
    }

    fun listHeaderGone() {
        // Used for the no-reviews case. It hides every header section and control so that only the
        // empty layout remains.
        mStubTotalEvaluation.visibility = View.GONE
        mStubEvaluation.visibility = View.GONE
        mStubPlayPurpose.visibility = View.GONE
        mStubPlayerType.visibility = View.GONE
        mStubEvaluationBandGraph.visibility = View.GONE

        mTextRateDetailOpen.visibility = View.GONE
        mLinearRateDetail.visibility = View.GONE
        mTextReviewDescription.visibility = View.GONE

        sortButton.visibility = View.GONE
        narrowButton.visibility = View.GONE
        ratingWriteButton.visibility = View.GONE
    }

    /**
     * Callbacks the host activity must implement. onAttach casts the activity to this type.
     */
    interface RatingListFragmentListener {
        fun login(trancity: String)

        fun pushRatingSort(text: TextView)

        fun pushRatingNarrow()

        fun pushRatingWrite()

        /**
         * setRatingSummaryEmpty treats "1" as the state in which the header stays visible with an
         * inline empty message.
         */
        fun getNarrowSortFlg(): String

        fun loginCheck(): Boolean

        fun voteInfoPass(voteInfo: ArrayList<RatingVoteDto>?)

        fun voteSiteCatalyst(check: Boolean)
    }

}
