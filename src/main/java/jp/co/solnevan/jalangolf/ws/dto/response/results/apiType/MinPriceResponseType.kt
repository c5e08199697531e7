/*
 * Carries the minimum-price entries from the "minPriceCalendar" JSON key, and moves them through
 * an Android Parcel as a typed list. writeTypedList and createTypedArrayList form a pair, and both
 * use MinPriceDto's own parceling for every element. A separate public constructor builds an
 * instance that has only the status code set.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results.apiType

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import jp.co.solnevan.jalangolf.dto.MinPriceDto
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto

class MinPriceResponseType : RetroFitWsResponseDto, Parcelable{

    @SerializedName("minPriceCalendar")
    var mMinPriceCalendar: List<MinPriceDto>? = null

    constructor(prmStatusCode: Int) :super(){
        // statusCode is declared in the base class; mMinPriceCalendar stays null.
        this.statusCode = prmStatusCode
    }

    @Suppress("UNCHECKED_CAST")
    private constructor(source: Parcel) {
        // Reads the typed list written by writeToParcel; null when no list was written.
        this.mMinPriceCalendar = source.createTypedArrayList(MinPriceDto.CREATOR)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(this.mMinPriceCalendar)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MinPriceResponseType> {

        override fun createFromParcel(parcel: Parcel): MinPriceResponseType {
            return MinPriceResponseType(parcel)
        }

        override fun newArray(size: Int): Array<MinPriceResponseType?> {
            return arrayOfNulls(size)
        }
    }
}
