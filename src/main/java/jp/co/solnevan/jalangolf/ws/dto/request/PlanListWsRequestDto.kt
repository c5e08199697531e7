/*
 * Holds the plan search request parameters, all nullable strings or string lists defaulting to
 * null, and carries them between Android components as a Parcelable. writeToParcel flattens the
 * nineteen properties in one fixed order. The nested Creator, exposed through CREATOR, rebuilds an
 * instance from the all-null default and reads them back in that same order. The format is
 * positional with no field names, so adding, removing or reordering a property means changing both
 * sides together.
 */
package jp.co.solnevan.jalangolf.ws.dto.request

import android.os.Parcel
import android.os.Parcelable
import jp.co.solnevan.jalangolf.annotations.SuppressSonar

/**
 * プラン検索API用 Request Dto
 */
data class PlanListWsRequestDto(
        @JvmField
        @SuppressSonar
        var club: String? = null,

        @JvmField
        @SuppressSonar
        var date: String? = null,

        @JvmField
        @SuppressSonar
        var playAroundDays: String? = null,

        @JvmField
        @SuppressSonar
        var searchYmdType: String? = null,

        @JvmField
        @SuppressSonar
        var minimumPrice: String? = null,

        @JvmField
        @SuppressSonar
        var maxPrice: String? = null,

        @JvmField
        @SuppressSonar
        var startTime: ArrayList<String>? = null,

        @JvmField
        @SuppressSonar
        var option: ArrayList<String>? = null,

        @JvmField
        @SuppressSonar
        var page: String? = null,

        @JvmField
        @SuppressSonar
        var count: String? = null,

        @JvmField
        @SuppressSonar
        var calendarType: String? = null,

        @JvmField
        @SuppressSonar
        var featureId: String? = null,

        @JvmField
        @SuppressSonar
        var startYmd: String? = null,

        @JvmField
        @SuppressSonar
        var endYmd: String? = null,

        @JvmField
        @SuppressSonar
        var searchSortType: String? = null,

        @JvmField
        @SuppressSonar
        var apiVersion: String? = null,

        @JvmField
        @SuppressSonar
        var accessToken : String? = null,

        @JvmField
        @SuppressSonar
        var discount: List<String>? = null,

        @JvmField
        @SuppressSonar
        var afterPoint: String? = null
) : WsRequestDto(), Parcelable {
    // Returns 0 because no property is a file descriptor, so the parcel needs no special-content
    // flag.
    override fun describeContents(): Int {
        return 0
    }

    // flags is not used; writeString keeps null apart from an empty string, and writeStringList
    // records a null list as a length of -1.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(club)
        dest.writeString(date)
        dest.writeString(playAroundDays)
        dest.writeString(searchYmdType)
        dest.writeString(minimumPrice)
        dest.writeString(maxPrice)
        dest.writeStringList(startTime)
        dest.writeStringList(option)
        dest.writeString(page)
        dest.writeString(count)
        dest.writeString(calendarType)
        dest.writeString(featureId)
        dest.writeString(startYmd)
        dest.writeString(endYmd)
        dest.writeString(searchSortType)
        dest.writeString(apiVersion)
        dest.writeString(accessToken)
        dest.writeStringList(discount)
        dest.writeString(afterPoint)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlanListWsRequestDto> = Creator()
    }

    class Creator : Parcelable.Creator<PlanListWsRequestDto> {
        override fun createFromParcel(parcel: Parcel): PlanListWsRequestDto {
            // Starts from the no-argument default, then overwrites each property in the order
            // writeToParcel used; reading one value out of step shifts every later value into the
            // wrong property.
            return PlanListWsRequestDto().apply {
                club = parcel.readString()
                date = parcel.readString()
                playAroundDays = parcel.readString()
                searchYmdType = parcel.readString()
                minimumPrice = parcel.readString()
                maxPrice = parcel.readString()
                startTime = parcel.createStringArrayList()
                option = parcel.createStringArrayList()
                page = parcel.readString()
                count = parcel.readString()
                calendarType = parcel.readString()
                featureId = parcel.readString()
                startYmd = parcel.readString()
                endYmd = parcel.readString()
                searchSortType = parcel.readString()
                apiVersion = parcel.readString()
                accessToken = parcel.readString()
                // discount is declared as a List but always comes back as an ArrayList here, or as
                // null when a null list was written.
                discount = parcel.createStringArrayList()
                afterPoint = parcel.readString()
            }
        }

        /**
         * Lets Android allocate typed arrays of this class; every slot starts as null until it is
         * filled.
         */
        override fun newArray(size: Int): Array<PlanListWsRequestDto?> {
            return arrayOfNulls(size)
        }
    }
}
