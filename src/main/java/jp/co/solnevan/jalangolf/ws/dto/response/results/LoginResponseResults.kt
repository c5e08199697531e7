/*
 * Wraps the "results" object of a login response and passes it between components as a Parcelable.
 * results is nullable, so a null value survives a parcel round trip as null.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import jp.co.solnevan.jalangolf.ws.dto.response.AccessTokenReqWsResponseDto

class LoginResponseResults : Parcelable {

    @SerializedName("results")
    var results: AccessTokenReqWsResponseDto? = null

    /**
     * This parcel constructor is the only one declared, and the companion CREATOR can call it
     * because it sits inside the class.
     */
    protected constructor(parcel: Parcel) {
        results = parcel.readParcelable<AccessTokenReqWsResponseDto>(AccessTokenReqWsResponseDto::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(results, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoginResponseResults> = object : Parcelable.Creator<LoginResponseResults> {
            override fun createFromParcel(parcel: Parcel): LoginResponseResults {
                return LoginResponseResults(parcel)
            }

            override fun newArray(size: Int): Array<LoginResponseResults?> {
                return arrayOfNulls(size)
            }
        }
    }
}
