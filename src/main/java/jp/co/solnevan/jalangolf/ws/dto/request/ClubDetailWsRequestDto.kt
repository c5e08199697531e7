/*
 * Request payload with three optional strings for a club detail lookup. writeToParcel and
 * createFromParcel must stay in step so that each value returns to the same field.
 */
package jp.co.solnevan.jalangolf.ws.dto.request

import android.os.Parcel
import android.os.Parcelable

data class ClubDetailWsRequestDto(
        @JvmField var urlCd: String? = null,
        @JvmField var photoSize: String? = null,
        @JvmField var apiVersion: String? = null
) : WsRequestDto(), Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The order here is urlCd, photoSize, apiVersion. The three readString calls in
        // createFromParcel consume them by position, so reordering only one side would put
        // photoSize into urlCd.
        dest.writeString(urlCd)
        dest.writeString(photoSize)
        dest.writeString(apiVersion)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ClubDetailWsRequestDto> = object : Parcelable.Creator<ClubDetailWsRequestDto> {
            override fun createFromParcel(parcel: Parcel): ClubDetailWsRequestDto {
                return ClubDetailWsRequestDto(parcel.readString(), parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<ClubDetailWsRequestDto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
