/*
 * Holds the "accessCar" string list that Gson fills from JSON, and lets Android move it between
 * components as a Parcelable. writeToParcel puts the base-class fields first and the list after
 * them, and the parcel constructor reads them back in that same order.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results.apiType

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto

class ClubAccessInfoResponseType : RetroFitWsResponseDto, Parcelable {

    @JvmField
    @SerializedName("accessCar")
    var accessCar: ArrayList<String>? = null

    constructor() : super() {}

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Base fields must come first because the private constructor hands the parcel to the base
        // constructor before it reads the list.
        super.writeToParcel(dest, flags)
        dest.writeStringList(accessCar)
    }

    private constructor(parcel: Parcel) : super(parcel) {
        accessCar = parcel.createStringArrayList()
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ClubAccessInfoResponseType> {

        override fun createFromParcel(parcel: Parcel): ClubAccessInfoResponseType {
            return ClubAccessInfoResponseType(parcel)
        }

        override fun newArray(size: Int): Array<ClubAccessInfoResponseType?> {
            return arrayOfNulls(size)
        }
    }
}
