/*
 * Shows upcoming play dates that have saved candidate plans, each with its plan count, read from a
 * local DAO. onAttach takes the host activity as listener when it implements the interface and
 * creates the DAO. onCreateView binds the recycler to a list the fragment owns, and onResume
 * reloads that list each time the screen returns. Tapping a date bundles that date's club and plan
 * ids into a DTO and opens the plan screen through the host activity. The search button is
 * forwarded to the listener.
 */
package jp.co.solnevan.jalangolf.fragment.top

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.considerlist.ConsiderListPlanSetActivity
import jp.co.solnevan.jalangolf.adapter.ConsiderListRecyclerAdapter
import jp.co.solnevan.jalangolf.ds.dao.ConsiderListDao
import jp.co.solnevan.jalangolf.dto.ConsiderListDto
import jp.co.solnevan.jalangolf.dto.ConsiderListPageDto

/**
 * 検討リスト：検討中のプランをプレー日ごとに一覧表示する
 * プレー日をタップすると、その日の検討中プランの画面を開く。
 */
class ConsiderListFragment : Fragment(), View.OnClickListener,
    ConsiderListRecyclerAdapter.OnItemClickListener {

    /**
     * Implemented by the host activity; this screen passes null for both arguments.
     */
    interface ConsiderListFragmentListener {
        /**
         * プランを探す（ゴルフ場一覧へ）
         */
        fun searchButtonOnClick(couponCheck: String?, pointCheck: String?)
    }

    private var listener: ConsiderListFragmentListener? = null
    private lateinit var mConsiderListDao: ConsiderListDao
    private lateinit var mConsiderRecycler: RecyclerView
    private lateinit var mEmptyLayout: View
    /**
     * This list is handed to the adapter in onCreateView; refreshConsiderListFragment clears and
     * refills it, then notifies the adapter.
     */
    private val considerList: MutableList<ConsiderListPageDto?> = mutableListOf()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the activity does not implement the interface, listener stays null and the search
        // button does nothing.
        if (activity is ConsiderListFragmentListener) {
            listener = activity as ConsiderListFragmentListener
        }
        // The DAO is created here, before the refresh in onResume needs it.
        mConsiderListDao = ConsiderListDao(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_consider_list, container, false)
        mConsiderRecycler = view.findViewById(R.id.recycler_consider_list)
        mConsiderRecycler.layoutManager = LinearLayoutManager(context)
        val adapter = ConsiderListRecyclerAdapter(requireContext(), considerList)
        adapter.setOnItemClickListener(this)
        mConsiderRecycler.adapter = adapter
        mEmptyLayout = view.findViewById(R.id.linear_empty_consider_list)
        view.findViewById<View>(R.id.search_plan).setOnClickListener(this)
        return view
    }

    override fun onResume() {
        super.onResume()
        refreshConsiderListFragment()
    }

    /**
     * 検討リストをDBから読み直して再描画する
     */
    fun refreshConsiderListFragment() {
        // Returns when no view exists, such as a call before onCreateView, when the lateinit views
        // are not yet set.
        if (view == null) {
            return
        }
        considerList.clear()
        val formatter = DateTimeFormatter.ofPattern(SIMPLE_YMD_FORMAT)
        val today = LocalDate.now()
        // Play dates before today are left out; today is kept.
        for (searchDate in mConsiderListDao.findDistinctSearchDateByLimit(CONSIDER_LIMIT_NUM)) {
            // Parsed as yyyyMMdd, so a date one day before today is skipped and today's date is
            // kept. The filter runs on what the DAO returns for the limit, so it can leave fewer
            // rows than that limit.
            if (LocalDate.parse(searchDate, formatter).isBefore(today)) {
                continue
            }
            val dto = ConsiderListPageDto()
            dto.searchDate = searchDate
            dto.considerCount = mConsiderListDao.findCountBySearchDate(searchDate).toString()
            considerList.add(dto)
        }
        mConsiderRecycler.adapter?.notifyDataSetChanged()
        // The empty layout shows only when every returned date was dropped or none came back.
        mEmptyLayout.visibility = if (considerList.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onClick(v: View) {
        if (v.id == R.id.search_plan) {
            listener?.searchButtonOnClick(null, null)
        }
    }

    /**
     * プレー日タップ：その日の検討中プラン画面へ
     */
    override fun onCellConsider(date: String) {
        val clubIdList = mConsiderListDao.findClubIdBySearchDate(date)
        val planDetailIdList = mConsiderListDao.findPlanDetailIdBySearchDate(date) ?: ArrayList()
        // clubId と planDetailId を ":" 区切りでペアにし、","区切りにする
        val pairList = ArrayList<String>()
        for (i in clubIdList.indices) {
            // Pairs are built by index: clubs [c1, c2] and plans [p1, p2] give "c1:p1,c2:p2".
            pairList.add(clubIdList[i] + ":" + planDetailIdList[i])
        }
        val considerListDto = ConsiderListDto()
        considerListDto.searchDate = date
        considerListDto.clubIdAndPlanDetailIdPair = pairList.joinToString(",")
        considerListDto.planDetailIdList = planDetailIdList
        val intent = Intent(requireContext(), ConsiderListPlanSetActivity::class.java)
        intent.putExtra(ConsiderListDto::class.java.canonicalName, considerListDto)
        // Started from the host, which refreshes this list on the result for this request code.
        requireActivity().startActivityForResult(intent, REQUEST_CONSIDER_LIST)
    }

    companion object {
        /**
         * Passed to the DAO as a string.
         */
        private const val CONSIDER_LIMIT_NUM = "30"
        private const val SIMPLE_YMD_FORMAT = "yyyyMMdd"
        private const val REQUEST_CONSIDER_LIST = 26

        @JvmStatic
        fun newInstance(): ConsiderListFragment {
            return ConsiderListFragment()
        }
    }
}
