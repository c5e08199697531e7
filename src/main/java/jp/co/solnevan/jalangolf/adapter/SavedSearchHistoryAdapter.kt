/*
 * Lists saved search history entries in rows that share their text binding with
 * SearchHistoryAdapter.bindSearchHistory, with the star always selected. getView stores each row's
 * position as a tag on the row and on its star, and onClick reads that tag back to fetch the
 * entry: a star tap asks the listener to cancel saving, and any other row tap opens the entry.
 */
package jp.co.solnevan.jalangolf.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.dto.ClubSearchHistoryDto

/**
 * 保存済み検索履歴のアダプター
 */
class SavedSearchHistoryAdapter(
    context: Context,
    private val resource: Int,
    private val mSavedClubSearchHistoryList: List<ClubSearchHistoryDto>
) : ArrayAdapter<ClubSearchHistoryDto>(context, resource, mSavedClubSearchHistoryList), View.OnClickListener {

    interface OnItemClickListener {
        /** 履歴カセット */
        fun onSearchHistoryCassette(clubSearchHistoryDto: ClubSearchHistoryDto?)

        /** 保存ボタン(保存の取り消し) */
        fun onSavedCancelSearchHistory(clubSearchHistoryDto: ClubSearchHistoryDto?, position: Int)
    }

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Null until setOnClickListener is called; taps are dropped while it is null.
     */
    private var mOnItemClickListener: OnItemClickListener? = null

    fun setOnClickListener(listener: OnItemClickListener?) {
        mOnItemClickListener = listener
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Recycled rows are rebound in full, including tags, so positions left by an earlier row
        // are replaced.
        val view = convertView ?: inflater.inflate(resource, parent, false)
        SearchHistoryAdapter.bindSearchHistory(view, mSavedClubSearchHistoryList[position])

        // Every row here is saved, so the star is always on.
        val saved = view.findViewById<ImageView>(R.id.image_search_history_saved)
        saved.isSelected = true
        saved.setTag(R.id.tag_search_history_position, position)
        saved.setOnClickListener(this)
        view.setTag(R.id.tag_search_history_position, position)
        view.setOnClickListener(this)
        return view
    }

    override fun onClick(v: View) {
        // Only views set up in getView get this listener, so the tag is always present here.
        val position = v.getTag(R.id.tag_search_history_position) as Int
        val dto = mSavedClubSearchHistoryList[position]
        if (v.id == R.id.image_search_history_saved) {
            mOnItemClickListener?.onSavedCancelSearchHistory(dto, position)
        } else {
            mOnItemClickListener?.onSearchHistoryCassette(dto)
        }
    }
}
