/*
 * Carries a past reservation history list that Gson decodes from the "pastReserveHistory" key, and
 * passes it between Android components as a Parcelable. The list is the only value that
 * writeToParcel and the parcel constructor exchange, so both must keep it at the same position.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results.apiType

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import jp.co.solnevan.jalangolf.dto.PastReserveHistoryDto
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto

class PastReserveHistoryResponseType : RetroFitWsResponseDto, Parcelable {
    @JvmField
    @SerializedName("pastReserveHistory")
    var mPastReserveHistoryDtoList: List<PastReserveHistoryDto>? = null

    constructor()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null list is written as a -1 length, which createTypedArrayList in the parcel
        // constructor turns back into null, so null survives the round trip.
        dest.writeTypedList(mPastReserveHistoryDtoList)

    }

    protected constructor(parcel: Parcel) {
        mPastReserveHistoryDtoList = parcel.createTypedArrayList(PastReserveHistoryDto.CREATOR)
    }

    companion object CREATOR : Parcelable.Creator<PastReserveHistoryResponseType> {
        override fun createFromParcel(parcel: Parcel): PastReserveHistoryResponseType {
            return PastReserveHistoryResponseType(parcel)
        }

        override fun newArray(size: Int): Array<PastReserveHistoryResponseType?> {
            return arrayOfNulls(size)
        }
    }
}
