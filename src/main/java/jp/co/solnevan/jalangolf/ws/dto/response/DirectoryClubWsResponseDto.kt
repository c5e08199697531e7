/*
 * Wraps the list of directory clubs sent under the "club" key and makes the response parcelable,
 * writing the base response fields first and the typed list after, then restoring them in that
 * order through the companion, which serves as its own CREATOR.
 */
package jp.co.solnevan.jalangolf.ws.dto.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import jp.co.solnevan.jalangolf.ws.dto.response.results.element.DirectoryClubWsDto

class DirectoryClubWsResponseDto : RetroFitWsResponseDto, Parcelable {

    @JvmField
    @SerializedName("club")
    var mDirectoryClubWsDto: List<DirectoryClubWsDto>? = null

    constructor() {
        // ignore
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeTypedList(mDirectoryClubWsDto)
    }

    /**
     * super(parcel) must run before the list read so the parcel position matches the write order.
     */
    private constructor(parcel: Parcel) : super(parcel) {
        mDirectoryClubWsDto = parcel.createTypedArrayList(DirectoryClubWsDto.CREATOR)
    }

    companion object : Parcelable.Creator<RetroFitWsResponseDto> {
        @JvmField
        val CREATOR: Parcelable.Creator<RetroFitWsResponseDto> = this

        override fun createFromParcel(parcel: Parcel): RetroFitWsResponseDto {
            return DirectoryClubWsResponseDto(parcel)
        }

        override fun newArray(size: Int): Array<RetroFitWsResponseDto?> {
            return arrayOfNulls(size)
        }
    }
}
