/*
 * Parcelable request payload carrying one optional URL code for a course info lookup, written as
 * one string and rebuilt by CREATOR.
 */
package jp.co.solnevan.jalangolf.ws.dto.request

import android.os.Parcel
import android.os.Parcelable

data class MasaCourseInfoWsRequestDto(
        @JvmField var urlCd : String? = null
) : WsRequestDto(), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(urlCd)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<MasaCourseInfoWsRequestDto> = object : Parcelable.Creator<MasaCourseInfoWsRequestDto> {
            override fun createFromParcel(parcel: Parcel): MasaCourseInfoWsRequestDto {
                // Reads the one string that writeToParcel wrote, so a null urlCd round-trips as
                // null.
                return MasaCourseInfoWsRequestDto(parcel.readString())
            }

            override fun newArray(size: Int): Array<MasaCourseInfoWsRequestDto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
