/*
 * Holds eight nullable string fields that Gson fills from the JSON keys named by @SerializedName,
 * and passes them between Android components as a Parcelable. Each field is written with
 * writeString and read back with readString in the same order. A key absent from the JSON
 * therefore leaves null, and that null survives parceling unchanged.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class ScoreReserveListDto() : Parcelable {
    @SerializedName("reserveId")
    @JvmField
    var reserveId: String? = null
    @SerializedName("reserveNo")
    @JvmField
    var reserveNo: String? = null
    @SerializedName("clubId")
    @JvmField
    var clubId: String? = null
    @SerializedName("urlCd")
    @JvmField
    var urlCd: String? = null
    @SerializedName("clubName")
    @JvmField
    var clubName: String? = null
    @SerializedName("ymd")
    @JvmField
    var ymd: String? = null
    @SerializedName("scoreKbn")
    @JvmField
    var scoreKbn: String? = null
    @SerializedName("reserveDateKbn")
    @JvmField
    var reserveDateKbn: String? = null

    /**
     * The read order mirrors writeToParcel field for field. Because all eight are strings,
     * swapping two reads raises no error but silently exchanges their values.
     */
    constructor(source: Parcel) : this() {
        reserveId = source.readString()
        reserveNo = source.readString()
        clubId = source.readString()
        urlCd = source.readString()
        clubName = source.readString()
        ymd = source.readString()
        scoreKbn = source.readString()
        reserveDateKbn = source.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(reserveId)
        dest.writeString(reserveNo)
        dest.writeString(clubId)
        dest.writeString(urlCd)
        dest.writeString(clubName)
        dest.writeString(ymd)
        dest.writeString(scoreKbn)
        dest.writeString(reserveDateKbn)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This companion is named CREATOR so it becomes the static field the platform uses.
     * createFromParcel delegates to the Parcel constructor above.
     */
    companion object CREATOR : Parcelable.Creator<ScoreReserveListDto> {
        override fun createFromParcel(parcel: Parcel): ScoreReserveListDto {
            return ScoreReserveListDto(parcel)
        }

        override fun newArray(size: Int): Array<ScoreReserveListDto?> {
            return arrayOfNulls(size)
        }
    }
}
