/*
 * Wraps the rating history list of a Gson-decoded response and parcels it together with the state
 * of RetroFitWsResponseDto. Through super, the base class writes and reads its own part first and
 * the list follows, so both sides must keep that order.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results.apiType

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import jp.co.solnevan.jalangolf.dto.RatingHistoryDto
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto

class RatingHistoryResponseType : RetroFitWsResponseDto, Parcelable {

    /**
     * レスポンス項目：レート履歴
     */
    @SerializedName("ratingHistory")
    var ratingHistory: List<RatingHistoryDto>? = ArrayList()

    /**
     * Builds a response that carries only a status code and leaves the history as the empty list.
     */
    constructor(prmStatusCode: Int) {
        statusCode = prmStatusCode
    }

    @Suppress("unused", "UNCHECKED_CAST")
    private constructor(parcel: Parcel) : super(parcel) {
        ratingHistory = parcel.createTypedArrayList(RatingHistoryDto.CREATOR)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeTypedList(ratingHistory)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RatingHistoryResponseType> {
        override fun createFromParcel(parcel: Parcel): RatingHistoryResponseType {
            return RatingHistoryResponseType(parcel)
        }

        override fun newArray(size: Int): Array<RatingHistoryResponseType?> {
            return arrayOfNulls(size)
        }
    }
}
