/*
 * Wraps a single nullable club value for the rating summary request and carries it across Android
 * components as a Parcelable, writing and reading that one string. A null club survives the round
 * trip.
 */
package jp.co.solnevan.jalangolf.ws.dto.request

import android.os.Parcel
import android.os.Parcelable

data class RatingSummaryWsRequestDto(
        @JvmField
        var club: String? = null
) : WsRequestDto(), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(club)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RatingSummaryWsRequestDto> = Creator()
    }

    class Creator : Parcelable.Creator<RatingSummaryWsRequestDto> {
        override fun createFromParcel(parcel: Parcel): RatingSummaryWsRequestDto {
            return RatingSummaryWsRequestDto().apply {
                club = parcel.readString()
            }
        }

        override fun newArray(size: Int): Array<RatingSummaryWsRequestDto?> {
            return arrayOfNulls(size)
        }
    }
}
