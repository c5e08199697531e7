/*
 * Carries the search conditions for a minimum-price request as 21 nullable text and string-list
 * fields, and lets the request be passed through an Android Parcel. writeToParcel flattens the
 * fields into the Parcel, and CREATOR.createFromParcel rebuilds a new instance by reading them
 * back in the same order. The two sides agree only by position, so they must keep the same
 * sequence and the same read and write calls for each field. Nulls survive the round trip because
 * each read call returns null for a null that was written.
 */
package jp.co.solnevan.jalangolf.ws.dto.request

import android.os.Parcel
import android.os.Parcelable

import jp.co.solnevan.jalangolf.annotations.SuppressSonar

data class MinPriceWsRequestDto(
        @SuppressSonar
        @JvmField var club: String? = null,
        @SuppressSonar
        @JvmField var date: String? = null,
        @SuppressSonar
        @JvmField var playAroundDays: String? = null,
        @SuppressSonar
        @JvmField var searchYmdType: String? = null,
        @SuppressSonar
        @JvmField var minimumPrice: String? = null,
        @SuppressSonar
        @JvmField var maxPrice: String? = null,
        @SuppressSonar
        @JvmField var startTime: ArrayList<String>? = null,
        @SuppressSonar
        @JvmField var option: List<String>? = null,
        @SuppressSonar
        @JvmField var format: String? = null,
        @SuppressSonar
        @JvmField var calendarType: String? = null,
        @SuppressSonar
        @JvmField var featureId: String? = null,
        @SuppressSonar
        @JvmField var startYmd: String? = null,
        @SuppressSonar
        @JvmField var endYmd: String? = null,
        @SuppressSonar
        @JvmField var page: String? = null,
        @SuppressSonar
        @JvmField var count: String? = null,
        @SuppressSonar
        @JvmField var searchSortType: String? = null,
        @SuppressSonar
        @JvmField var accessToken: String? = null,
        @SuppressSonar
        @JvmField var apiVersion: String? = null,
        @SuppressSonar
        @JvmField var discount: List<String>? = null,
        @SuppressSonar
        @JvmField var afterPoint: String? = null,
        @SuppressSonar
        @JvmField var amountType: String? = null
) : WsRequestDto(), Parcelable {

    // Writes every constructor field in declaration order, using writeString for text and
    // writeStringList for lists. Reordering, adding or removing a line here without the same
    // change in createFromParcel would shift every later field into the wrong slot.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(club)
        dest.writeString(date)
        dest.writeString(playAroundDays)
        dest.writeString(searchYmdType)
        dest.writeString(minimumPrice)
        dest.writeString(maxPrice)
        // writeStringList writes a marker of -1 for a null list, and otherwise the size followed
        // by each element, so createStringArrayList can return either null or a list of the same
        // length.
        dest.writeStringList(startTime)
        dest.writeStringList(option)
        dest.writeString(format)
        dest.writeString(calendarType)
        dest.writeString(featureId)
        dest.writeString(startYmd)
        dest.writeString(endYmd)
        dest.writeString(page)
        dest.writeString(count)
        dest.writeString(searchSortType)
        dest.writeString(accessToken)
        dest.writeString(apiVersion)
        dest.writeStringList(discount)
        dest.writeString(afterPoint)
        dest.writeString(amountType)
    }

    // Returns 0 because no file descriptors are written into the Parcel.
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MinPriceWsRequestDto> {
            // Reads values back in exactly the order writeToParcel wrote them. The local names
            // differ from the property names, so it is the position in the constructor call that
            // maps each value to its field.
            override fun createFromParcel(parcel: Parcel): MinPriceWsRequestDto {
                val clubId: String? = parcel.readString()
                val lightDate: String? = parcel.readString()
                val playAround: String? = parcel.readString()
                val searchYmdType: String? = parcel.readString()
                val minPrice: String? = parcel.readString()
                val maxPrice: String? = parcel.readString()

                val startTimesList: ArrayList<String>? = parcel.createStringArrayList()

                // option and discount are declared as List but come back as ArrayList, whatever
                // List type was written.
                val optionsList: ArrayList<String>? = parcel.createStringArrayList()

                val format: String? = parcel.readString()
                val calendarType: String? = parcel.readString()
                val featureId: String? = parcel.readString()
                val startYmd: String? = parcel.readString()
                val endYmd: String? = parcel.readString()
                val page: String? = parcel.readString()
                val count: String? = parcel.readString()
                val searchSortType: String? = parcel.readString()
                val accessToken: String? = parcel.readString()
                val apiVersion: String? = parcel.readString()
                val discountList: ArrayList<String>? = parcel.createStringArrayList()
                val afterPoint: String? = parcel.readString()
                val amountType: String? = parcel.readString()

                return MinPriceWsRequestDto(
                        clubId, lightDate, playAround, searchYmdType, minPrice, maxPrice, startTimesList,
                        optionsList, format, calendarType, featureId, startYmd, endYmd, page, count, searchSortType,
                        accessToken, apiVersion, discountList, afterPoint, amountType)
            }

            // Gives a null-filled array of the requested size, as the Creator contract needs.
            override fun newArray(size: Int): Array<MinPriceWsRequestDto?> {
                return arrayOfNulls<MinPriceWsRequestDto>(size)
            }
        }
    }
}
