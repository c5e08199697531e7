/*
 * Holds the remaining frame counts for the 7, 8 and 9 o'clock bands and for 10 o'clock and later,
 * as nullable strings decoded by Gson. It is passed between components as a Parcelable that writes
 * the four strings in declaration order and reads them back by position. @JvmField makes each
 * property a plain Java field, without a getter or setter.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RemainFrameDto (
    @SerializedName("sevenOclockFrame")
    @JvmField var sevenOclockFrame: String? = null,     // 7時台残枠数
    @SerializedName("eightOclockFrame")
    @JvmField var eightOclockFrame: String? = null,     // 8時台残枠数
    @SerializedName("nineOclockFrame")
    @JvmField var nineOclockFrame: String? = null,      // 9時台残枠数
    @SerializedName("otherOclockFrame")
    @JvmField var otherOclockFrame: String? = null,     // 10時台以降残枠数
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the constructor parameter order used by Creator.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(sevenOclockFrame)
        dest.writeString(eightOclockFrame)
        dest.writeString(nineOclockFrame)
        dest.writeString(otherOclockFrame)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<RemainFrameDto> = Creator()
    }

    class Creator : Parcelable.Creator<RemainFrameDto> {
        override fun createFromParcel(parcel: Parcel): RemainFrameDto {
            // Arguments are evaluated left to right, so the first read fills sevenOclockFrame and
            // the last fills otherOclockFrame.
            return RemainFrameDto(
                parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString())
        }

        override fun newArray(size: Int): Array<RemainFrameDto?> {
            return arrayOfNulls(size)
        }
    }

}
