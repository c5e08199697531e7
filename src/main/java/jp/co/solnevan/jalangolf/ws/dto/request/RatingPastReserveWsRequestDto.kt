package jp.co.solnevan.jalangolf.ws.dto.request

import android.os.Parcel
import android.os.Parcelable

/**
 * AppRating用 過去予約一覧 Request Dto
 */
data class RatingPastReserveWsRequestDto(
        @JvmField
        var key: String? = null,
        @JvmField
        var page: String? = null,
        @JvmField
        var count: String? = null
) : AuthWsRequestDto(), Parcelable {
    /**
     * The format is positional, so createFromParcel must read the superclass fields and then key,
     * page and count in this same order, or values land in the wrong fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(key)
        dest.writeString(page)
        dest.writeString(count)
    }

    companion object {
        /**
         * Exposed as a static field so Android can find the creator by the name CREATOR.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<RatingPastReserveWsRequestDto> = Creator()
    }

    class Creator : Parcelable.Creator<RatingPastReserveWsRequestDto> {
        override fun createFromParcel(parcel: Parcel): RatingPastReserveWsRequestDto {
            return RatingPastReserveWsRequestDto().apply {
                // apiVersion is read past: the constructor has already set it.
                parcel.readString()
                accessToken = parcel.readString()
                onetimeToken = parcel.readString()
                key = parcel.readString()
                page = parcel.readString()
                count = parcel.readString()
            }
        }

        override fun newArray(size: Int): Array<RatingPastReserveWsRequestDto?> {
            return arrayOfNulls(size)
        }
    }
}
