/*
 * Holds three nullable strings that Gson fills from the id, name and yardage keys, and that can be
 * passed as a Parcelable. As a data class it gets value-based equals, hashCode and copy over those
 * three.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class TeeDto(
        @SerializedName("id") @JvmField var id: String? = null,
        @SerializedName("name") @JvmField var name: String? = null,
        @SerializedName("yardage") @JvmField var yardage: String? = null) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(yardage)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TeeDto> {
            override fun createFromParcel(parcel: Parcel): TeeDto {
                // Kotlin evaluates arguments left to right, so these three reads line up with the
                // write order id, name, yardage.
                return TeeDto(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString())
            }

            override fun newArray(i: Int): Array<TeeDto?> {
                return arrayOfNulls(i)
            }
        }
    }
}
