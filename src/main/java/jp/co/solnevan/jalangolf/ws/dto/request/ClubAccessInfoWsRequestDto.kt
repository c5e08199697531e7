/*
 * Request payload carrying one club identifier, which can be flattened into an Android Parcel and
 * rebuilt from it through CREATOR.
 */
package jp.co.solnevan.jalangolf.ws.dto.request

import android.os.Parcel
import android.os.Parcelable
import jp.co.solnevan.jalangolf.annotations.SuppressSonar

data class ClubAccessInfoWsRequestDto (
        @field:SuppressSonar
        @JvmField var clubId: String? = null
): WsRequestDto(), Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null clubId is written as a null string, and createFromParcel reads it back as null.
        dest.writeString(clubId)
    }
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ClubAccessInfoWsRequestDto> = object : Parcelable.Creator<ClubAccessInfoWsRequestDto> {
            override fun createFromParcel(parcel: Parcel): ClubAccessInfoWsRequestDto {
                return ClubAccessInfoWsRequestDto(parcel.readString())
            }
            override fun newArray(size: Int): Array<ClubAccessInfoWsRequestDto?> {
                return arrayOfNulls(size)
            }
        }
    }


}
