/*
 * Holds one course photo as a path string and a shot string, filled by Gson from the "path" and
 * "shot" keys. It is written to a Parcel in the order path, then shot, and CREATOR reads the
 * strings back in that order into the constructor.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * コースフォト
 */
data class CoursePhotoDto(
        @SerializedName("path") @JvmField var path: String? = null,
        @SerializedName("shot") @JvmField var shot: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(path)
        dest.writeString(shot)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CoursePhotoDto> = object : Parcelable.Creator<CoursePhotoDto> {
            // The read order must match writeToParcel, or path and shot would swap.
            override fun createFromParcel(source: Parcel): CoursePhotoDto = CoursePhotoDto(
                    source.readString(),
                    source.readString()
            )
            override fun newArray(size: Int): Array<CoursePhotoDto?> = arrayOfNulls(size)
        }
    }
}
