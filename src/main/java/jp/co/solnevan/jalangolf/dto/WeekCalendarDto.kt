/*
 * Holds nine fields, eight nullable strings and an Int index, and passes them between components
 * as a Parcelable. Four fields take their JSON key from @SerializedName. As a data class it gets
 * equals, hashCode and copy over all nine constructor parameters.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import jp.co.solnevan.jalangolf.annotations.SuppressSonar

data class WeekCalendarDto(
        @SerializedName("ymd") @JvmField var ymd: String? = null,
        @SuppressSonar @JvmField var md: String? = null,
        @SerializedName("ymdType") @JvmField var ymdType: String? = null,
        @SerializedName("dayOfTheWeek") @JvmField var dayOfTheWeek: String? = null,
        @SuppressSonar @JvmField var isSelected: String? = null,
        @SuppressSonar @JvmField var index: Int = 0,
        @SerializedName("reserveType") @JvmField var reserveType: String? = null,
        @SuppressSonar @JvmField var isSelectable: String? = null,
        @SuppressSonar @JvmField var isVisible: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This write order, with the Int index sixth, must match the positional argument order in
     * createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(ymd)
        dest.writeString(md)
        dest.writeString(ymdType)
        dest.writeString(dayOfTheWeek)
        dest.writeString(isSelected)
        dest.writeInt(index)
        dest.writeString(reserveType)
        dest.writeString(isSelectable)
        dest.writeString(isVisible)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WeekCalendarDto> {
            override fun createFromParcel(parcel: Parcel): WeekCalendarDto {
                // Positional arguments follow the write order, and readInt sits sixth to match
                // writeInt(index). Moving any read misaligns every later one, and types that
                // differ from the written ones make later reads return the wrong values.
                return WeekCalendarDto(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readInt(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString())
            }

            override fun newArray(i: Int): Array<WeekCalendarDto?> {
                return arrayOfNulls(i)
            }
        }
    }
}
