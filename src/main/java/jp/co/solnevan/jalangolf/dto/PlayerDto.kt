/*
 * Holds four optional strings read from JSON by Gson and passes them between Android components as
 * a Parcelable. A Parcel stores no field names, so writeToParcel and Creator.createFromParcel must
 * use the same order, and adding a property means changing both.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PlayerDto(
        @SerializedName("beginner")
        var beginner: String? = null,
        @SerializedName("intermediate")
        var intermediate: String? = null,
        @SerializedName("advanced")
        var advanced: String? = null,
        @SerializedName("female")
        var female: String? = null
) : Parcelable {
    // Parcelableの実装
    override fun describeContents(): Int = 0
    /**
     * A null property is written as a null string, so the creator reads it back as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(beginner)
        dest.writeString(intermediate)
        dest.writeString(advanced)
        dest.writeString(female)
    }
    class Creator : Parcelable.Creator<PlayerDto> {
        override fun createFromParcel(parcel: Parcel): PlayerDto {
            return PlayerDto(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
            )
        }
        override fun newArray(size: Int): Array<PlayerDto?> {
            return arrayOfNulls(size)
        }
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlayerDto> = Creator()
    }
}
