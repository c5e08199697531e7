/*
 * Carries a club id and a plan flag as strings. Gson fills them from JSON through the
 * SerializedName keys, and the class can be passed between Android components as a Parcelable.
 * writeToParcel writes clubId and then newPlanFlg, and Creator.createFromParcel reads two strings
 * back in that same order, so the two sides must change together.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class NewPlanCheckDto(

        @SerializedName("clubId")
        var clubId: String? = null,

        @SerializedName("newPlanFlg")
        var newPlanFlg: String? = null

) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<NewPlanCheckDto> = Creator()

    }

    class Creator : Parcelable.Creator<NewPlanCheckDto> {

        override fun createFromParcel(parcel: Parcel): NewPlanCheckDto {

            // The first string read becomes clubId and the second becomes newPlanFlg, mirroring
            // writeToParcel; a null that was written is read back as null.
            return NewPlanCheckDto(parcel.readString(), parcel.readString())

        }

        override fun newArray(size: Int): Array<NewPlanCheckDto?> {

            return arrayOfNulls(size)

        }

    }

    /*
    * (非 Javadoc)
    *
    * @see android.os.Parcelable#describeContents()
    */
    override fun describeContents(): Int {

        return 0

    }

    /*
     * (非 Javadoc)
     *
     * @see
     * android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    override fun writeToParcel(
            dest: Parcel,
            flag: Int
    ) {

        dest.writeString(clubId)
        dest.writeString(newPlanFlg)

    }
}
