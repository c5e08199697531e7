/*
 * Holds the filter and paging values for a score reserve list request and sends them as request
 * parameters or through an Android Parcel. toHashMap extends the parent's map with only the values
 * that hold text. The Parcel path writes the parent first and then clubName, scoreKbn, page and
 * count, and the private constructor reads them back in that same order.
 */
package jp.co.solnevan.jalangolf.ws.dto.request

import android.os.Parcel
import android.os.Parcelable

import calvizo.core.util.StringUtil

class ScoreReserveListWsRequestDto : AuthWsRequestDto, Parcelable {
    var clubName: String? = null
    @JvmField
    var scoreKbn: String? = null
    @JvmField
    var page: String? = null
    @JvmField
    var count: String? = null

    /**
     * If the parent returns null, the first non-empty value fails at hash!!; when every value is
     * empty, the parent's map comes back unchanged.
     */
    override fun toHashMap(): HashMap<String, String>? {
        val hash = super.toHashMap()
        if (StringUtil.isNotEmpty(clubName)) {
            hash!![KEY_CLUBNAME] = clubName!!
        }

        if (StringUtil.isNotEmpty(scoreKbn)) {
            hash!![KEY_SCOREKBN] = scoreKbn!!
        }

        if (StringUtil.isNotEmpty(page)) {
            hash!![KEY_PAGE] = page!!
        }

        if (StringUtil.isNotEmpty(count)) {
            hash!![KEY_COUNT] = count!!
        }

        return hash
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(clubName)
        parcel.writeString(scoreKbn)
        parcel.writeString(page)
        parcel.writeString(count)
    }

    // CONSTRUCTOR
    constructor()

    /**
     * Any new field must be read here at the same position it is written in writeToParcel.
     */
    private constructor(parcel: Parcel) : super(parcel) {
        clubName = parcel.readString()
        scoreKbn = parcel.readString()
        page = parcel.readString()
        count = parcel.readString()
    }

    // PARCELABLE IMPLEMENTATION
    override fun describeContents(): Int {
        return 0
    }

    /**
     * CREATOR is the name Android requires; the KEY_ constants name the parameters.
     */
    companion object CREATOR : Parcelable.Creator<ScoreReserveListWsRequestDto> {
        private const val KEY_CLUBNAME = "clubName"
        private const val KEY_SCOREKBN = "scoreKbn"
        private const val KEY_PAGE = "page"
        private const val KEY_COUNT = "count"
        override fun createFromParcel(parcel: Parcel): ScoreReserveListWsRequestDto {
            return ScoreReserveListWsRequestDto(parcel)
        }

        override fun newArray(size: Int): Array<ScoreReserveListWsRequestDto?> {
            return arrayOfNulls(size)
        }
    }
}
