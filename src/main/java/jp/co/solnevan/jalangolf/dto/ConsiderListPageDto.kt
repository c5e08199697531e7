/*
 * Holds a search date and a consider count, both as strings filled by Gson, and parcels them as
 * two strings in that order.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class ConsiderListPageDto() : Parcelable {
    @JvmField
    @SerializedName("searchDate")
    var searchDate: String? = null
    @JvmField
    @SerializedName("considerCount")
    var considerCount: String? = null
    /**
     * Reads back in the same order writeToParcel writes; swapping either side swaps the two
     * values.
     */
    constructor(source: Parcel) : this() {
        searchDate = source.readString()
        considerCount = source.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(searchDate)
        dest.writeString(considerCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConsiderListPageDto> {
        override fun createFromParcel(parcel: Parcel): ConsiderListPageDto {
            return  ConsiderListPageDto(parcel)
        }

        override fun newArray(size: Int): Array<ConsiderListPageDto?> {
            return arrayOfNulls(size)
        }
    }
}
