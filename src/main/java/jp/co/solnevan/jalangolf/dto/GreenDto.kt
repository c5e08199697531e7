/*
 * Holds an id, a name and an optional array of TeeDto entries filled by Gson from the id, name and
 * tee keys, and copies them through an Android Parcel. The array is encoded as a presence flag,
 * then a length, then for each element another presence flag and, when set, that TeeDto's own
 * written fields. createFromParcel walks the same layout.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

// グリーンJSONデータ 親クラス
data class GreenDto(
        @JvmField
        @SerializedName("id")
        var id: String? = null,
        @JvmField
        @SerializedName("name")
        var name: String? = null,
        @JvmField
        @SerializedName("tee")
        var teeList: Array<TeeDto?>? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)

        if (teeList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The length lets the reader size the array before reading any elements. For example,
            // two entries with the second null produce 1, 2, 1, the first tee's fields, then 0.
            dest.writeInt(teeList!!.size)
            teeList!!.forEach { dto ->
                if (dto == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    dto.writeToParcel(dest, flags)
                }
            }
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GreenDto> = object : Parcelable.Creator<GreenDto> {
            override fun createFromParcel(parcel: Parcel): GreenDto {
                val id = parcel.readString()
                val name = parcel.readString()
                var teeList: Array<TeeDto?>? = null
                if (parcel.readInt() != 0) {
                    teeList = arrayOfNulls(parcel.readInt())
                    for (i in teeList.indices) {
                        teeList[i] = if (parcel.readInt() == 0) null else TeeDto.CREATOR.createFromParcel(parcel)
                    }
                }

                return GreenDto(id, name, teeList)
            }

            override fun newArray(size: Int): Array<GreenDto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
