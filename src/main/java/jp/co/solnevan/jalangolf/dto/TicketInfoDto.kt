/*
 * Wraps a string flag and two nested Parcelable objects, ticket and freeTicket, that are parsed
 * from JSON and passed between components. writeToParcel writes the flag and then each nested
 * object with writeParcelable. That call records each object's class, so the readParcelable calls
 * below can rebuild them.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * ticket and freeTicket have no default values, so every construction must supply them, even when
 * the value is null.
 */
class TicketInfoDto(
        @SerializedName("newFlg")
        @JvmField
        var newFlg: String? = null,
        @SerializedName("ticket")
        var ticket: TicketDto?,
        @SerializedName("freeTicket")
        var freeTicket: FreeTicketDto?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(newFlg)
        dest.writeParcelable(ticket, flags)
        dest.writeParcelable(freeTicket, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TicketInfoDto> {
            override fun createFromParcel(parcel: Parcel): TicketInfoDto {
                return TicketInfoDto(
                        parcel.readString(),
                        parcel.readParcelable(TicketInfoDto::class.java.classLoader),
                        parcel.readParcelable(TicketInfoDto::class.java.classLoader))
            }

            override fun newArray(i: Int): Array<TicketInfoDto?> {
                return arrayOfNulls(i)
            }
        }
    }
}
