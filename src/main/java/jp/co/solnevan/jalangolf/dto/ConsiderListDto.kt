/*
 * Holds one saved entry of a consider list: creation date, club, search date, plan detail id, a
 * combined club/plan pair, a memo and a list of plan detail ids. Gson fills it from JSON, and it
 * is parceled through a constructor that reads a Parcel in the same order writeToParcel writes.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class ConsiderListDto() : Parcelable{
    @JvmField
    @SerializedName("createDate")
    var createDate: String? = null
    @JvmField
    @SerializedName("clubId")
    var clubId: String? = null
    @JvmField
    @SerializedName("searchDate")
    var searchDate: String? = null
    @JvmField
    @SerializedName("planDetailId")
    var planDetailId: String? = null
    @JvmField
    @SerializedName("clubIdAndPlanDetailIdPair")
    var clubIdAndPlanDetailIdPair: String? = null
    @JvmField
    @SerializedName("memo")
    var memo: String? = null
    /**
     * Without SerializedName, Gson uses the field name itself as the JSON key.
     */
    @JvmField
    var planDetailIdList : ArrayList<String> ? = null

    constructor(source: Parcel) : this() {
        createDate = source.readString()
        clubId = source.readString()
        searchDate = source.readString()
        planDetailId = source.readString()
        clubIdAndPlanDetailIdPair = source.readString()
        memo = source.readString()
        // readArrayList returns an untyped list, hence the unchecked cast; a null list written by
        // writeList reads back as null.
        planDetailIdList = source.readArrayList(String::class.java.classLoader) as ArrayList<String>?
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(createDate)
        dest.writeString(clubId)
        dest.writeString(searchDate)
        dest.writeString(planDetailId)
        dest.writeString(clubIdAndPlanDetailIdPair)
        dest.writeString(memo)
        dest.writeList(planDetailIdList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConsiderListDto> {
        override fun createFromParcel(parcel: Parcel): ConsiderListDto {
            return  ConsiderListDto(parcel)
        }

        override fun newArray(size: Int): Array<ConsiderListDto?> {
            return arrayOfNulls(size)
        }
    }
}
