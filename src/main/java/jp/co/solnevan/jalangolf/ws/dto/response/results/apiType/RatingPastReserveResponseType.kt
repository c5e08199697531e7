/*
 * Carries the past reservation list and the auth element of a Gson-decoded rating response, and
 * passes them between Android components as a Parcelable. writeToParcel writes the list and then
 * the auth object, and the private constructor reads them back in that same order. The list's
 * creator is obtained through parcelize's parcelableCreator, not through a direct CREATOR
 * reference.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results.apiType

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

import jp.co.solnevan.jalangolf.dto.PastReserveDto
import jp.co.solnevan.jalangolf.dto.RatingDto
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.element.AuthDto

class RatingPastReserveResponseType : RetroFitWsResponseDto, Parcelable {

    @JvmField
    @SerializedName("pastReserve")
    var mPastReserveDtoList: List<PastReserveDto>? = null

    @SerializedName("auth")
    var mAuthDto: AuthDto? = null


    @Suppress("unused", "UNCHECKED_CAST")
    private constructor(parcel: Parcel) {
        // parcelableCreator finds the CREATOR of PastReserveDto from its type argument, and a -1
        // length from a null list gives null.
        mPastReserveDtoList = parcel.createTypedArrayList(parcelableCreator<PastReserveDto>())
        // The class loader of AuthDto is passed so the parcel can resolve the written class, and a
        // null written by writeParcelable comes back as null.
        mAuthDto = parcel.readParcelable(AuthDto::class.java.classLoader)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(mPastReserveDtoList)
        dest.writeParcelable(mAuthDto, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RatingPastReserveResponseType> {
        override fun createFromParcel(parcel: Parcel): RatingPastReserveResponseType {
            return RatingPastReserveResponseType(parcel)
        }

        override fun newArray(size: Int): Array<RatingPastReserveResponseType?> {
            return arrayOfNulls(size)
        }
    }
}
