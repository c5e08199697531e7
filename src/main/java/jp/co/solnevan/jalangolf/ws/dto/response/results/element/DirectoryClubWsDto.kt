/*
 * Holds one golf club entry from a web service response as nullable strings, filled either by Gson
 * through the SerializedName keys or rebuilt from an Android Parcel. The only constructor is
 * private and reads a Parcel, so callers reach it through CREATOR. The init block and
 * writeToParcel handle the same fifteen fields in the same order, which is the format of the
 * Parcel.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results.element

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * The private Parcel constructor runs the init block below, so every instance built this way has
 * all fifteen fields read in sequence.
 */
class DirectoryClubWsDto private constructor(source: Parcel) : Parcelable {

    @JvmField
    @SerializedName("clubId")
    var clubId: String? = null

    @SerializedName("urlCd")
    var urlCd: String? = null

    @SerializedName("clubName")
    var clubName: String? = null

    @SerializedName("score")
    var score: String? = null

    @SerializedName("payFlg")
    var payFlg: String? = null

    @SerializedName("address")
    var address: String? = null

    @JvmField
    @SerializedName("prefecture")
    var prefecture: String? = null

    @SerializedName("highway")
    var highway: String? = null

    @SerializedName("highwayIc")
    var highwayIc: String? = null

    @SerializedName("distance")
    var distance: String? = null

    @JvmField
    @SerializedName("weekdayPriceMin")
    var weekdayPriceMin: String? = null

    @JvmField
    @SerializedName("holidayPriceMin")
    var holidayPriceMin: String? = null

    @JvmField
    @SerializedName("weekdayTotalPriceMin")
    var weekdayTotalPriceMin: String? = null

    @JvmField
    @SerializedName("holidayTotalPriceMin")
    var holidayTotalPriceMin: String? = null

    @JvmField
    @SerializedName("distanceFromSelectPlaceToClub")
    var distanceFromSelectPlaceToClub: String? = null

    /**
     * Reads must match the order in writeToParcel exactly, since a Parcel has no field names;
     * swapping two lines would quietly put values in the wrong fields. A null that was written
     * comes back as null.
     */
    init {
        this.clubId = source.readString()
        this.urlCd = source.readString()
        this.clubName = source.readString()
        this.score = source.readString()
        this.payFlg = source.readString()
        this.address = source.readString()
        this.prefecture = source.readString()
        this.highway = source.readString()
        this.highwayIc = source.readString()
        this.distance = source.readString()
        this.weekdayPriceMin = source.readString()
        this.holidayPriceMin = source.readString()
        this.weekdayTotalPriceMin = source.readString()
        this.holidayTotalPriceMin = source.readString()
        this.distanceFromSelectPlaceToClub = source.readString()
    }

    /**
     * Returns 0 because the contents are plain strings and include no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Flags are ignored, since each value is written the same way; any new field must be added
     * here and in init at the same position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.clubId)
        dest.writeString(this.urlCd)
        dest.writeString(this.clubName)
        dest.writeString(this.score)
        dest.writeString(this.payFlg)
        dest.writeString(this.address)
        dest.writeString(this.prefecture)
        dest.writeString(this.highway)
        dest.writeString(this.highwayIc)
        dest.writeString(this.distance)
        dest.writeString(this.weekdayPriceMin)
        dest.writeString(this.holidayPriceMin)
        dest.writeString(this.weekdayTotalPriceMin)
        dest.writeString(this.holidayTotalPriceMin)
        dest.writeString(this.distanceFromSelectPlaceToClub)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DirectoryClubWsDto> = object : Parcelable.Creator<DirectoryClubWsDto> {
            override fun createFromParcel(source: Parcel): DirectoryClubWsDto {
                return DirectoryClubWsDto(source)
            }

            // Slots stay null until the framework fills them.
            override fun newArray(size: Int): Array<DirectoryClubWsDto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
