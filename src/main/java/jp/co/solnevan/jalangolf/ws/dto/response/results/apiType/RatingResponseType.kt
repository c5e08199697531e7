/*
 * Carries a rating list that Gson decodes from the "rating" key, and lets it be passed between
 * Android components as a Parcelable. The list is the single value that is written and read.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results.apiType

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import jp.co.solnevan.jalangolf.annotations.SuppressSonar
import jp.co.solnevan.jalangolf.dto.RatingDto
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto

class RatingResponseType : RetroFitWsResponseDto, Parcelable {
    @JvmField
    @SerializedName("rating")
    @SuppressSonar
    var mRatingDtoList: List<RatingDto>? = null

    @Suppress("unused", "UNCHECKED_CAST")
    private constructor(parcel: Parcel) {
        mRatingDtoList = parcel.createTypedArrayList(RatingDto.CREATOR)
    }

    /**
     * Sets the inherited status code only, so mRatingDtoList stays null.
     */
    constructor(prmStatusCode: Int) {
        statusCode = prmStatusCode
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeTypedList writes the size and then each element, or -1 for a null list, which the
        // parcel constructor reads back as null.
        dest.writeTypedList(mRatingDtoList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RatingResponseType> {
        override fun createFromParcel(parcel: Parcel): RatingResponseType {
            return RatingResponseType(parcel)
        }

        override fun newArray(size: Int): Array<RatingResponseType?> {
            return arrayOfNulls(size)
        }
    }
}
