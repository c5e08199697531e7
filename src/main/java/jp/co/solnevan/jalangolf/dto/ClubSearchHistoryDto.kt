/*
 * Adds a last search time and a saved flag to ClubSearchDto, and parcels them after the
 * superclass's own fields. The Parcel constructor calls super(parcel) first and then reads both
 * strings, which mirrors the order in writeToParcel.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcel
import android.os.Parcelable

/**
 * クラブ検索の実行履歴Dto
 */
class ClubSearchHistoryDto : ClubSearchDto, Parcelable {

    /**
     * 最終検索実行日時
     */
    var searchExeDate: String? = null

    /**
     * 保存済みフラグ
     */
    var saved: String? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The superclass writes its fields first, so these two strings must be appended after
        // them.
        super.writeToParcel(parcel, flags)
        parcel.writeString(searchExeDate)
        parcel.writeString(saved)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor() : super() {}

    constructor(parcel: Parcel) : super(parcel) {
        searchExeDate = parcel.readString()
        saved = parcel.readString()
    }

    companion object CREATOR : Parcelable.Creator<ClubSearchHistoryDto> {
        override fun createFromParcel(parcel: Parcel): ClubSearchHistoryDto {
            return ClubSearchHistoryDto(parcel)
        }

        override fun newArray(size: Int): Array<ClubSearchHistoryDto?> {
            return arrayOfNulls(size)
        }
    }
}
