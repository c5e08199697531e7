/*
 * Holds a club ID, a timestamp and a status, all nullable strings, and lets Android pass them
 * between components through a Parcel, rebuilt through the CREATOR companion.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcel
import android.os.Parcelable
import jp.co.solnevan.jalangolf.annotations.SuppressSonar

class AllSyncClubDto : Parcelable {
    /**　ゴルフ場ID　*/
    @JvmField
    @SuppressSonar
    var id: String?

    /** 日時　"yyyy-MM-dd HH:mm:ss"**/
    @SuppressSonar
    var datetime: String?
    /** 会員サイトステータス　１：未所持、２：所持済み 未所持の場合は会員サイトあり**/
    @SuppressSonar
    var status: String?

    constructor(pId: String?, pDatetime: String?, pStatus: String?) {
        id = pId
        datetime = pDatetime
        status = pStatus
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AllSyncClubDto> {
        override fun createFromParcel(parcel: Parcel): AllSyncClubDto = AllSyncClubDto(parcel)
        override fun newArray(size: Int): Array<AllSyncClubDto?> = arrayOfNulls(size)
    }

    /**
     * Reads in the same order that writeToParcel writes: id, then datetime, then status. A string
     * written as null comes back as null.
     */
    private constructor(source: Parcel) : this(source.readString(), source.readString(), source.readString())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(datetime)
        dest.writeString(status)
    }
}
