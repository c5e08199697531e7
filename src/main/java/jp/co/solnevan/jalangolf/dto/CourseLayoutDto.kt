/*
 * Holds one course layout entry: an image path, the latitude and longitude of four corners as
 * strings, and a hole commentary, filled by Gson from the keys named in @SerializedName. The
 * object can be passed between Android components as a Parcelable. writeToParcel writes the ten
 * strings in a fixed order, and CREATOR reads them back in that same order into the constructor's
 * positional parameters, so the two lists must stay aligned field for field.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * コースレイアウトDto
 */
data class CourseLayoutDto(
        @SerializedName("imagePath") @JvmField var imagePath: String? = null,
        @SerializedName("southWestLatitude") var southWestLatitude: String? = null,
        @SerializedName("southWestLongitude") var southWestLongitude: String? = null,
        @SerializedName("northWestLatitude") var northWestLatitude: String? = null,
        @SerializedName("northWestLongitude") var northWestLongitude: String? = null,
        @SerializedName("northEastLatitude") var northEastLatitude: String? = null,
        @SerializedName("northEastLongitude") var northEastLongitude: String? = null,
        @SerializedName("southEastLatitude") var southEastLatitude: String? = null,
        @SerializedName("southEastLongitude") var southEastLongitude: String? = null,
        @SerializedName("holeCommentary") @JvmField var holeCommentary: String? = null
) : Parcelable {

    /**
     * Returns 0 because the object holds no file descriptors, only strings.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each value is written positionally with no key, so adding, removing or reordering a field
     * here needs the same change in createFromParcel. Null strings are written as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(imagePath)
        dest.writeString(southWestLatitude)
        dest.writeString(southWestLongitude)
        dest.writeString(northWestLatitude)
        dest.writeString(northWestLongitude)
        dest.writeString(northEastLatitude)
        dest.writeString(northEastLongitude)
        dest.writeString(southEastLatitude)
        dest.writeString(southEastLongitude)
        dest.writeString(holeCommentary)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CourseLayoutDto> = object : Parcelable.Creator<CourseLayoutDto> {
            // The ten readString calls fill the constructor in declaration order, matching the
            // write order, and a value written as null comes back as null.
            override fun createFromParcel(source: Parcel): CourseLayoutDto = CourseLayoutDto(
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString()
            )
            override fun newArray(size: Int): Array<CourseLayoutDto?> = arrayOfNulls(size)
        }
    }
}
