/*
 * Shows the search-history entries that are marked as saved in a ListView, lets the user unsave an
 * entry, and lets the user pick an entry. The entries are loaded once from SearchHistoryNewDao in
 * onActivityCreated. That step depends on onCreateView having run first, because onCreateView sets
 * up the host activity, the listener and the DAO. The adapter reports row actions back to this
 * fragment, which either updates storage and the in-memory list or forwards the picked entry to
 * the host through SavedSearchHistoryFragmentListener. When nothing is saved, a tutorial overlay
 * appears until it is dismissed once, and from then on the plain empty layout is shown.
 */
package jp.co.solnevan.jalangolf.fragment.searchhistory

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListView
import androidx.fragment.app.Fragment
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.history.SearchHistoryActivity
import jp.co.solnevan.jalangolf.adapter.SavedSearchHistoryAdapter
import jp.co.solnevan.jalangolf.ds.dao.SearchHistoryNewDao
import jp.co.solnevan.jalangolf.dto.ClubSearchHistoryDto
import calvizo.core.util.ToastUtil

class SavedSearchHistoryFragment : Fragment(), View.OnTouchListener,
        SavedSearchHistoryAdapter.OnItemClickListener { // NOPMD

    /**
     * アタッチ時コンテキスト
     */
    private var mContext: Context? = null

    /**
     * アクティビティ
     */
    private var mActivity: SearchHistoryActivity? = null

    /**
     * ビュー
     */
    private var view: View? = null

    /**
     * 保存済みサーチ履歴用のリスト
     */
    private var mListView: ListView? = null

    /**
     * 保存済みサーチ履歴アダプタ
     */
    private var mSavedSearchHistoryAdapter: SavedSearchHistoryAdapter? = null

    /**
     * 保存済みサーチ履歴リスト
     */
    private var mSavedClubSearchHistoryList: List<ClubSearchHistoryDto>? = null

    /**
     * 全体の親レイアウト
     */
    private var mFrameSavedSearchHistoryParent: FrameLayout? = null

    /**
     * 保存済みサーチ履歴チュートリアル
     */
    private var mLinearSavedSearchHistoryTutorial: LinearLayout? = null

    /**
     * 保存済みサーチ履歴が空のときのレイアウト
     */
    private var mLinearSavedSearchHistoryEmpty: LinearLayout? = null

    /**
     * 検索履歴DAO
     */
    private var mSearchHistoryNewDao: SearchHistoryNewDao? = null

    /**
     * コールバックリスナー
     */
    private var listener: SavedSearchHistoryFragmentListener? = null

    /**
     * 保存済みサーチ履歴コールバック
     */
    interface SavedSearchHistoryFragmentListener {
        /**
         * サーチ履歴
         *
         * @param clubSearchHistoryDto ClubSearchHistoryDto
         */
        fun onSavedSearchHistoryCassette(clubSearchHistoryDto: ClubSearchHistoryDto?)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // SearchHistoryActivity
        mActivity = activity as SearchHistoryActivity?

        if (activity is SavedSearchHistoryFragmentListener) {
            // If the host activity does not implement SavedSearchHistoryFragmentListener, listener
            // stays null.
            val activity = activity as SavedSearchHistoryFragmentListener?
            listener = activity
        }

        // インスタンス生成
        val searchhistorynewDao = SearchHistoryNewDao.Companion
        // mActivity is null only when the fragment has no host, in which case the !! throws here.
        // The cast above throws if the host is not a SearchHistoryActivity.
        mSearchHistoryNewDao = SearchHistoryNewDao(mActivity!!.applicationContext)

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_saved_search_history, container, false)

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // チュートリアル
        mLinearSavedSearchHistoryTutorial = requireView().findViewById<View>(R.id.linear_saved_search_history_tutorial) as LinearLayout
        // 親レイアウト
        mFrameSavedSearchHistoryParent = requireView().findViewById<View>(R.id.frame_saved_search_history_parent) as FrameLayout
        // 履歴なし表示
        mLinearSavedSearchHistoryEmpty = requireView().findViewById<View>(R.id.linear_saved_search_history_empty) as LinearLayout

        // リスト
        mListView = requireView().findViewById<View>(android.R.id.list) as ListView

        // フッダーはこれ一つでOK
        val footer = (mActivity!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.parts_footer_background, null, false)
        // The footer is added before the adapter is assigned below, which is the order older
        // Android ListView releases required for footer views.
        mListView!!.addFooterView(footer)

        // サーチ履歴を取得します
        mSavedClubSearchHistoryList = mSearchHistoryNewDao!!.findBySavedSearchHistory()

        // アダプター生成
        mSavedSearchHistoryAdapter = SavedSearchHistoryAdapter(mActivity!!, R.layout.parts_cassette_searchhistory, mSavedClubSearchHistoryList!!)
        // 各種リスナー登録
        mSavedSearchHistoryAdapter!!.setOnClickListener(this)

        mListView!!.adapter = mSavedSearchHistoryAdapter

        val settings = mActivity!!.getSharedPreferences("pbnrKhLfb1", Context.MODE_PRIVATE)
        // The flag defaults to true, so the tutorial shows until onTouch writes false under the
        // same preferences name and key.
        val searchHistoryTutorial = settings.getBoolean("searchHistoryTutorial", true)

        // リストが一件もない場合
        if ((mSavedClubSearchHistoryList as ArrayList<ClubSearchHistoryDto>).isEmpty()) {
            // Example with no saved entries: if the flag is true, the tutorial is shown, the list
            // is hidden and both layouts get touch listeners; if the flag is false, only the empty
            // layout is shown. With one or more entries, neither branch runs and the layouts keep
            // their layout-file visibility.
            if (searchHistoryTutorial) {
                mLinearSavedSearchHistoryTutorial!!.visibility = View.VISIBLE
                mLinearSavedSearchHistoryTutorial!!.setOnTouchListener(this)
                mFrameSavedSearchHistoryParent!!.setOnTouchListener(this)
                mListView!!.visibility = View.GONE
            } else {
                mLinearSavedSearchHistoryEmpty!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Unhooks the adapter, clears it and drops the view references. onActivityCreated builds them
     * again if the fragment is reattached.
     */
    override fun onDetach() {
        mListView?.adapter = null
        mListView = null
        mSavedSearchHistoryAdapter?.clear()
        mSavedSearchHistoryAdapter = null
        super.onDetach()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Touches that land on the tutorial return true, so they are consumed and do not reach the
     * parent frame. A touch on the parent frame dismisses the tutorial for good: it hides the
     * overlay, removes both listeners so this runs only once, stores the flag as false, and
     * reveals the empty layout. Returning false leaves the event unconsumed.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (v == mLinearSavedSearchHistoryTutorial) return true
        if (v == mFrameSavedSearchHistoryParent) {
            mLinearSavedSearchHistoryTutorial!!.visibility = View.GONE
            mLinearSavedSearchHistoryTutorial!!.setOnTouchListener(null)
            mFrameSavedSearchHistoryParent!!.setOnTouchListener(null)

            val settings = mActivity!!.getSharedPreferences("pbnrKhLfb1", Context.MODE_PRIVATE)
            settings.edit()
                    .putBoolean("searchHistoryTutorial", false)
                    .apply()
            mLinearSavedSearchHistoryEmpty!!.visibility = View.VISIBLE
        }
        return false
    }

    /**
     * Passes the tapped entry to the host activity unchanged.
     */
    override fun onSearchHistoryCassette(clubSearchHistoryDto: ClubSearchHistoryDto?) {
        // 選択された履歴を渡す
        listener!!.onSavedSearchHistoryCassette(clubSearchHistoryDto)
    }

    /**
     * Writes SAVED_STATUS_OFF for the entry's id to storage, removes the row at position from
     * mSavedClubSearchHistoryList, and asks the adapter to redraw. position must be a valid index
     * into that list.
     */
    override fun onSavedCancelSearchHistory(clubSearchHistoryDto: ClubSearchHistoryDto?, position: Int) {

        mSearchHistoryNewDao!!.updateSavedOnSearchHistory(clubSearchHistoryDto!!.id.toString(), SAVED_STATUS_OFF)
        (mSavedClubSearchHistoryList as ArrayList<ClubSearchHistoryDto>).removeAt(position)

        mSavedSearchHistoryAdapter!!.notifyDataSetChanged()

        ToastUtil.showToast(mActivity, R.string.search_history_saved_cancel)


        // リストが一件もない場合
        if (mSavedClubSearchHistoryList!!.isEmpty()) {
            // When the last saved entry has been removed, the empty layout appears. The tutorial
            // is not shown again from here.
            mLinearSavedSearchHistoryEmpty!!.visibility = View.VISIBLE
        }
    }

    /**
     * SAVED_STATUS_OFF is the saved-flag string written to storage when an entry is unsaved.
     */
    companion object { // NOPMD
        // クラス名
        const val TAG = "SavedSearchHistoryFragment"

        // 保存OFF
        const val SAVED_STATUS_OFF = "0"

        /**
         * SavedSearchHistoryFragmentのインスタンスを生成します。
         */
        fun newInstance(): SavedSearchHistoryFragment {
            // Takes no arguments, because the fragment loads its own data in onActivityCreated.
            return SavedSearchHistoryFragment()
        }
    }
}
