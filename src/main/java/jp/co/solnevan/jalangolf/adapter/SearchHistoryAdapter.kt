/*
 * Lists search history entries, each row showing the search time, a one-line summary of its
 * conditions and a star showing whether the entry is saved. getView binds the row and stores its
 * position as a tag on the row and on the star; onClick reads the tag back, and a star tap asks
 * the listener to save or unsave depending on the entry's current flag, while any other tap opens
 * the entry. The companion's bindSearchHistory is also called by SavedSearchHistoryAdapter, so a
 * change to the summary shows in both lists.
 */
package jp.co.solnevan.jalangolf.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.dto.ClubSearchHistoryDto
import jp.co.solnevan.jalangolf.util.LabelUtils
import calvizo.core.util.StringUtil

/**
 * 検索履歴のアダプター
 */
class SearchHistoryAdapter(
    context: Context,
    private val resource: Int,
    private val mClubSearchHistoryList: List<ClubSearchHistoryDto>
) : ArrayAdapter<ClubSearchHistoryDto>(context, resource, mClubSearchHistoryList), View.OnClickListener {

    interface OnItemClickListener {
        /** 保存ボタン(未保存の履歴) */
        fun onSavedSearchHistory(clubSearchHistoryDto: ClubSearchHistoryDto?, position: Int)

        /** 保存ボタン(保存済みの履歴) */
        fun onSavedCancelSearchHistory(clubSearchHistoryDto: ClubSearchHistoryDto?, position: Int)

        /** 履歴カセット */
        fun onSearchHistoryCassette(clubSearchHistoryDto: ClubSearchHistoryDto?)
    }

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Null until setOnClickListener is called; clicks are dropped while it is null.
     */
    private var mOnItemClickListener: OnItemClickListener? = null

    fun setOnClickListener(listener: OnItemClickListener?) {
        mOnItemClickListener = listener
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: inflater.inflate(resource, parent, false)
        val dto = mClubSearchHistoryList[position]
        bindSearchHistory(view, dto)

        val saved = view.findViewById<ImageView>(R.id.image_search_history_saved)
        // Only the flag "1" counts as saved; null or any other value shows an unselected star.
        saved.isSelected = SAVED == dto.saved
        // Tags are rewritten on every bind because a recycled row may still carry the position of
        // the row it showed before.
        saved.setTag(R.id.tag_search_history_position, position)
        saved.setOnClickListener(this)
        view.setTag(R.id.tag_search_history_position, position)
        view.setOnClickListener(this)
        return view
    }

    override fun onClick(v: View) {
        val position = v.getTag(R.id.tag_search_history_position) as Int
        val dto = mClubSearchHistoryList[position]
        if (v.id == R.id.image_search_history_saved) {
            // The star turns saving on or off; the fragment stores the new state.
            if (SAVED == dto.saved) {
                // The listener gets the position too, so it can update that row after storing the
                // new state.
                mOnItemClickListener?.onSavedCancelSearchHistory(dto, position)
            } else {
                mOnItemClickListener?.onSavedSearchHistory(dto, position)
            }
        } else {
            mOnItemClickListener?.onSearchHistoryCassette(dto)
        }
    }

    companion object {
        /** 保存済み */
        private const val SAVED = "1"

        /** 条件の区切り */
        private const val SPLIT_MARK = "、"

        /**
         * 検索日時と検索条件をカセットに表示する(保存済み一覧と共通)
         */
        fun bindSearchHistory(view: View, dto: ClubSearchHistoryDto) {
            // A missing search time shows as empty text.
            view.findViewById<TextView>(R.id.text_search_history_date).text = dto.searchExeDate ?: ""
            view.findViewById<TextView>(R.id.text_search_history_condition).text = conditionLabel(dto)
        }

        /**
         * プレー日、エリア、料金、組数、スタート時間、高速道路、距離、オプション、除外条件、割引の順に並べる
         */
        private fun conditionLabel(dto: ClubSearchHistoryDto): String {
            // The area part is always appended, so each later optional part is prefixed with the
            // separator; a play date, prefectures and a group count read as date、area、groups, and
            // with no play date the text starts with the area.
            val sb = StringBuilder()
            if (StringUtil.isNotEmpty(dto.searchDate)) {
                sb.append(LabelUtils.getPlayDateLabel(dto.searchDate, dto.playAroundDays, dto.searchYmdType))
                sb.append(SPLIT_MARK)
            }
            // エリア
            if (dto.isMoveTime && StringUtil.isNotEmpty(dto.moveTimeDescription)) {
                // Chosen only when the travel-time flag is set and its description is non-empty;
                // otherwise a non-null start place list, even an empty one, takes precedence over
                // prefectures.
                sb.append(dto.moveTimeDescription)
            } else if (dto.startPlaceNameList != null) {
                sb.append(LabelUtils.changeStartPlaceNameListToString(dto.startPlaceNameList))
            } else {
                sb.append(LabelUtils.getPrefectureLabel(dto.prefectureNameList))
            }
            // 料金
            if (StringUtil.isNotEmpty(dto.minimumPrice) || StringUtil.isNotEmpty(dto.maxPrice)) {
                // Either bound alone is enough; both values go to getFee as they are.
                sb.append(SPLIT_MARK).append(LabelUtils.getFee(dto.minimumPrice, dto.maxPrice))
            }
            // 組数
            if (StringUtil.isNotEmpty(dto.sequency)) {
                sb.append(SPLIT_MARK).append(LabelUtils.getGroupNum(dto.sequency))
            }
            // スタート時間帯
            if (dto.startTimeNameList != null && dto.startTimeNameList.isNotEmpty()) {
                sb.append(SPLIT_MARK).append(LabelUtils.getContentsListLabel(dto.startTimeNameList))
            }
            // 高速道路・距離
            for (name in listOf(dto.highwayName, dto.distanceName)) {
                if (StringUtil.isNotEmpty(name)) {
                    // Highway and distance names are appended as given, with no LabelUtils
                    // formatting.
                    sb.append(SPLIT_MARK).append(name)
                }
            }
            // オプション・除外条件・割引
            for (names in listOf(dto.optionNameList, dto.excludesNameList, dto.discountNameList)) {
                if (names != null && names.isNotEmpty()) {
                    // Null and empty lists are skipped, so no separator is left without text after
                    // it.
                    sb.append(SPLIT_MARK).append(LabelUtils.getContentsListLabel(names))
                }
            }
            return sb.toString()
        }
    }
}
