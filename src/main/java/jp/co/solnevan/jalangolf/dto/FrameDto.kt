/*
 * Holds the startFrameId, courseName and startHm strings filled by Gson, writes them to an Android
 * Parcel in that order, and rebuilds the object from them in createFromParcel.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class FrameDto (
        @SerializedName("startFrameId")
        var startFrameId: String? = null,
        @JvmField
        @SerializedName("courseName")
        var courseName: String? = null,
        @JvmField
        @SerializedName("startHm")
        var startHm: String? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(startFrameId)
        dest.writeString(courseName)
        dest.writeString(startHm)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FrameDto> = object : Parcelable.Creator<FrameDto> {
            override fun createFromParcel(source: Parcel): FrameDto {
                // The three reads are positional and must follow the write order in writeToParcel,
                // since a Parcel carries no field names and a swapped order would silently
                // exchange values.
                return FrameDto(
                        source.readString(),
                        source.readString(),
                        source.readString()
                )
            }

            override fun newArray(size: Int): Array<FrameDto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
