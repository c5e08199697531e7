/*
 * Parcelable request payload for a club directory search. It combines area, prefecture and name
 * filters, a list of URL codes, paging values and coordinates, and every field except the list is
 * an optional string. writeToParcel flattens the eight fields in constructor order, and CREATOR
 * reads them back by position, so the two sequences must match.
 */
package jp.co.solnevan.jalangolf.ws.dto.request

import android.os.Parcel
import android.os.Parcelable

data class DirectoryClubWsRequestDto(
    @JvmField var directoryArea: String? = null,
    @JvmField var prefecture: String? = null,
    @JvmField var clubName: String? = null,
    @JvmField var urlCd: ArrayList<String> = ArrayList(),
    @JvmField var page: String? = null,
    @JvmField var count: String? = null,
    @JvmField var latitude: String? = null,
    @JvmField var longitude: String? = null
) : WsRequestDto(), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(directoryArea)
        dest.writeString(prefecture)
        dest.writeString(clubName)
        // The list is written as a count followed by each string, so ["A","B"] becomes 2, "A",
        // "B", and an empty list reads back as an empty list.
        dest.writeStringList(urlCd)
        dest.writeString(page)
        dest.writeString(count)
        dest.writeString(latitude)
        dest.writeString(longitude)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<DirectoryClubWsRequestDto> = object : Parcelable.Creator<DirectoryClubWsRequestDto> {
            override fun createFromParcel(parcel: Parcel): DirectoryClubWsRequestDto {
                return DirectoryClubWsRequestDto(parcel.readString(),
                                                 parcel.readString(),
                                                 parcel.readString(),
                                                 parcel.createStringArrayList()!!,
                                                 parcel.readString(),
                                                 parcel.readString(),
                                                 parcel.readString(),
                                                 parcel.readString())
            }

            override fun newArray(size: Int): Array<DirectoryClubWsRequestDto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
