/*
 * Orders consider-list pages newest search date first by comparing the arguments swapped, so null
 * dates sort last.
 */
package jp.co.solnevan.jalangolf.activity.considerlist

import jp.co.solnevan.jalangolf.dto.ConsiderListPageDto

class SearchDateDescendingComparator: Comparator<ConsiderListPageDto> {
    override fun compare(first: ConsiderListPageDto, second: ConsiderListPageDto): Int {
        return compareValues(second.searchDate, first.searchDate)
    }

}
