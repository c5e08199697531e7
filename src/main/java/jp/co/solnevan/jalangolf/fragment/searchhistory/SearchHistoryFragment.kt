/*
 * Lists up to SEARCH_LIMIT_NUM search-history entries from SearchHistoryNewDao and lets the user
 * mark or unmark each entry as saved, or pick one. As with the saved-history fragment,
 * onCreateView sets up the host activity, the listener and the DAO, and onActivityCreated then
 * uses them to build the list. The adapter calls back into this fragment, which writes the saved
 * flag to storage and mirrors it into the in-memory DTO, so rows change state but stay in the
 * list. A picked entry goes to the host through SearchHistoryFragmentListener.
 */
package jp.co.solnevan.jalangolf.fragment.searchhistory

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import androidx.fragment.app.Fragment
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.history.SearchHistoryActivity
import jp.co.solnevan.jalangolf.adapter.SearchHistoryAdapter
import jp.co.solnevan.jalangolf.ds.dao.SearchHistoryNewDao
import jp.co.solnevan.jalangolf.dto.ClubSearchHistoryDto
import calvizo.core.util.ToastUtil

class SearchHistoryFragment : Fragment(), SearchHistoryAdapter.OnItemClickListener { // NOPMD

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
     * サーチ履歴用のリスト
     */
    private var mListView: ListView? = null

    /**
     * サーチ履歴アダプタ
     */
    private var mSearchHistoryAdapter: SearchHistoryAdapter? = null

    /**
     * サーチ履歴ArrayList
     */
    private var mClubSearchHistoryList: List<ClubSearchHistoryDto>? = null

    /**
     * サーチ履歴が空のときのレイアウト
     */
    private var mLinearSearchHistoryEmpty: LinearLayout? = null

    /**
     * 検索履歴DAO
     */
    private var mSearchHistoryNewDao: SearchHistoryNewDao? = null

    /**
     * コールバックリスナー
     */
    private var listener: SearchHistoryFragmentListener? = null

    interface SearchHistoryFragmentListener {
        /**
         * サーチ履歴
         *
         * @param clubSearchHistoryDto ClubSearchHistoryDto
         */
        fun onSearchHistoryCassette(clubSearchHistoryDto: ClubSearchHistoryDto?)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mActivity = activity as SearchHistoryActivity?

        if (activity is SearchHistoryFragmentListener) {
            val activity = activity as SearchHistoryFragmentListener?
            listener = activity
        }

        // インスタンス生成
        val searchhistorynewDao = SearchHistoryNewDao.Companion
        // mActivity must be non-null here. The cast above throws if the host is not a
        // SearchHistoryActivity.
        mSearchHistoryNewDao = SearchHistoryNewDao(mActivity!!.applicationContext)

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_search_history, container, false)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // 履歴なし表示
        mLinearSearchHistoryEmpty = requireView().findViewById<View>(R.id.linear_search_history_empty) as LinearLayout

        // リスト
        mListView = requireView().findViewById<View>(android.R.id.list) as ListView

        // フッダーはこれ一つでOK
        val footer = (mActivity!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.parts_footer_background, null, false)
        // The footer is added before the adapter is set at the next step, which is the order older
        // ListView releases required.
        mListView!!.addFooterView(footer)

        // サーチ履歴を取得します
        mClubSearchHistoryList = mSearchHistoryNewDao!!.findByLimit(SEARCH_LIMIT_NUM)

        // アダプター生成
        mSearchHistoryAdapter = SearchHistoryAdapter(mActivity!!, R.layout.parts_cassette_searchhistory, mClubSearchHistoryList!!)
        // 各種リスナー登録
        mSearchHistoryAdapter!!.setOnClickListener(this)

        mListView!!.adapter = mSearchHistoryAdapter

        // リストが一件もない場合
        if (mClubSearchHistoryList == null || (mClubSearchHistoryList as ArrayList<ClubSearchHistoryDto>).isEmpty()) {
            // An empty result makes the empty layout visible. This screen has no tutorial step.
            mLinearSearchHistoryEmpty!!.visibility = View.VISIBLE
        }
    }

    /**
     * Unhooks and clears the adapter and drops the view references, which are rebuilt in
     * onActivityCreated on reattach.
     */
    override fun onDetach() {
        mListView?.adapter = null
        mListView = null
        mSearchHistoryAdapter?.clear()
        mSearchHistoryAdapter = null
        super.onDetach()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Writes SAVED_STATUS_ON for the entry's id, then sets the DTO at position to "1" so the
     * redraw shows it as saved without reloading. position indexes mClubSearchHistoryList.
     */
    override fun onSavedSearchHistory(clubSearchHistoryDto: ClubSearchHistoryDto?, position: Int) {

        mSearchHistoryNewDao!!.updateSavedOnSearchHistory(clubSearchHistoryDto!!.id.toString(), SAVED_STATUS_ON)
        mClubSearchHistoryList!![position].saved = "1"

        mSearchHistoryAdapter!!.notifyDataSetChanged()

        ToastUtil.showToast(mActivity, R.string.search_history_saved)
    }

    /**
     * Writes "0", the same value as SAVED_STATUS_OFF, to storage and to the DTO at position. The
     * row stays in the list and only its flag changes.
     */
    override fun onSavedCancelSearchHistory(clubSearchHistoryDto: ClubSearchHistoryDto?, position: Int) {

        mSearchHistoryNewDao!!.updateSavedOnSearchHistory(clubSearchHistoryDto!!.id.toString(), "0")
        mClubSearchHistoryList!![position].saved = "0"

        mSearchHistoryAdapter!!.notifyDataSetChanged()

        ToastUtil.showToast(mActivity, R.string.search_history_saved_cancel)
    }

    /**
     * Passes the tapped entry to the host activity unchanged.
     */
    override fun onSearchHistoryCassette(clubSearchHistoryDto: ClubSearchHistoryDto?) {
        // 選択された履歴を渡す
        listener!!.onSearchHistoryCassette(clubSearchHistoryDto)
    }

    companion object {
        // クラス名
        const val TAG = "SearchHistoryFragment"

        // 検索上限
        const val SEARCH_LIMIT_NUM = "50"

        // 保存ON/OFF
        const val SAVED_STATUS_ON = "1"
        /**
         * Has the same value as the "0" literal written in onSavedCancelSearchHistory.
         */
        const val SAVED_STATUS_OFF = "0"

        /**
         * Takes no arguments, because the fragment loads its own data in onActivityCreated.
         */
        fun newInstance(): SearchHistoryFragment {
            return SearchHistoryFragment()
        }
    }
}
