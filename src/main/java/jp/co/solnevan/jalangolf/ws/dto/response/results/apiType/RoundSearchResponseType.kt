/*
 * Carries a round search result list, an auth element and a list of year strings from a
 * Gson-decoded response, and moves them between Android components as a Parcelable. writeToParcel
 * and the private constructor share the order list, auth, years, and the no-arg constructor starts
 * with all three null.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results.apiType

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import jp.co.solnevan.jalangolf.dto.RoundSearchDto
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.element.AuthDto

class RoundSearchResponseType : RetroFitWsResponseDto, Parcelable {

    @JvmField
    @SerializedName("round")
    var mRoundSearchDtoList: List<RoundSearchDto>? = null

    @SerializedName("auth")
    var mAuthDto: AuthDto? = null

    @SerializedName("yearList")
    var yearList: List<String>? = null

    @Suppress("unused")
    private constructor(parcel: Parcel) {
        // RoundSearchDto.CREATOR rebuilds each element, and a -1 length from a null list gives
        // null.
        mRoundSearchDtoList = parcel.createTypedArrayList(RoundSearchDto.CREATOR)
        mAuthDto = parcel.readParcelable(AuthDto::class.java.classLoader)
        yearList = parcel.createStringArrayList()
    }

    constructor()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The typed list is written without per-element class names, so the reading side must name
        // RoundSearchDto's creator itself.
        dest.writeTypedList(mRoundSearchDtoList)
        dest.writeParcelable(mAuthDto, flags)
        dest.writeStringList(yearList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RoundSearchResponseType> {
        override fun createFromParcel(parcel: Parcel): RoundSearchResponseType {
            return RoundSearchResponseType(parcel)
        }

        override fun newArray(size: Int): Array<RoundSearchResponseType?> {
            return arrayOfNulls(size)
        }
    }
}
