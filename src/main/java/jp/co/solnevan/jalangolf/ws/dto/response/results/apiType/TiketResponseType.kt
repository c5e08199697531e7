/*
 * Wraps an optional ticket info object that Gson decodes from the "ticketInfo" key, and parcels it
 * behind a presence marker. writeToParcel writes 0 for null, or 1 followed by the ticket's own
 * fields. Creator reads the marker to decide whether to rebuild the ticket through
 * TicketInfoDto.CREATOR.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results.apiType

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import jp.co.solnevan.jalangolf.dto.TicketInfoDto
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto

class TiketResponseType(
    /**
     * レスポンス項目：チケット情報
     */
    @JvmField
    @field:SerializedName("ticketInfo")
    var ticketInfo: TicketInfoDto?
) : RetroFitWsResponseDto(), Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The mutable property is copied into a local so the compiler can smart-cast it to
        // non-null after the check.
        val ticketInfo = this.ticketInfo
        if (ticketInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            ticketInfo.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TiketResponseType> = Creator()
    }

    class Creator : Parcelable.Creator<TiketResponseType> {
        override fun createFromParcel(parcel: Parcel): TiketResponseType {
            return TiketResponseType(
                if (parcel.readInt() == 0) null else TicketInfoDto.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<TiketResponseType?> {
            return arrayOfNulls(size)
        }
    }

}
